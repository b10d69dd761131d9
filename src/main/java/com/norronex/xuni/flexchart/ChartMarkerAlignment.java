package com.norronex.xuni.flexchart;

/**
 * Where the content of a {@link ChartLineMarker} sits relative to the point where its lines
 * cross. Content that would leave the plot area is moved to the other side.
 */
public enum ChartMarkerAlignment {
    TopLeft,
    TopRight,
    BottomLeft,
    BottomRight
}
