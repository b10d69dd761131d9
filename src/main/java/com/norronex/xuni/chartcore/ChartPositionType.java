/*
 * Lists where a legend can sit, each constant with an integer id; fromId maps an id back to its
 * constant and falls back to AUTO for ids that match none.
 */
package com.norronex.xuni.chartcore;

public enum ChartPositionType {
    /**
     * None
     */
    NONE(0),
    /**
     * Left
     */
    LEFT(1),
    /**
     * Top
     */
    TOP(2),
    /**
     * Right
     */
    RIGHT(3),
    /**
     * Bottom
     */
    BOTTOM(4),
    /**
     * Auto
     */
    AUTO(5);

    int id;

    ChartPositionType(int id) {
        this.id = id;
    }

    public static ChartPositionType fromId(int id) {
        for (ChartPositionType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return AUTO;
    }
}
