package com.norronex.xuni.flexchart;

/**
 * Which side of a {@link ChartAnnotation} is placed on its attachment point.
 */
public enum ChartAnnotationPosition {
    /**
     * The centre of the right side is on the point, so the annotation lies to its left.
     */
    Left,
    /**
     * The centre of the left side is on the point, so the annotation lies to its right.
     */
    Right,
    /**
     * The centre of the bottom side is on the point, so the annotation lies above it.
     */
    Top,
    /**
     * The centre of the top side is on the point, so the annotation lies below it.
     */
    Bottom,
    /**
     * The centre of the annotation is on the point.
     */
    Center
}
