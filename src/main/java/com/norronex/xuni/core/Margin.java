package com.norronex.xuni.core;

/**
 * Space around the four sides of an area, in whole pixels.
 */
public class Margin {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public Margin() {
    }
}
