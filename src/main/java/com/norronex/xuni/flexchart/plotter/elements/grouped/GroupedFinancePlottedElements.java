package com.norronex.xuni.flexchart.plotter.elements.grouped;

import com.norronex.xuni.flexchart.plotter.elements.FinancePlottedElement;

/**
 * Finance symbols that grow together, up to the largest extent of any symbol along the value
 * axis.
 */
public class GroupedFinancePlottedElements extends GroupedPlottedElements<FinancePlottedElement> {
    public GroupedFinancePlottedElements(float maxHeight) {
        super(maxHeight);
    }
}
