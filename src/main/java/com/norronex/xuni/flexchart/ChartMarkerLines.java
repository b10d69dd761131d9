package com.norronex.xuni.flexchart;

/**
 * The lines a {@link ChartLineMarker} draws across the plot area.
 */
public enum ChartMarkerLines {
    /**
     * A vertical line only.
     */
    VERTICAL,
    /**
     * A horizontal line only.
     */
    HORIZONTAL,
    /**
     * Both lines, crossing at the marker position.
     */
    BOTH
}
