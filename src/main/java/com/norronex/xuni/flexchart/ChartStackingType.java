/*
 * Maps numeric ids to stacking modes and back, and gives the mode with id 2 the text "STACKED
 * 100%" instead of its constant name.
 */
package com.norronex.xuni.flexchart;

public enum ChartStackingType {
    NONE(0),
    STACKED(1),
    STACKED100PC(2);

    int id;

    ChartStackingType(int id) {
        this.id = id;
    }

    public static ChartStackingType fromId(int id) {
        for (ChartStackingType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        // An unmatched id, such as 7 or -1, falls back to NONE.
        return NONE;
    }

    @Override
    public String toString() {
        if (id == 2) {
            return "STACKED 100%";
        }
        return super.toString();
    }
}
