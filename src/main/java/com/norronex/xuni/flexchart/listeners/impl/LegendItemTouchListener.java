package com.norronex.xuni.flexchart.listeners.impl;

import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartSeriesVisibilityType;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.ProcessingAnimationType;
import com.norronex.xuni.flexchart.listeners.BaseOnFlexChartTouchListener;

/**
 * Toggles a series when its legend item is tapped: a plotted series is left in the legend only,
 * and a legend-only series is plotted again. The chart adds this listener while toggleLegend is
 * on.
 */
public class LegendItemTouchListener extends BaseOnFlexChartTouchListener {

    private FlexChartHitTestInfo info;
    private GestureDetectorCompat simpleGestureHandler;

    public LegendItemTouchListener(final FlexChart flexChart) {
        super(flexChart);
        simpleGestureHandler = new GestureDetectorCompat(flexChart.getContext(), new MySimpleGestureListener());
    }

    /**
     * Only touches on a legend item reach the detector, and none while an animation runs.
     */
    @Override
    public void onTouch(MotionEvent event, FlexChartHitTestInfo hitTestInfo) {
        if (hitTestInfo != null && hitTestInfo.chartElement == ChartElement.LegendSeries
                && hitTestInfo.dataPoint != null
                && flexChart.currentlyProcessingAnimationType == ProcessingAnimationType.NONE) {
            info = hitTestInfo;
            simpleGestureHandler.onTouchEvent(event);
        }
    }

    class MySimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (info != null && flexChart.isToggleLegend()) {
                ChartSeries series = flexChart.getSeries().get(info.dataPoint.seriesIndex);
                // setVisibility raises SeriesVisibilityChanged and rebinds the chart.
                if (ChartSeriesVisibilityType.VISIBLE == series.getSeriesVisibility()) {
                    series.setVisibility(ChartSeriesVisibilityType.LEGEND);
                } else if (ChartSeriesVisibilityType.LEGEND == series.getSeriesVisibility()) {
                    series.setVisibility(ChartSeriesVisibilityType.VISIBLE);
                }
            }
            // Cleared after every tap so a later tap cannot reuse a stale hit.
            info = null;
            return false;
        }
    }
}
