/*
 * Plots candlestick and high-low-open-close series for a FlexChart. adjustLimits widens the y
 * range by each point's low, open and close. plotSeries turns each item into a pixel rectangle, a
 * hit-test region and a FinancePlottedElement. The render methods turn those elements into pooled
 * FinanceElementToDraw records, which draw() paints and then returns to the pool. Load animations
 * grow each symbol about its pixel center, either all at once, series after series, or point after
 * point, measured against maxHeight, the largest symbol span found while plotting. Listeners and
 * draw() take turns through animatorHasDrawn, and renderSymbol adds nothing until plotSeries has
 * created the pool.
 */
package com.norronex.xuni.flexchart.plotter;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.pooling.ObjectPool;
import com.norronex.xuni.core.util.RectUtil;
import com.norronex.xuni.core.util.ReflectionUtil;
import com.norronex.xuni.flexchart.ChartAxis;
import com.norronex.xuni.flexchart.ChartDataPoint;
import com.norronex.xuni.flexchart.ChartPlotElementEventArgs;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartSeriesVisibilityType;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.DataInfo;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.plotter.elements.FinancePlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.draw.FinanceElementToDraw;
import com.norronex.xuni.flexchart.plotter.elements.draw.pooling.FinanceElementToDrawPoolObjectFactory;
import com.norronex.xuni.flexchart.plotter.elements.grouped.GroupedFinancePlottedElements;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinancePlotter extends BasePlotter<FinanceElementToDraw, FinancePlottedElement> {

    /**
     * Stroke width used for lines and borders when the series' actual border width is not
     * positive.
     */
    private final float defaultThickness = 2f;
    /**
     * Largest pixel span of any symbol rectangle built in plotSeries: its height, or its width
     * when inverted. It only grows during plotting and is the end value of the all-at-once load
     * animation and the value handed to every animation group.
     */
    private float maxHeight = 0;

    //构造
    public FinancePlotter(FlexChart chart) {
        super(chart);
    }

    //回收对象实例的方法
    @Override
    public void recycle() {
        super.recycle();
        // Reset so the next plotting pass measures spans from zero instead of carrying a stale
        // span into the next load animation.
        maxHeight = 0;
    }

    @Override
    public void seriesSelectionChanged() {
        // Selection only changes the border color and width, which DefaultFinanceRender picks at
        // draw time, so repainting the plot view is enough and no re-plot is needed.
        chart.plotAreaView.invalidate();
    }


    @Override
    protected void onLoadBySeriesRender() {
        // len counts every series in the chart, hidden ones included; it bounds the grouping loop
        // and divides the load duration.
        List<ChartSeries> seriesCollection = chart.getSeries();
        int len = seriesCollection.size();

        if (len > 0) {

            List<GroupedFinancePlottedElements> groupedElementsToPlot = new ArrayList<GroupedFinancePlottedElements>();

            for (int i = 0; i < len; i++) {
                // Each group collects the elements of one series index. A series with no plotted
                // elements gets no group, but it still counts in len, so with 3 series of which 1
                // is hidden, each of the 2 groups runs for a third of the duration.
                GroupedFinancePlottedElements groupedFinanceElement = new GroupedFinancePlottedElements(this.maxHeight);
                for (FinancePlottedElement elementToPlot : this.elementsToPlot) {
                    if (elementToPlot.seriesIndex == i)
                        groupedFinanceElement.elementsToPlot.add(elementToPlot);
                }
                if (groupedFinanceElement.elementsToPlot.size() > 0)
                    groupedElementsToPlot.add(groupedFinanceElement);
            }

            //init and start animation
            long loadStartDelay = chart.getLoadAnimation().getStartDelay();
            // Example: a 900 ms load over 3 series gives 300 ms per group, so the groups start at
            // the load delay, then 300 ms and 600 ms later, and play one after another.
            long individualAnimationDuration = Math.round(chart.getLoadAnimation().getDuration() / len);

            long startDelay = loadStartDelay;
            for (GroupedFinancePlottedElements groupedFinanceElement : groupedElementsToPlot) {
                groupedFinanceElement.initAnimator(chart.getLoadAnimation().getInterpolator(), individualAnimationDuration, startDelay);
                startDelay += individualAnimationDuration;

            }

            // Driver animator whose own value is never read. It spans the whole load plus padding
            // so that its updates keep rebuilding frames while the group animators advance each
            // group's valueAnimatorValue.
            ValueAnimator va = ValueAnimator.ofFloat(0, 1);
            va.setStartDelay(loadStartDelay);
            va.setDuration(chart.getLoadAnimation().getDuration() + FlexChart.ANIMATION_BY_SERIES_OR_POINT_PADDING);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                int high, low, open, close;
                float difference;
                float middle, middleAfter, middleDifference;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Rebuilds the draw list only after draw() has consumed the previous one and
                    // set the flag back to true, so a frame is never rebuilt while it is being
                    // painted.
                    if (animatorHasDrawn.compareAndSet(true, false)) {
                        elementsToDraw.clear();
                        for (GroupedFinancePlottedElements groupedFinanceElement : groupedElementsToPlot) {
                            for (FinancePlottedElement financeElementToPlot : groupedFinanceElement.elementsToPlot) {

                                // Fraction of the element's own pixel span that the group's
                                // animated length has reached; inverted charts use the width
                                // because the value axis is horizontal. Example: a group value of
                                // 30 over a 60 px tall candle gives 0.5.
                                difference = (groupedFinanceElement.valueAnimatorValue
                                        / ((float) (inverted ? financeElementToPlot.rect.width() : financeElementToPlot.rect.height())));
                                // Capped at 1 so a finished element stays at full size. A
                                // zero-span rect yields Infinity or NaN, both of which fail the
                                // test and become 1, so such a symbol is drawn in full at once.
                                difference = difference < 1 ? difference : 1;

                                // A fraction of 0 draws nothing. Between 0 and 1 the absolute
                                // pixel coordinates are scaled, which would pull the symbol toward
                                // the view origin, so the steps below shift it back to the rect's
                                // center.
                                if (difference < 1 && difference > 0) {
                                    high = Math.round(financeElementToPlot.high * difference);
                                    low = Math.round(financeElementToPlot.low * difference);
                                    open = Math.round(financeElementToPlot.open * difference);
                                    close = Math.round(financeElementToPlot.close * difference);
                                    middle = 0;
                                    middleAfter = 0;
                                    // Both branches find the symbol's pixel center along the value
                                    // axis and the center of the scaled high–low span, using
                                    // integer halves.
                                    if (inverted) {
                                        middle = financeElementToPlot.rect.right - financeElementToPlot.rect.width() / 2;
                                        middleAfter = high + (low - high) / 2;
                                    } else {
                                        middle = financeElementToPlot.rect.top + financeElementToPlot.rect.height() / 2;
                                        middleAfter = high + (low - high) / 2;
                                    }
                                    // Example: rect top 100 and height 60 with high 100 and low
                                    // 160 at a fraction of 0.5 scale to 50 and 80. The scaled
                                    // center is 65 and the real center is 130, so the shift of 65
                                    // gives high 115 and low 145, a 30 px span centered at 130.
                                    middleDifference = middle - middleAfter;
                                    high = Math.round(high + middleDifference);
                                    low = Math.round(low + middleDifference);
                                    open = Math.round(open + middleDifference);
                                    close = Math.round(close + middleDifference);
                                    // Only the value coordinates are scaled; x and width stay
                                    // final, so the symbol grows lengthwise from its center.
                                    renderSymbol(financeElementToPlot, financeElementToPlot.x, high, low, open, close, financeElementToPlot.width, financeElementToPlot.series);
                                } else if (difference == 1)
                                    renderSymbol(financeElementToPlot, financeElementToPlot.x, financeElementToPlot.high, financeElementToPlot.low, financeElementToPlot.open, financeElementToPlot.close, financeElementToPlot.width, financeElementToPlot.series);
                            }
                        }
                    }
                }
            });

            for (GroupedFinancePlottedElements groupedFinanceElement : groupedElementsToPlot) {
                chart.getValueAnimators().add(groupedFinanceElement.valueAnimator);
            }
            chart.getValueAnimators().add(va);
        }
    }

    @Override
    protected void onLoadByPointRender() {
        // Groups by seriesElementIndex, so each group holds the same point index from every
        // series. SparseArray keeps its keys in ascending order, so valueAt(i) walks the points in
        // index order.
        SparseArray<GroupedFinancePlottedElements> groupedElementsToPlot = new SparseArray<GroupedFinancePlottedElements>();
        for (FinancePlottedElement elementToPlot : this.elementsToPlot) {
            if (groupedElementsToPlot.get(elementToPlot.seriesElementIndex) == null) {
                groupedElementsToPlot.append(elementToPlot.seriesElementIndex, new GroupedFinancePlottedElements(this.maxHeight));
            }
            groupedElementsToPlot.get(elementToPlot.seriesElementIndex).elementsToPlot.add(elementToPlot);
        }

        final int size = groupedElementsToPlot.size();

        if (size > 0) {

            //init and start animation
            long duration = chart.getLoadAnimation().getDuration();
            // Each point group animates for a quarter of the load duration. The stagger spreads
            // the starts so that the last group ends near the total. Example: 1000 ms and 5 groups
            // give 250 ms each, starting at 0, 187, 374, 561 and 748 ms; the last ends at 998 ms.
            long individualAnimationDuration = Math.round(duration / 4);
            // a single group has no following groups to delay
            long individualAnimationStartDelay = groupedElementsToPlot.size() > 1
                    ? (duration - individualAnimationDuration) / (groupedElementsToPlot.size() - 1) : 0;

            // The first group starts immediately, and each later group starts one stagger after
            // the previous one.
            long startDelay = 0;
            for (int i = 0; i < size; i++) {
                GroupedFinancePlottedElements groupedFinanceElement = groupedElementsToPlot.valueAt(i);
                groupedFinanceElement.initAnimator(chart.getLoadAnimation().getInterpolator(), individualAnimationDuration, startDelay);
                startDelay += individualAnimationStartDelay;

            }

            // Driver animator as in the by-series load. It carries no start delay of its own and
            // runs for the full duration plus padding, so it covers every staggered group.
            ValueAnimator va = ValueAnimator.ofFloat(0, 1);
            va.setDuration(chart.getLoadAnimation().getDuration() + FlexChart.ANIMATION_BY_SERIES_OR_POINT_PADDING);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                int high, low, open, close;
                float difference;
                float middle, middleAfter, middleDifference;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Same draw handshake and the same center-preserving growth as in the
                    // by-series listener, but read per point group.
                    if (animatorHasDrawn.compareAndSet(true, false)) {
                        elementsToDraw.clear();
                        for (int i = 0; i < size; i++) {
                            GroupedFinancePlottedElements groupedFinanceElement = groupedElementsToPlot.valueAt(i);

                            for (FinancePlottedElement financeElementToPlot : groupedFinanceElement.elementsToPlot) {
                                // Each element follows its point group's animated length, so every
                                // series' symbol at one index grows together.
                                difference = (groupedFinanceElement.valueAnimatorValue
                                        / ((float) (inverted ? financeElementToPlot.rect.width() : financeElementToPlot.rect.height())));
                                difference = difference < 1 ? difference : 1;

                                if (difference < 1 && difference > 0) {
                                    high = Math.round(financeElementToPlot.high * difference);
                                    low = Math.round(financeElementToPlot.low * difference);
                                    open = Math.round(financeElementToPlot.open * difference);
                                    close = Math.round(financeElementToPlot.close * difference);
                                    middle = 0;
                                    middleAfter = 0;
                                    if (inverted) {
                                        middle = financeElementToPlot.rect.right - financeElementToPlot.rect.width() / 2;
                                        middleAfter = high + (low - high) / 2;
                                    } else {
                                        middle = financeElementToPlot.rect.top + financeElementToPlot.rect.height() / 2;
                                        middleAfter = high + (low - high) / 2;
                                    }
                                    middleDifference = middle - middleAfter;
                                    high = Math.round(high + middleDifference);
                                    low = Math.round(low + middleDifference);
                                    open = Math.round(open + middleDifference);
                                    close = Math.round(close + middleDifference);
                                    renderSymbol(financeElementToPlot, financeElementToPlot.x, high, low, open, close, financeElementToPlot.width, financeElementToPlot.series);
                                } else if (difference == 1)
                                    renderSymbol(financeElementToPlot, financeElementToPlot.x, financeElementToPlot.high, financeElementToPlot.low, financeElementToPlot.open, financeElementToPlot.close, financeElementToPlot.width, financeElementToPlot.series);
                            }
                        }
                    }
                }
            });

            for (int i = 0; i < size; i++) {
                chart.getValueAnimators().add(groupedElementsToPlot.valueAt(i).valueAnimator);
            }
            chart.getValueAnimators().add(va);
        }
    }


    @Override
    protected void onLoadAllRender() {
        // A single animator runs from 0 to maxHeight pixels and every element grows at the same
        // pixel rate. Example: with maxHeight 200, a 50 px candle is at full size once the value
        // passes 50, while the tallest finishes last.
        ValueAnimator va = ValueAnimator.ofFloat(0, this.maxHeight);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int high, low, open, close;
            float difference;
            float middle, middleAfter, middleDifference;
            Float value;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animatorHasDrawn.compareAndSet(true, false)) {
                    elementsToDraw.clear();
                    // The animated value is a boxed Float in pixels, because the animator was
                    // built with ofFloat.
                    value = (Float) animation.getAnimatedValue();
                    for (FinancePlottedElement financeElementToPlot : elementsToPlot) {

                        difference = (((float) value) / ((float) (inverted ? financeElementToPlot.rect.width() : financeElementToPlot.rect.height())));
                        difference = difference < 1 ? difference : 1;

                        if (difference < 1 && difference > 0) {
                            high = Math.round(financeElementToPlot.high * difference);
                            low = Math.round(financeElementToPlot.low * difference);
                            open = Math.round(financeElementToPlot.open * difference);
                            close = Math.round(financeElementToPlot.close * difference);
                            // Centers come from left plus half the width here, which gives the
                            // same point as right minus half the width up to integer rounding.
                            if (inverted) {
                                middle = financeElementToPlot.rect.left + financeElementToPlot.rect.width() / 2;
                                middleAfter = high + (low - high) / 2;
                            } else {
                                middle = financeElementToPlot.rect.top + financeElementToPlot.rect.height() / 2;
                                middleAfter = high + (low - high) / 2;
                            }
                            middleDifference = middle - middleAfter;
                            high = Math.round(high + middleDifference);
                            low = Math.round(low + middleDifference);
                            open = Math.round(open + middleDifference);
                            close = Math.round(close + middleDifference);
                            renderSymbol(financeElementToPlot, financeElementToPlot.x, high, low, open, close, financeElementToPlot.width, financeElementToPlot.series);
                        } else if (difference == 1)
                            renderSymbol(financeElementToPlot, financeElementToPlot.x, financeElementToPlot.high, financeElementToPlot.low, financeElementToPlot.open, financeElementToPlot.close, financeElementToPlot.width, financeElementToPlot.series);

                    }
                }
            }
        });
        chart.getValueAnimators().add(va);
    }

    @Override
    protected void onNonAnimationRender() {
        // Draws every element at its final pixel values with no animation and no draw handshake.
        elementsToDraw.clear();
        for (FinancePlottedElement financeElementToPlot : elementsToPlot) {
            renderSymbol(financeElementToPlot, financeElementToPlot.x, financeElementToPlot.high, financeElementToPlot.low, financeElementToPlot.open, financeElementToPlot.close, financeElementToPlot.width, financeElementToPlot.series);
            // For the Xamarin binding, each element also raises the plot-element-loading event
            // with JSON hit-test info anchored at its rect's top-left. The inherited info field is
            // overwritten for each element.
            if (chart.isXamarinImplementation()) {
                info = new FlexChartHitTestInfo(chart, this.getDataPoint(financeElementToPlot, financeElementToPlot.high, financeElementToPlot.low, financeElementToPlot.open, financeElementToPlot.close), new PointF(financeElementToPlot.rect.left, financeElementToPlot.rect.top));
                chart.onPlotElementLoading(info.toXamarinJSON());
            }
        }
    }


    @Override
    protected void onUpdateRender() {
        // Update animation: the listener renders each element from its valueAnimated fields
        // instead of its final values, after the same draw handshake.
        super.onUpdateRender(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animatorHasDrawn.compareAndSet(true, false)) {
                    elementsToDraw.clear();
                    for (FinancePlottedElement e : elementsToPlot) {
                        // Elements whose animated high and low are equal, a zero-length span, are
                        // skipped; equals compares the boxed values.
                        if (!e.valueAnimatedHigh.equals(e.valueAnimatedLow))
                            renderSymbol(e, e.valueAnimatedX, e.valueAnimatedHigh, e.valueAnimatedLow, e.valueAnimatedOpen, e.valueAnimatedClose, e.valueAnimatedWidth, e.series);
                    }
                }
            }
        });
    }

    @Override
    public RectF adjustLimits(DataInfo dataInfo, ChartAxis axis) {
        // Kept for plotSeries, which falls back to these x values for a series that has none, so
        // this method must run before plotting.
        this.dataInfo = dataInfo;
        // Starts from the data's own extents; only the y extent is widened below.
        Double xmin = dataInfo.getMinX();
        Double ymin = dataInfo.getMinY();
        Double xmax = dataInfo.getMaxX();
        Double ymax = dataInfo.getMaxY();

        //update min and max value
        List<ChartSeries> seriesCollection = chart.getSeries();
        int size = seriesCollection.size();

        ChartSeries s;
        String bindingLow, bindingOpen, bindingClose;
        Double[] yValues;
        for (int i = 0; i < size; i++) {
            s = seriesCollection.get(i);
            // Hidden series do not affect the range.
            if (!ChartSeriesVisibilityType.canPlot(s.getSeriesVisibility()))
                continue;

            // Bindings 1 to 3 are read as low, open and close, matching the reads in plotSeries,
            // where values 0 are the highs.
            bindingLow = s.getBinding(1);
            bindingOpen = s.getBinding(2);
            bindingClose = s.getBinding(3);

            List<? extends Object> items = null;
            // The series' own non-empty items source wins; otherwise the chart's collection view
            // items are scanned.
            if (s.getItemsSource() != null && s.getItemsSource().size() > 0) {
                items = s.getItemsSource();
            } else if (chart.getCollectionView() != null && chart.getCollectionView().getItems() != null) {
                items = chart.getCollectionView().getItems();
            }


            if (items != null) {
                for (Object item : items) {
                    if (item == null) continue;
                    // As in plotSeries, a point missing its low, open or close is skipped.
                    Object l = ReflectionUtil.invokeGetterMethod(item, bindingLow), o = ReflectionUtil.invokeGetterMethod(item, bindingOpen),
                            c = ReflectionUtil.invokeGetterMethod(item, bindingClose);
                    if (l == null || o == null || c == null) continue;

                    // Values are parsed from toString, so any numeric type or numeric string
                    // works, while a non-numeric string throws NumberFormatException.
                    yValues = new Double[3];
                    yValues[0] = Double.parseDouble(l.toString());
                    yValues[1] = Double.parseDouble(o.toString());
                    yValues[2] = Double.parseDouble(c.toString());

                    // Example: a data range of 10 to 50 with a point whose low is 5 and close is
                    // 55 widens the range to 5 to 55.
                    for (Double value : yValues) {
                        if (value == null) continue;
                        if (ymin == null || value < ymin) {
                            ymin = value;
                        }

                        if (ymax == null || value > ymax) {
                            ymax = value;
                        }
                    }
                }
            }
        }


        RectF result;
        // If any bound is missing, an empty RectF is returned. Otherwise x is padded by half a
        // unit on each side so the outer symbols' half widths fit; for example, x from 0 to 9
        // becomes -0.5 to 9.5.
        if (xmin != null && ymin != null && xmax != null && ymax != null) {
            result = new RectF(xmin.floatValue() - 0.5f, ymin.floatValue(), xmax.floatValue() + 0.5f, ymax.floatValue());
        } else {
            result = new RectF();
        }

        return result;
    }

    @Override
    public void plotSeriesCollection(List<ChartSeries> seriesCollection) {
        // Each pass rebuilds the element list from scratch before the series are plotted.
        elementsToPlot.clear();
        int len = seriesCollection.size();
        int realLen = getRealLen(seriesCollection);
        // i walks every series while index counts only plottable ones, so hidden series leave no
        // slot. Example: with series 1 of 3 hidden, series 0 and 2 plot as indexes 0 and 1 out of
        // realLen.
        for (int i = 0, index = 0; i < len; i++) {
            ChartSeries s = seriesCollection.get(i);
            if (ChartSeriesVisibilityType.canPlot(s.getSeriesVisibility())) {
                this.plotSeries(s, index, realLen, chart.getChartType());
                index += 1;
            }
        }
    }

    @Override
    public void plotSeries(ChartSeries series, double iser, double nser, ChartType chartType) {
        //init objectpool
        if (elementsToDrawPool == null) {
            // The pool is created once, on the first plotted series, with a size the chart chooses
            // for this plotter.
            elementsToDrawPool = new ObjectPool<FinanceElementToDraw>(new FinanceElementToDrawPoolObjectFactory(), chart.getElementToDrawObjectPoolCount(this));
        }

        //get cw and w
        double cw;
        // cw is the fraction of one x unit that a point's symbols may occupy.
        if (series.getChartType() == ChartType.CANDLE) {
            cw = this.chart.Options.getCandleWidth();
        } else {
            cw = 0.70f;
        }
        // Each plotted series gets an equal share w of that width.
        double w = cw / nser;

        //get high and x values
        List<Object> yValues = series.getValues(0); //high
        List<Object> xValues = series.getValues(1); //x
        // A series without high values plots nothing.
        if (yValues == null || yValues.size() == 0)
            return;

        // Without its own x values, the series uses the data's shared x values.
        if (xValues == null || xValues.size() == 0) {
            xValues = this.dataInfo.getXvals();
        }

        int len = yValues.size();
        // Points are plotted only as far as both lists reach; with no x values at all, an empty
        // list makes the x position fall back to the index.
        if (xValues != null && xValues.size() != 0) {
            len = Math.min(len, xValues.size());
        } else {
            xValues = new ArrayList<Object>();
        }

        List<? extends Object> items;
        // Items are indexed by the same i as the value lists, so they must line up with them.
        if (series.getItemsSource() != null && series.getItemsSource().size() > 0)
            items = series.getItemsSource();
        else
            items = series.getChart().getCollectionView().getItems();

        ChartAxis axisX, axisY;
        // Inverted charts swap the axes, so the value axis runs horizontally.
        if (this.inverted) {
            axisX = this.axisY;
            axisY = this.axisX;
        } else {
            axisX = this.axisX;
            axisY = this.axisY;
        }

        //convert to _rect point
        // Widths are in axis units: one unit, or one day on a date axis.
        double unit = 2 * axisX.getHalfUnit();
        // Converts the start and end of this series' slot to pixels; only their difference w1 is
        // used below, so each symbol is centered on its point's x. Example: cw 0.7 and 2 series
        // give a slot 0.35 units wide.
        double x0 = axisX.convert((-0.5f * cw + iser * w) * unit);
        double x1 = axisX.convert((-0.5f * cw + (0.0f + iser + 1.0f) * w) * unit);

        double w1 = x1 - x0; // pixel size of chart bar width

        Object item, yv, o, l, c;
        Double xv, yh, yll, yo, yc;//in pixels
        //convert to pixels
        for (int i = 0; i < len; i++) {
            item = items.get(i);

            yv = yValues.get(i);
            l = ReflectionUtil.invokeGetterMethod(item, series.getBinding(1));
            o = ReflectionUtil.invokeGetterMethod(item, series.getBinding(2));
            c = ReflectionUtil.invokeGetterMethod(item, series.getBinding(3));
            // A point missing any of its four values is skipped and leaves no element.
            if (yv == null || l == null || o == null || c == null)
                continue;

            // The high value must be a Number, since it is cast rather than parsed, while low,
            // open and close are parsed from strings.
            double hv = ((Number) yv).doubleValue();
            double ll = Double.parseDouble(l.toString());
            double oo = Double.parseDouble(o.toString());
            double cc = Double.parseDouble(c.toString());

            // The pixel x comes from the point's x value, or from the item index i when there are
            // no x values (text X values). Skipped items still use up their index.
            xv = axisX.convert(xValues.size() > i ? ((Number) xValues.get(i)).doubleValue() : (double) i);
            // All four values become pixel positions on the value axis.
            yh = axisY.convert(hv);
            yll = axisY.convert(ll);
            yo = axisY.convert(oo);
            yc = axisY.convert(cc);

            Rect _rect = new Rect();
            PointF dataPoint = new PointF();
            if (this.inverted) {
                // Inverted rect: it spans horizontally from the low pixel to the high pixel, and
                // vertically by the symbol width around xv.
                _rect = new Rect(yll.intValue(), (int) (xv - w1 / 2), yh.intValue(), (int) (xv + w1 / 2));
                // The span is measured before normalization, and maxHeight keeps only the largest.
                if (_rect.width() > this.maxHeight) {
                    this.maxHeight = _rect.width();
                }

                // The data point is anchored at the high end of the symbol: right-center when
                // inverted, top-center otherwise.
                dataPoint.x = _rect.right;
                dataPoint.y = _rect.centerY();
            } else {
                // The rect spans from the high pixel at the top to the low pixel at the bottom.
                // Example: xv 100 and w1 20 give left 90 and right 110.
                _rect = new Rect((int) (xv - w1 / 2), yh.intValue(), (int) (xv + w1 / 2), yll.intValue());
                if (_rect.height() > this.maxHeight) {
                    this.maxHeight = _rect.height();
                }

                dataPoint.x = _rect.centerX();
                dataPoint.y = _rect.top;
            }


            // 新建 HitTestInfo
            RectUtil.normalizeRect(_rect);
            // The hit info is anchored at the symbol's left edge and its high pixel.
            FlexChartHitTestInfo info = new FlexChartHitTestInfo(this.chart, new PointF((float) (xv - w1 / 2), yh.intValue()));
            info.originalRegion = _rect;
            float threshhold = chart.getTooltip_2().getThreshold();
            // The hit region is the symbol rect grown by the tooltip threshold on every side.
            // Example: rect 10,20,30,80 with threshold 5 becomes 5,15,35,85.
            Rect hitRegion = new Rect(_rect);
            hitRegion.left -= threshhold;
            hitRegion.top -= threshhold;
            hitRegion.right += threshhold;
            hitRegion.bottom += threshhold;
            info.chartElement = ChartElement.SeriesPoint;
            info.region = hitRegion;

            chart.getPlotElementHitTestInfoCollection().add(info);

            Serializable xValue;
            // The x value for labels and data points comes from the axis labels when one exists at
            // this index, then from the point's x value, otherwise 0.
            if (axisX.getLabels() != null && axisX.getLabels().size() > i) {
                xValue = (Serializable) axisX.getLabels().get(i);
            } else if (xValues.size() > i) {
                xValue = xValues.get(i).toString();
            } else {
                xValue = 0;
            }

            // The element stores pixel x, width, high, low, open and close for drawing, plus the
            // label x value and the raw high as its y value.
            FinancePlottedElement plottedElement = new FinancePlottedElement(series, i, (int) Math.round(xv), (int) Math.round(w1), yh.intValue(), yll.intValue(), yo.intValue(), yc.intValue(), xValue, ((Number) yValues.get(i)).doubleValue(), _rect, this.inverted);
            this.getDataPoint(plottedElement, Double.valueOf(((Number) yValues.get(i)).doubleValue()), Double.valueOf(ll), Double.valueOf(oo), Double.valueOf(cc));
            this.elementsToPlot.add(plottedElement);


            // The data point of the element just added gets the pixel anchor and is attached to
            // the hit info.
            ChartDataPoint dp = this.getDataPoint(elementsToPlot.get(elementsToPlot.size() - 1), Double.valueOf(((Number) yValues.get(i)).doubleValue()), Double.valueOf(ll), Double.valueOf(oo), Double.valueOf(cc));
            info.dataPoint = dp;
            dp.x = (double) dataPoint.x;
            dp.y = (double) dataPoint.y;

        }
    }


    @Override
    public void draw() {
        super.draw();
        // Each record is drawn and then returned to the pool; the list itself is cleared by the
        // next render.
        for (FinanceElementToDraw elementToDraw : elementsToDraw) {
            this.drawSymbol(elementToDraw.x, elementToDraw.h, elementToDraw.l, elementToDraw.o, elementToDraw.c, elementToDraw.w, elementToDraw.elementToPlot.series, elementToDraw);
            elementsToDrawPool.freeObject(elementToDraw);
        }
        // Re-arms the flag so the next animation update may rebuild the draw list.
        animatorHasDrawn.getAndSet(true);
    }


    private void renderSymbol(FinancePlottedElement elementToPlot, int x, int h, int l, int o, int c, int w, ChartSeries series) {
        // The pool is null until plotSeries runs, and then nothing is queued.
        if (elementsToDrawPool != null) {
            FinanceElementToDraw elementToDraw = elementsToDrawPool.newObject();
            elementToDraw.elementToPlot = elementToPlot;
            elementToDraw.x = x;
            elementToDraw.h = h;
            elementToDraw.l = l;
            elementToDraw.o = o;
            elementToDraw.c = c;
            elementToDraw.w = w;
            elementsToDraw.add(elementToDraw);
        }
    }

    /**
     * Culls by the element's final rect rather than by the animated coordinates, then draws
     * through the default or a custom renderer.
     */
    private void drawSymbol(int x, int h, int l, int o, int c, int w, ChartSeries series, FinanceElementToDraw elementToDraw) {
        Rect rect = elementToDraw.elementToPlot.rect;

        int left = rect.left;
        int right = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;

        //In the boundary
        if (((right < leftBoundary) || (left > rightBoundary))) {
            return;
        }

        // Together with the horizontal test, a symbol is skipped only when its rect lies wholly
        // outside the plot bounds; partly visible symbols are drawn in full.
        if ((top > bottomBoundary) || (bottom < topBoundary)) {
            return;
        }

        // The default renderer captures the current, possibly animated, pixel values.
        IFunction defaultRender = new DefaultFinanceRender(x, h, l, o, c, w, elementToDraw, series);

        // With custom plot elements, the data point is moved to the pixel x and high before the
        // loading event, and the default drawing runs unless a handler cancels it.
        if (useCustomPlotElement()) {
            ChartDataPoint p = elementToDraw.elementToPlot.dataPoint;
            p.x = (double) x;
            p.y = (double) h;
            ChartPlotElementEventArgs eventArgs = new ChartPlotElementEventArgs(this.chart.plotRenderEngine, p, defaultRender);
            chart.onPlotElementLoading(eventArgs);
            if (!eventArgs.isCancel)
                defaultRender.execute();
        } else
            defaultRender.execute();

    }

    @Override
    public void drawDataLabel() {
        // Labels are drawn for the records of the current frame.
        for (int i = 0; i < elementsToDraw.size(); i++) {
            FinanceElementToDraw elementToDraw = elementsToDraw.get(i);
            PlottedElement elementToPlot = elementToDraw.elementToPlot;
            FinancePlottedElement element = (FinancePlottedElement) elementToPlot;
            // Each label is centered at the symbol's x and its open pixel.
            PointF centerPoint = new PointF(elementToDraw.x, elementToDraw.o);
            this.chart.renderDataLabel.execute(chart, chart.dataLabel, chart.getChartType(), element.series,
                    element.seriesElementIndex, element.xValue, element.yValue, element.rect, (float) element.high, (float) element.low,
                    (float) element.open, (float) element.close, centerPoint, chart.renderEngine);
        }
    }


    /**
     * Draws one candle or HLOC symbol from pixel values, using colors fixed when it is
     * constructed.
     */
    class DefaultFinanceRender extends BasePlotter<FinanceElementToDraw, FinancePlottedElement>.DefaultPlotElementRender {

        private int x, h, l, o, c, w;
        private FinanceElementToDraw elementToDraw;
        /**
         * Fill used for falling candle bodies when no explicit fill is set.
         */
        private int defaultFillColor;

        public DefaultFinanceRender(int x, int h, int l, int o, int c, int w, FinanceElementToDraw elementToDraw, ChartSeries series) {
            this.x = x;
            this.h = h;
            this.l = l;
            this.o = o;
            this.c = c;
            this.w = w;
            this.elementToDraw = elementToDraw;

            // Selection state of this point decides the border color and width.
            boolean isSelected = FinancePlotter.this.isSelected(chart.getSelectedSeriesElementIndex(), elementToDraw.elementToPlot.seriesElementIndex, series);
            this.borderColor = series.getActualSymbolBorderColor(isSelected);
            // A fill of 0 means no explicit fill: rising bodies stay hollow and falling ones use
            // the default fill.
            this.fillColor = 0;
            this.defaultFillColor = series.getDefaultOrPaletteFillColor();
            this.borderWidth = series.getActualSymbolBorderWidth(isSelected);
        }

        @Override
        public Object execute(Object... args) {
            super.parseArguments(args);

            // Example: a border width of 0 draws with a 2 px stroke, and a width of 3 draws with 3
            // px.
            chart.plotRenderEngine.setStrokeWidth(this.borderWidth > 0 ? borderWidth : defaultThickness);
            chart.plotRenderEngine.setFill(this.borderColor);

            // A reversed y axis flips which body end each wick meets and which bodies count as
            // rising.
            boolean isAxisYReversed = chart.getAxisY().isReversed();
            if (inverted) {
                if (this.elementToDraw.elementToPlot.series.getChartType() == ChartType.CANDLE) {
                    // Inverted wicks run horizontally, from high and from low to the nearer body
                    // edge.
                    chart.plotRenderEngine.drawLine(h, x, ((o > c) == isAxisYReversed) ? c : o, x);
                    chart.plotRenderEngine.drawLine(l, x, ((o > c) == isAxisYReversed) ? o : c, x);

                    // In inverted charts values grow to the right, so a close pixel beyond the
                    // open is rising.
                    boolean isRising = c > o;
                    if (isRising != chart.getAxisY().isReversed()) {
                        chart.plotRenderEngine.setFill(borderColor);
                        chart.plotRenderEngine.drawRectEmpty(o, x - w / 2, c - o, w);
                        if (fillColor != 0) {
                            chart.plotRenderEngine.setFill(fillColor);
                            chart.plotRenderEngine.drawRect(o, x - w / 2, c - o, w);
                        }
                    } else {
                        // Falling body: filled first, then outlined so the border stays on top.
                        chart.plotRenderEngine.setFill(fillColor == 0 ? defaultFillColor : fillColor);
                        chart.plotRenderEngine.drawRect(c, x - w / 2, o - c, w);
                        chart.plotRenderEngine.setFill(this.borderColor);
                        chart.plotRenderEngine.drawRectEmpty(c, x - w / 2, o - c, w);
                    }
                } else if (this.elementToDraw.elementToPlot.series.getChartType() == ChartType.HLOC) {
                    // Inverted HLOC: a horizontal low–high line, with the open tick above and the
                    // close tick below the center.
                    chart.plotRenderEngine.drawLine(l, x, h, x);
                    chart.plotRenderEngine.drawLine(o, x - w / 4, o, x);
                    chart.plotRenderEngine.drawLine(c, x + w / 4, c, x);
                }
            } else {
                if (this.elementToDraw.elementToPlot.series.getChartType() == ChartType.CANDLE) {
                    // The high wick ends at the body's upper edge and the low wick at its lower
                    // edge; on a reversed axis the ends swap.
                    chart.plotRenderEngine.drawLine(x, h, x, ((o > c) == isAxisYReversed) ? o : c);
                    chart.plotRenderEngine.drawLine(x, l, x, ((o > c) == isAxisYReversed) ? c : o);

                    // pixel y grows downwards, so a close at or above the open is rising
                    boolean isRising = c <= o;
                    // Example: x 100, w 20, open 150, close 120 on a normal axis is rising, so a
                    // hollow body is drawn at left 90, top 120, 20 wide and 30 tall.
                    if (isRising != chart.getAxisY().isReversed()) {
                        chart.plotRenderEngine.setFill(borderColor);
                        chart.plotRenderEngine.drawRectEmpty(x - w / 2, c, w, o - c);
                        if (fillColor != 0) {
                            chart.plotRenderEngine.setFill(fillColor);
                            chart.plotRenderEngine.drawRect(x - w / 2, c, w, o - c);
                        }
                    } else {
                        // Falling body: its top is the open pixel, filled, then outlined.
                        chart.plotRenderEngine.setFill(fillColor == 0 ? defaultFillColor : fillColor);
                        chart.plotRenderEngine.drawRect(x - w / 2, o, w, c - o);
                        chart.plotRenderEngine.setFill(this.borderColor);
                        chart.plotRenderEngine.drawRectEmpty(x - w / 2, o, w, c - o);
                    }
                } else if (this.elementToDraw.elementToPlot.series.getChartType() == ChartType.HLOC) {
                    // h + (l - h) is simply l, so this line runs from the high to the low pixel.
                    chart.plotRenderEngine.drawLine(x, h, x, h + (l - h));
                    // The open tick points left and the close tick points right, each a quarter of
                    // the width long.
                    chart.plotRenderEngine.drawLine(x - w / 4, o, x, o);
                    chart.plotRenderEngine.drawLine(x + w / 4, c, x, c);
                }
            }

            // Nothing is returned; the symbol is drawn directly on the plot render engine.
            return null;
        }

    }

}
