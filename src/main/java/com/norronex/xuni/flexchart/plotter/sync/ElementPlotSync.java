package com.norronex.xuni.flexchart.plotter.sync;

import com.norronex.xuni.core.NotifyCollectionChangedAction;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.plotter.BasePlotter;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Synchronizes plotters whose elements stand alone: bars, bubbles, scatter symbols and finance
 * symbols. Fillers are drawn after the new elements.
 */
public class ElementPlotSync<E extends PlottedElement> extends BasePlotSync<E> {

    public ElementPlotSync(NotifyCollectionChangedAction action, BasePlotter<?, E> plotter) {
        super(action, plotter);
    }

    @Override
    public void synchronize() {
        List<E> fillers = new ArrayList<>();
        Map<ChartSeries, Map<Integer, E>> oldElements = mapOldElements(fillers);

        for (E element : plotter.elementsToPlot) {
            Map<Integer, E> ofSeries = oldElements.get(element.series);
            E old = ofSeries != null ? ofSeries.remove(element.seriesElementIndex) : null;
            element.syncWithOld(old);
            if (old != null)
                initUpdateAnimator(element);
            else
                initNewElementAnimator(element);
        }
        // Old elements nothing took over, e.g. of a removed series, leave as well.
        for (Map<Integer, E> ofSeries : oldElements.values())
            fillers.addAll(ofSeries.values());

        for (E filler : fillers) {
            filler.removeThisOldElement();
            initUpdateAnimator(filler);
        }
        plotter.elementsToPlot.addAll(fillers);
    }
}
