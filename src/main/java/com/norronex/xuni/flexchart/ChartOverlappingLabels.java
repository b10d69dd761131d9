/*
 * Enumerates how overlapping data labels are treated, with an integer id for each value.
 */
package com.norronex.xuni.flexchart;

/** @exclude */
public enum  ChartOverlappingLabels {
    /**
     * Default handling of overlapping labels.
     */
    Auto(0),
    /**
     * Always renders labels.
     */
    Show(1);

    int id;

    ChartOverlappingLabels(int id){this.id = id;}

    /**
     * Linear search over the values; any unknown id falls back to Auto.
     */
    public static ChartOverlappingLabels fromId(int id){
        ChartOverlappingLabels[] items = ChartOverlappingLabels.values();
        for(ChartOverlappingLabels chartType : items){
            if(chartType.id == id){
                return chartType;
            }
        }
        return Auto;
    }
}
