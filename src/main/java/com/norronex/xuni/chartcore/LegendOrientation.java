/*
 * Orientation choices for the legend, each with an integer id; fromId returns the constant with
 * that id, or AUTO when none matches.
 */
package com.norronex.xuni.chartcore;

public enum LegendOrientation {
    /**
     * Automatic
     */
    AUTO(0),
    /**
     * Horizontal
     */
    HORIZONTAL(1),
    /**
     * Vertical
     */
    VERTICAL(2);

    int id;

    LegendOrientation(int id) {
        this.id = id;
    }

    public static LegendOrientation fromId(int id) {
        for (LegendOrientation type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return AUTO;
    }
}
