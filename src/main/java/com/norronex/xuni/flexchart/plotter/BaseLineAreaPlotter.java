/*
 * Turns each visible series into a chain of point elements and animates them as line or area
 * paths. plotSeriesCollection calls createElementsToPlot through plotSeries, and the first valid
 * point of each series becomes a head element that carries the whole series' screen coordinates.
 * The render callbacks (load by series, by point, all at once, data update, no animation) then
 * refill elementsToDraw with pooled LineElementToDraw records that hold scale factors, a clip
 * value and optional clip bounds. plotRect is refreshed in recycle, and every render mode reads it
 * and replaces clipRect. Animator listeners rebuild elementsToDraw only when animatorHasDrawn is
 * true, and they clear it, so each drawn frame triggers at most one rebuild.
 */
package com.norronex.xuni.flexchart.plotter;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.chartcore.ChartLoadAnimation;
import com.norronex.xuni.flexchart.ChartAxis;
import com.norronex.xuni.flexchart.ChartDataPoint;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartSeriesVisibilityType;
import com.norronex.xuni.flexchart.ChartStackingType;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.DataInfo;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.plotter.elements.draw.LineElementToDraw;
import com.norronex.xuni.flexchart.plotter.elements.line.AreaHeadPointPlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.line.HeadPointPlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.line.PointPlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.line.PointPlottedElementLinkedList;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLineAreaPlotter extends BasePlotter<LineElementToDraw, PointPlottedElement> {
    /**
     * Series indexes of the heads in plotting order, recorded only while the chart is not scaling
     * or panning; during a zoom, plotSeriesCollection reorders elementsToPlot by this list so the
     * series keep their stacking order.
     */
    protected List<Integer> zoomRenderOrder = new ArrayList<Integer>();

    /**
     * Selects AreaHeadPointPlottedElement heads, area polygon conversion in update frames, and
     * halving of the point count for stacked areas.
     */
    private boolean isAreaChart = false;
    /**
     * Each render mode replaces this rectangle; the by-point load animation then moves its right
     * edge (top edge when inverted) to reveal the series.
     */
    protected RectF clipRect = new RectF(0, 0, 0, 0);
    /**
     * Screen positions of the axes' actual minimum and maximum, filled in by plotSeriesCollection
     * and zeroed by recycle.
     */
    protected float xMin;
    protected float xMax;
    protected float yMin;
    protected float yMax;
    /**
     * Inner plot rectangle taken from the chart in recycle; every render method reads it, so
     * recycle must run before any rendering.
     */
    protected RectF plotRect;

    /**
     * Subtracted from both screen coordinates when the hit-test point of each data point is
     * placed.
     */
    public float defaultThickness;

    public BaseLineAreaPlotter(FlexChart c, boolean isAreaChart) {
        super(c);
        this.isAreaChart = isAreaChart;

        // The base list is replaced by the linked-list variant; plotSeriesCollection builds
        // another one of the same type when it reorders for zoom.
        this.elementsToPlot = new PointPlottedElementLinkedList();
    }

    /**
     * Resets the per-plot limits and clip and takes a fresh inner plot rectangle, so results from
     * a previous layout do not carry over.
     */
    @Override
    public void recycle() {
        super.recycle();
        plotRect = this.chart.getInnerPlotRect();

        xMin = 0;
        xMax = 0;
        yMin = 0;
        yMax = 0;
        clipRect = new RectF(0, 0, 0, 0);
    }

    /**
     * Builds one draw record from a run of animated coordinates that starts at series1st. For
     * areas the run is first closed into a polygon against the origin baseline, and the stacking
     * flag is passed on. Coordinates are kept only when the series has symbols, so symbols are
     * drawn from these points. Scale is fixed at 1, there are no clip bounds, and the clip value
     * is clipRect.top when inverted or plotRect.right otherwise. Nothing happens when the pool is
     * null.
     */
    private void renderLineOrAreaUpdate(HeadPointPlottedElement series1st,
                                        float origin,
                                        Float[] xElements,
                                        Float[] yElements){
        if(this.elementsToDrawPool != null) {
            LineElementToDraw ltd = elementsToDrawPool.newObject();
            ltd.elementToPlot = series1st;

            if (this.isAreaChart) {
                Float[][] renderPointsArrays = AreaHeadPointPlottedElement
                        .convertToArea(xElements, yElements, this.inverted, this.plotRect, origin,
                                this.chart.getStackingType() != ChartStackingType.NONE);
                ltd.path = getChartTypePath(series1st.series, renderPointsArrays[0], renderPointsArrays[1]);
            } else {
                ltd.path = getChartTypePath(series1st.series, xElements, yElements);
            }

            if (series1st.hasSymbols) {
                ltd.xCoordinates = xElements;
                ltd.yCoordinates = yElements;
            }

            ltd.scaleX = 1;
            ltd.scaleY = 1;
            ltd.value = inverted ? clipRect.top : plotRect.right;
            ltd.clipLeft = null;
            ltd.clipTop = null;
            ltd.clipRight = null;
            ltd.clipBottom = null;
            ltd.hasSymbols = series1st.hasSymbols;

            elementsToDraw.add(ltd);
        }
    }

    /**
     * Records a head with the given scale factors, clip value and optional clip bounds, where null
     * means no explicit bound. Unlike renderLineOrAreaUpdate it sets no path or coordinates.
     * Nothing is added when the pool is null.
     */
    private void renderLineOrArea(HeadPointPlottedElement series1st,
                                  float scaleX,
                                  float scaleY,
                                  float value,
                                  Float clipLeft,
                                  Float clipTop,
                                  Float clipRight,
                                  Float clipBottom){
        if(this.elementsToDrawPool != null) {
            LineElementToDraw ltd = elementsToDrawPool.newObject();
            ltd.elementToPlot = series1st;
            ltd.scaleX = scaleX;
            ltd.scaleY = scaleY;
            ltd.value = value;
            ltd.clipLeft = clipLeft;
            ltd.clipTop = clipTop;
            ltd.clipRight = clipRight;
            ltd.clipBottom = clipBottom;

            ltd.hasSymbols = series1st.hasSymbols;

            elementsToDraw.add(ltd);
        }
    }

    /**
     * Chooses the path builder from the series' own chart type, always at scale 1. The rotated
     * flag reaches only the spline builders, and it is true when the chart is rotated or is a BAR
     * chart. A type outside the four listed cases returns null.
     */
    public static Path getChartTypePath(ChartSeries series, Float[] xCoordinate, Float[] yCoordinate) {
        ChartType type = series.getChartType();
        boolean rotated =  series.getChart().isRotated() || series.getChart().getChartType() == ChartType.BAR;
        Path path = null;
        switch (type) {
            case LINE:
            case LINESYMBOLS:
                path = series.getChart().plotRenderEngine.getLinesPath(xCoordinate, yCoordinate, 1.0f, 1.0f );
                break;
            case SPLINE:
            case SPLINESYMBOLS:
                path = series.getChart().plotRenderEngine.getSplinePath(xCoordinate, yCoordinate, 1.0f, 1.0f, rotated );
                break;
            case AREA:
                path = series.getChart().plotRenderEngine.getPolygonPath(xCoordinate, yCoordinate, 1.0f, 1.0f );
                break;
            case SPLINEAREA:
                path = series.getChart().plotRenderEngine.getSplinePolygonPath(xCoordinate, yCoordinate, 1.0f, 1.0f, rotated);
                break;
        }
        return path;
    }

    /**
     * Staggers the series so that each head animates in its own time slot. Example: a 1000 ms load
     * animation with 4 series in the chart gives 250 ms per series, so the heads start at delay,
     * delay+250, delay+500 and so on. The divisor is the chart's full series count, not only the
     * plotted heads.
     */
    @Override
    protected void onLoadBySeriesRender() {

        if (this.elementsToPlot != null && this.elementsToPlot.size() > 0) {
            clipRect = new RectF(plotRect.left, plotRect.top, plotRect.right, plotRect.bottom);
            int len = this.chart.getSeries().size();
            long individualAnimationDuration = Math.round(this.chart.getLoadAnimation().getDuration() / len);

            long loadStartDelay = this.chart.getLoadAnimation().getStartDelay();
            long startDelay = loadStartDelay;
            for (PointPlottedElement elementToPlot : this.elementsToPlot) {
                if (elementToPlot.isHead()) {
                    final HeadPointPlottedElement head = (HeadPointPlottedElement)elementToPlot;

                    // Area涉及clip偏移
                    head.initIndividualLoadAnimator(this.chart.getLoadAnimation().getInterpolator(), this.inverted, this.plotRect, individualAnimationDuration, startDelay, false);

                    //每个head错开显示
                    startDelay = startDelay + individualAnimationDuration;
                }
            }

            // The master animator's value is never read. It only drives redraws over the whole
            // load time plus padding, while each head's own animator advances valueAnimatorValue,
            // which becomes the y scale (x scale when inverted) so the series grows from its axis.
            ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
            va.setStartDelay(loadStartDelay);
            va.setDuration(this.chart.getLoadAnimation().getDuration() + FlexChart.ANIMATION_BY_SERIES_OR_POINT_PADDING);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animatorHasDrawn.compareAndSet(true, false)) {
                        elementsToDraw.clear();

                        for (PointPlottedElement elementToPlot : elementsToPlot) {
                            if (elementToPlot.isHead()) {
                                HeadPointPlottedElement head = (HeadPointPlottedElement) elementToPlot;

                                if (!inverted) {
                                    renderLineOrArea(head, 1.0f, head.valueAnimatorValue, plotRect.right, null, null, null, null );
                                }
                                else {
                                    renderLineOrArea(head, head.valueAnimatorValue, 1.0f, plotRect.right, null, null, null, null );
                                }
                            }
                        }
                    }
                }
            });

            // Head animators go into the chart's list ahead of the master, so the chart starts
            // them along with it.
            for(PointPlottedElement elementToPlot : this.elementsToPlot) {
                if (elementToPlot.isHead()) {
                    this.chart.getValueAnimators().add(((HeadPointPlottedElement)elementToPlot).valueAnimator);
                }
            }

            this.chart.getValueAnimators().add(va);
        }

    }

    /**
     * Reveals all series together by sweeping a clip edge across the plot: left to plotRect.right
     * normally, or bottom up to plotRect.top when inverted. The clip rectangle starts at the chart
     * rectangle's top instead of the plot's top.
     */
    @Override
    protected void onLoadByPointRender() {

        if(this.elementsToPlot != null && this.elementsToPlot.size() > 0) {
            this.clipRect = new RectF(this.plotRect.left, this.chart.rectChart.top, this.plotRect.right, this.plotRect.bottom);

            float startValue = clipRect.left;

            if (inverted)
                startValue = clipRect.bottom;

            ValueAnimator va;

            if (inverted)
                va = ValueAnimator.ofFloat(startValue, this.plotRect.top);
            else
                va = ValueAnimator.ofFloat(startValue, this.plotRect.right);

            ChartLoadAnimation loadAnimation = this.chart.getLoadAnimation();
            va.setStartDelay(loadAnimation.getStartDelay());
            va.setDuration(loadAnimation.getDuration());
            va.setInterpolator(loadAnimation.getInterpolator());
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                Float value;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The clip edge moves only when the chart has lines, but the animated value is
                    // passed as every record's clip value in both cases.
                    if (animatorHasDrawn.compareAndSet(true, false)) {
                        elementsToDraw.clear();
                        value = (Float) animation.getAnimatedValue();
                        if (hasLines) {
                            if (inverted)
                                clipRect.top = value;
                            else
                                clipRect.right = value;
                        }

                        for (PointPlottedElement elementToPlot : elementsToPlot) {
                            if (elementToPlot.isHead()) {
                                renderLineOrArea((HeadPointPlottedElement) elementToPlot, 1.0f, 1.0f, value, null, null, null, null );
                            }
                        }
                    }
                }
            });

            this.chart.getValueAnimators().add(va);
        }
    }

    /**
     * Grows the series from one twentieth of the plot size to full size. Example: with a 400 px
     * high plot the value runs 20 to 400, so scaleY goes from 20 down to 1; when inverted with a
     * 300 px wide plot the value runs 15 to 300 and scaleX goes from 0.05 up to 1. No duration,
     * delay or interpolator is set here, so ValueAnimator's defaults apply.
     */
    @Override
    protected void onLoadAllRender() {

        if(this.elementsToPlot != null && this.elementsToPlot.size() > 0) {
            clipRect = new RectF(plotRect.left, plotRect.top, plotRect.right, plotRect.bottom);

            float startValue = plotRect.height() / 20;

            if (this.inverted)
                startValue = plotRect.width() / 20;

            ValueAnimator va = ValueAnimator.ofFloat(startValue, !inverted ? plotRect.height() : plotRect.width());
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                Float value;

                // These persist across frames, and only the one for the animated direction
                // changes, so the other stays 1.
                float scaleX = 1.0f;
                float scaleY = 1.0f;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animatorHasDrawn.compareAndSet(true, false)) {
                        elementsToDraw.clear();
                        value = (Float) animation.getAnimatedValue();

                        if (!inverted)
                            scaleY = plotRect.height() / value;
                        else
                            scaleX = value / plotRect.width();

                        for (PointPlottedElement elementToPlot : elementsToPlot) {
                            if (elementToPlot.isHead()) {
                                renderLineOrArea((HeadPointPlottedElement) elementToPlot, scaleX, scaleY, plotRect.right, null, null, null, null);
                            }
                        }
                    }
                }
            });
            this.chart.getValueAnimators().add(va);
        }

    }

    /**
     * Draws every head at full scale with the inner plot's top (inverted) or right edge as the
     * clip value. The selected series' head is held back and added last, so it ends up at the end
     * of elementsToDraw. The index is -1 when nothing is selected or the selection is not in the
     * series list.
     */
    @Override
    protected void onNonAnimationRender() {
        elementsToDraw.clear();
        this.clipRect = new RectF(plotRect.left, plotRect.top, plotRect.right, plotRect.bottom);

        int selectedSeriesIndex = -1;
        if (this.chart.getSelection() != null)
            selectedSeriesIndex = this.chart.getSeries().indexOf(this.chart.getSelection());

        HeadPointPlottedElement renderedHead = null;
        for (PointPlottedElement elementToPlot : elementsToPlot) {
            if (elementToPlot.isHead()) {
                if (selectedSeriesIndex != -1 && selectedSeriesIndex == elementToPlot.seriesIndex) {
                    renderedHead = (HeadPointPlottedElement)elementToPlot;
                    continue;
                }

                renderLineOrArea((HeadPointPlottedElement) elementToPlot, 1.0f, 1.0f, inverted ?  this.chart.getInnerPlotRect().top : this.chart.getInnerPlotRect().right, null, null, null, null );
            }
        }

        if (renderedHead != null)
            renderLineOrArea(renderedHead, 1.0f, 1.0f, inverted ?  this.chart.getInnerPlotRect().top : this.chart.getInnerPlotRect().right, null, null, null, null );

    }

    /**
     * Data-update animation, in which existing series move point by point from their old to their
     * new positions.
     */
    @Override
    protected void onUpdateRender() {
        this.clipRect = new RectF(this.plotRect.left, this.plotRect.top, this.plotRect.right, this.plotRect.bottom);

        // Screen position of the baseline: the axis conversion of baseLine, or the plot's left
        // edge (inverted) or bottom edge when there is no baseline. It is passed to area
        // conversion.
        float originInScreen;

        if(inverted) {
            if(baseLine == null) {
                originInScreen = plotRect.left;
            } else {
                ChartAxis axisX = this.chart.getAxisX();
                originInScreen = axisX.convert(baseLine.floatValue()).floatValue();
            }

        } else {
            if(baseLine == null) {
                originInScreen = plotRect.bottom;
            } else {
                ChartAxis axisY = this.chart.getAxisY();
                originInScreen = axisY.convert(baseLine.floatValue()).floatValue();
            }
        }

        // True when the last collection change was to the series themselves; new or filler heads
        // then animate in on their own while other series move.
        final boolean isSeriesChange = this.chart.lastCollectionChangeEventForSeries;
        final boolean isPointAnimation = this.chart.getLoadAnimation().getAnimationMode() == AnimationMode.POINT;

        final float originScreen = originInScreen;
        final boolean loadByPoint = isPointAnimation;

        // Walks elementsToPlot in order and gathers the animated x/y of consecutive points into
        // runs, each headed by firstSeries. A run is flushed when a new head arrives or at the
        // last element. Example: with [H0, p, p, H1, p] and no series change, H0 starts a run of
        // three, H1 flushes it and starts its own, and index 4 flushes two points for H1.
        super.onUpdateRender(new ValueAnimator.AnimatorUpdateListener(){

            List<Float> xCoords = new ArrayList<Float>();
            List<Float> yCoords = new ArrayList<Float>();
            int i = 0;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                if(animatorHasDrawn.compareAndSet(true, false)) {

                    elementsToDraw.clear();
                    xCoords.clear();
                    yCoords.clear();

                    HeadPointPlottedElement firstSeries = null;

                    int size = elementsToPlot.size();
                    for (i = 0; i < size; i++) {
                        PointPlottedElement elementToPlot = elementsToPlot.get(i);

                        // A new or filler head after a series change flushes any pending run and
                        // is then drawn alone from its own animator value. Its non-head points
                        // that are themselves new or filler match neither branch and are skipped.
                        if (isSeriesChange && elementToPlot.isHead()
                                && (elementToPlot.isNewPoint || elementToPlot.isFiller)) {

                            if (xCoords.size() > 0) {
                                renderLineOrAreaUpdate(firstSeries, originScreen,
                                        xCoords.toArray(new Float[xCoords.size()]), yCoords.toArray(new Float[yCoords.size()]));
                                xCoords.clear();
                                yCoords.clear();
                            }
                            firstSeries = null;

                            // In point mode the head's animated value becomes a moving clip edge:
                            // the right bound normally, the top bound when inverted, with the
                            // other bounds taken from clipRect.
                            if (loadByPoint) {
                                if (!inverted)
                                    // No need to scale the line, origin should be overwritten for clip
                                    renderLineOrArea((HeadPointPlottedElement) elementToPlot, 1.0f, 1.0f, ((HeadPointPlottedElement) elementToPlot).valueAnimatorValue, clipRect.left, clipRect.top,
                                            ((HeadPointPlottedElement) elementToPlot).valueAnimatorValue, clipRect.bottom);
                                else
                                    // No need to scale the line, origin should be overwritten for clip
                                    renderLineOrArea((HeadPointPlottedElement) elementToPlot, 1.0f, 1.0f, ((HeadPointPlottedElement) elementToPlot).valueAnimatorValue, clipRect.left, ((HeadPointPlottedElement) elementToPlot).valueAnimatorValue,
                                            clipRect.right, clipRect.bottom);
                            } else {
                                // In other modes the animated value scales the head along y, or
                                // along x when inverted, as in the by-series load.
                                if (!inverted)
                                    renderLineOrArea((HeadPointPlottedElement) elementToPlot, 1.0f, ((HeadPointPlottedElement) elementToPlot).valueAnimatorValue, plotRect.right, null, null, null, null);
                                else
                                    renderLineOrArea((HeadPointPlottedElement) elementToPlot, ((HeadPointPlottedElement) elementToPlot).valueAnimatorValue, 1.0f, plotRect.right, null, null, null, null);
                            }
                        } else if (!isSeriesChange || (isSeriesChange && !elementToPlot.isNewPoint && !elementToPlot.isFiller)) {
                            if (elementToPlot.isHead()) {
                                // The first head seen with no pending run begins the run; a head
                                // seen while a run is pending flushes the run and takes its place.
                                if (firstSeries == null)
                                    firstSeries = (HeadPointPlottedElement) elementToPlot;

                                if (xCoords.size() > 0) {
                                    renderLineOrAreaUpdate(firstSeries, originScreen,
                                            xCoords.toArray(new Float[xCoords.size()]), yCoords.toArray(new Float[yCoords.size()]));
                                    xCoords.clear();
                                    yCoords.clear();

                                    firstSeries = (HeadPointPlottedElement) elementToPlot;
                                }
                            }

                            xCoords.add(elementToPlot.valueAnimatorX);
                            yCoords.add(elementToPlot.valueAnimatorY);

                            // The last element always flushes, otherwise the final series would
                            // never be drawn.
                            if (i == size - 1) {
                                renderLineOrAreaUpdate(firstSeries, originScreen,
                                        xCoords.toArray(new Float[xCoords.size()]), yCoords.toArray(new Float[yCoords.size()]));
                                xCoords.clear();
                                yCoords.clear();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates the plotted elements and hit-test entries for one series from its screen and raw
     * values. The first point that has both coordinates becomes the head and receives the full
     * coordinate arrays; later points are plain elements. Stored coordinates are rounded to whole
     * pixels, and a missing raw y becomes 0.
     */
    protected void createElementsToPlot(ChartAxis ax, List<Float> xValuesScreen, List<Float> yValuesScreen,
                                        List<Object> rawYValues,  List<Object> rawXValues, ChartSeries series) {
        int len;

        if(isAreaChart) {
            // Only the first half of the stacked-area lists becomes elements, while the full
            // arrays still go to the head.
            if (ChartStackingType.STACKED.equals(this.stackingType) ||
                    ChartStackingType.STACKED100PC.equals(this.stackingType))
                len = xValuesScreen.size() / 2;
            else
                len = xValuesScreen.size();
        }
        else
            len = xValuesScreen.size();

        Float[] xsArray = new Float[xValuesScreen.size()];
        xValuesScreen.toArray(xsArray);
        Float[] ysArray = new Float[yValuesScreen.size()];
        yValuesScreen.toArray(ysArray);
        Double originInScreen = null;

        // For areas baseLine must be non-null here; plotSeriesCollection calls generateBaseLine
        // before plotting.
        if(isAreaChart) {
            if (inverted) {
                originInScreen = this.axisX.convert(this.baseLine.floatValue());
            } else {
                originInScreen = this.axisY.convert(this.baseLine.floatValue());
            }
        }

        boolean isFirstNode = true;
        AreaHeadPointPlottedElement areaHeaderPoint = null;
        for (int i = 0; i < len; i++) {
            // Points missing either coordinate are skipped, so a series that starts with gaps gets
            // its head at the first complete point.
            if (xsArray[i] != null && ysArray[i] != null) {
                String xValue = "";

                // Label fallback order: axis labels, then the raw x value's text when the label is
                // null or empty, then the axis temp labels when the result is still blank,
                // otherwise an empty string.
                if (ax.getLabels() != null && ax.getLabels().size() > i) {
                    xValue = ax.getLabels().get(i);
                }

                if ((xValue == null || xValue.isEmpty()) && rawXValues != null) {
                    if (rawXValues.size() > i)
                        xValue = rawXValues.get(i).toString();
                    else
                        xValue = "";
                }

                if (xValue == null || xValue.trim().isEmpty()) {
                    if (ax.tempLabels != null && ax.tempLabels.size() > i) {
                        xValue = ax.tempLabels.get(i).toString();
                    } else {
                        xValue = "";
                    }
                }

                PointPlottedElement elementToPlot;
                if (isFirstNode) {
                    isFirstNode = false;
                    if(isAreaChart) {
                        areaHeaderPoint = new AreaHeadPointPlottedElement(series, i, Math.round(xsArray[i]), Math.round(ysArray[i]), xValue,
                                rawYValues.size() > i ? rawYValues.get(i) : 0, xsArray, ysArray, this.hasSymbols, this.inverted, this.plotRect, originInScreen.floatValue());
                        elementToPlot = areaHeaderPoint;
                    }
                    else {
                        elementToPlot = new HeadPointPlottedElement(series, i, Math.round(xsArray[i]), Math.round(ysArray[i]), xValue,
                                rawYValues.size() > i ? rawYValues.get(i) : 0, xsArray, ysArray, this.hasSymbols, this.inverted);
                    }
                } else
                    elementToPlot = new PointPlottedElement(series, i, Math.round(xsArray[i]), Math.round(ysArray[i]), xValue, rawYValues.size() > i ? rawYValues.get(i) : 0);

                this.elementsToPlot.add(elementToPlot);

                // The hit region is a square of side twice the touch threshold, centred on the
                // point shifted by defaultThickness. Example: a point at (100, 50) with thickness
                // 2 and threshold 10 gives centre (98, 48) and region (88, 38, 108, 58).
                FlexChartHitTestInfo hitTestInfo = new FlexChartHitTestInfo(chart, new PointF(xValuesScreen.get(i)  - defaultThickness, yValuesScreen.get(i) - defaultThickness));
                hitTestInfo.chartElement = ChartElement.SeriesPoint;
                hitTestInfo.region = new Rect(Math.round(hitTestInfo.point.x - FlexChart.TOUCH_POINT_THRESHOLD),
                        Math.round(hitTestInfo.point.y - FlexChart.TOUCH_POINT_THRESHOLD),
                        Math.round(hitTestInfo.point.x + FlexChart.TOUCH_POINT_THRESHOLD),
                        Math.round(hitTestInfo.point.y + FlexChart.TOUCH_POINT_THRESHOLD));
                ChartDataPoint dataPoint = this.getDataPoint(elementToPlot);

                // The data point keeps the unshifted screen position, unlike the hit-test point.
                dataPoint.x = (double) xValuesScreen.get(i);
                dataPoint.y = (double) yValuesScreen.get(i);

                // Every point of an area series shares its head's path.
                if(isAreaChart)
                    dataPoint.path = areaHeaderPoint.path;

                hitTestInfo.dataPoint = dataPoint;

                this.chart.getPlotElementHitTestInfoCollection().add(hitTestInfo);
            }
        }
    }

    /**
     * Rebuilds elementsToPlot for all plottable series. It computes the baseline first because
     * createElementsToPlot needs it for areas. realIndex counts only series whose visibility
     * allows plotting, so hidden series leave no gaps in the indexes passed to plotSeries.
     */
    @Override
    public void plotSeriesCollection(List<ChartSeries> seriesCollection) {
        generateBaseLine(axisX, axisY);
        elementsToPlot.clear();

        if(!this.chart.currentlyScalingOrPanning) {
            zoomRenderOrder.clear();
        }

        int len = seriesCollection.size();
        int realLen = this.getRealLen(seriesCollection);

        xMin = axisX.convert(axisX.getActualMin()).floatValue();
        xMax = axisX.convert(axisX.getActualMax()).floatValue();
        yMin = axisY.convert(axisY.getActualMin()).floatValue();
        yMax = axisY.convert(axisY.getActualMax()).floatValue();

        int realIndex = 0;
        for(int i = 0; i < len; i++){
            ChartSeries series = seriesCollection.get(i);
            if(ChartSeriesVisibilityType.canPlot(series.getSeriesVisibility())) {
                plotSeries(series, realIndex, realLen, this.chart.getChartType());
                realIndex++;
            }
        }
        
        // Outside a zoom the head order is recorded. During a zoom the elements are regrouped
        // series by series in the recorded order, and series absent from the record are dropped.
        if(!this.chart.currentlyScalingOrPanning) {
            for (PointPlottedElement elementToPlot : elementsToPlot) {
                if (elementToPlot.isHead()) {
                    zoomRenderOrder.add(elementToPlot.seriesIndex);
                }
            }
        } else {
            // zoom的时候，需要按zoomRenderOrder的顺序画图
            List<PointPlottedElement> newElementsToPlot = new PointPlottedElementLinkedList();
            for(Integer index : zoomRenderOrder){
                for (PointPlottedElement elementToPlot : elementsToPlot) {
                    if(elementToPlot.seriesIndex == index) {
                        newElementsToPlot.add(elementToPlot);
                    }
                }
            }
            elementsToPlot = newElementsToPlot;
        }

    }


    /**
     * Places each data label at the stored point position multiplied by the first draw record's
     * scale, so labels follow a scale animation that is still running; with no records the scale
     * is 1.
     */
    @Override
    public void drawDataLabel() {
        this.chart.plotRenderEngine.setTextSize(chart.getDataLabel().getDataLabelFontSize());
        this.chart.plotRenderEngine.setFill(chart.getDataLabel().getDataLabelFontColor());

        float scaleX = 1.0f;
        float scaleY = 1.0f;

        // Only the first record is read, since the by-series mode scales each series differently.
        if(this.elementsToDraw != null && elementsToDraw.size() > 0) {
            LineElementToDraw elementToDraw = elementsToDraw.get(0);
            scaleX = elementToDraw.scaleX;
            scaleY = elementToDraw.scaleY;
        }

        for (int i = 0; i < elementsToPlot.size(); i++) {
            PointPlottedElement elementToPlot = elementsToPlot.get(i);

            float centerX = elementToPlot.x * scaleX;
            float centerY = elementToPlot.y * scaleY;
            PointF centerPoint = new PointF(centerX, centerY);
            this.chart.renderDataLabel.execute(this.chart, this.chart.dataLabel, this.chart.getChartType(), elementToPlot.series,
                    elementToPlot.seriesElementIndex, elementToPlot.xValue,  elementToPlot.yValue, null, 0.0f , 0f, 0f, 0f, centerPoint,
                    this.chart.renderEngine);
        }
    }

    /**
     * Adjusts the axis limits to include an origin of 0.
     */
    @Override
    public RectF adjustLimits(DataInfo dataInfo, ChartAxis axis) {
        return super.adjustLimitsWithOrigin(dataInfo, axis, 0.0f);
    }
}
