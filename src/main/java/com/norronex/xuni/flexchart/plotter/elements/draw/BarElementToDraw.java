package com.norronex.xuni.flexchart.plotter.elements.draw;

import com.norronex.xuni.flexchart.plotter.elements.BarPlottedElement;

/**
 * The rect of one bar in the current frame: x and y are the top-left corner.
 */
public class BarElementToDraw extends BaseElementToDraw<BarPlottedElement> {
    public float x;
    public float y;
    public float width;
    public float height;

    @Override
    protected void reset() {
        super.reset();
        x = 0;
        y = 0;
        width = 0;
        height = 0;
    }
}
