/*
 * Base class for chart plotters that turn series data into elements to plot and elements to draw.
 * Subclasses plot series and supply five render hooks, and render() picks one from the chart's
 * animation state. For update animations, render() first synchronizes elementsToPlot through a
 * sync object built earlier by saveElementsToPlot. draw() caches the plot-rect edges that
 * drawSymbol uses to skip off-area symbols, while adjustLimits and adjustLimitsWithOrigin compute
 * data extents from a DataInfo. Instances are reused: recycle clears per-use state and marks the
 * plotter as free through inUse.
 */
package com.norronex.xuni.flexchart.plotter;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.chartcore.ChartSelectionModeType;
import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.NotifyCollectionChangedAction;
import com.norronex.xuni.core.XuniAnimation;
import com.norronex.xuni.core.pooling.ObjectPool;
import com.norronex.xuni.flexchart.ChartAxis;
import com.norronex.xuni.flexchart.ChartAxisType;
import com.norronex.xuni.flexchart.ChartDataPoint;
import com.norronex.xuni.flexchart.ChartPlotElementEventArgs;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartSeriesVisibilityType;
import com.norronex.xuni.flexchart.ChartStackingType;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.DataInfo;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.MarkerType;
import com.norronex.xuni.flexchart.ProcessingAnimationType;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.draw.BaseElementToDraw;
import com.norronex.xuni.flexchart.plotter.sync.BasePlotSync;
import com.norronex.xuni.flexchart.plotter.sync.PlotSyncFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base class for all plotters
 *
 */

public abstract class BasePlotter<T extends BaseElementToDraw<E>, E extends PlottedElement> {

    /**
     * Owning chart; supplies the plot rect, animation settings, selection state, the render engine
     * and the data-point factory used throughout.
     */
    public FlexChart chart;

    /**
     * Assigned together through setAxes.
     */
    protected ChartAxis axisX, axisY;

    //region plot area boundaries

    protected float leftBoundary;
    /**
     * Plot-rect edges in pixels, refreshed by draw() and compared against rounded coordinates in
     * drawSymbol to skip symbols outside the plot area.
     */
    protected float rightBoundary;
    protected float topBoundary;
    protected float bottomBoundary;

    /**
     * Rebuilt for every symbol drawn through the custom plot element path in drawSymbol.
     */
    protected FlexChartHitTestInfo info;
    /**
     * Reset to NONE by recycle.
     */
    protected ChartStackingType stackingType = ChartStackingType.NONE;
    //endregion

    //region configurations
    protected boolean inverted = false;
    //endregion

    //region rendering
    public ObjectPool<T> elementsToDrawPool;
    /**
     * Re-read from the chart's load animation on every recycle.
     */
    protected AnimationMode loadAnimationMode = AnimationMode.ALL;
    /**
     * Positive and negative entries are kept in separate maps keyed by a double; recycle does not
     * clear either map.
     */
    protected Map<Double, Double> stackPos = new HashMap<>();
    protected Map<Double, Double> stackNeg = new HashMap<>();
    /**
     * Holds the DataInfo last passed to adjustLimits, adjustLimitsWithOrigin or setDataInfo.
     */
    protected DataInfo dataInfo = null;
    protected boolean hasSymbols = false;
    protected boolean hasLines = false;
    protected boolean hasSplines = false;

    /**
     * Null means no baseline; generateBaseLine fills it from an axis, and adjustLimitsWithOrigin
     * then stretches the Y range to include it.
     */
    protected Float baseLine = null;

    //this boolean says whether the plotter is being used or not
    public boolean inUse = false;
    /**
     * whether the animator has drawn; reset to true on recycle
     */
    protected AtomicBoolean animatorHasDrawn = new AtomicBoolean(true);

    //elements to plot, also used for animating values
    public List<E> elementsToPlot;

    //actual plot elements
    protected List<T> elementsToDraw;
    /**
     * Null until saveElementsToPlot runs; holds the sync object for the chart's last collection
     * change.
     */
    private BasePlotSync<E> plotSync = null;

    //endregion

    public BasePlotter(FlexChart chart) {
        // Both lists are created once here; recycle clears them in place rather than replacing
        // them.
        this.elementsToPlot = new ArrayList<>();
        this.elementsToDraw = new ArrayList<>();
        this.chart = chart;
    }

    /**
     * Each getDataPoint overload builds a point through the chart factory and caches it on the
     * element, replacing any point stored there before.
     */
    protected ChartDataPoint getDataPoint(PlottedElement elementToPlot) {
        ChartDataPoint returnVal = this.chart.getNewChartDataPoint(this.chart, elementToPlot.series.getChartType(), elementToPlot.seriesIndex, elementToPlot.seriesElementIndex, elementToPlot.xValue, elementToPlot.yValue);
        elementToPlot.dataPoint = returnVal;
        return returnVal;
    }

    /**
     * Adds a size value to the point, for example for bubble data.
     */
    protected ChartDataPoint getDataPoint(PlottedElement elementToPlot, Double size) {
        ChartDataPoint returnVal = this.chart.getNewChartDataPoint(this.chart, elementToPlot.series.getChartType(), elementToPlot.seriesIndex, elementToPlot.seriesElementIndex, elementToPlot.xValue, elementToPlot.yValue, size);
        elementToPlot.dataPoint = returnVal;
        return returnVal;
    }

    /**
     * Adds high, low, open and close values for finance data.
     */
    protected ChartDataPoint getDataPoint(PlottedElement elementToPlot, Double high, Double low, Double open, Double close) {
        ChartDataPoint returnVal = this.chart.getNewChartDataPoint(this.chart, elementToPlot.series.getChartType(), elementToPlot.seriesIndex, elementToPlot.seriesElementIndex, elementToPlot.xValue, elementToPlot.yValue, high, low, open, close);
        elementToPlot.dataPoint = returnVal;
        return returnVal;
    }

    /**
     * Unboxes each Number with doubleValue, so a null argument throws NullPointerException instead
     * of passing a null value through.
     */
    protected ChartDataPoint getDataPoint(PlottedElement elementToPlot, Number high, Number low, Number open, Number close) {
        ChartDataPoint returnVal = this.chart.getNewChartDataPoint(this.chart, elementToPlot.series.getChartType(), elementToPlot.seriesIndex, elementToPlot.seriesElementIndex, elementToPlot.xValue, elementToPlot.yValue, high.doubleValue(), low.doubleValue(), open.doubleValue(), close.doubleValue());
        elementToPlot.dataPoint = returnVal;
        return returnVal;
    }

    /**
     * Compares the exact runtime class, so a subclass of a listed plotter falls through to false.
     * LinePlotter accepts both line and spline types.
     */
    public boolean plotsChartType(ChartType chartType) {
        final Class<?> plotterType = this.getClass();
        if (plotterType == BarPlotter.class)
            if (ChartType.isBarPlotter(chartType))
                return true;
            else
                return false;
        if (plotterType == AreaPlotter.class)
            if (ChartType.isArea(chartType))
                return true;
            else
                return false;
        if (plotterType == LinePlotter.class)
            if (ChartType.isLine(chartType) || ChartType.isSpline(chartType))
                return true;
            else
                return false;
        if (plotterType == FinancePlotter.class)
            if (ChartType.isFinancePlotter(chartType))
                return true;
            else
                return false;
        if (plotterType == BubblePlotter.class)
            if (ChartType.BUBBLE == chartType)
                return true;
            else
                return false;
        if (plotterType == ScatterPlotter.class)
            if (ChartType.SCATTER == chartType)
                return true;
            else
                return false;
        // Reached by any class not listed above.
        return false;
    }

    /**
     * Tests run in order and the first matching category wins; returns null when no category
     * matches.
     */
    public static Class<?> getPlotterClass(ChartType chartType) {
        if (ChartType.isBarPlotter(chartType))
            return BarPlotter.class;
        if (ChartType.isArea(chartType))
            return AreaPlotter.class;
        if (ChartType.isLine(chartType))
            return LinePlotter.class;
        if (ChartType.SCATTER == chartType)
            return ScatterPlotter.class;
        if (ChartType.BUBBLE == chartType)
            return BubblePlotter.class;
        if (ChartType.isFinancePlotter(chartType))
            return FinancePlotter.class;
        else
            return null;
    }

    /**
     * Asks PlotSyncFactory for a sync object matching the chart's last collection-change action;
     * syncElementsToPlot runs it later during an update render.
     */
    public void saveElementsToPlot(){
        plotSync = PlotSyncFactory.getPlot(chart.lastCollectionChangeEventAction, this);
    }

    /**
     * Does nothing when no sync object has been created yet.
     */
    public void removeUpdateAnimationFiller(){
        if(plotSync != null)
            plotSync.removeUpdateAnimationFiller();
    }

    /**
     * No synchronization happens when no collection change is recorded or the change was a RESET.
     */
    private void syncElementsToPlot(){
        if(chart.lastCollectionChangeEventAction == null ||
                chart.lastCollectionChangeEventAction == NotifyCollectionChangedAction.RESET)
            return;
        // plotSync can still be null here if saveElementsToPlot was never called.
        if(plotSync != null)
            plotSync.synchronize();
    }

    /**
     * Prepares the plotter for reuse. The pool reference is dropped, so a new pool must be
     * assigned before elements are drawn again. animatorHasDrawn goes back to true.
     */
    public void recycle() {
        elementsToDraw.clear();
        elementsToPlot.clear();
        this.inUse = false;
        this.stackingType = ChartStackingType.NONE;
        this.inverted = false;
        this.loadAnimationMode = chart.getLoadAnimation().getAnimationMode();
        this.animatorHasDrawn.getAndSet(true);
        elementsToDrawPool = null;
    }

    public abstract void plotSeries(ChartSeries i, double left, double width, ChartType preCalcChartType);

    public abstract void plotSeriesCollection(List<ChartSeries> seriesCollection);

    public abstract void drawDataLabel();

    /**
     * Counts only series whose visibility passes canPlot. Returns 0 for a null or empty list; if
     * canPlot rejects one of three series, the result is 2.
     */
    public int getRealLen(List<ChartSeries> seriesCollection) {
        int len = 0;
        if (seriesCollection != null && seriesCollection.size() > 0) {
            for (ChartSeries tmp : seriesCollection)
                if (ChartSeriesVisibilityType.canPlot(tmp.getSeriesVisibility()))
                    len++;
        }
        return len;
    }

    //region selection
    protected boolean isSelected(int selectedIndex, int currentIndex, ChartSeries series) {
        // In POINT mode an element is selected only when its index equals the chart's selected
        // element index and its series is the selection. In SERIES mode every element of the
        // selected series counts. Any other mode, or no selection, gives false.
        boolean isSelected = false;
        if (chart.getSelection() != null) {
            if (ChartSelectionModeType.POINT == chart.getSelectionMode()) {
                if (chart.getSelectedSeriesElementIndex() == currentIndex && series.equals(chart.getSelection()))
                    isSelected = true;
            } else if (ChartSelectionModeType.SERIES == chart.getSelectionMode()) {
                isSelected = series.equals(chart.getSelection());
            }
        }
        return isSelected;
    }

    /**
     * Empty hook called when series selection changes; subclasses may override it.
     */
    public void seriesSelectionChanged() {

    }
    //endregion

    protected abstract void onUpdateRender();

    protected abstract void onNonAnimationRender();

    protected abstract void onLoadByPointRender();

    protected abstract void onLoadBySeriesRender();

    protected abstract void onLoadAllRender();

    /**
     * The animated path needs both the animated flag and a positive load-animation duration;
     * otherwise every call takes the non-animated render.
     */
    public void render() {
        if (this.chart.isAnimated() && this.chart.getLoadAnimation().getDuration() > 0) {
            switch (this.chart.currentlyProcessingAnimationType) {
                case LOADING_POINT:
                    onLoadByPointRender();
                    break;
                case LOADING_SERIES:
                    onLoadBySeriesRender();
                    break;
                case LOADING_ALL:
                    onLoadAllRender();
                    break;
                case UPDATE:
                    //this serves to "fit up" elements to plot!
                    syncElementsToPlot();
                    onUpdateRender();
                    break;
                default:
                    onNonAnimationRender();
                    // Setting the type back to NONE makes later renders reach this default branch
                    // directly instead of any load or update hook.
                    this.chart.currentlyProcessingAnimationType = ProcessingAnimationType.NONE;
                    break;
            }
        } else {
            onNonAnimationRender();
        }
    }

    /**
     * Builds a shared 0-to-1 animator whose duration depends on the last action. For example, ADD
     * with update delay 100 and duration 300 and load delay 0 and duration 500 gives 900 ms for
     * bar-like plotters but 400 ms for line and area plotters. REPLACE uses only the update
     * duration. Other actions leave the ValueAnimator default. The animator is not started here;
     * it is only handed to the chart.
     */
    protected void onUpdateRender(ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        final ValueAnimator va = ValueAnimator.ofFloat(0, 1);

        XuniAnimation loadAnimation = chart.getLoadAnimation();
        XuniAnimation updateAnimation = chart.getUpdateAnimation();

        //lines for area and line plotters do not need to load-animate when points are added
        boolean isLineAreaPlotter = this.getClass() == AreaPlotter.class || this.getClass() == LinePlotter.class;

        NotifyCollectionChangedAction action = chart.lastCollectionChangeEventAction;

        if (NotifyCollectionChangedAction.ADD == action) {
            if (isLineAreaPlotter)
                //using only updateAnimation duration and startDelay
                va.setDuration(updateAnimation.getDuration() + updateAnimation.getStartDelay());
            else
                //the load animation time is added to the update animation time
                va.setDuration(updateAnimation.getStartDelay() + updateAnimation.getDuration()
                        + loadAnimation.getStartDelay() + loadAnimation.getDuration());
        } else if (NotifyCollectionChangedAction.REMOVE == action) {
            if (isLineAreaPlotter)
                va.setDuration(updateAnimation.getDuration() + updateAnimation.getStartDelay());
            else
                va.setDuration(updateAnimation.getStartDelay() + updateAnimation.getDuration());
        } else if (NotifyCollectionChangedAction.REPLACE == action) {
            va.setDuration(updateAnimation.getDuration());
        }

        va.addUpdateListener(animatorUpdateListener);

        // Per-element animators are registered with the chart before the shared animator.
        for (E elementToPlot : elementsToPlot) {
            if (elementToPlot.valueAnimator != null)
                this.chart.getValueAnimators().add(elementToPlot.valueAnimator);
        }

        this.chart.getValueAnimators().add(va);
    }

    /**
     * Caches the current plot-rect edges; it must run before drawSymbol in each pass, or symbols
     * are clipped against stale bounds.
     */
    public void draw() {
        RectF tempRetangle = chart.getPlotRect();
        leftBoundary = tempRetangle.left;
        rightBoundary = tempRetangle.right;
        topBoundary = tempRetangle.top;
        bottomBoundary = tempRetangle.bottom;
    }

    //region getting info and drawing symbol/element
    public RectF adjustLimits(DataInfo dataInfo, ChartAxis axis) {
        this.dataInfo = dataInfo;
        float left = 0f, top = 0f, right = 0f, bottom = 0f;
        Double minX = dataInfo.getMinX();
        Double minY = dataInfo.getMinY();
        Double maxX = dataInfo.getMaxX();
        Double maxY = dataInfo.getMaxY();

        if (minX != null && minY != null && maxX != null && maxY != null) {
            left = minX.floatValue();
            top = minY.floatValue();
            right = maxX.floatValue();
            bottom = maxY.floatValue();
            return new RectF(left, top, right, bottom);
        }
        return new RectF(left, top, right, bottom);
    }

    protected RectF adjustLimitsWithOrigin(DataInfo dataInfo, ChartAxis axis, float offset) {
        // The baseline is resolved first because the Y range adjustment below reads it.
        if (axis.getAxisType() == ChartAxisType.X) {
            generateBaseLine(axis, axis.getChart().getAxisY());
        } else {
            generateBaseLine(axis.getChart().getAxisX(), axis);
        }
        this.dataInfo = dataInfo;
        float left = 0f, top = 0f, right = 0f, bottom = 0f;
        Double minX = dataInfo.getMinX();
        Double minY = dataInfo.getMinY();
        Double maxX = dataInfo.getMaxX();
        Double maxY = dataInfo.getMaxY();
        Float logBase = axis.getLogBase();
        if (minX == null || minY == null || maxX == null || maxY == null) {
            return new RectF(left, top, right, bottom);
        }

        // Date Y data skips both the log and the baseline adjustments.
        if (DataType.DATE != dataInfo.getDataTypeY()) {
            if (logBase != null) {
                // Lowers minY to one power of logBase below its own power. With base 10 and minY
                // 250, log gives 2.39, floor gives 2, minus 1 gives 1, so minY becomes 10. A minY
                // of 0 yields 0, because the logarithm is negative infinity.
                if (minY >= 0) {
                    double lgbNum = Math.log(logBase);
                    double tempNum = (Math.log(minY) / lgbNum);
                    minY = Math.pow(logBase, (Math.floor(tempNum) - 1));
                } else
                    Log.e(this.getClass().getName(), "All data should be positive if logBase is setted.");
            } else if (baseLine != null) {
                // Extends whichever Y bound the baseline lies outside; for example, a baseline of
                // 0 with Y data from 5 to 20 moves minY to 0.
                if (baseLine < minY) {
                    minY = baseLine.doubleValue();
                } else if (baseLine > maxY) {
                    maxY = baseLine.doubleValue();
                }
            }
        }

        // Pads X symmetrically; minX 1, maxX 5 and offset 0.5 give 0.5 to 5.5. Y gets no padding.
        left = minX.floatValue() - offset;
        top = minY.floatValue();
        right = maxX.floatValue() + offset;
        bottom = maxY.floatValue();

        return new RectF(left, top, right, bottom);
    }

    /**
     * The hasSymbols parameter shadows the field and only affects the non-custom path, where
     * nothing is drawn when it is false. The custom path always raises the loading event, whatever
     * hasSymbols says.
     */
    protected void drawSymbol(PlottedElement elementToPlot, float x, float y, int fillColor, int borderColor, float borderWidth, float symbolSize, MarkerType symbolMarker, boolean hasSymbols) {
        if (Math.round(x) > rightBoundary || Math.round(x) < leftBoundary || Math.round(y) < topBoundary || Math.round(y) > bottomBoundary)
            return;

        DefaultPlotElementRender default_function = new DefaultPlotElementRender(x, y, borderWidth, symbolSize, fillColor, borderColor, symbolMarker);

        if (useCustomPlotElement()) {
            // getDataPoint is called twice, so the element ends up caching the second point, the
            // one rewritten with pixel coordinates.
            info = new FlexChartHitTestInfo(chart, getDataPoint(elementToPlot), new PointF(x, y));
            ChartDataPoint p = getDataPoint(elementToPlot);
            // The event receives the pixel position in x and y rather than the data values.
            p.x = (double) x;
            p.y = (double) y;
            // The event bounds are a square of side symbolSize centred on the point, truncated to
            // whole pixels.
            double halfSymbolSize = symbolSize * 0.5;
            int left2 = (int) (x-halfSymbolSize);
            int top2 = (int) (y-halfSymbolSize);
            int right2 = (int) (x+halfSymbolSize);
            int bottom2 = (int) (y+halfSymbolSize);
            Rect current = new Rect(left2, top2, right2, bottom2);
            ChartPlotElementEventArgs eventArgs = new ChartPlotElementEventArgs(chart.plotRenderEngine, p, current, default_function);
            chart.onPlotElementLoading(eventArgs);
            // A handler can set isCancel to suppress the default drawing, or call the default
            // function itself with style overrides.
            if (!eventArgs.isCancel)
                default_function.execute();
        } else {
            if (hasSymbols)
                default_function.execute();
        }
    }

    //whether plot elements are rendered through the plot element loading event
    protected boolean useCustomPlotElement() {
        // Xamarin hosts report custom rendering through a flag instead of registered handlers.
        if (chart.isXamarinImplementation())
            return chart.isXamarinUsingCustomPlotElement;
        return chart.getPlotElementLoading() != null && chart.getPlotElementLoading().hasHandlers();
    }

    /**
     * Draws one marker with the chart's render engine: a filled circle for DOT, otherwise a square
     * centred on x and y, then an outline when borderWidth is positive. Arguments passed to
     * execute can override the style first.
     */
    class DefaultPlotElementRender implements IFunction {

        protected float opacity = 1.0f;
        protected float x, y, borderWidth, symbolSize;
        protected int borderColor, symbolBorderColor;
        protected float symbolBorderWidth;
        protected MarkerType symbolMarker;
        protected int fillColor;

        public DefaultPlotElementRender(){}

        public DefaultPlotElementRender(float x, float y, float borderWidth, float symbolSize, int fillColor, int borderColor, MarkerType symbolMarker) {
            this.x = x;
            this.y = y;
            this.borderWidth = borderWidth;
            this.symbolSize = symbolSize;
            this.borderColor = borderColor;
            this.symbolMarker = symbolMarker;
            this.fillColor = fillColor;
        }

        @Override
        public Object execute(Object... args) {
            parseArguments(args);
            // Outline drawing also goes through setFill with borderColor.
            chart.plotRenderEngine.setFill(fillColor);
            if (MarkerType.DOT == symbolMarker) {
                chart.plotRenderEngine.drawCircle(x, y, symbolSize);
            } else {
                chart.plotRenderEngine.drawRect(x - (symbolSize / 2), y - (symbolSize / 2), symbolSize, symbolSize);
            }
            if (borderWidth > 0) {
                chart.plotRenderEngine.setFill(borderColor);
                chart.plotRenderEngine.setStrokeWidth(borderWidth);
                if (MarkerType.DOT == symbolMarker) {
                    chart.plotRenderEngine.drawCircleEmpty(x, y, symbolSize);
                } else {
                    chart.plotRenderEngine.drawRectEmpty(x - (symbolSize / 2), y - (symbolSize / 2), symbolSize, symbolSize);
                }
            }
            return null;
        }

        /**
         * fillColor, borderColor, borderWidth, opacity, symbolBorderColor, symbolBorderWidth
         * @param args values in that order; null entries are skipped
         */
        protected void parseArguments(Object ... args) {
            // A non-empty array is read at indexes 0 to 5, so it must hold at least six entries.
            if (args == null || args.length <= 0) return;

            int red, green, blue, alpha;

            if (args[0] != null)
                fillColor = (int)args[0];
            if (args[1] != null)
                borderColor = (int)args[1];
            if (args[2] != null)
                borderWidth = (float)args[2];
            // Opacity rewrites the alpha of the current fill colour, after any new fill from index
            // 0; opacity 0.5 gives alpha round(127.5) = 128.
            if (args[3] != null) {
                opacity = (float)args[3];

                red = Color.red(fillColor);
                green = Color.green(fillColor);
                blue = Color.blue(fillColor);
                alpha = Math.round(255 * opacity);
                fillColor = Color.argb(alpha, red, green, blue);
            }
            // Symbol border colour and width replace the general border values that the outline
            // uses.
            if (args[4] != null) {
                symbolBorderColor = (int)args[4];
                borderColor = symbolBorderColor;
            }
            if (args[5] != null) {
                symbolBorderWidth = (float)args[5];
                borderWidth = symbolBorderWidth;
            }
        }
    }


    public ChartStackingType getStackingType() {
        return this.stackingType;
    }

    public void setStackingType(ChartStackingType stackingType) {
        this.stackingType = stackingType;
    }

    public boolean isInverted() {
        return this.inverted;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public boolean isHasSymbols() {
        return this.hasSymbols;
    }

    public void setHasSymbols(boolean hasSymbols) {
        this.hasSymbols = hasSymbols;
    }

    public boolean isHasLines() {
        return this.hasLines;
    }

    public void setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
    }

    public void setHasSplines(boolean hasSplines) {
        this.hasSplines = hasSplines;
    }

    public void setDataInfo(DataInfo dataInfo) {
        this.dataInfo = dataInfo;
    }


    /**
     * Inverted charts take the Y axis baseline; otherwise the X axis baseline is used.
     */
    protected void generateBaseLine(ChartAxis axisX, ChartAxis axisY){
        if (this.inverted) {
            baseLine = axisY.getBaseLine();
        } else {
            baseLine = axisX.getBaseLine();
        }
    }

    /**
     * Stores the axes only; the limit methods read axes from their arguments instead.
     */
    public void setAxes(ChartAxis axisX, ChartAxis axisY) {
        this.axisX = axisX;
        this.axisY = axisY;
    }
}
