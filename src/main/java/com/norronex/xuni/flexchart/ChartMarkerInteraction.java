package com.norronex.xuni.flexchart;

/**
 * What happens to a {@link ChartLineMarker} when the user touches the chart.
 */
public enum ChartMarkerInteraction {
    /**
     * The marker follows the finger.
     */
    Move,
    /**
     * Only a marker line, or the content, near the touch is dragged.
     */
    Drag
}
