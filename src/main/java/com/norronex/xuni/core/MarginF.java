package com.norronex.xuni.core;

/**
 * Space around the four sides of an area, in floating point pixels.
 */
public class MarginF {

    public float left;
    public float top;
    public float right;
    public float bottom;

    public MarginF(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
