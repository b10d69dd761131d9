package com.norronex.xuni.flexchart.plotter.elements.grouped;

import android.graphics.RectF;

import com.norronex.xuni.flexchart.plotter.elements.BarPlottedElement;

/**
 * Bars that grow together. The value runs up to the inner plot rect's width for horizontal
 * (inverted) bars, otherwise up to its height, so every bar can reach its full length.
 */
public class GroupedBarPlottedElements extends GroupedPlottedElements<BarPlottedElement> {
    public GroupedBarPlottedElements(RectF innerPlotRect, boolean inverted) {
        super(inverted ? innerPlotRect.width() : innerPlotRect.height());
    }
}
