package com.norronex.xuni.flexchart;

/**
 * Fills the content of a {@link ChartMarkerView} for the data points under the marker. It runs
 * each time the marker moves, before the content is measured and placed.
 */
public interface IChartMarkerRendering {
    void renderMarker();
}
