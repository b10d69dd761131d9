/*
 * Bubble chart plotter. It maps each plottable series' points to positions, sizes each bubble from
 * a value read through the series' second binding, and records a hit-test region per bubble.
 * recycle resets the bounds and scans every bubble series for the minimum and maximum size value,
 * which the size scaling in plotSeries needs. plotSeriesCollection sets the bounds from the axes
 * and calls plotSeries for each plottable series in order. That fills elementsToPlot and the
 * chart's hit-test collection, while rendering and animation come from the base plotter.
 */
package com.norronex.xuni.flexchart.plotter;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.core.pooling.ObjectPool;
import com.norronex.xuni.core.util.ReflectionUtil;
import com.norronex.xuni.flexchart.ChartAxis;
import com.norronex.xuni.flexchart.ChartDataPoint;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartSeriesVisibilityType;
import com.norronex.xuni.flexchart.ChartStackingType;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.DataInfo;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.plotter.elements.BubblePlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.draw.pooling.BubbleElementToDrawPoolObjectFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BubblePlotter extends BaseScatterBubblePlotter
{

    /**
     * Range of size values across all bubble series; it stays null until recycle finds a value.
     */
    private Double maxValue;
    private Double minValue;

    public BubblePlotter(FlexChart chart)
    {
        super(chart, true);
    }

    @Override
    public void recycle() {
        super.recycle();

        xMin = 0;
        xMax = 0;
        yMin = 0;
        yMax = 0;
        minValue = null;
        maxValue = null;
        actualMaxSize = 0;

        // A negative option means unset. It defaults to 2 (minimum) and 15 (maximum) converted by
        // getDimensionSize, or to 1 when no render engine exists yet.
        if(chart.Options.getBubbleMinSize() < 0){
            chart.Options.setBubbleMinSize(chart.plotRenderEngine!=null?chart.plotRenderEngine.getDimensionSize(2):1);
        }

        if(chart.Options.getBubbleMaxSize() < 0){
            chart.Options.setBubbleMaxSize(chart.plotRenderEngine!=null?chart.plotRenderEngine.getDimensionSize(15):1);
        }

        //# find the range of the size values over all bubble series
        List<ChartSeries> seriesArray = this.chart.getSeries();
        for (int i = 0, size = seriesArray.size(); i < size; i++)
        {
            ChartSeries series = seriesArray.get(i);
            // Only BUBBLE-type series that have a size binding are counted.
            if(series.getBinding(1) != null && ChartType.BUBBLE == series.getChartType())
            {
                // Items come from the series first, then the chart, then the chart's collection
                // view.
                List itemsSource;
                if(series.getItemsSource() != null)
                    itemsSource = series.getItemsSource();
                else
                    itemsSource = this.chart.getItemsSource();

                if(itemsSource == null && this.chart.getCollectionView() != null)
                {
                    itemsSource = this.chart.getCollectionView().getItems();
                }

                if(itemsSource != null)
                {
                    int itemCount = itemsSource.size();
                    for (int j = 0; j < itemCount; j++) {
                        Object item = itemsSource.get(j);
                        // The bound value is read through its getter and parsed from its string
                        // form, so a null value or non-numeric text throws.
                        Double bubbleValue = Double.parseDouble(ReflectionUtil.invokeGetterMethod(item, series.getBinding(1)).toString());
                        if(maxValue == null || bubbleValue > maxValue)
                            maxValue = bubbleValue;
                        if(minValue == null || bubbleValue < minValue)
                            minValue = bubbleValue;
                    }
                }
            }
        }
    }

    @Override
    public RectF adjustLimits(final DataInfo dataInfo, ChartAxis axis)
    {
        // Stores dataInfo for plotSeries, which reads shared x values and stacked percentages from
        // it. If any bound is missing, an empty RectF is returned. Otherwise x is widened, for
        // example xmin 1 and xmax 5 become 0.5 and 5.5.
        super.dataInfo = dataInfo;
        Double xmin = dataInfo.getMinX();
        Double ymin = dataInfo.getMinY();
        Double xmax = dataInfo.getMaxX();
        Double ymax = dataInfo.getMaxY();
        RectF result;

        if(xmin != null && ymin != null && xmax != null && ymax != null)
        {
            //# extend the x range by half a unit on each side so the outer bubbles fit
            result = new RectF( (float)(xmin-0.5), (float)ymin.doubleValue(), (float)(xmax+0.5), (float)ymax.doubleValue());
        }
        else{
            result = new RectF();
        }

        return result;
    }

    @Override
    public void plotSeriesCollection(List<ChartSeries> seriesCollection)
    {
        // Cleared first, so elementsToPlot holds only the points from this pass.
        this.elementsToPlot.clear();
        int len = seriesCollection.size();
        int rserIdx = 0;
        // Only plottable series advance rserIdx, so the first plotted series gets index 0, which
        // resets the stacking maps in plotSeries.
        int rserCnt = this.getRealLen(seriesCollection);
        // On a reversed axis, xMin and yMin are converted from the actual maximum instead of the
        // minimum. xMin and yMax become the origin given to every hit-test info.
        xMin = this.axisX.convert(this.axisX.isReversed() ? this.axisX.getActualMax() : this.axisX.getActualMin()).floatValue();
        xMax = this.axisX.convert(this.axisX.isReversed() ? this.axisX.getActualMin() : this.axisX.getActualMax()).floatValue();
        yMin = this.axisY.convert(this.axisY.isReversed() ? this.axisY.getActualMax() : this.axisY.getActualMin()).floatValue();
        yMax = this.axisY.convert(this.axisY.isReversed() ? this.axisY.getActualMin() : this.axisY.getActualMax()).floatValue();
        
        for (int i = 0; i < len; i++)
        {
            ChartSeries ser = seriesCollection.get(i);
            if(ChartSeriesVisibilityType.canPlot(ser.getSeriesVisibility()))
            {
                this.plotSeries(ser, rserIdx, rserCnt, this.chart.getChartType());
                rserIdx += 1;
            }
        }
    }

    @Override
    public void plotSeries(ChartSeries series, double iser, double nser, ChartType chartType)
    {
        // The pool is created on first use and reused afterwards.
        if(elementsToDrawPool == null)
            elementsToDrawPool = new ObjectPool<>(new BubbleElementToDrawPoolObjectFactory(), this.chart.getElementToDrawObjectPoolCount(this));
        
        // get data needed for rendering
        List<Object> ys = series.getValues(0);
        List<Object> xs = series.getValues(1);

        //binding Y with null will not draw
        if(ys == null || ys.size() == 0)
        {
            return;
        }
        
        // if there are no x values, use the shared ones from dataInfo
        if(xs == null || xs.size() == 0)
            xs = this.dataInfo.getXvals();
        
        // calculate some values
        int len = ys.size();
        if(xs != null && xs.size() != 0)
        {
            len = Math.min(len, xs.size()); //only points that have both x and y
        }
        else
        {
            // With no x values at all, xs is left empty and each point uses its index as x.
            xs = new ArrayList<Object>();
        }

        List<Double> xvals = new ArrayList<Double>();
        List<Double> yvals = new ArrayList<Double>();
        boolean inverted = this.inverted;
        boolean stacked = !ChartStackingType.NONE.equals(stackingType);
        boolean stacked100 = ChartStackingType.STACKED100PC.equals(stackingType);
        
        // initialize stacking if first series
        if (iser == 0)
        {
            this.stackNeg = new HashMap<>();
            this.stackPos = new HashMap<>();
        }

        // calculate point values
        for (int i = 0; i < len; i++)
        {
            // A missing x entry falls back to the point index i.
            Number data_x = (Number)(xs != null ? (i < xs.size() ? xs.get(i) : i) : i);
            Number data_y = (Number)ys.get(i);
            //# if y is null, keep x and mark y as missing
            if(data_y == null)
            {
                xvals.add(data_x.doubleValue());
                yvals.add(null);
            }
            else
            {
                // if stacked, add to current stacking total
                if (stacked)
                {
                    // first convert y to percentage
                    if (stacked100)
                    {
                        data_y = this.dataInfo.getStacked100PcValue(data_x.doubleValue(), data_y.doubleValue());
                    }
                    // then to stacked value: sort out positive vs. negative values
                    if (data_y.doubleValue() > 0)
                    {
                        double prev = 0;
                        if(this.stackPos.size() > 0 && this.stackPos.containsKey(data_x.doubleValue())){
                            prev = this.stackPos.get(data_x.doubleValue()).doubleValue();
                        }
                        data_y = data_y.doubleValue() + prev;
                        if(this.stackPos.size() == 0)
                            this.stackPos = new HashMap<>();
                        this.stackPos.put(data_x.doubleValue(), data_y.doubleValue());
                    }
                    else
                    {
                        double prev = 0;
                        if(this.stackNeg.containsKey(data_x.doubleValue())){
                            prev = this.stackNeg.get(data_x.doubleValue()).doubleValue();
                        }
                        data_y = data_y.doubleValue() + prev;
                        this.stackNeg.put(data_x.doubleValue(), data_y.doubleValue());
                    }
                }
                // handle inverted
                if (inverted)
                { 
                    Number tempx = data_x;
                    data_x = (Number)this.axisX.convert(data_y.doubleValue());
                    data_y = (Number)this.axisY.convert(tempx.doubleValue());
                }
                else
                {
                    data_x = (Number)this.axisX.convert(data_x.doubleValue());
                    data_y = (Number)this.axisY.convert(data_y.doubleValue());
                }
                // add result to point
                xvals.add(data_x.doubleValue());
                yvals.add(data_y.doubleValue());
            }
        }

        List<Double> radii = new ArrayList<Double>();

        // Size values are looked up by point position i, so they stay aligned with xvals even when
        // points with a null y are skipped.
        List<?> items = series.getItemsSource() != null ? series.getItemsSource() : series.getChart().getCollectionView().getItems();
        Object item;
        for(int i = 0; i < xvals.size(); i++)
        {
            //# if y is null, jump to next
            if(yvals.get(i) == null)
                continue;

            item = items.get(i);
            Double bubbleValue = Double.parseDouble(ReflectionUtil.invokeGetterMethod(item, series.getBinding(1)).toString());
            radii.add(bubbleValue);

            Float rx = xvals.get(i).floatValue();
            Float ry = yvals.get(i).floatValue();

            //# x label of this point, if any
            String xValue = "";
            if(axisX.getLabels() != null && axisX.getLabels().size() > i)
            {
                xValue = axisX.getLabels().get(i);
            }

            Object yValue = ys.get(i);
            // The square root of the normalised value softens large differences. For example, min
            // 10, max 50 and value 30 give sqrt(0.5) ≈ 0.707. With sizes 2 and 15, the bubble size
            // is 2 + 13 × 0.707 ≈ 11.2.
            float sizeRatio = minValue == maxValue ? 1: (float)Math.sqrt((bubbleValue-minValue)/(maxValue-minValue));
            Double bubbleSize = (double)(chart.Options.getBubbleMinSize() + (chart.Options.getBubbleMaxSize() - chart.Options.getBubbleMinSize()) * sizeRatio);
            // actualMaxSize keeps the largest size across every series plotted since recycle.
            if(bubbleSize.floatValue() > actualMaxSize){
                actualMaxSize = bubbleSize.floatValue();
            }

            Path path = new Path();
            path.addCircle(rx, ry, this.chart.plotRenderEngine.getDimensionSize(bubbleSize.floatValue()), Path.Direction.CW);
            // The hit circle is the drawn radius (half the bubble size) plus the tooltip
            // threshold, so touches just outside the bubble still hit.
            Double hitTestRadius = (double)(this.chart.plotRenderEngine.getDimensionSize(bubbleSize.floatValue() / 2) + chart.getTooltip_2().getThreshold());
            Path hitTestPath = new Path();
            hitTestPath.addCircle(rx, ry, hitTestRadius.floatValue(), Path.Direction.CW);
            RectF bounds = new RectF();
            hitTestPath.computeBounds(bounds, true);
            // The info is anchored at (xMin, yMax), and its region is the hit circle's bounds
            // rounded to whole pixels.
            FlexChartHitTestInfo info = new FlexChartHitTestInfo(chart, new PointF(xMin, yMax));
            info.region = new Rect(Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.right), Math.round(bounds.bottom));
            info.chartElement = ChartElement.SeriesPoint;

            // The element stores half the bubble size, which the render modes draw and use as the
            // cap for the animated size.
            BubblePlottedElement bubbleElement = new BubblePlottedElement(rx, ry, series, i, bubbleSize.floatValue()/2.0f, xValue, yValue);
            getDataPoint(bubbleElement, bubbleValue);
            this.elementsToPlot.add(bubbleElement);
            // The data point for the stored element gets the bubble's centre and the enlarged hit
            // circle, so touch tests use that circle.
            ChartDataPoint dataPoint = getDataPoint(this.elementsToPlot.get(this.elementsToPlot.size() - 1), bubbleValue);
            dataPoint.x = rx.doubleValue();
            dataPoint.y = ry.doubleValue();
            dataPoint.path = hitTestPath;
            info.dataPoint = dataPoint;
            chart.getPlotElementHitTestInfoCollection().add(info);
        }
    }
}
