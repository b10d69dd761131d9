package com.norronex.xuni.flexchart.plotter.elements.draw;

import android.graphics.Path;

import com.norronex.xuni.flexchart.plotter.elements.line.PointPlottedElement;

/**
 * One series of a line or area chart in the current frame. elementToPlot is the series' head.
 * path and the coordinates are only set while an update animation moves the points; otherwise
 * the head's own path and coordinates are drawn. scaleX and scaleY stretch the path during load
 * animations, value is the position the animation has reached, and the clip edges, when
 * clipLeft is set, limit this series to a rect.
 */
public class LineElementToDraw extends BaseElementToDraw<PointPlottedElement> {
    public Path path;
    public Float[] xCoordinates;
    public Float[] yCoordinates;
    public float scaleX = 1;
    public float scaleY = 1;
    public float value;
    public Float clipLeft;
    public Float clipTop;
    public Float clipRight;
    public Float clipBottom;
    public boolean hasSymbols;

    @Override
    protected void reset() {
        super.reset();
        path = null;
        xCoordinates = null;
        yCoordinates = null;
        scaleX = 1;
        scaleY = 1;
        value = 0;
        clipLeft = null;
        clipTop = null;
        clipRight = null;
        clipBottom = null;
        hasSymbols = false;
    }
}
