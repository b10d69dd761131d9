package com.norronex.xuni.flexchart.plotter.elements.grouped;

import com.norronex.xuni.flexchart.plotter.elements.BubblePlottedElement;

/**
 * Bubbles that grow together, from size 0 up to the largest bubble size of the plot.
 */
public class GroupedBubblePlottedElements extends GroupedPlottedElements<BubblePlottedElement> {
    public GroupedBubblePlottedElements(float actualMaxSize) {
        super(actualMaxSize);
    }
}
