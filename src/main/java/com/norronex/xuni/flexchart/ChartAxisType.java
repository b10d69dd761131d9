package com.norronex.xuni.flexchart;

/**
 * Whether an axis runs along X or along Y. Axes at TOP or BOTTOM are X axes; any other position
 * makes a Y axis.
 */
public enum ChartAxisType {
    X,
    Y
}
