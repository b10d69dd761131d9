package com.norronex.xuni.flexchart;

import com.norronex.xuni.core.EventArgs;

import java.util.List;

/**
 * Provides data for the PositionChanged event of {@link ChartLineMarker}.
 */
public class ChartMarkerPositionChangedEventArgs extends EventArgs {
    /**
     * The data points under the marker at its new position.
     */
    public final List<ChartDataPoint> dataPoints;

    public ChartMarkerPositionChangedEventArgs(List<ChartDataPoint> dataPoints) {
        this.dataPoints = dataPoints;
    }

    public List<ChartDataPoint> getDataPoints() {
        return dataPoints;
    }
}
