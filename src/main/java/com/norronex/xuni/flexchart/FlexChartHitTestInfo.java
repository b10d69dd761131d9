package com.norronex.xuni.flexchart;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.core.XuniHitTestInfo;

import org.json.JSONObject;

/**
 * Result of a hit test on a FlexChart: the element, data point, annotation and screen region found
 * at the tested point.
 */
public class FlexChartHitTestInfo extends XuniHitTestInfo {

    /**
     * Gets xuniChart control information is related to.
     */
    public FlexChart chart;

    /**
     * Gets or sets Xuni data point information is related to.
     */
    public ChartDataPoint dataPoint;

    /**
     * A ChartAnnotation object that represents the ChartAnnotation which is at the testing point.
     */
    public ChartAnnotation annotation;

    /**
     * Gets ChartElement information is related to.
     */
    public ChartElement chartElement;

    /**
     * Gets region of FlexChart is related to.
     */
    public Rect region;

    public Rect originalRegion;

    /**
     * Creates a FlexChartHitTestInfo for the specified chart and point.
     */
    public FlexChartHitTestInfo(FlexChart fc, PointF pt) {
        super(pt);
        chart = fc;
    }

    /**
     * Creates a FlexChartHitTestInfo for the specified chart, data point and testing point.
     */
    public FlexChartHitTestInfo(FlexChart fc, ChartDataPoint dp, PointF pt) {
        super(pt);
        chart = fc;
        dataPoint = dp;
    }

    /**
     * The rectangle is stored by reference, not copied.
     */
    public FlexChartHitTestInfo(FlexChart fc, ChartDataPoint dp, PointF pt, Rect r) {
        super(pt);
        chart = fc;
        dataPoint = dp;
        region = r;
    }

    /**
     * toUpperCase uses the default locale, which is why this lint check is suppressed.
     */
    @SuppressLint("DefaultLocale")
    public String toXamarinJSON() {
        JSONObject obj = new JSONObject();
        try {
            if (point != null) {
                obj.put("pointX", point.x);
                obj.put("pointY", point.y);
            }
            if (dataPoint != null)
                obj.put("seriesElementIndex", dataPoint.pointIndex);
            if (dataPoint != null)
                obj.put("seriesIndex", dataPoint.seriesIndex);
            if (dataPoint != null)
                obj.put("xValue", dataPoint.xValue);
            if (dataPoint != null)
                obj.put("yValue", dataPoint.yValue);
            if (chartElement != null) {
                // The enum name is upper-cased, for example LegendSeries becomes "LEGENDSERIES".
                obj.put("chartElement", chartElement.toString().toUpperCase());
            }
            if (region != null) {
                obj.put("width", region.width());
                obj.put("height", region.height());
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Shallow copy: the other object shares this object's data point and rectangles. The chart and
     * point are not copied.
     */
    protected void copyTo(FlexChartHitTestInfo other) {
        if (other == null)
            other = new FlexChartHitTestInfo(chart, this.point);

        other.chartElement = this.chartElement;
        other.dataPoint = this.dataPoint;
        other.region = this.region;
        other.originalRegion = this.originalRegion;
    }
}
