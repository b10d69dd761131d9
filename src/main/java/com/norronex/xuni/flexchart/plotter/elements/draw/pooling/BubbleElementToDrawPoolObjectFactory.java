package com.norronex.xuni.flexchart.plotter.elements.draw.pooling;

import com.norronex.xuni.core.pooling.PoolObjectFactory;
import com.norronex.xuni.flexchart.plotter.elements.draw.BubbleElementToDraw;

/**
 * Makes the BubbleElementToDraw records of a plotter's pool when it has no free one.
 */
public class BubbleElementToDrawPoolObjectFactory implements PoolObjectFactory<BubbleElementToDraw> {
    @Override
    public BubbleElementToDraw createPoolObject() {
        return new BubbleElementToDraw();
    }
}
