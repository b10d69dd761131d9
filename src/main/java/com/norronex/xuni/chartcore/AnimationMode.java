/*
 * Maps an integer id to one of three animation modes; fromId scans every value in declaration
 * order and returns ALL when no id matches, e.g. fromId(7) gives ALL.
 */
package com.norronex.xuni.chartcore;

public enum AnimationMode {
    ALL(0),
    POINT(1),
    SERIES(2);
    int id;

    AnimationMode(int id) {
        this.id = id;
    }

    public static AnimationMode fromId(int id) {
        AnimationMode[] values = values();
        for (AnimationMode value : values) {
            if (value.id == id) {
                return value;
            }
        }
        return ALL;
    }
}
