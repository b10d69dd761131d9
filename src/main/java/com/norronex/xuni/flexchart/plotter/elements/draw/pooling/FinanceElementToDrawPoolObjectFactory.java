package com.norronex.xuni.flexchart.plotter.elements.draw.pooling;

import com.norronex.xuni.core.pooling.PoolObjectFactory;
import com.norronex.xuni.flexchart.plotter.elements.draw.FinanceElementToDraw;

/**
 * Makes the FinanceElementToDraw records of a plotter's pool when it has no free one.
 */
public class FinanceElementToDrawPoolObjectFactory implements PoolObjectFactory<FinanceElementToDraw> {
    @Override
    public FinanceElementToDraw createPoolObject() {
        return new FinanceElementToDraw();
    }
}
