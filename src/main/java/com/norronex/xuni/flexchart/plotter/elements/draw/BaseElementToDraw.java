package com.norronex.xuni.flexchart.plotter.elements.draw;

import com.norronex.xuni.core.pooling.PoolObject;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

/**
 * One frame's drawing record of a plotted element. Records are taken from the plotter's pool
 * when a frame is built and given back once drawn. A given-back record still sits in the
 * plotter's elementsToDraw and is read by drawDataLabel() after draw(), so it is only cleared
 * when the pool hands it out again.
 */
public abstract class BaseElementToDraw<E extends PlottedElement> implements PoolObject {
    public E elementToPlot;

    @Override
    public void initializePoolObject() {
        reset();
    }

    /**
     * Keeps the values: data labels of the frame just drawn still read them.
     */
    @Override
    public void finalizePoolObject() {
    }

    /**
     * Drops what the last frame stored, so a reused record carries nothing over.
     */
    protected void reset() {
        elementToPlot = null;
    }
}
