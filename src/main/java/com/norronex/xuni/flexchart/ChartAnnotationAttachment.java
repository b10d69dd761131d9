package com.norronex.xuni.flexchart;

/**
 * How the point of a {@link ChartAnnotation} is read.
 */
public enum ChartAnnotationAttachment {
    /**
     * The point is in dp from the top-left corner of the plot area.
     */
    Absolute,
    /**
     * The point is a fraction of the plot area size, 0 to 1 in each direction.
     */
    Relative,
    /**
     * The annotation is attached to the data point at the series index and point index; the point
     * is not read.
     */
    DataIndex,
    /**
     * The point is in data values, converted through the X and Y axes.
     */
    DataCoordinate
}
