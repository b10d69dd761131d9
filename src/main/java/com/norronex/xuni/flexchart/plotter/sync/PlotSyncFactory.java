package com.norronex.xuni.flexchart.plotter.sync;

import com.norronex.xuni.core.NotifyCollectionChangedAction;
import com.norronex.xuni.flexchart.plotter.BaseLineAreaPlotter;
import com.norronex.xuni.flexchart.plotter.BasePlotter;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

/**
 * Makes the sync that carries a plotter's elements over a collection change.
 */
public class PlotSyncFactory {

    /**
     * Returns null when there is no change, or for RESET, which replaces all data so nothing is
     * carried over. Line and area plotters get a sync that keeps their paths in point order.
     */
    @SuppressWarnings("unchecked")
    public static <E extends PlottedElement> BasePlotSync<E> getPlot(NotifyCollectionChangedAction action, BasePlotter<?, E> plotter) {
        if (action == null || NotifyCollectionChangedAction.RESET == action)
            return null;
        if (plotter instanceof BaseLineAreaPlotter)
            return (BasePlotSync<E>) (BasePlotSync<?>) new LineAreaPlotSync(action, (BaseLineAreaPlotter) plotter);
        return new ElementPlotSync<>(action, plotter);
    }
}
