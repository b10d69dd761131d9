package com.norronex.xuni.flexchart.listeners;

import android.view.MotionEvent;

import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;

/**
 * A touch handler of a FlexChart. The chart hit-tests each touch event once and hands the event
 * and the result to every listener in the order they were added.
 */
public abstract class BaseOnFlexChartTouchListener {

    protected FlexChart flexChart;

    public BaseOnFlexChartTouchListener(FlexChart flexChart) {
        this.flexChart = flexChart;
    }

    /**
     * @param event       the touch event the chart received
     * @param hitTestInfo what lies under the event position; its chartElement is null over an
     *                    empty part of the chart
     */
    public abstract void onTouch(MotionEvent event, FlexChartHitTestInfo hitTestInfo);
}
