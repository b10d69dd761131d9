/*
 * Sorts plotted elements so each series forms one run in point order, with lower series indexes
 * first.
 */
package com.norronex.xuni.flexchart.plotter.elements.comparator;

import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

import java.util.Comparator;

/**
 * Orders elements by series position, then by point index within the series.
 */
public class BySeriesAndPointIndexComparator implements Comparator<PlottedElement> {
    @Override
    public int compare(PlottedElement lhs, PlottedElement rhs) {
        // Returns -1 or 1 rather than subtracting the indexes, so no integer overflow can flip the
        // sign; series 2 against series 5 gives -1.
        if (lhs.seriesIndex != rhs.seriesIndex)
            return lhs.seriesIndex < rhs.seriesIndex ? -1 : 1;
        if (lhs.seriesElementIndex != rhs.seriesElementIndex)
            return lhs.seriesElementIndex < rhs.seriesElementIndex ? -1 : 1;
        // Equal series and point indexes compare equal, so a stable sort keeps their existing
        // order.
        return 0;
    }
}
