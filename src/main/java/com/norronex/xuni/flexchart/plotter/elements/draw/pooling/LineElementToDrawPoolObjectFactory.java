package com.norronex.xuni.flexchart.plotter.elements.draw.pooling;

import com.norronex.xuni.core.pooling.PoolObjectFactory;
import com.norronex.xuni.flexchart.plotter.elements.draw.LineElementToDraw;

/**
 * Makes the LineElementToDraw records of a plotter's pool when it has no free one.
 */
public class LineElementToDrawPoolObjectFactory implements PoolObjectFactory<LineElementToDraw> {
    @Override
    public LineElementToDraw createPoolObject() {
        return new LineElementToDraw();
    }
}
