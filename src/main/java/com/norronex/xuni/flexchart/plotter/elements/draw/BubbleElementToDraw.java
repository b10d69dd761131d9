package com.norronex.xuni.flexchart.plotter.elements.draw;

import com.norronex.xuni.flexchart.plotter.elements.BubblePlottedElement;

/**
 * The centre and size of one bubble or scatter symbol in the current frame. r is in chart units
 * and is converted to pixels when drawn.
 */
public class BubbleElementToDraw extends BaseElementToDraw<BubblePlottedElement> {
    public float x;
    public float y;
    public float r;

    @Override
    protected void reset() {
        super.reset();
        x = 0;
        y = 0;
        r = 0;
    }
}
