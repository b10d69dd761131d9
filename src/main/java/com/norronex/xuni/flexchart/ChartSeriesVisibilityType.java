package com.norronex.xuni.flexchart;

/**
 * The ChartSeriesVisibilityType ENUM is used to work with the
 * {@link ChartSeries#setVisibility} property.
 */
public enum ChartSeriesVisibilityType {
    /**
     * All series that appear in the chart.
     */
    VISIBLE(0),
    /**
     * Series that appear in the plot area, but do not appear in the legend.
     */
    PLOT(1),
    /**
     * Series that appear in the legend, but do not appear in the plot area.
     */
    LEGEND(2),
    /**
     * 	Hides the series. The series appears neither in the plot area nor in the legend.
     */
    HIDDEN(3);

    /**
     * Numeric id, looked up by fromId.
     */
    int id;

    ChartSeriesVisibilityType(int id) {
        this.id = id;
    }

    /**
     * canPlot and showLegend overlap only at VISIBLE. HIDDEN passes neither.
     */
    public static boolean canPlot(ChartSeriesVisibilityType visibilityType) {
        return VISIBLE == visibilityType || PLOT == visibilityType;
    }

    public static boolean showLegend(ChartSeriesVisibilityType visibilityType) {
        return VISIBLE == visibilityType || LEGEND == visibilityType;
    }

    public static ChartSeriesVisibilityType fromId(int id) {
        for (ChartSeriesVisibilityType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        // Unknown ids fall back to VISIBLE rather than failing.
        return VISIBLE;
    }
}
