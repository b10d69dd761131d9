package com.norronex.xuni.flexchart.plotter.elements.draw.pooling;

import com.norronex.xuni.core.pooling.PoolObjectFactory;
import com.norronex.xuni.flexchart.plotter.elements.draw.BarElementToDraw;

/**
 * Makes the BarElementToDraw records of a plotter's pool when it has no free one.
 */
public class BarElementToDrawPoolObjectFactory implements PoolObjectFactory<BarElementToDraw> {
    @Override
    public BarElementToDraw createPoolObject() {
        return new BarElementToDraw();
    }
}
