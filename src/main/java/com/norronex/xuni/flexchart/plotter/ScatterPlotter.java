/*
 * Turns each visible series into scatter points. Each point gets a pixel position, a
 * BubblePlottedElement that carries a hover name and its raw y value, and a square touch region
 * registered with the chart's hit-test list. plotSeriesCollection first clears the plotted
 * elements and stores the pixel ends of both axes. It then plots only the visible series,
 * numbering them from 0. Stacking works as in the line plotter: running positive and negative
 * totals per x value, cleared when series index 0 is plotted.
 */
package com.norronex.xuni.flexchart.plotter;

import android.graphics.PointF;
import android.graphics.Rect;

import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.core.pooling.ObjectPool;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartSeriesVisibilityType;
import com.norronex.xuni.flexchart.ChartStackingType;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.plotter.elements.BubblePlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.draw.pooling.BubbleElementToDrawPoolObjectFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScatterPlotter extends BaseScatterBubblePlotter {

    public ScatterPlotter(FlexChart chart) {
        super(chart, false);
    }

    @Override
    public void recycle() {
        super.recycle();
        // After recycling, actualMaxSize is set back to 5.
        actualMaxSize = 5.0f;
    }

    @Override
    public void plotSeriesCollection(List<ChartSeries> seriesCollection) {
        // Only the plotted elements are cleared here; plotSeries appends its hit-test entries to
        // the chart's collection.
        elementsToPlot.clear();

        int len = seriesCollection.size(), realLen = getRealLen(seriesCollection);
        // For a reversed axis the actual maximum is converted into the min field and the actual
        // minimum into the max field.
        xMin = axisX.convert(axisX.isReversed() ? axisX.getActualMax() : axisX.getActualMin()).floatValue();
        xMax = axisX.convert(axisX.isReversed() ? axisX.getActualMin() : axisX.getActualMax()).floatValue();
        yMin = axisY.convert(axisY.isReversed() ? axisY.getActualMax() : axisY.getActualMin()).floatValue();
        yMax = axisY.convert(axisY.isReversed() ? axisY.getActualMin() : axisY.getActualMax()).floatValue();

        ChartSeries series;
        int realIndex = 0;
        // Hidden series are skipped and realIndex counts only the plotted ones. For example, with
        // hidden, visible, visible, the visible series get indices 0 and 1, so the first visible
        // one resets the stacks.
        for (int i = 0; i < len; i++) {
            series = seriesCollection.get(i);
            // skip invisible series. the index of series will be the real index without the invisible series
            if (ChartSeriesVisibilityType.canPlot(series.getSeriesVisibility())) {
                plotSeries(series, realIndex, realLen, chart.getChartType());
                realIndex++;
            }
        }
    }

    @Override
    public void plotSeries(ChartSeries series, double iser, double nser, ChartType chartType) {
        if (elementsToDrawPool == null) {
            elementsToDrawPool = new ObjectPool<>(new BubbleElementToDrawPoolObjectFactory(), chart.getElementToDrawObjectPoolCount(this));
        }

        Number datax, datay;
        int i;

        List<Object> ys = series.getValues(0);
        List<Object> xs = series.getValues(1);
        if (ys == null || (ys.size() == 0)) {
            return;
        }
        if (xs == null || (xs.size() == 0)) {
            xs = dataInfo.getXvals();
        }

        // Only as many points as the shorter of the y and x lists are plotted. With no x values at
        // all, the loop uses the index i as x.
        int len = ys.size();
        if (xs != null && xs.size() != 0) {
            len = Math.min(len, xs.size());
        } else {
            xs = new ArrayList<Object>();
        }

        List<Double> xvals = new ArrayList<Double>();
        List<Double> yvals = new ArrayList<Double>();
        boolean inverted = this.inverted;
        boolean stacked = !ChartStackingType.NONE.equals(stackingType);
        boolean stacked100 = ChartStackingType.STACKED100PC.equals(stackingType);

        if (iser == 0) {
            stackNeg = new HashMap<>();
            stackPos = new HashMap<>();
        }

        for (i = 0; i < len; i++) {
            datax = (Number) (xs != null && xs.size() > i ? xs.get(i) : Integer.valueOf(i));
            datay = (Number) ys.get(i);
            // A null y keeps the raw x value unconverted and a null y, and the second loop places
            // that point at y 0.
            if (datay == null) {
                xvals.add(Double.valueOf(datax.doubleValue()));
                yvals.add(null);
            } else {
                if (stacked) {
                    if (stacked100) {
                        datay = dataInfo.getStacked100PcValue(datax.doubleValue(), datay.doubleValue());
                    }
                    // Positive values add to stackPos and zero or negative values add to stackNeg
                    // per x value. For example, y=4 then y=1 at the same x plot at 4 and 5.
                    if (datay.doubleValue() > 0) {
                        double sum = stackPos.size() > 0 && stackPos.containsKey(datax.doubleValue()) ? stackPos.get(datax.doubleValue()).doubleValue() : 0.0;
                        sum += datay.doubleValue();
                        if (stackPos.size() == 0) {
                            stackPos = new HashMap<>();
                        }
                        stackPos.put(datax.doubleValue(), sum);
                        datay = sum;
                    } else {
                        double neg = stackNeg.containsKey(datax.doubleValue()) ? stackNeg.get(datax.doubleValue()).doubleValue() : 0.0;
                        stackNeg.put(datax.doubleValue(), datay.doubleValue() + neg);
                        datay = datay.doubleValue() + neg;
                    }
                }
                // When inverted, the value is mapped through the x axis and the x value through
                // the y axis.
                if (inverted) {
                    // switch coords
                    double x = axisX.convert(datay.doubleValue());
                    datay = axisY.convert(datax.doubleValue());
                    datax = x;
                } else {
                    datax = axisX.convert(datax.doubleValue());
                    if (datay != null) {
                        datay = axisY.convert(datay.doubleValue());
                    } else {
                        datay = null;
                    }
                }
                xvals.add((Double) datax);
                yvals.add((Double) datay);
            }
        }

        Float rx, ry;
        // The second pass runs over every kept index, including null-y points, and builds one
        // element and one hit-test entry per index.
        for (i = 0; i < xvals.size(); i++) {
            rx = xvals.get(i).floatValue();
            ry = (yvals.get(i) != null) ? yvals.get(i).floatValue() : 0;
            Object vBar = ys.get(i);
            String hname = "";
            // The hover name comes from the axis label at this index; if it is missing or empty,
            // the raw x value is used.
            if (axisX.getLabels() != null && axisX.getLabels().size() > i) {
                hname = axisX.getLabels().get(i);
            }
            if (hname == null || (hname.isEmpty() && xvals != null)) {
                if (xs.size() > i) {
                    hname = xs.get(i).toString();
                } else {
                    hname = "";
                }
            }
            // The series' symbol size becomes the element's size, and i is its point index within
            // the series.
            this.elementsToPlot.add(new BubblePlottedElement(rx, ry, series, i, series.getSymbolSize().floatValue(), hname, vBar));

            FlexChartHitTestInfo info = new FlexChartHitTestInfo(chart, new PointF(rx, ry));
            info.chartElement = ChartElement.SeriesPoint;
            // The touch region is a square centered on the point with each side twice
            // TOUCH_POINT_THRESHOLD. For example, with a point at (100, 50) and threshold t, the
            // left edge is at 100 - t and the top at 50 - t, each rounded.
            info.region = new Rect(Math.round(info.point.x - FlexChart.TOUCH_POINT_THRESHOLD),
                    Math.round(info.point.y - FlexChart.TOUCH_POINT_THRESHOLD),
                    Math.round(info.point.x + FlexChart.TOUCH_POINT_THRESHOLD),
                    Math.round(info.point.y + FlexChart.TOUCH_POINT_THRESHOLD)
            );
            // The data point is built from the element just added, then its x and y are set to the
            // same pixel position used for the region.
            info.dataPoint = getDataPoint(elementsToPlot.get(elementsToPlot.size() - 1));
            info.dataPoint.x = rx.doubleValue();
            info.dataPoint.y = ry.doubleValue();

            chart.getPlotElementHitTestInfoCollection().add(info);
        }
    }

}
