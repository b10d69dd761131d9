/*
 * Hit-test result for a pie that carries the touched point, the chart, the data point and chart
 * element found there, and the region hit. The constructor leaves angleIndex null; callers assign
 * it, and the default label renderer reads its angles and dataLabelRect.
 */
package com.norronex.xuni.flexpie;

import android.graphics.PointF;
import android.graphics.Region;

import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.core.XuniHitTestInfo;

public class FlexPieHitTestInfo extends XuniHitTestInfo {

    public FlexPie flexPie;
    public PieDataPoint dataPoint;
    public ChartElement chartElement;
    public Region region;
    public AngleIndex angleIndex;

    public FlexPieHitTestInfo(FlexPie flexPie, PointF pointF, PieDataPoint dataPoint, ChartElement chartElement, Region region) {
        super(pointF);
        this.flexPie = flexPie;
        this.dataPoint = dataPoint;
        this.chartElement = chartElement;
        this.region = region;
    }
}
