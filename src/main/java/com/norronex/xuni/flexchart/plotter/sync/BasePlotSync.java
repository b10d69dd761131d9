package com.norronex.xuni.flexchart.plotter.sync;

import com.norronex.xuni.core.NotifyCollectionChangedAction;
import com.norronex.xuni.core.XuniAnimation;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.plotter.BasePlotter;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries a plot over a collection change. It is made before the change is bound, and keeps the
 * elements plotted until then. After the plotter has plotted the changed data, synchronize()
 * pairs every new element with the old element it replaces, so the update animation moves it
 * from the old state, and keeps the old elements that have no successor as fillers that animate
 * out. removeUpdateAnimationFiller() drops those fillers again.
 * <p>
 * Elements pair up by series and point index. A change of the chart's items moves the points
 * behind the changed range: an ADD at index 2 of 1 item pairs old point 2 with new point 3, and
 * a REMOVE there leaves old point 2 without a successor. A change of the series collection keeps
 * the point indexes; the points of an added series are new and those of a removed series are
 * fillers.
 */
public abstract class BasePlotSync<E extends PlottedElement> {
    protected final BasePlotter<?, E> plotter;
    protected final FlexChart chart;
    protected final NotifyCollectionChangedAction action;
    protected final boolean forSeries;
    protected final int changeIndex;
    protected final int changeSize;
    /**
     * The elements plotted before the change, without the fillers of an earlier update.
     */
    protected final List<E> oldElementsToPlot = new ArrayList<>();

    protected BasePlotSync(NotifyCollectionChangedAction action, BasePlotter<?, E> plotter) {
        this.plotter = plotter;
        this.chart = plotter.chart;
        this.action = action;
        this.forSeries = chart.lastCollectionChangeEventForSeries;
        this.changeIndex = chart.lastCollectionChangeEventIndex;
        this.changeSize = chart.lastCollectionChangeEventSize;
        for (E element : plotter.elementsToPlot) {
            if (!element.isFiller)
                oldElementsToPlot.add(element);
        }
    }

    /**
     * Pairs the plotter's new elements with the old ones and sets up their update animations.
     */
    public abstract void synchronize();

    /**
     * Removes the fillers from the plotter's elements, once they are no longer animated.
     */
    public void removeUpdateAnimationFiller() {
        List<E> kept = new ArrayList<>();
        for (E element : plotter.elementsToPlot) {
            if (!element.isFiller)
                kept.add(element);
        }
        if (kept.size() != plotter.elementsToPlot.size()) {
            plotter.elementsToPlot.clear();
            plotter.elementsToPlot.addAll(kept);
        }
    }

    /**
     * The index a point has after the change, or -1 when the change removed it. A negative change
     * index means the position is unknown; indexes are then kept, which treats the change as
     * made at the end.
     */
    protected int newIndexOf(int oldIndex) {
        if (forSeries || changeIndex < 0)
            return oldIndex;
        if (NotifyCollectionChangedAction.ADD == action) {
            return oldIndex < changeIndex ? oldIndex : oldIndex + changeSize;
        } else if (NotifyCollectionChangedAction.REMOVE == action) {
            if (oldIndex < changeIndex)
                return oldIndex;
            if (oldIndex < changeIndex + changeSize)
                return -1;
            return oldIndex - changeSize;
        }
        return oldIndex;
    }

    /**
     * Maps every old element that the change keeps to the series and index it has after the
     * change. Old elements the change removed go to removed.
     */
    protected Map<ChartSeries, Map<Integer, E>> mapOldElements(List<E> removed) {
        Map<ChartSeries, Map<Integer, E>> map = new IdentityHashMap<>();
        for (E old : oldElementsToPlot) {
            int index = newIndexOf(old.seriesElementIndex);
            if (index < 0) {
                removed.add(old);
                continue;
            }
            Map<Integer, E> ofSeries = map.get(old.series);
            if (ofSeries == null) {
                ofSeries = new HashMap<>();
                map.put(old.series, ofSeries);
            }
            ofSeries.put(index, old);
        }
        return map;
    }

    /**
     * Kept and removed elements move with the update animation; a replace takes over the time a
     * cancelled animation had left. Added elements appear with the load animation once the update
     * has moved the others, as the plotter's update duration allows for.
     */
    protected void initUpdateAnimator(E element) {
        element.initAnimator(chart.getUpdateAnimation(), NotifyCollectionChangedAction.REPLACE == action);
    }

    protected void initNewElementAnimator(E element) {
        XuniAnimation loadAnimation = chart.getLoadAnimation();
        element.initAnimator(loadAnimation.getInterpolator(), loadAnimation.getDuration(), newElementStartDelay());
    }

    protected long newElementStartDelay() {
        XuniAnimation updateAnimation = chart.getUpdateAnimation();
        return updateAnimation.getStartDelay() + updateAnimation.getDuration() + chart.getLoadAnimation().getStartDelay();
    }
}
