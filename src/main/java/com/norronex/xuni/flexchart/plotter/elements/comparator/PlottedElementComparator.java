package com.norronex.xuni.flexchart.plotter.elements.comparator;

import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

import java.util.Comparator;

/**
 * Orders the elements of the selected series after all others, so they are drawn on top. The
 * others compare equal, so a stable sort keeps their order.
 */
public class PlottedElementComparator implements Comparator<PlottedElement> {
    private final int selectedSeriesIndex;

    public PlottedElementComparator(int selectedSeriesIndex) {
        this.selectedSeriesIndex = selectedSeriesIndex;
    }

    @Override
    public int compare(PlottedElement lhs, PlottedElement rhs) {
        int l = lhs.seriesIndex == selectedSeriesIndex ? 1 : 0;
        int r = rhs.seriesIndex == selectedSeriesIndex ? 1 : 0;
        return l - r;
    }
}
