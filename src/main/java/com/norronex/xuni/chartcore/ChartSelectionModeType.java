package com.norronex.xuni.chartcore;

public enum ChartSelectionModeType {
    /**
     * when click the screen not show tooltip
     */
    NONE(0),
    /**
     * when click the screen show which series data
     */
    SERIES(1),
    /**
     * when click the screen show which point data
     */
    POINT(2);

    int id;

    private ChartSelectionModeType(int id) {
        this.id = id;
    }

    /**
     * Any id that matches no constant falls back to NONE, so unknown values turn selection off.
     */
    public static ChartSelectionModeType fromId(int id) {
        for (ChartSelectionModeType scrollMode : values()) {
            if (scrollMode.id == id) {
                return scrollMode;
            }
        }
        return NONE;
    }
}
