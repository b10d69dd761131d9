package com.norronex.xuni.flexchart.plotter.elements.draw;

import com.norronex.xuni.flexchart.plotter.elements.FinancePlottedElement;

/**
 * The pixel values of one candle or HLOC symbol in the current frame: x is its centre across the
 * value axis, w its width, and h, l, o and c the high, low, open and close positions.
 */
public class FinanceElementToDraw extends BaseElementToDraw<FinancePlottedElement> {
    public int x;
    public int h;
    public int l;
    public int o;
    public int c;
    public int w;

    @Override
    protected void reset() {
        super.reset();
        x = 0;
        h = 0;
        l = 0;
        o = 0;
        c = 0;
        w = 0;
    }
}
