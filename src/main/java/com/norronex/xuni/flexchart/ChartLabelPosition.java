package com.norronex.xuni.flexchart;

/** @exclude */
public enum ChartLabelPosition {
    NONE(0),
    /// Label is centered at the data point.
    CENTER(1),
    /// Label is drawn to the left of the data point.
    LEFT(2),
    /// Label is drawn to the right of the data point.
    RIGHT(3),
    /// Label is drawn above the data point.
    TOP(4),
    /// Label is drawn below the data point.
    BOTTOM(5);

    int id;
    ChartLabelPosition(int id){this.id = id;}

    public static ChartLabelPosition fromId(int id){
        ChartLabelPosition[] positions = ChartLabelPosition.values();
        for(ChartLabelPosition chartStacking : positions){
            if(chartStacking.id == id){
                return chartStacking;
            }
        }
        return NONE;
    }
}
