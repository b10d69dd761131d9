package com.norronex.xuni.flexchart.plotter.sync;

import android.graphics.RectF;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.core.NotifyCollectionChangedAction;
import com.norronex.xuni.core.XuniAnimation;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.plotter.BaseLineAreaPlotter;
import com.norronex.xuni.flexchart.plotter.elements.line.HeadPointPlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.line.PointPlottedElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Synchronizes line and area series. Their points are drawn as one path per series, so the
 * points stay in series order, each series led by its head, and the path morphs from the old
 * shape to the new one: an added point grows out of its neighbour's old position, and a removed
 * point stays in the path as a filler that merges into its neighbour. When series are added or
 * removed, their heads get their own animator that shows or hides the whole series.
 */
public class LineAreaPlotSync extends BasePlotSync<PointPlottedElement> {

    public LineAreaPlotSync(NotifyCollectionChangedAction action, BaseLineAreaPlotter plotter) {
        super(action, plotter);
    }

    @Override
    public void synchronize() {
        List<List<PointPlottedElement>> newSeries = splitBySeries(plotter.elementsToPlot);
        Map<ChartSeries, List<PointPlottedElement>> oldSeries = new IdentityHashMap<>();
        List<List<PointPlottedElement>> oldSeriesInOrder = splitBySeries(oldElementsToPlot);
        for (List<PointPlottedElement> points : oldSeriesInOrder)
            oldSeries.put(points.get(0).series, points);

        List<PointPlottedElement> result = new ArrayList<>();
        for (List<PointPlottedElement> points : newSeries) {
            List<PointPlottedElement> oldPoints = oldSeries.remove(points.get(0).series);
            if (oldPoints == null)
                addSeries(points);
            else
                points = synchronizeSeries(oldPoints, points);
            result.addAll(points);
        }
        for (List<PointPlottedElement> oldPoints : oldSeriesInOrder) {
            if (oldSeries.containsKey(oldPoints.get(0).series)) {
                removeSeries(oldPoints);
                result.addAll(oldPoints);
            }
        }

        plotter.elementsToPlot.clear();
        plotter.elementsToPlot.addAll(result);
    }

    private static List<List<PointPlottedElement>> splitBySeries(List<PointPlottedElement> elements) {
        List<List<PointPlottedElement>> series = new ArrayList<>();
        List<PointPlottedElement> current = null;
        for (PointPlottedElement element : elements) {
            if (current == null || element.isHead()) {
                current = new ArrayList<>();
                series.add(current);
            }
            current.add(element);
        }
        return series;
    }

    private boolean isLoadByPoint() {
        return chart.getLoadAnimation().getAnimationMode() == AnimationMode.POINT;
    }

    private void addSeries(List<PointPlottedElement> points) {
        for (PointPlottedElement point : points) {
            point.syncWithOld(null);
            if (!forSeries)
                initUpdateAnimator(point);
        }
        // A series added to the chart is shown whole by its head, after the others have moved.
        if (forSeries && points.get(0).isHead()) {
            XuniAnimation loadAnimation = chart.getLoadAnimation();
            ((HeadPointPlottedElement) points.get(0)).initIndividualLoadAnimator(loadAnimation.getInterpolator(), plotter.isInverted(),
                    plotRect(), loadAnimation.getDuration(), newElementStartDelay(), isLoadByPoint());
        }
    }

    private void removeSeries(List<PointPlottedElement> oldPoints) {
        for (PointPlottedElement point : oldPoints) {
            point.removeThisOldElement();
            if (!forSeries)
                initUpdateAnimator(point);
        }
        if (forSeries && oldPoints.get(0).isHead()) {
            XuniAnimation updateAnimation = chart.getUpdateAnimation();
            ((HeadPointPlottedElement) oldPoints.get(0)).initIndividualLoadAnimator(updateAnimation.getInterpolator(), plotter.isInverted(),
                    plotRect(), updateAnimation.getDuration(), updateAnimation.getStartDelay(), isLoadByPoint());
        }
    }

    private RectF plotRect() {
        return chart.getInnerPlotRect();
    }

    /**
     * Pairs the old and new points of one series and returns the points to draw, in path order.
     */
    private List<PointPlottedElement> synchronizeSeries(List<PointPlottedElement> oldPoints, List<PointPlottedElement> newPoints) {
        Map<Integer, PointPlottedElement> newByIndex = new HashMap<>();
        for (PointPlottedElement point : newPoints)
            newByIndex.put(point.seriesElementIndex, point);

        // successors[s] is the new point that takes over old point s, or null when s is removed.
        int oldCount = oldPoints.size();
        PointPlottedElement[] successors = new PointPlottedElement[oldCount];
        for (int s = 0; s < oldCount; s++) {
            int index = newIndexOf(oldPoints.get(s).seriesElementIndex);
            if (index >= 0)
                successors[s] = newByIndex.remove(index);
        }
        // When the first old point is removed, the new head takes over its place, so the series
        // keeps starting with its head; the old point the head would have taken over becomes the
        // filler instead. The shape is the same: both end at the head's position.
        if (successors[0] == null) {
            for (int s = 1; s < oldCount; s++) {
                if (successors[s] != null) {
                    if (successors[s] == newPoints.get(0)) {
                        successors[0] = successors[s];
                        successors[s] = null;
                    }
                    break;
                }
            }
        }

        Map<PointPlottedElement, PointPlottedElement> predecessors = new IdentityHashMap<>();
        for (int s = 0; s < oldCount; s++) {
            if (successors[s] != null)
                predecessors.put(successors[s], oldPoints.get(s));
        }

        // Kept points move from their old position. An added point starts where the point before
        // it starts, or the first kept point after it when it is the first.
        for (int j = 0; j < newPoints.size(); j++) {
            PointPlottedElement point = newPoints.get(j);
            PointPlottedElement old = predecessors.get(point);
            point.syncWithOld(old);
            if (old == null) {
                if (j > 0) {
                    PointPlottedElement before = newPoints.get(j - 1);
                    point.animateFrom(before.oldX, before.oldY);
                } else {
                    for (int k = 1; k < newPoints.size(); k++) {
                        PointPlottedElement after = predecessors.get(newPoints.get(k));
                        if (after != null) {
                            point.animateFrom(after.x, after.y);
                            break;
                        }
                    }
                }
            }
            initUpdateAnimator(point);
        }

        // A removed point merges into the new position of the nearest kept point before it (after
        // it when there is none), and is drawn right behind that point.
        Map<PointPlottedElement, List<PointPlottedElement>> fillersAfter = new IdentityHashMap<>();
        for (int s = 0; s < oldCount; s++) {
            if (successors[s] != null)
                continue;
            PointPlottedElement target = null;
            for (int p = s - 1; p >= 0 && target == null; p--)
                target = successors[p];
            for (int p = s + 1; p < oldCount && target == null; p++)
                target = successors[p];

            PointPlottedElement filler = oldPoints.get(s);
            filler.removeThisOldElement();
            if (target != null)
                filler.moveTo(target.x, target.y);
            initUpdateAnimator(filler);

            PointPlottedElement anchor = target != null && predecessorIndex(successors, target) < s ? target : newPoints.get(0);
            List<PointPlottedElement> list = fillersAfter.get(anchor);
            if (list == null) {
                list = new ArrayList<>();
                fillersAfter.put(anchor, list);
            }
            list.add(filler);
        }

        List<PointPlottedElement> ordered = new ArrayList<>();
        for (PointPlottedElement point : newPoints) {
            ordered.add(point);
            List<PointPlottedElement> fillers = fillersAfter.get(point);
            if (fillers != null)
                ordered.addAll(fillers);
        }
        return ordered;
    }

    private static int predecessorIndex(PointPlottedElement[] successors, PointPlottedElement point) {
        for (int s = 0; s < successors.length; s++) {
            if (successors[s] == point)
                return s;
        }
        return -1;
    }
}
