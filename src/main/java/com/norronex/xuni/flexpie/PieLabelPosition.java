/*
 * Places a pie data label relative to its slice; each constant has an integer id that the XML
 * position attribute uses, and fromId maps an id back to its constant.
 */
package com.norronex.xuni.flexpie;

public enum PieLabelPosition {

    NONE(0), CENTER(1), INSIDE(2), OUTSIDE(3);

    int id;

    PieLabelPosition(int id) {
        this.id = id;
    }

    /**
     * Linear search over the constants; any id other than 0 to 3 returns NONE instead of failing.
     */
    public static PieLabelPosition fromId(int id) {
        PieLabelPosition[] positions = values();
        int length = positions.length;

        PieLabelPosition value;
        for (int i = 0; i < length; ++i) {
            value = positions[i];
            if (value.id == id) {
                return value;
            }
        }

        value = NONE;
        return value;
    }

}
