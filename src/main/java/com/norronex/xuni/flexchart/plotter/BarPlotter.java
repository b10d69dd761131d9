/*
 * Turns series values into bar or column rectangles, queues them for drawing, and renders them
 * with optional load or update animations. plotSeries and GenerateBarRect build one
 * BarPlottedElement per non-null point into elementsToPlot and register a hit-test region for
 * each. The render hooks then fill elementsToDraw with pooled BarElementToDraw entries, either at
 * full size or at a partial size driven by ValueAnimators. draw() consumes those entries, returns
 * them to the pool and sets animatorHasDrawn, which is what lets the next animator tick rebuild
 * the list. When inverted, the axes swap roles, so bars grow horizontally instead of vertically.
 */
package com.norronex.xuni.flexchart.plotter;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.core.pooling.ObjectPool;
import com.norronex.xuni.core.util.RectUtil;
import com.norronex.xuni.flexchart.ChartAxis;
import com.norronex.xuni.flexchart.ChartDataLabel;
import com.norronex.xuni.flexchart.ChartDataPoint;
import com.norronex.xuni.flexchart.ChartPlotElementEventArgs;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartSeriesVisibilityType;
import com.norronex.xuni.flexchart.ChartStackingType;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.DataInfo;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.plotter.elements.BarPlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.comparator.BySeriesAndPointIndexComparator;
import com.norronex.xuni.flexchart.plotter.elements.comparator.PlottedElementComparator;
import com.norronex.xuni.flexchart.plotter.elements.draw.BarElementToDraw;
import com.norronex.xuni.flexchart.plotter.elements.draw.pooling.BarElementToDrawPoolObjectFactory;
import com.norronex.xuni.flexchart.plotter.elements.grouped.GroupedBarPlottedElements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BarPlotter extends BasePlotter<BarElementToDraw, BarPlottedElement> {

    /**
     * While true, plotSeries works out a series' slot in its cluster by scanning the chart's
     * series; plotSeriesCollection clears it and passes the slot index and count itself, and
     * recycle sets it back to true.
     */
    private boolean renderUniqleSeries = true;

    public BarPlotter(FlexChart chart) {
        super(chart);
    }

    /**
     * Clears the state from one plotting pass so a reused plotter starts with no bars, no
     * animation extents and per-series slot counting.
     */
    @Override
    public void recycle() {
        super.recycle();
        maxHeight = 0;
        maxWidth = 0;
        barRect = null;
        isSelected = false;
        label = null;
        yValue = null;
        renderUniqleSeries = true;
    }

    /**
     * Largest clipped bar height and width in pixels seen while generating rectangles; the
     * load-all animation starts from whichever matches the orientation.
     */
    private float maxHeight = 0, maxWidth = 0;

    /**
     * Rectangle of the point being generated; each point gets a new Rect, which is handed to its
     * BarPlottedElement.
     */
    private Rect barRect;

    /**
     * Selection state of the element being drawn; draw() sets it before finishDrawBarColumn
     * because DefaultBarColumnRender reads it for border color, width and path effect.
     */
    private boolean isSelected;

    /**
     * Category label of the point being generated, taken from the axis labels or else from the x
     * value.
     */
    private String label;

    /**
     * Raw y value of the point being generated, read from the series values rather than from the
     * stacked or percentage value.
     */
    private Double yValue;

    /**
     * Series index that last triggered a re-sort, or -1 after the selection is cleared, so
     * selecting the same series again does not reorder or rebuild the bars.
     */
    private int lastSeriesIndex = -1;

    /**
     * Reorders and redraws only when the selected series actually changes. indexOf yields -1 for a
     * selection that is not in the series list, and that index is then sorted on like any other.
     * The plot view is invalidated in every case, including when the selection is cleared.
     */
    @Override
    public void seriesSelectionChanged() {
        if (this.chart.getSelection() != null) {
            int selectedSeriesIndex = this.chart.getSeries().indexOf(this.chart.getSelection());
            if (lastSeriesIndex != selectedSeriesIndex) {
                sortElements(selectedSeriesIndex);
                onNonAnimationRender();
                lastSeriesIndex = selectedSeriesIndex;
            }
        }else {
            lastSeriesIndex = -1;
        }
        this.chart.plotAreaView.invalidate();
    }

    /**
     * Reorders elementsToPlot so that draw order reflects the selected series index.
     */
    private void sortElements(int selectedSeriesIndex) {
        // Splits the list into non-selected and selected bars and appends the selected ones last,
        // so they are drawn over the others; each group keeps its previous relative order.
        if (this.chart.isXamarinImplementation()) {
            List<BarPlottedElement> selectedElementsToPlot = new ArrayList<BarPlottedElement>();
            List<BarPlottedElement> nonSelectedElementsToPlot = new ArrayList<BarPlottedElement>();
            for (BarPlottedElement elementToPlot : elementsToPlot) {
                if (elementToPlot.seriesIndex == selectedSeriesIndex) {
                    selectedElementsToPlot.add(elementToPlot);
                }
                else {
                    nonSelectedElementsToPlot.add(elementToPlot);
                }
            }
            elementsToPlot.clear();
            elementsToPlot.addAll(nonSelectedElementsToPlot);
            elementsToPlot.addAll(selectedElementsToPlot);
        } else {
            Collections.sort(elementsToPlot, new PlottedElementComparator(selectedSeriesIndex));
        }
    }

    @Override
    public RectF adjustLimits(DataInfo dataInfo, ChartAxis axis) {
        return super.adjustLimitsWithOrigin(dataInfo, axis, 0.5f);
    }

    /**
     * Plots only the series whose visibility allows plotting, numbering them without gaps. For
     * example, with A visible, B hidden and C visible, A gets slot 0 and C gets slot 1, so a
     * hidden series leaves no empty space in the cluster. Because slot 0 goes to the first plotted
     * series, it is also the call in plotSeries that resets the stacking sums.
     */
    @Override
    public void plotSeriesCollection(List<ChartSeries> seriesCollection) {
        generateBaseLine(axisX, axisY);

        renderUniqleSeries = false;
        int len = seriesCollection.size();

        int realLen = getRealLen(seriesCollection);

        int lenIndex = 0;
        for (int i = 0; i < len; i++) {
            ChartSeries series = seriesCollection.get(i);
            if (ChartSeriesVisibilityType.canPlot(series.getSeriesVisibility())) {
                this.plotSeries(series, lenIndex, realLen, chart.getChartType());
                lenIndex++;
            }
        }
    }

    /**
     * Animates series by series: the elements are grouped by seriesIndex, and each group grows in
     * turn over an equal share of the load duration. A master animator runs over the whole
     * duration plus padding, and on each tick it rebuilds the draw list from every group's current
     * animated length.
     */
    @Override
    protected void onLoadBySeriesRender() {
        //group 然后draw
        ObservableList<ChartSeries> seriesCollection = chart.getSeries();
        int len = seriesCollection.size();
        if (len > 0) {
            // Series indices that produce no elements get no group. They still count in len,
            // though, so the share each group receives stays the same.
            List<GroupedBarPlottedElements> groupedElementsToPlot = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                GroupedBarPlottedElements groupedBarElement = new GroupedBarPlottedElements(chart.getInnerPlotRect(), this.inverted);
                for (BarPlottedElement elementToPlot : this.elementsToPlot) {
                    if (elementToPlot.seriesIndex == i) {
                        groupedBarElement.elementsToPlot.add(elementToPlot);
                    }
                }
                if (groupedBarElement.elementsToPlot.size() > 0) {
                    groupedElementsToPlot.add(groupedBarElement);
                }
            }
            // The division is on longs, so it truncates before Math.round runs. For example, 1000
            // ms over 3 series gives 333 ms per group, and the groups start at delay, delay+333
            // and delay+666.
            final long individualAnimationDuration = Math.round(chart.getLoadAnimation().getDuration() / len);
            final long loadStartDelay = chart.getLoadAnimation().getStartDelay();
            long startDelay = loadStartDelay;

            for (GroupedBarPlottedElements groupedBarElement : groupedElementsToPlot) {
                groupedBarElement.initAnimator(chart.getLoadAnimation().getInterpolator(), individualAnimationDuration, startDelay);
                startDelay += individualAnimationDuration;
            }

            ValueAnimator va = ValueAnimator.ofFloat(0, 1);

            va.setStartDelay(loadStartDelay);
            va.setDuration(chart.getLoadAnimation().getDuration() + FlexChart.ANIMATION_BY_SERIES_OR_POINT_PADDING);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Rebuilds only when draw() has consumed the previous list and set the flag,
                    // so at most one rebuild happens per frame and a list is never rebuilt while
                    // it is being drawn.
                    if (animatorHasDrawn.compareAndSet(true, false)) {
                        elementsToDraw.clear();
                        for (GroupedBarPlottedElements groupedBarElement : groupedElementsToPlot) {
                            for (BarPlottedElement elementToPlot : groupedBarElement.elementsToPlot) {
                                if (inverted) {
                                    // Caps the group's animated length at this bar's own width, so
                                    // shorter bars stop growing when they reach full size while
                                    // longer bars continue.
                                    float valueAnimatorValue = groupedBarElement.valueAnimatorValue < elementToPlot.rect.width() ? groupedBarElement.valueAnimatorValue : elementToPlot.rect.width();
                                    if (valueAnimatorValue > 0) {
                                        drawBarColumn(elementToPlot.rect.left,
                                                elementToPlot.rect.top,
                                                valueAnimatorValue,
                                                elementToPlot.rect.height()
                                                , elementToPlot);
                                    }
                                } else {
                                    float height = groupedBarElement.valueAnimatorValue < elementToPlot.rect.height() ? groupedBarElement.valueAnimatorValue : elementToPlot.rect.height();
                                    // Keeps the bottom edge of the rectangle fixed and moves the
                                    // top up by the animated height, so each column grows upward
                                    // from its lower edge.
                                    float top = elementToPlot.rect.top + elementToPlot.rect.height() - (height);
                                    if (height > 0) {
                                        drawBarColumn(elementToPlot.rect.left,
                                                top,
                                                elementToPlot.rect.width(),
                                                height
                                                , elementToPlot);
                                    }
                                }
                            }
                        }
                    }
                }
            });

            // Only registers the group animators and the master animator with the chart; nothing
            // here starts them.
            for (GroupedBarPlottedElements groupedBarElement : groupedElementsToPlot) {
                this.chart.getValueAnimators().add(groupedBarElement.valueAnimator);
            }
            this.chart.getValueAnimators().add(va);
        }
    }

    /**
     * Animates point by point in series-then-point order. Each bar grows over a quarter of the
     * load duration, and the start times are staggered so the last bar finishes at the end. For
     * example, 1000 ms with 5 bars gives 250 ms each, a step of (1000-250)/4 = 187 ms, starts at
     * 0, 187, 374, 561 and 748, and the last bar ends at 998 ms.
     */
    @Override
    protected void onLoadByPointRender() {
        if (this.elementsToPlot.size() > 0) {
            Collections.sort(this.elementsToPlot, new BySeriesAndPointIndexComparator());
            long duration = chart.getLoadAnimation().getDuration();
            long individualAnimationDuration = Math.round(duration / 4);
            int distance = this.elementsToPlot.size() - 1;
            // A single bar makes distance 0, so it is forced to 1 to avoid dividing by zero; with
            // one bar the step is never used anyway.
            if (distance <= 0) {
                distance = 1;
            }
            long individualAnimationStartDelay = (duration - individualAnimationDuration) / distance;
            final long loadStartDelay = chart.getLoadAnimation().getStartDelay();
            long startDelay = loadStartDelay;
            for (BarPlottedElement elementToPlot : this.elementsToPlot) {
                elementToPlot.initAnimator(chart.getLoadAnimation().getInterpolator(), individualAnimationDuration, startDelay);
                startDelay += individualAnimationStartDelay;
            }

            ValueAnimator va = ValueAnimator.ofFloat(0, 1);
            va.setStartDelay(loadStartDelay);
            va.setDuration(chart.getLoadAnimation().getDuration() + FlexChart.ANIMATION_BY_SERIES_OR_POINT_PADDING);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animatorHasDrawn.compareAndSet(true, false)) {
                        elementsToDraw.clear();
                        for (BarPlottedElement elementToPlot : BarPlotter.this.elementsToPlot) {
                            if (inverted) {
                                // Unlike the by-series mode, the element's own animated value is
                                // used without capping it at the bar's full width.
                                float width = elementToPlot.valueAnimatorValue;
                                if (width  > 0) {
                                    drawBarColumn(elementToPlot.rect.left,
                                            elementToPlot.rect.top,
                                            width,
                                            elementToPlot.rect.height()
                                            , elementToPlot);
                                }
                            } else {
                                float top = elementToPlot.rect.top + elementToPlot.rect.height() - elementToPlot.valueAnimatorValue;
                                float height = elementToPlot.valueAnimatorValue;
                                if (height > 0) {
                                    drawBarColumn(elementToPlot.rect.left,
                                            top,
                                            elementToPlot.rect.width(),
                                            height
                                            , elementToPlot);
                                }
                            }
                        }
                    }
                }
            });

            for (BarPlottedElement elementToPlot : this.elementsToPlot) {
                this.chart.getValueAnimators().add(elementToPlot.valueAnimator);
            }
            this.chart.getValueAnimators().add(va);
        }
    }

    /**
     * Grows all bars together. The animated value falls from the largest bar extent to 0, and each
     * bar is drawn at its full size minus that value. For example, with maxHeight 200 a bar of
     * height 50 stays hidden until the value drops below 50. Every bar reaches full size when the
     * value hits 0.
     */
    @Override
    protected void onLoadAllRender() {
        ValueAnimator va = ValueAnimator.ofFloat(inverted ? maxWidth : maxHeight, 0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animatorHasDrawn.compareAndSet(true, false)) {
                    elementsToDraw.clear();
                    Float value = (Float) animation.getAnimatedValue();
                    for (BarPlottedElement elementToPlot : BarPlotter.this.elementsToPlot) {
                        if (inverted) {
                            float width = elementToPlot.rect.width() - value;
                            if (width > 0) {
                                drawBarColumn(elementToPlot.rect.left,
                                        elementToPlot.rect.top,
                                        width,
                                        elementToPlot.rect.height()
                                        , elementToPlot);
                            }
                        } else {
                            // Moving the top down by the same amount that the height shrinks keeps
                            // the bottom edge fixed.
                            float top = elementToPlot.rect.top + value;
                            float height = elementToPlot.rect.height() - value;
                            if (height > 0) {
                                drawBarColumn(elementToPlot.rect.left,
                                        top,
                                        elementToPlot.rect.width(),
                                        height
                                        , elementToPlot);
                            }
                        }
                    }
                }
            }
        });

        chart.getValueAnimators().add(va);
    }

    /**
     * Queues every bar at full size immediately. It does not wait for animatorHasDrawn, which is
     * why seriesSelectionChanged can call it directly after re-sorting.
     */
    @Override
    protected void onNonAnimationRender() {
        elementsToDraw.clear();
        for (BarPlottedElement elementToPlot : this.elementsToPlot) {
            drawBarColumn(elementToPlot.rect.left,
                    elementToPlot.rect.top,
                    elementToPlot.rect.width(),
                    elementToPlot.rect.height()
                    , elementToPlot);
        }
    }

    /**
     * Hands an update listener to the base class. On each tick it queues every element at its
     * current valueAnimatorRect and skips rectangles that have no positive width or height.
     */
    @Override
    protected void onUpdateRender() {
        super.onUpdateRender(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animatorHasDrawn.compareAndSet(true, false)) {
                    elementsToDraw.clear();
                    for (BarPlottedElement elementToPlot : BarPlotter.this.elementsToPlot) {
                        if (elementToPlot.valueAnimatorRect.width() > 0 && elementToPlot.valueAnimatorRect.height() > 0) {
                            drawBarColumn(elementToPlot.valueAnimatorRect.left,
                                    elementToPlot.valueAnimatorRect.top,
                                    elementToPlot.valueAnimatorRect.width(),
                                    elementToPlot.valueAnimatorRect.height()
                                    , elementToPlot);
                        }
                    }
                }
            }
        });
    }

    /**
     * Works out this series' slot in its cluster, resets the stacking sums on the first series,
     * picks the x values and then generates the rectangles. The draw pool is created lazily here,
     * and drawBarColumn queues nothing until it exists.
     */
    @Override
    public void plotSeries(ChartSeries series, double seriesIndex, double seriesCount, ChartType chartType) {
        generateBaseLine(axisX, axisY);

        if (elementsToDrawPool == null) {
            elementsToDrawPool = new ObjectPool<BarElementToDraw>(new BarElementToDrawPoolObjectFactory(), chart.getElementToDrawObjectPoolCount(this));
        }

        int iSameTypeSeries = 0, nSameTypeSeries = 0;
        ObservableList<ChartSeries> seriesCollecton = chart.getSeries();
        // Counts every series in the chart with the same chart type that shares this series'
        // category axis, which is the Y axis when inverted and the X axis otherwise. For example,
        // with bar A, line B and bar C on the default axis, plotting C gives a count of 2 and a
        // slot of 1. Hidden series are counted too.
        if (renderUniqleSeries) {
            for (ChartSeries chartSeries : seriesCollecton) {
                boolean sameAxis = false;
                if (isInverted()) {
                    String axisY1 = chartSeries.getAxisY();
                    String axisY2 = series.getAxisY();
                    // Two unnamed axes (both null) count as the same axis; otherwise the names
                    // must be equal.
                    sameAxis = axisY1 == null && axisY2 == null || axisY1 != null && axisY1.equals(axisY2);
                } else {
                    String axisX1 = chartSeries.getAxisX();
                    String axisX2 = series.getAxisX();
                    sameAxis = axisX1 == null && axisX2 == null || axisX1 != null && axisX1.equals(axisX2);
                }

                if (chartSeries.getChartType() == series.getChartType() && sameAxis) {
                    if (chartSeries.equals(series)) {
                        iSameTypeSeries = nSameTypeSeries;
                    }
                    nSameTypeSeries++;
                }
            }
        } else {
            iSameTypeSeries = (int) seriesIndex;
            nSameTypeSeries = (int) seriesCount;
        }


        // The positive and negative running sums are cleared only when the first series is
        // plotted, so later series stack on top of the earlier ones at the same x.
        if (seriesIndex == 0) {
            stackNeg = new HashMap<Double, Double>();
            stackPos = new HashMap<Double, Double>();
        }

        // Value list 0 holds the y values and list 1 holds the x values. A series with no y values
        // produces no bars.
        List<Object> yValues = series.getValues(0);
        List<Object> xValues = series.getValues(1);

        if (yValues != null && yValues.size() != 0) {
            // When the series has no x values, the chart-wide x values from dataInfo are used
            // instead, if available.
            if (xValues == null || xValues.size() == 0) {
                if (dataInfo != null) {
                    xValues = dataInfo.getXvals();
                }
            }

            // Only points present in both lists are plotted, so extra y values beyond the x list
            // are ignored.
            int len = yValues.size();
            if (xValues != null) {
                len = Math.min(len, xValues.size());
            }

            // When inverted, the axes are passed in swapped order, so inside GenerateBarRect the
            // parameter axisX is always the category axis and axisY is always the value axis.
            if (!inverted) {
                GenerateBarRect(axisX, axisY, series, iSameTypeSeries, nSameTypeSeries, xValues, yValues, len);
            } else {
                GenerateBarRect(axisY, axisX, series, iSameTypeSeries, nSameTypeSeries, xValues, yValues, len);
            }
        }
    }

    /**
     * Computes one screen rectangle per non-null y value, using stacked or side-by-side placement.
     * It clips the rectangle to the inner plot area along the value direction, records the largest
     * extent, and then registers both the plotted element and a hit-test entry.
     */
    private void GenerateBarRect(ChartAxis axisX, ChartAxis axisY, ChartSeries series, int iSameTypeSeries, int nSameTypeSeries, List<Object> xValues, List<Object> yValues, int len) {

        // The group width is in axis units: one unit, or one day on a date axis.
        double groupColumnWidth = this.chart.Options.getGroupWidth() * 2 * axisX.getHalfUnit();
        // For example, a group width of 0.7 and a half unit of 0.5 give a group 0.7 axis units
        // wide; with 2 same-type series each column is 0.35 units wide.
        double singleColumnWidth = groupColumnWidth / nSameTypeSeries; //one column width
        // Screen coordinate of the baseline; unstacked bars run from here to their value.
        double originScreen = axisY.convert(baseLine.floatValue());

        for (int i = 0; i < len; i++) {

            // A missing x value falls back to the point index, so the bars are placed at 0, 1, 2
            // and so on.
            Double dataX = ((Number) (xValues != null && xValues.size() > i ? xValues.get(i) : i)).doubleValue();


            Double dataY = null;
            if (yValues.get(i) != null) {
                dataY = ((Number) yValues.get(i)).doubleValue();
            }

            double x, y, width, height;

            // A null y value creates no rectangle, element or hit-test entry, so the point simply
            // leaves a gap.
            if (dataY != null) {
                // Stacked bars take the full group width, and each one starts where the previous
                // series ended at the same x.
                if (!ChartStackingType.NONE.equals(this.stackingType)) {

                    double xCoordinateStart = axisX.convert(dataX - 0.5 * groupColumnWidth);
                    double xCoordinateEnd = axisX.convert(dataX + 0.5 * groupColumnWidth);

                    double y0, y1;

                    if (ChartStackingType.STACKED100PC.equals(this.stackingType)) {
                        dataY = this.dataInfo.getStacked100PcValue(dataX, dataY);
                    }
                    // Positive and negative values stack separately, and a value of exactly 0 goes
                    // into the negative stack. For example, 3 then 2 at the same x span 0..3 and
                    // 3..5, while -1 then -2 span 0..-1 and -1..-3.
                    if (dataY > 0) {
                        double sum = 0;
                        if(!this.stackPos.containsKey(dataX))
                        {
                            sum = 0;
                        }
                        else
                        {
                            sum = this.stackPos.get(dataX);
                        }
                        y0 = axisY.convert(sum);
                        y1 = axisY.convert(dataY + sum);
                        this.stackPos.put(dataX, dataY + sum);
                    } else {
                        double negativeSum = 0;
                        if(!this.stackNeg.containsKey(dataX))
                        {
                            negativeSum = 0;
                        }
                        else
                        {
                            negativeSum = this.stackNeg.get(dataX);
                        }
                        y0 = axisY.convert(negativeSum);
                        y1 = axisY.convert(dataY + negativeSum);
                        this.stackNeg.put(dataX, dataY + negativeSum);
                    }

                    x = xCoordinateStart;
                    // Converted coordinates can come out in either order depending on the axis
                    // direction, so the smaller one is taken as the origin and the absolute
                    // difference as the size.
                    y = Math.min(y0, y1);
                    width = xCoordinateEnd - xCoordinateStart;
                    height = Math.abs(y1 - y0);
                } else {
                    // Side-by-side placement: the group is centered on the x value and divided
                    // into slots. For example, x=2 with a group of 0.7, slot width 0.35 and slot 1
                    // spans 2.0 to 2.35.
                    double xCoordinateStart = axisX.convert(dataX - 0.5f * groupColumnWidth + iSameTypeSeries * singleColumnWidth);
                    double xCoordinateEnd = axisX.convert(dataX - 0.5f * groupColumnWidth + (iSameTypeSeries + 1) * singleColumnWidth);
                    double y0 = axisY.convert(dataY);

                    x = xCoordinateStart;
                    y = Math.min(y0, originScreen);
                    width = xCoordinateEnd - xCoordinateStart;
                    height = Math.abs(originScreen - y0);
                }

                // The column is narrowed by the series border width in pixels while its sign is
                // kept, so a negative width, which can come from a reversed axis, also shrinks
                // toward zero.
                if (width < 0) {
                    width += this.chart.renderEngine.getDimensionSize(series.getBorderWidth());
                } else {
                    width -= this.chart.renderEngine.getDimensionSize(series.getBorderWidth());
                }


                // In the inverted case the x values are vertical positions and the y values are
                // horizontal, so they are placed into the Rect in swapped order.
                if (inverted) {
                    this.barRect = new Rect((int) y, (int) x, (int) (y + height), (int) (x + width));

                    RectUtil.normalizeRect(this.barRect);

                    // The rectangle is clipped only along the value direction, so a bar running
                    // past the plot area stops at its edge. The clipped width then feeds maxWidth
                    // for the load-all animation.
                    if (this.barRect.right > this.chart.getInnerPlotRect().right) {
                        this.barRect.right = (int) this.chart.getInnerPlotRect().right;
                    }
                    if (this.barRect.left < this.chart.getInnerPlotRect().left) {
                        this.barRect.left = (int) this.chart.getInnerPlotRect().left;
                    }
                    if (this.barRect.width() > maxWidth) {
                        maxWidth = this.barRect.width();
                    }
                } else {
                    this.barRect = new Rect((int) x, (int) y, (int) (x + width), (int) (y + height));

                    RectUtil.normalizeRect(this.barRect);

                    // The vertical version of the same clipping: it keeps columns within the inner
                    // plot area and tracks the tallest clipped height in maxHeight.
                    if (this.barRect.bottom > this.chart.getInnerPlotRect().bottom) {
                        this.barRect.bottom = (int) this.chart.getInnerPlotRect().bottom;
                    }
                    if (this.barRect.top < this.chart.getInnerPlotRect().top) {
                        this.barRect.top = (int) this.chart.getInnerPlotRect().top;
                    }
                    if (this.barRect.height() > maxHeight) {
                        maxHeight = this.barRect.height();
                    }
                }

                // The axis labels are looked up by point index. An empty or missing label falls
                // back to the string form of the x value.
                this.label = axisX.getLabels() != null && axisX.getLabels().size() > i ? axisX.getLabels().get(i) : "";
                this.yValue = (yValues != null && yValues.size() > i) ? ((Number) yValues.get(i)).doubleValue() : 0;
                if ((this.label == null || this.label.isEmpty()) && xValues != null)
                    this.label = xValues.size() > i ? xValues.get(i).toString() : "";

                FlexChartHitTestInfo info = new FlexChartHitTestInfo(this.chart, new PointF(this.barRect.left, this.barRect.top));
                info.chartElement = ChartElement.SeriesPoint;
                // The tooltip threshold widens the hit region outward on the outer edges of a
                // cluster: the first series extends its left edge (its bottom when inverted) and
                // the last series extends its right edge (its top when inverted). originalRegion
                // keeps the exact bar bounds.
                float threshhold = 0f;
                if(this.chart.getTooltip_2() != null)
                    threshhold = this.chart.getTooltip_2().getThreshold();
                int left = this.barRect.left,
                        right = this.barRect.right,
                        top = this.barRect.top,
                        bottom = this.barRect.bottom;
                info.originalRegion = new Rect(left, top, right, bottom);
                if (nSameTypeSeries > 1) {
                    if (iSameTypeSeries == 0) {
                        if (this.inverted) {
                            bottom += threshhold;
                        } else {
                            left -= threshhold;
                        }
                    }
                    if (iSameTypeSeries == (nSameTypeSeries - 1)) {
                        if (this.inverted) {
                            top -= threshhold;
                        } else {
                            right += threshhold;
                        }
                    }
                }
                info.region = new Rect(left, top, right, bottom);

                // The element is created to run its own animator only when the load animation mode
                // is per point.
                BarPlottedElement barPlottedElement = new BarPlottedElement(series, i, this.barRect, this.label, this.yValue, this.loadAnimationMode == AnimationMode.POINT, this.inverted);

                super.getDataPoint(barPlottedElement);

                this.elementsToPlot.add(barPlottedElement);

                // The data point attached to the hit-test entry has its coordinates replaced with
                // a screen anchor: the top center of a column, or the middle of a bar's right edge
                // when inverted.
                info.dataPoint = super.getDataPoint(this.elementsToPlot.get(this.elementsToPlot.size() - 1));
                if (this.inverted) {
                    info.dataPoint.x = (double) right;
                    info.dataPoint.y = (top + bottom) / 2.0;
                } else {
                    info.dataPoint.x = (left + right) / 2.0;
                    info.dataPoint.y = (double) top;
                }

                this.chart.getPlotElementHitTestInfoCollection().add(info);
            }
        }
    }

    /**
     * The baseline comes from the axis facing the bars, which is the Y axis when inverted and the
     * X axis otherwise. It falls back to 0 when that axis has no baseline set.
     */
    @Override
    protected void generateBaseLine(ChartAxis axisX, ChartAxis axisY) {
        float defaultBaseLine = 0;

        if (this.inverted) {
            baseLine = axisY.getBaseLine() != null ? axisY.getBaseLine().floatValue() : defaultBaseLine;
        } else {
            baseLine = axisX.getBaseLine() != null ? axisX.getBaseLine().floatValue() : defaultBaseLine;
        }
    }

    /**
     * Takes an entry from the pool and queues it with the current, possibly animated, size.
     * Nothing is queued before plotSeries has created the pool.
     */
    private void drawBarColumn(float x, float y, float width, float height, BarPlottedElement elementToPlot) {
        if (elementsToDrawPool != null) {
            BarElementToDraw barElementToDraw = elementsToDrawPool.newObject();
            barElementToDraw.x = x;
            barElementToDraw.y = y;
            barElementToDraw.width = width;
            barElementToDraw.height = height;
            barElementToDraw.elementToPlot = elementToPlot;
            elementsToDraw.add(barElementToDraw);
        }
    }

    /**
     * Each queued entry is rendered and then returned to the pool. Setting animatorHasDrawn
     * afterwards allows the next animator tick to build a fresh list.
     */
    @Override
    public void draw() {
        super.draw();
        for (BarElementToDraw elementToDraw : elementsToDraw) {
            // This must be set before finishDrawBarColumn, because the DefaultBarColumnRender
            // built there reads it when it is constructed and again when it executes.
            isSelected = isSelected(this.chart.getSelectedSeriesElementIndex(), elementToDraw.elementToPlot.seriesElementIndex, elementToDraw.elementToPlot.series);
            this.chart.plotRenderEngine.setFill(elementToDraw.elementToPlot.series.getDefaultOrPaletteFillColor());
            finishDrawBarColumn(elementToDraw);
            elementsToDrawPool.freeObject(elementToDraw);
        }
        animatorHasDrawn.getAndSet(true);
    }

    /**
     * Culls bars whose full plotted rectangle lies entirely outside the drawing boundaries. This
     * check does not use the animated size, so a bar that is still growing is kept if its final
     * rectangle is visible.
     */
    private void finishDrawBarColumn(BarElementToDraw elementToDraw) {
        BarPlottedElement plotElement = elementToDraw.elementToPlot;

        Rect rect = plotElement.rect;
        int left = rect.left, right = rect.right, top = rect.top, bottom = rect.bottom;

        if (right < leftBoundary || left > rightBoundary || top > bottomBoundary || bottom < topBoundary)//out of plotDrawRect
        {
            return;
        }

        IFunction defaultRender = new DefaultBarColumnRender(elementToDraw);

        // With custom plot elements, the data point is moved to the rectangle's top-left corner
        // and the chart's loading event gets the default renderer. The default drawing runs only
        // if the handler does not cancel it.
        if (useCustomPlotElement()) {
            ChartDataPoint p = plotElement.dataPoint;
            p.x = (double) left;
            p.y = (double) top;
            ChartPlotElementEventArgs eventArgs = new ChartPlotElementEventArgs(this.chart.plotRenderEngine, p, elementToDraw.elementToPlot.rect, defaultRender);
            this.chart.onPlotElementLoading(eventArgs);
            if (!eventArgs.isCancel) {
                defaultRender.execute();
            }
        } else {
            defaultRender.execute();
        }
    }

    /**
     * Places each label at the outer end of the bar as it is currently drawn, so labels follow the
     * animation. Values above the baseline use the top edge of a column or the right edge of a
     * bar; other values use the bottom or left edge.
     */
    @Override
    public void drawDataLabel() {
        ChartDataLabel dataLabel = this.chart.dataLabel;
        ChartType chartType = this.chart.getChartType();
        CanvasRenderEngine renderEngine = this.chart.renderEngine;
        int size = elementsToDraw.size();
        for (int i = 0; i < size; i++) {
            // The list size is checked again inside the loop because the list can change while
            // labels are being drawn; the loop bound was captured before it started.
            if (elementsToDraw.size() > i) {
                BarElementToDraw barElementToDraw = elementsToDraw.get(i);
                BarPlottedElement elementToPlot = barElementToDraw.elementToPlot;
                BarPlottedElement element = elementToPlot;
                float centerX, centerY;
                if (inverted) {
                    double dataX = (Double) element.yValue;
                    centerY = barElementToDraw.y + barElementToDraw.height / 2;
                    if (dataX > baseLine.floatValue())
                        centerX = barElementToDraw.x + barElementToDraw.width;
                    else
                        centerX = barElementToDraw.x;
                } else{
                    double dataY = (Double) element.yValue;
                    centerX = barElementToDraw.x + barElementToDraw.width / 2;
                    if (dataY > baseLine.floatValue())
                        centerY = barElementToDraw.y;
                    else
                        centerY = barElementToDraw.y + barElementToDraw.height;
                }

                PointF centerPoint = new PointF(centerX, centerY);

                this.chart.renderDataLabel.execute(this.chart, dataLabel, chartType, element.series, element.seriesElementIndex, element.xValue, element.yValue, element.rect, 0, 0, 0, 0, centerPoint, renderEngine);
            }
        }
    }

    /**
     * Default drawing for one bar. It captures the fill color, border color and border width when
     * it is constructed, so the border values reflect the isSelected state at that moment.
     */
    class DefaultBarColumnRender extends BasePlotter<BarElementToDraw, BarPlottedElement>.DefaultPlotElementRender {

        private BarElementToDraw elementToDraw;

        public DefaultBarColumnRender(BarElementToDraw elementToDraw) {
            super();
            this.elementToDraw = elementToDraw;
            this.fillColor = elementToDraw.elementToPlot.series.getDefaultOrPaletteFillColor();
            this.borderColor = elementToDraw.elementToPlot.series.getBorderColor(isSelected);
            this.borderWidth = elementToDraw.elementToPlot.series.getBorderWidth(isSelected);
        }

        @Override
        public Object execute(Object... args) {
            // The base class may update the captured values from the supplied arguments before
            // drawing starts.
            super.parseArguments(args);
            chart.plotRenderEngine.setFill(fillColor);
            chart.plotRenderEngine.drawRect(elementToDraw.x, elementToDraw.y, elementToDraw.width, elementToDraw.height);
            // A selected bar gets the chart's selection path effect on its outline. The effect is
            // cleared after the outline so that later drawing is not affected.
            chart.plotRenderEngine.setPathEffect(isSelected ? chart.getSelectedBorderPathEffect() : null);
            // The outline is drawn only when the border width is positive; otherwise only the
            // filled rectangle is drawn.
            if(borderWidth > 0)
            {
                chart.plotRenderEngine.setFill(borderColor);
                chart.plotRenderEngine.setStrokeWidth(borderWidth);
                chart.plotRenderEngine.drawRectEmpty(elementToDraw.x,elementToDraw.y,elementToDraw.width,elementToDraw.height);
            }
            chart.plotRenderEngine.setPathEffect(null);
            return null;
        }
    }
}
