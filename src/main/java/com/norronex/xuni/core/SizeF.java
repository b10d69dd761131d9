package com.norronex.xuni.core;

/**
 * A width and a height in floating point pixels.
 */
public class SizeF {

    public float width;
    public float height;

    public SizeF() {
    }

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
