package com.norronex.xuni.chartcore;

/**
 * The part of a chart that a hit test found under a point.
 */
public enum ChartElement {
    /**
     * A slice or point of a series in the plot area.
     */
    SeriesPoint,
    /**
     * The chart area of a pie.
     */
    ChartArea,
    /**
     * The header title.
     */
    Header,
    /**
     * The footer title.
     */
    Footer,
    /**
     * A series entry of the legend.
     */
    LegendSeries,
    /**
     * An annotation.
     */
    Annotation
}
