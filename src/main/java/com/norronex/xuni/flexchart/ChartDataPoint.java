package com.norronex.xuni.flexchart;

import android.graphics.Path;

/**
 * Represents a data point for flexChart
 */
public class ChartDataPoint
{
    /**
     * Required. The constructor reads its series list to fill seriesName.
     */
    public final FlexChart flexChart;

    /**
     * Current ChartType.
     */
    public final ChartType chartType;

    /**
     * Index of the series this parameter refers to.
     */
    public final int seriesIndex;

    /**
     * Name of the series this parameter refers to.
     */
    public final String seriesName;

    /**
     * Index of the point this parameter refers to (within the series).
     */
    public final int pointIndex;

    /**
     * The x-value of this data point.
     */
    public final Object xValue;

    /**
     * The y-value of this data point.
     */
    public final Object yValue;

    /**
     * The size of this data point.
     */
    public final Double size;

    /**
     * The high value of this data point.
     */
    public final Double high;

    /**
     * The low value of this data point.
     */
    public final Double low;

    /**
     * The open value of this data point.
     */
    public final Double open;

    /**
     * The close value of this data point.
     */
    public final Double close;

    /**
     * x-value item of data point
     */
    public Double x;

    /**
     * y-value item of data point
     */
    public Double y;

    /**
     * Data item at pointIndex in the chart's collection view or items source, or null if neither is set.
     */
    public Object getDataObject(){
        // The collection view takes priority over the items source. pointIndex is used directly as
        // the index, so it must lie within that list.
        if (this.flexChart.getCollectionView() != null){
            return this.flexChart.getCollectionView().getItems().get(this.pointIndex);
        }
        else if (this.flexChart.getItemsSource() != null){
            return this.flexChart.getItemsSource().get(this.pointIndex);
        }

        return null;
    }

    /**
     * No constructor sets this, so it stays null until assigned.
     */
    public Path path;

    /**
     * Initializes a new instance of the ChartDataPoint class
     * @param flexChart Owner Chart
     * @param seriesIndex Series Index
     */
    public ChartDataPoint(FlexChart flexChart, int seriesIndex){
       // A series-level point: no chart type or values, and pointIndex -1.
       this(flexChart, null, seriesIndex, -1, null, null, null);
    }

    /**
     * Initializes a new instance of the ChartDataPoint class
     * @param flexChart Owner Chart
     * @param chartType Chart Type
     * @param seriesIndex Series Index
     * @param pointIndex Point Index
     * @param xValue X value of the data point
     * @param yValue Y value of the data point
     */
    public ChartDataPoint(FlexChart flexChart, ChartType chartType, int seriesIndex, int pointIndex, Object xValue, Object yValue){
        this(flexChart, chartType, seriesIndex, pointIndex, xValue, yValue, null, null, null, null, null);
    }

    /**
     * Initializes a new instance of the ChartDataPoint class
     * @param flexChart Owner Chart
     * @param chartType Chart Type
     * @param seriesIndex Series Index
     * @param pointIndex Point Index
     * @param xValue X value of the data point
     * @param yValue Y value of the data point
     * @param size Size value of the bubble chart data point
     */
    public ChartDataPoint(FlexChart flexChart, ChartType chartType, int seriesIndex, int pointIndex, Object xValue, Object yValue, Double size){
        this(flexChart, chartType, seriesIndex, pointIndex, xValue, yValue, size, null, null, null, null);
    }

    /**
     * Initializes a new instance of the ChartDataPoint class
     * @param flexChart Owner Chart
     * @param chartType Chart Type
     * @param seriesIndex Series Index
     * @param pointIndex Point Index
     * @param xValue X value of the data point
     * @param yValue Y value of the data point
     * @param high High value of the data point
     * @param low Low value of the data point
     * @param open Open value of the data point
     * @param close Close value of the data point
     */
    public ChartDataPoint(FlexChart flexChart, ChartType chartType, int seriesIndex, int pointIndex, Object xValue, Object yValue, Double high, Double low, Double open, Double close){
        this(flexChart, chartType, seriesIndex, pointIndex, xValue, yValue, null, high, low, open, close);
    }

    /**
     * Initializes a new instance of the ChartDataPoint class.
     * @param flexChart Current flexChart control
     * @param chartType Current Chart graph type
     * @param seriesIndex Current series's object index.
     * @param pointIndex Series point index
     * @param xValue X-value object in current series specified pointIndex point
     * @param yValue Y-value object in current series specified pointIndex point
     * @param size Z-value(size) object in current series specified pointIndex point
     * @param high High-value object in current series specified pointIndex point
     * @param low Low-value object in current series specified pointIndex point
     * @param open Open-value object in current series specified pointIndex point
     * @param close Close-value object in current series specified pointIndex point
     */
    public ChartDataPoint(FlexChart flexChart, ChartType chartType, int seriesIndex, int pointIndex, Object xValue, Object yValue, Double size, Double high, Double low, Double open, Double close){
        // Every other constructor delegates here, passing null for the values it lacks.
        this.flexChart = flexChart;
        this.chartType = chartType;
        this.seriesIndex = seriesIndex;
        this.pointIndex = pointIndex;
        this.xValue = xValue;
        this.yValue = yValue;
        this.size = size;
        this.high = high;
        this.low = low;
        this.open = open;
        this.close = close;

        // seriesIndex must be valid for getSeries(). The name is captured once, so a later rename
        // of the series is not reflected here.
        this.seriesName = this.flexChart.getSeries().get(seriesIndex).getName();
    }
}
