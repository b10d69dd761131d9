package com.norronex.xuni.flexchart;

/**
 * Options of the chart types of a FlexChart: bubble sizes, the width of column and bar groups and
 * the width of candles.
 */
public class ChartOptions {
    /**
     * In pixels. A negative size means unset; the bubble plotter then uses 2 dp.
     */
    private float bubbleMinSize = FlexChart.DEFAULT_CHART_OPTIONS_BUBBLE_MIN_SIZE;
    /**
     * In pixels. A negative size means unset; the bubble plotter then uses 15 dp.
     */
    private float bubbleMaxSize = FlexChart.DEFAULT_CHART_OPTIONS_BUBBLE_MAX_SIZE;
    /**
     * The share of one category slot that a group of columns or bars takes, in X axis units.
     */
    private float groupWidth = FlexChart.DEFAULT_CHART_OPTIONS_GROUP_WIDTH;
    /**
     * The share of one category slot that the candles of all series take, in X axis units.
     */
    private float candleWidth = FlexChart.DEFAULT_CHART_OPTIONS_GROUP_WIDTH;

    public float getBubbleMinSize() {
        return bubbleMinSize;
    }

    public void setBubbleMinSize(float bubbleMinSize) {
        this.bubbleMinSize = bubbleMinSize;
    }

    public float getBubbleMaxSize() {
        return bubbleMaxSize;
    }

    public void setBubbleMaxSize(float bubbleMaxSize) {
        this.bubbleMaxSize = bubbleMaxSize;
    }

    public float getGroupWidth() {
        return groupWidth;
    }

    public void setGroupWidth(float groupWidth) {
        this.groupWidth = groupWidth;
    }

    public float getCandleWidth() {
        return candleWidth;
    }

    public void setCandleWidth(float candleWidth) {
        this.candleWidth = candleWidth;
    }
}
