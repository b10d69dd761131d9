package com.norronex.xuni.flexchart;

/**
 * The shape of the symbols of a series.
 */
public enum MarkerType {
    /**
     * A circle.
     */
    DOT,
    /**
     * A square centred on the point.
     */
    BOX
}
