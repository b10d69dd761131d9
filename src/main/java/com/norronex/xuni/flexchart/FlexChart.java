/*
 * Lays out and draws an Android chart view whose series are bound to a list of items and plotted
 * as column, bar, line, spline, area, scatter, bubble, high-low-open-close or candle marks.
 * Setting the items or a collection view, changing the series, the axes or the X binding all end
 * in bindChart, which derives X labels or numeric X values and then calls refreshChart.
 * refreshChart maps axes to the series that use them, turns the analysed data into axis limits,
 * and then renders the title and legend, the axes, the plot and the annotations, in that order.
 * Six plotters, chosen per chart type by getPlotter, build the plot elements and hit-test entries
 * that hitTest and the touch listeners read later. Collection-change handlers record the last
 * change and set the animation state, which runAnimators uses to time a load or update animation
 * and to finish it.
 */
package com.norronex.xuni.flexchart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.chartcore.BaseChart;
import com.norronex.xuni.chartcore.ChartCoreResource;
import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.chartcore.ChartLoadAnimation;
import com.norronex.xuni.chartcore.ChartPositionType;
import com.norronex.xuni.chartcore.ChartSelectionModeType;
import com.norronex.xuni.chartcore.ChartTooltip;
import com.norronex.xuni.chartcore.IXamarinOverrideTooltip;
import com.norronex.xuni.core.CollectionView;
import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.ICollectionView;
import com.norronex.xuni.core.IEventHandler;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.NotifyCollectionChangedAction;
import com.norronex.xuni.core.NotifyCollectionChangedEventArgs;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.core.Size;
import com.norronex.xuni.core.SizeF;
import com.norronex.xuni.core.XuniAnimation;
import com.norronex.xuni.core.render.CanvasRenderEngine;
import com.norronex.xuni.core.util.ReflectionUtil;
import com.norronex.xuni.flexchart.listeners.BaseOnFlexChartTouchListener;
import com.norronex.xuni.flexchart.listeners.impl.LegendItemTouchListener;
import com.norronex.xuni.flexchart.listeners.impl.MarkerTouchListener;
import com.norronex.xuni.flexchart.listeners.impl.TooltipTouchListener;
import com.norronex.xuni.flexchart.listeners.impl.TouchFeedbackListener;
import com.norronex.xuni.flexchart.listeners.impl.ZoomTouchListener;
import com.norronex.xuni.flexchart.plotter.AreaPlotter;
import com.norronex.xuni.flexchart.plotter.BarPlotter;
import com.norronex.xuni.flexchart.plotter.BasePlotter;
import com.norronex.xuni.flexchart.plotter.BubblePlotter;
import com.norronex.xuni.flexchart.plotter.FinancePlotter;
import com.norronex.xuni.flexchart.plotter.LinePlotter;
import com.norronex.xuni.flexchart.plotter.ScatterPlotter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chart view that owns the axes, series, annotations, touch listeners and the six plotters. Many
 * fields are public or package-visible so that plotters, listeners and the plot area view can read
 * or change them.
 */
public class FlexChart extends BaseChart {
    static final float DEFAULT_SELECTED_BORDER_WIDTH = 5f;
    static final int DEFAULT_LOAD_ANIM_MODE = 1;
    static final int DEFAULT_LOAD_ANIM_DURATION = 1000;

    /**
     * Example: with a load duration of 1000 ms, a series or point load animation is driven for
     * 1015 ms.
     */
    public static final int ANIMATION_BY_SERIES_OR_POINT_PADDING = 15; // Extra duration for series/point load animations
    /**
     * 25 is converted by CanvasRenderEngine.getDimensionSize and rounded to whole pixels.
     */
    public static final int TOUCH_POINT_THRESHOLD = Math.round(CanvasRenderEngine.getDimensionSize(25f));

    /**
     * An axis 40 px high leaves a gap of round(40 * 0.10) = 4 px before the next axis on the same
     * side, both when measuring the plot rect and when laying out.
     */
    private static final double DISTANCE_BETWEEN_AXIS_RATE = 0.10;
    /**
     * Multiplied by DENSITY to inset innerPlotRect from plotRect; at 0 the two rects are equal.
     */
    private static final int BUNDS_SIZE = 0;

    static final int DEFAULT_CHART_TYPE = 0;
    static final int DEFAULT_STACKING_TYPE = 0;
    static final float DEFAULT_CHART_OPTIONS_BUBBLE_MIN_SIZE = -1f;
    static final float DEFAULT_CHART_OPTIONS_BUBBLE_MAX_SIZE = -1f;
    static final float DEFAULT_CHART_OPTIONS_GROUP_WIDTH = 0.7f;

    static final boolean DEFAULT_ANIMATED = true;
    static final int DEFAULT_ZOOM_MODE = 0;
    static final boolean DEFAULT_TOGGLE_LEGEND = false;
    static final int DEFAULT_LOAD_ANIM_START_DELAY = 0;
    static final int DEFAULT_UPDATE_ANIM_DURATION = 1000;
    static final int DEFAULT_UPDATE_ANIM_START_DELAY = 0;

    static final float DEFAULT_HEADER_FONT_SIZE = 14f;
    static final String DEFAULT_HEADER_FONT_FAMILY = "sans-serif";
    static final int DEFAULT_HEADER_FONT_WEIGHT = 0;
    static final int DEFAULT_HEADER_FONT_GRAVITY = 1;

    static final float DEFAULT_FOOTER_FONT_SIZE = 14f;
    static final String DEFAULT_FOOTER_FONT_FAMILY = "sans-serif";
    static final int DEFAULT_FOOTER_FONT_WEIGHT = 0;
    static final int DEFAULT_FOOTER_FONT_GRAVITY = 1;

    static final float DEFAULT_BORDER_WIDTH = 0f;

    static final float DEFAULT_DATALABEL_BORDER_WIDTH = 0f;
    static final float DEFAULT_DATALABEL_FONT_SIZE = 12f;
    static final String DEFAULT_DATALABEL_FONT_FAMILY = "sans-serif";
    static final int DEFAULT_DATALABEL_FONT_WEIGHT = 0;
    static final int DEFAULT_DATALABEL_POSITION = 0;

    static final float DEFAULT_LEGEND_BORDER_WIDTH = 0f;
    static final int DEFAULT_LEGEND_ORIENTATION = 0;
    static final int DEFAULT_LEGEND_POSITION = 5;
    static final float DEFAULT_LEGEND_FONT_SIZE = 12f;
    static final String DEFAULT_LEGEND_FONT_FAMILY = "sans-serif";
    static final int DEFAULT_LEGEND_FONT_WEIGHT = 0;

    /**
     * Separate from the base tooltip; it gets DefaultAnnotationTooltipView content in init and is
     * null in edit mode.
     */
    private ChartTooltip annotationTooltip;
    public AttributeSet attrs;
    private ChartAxis axisX;
    private ChartAxis axisY;
    private String bindingX;
    /**
     * Rect left for plot and axes once the header, footer, legend and plot margin have been taken
     * out; calculatePlotRectAndAxisSize starts from it.
     */
    private RectF chartRectWithoutLegend;
    public int defStyle;
    /**
     * plotRect inset by BUNDS_SIZE * DENSITY on each side; axes are laid out against it and the
     * plot area view draws within it.
     */
    private RectF innerPlotRect;
    private Point measuredLegendPoint;
    public PlotArea plotAreaView;
    protected RectF plotRect;
    public com.norronex.xuni.chartcore.CanvasRenderEngine plotRenderEngine;
    private int selectedSeriesElementIndex;
    private ChartSeries selection;
    /**
     * Null means unset; getSymbolSize then returns 5.
     */
    private Float symbolSize = null;
    /**
     * Flips the orientation that isInverted reports, for bar and non-bar charts alike.
     */
    protected boolean rotated = false;
    public String defaultFormat = "#.##";
    private ObservableList<ChartSeries> series = new ObservableList<>();
    protected ObservableList<ChartAnnotation> annotations = new ObservableList<>();
    protected List<ChartAnnotationPlottedElement> annotationElements = new ArrayList<>();
    private ObservableList<ChartAxis> axes = new ObservableList<>();
    /**
     * Value set by the user; starts null and is read from the styled attributes during init.
     */
    private ChartStackingType stackingType = null;
    /**
     * Stacking actually handed to plotters and DataInfo.analyse; refreshChart forces it to NONE
     * for finance chart types or when there are three or more axes, while stackingType keeps the
     * user's value.
     */
    private ChartStackingType innerStackingType = ChartStackingType.NONE;
    private ChartType chartType = ChartType.COLUMN;
    /**
     * Filled by bindChart with category labels; after binding at most one of xlabels and xvals is
     * non-empty.
     */
    private List<String> xlabels = new ArrayList<>();
    /**
     * Numeric X values (numbers, and dates or calendars converted) collected by bindChart; passed
     * to DataInfo.analyse only when non-empty.
     */
    private List<Object> xvals = new ArrayList<>();
    /**
     * Called in list order by onTouchEvent for every motion event, each with the same hit-test
     * result.
     */
    private List<BaseOnFlexChartTouchListener> onTouchListeners = new ArrayList<>();
    /**
     * Hit-test entries for plot elements; cleared at the start of each refresh and each
     * renderPlotCanvas and searched last by hitTest.
     */
    private List<FlexChartHitTestInfo> plotElementHitTestInfoCollection = new ArrayList<>();
    /**
     * Searched by hitTest before plot elements, and the first region that contains the point wins.
     */
    private List<FlexChartHitTestInfo> hitTestInfoCollection = new ArrayList<>();
    private ZoomMode zoomMode = ZoomMode.DISABLED;
    private boolean toggleLegend = false;
    /**
     * Created once so setToggleLegend can add and remove the very same instance.
     */
    private BaseOnFlexChartTouchListener legendItemTouchListener = new LegendItemTouchListener(this);
    public ChartDataLabel dataLabel = new ChartDataLabel(this);
    /**
     * Data label position per chart type, used by refreshChart only while the data label has no
     * position of its own.
     */
    private Map<ChartType, ChartLabelPosition> defaultLabelPosition = new HashMap<>();
    public IFunction renderDataLabel = new DefaultRenderDataLabel();
    public boolean currentlyScalingOrPanning = false;
    public ChartOptions Options = new ChartOptions();
    private Event seriesVisibilityChanged = new Event();
    /**
     * Recomputed on every refreshChart: stays true only when every series maps to the same plotter
     * class; renderPlotCanvas then plots the whole series collection in one call.
     */
    private boolean useUniqlePlotter = true;
    private Event selectionChanged = new Event();
    public boolean forceClip = false;
    protected Event plotElementLoading = new Event();
    private boolean interpolateNulls = false;
    private int innerRippleColor = -1;
    private int innerRippleDuration = 1000;
    private int outerRippleColor = Color.GRAY;
    private int outerRippleDuration = 1000;
    private int outerRippleSize = 15;
    /**
     * Animation the next render should run; the collection handlers and touch listeners read it,
     * and it returns to NONE when an animation ends or when nothing animates.
     */
    public ProcessingAnimationType currentlyProcessingAnimationType = ProcessingAnimationType.LOADING_ALL;
    /**
     * Animators queued during one renderPlotCanvas; cleared at its start and played together with
     * a driver animator in runAnimators.
     */
    private List<Animator> valueAnimators = new ArrayList<>();
    /**
     * Replaced by a new set on each runAnimators run; the collection handlers and
     * refreshRenderEngine cancel it when it is running.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Supplies the mode, duration, start delay and interpolator for first-load animations;
     * resetAnimation maps its mode to a loading type.
     */
    private ChartLoadAnimation loadAnimation = new OverrideChartLoadAnimation(this);
    /**
     * Duration and start delay used by runAnimators for UPDATE animations after data changes.
     */
    public XuniAnimation updateAnimation = new XuniAnimation();
    public BarPlotter barPlotter = new BarPlotter(this);
    public AreaPlotter areaPlotter = new AreaPlotter(this);
    public BubblePlotter bubblePlotter = new BubblePlotter(this);
    public ScatterPlotter scatterPlotter = new ScatterPlotter(this);
    public FinancePlotter financePlotter = new FinancePlotter(this);
    public LinePlotter linePlotter = new LinePlotter(this);
    /**
     * Filled by renderPlotCanvas in the fixed order area, bar, line, scatter, bubble, finance; its
     * entries stay null until the first renderPlotCanvas, so loops that may run earlier check for
     * null.
     */
    public BasePlotter<?, ?>[] plotters = new BasePlotter[6];
    /**
     * This class only appends to it, in the order the series first use each in-use plotter,
     * skipping plotters already present.
     */
    List<BasePlotter<?, ?>> plotterListInSeriesOrder = new ArrayList<>();
    /**
     * Number of items in the last recorded change; -1 when no change is pending, reset when an
     * animation finishes.
     */
    public int lastCollectionChangeEventSize = -1;
    /**
     * Start index of the last recorded change: the new starting index for ADD, the old one
     * otherwise.
     */
    public int lastCollectionChangeEventIndex = -1;
    public NotifyCollectionChangedAction lastCollectionChangeEventAction = null;
    /**
     * True when the last recorded change was to the series list rather than to the data items.
     */
    public boolean lastCollectionChangeEventForSeries = false;
    public List<?> lastCollectionChangeRemovedObjects = null;
    /**
     * Set just before refreshChart adds a series' own axis to the axes list, so
     * axisCollectionChanged skips the rebinding that add would otherwise start.
     */
    private boolean isAxisCollectionChangedInRenderProcess = false;
    /**
     * Rebuilt by each refreshChart: each axis maps to the visible series plotted against it, and
     * each entry is analysed into that axis's DataInfo.
     */
    private Map<ChartAxis, ObservableList<ChartSeries>> axisToSeriesMap = new HashMap<>();
    protected ChartLineMarker marker = null;
    public boolean isXamarinUsingCustomPlotElement = false;
    /**
     * While true, bindChart and refreshChart return at once; endUpdateProperties clears it and
     * binds once.
     */
    private boolean isUpdatingProperties = false;

    public FlexChart(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FlexChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * defStyle is not passed to the superclass; it reaches only init, where the styled attributes
     * are read with it.
     */
    public FlexChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context, attrs, defStyle);
    }

    /**
     * Raises the event with the index of the series whose visibility changed.
     */
    public void onSeriesVisibilityChanged(int index) {
        seriesVisibilityChanged.raise(this, index);
    }

    /**
     * When selection is enabled, each in-use plotter refreshes its selection drawing before
     * listeners get the event.
     */
    public void onSelectionChanged(FlexChartHitTestInfo hti) {
        if (ChartSelectionModeType.NONE != selectionMode) {
            for (int i = 0; i < plotters.length; ++i) {
                if (plotters[i].inUse) {
                    plotters[i].seriesSelectionChanged();
                }
            }

        }
        selectionChanged.raise(this, hti);
    }

    public void onPlotElementLoading(ChartPlotElementEventArgs hti) {
        plotElementLoading.raise(this, hti);
    }

    public void onPlotElementLoading(String json) {
        plotElementLoading.raise(this, json);
    }

    public Event getPlotElementLoading() {
        return plotElementLoading;
    }

    public void setPlotElementLoading(Event plotElementLoading) {
        this.plotElementLoading = plotElementLoading;
    }

    /**
     * Order matters: init(context) creates the axes, plot view, render engines and listeners; the
     * legend must exist before initBase reads its colours as defaults; the theme must be applied
     * first because its colours also become defaults. A separate styled array is obtained for each
     * step because both initBase and init(context, array) recycle the array they receive.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.attrs = attrs;
        this.defStyle = defStyle;
        init(context);
        initLegend();
        initPropertiseFromTheme(context);

        // 1. First load attrs from base chart, legend and data label.
        initBase(context, context.obtainStyledAttributes(attrs, R.styleable.FlexChart, defStyle, 0));

        // 2. Then init FlexChart-specific attrs.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlexChart, defStyle, 0);
        init(context, array);
    }


    /**
     * Pairs each styleable index with the default to use when the attribute is absent; several
     * defaults come from fields already set from the theme. The resource set is applied to the
     * base chart, then the legend, then the data label, then to the FlexChart options, and the
     * array is recycled at the end, so it must not be used afterwards.
     */
    private void initBase(Context context, TypedArray array) {
        ChartCoreResource r = new ChartCoreResource();
        r.plotAreaBackgroundColor.resId = R.styleable.FlexChart_flexChart_plotAreabackgroundColor;
        r.plotAreaBackgroundColor.value = android.R.attr.colorBackground;

        r.palette.resId = R.styleable.FlexChart_flexChart_palette;

        r.header.resId = R.styleable.FlexChart_flexChart_header;
        r.headerFontSize.resId = R.styleable.FlexChart_flexChart_headerFontSize;
        r.headerFontSize.value = DEFAULT_HEADER_FONT_SIZE;
        r.headerFontTypeface.resId = R.styleable.FlexChart_flexChart_headerFontTypeface;
        r.headerFontTypeface.value = DEFAULT_HEADER_FONT_FAMILY;
        r.headerFontWeight.resId = R.styleable.FlexChart_flexChart_headerFontWeight;
        r.headerFontWeight.value = DEFAULT_HEADER_FONT_WEIGHT;
        r.headerFontGravity.resId = R.styleable.FlexChart_flexChart_headerFontGravity;
        r.headerFontGravity.value = DEFAULT_HEADER_FONT_GRAVITY;
        r.headerFontColor.resId = R.styleable.FlexChart_flexChart_headerFontColor;
        r.headerFontColor.value = headerFontColor;

        r.footer.resId = R.styleable.FlexChart_flexChart_footer;
        r.footerFontSize.resId = R.styleable.FlexChart_flexChart_footerFontSize;
        r.footerFontSize.value = DEFAULT_FOOTER_FONT_SIZE;
        r.footerFontTypeface.resId = R.styleable.FlexChart_flexChart_footerFontTypeface;
        r.footerFontTypeface.value = DEFAULT_FOOTER_FONT_FAMILY;
        r.footerFontWeight.resId = R.styleable.FlexChart_flexChart_footerFontWeight;
        r.footerFontWeight.value = DEFAULT_FOOTER_FONT_WEIGHT;
        r.footerFontGravity.resId = R.styleable.FlexChart_flexChart_footerFontGravity;
        r.footerFontGravity.value = DEFAULT_FOOTER_FONT_GRAVITY;
        r.footerFontColor.resId = R.styleable.FlexChart_flexChart_footerFontColor;
        r.footerFontColor.value = footerFontColor;

        r.backgroundColor.resId = R.styleable.FlexChart_flexChart_backgroundColor;
        r.backgroundColor.value = getBackgroundColor();
        r.borderColor.resId = R.styleable.FlexChart_flexChart_borderColor;
        r.borderColor.value = borderColor;
        r.borderWidth.resId = R.styleable.FlexChart_flexChart_borderWidth;
        r.borderWidth.value = DEFAULT_BORDER_WIDTH;
        r.selectedBorderColor.resId = R.styleable.FlexChart_flexChart_selectedBorderColor;
        r.selectedBorderColor.value = 0;
        r.selectedBorderWidth.resId = R.styleable.FlexChart_flexChart_selectedBorderWidth;
        r.selectedBorderWidth.value = DEFAULT_SELECTED_BORDER_WIDTH;

        r.legendBackgroundColor.resId = R.styleable.FlexChart_flexChart_legend_backgroundColor;
        r.legendBackgroundColor.value = legend.getBackgroundColor();
        r.legendBorderColor.resId = R.styleable.FlexChart_flexChart_legend_borderColor;
        r.legendBorderColor.value = legend.getBorderColor();
        r.legendBorderWidth.resId = R.styleable.FlexChart_flexChart_legend_borderWidth;
        r.legendBorderWidth.value = DEFAULT_LEGEND_BORDER_WIDTH;
        r.legendFontColor.resId = R.styleable.FlexChart_flexChart_legend_FontColor;
        r.legendFontColor.value = legend.getLegendFontColor();
        r.legendFontSize.resId = R.styleable.FlexChart_flexChart_legend_FontSize;
        r.legendFontSize.value = DEFAULT_LEGEND_FONT_SIZE;
        r.legendFontTypeface.resId = R.styleable.FlexChart_flexChart_legend_FontTypeface;
        r.legendFontTypeface.value = DEFAULT_LEGEND_FONT_FAMILY;
        r.legendFontWeight.resId = R.styleable.FlexChart_flexChart_legend_FontWeight;
        r.legendFontWeight.value = DEFAULT_LEGEND_FONT_WEIGHT;
        r.legendOrientation.resId = R.styleable.FlexChart_flexChart_legend_orientation;
        r.legendOrientation.value = DEFAULT_LEGEND_ORIENTATION;
        r.legendPosition.resId = R.styleable.FlexChart_flexChart_legend_position;
        r.legendPosition.value = DEFAULT_LEGEND_POSITION;

        r.dataLabelBackgroundColor.resId = R.styleable.FlexChart_flexChart_datalabel_backgroundColor;
        r.dataLabelBackgroundColor.value = Color.TRANSPARENT;
        r.dataLabelBorderColor.resId = R.styleable.FlexChart_flexChart_datalabel_borderColor;
        r.dataLabelBorderColor.value = dataLabel.getDataLabelBorderColor();
        r.dataLabelBorderWidth.resId = R.styleable.FlexChart_flexChart_datalabel_borderWidth;
        r.dataLabelBorderWidth.value = DEFAULT_DATALABEL_BORDER_WIDTH;
        r.dataLabelFontColor.resId = R.styleable.FlexChart_flexChart_datalabel_FontColor;
        r.dataLabelFontColor.value = dataLabel.getDataLabelFontColor();
        r.dataLabelFontSize.resId = R.styleable.FlexChart_flexChart_datalabel_FontSize;
        r.dataLabelFontSize.value = DEFAULT_DATALABEL_FONT_SIZE;
        r.dataLabelFontTypeface.resId = R.styleable.FlexChart_flexChart_datalabel_FontTypeface;
        r.dataLabelFontTypeface.value = DEFAULT_DATALABEL_FONT_FAMILY;
        r.dataLabelFontWeight.resId = R.styleable.FlexChart_flexChart_datalabel_FontWeight;
        r.dataLabelFontWeight.value = DEFAULT_DATALABEL_FONT_WEIGHT;

        super.initBase(true, context, array, r);

        legend.init(context, array, r);
        dataLabel.initProperty(context, array, r);

        initProperty(context, array);

        array.recycle();
    }

    /**
     * Reads the chart options, binding, animated flag, zoom mode, legend toggling and the load and
     * update animation timings, each falling back to its DEFAULT_ constant.
     */
    private void initProperty(Context context, TypedArray array) {
        //Options
        float minSz = getResourceFloatDefaultRealFloat(context, array, R.styleable.FlexChart_flexChart_chartOptions_bubbleMinSize, DEFAULT_CHART_OPTIONS_BUBBLE_MIN_SIZE);
        float maxSz = getResourceFloatDefaultRealFloat(context, array, R.styleable.FlexChart_flexChart_chartOptions_bubbleMaxSize, DEFAULT_CHART_OPTIONS_BUBBLE_MAX_SIZE);
        float groupWidth = getResourceFloatDefaultRealFloat(context, array, R.styleable.FlexChart_flexChart_chartOptions_groupWidth, DEFAULT_CHART_OPTIONS_GROUP_WIDTH);
        Options.setBubbleMinSize(minSz);
        Options.setBubbleMaxSize(maxSz);
        Options.setGroupWidth(groupWidth);

        binding = getResourceString(context, array, R.styleable.FlexChart_flexChart_binding);
        animated = getResourceBooleanDefaultRealBoolean(context, array, R.styleable.FlexChart_flexChart_animated, DEFAULT_ANIMATED);
        int zoomMode = getResourceIntDefaultRealInt(context, array, R.styleable.FlexChart_flexChart_zoomMode, DEFAULT_ZOOM_MODE);
        this.zoomMode = ZoomMode.fromId(zoomMode);
        // Goes through the setter, so a true value also adds the legend touch listener.
        setToggleLegend(getResourceBooleanDefaultRealBoolean(context, array, R.styleable.FlexChart_flexChart_toggleLegend, DEFAULT_TOGGLE_LEGEND));

        int loadAnimationMode = getResourceIntDefaultRealInt(context, array, R.styleable.FlexChart_flexChart_loadAnimation_loadAnimationMode, DEFAULT_LOAD_ANIM_MODE);
        this.loadAnimation.setAnimationModeNotRefresh(AnimationMode.fromId(loadAnimationMode));
        int loadAnimationDuration = getResourceIntDefaultRealInt(context, array, R.styleable.FlexChart_flexChart_loadAnimation_duration, DEFAULT_LOAD_ANIM_DURATION);
        int loadAnimationStartDelay = getResourceIntDefaultRealInt(context, array, R.styleable.FlexChart_flexChart_loadAnimation_startDelay, DEFAULT_LOAD_ANIM_START_DELAY);
        int updateAnimationDuration = getResourceIntDefaultRealInt(context, array, R.styleable.FlexChart_flexChart_updateAnimation_duration, DEFAULT_UPDATE_ANIM_DURATION);
        int updateAnimationStartDelay = getResourceIntDefaultRealInt(context, array, R.styleable.FlexChart_flexChart_updateAnimation_startDelay, DEFAULT_UPDATE_ANIM_START_DELAY);
        loadAnimation.setDuration(loadAnimationDuration);
        loadAnimation.setStartDelay(loadAnimationStartDelay);
        updateAnimation.setDuration(updateAnimationDuration);
        updateAnimation.setStartDelay(updateAnimationStartDelay);
    }

    /**
     * The chart and stacking types are read before any sample data is built, because
     * initializeInEditMode picks finance or plain sample data from chartType. The array is
     * recycled here.
     */
    private void init(Context context, TypedArray array) {
        // for initializeInEditMode
        {
            int i = getResourceIntDefaultRealInt(context, array, R.styleable.FlexChart_flexChart_chartType, DEFAULT_CHART_TYPE);
            chartType = ChartType.fromId(i);
            i = getResourceIntDefaultRealInt(context, array, R.styleable.FlexChart_flexChart_stackingType, DEFAULT_STACKING_TYPE);
            // Both fields start with the same value; later refreshes may change innerStackingType
            // only.
            stackingType = ChartStackingType.fromId(i);
            innerStackingType = stackingType;
        }
        array.recycle();

        if (isInEditMode())
            initializeInEditMode();
        else {
            // Removing before adding keeps the handler registered at most once even if init runs
            // again.
            series.getCollectionChanged().removeHandler(seriesCollectionChanged, this);
            series.getCollectionChanged().addHandler(seriesCollectionChanged, this);
        }
    }

    private void initLegend() {
        this.legend = new Legend(this);
    }

    /**
     * Builds sample data for the layout editor: the palette comes from parsing defPalette strings
     * and X is bound to "name". HLOC and CANDLE charts get twenty rows with four values and one
     * series bound to four fields; other types get five rows and three series, each binding two
     * fields.
     */
    private void initializeInEditMode() {
        int[] newList = new int[defPalette.length];
        for (int i = 0; i < defPalette.length; i++) {
            newList[i] = Color.parseColor(defPalette[i]);
        }
        palette = newList;

        bindingX = "name";
        ObservableList<Object> list = new ObservableList<>();
        if (ChartType.HLOC == chartType || ChartType.CANDLE == chartType) {
            list.add(new InEditModeObjectFinance("D1", 10d, 7.5d, 8.0d, 8.6d));
            list.add(new InEditModeObjectFinance("D2", 12d, 8.6d, 8.6d, 11.0d));
            list.add(new InEditModeObjectFinance("D3", 11.0d, 4.4d, 11.0d, 6.2d));
            list.add(new InEditModeObjectFinance("D4", 14.0d, 4.2d, 6.2d, 13.8d));
            list.add(new InEditModeObjectFinance("D5", 16.0d, 8.0d, 13.8d, 15.0d));
            list.add(new InEditModeObjectFinance("D6", 20.0d, 9.0d, 15.0d, 14.0d));
            list.add(new InEditModeObjectFinance("D7", 18.0d, 11.0d, 14.0d, 12.0d));
            list.add(new InEditModeObjectFinance("D8", 17.0d, 10.0d, 12.0d, 16.0d));
            list.add(new InEditModeObjectFinance("D9", 17.5d, 12.2d, 16.0d, 15.0d));
            list.add(new InEditModeObjectFinance("D10", 20.0d, 12.0d, 15.0d, 17.0d));
            list.add(new InEditModeObjectFinance("D11", 22.0d, 16.0d, 17.0d, 18.0d));
            list.add(new InEditModeObjectFinance("D12", 21.0d, 15.5d, 18.0d, 17.2d));
            list.add(new InEditModeObjectFinance("D13", 22.5d, 16.0d, 17.2d, 18.5d));
            list.add(new InEditModeObjectFinance("D14", 20.0d, 15.0d, 18.5d, 17.8d));
            list.add(new InEditModeObjectFinance("D15", 21.0d, 16.0d, 17.8d, 18.6d));
            list.add(new InEditModeObjectFinance("D16", 20.8d, 16.5d, 18.6d, 19.8d));
            list.add(new InEditModeObjectFinance("D17", 20.0d, 16.0d, 19.8d, 18.0d));
            list.add(new InEditModeObjectFinance("D18", 19.0d, 16.0d, 18.0d, 16.9d));
            list.add(new InEditModeObjectFinance("D19", 18.0d, 15.0d, 16.9d, 15.6d));
            list.add(new InEditModeObjectFinance("D20", 17.0d, 14.5d, 15.6d, 14.7d));

            setItemsSource(list);
            getSeries().add(new ChartSeries(this, "TEST", "high,low,open,close"));
        } else {
            list.add(new InEditModeObject("c1", 5.0d, 19.0d, 20.0d, 18.0d, 12.0d, 16.0d));
            list.add(new InEditModeObject("c2", 6.0d, 16.0d, 24.0d, 14.0d, 15.0d, 15.0d));
            list.add(new InEditModeObject("c3", 7.0d, 16.0d, 26.0d, 13.0d, 17.0d, 14.0d));
            list.add(new InEditModeObject("c4", 6.0d, 15.0d, 24.0d, 16.0d, 15.0d, 23.0d));
            list.add(new InEditModeObject("c5", 7.0d, 12.0d, 29.0d, 10.0d, 18.0d, 10.0d));
            setItemsSource(list);
            getSeries().add(new ChartSeries(this, "Test 1", "test1,test11"));
            getSeries().add(new ChartSeries(this, "Test 2", "test2,test22"));
            getSeries().add(new ChartSeries(this, "Test 3", "test3,test33"));
        }
    }

    /**
     * Creates the default X axis at the bottom and Y axis on the left; the axes list holds Y
     * first, then X, which is the order later layout loops visit. The collection handler is
     * attached after the two adds, so they start no rebinding. Both render engines start at 1x1
     * and are sized later by refreshRenderEngine.
     */
    private void init(Context context) {
        axisX = new ChartAxis(this, ChartPositionType.BOTTOM);
        axisY = new ChartAxis(this, ChartPositionType.LEFT);
        axisX.setLabels(xlabels);
        axes.add(axisY);
        axes.add(axisX);
        axes.getCollectionChanged().removeAllHandlers();
        axes.getCollectionChanged().addHandler(axisCollectionChanged, this);
        initDefaultDataLabelPosition();

        plotAreaView = new PlotArea(context, this);
        addView(plotAreaView);

        renderEngine = new com.norronex.xuni.chartcore.CanvasRenderEngine(1, 1, isInEditMode(), this.getContext());
        plotRenderEngine = new com.norronex.xuni.chartcore.CanvasRenderEngine(1, 1, isInEditMode(), this.getContext());

        // Tooltips, marker and touch listeners exist only outside edit mode; the listeners run in
        // the order touch feedback (when enabled), tooltip, zoom, marker, with the legend listener
        // appended later by setToggleLegend.
        if (!isInEditMode()) {
            tooltip = new ChartTooltip();
            annotationTooltip = new ChartTooltip();
            marker = new ChartLineMarker(this);
            if (touchFeedback) {
                onTouchListeners.add(new TouchFeedbackListener(this));
            }
            tooltip.content = new DefaultTooltipView(this);
            annotationTooltip.content = new DefaultAnnotationTooltipView(this);
            marker.setContent(new DefaultChartMarkerView(this, this.getContext(), marker));
            onTouchListeners.add(new TooltipTouchListener(this));
            onTouchListeners.add(new ZoomTouchListener(this));
            onTouchListeners.add(new MarkerTouchListener(this));
        }
        setWillNotDraw(false);
        // Sets the initial animation type from the animated flag and load animation mode.
        resetAnimation();
    }

    /**
     * Shorthand overloads all end in the last one, filling every value they do not take with null
     * and the point index with -1 where absent.
     */
    public ChartDataPoint getNewChartDataPoint(FlexChart chart, int seriesIndex) {
        return getNewChartDataPoint(chart, (ChartType) null, seriesIndex, -1, (Object) null, (Object) null, (Double) null, (Double) null, (Double) null, (Double) null, (Double) null);
    }

    public ChartDataPoint getNewChartDataPoint(FlexChart chart, ChartType type, int seriesIndex, int dataPointIndex, Object x, Object y) {
        return getNewChartDataPoint(chart, type, seriesIndex, dataPointIndex, x, y, (Double) null, (Double) null, (Double) null, (Double) null, (Double) null);
    }

    public ChartDataPoint getNewChartDataPoint(FlexChart chart, ChartType type, int seriesIndex, int dataPointIndex, Object x, Object y, Double size) {
        return getNewChartDataPoint(chart, type, seriesIndex, dataPointIndex, x, y, size, (Double) null, (Double) null, (Double) null, (Double) null);
    }

    public ChartDataPoint getNewChartDataPoint(FlexChart chart, ChartType type, int seriesIndex, int dataPointIndex, Object x, Object y, Double high, Double low, Double open, Double close) {
        return getNewChartDataPoint(chart, type, seriesIndex, dataPointIndex, x, y, (Double) null, high, low, open, close);
    }

    public ChartDataPoint getNewChartDataPoint(FlexChart chart, ChartType type, int seriesIndex, int dataPointIndex, Object x, Object y, Double size, Double high, Double low, Double open, Double close) {
        return new ChartDataPoint(chart, type, seriesIndex, dataPointIndex, x, y, size, high, low, open, close);
    }

    /**
     * Sums, over the series drawn by this plotter, the item count of the series' own items source,
     * or else of the chart's collection view; a series with neither adds 0. Example: two line
     * series on a 10-item chart and a third with its own 4 items give the line plotter 10 + 10 + 4
     * = 24.
     */
    public int getElementToDrawObjectPoolCount(BasePlotter<?, ?> plotter) {
        int totalNumObjectsToPool = 0;
        int seriesSize = series.size();

        for (int i = 0; i < seriesSize; ++i) {
            ChartSeries series = this.series.get(i);
            if (plotter.plotsChartType(series.getChartType())) {
                if (series.getItemsSource() != null) {
                    totalNumObjectsToPool += series.getItemsSource().size();
                } else if (collectionView != null && collectionView.getItems() != null) {
                    totalNumObjectsToPool += collectionView.getItems().size();
                }
            }
        }

        return totalNumObjectsToPool;
    }

    /**
     * If either argument is null the point stays (0, 0) and that is converted; conversion always
     * uses the chart's main axisX and axisY.
     */
    public PointF pointToData(Double pt, Double y) {
        PointF point = new PointF();
        if (pt != null && y != null) {
            point.x = pt.floatValue();
            point.y = y.floatValue();
        }

        point.x = this.axisX.convertBack(point.x).floatValue();
        point.y = this.axisY.convertBack(point.y).floatValue();
        return point;
    }

    /**
     * Same null handling as pointToData, converting with convert instead of convertBack.
     */
    public PointF dataToPoint(Double pt, Double y) {
        PointF point = new PointF();
        if (pt != null && y != null) {
            point.x = pt.floatValue();
            point.y = y.floatValue();
        }

        point.x = this.axisX.convert(point.x).floatValue();
        point.y = this.axisY.convert(point.y).floatValue();
        return point;
    }

    /**
     * Runs before initBase, so these theme colours become the data label defaults used when no
     * attribute is given.
     */
    @Override
    protected void initPropertiseFromTheme(Context context) {
        super.initPropertiseFromTheme(context);
        dataLabel.setDataLabelBackgroundColor(theme.getColorBackground());
        dataLabel.setDataLabelBorderColor(theme.getColorForeground());
        dataLabel.setDataLabelFontColor(theme.getTextColorPrimary());
    }

    /**
     * Uses the series' type, or the chart's type when series is null, marks the matching plotter
     * as in use and configures it. BAR falls through to COLUMN so both use the bar plotter, and
     * the setInverted call after the switch decides the orientation for every type. Stacking is
     * set from innerStackingType on every call.
     */
    private BasePlotter<?, ?> getPlotter(ChartSeries series) {
        ChartType type = chartType;

        if (series != null) {
            type = series.getChartType();
        }
        BasePlotter<?, ?> plotter = null;

        switch (type) {
            case BAR:
                plotter = barPlotter;
                plotter.setInverted(!rotated);
                /**pass through*/
            case COLUMN:
                barPlotter.inUse = true;
                plotter = barPlotter;
                break;
            case SCATTER:
                scatterPlotter.inUse = true;
                plotter = scatterPlotter;
                plotter.setHasSymbols(true);
                plotter.setHasLines(false);
                break;
            case LINESYMBOLS:
            case SPLINESYMBOLS:
                linePlotter.inUse = true;
                plotter = linePlotter;
                plotter.setHasSymbols(true);
                plotter.setHasLines(true);
                // LINESYMBOLS and SPLINESYMBOLS share the line plotter; ChartType.isSpline decides
                // whether the lines are drawn as splines.
                plotter.setHasSplines(ChartType.isSpline(type));
                break;
            case SPLINE:
            case LINE:
                linePlotter.inUse = true;
                plotter = linePlotter;
                plotter.setHasSymbols(false);
                plotter.setHasLines(true);
                plotter.setHasSplines(ChartType.isSpline(type));
                break;
            case AREA:
            case SPLINEAREA:
                areaPlotter.inUse = true;
                plotter = areaPlotter;
                plotter.setHasLines(true);
                plotter.setHasSplines(ChartType.isSpline(type));
                break;
            case HLOC:
            case CANDLE:
                financePlotter.inUse = true;
                plotter = financePlotter;
                break;
            case BUBBLE:
                bubblePlotter.inUse = true;
                plotter = bubblePlotter;
                break;
        }
        plotter.setInverted(isInverted());
        plotter.setStackingType(innerStackingType);
        return plotter;
    }

    /**
     * Fills defaults for every chart type; setDefaultDataLabelDisplayType can overwrite an entry
     * later.
     */
    private void initDefaultDataLabelPosition() {
        if (defaultLabelPosition == null) {
            defaultLabelPosition = new HashMap<ChartType, ChartLabelPosition>();
        }

        defaultLabelPosition.put(ChartType.COLUMN, ChartLabelPosition.TOP);
        defaultLabelPosition.put(ChartType.BAR, ChartLabelPosition.LEFT);
        defaultLabelPosition.put(ChartType.SCATTER, ChartLabelPosition.CENTER);
        defaultLabelPosition.put(ChartType.LINE, ChartLabelPosition.TOP);
        defaultLabelPosition.put(ChartType.LINESYMBOLS, ChartLabelPosition.CENTER);
        defaultLabelPosition.put(ChartType.AREA, ChartLabelPosition.CENTER);
        defaultLabelPosition.put(ChartType.BUBBLE, ChartLabelPosition.CENTER);
        defaultLabelPosition.put(ChartType.CANDLE, ChartLabelPosition.CENTER);
        defaultLabelPosition.put(ChartType.HLOC, ChartLabelPosition.CENTER);
        defaultLabelPosition.put(ChartType.SPLINE, ChartLabelPosition.CENTER);
        defaultLabelPosition.put(ChartType.SPLINESYMBOLS, ChartLabelPosition.CENTER);
        defaultLabelPosition.put(ChartType.SPLINEAREA, ChartLabelPosition.CENTER);
    }

    /**
     * Starts from chartRectWithoutLegend and shrinks a side for each axis placed on it. The first
     * axis on a side keeps the side at least axisOffset from the chart edge; each later axis moves
     * the side further in by its offset plus the gap. Example: with a bottom of 600, a first
     * bottom axis of height 40 gives 560, and a second of height 30 gives 560 - 30 - 3 = 527.
     */
    private void calculatePlotRectAndAxisSize() {
        double plotRectLeft = chartRectWithoutLegend.left;
        double plotRectTop = chartRectWithoutLegend.top;
        double plotRectRight = chartRectWithoutLegend.right;
        double plotRectBottom = chartRectWithoutLegend.bottom;
        boolean multipleAxisInLeft = false;
        boolean multipleAxisInRight = false;
        boolean multipleAxisInTop = false;
        boolean multipleAxisInBottom = false;
        boolean hasBufferChartType = isBufferChartType();

        for (ChartAxis axis : axes) {
            double axisHeight = axis.getHeight(this.renderEngine);
            double halfAnnoSize = 0;
            Size axisSize;
            // Gap between axes placed on the same side, rounded to whole pixels.
            int distanceBetweenAxes = (int) Math.round(axisHeight * DISTANCE_BETWEEN_AXIS_RATE);

            ChartPositionType position = axis.innerPosition;
            if (ChartPositionType.BOTTOM == position || ChartPositionType.TOP == position) {
                // Horizontal axes inset the left and right sides by half the annotation width so
                // edge labels fit, unless a column, bar, bubble or finance type is present.
                if (!hasBufferChartType && axis.isLabelsVisible() && axis.getAnnoSize() != null) {
                    halfAnnoSize = axis.getAnnoSize().getWidth() * 0.5;
                }
                // The axis may use the full chart width, and its height is capped at 30% of the
                // chart height.
                axisSize = new Size((int) chartRectWithoutLegend.width(), (int) (chartRectWithoutLegend.height() * 0.3));

                plotRectLeft = Math.max(plotRectLeft, chartRectWithoutLegend.left + halfAnnoSize);
                plotRectRight = Math.min(plotRectRight, chartRectWithoutLegend.right - halfAnnoSize);

                double axisOffset = getAxisOffset(axis, axisHeight, plotRectBottom - plotRectTop);

                if (ChartPositionType.BOTTOM == position) {
                    if (multipleAxisInBottom) {
                        plotRectBottom = plotRectBottom - axisOffset - distanceBetweenAxes;
                    } else {
                        plotRectBottom = Math.min(plotRectBottom, chartRectWithoutLegend.bottom - axisOffset);
                        multipleAxisInBottom = true;
                    }
                } else if (ChartPositionType.TOP == position) {
                    if (multipleAxisInTop) {
                        plotRectTop = plotRectTop + axisOffset + distanceBetweenAxes;
                    } else {
                        plotRectTop = Math.max(plotRectTop, chartRectWithoutLegend.top + axisOffset);
                        multipleAxisInTop = true;
                    }
                }
            } else if (ChartPositionType.LEFT == position || ChartPositionType.RIGHT == position) {
                // Vertical axes always inset top and bottom by half the label height.
                if (axis.getAnnoSize() != null) {
                    halfAnnoSize = axis.getAnnoSize().getHeight() * 0.5;
                }
                // For a vertical axis the width is the chart height and the height is capped at
                // 30% of the chart width.
                axisSize = new Size((int) chartRectWithoutLegend.height(), (int) (chartRectWithoutLegend.width() * 0.3));

                plotRectTop = Math.max(plotRectTop, chartRectWithoutLegend.top + halfAnnoSize);
                plotRectBottom = Math.min(plotRectBottom, chartRectWithoutLegend.bottom - halfAnnoSize);

                double axisOffset = getAxisOffset(axis, axisHeight, plotRectRight - plotRectLeft);

                if (ChartPositionType.LEFT == position) {
                    if (multipleAxisInLeft) {
                        plotRectLeft = plotRectLeft + axisOffset + distanceBetweenAxes;
                    } else {
                        plotRectLeft = Math.max(plotRectLeft, chartRectWithoutLegend.left + axisOffset);
                        multipleAxisInLeft = true;
                    }
                } else if (ChartPositionType.RIGHT == position) {
                    if (multipleAxisInRight) {
                        plotRectRight = plotRectRight - axisOffset - distanceBetweenAxes;
                    } else {
                        plotRectRight = Math.min(plotRectRight, chartRectWithoutLegend.right - axisOffset);
                        multipleAxisInRight = true;
                    }
                }
            } else {
                // An axis whose position is neither horizontal nor vertical ends the method early,
                // leaving plotRect and innerPlotRect as they were.
                return;
            }
            // Example: in a 600 px high chart a horizontal axis is capped at 180 px.
            if (axisHeight > axisSize.getHeight()) {
                axisHeight = axisSize.getHeight();
            }
            axis.setDesiredSize(new SizeF(axisSize.getWidth(), (int) axisHeight));
        }

        plotRect = new RectF((float) plotRectLeft, (float) plotRectTop, (float) plotRectRight, (float) plotRectBottom);
        float boundSize = BUNDS_SIZE * DENSITY;
        innerPlotRect = new RectF((float) plotRectLeft + boundSize, (float) plotRectTop + boundSize,
                (float) plotRectRight - boundSize, (float) plotRectBottom - boundSize);
        // The plot area view draws within the inner bounds and is clipped to the full plot rect.
        plotAreaView.setPlotAreaBounds(innerPlotRect);
        plotAreaView.setClipRect(plotRect);
    }

    /**
     * True when any series uses a column, bar, bubble or finance type. If no series does, the
     * chart type decides only when some series has no type of its own; with no series the result
     * is false.
     */
    private boolean isBufferChartType() {
        boolean hasNullChartTypeInSeries = false;
        boolean result;
        //check series chartType
        for (ChartSeries ser : series) {
            ChartType type = ser.getChartType();
            if (type == null) {
                hasNullChartTypeInSeries = true;
                continue;
            } else if (isBufferChartType(type)) {
                result = true;
                return result;
            }
        }

        //check flexChart chartType
        if (hasNullChartTypeInSeries) {
            return isBufferChartType(chartType);
        } else {
            return false;
        }
    }

    private boolean isBufferChartType(ChartType chartType) {
        return chartType == ChartType.COLUMN || chartType == ChartType.BAR || chartType == ChartType.BUBBLE
                || chartType == ChartType.CANDLE || chartType == ChartType.HLOC;
    }

    /**
     * Without an origin, or on a log axis, the axis takes its full height. Otherwise the origin's
     * fraction p of the opposite axis range is measured from min for left or bottom axes and from
     * max for the others, and the offset is allLength - (allLength - axisHeight) / (1 - p), never
     * below 0. Example: length 500, height 40, range 0..100: origin 0 gives 40; origin 5 gives 500
     * - 460/0.95 ≈ 15.8; origin 50 gives 0.
     */
    private double getAxisOffset(ChartAxis axis, double axisHeight, double allLength) {
        if (axis.getOrigin() == null || axis.getLogBase() != null) {
            return axisHeight;
        } else {
            ChartAxis oppsiteAxis;
            if (axis.equals(axisY)) {
                oppsiteAxis = axisX;
            } else {
                oppsiteAxis = axisY;
            }

            Double min = oppsiteAxis.getMin();
            Double max = oppsiteAxis.getMax();
            // Min and max both at 0 are taken as unset, and the axis's actual computed limits are
            // used instead.
            if (min == 0 && max == 0) {
                min = oppsiteAxis.getActualMin();
                max = oppsiteAxis.getActualMax();
            }
            double originPrecent;
            if (axis.getPosition().equals(ChartPositionType.LEFT) || axis.getPosition().equals(ChartPositionType.BOTTOM)) {
                originPrecent = (axis.getOrigin().floatValue() - min) / (max - min);
            } else {
                originPrecent = (max - axis.getOrigin().floatValue()) / (max - min);
            }

            double plotAreaLength = (allLength - axisHeight) / (1 - originPrecent);
            double axisOffset = allLength - plotAreaLength;
            if (axisOffset < 0) {
                axisOffset = 0;
            }
            return axisOffset;
        }
    }

    /**
     * When the legend is hidden the plot margin is applied here, since renderLegend, which
     * otherwise applies it, is not called. Axes are measured, laid out once without origins, and
     * laid out again with them, so that the convert calls that place origins run after every axis
     * has a layout.
     */
    private void renderAxisCanvas() {
        if (plotMargin != null && ChartPositionType.NONE == legend.getPosition()) {
            chartRectWithoutLegend = new RectF(chartRectWithoutLegend.left + plotMargin.left, chartRectWithoutLegend.top + plotMargin.top,
                    chartRectWithoutLegend.right - plotMargin.right, chartRectWithoutLegend.bottom - plotMargin.bottom);
        }

        for (ChartAxis axis : axes) {
            // Each axis chooses its inner position from the current inversion, which
            // calculatePlotRectAndAxisSize and layoutAxes then read.
            axis.setInnerPosition(isInverted());
        }

        //measure
        calculatePlotRectAndAxisSize();

        //layout without origin
        layoutAxes(false);

        //layout with origin
        layoutAxes(true);

        for (ChartAxis axis : axes) {
            axis.render();
        }
    }

    /**
     * An axis with an origin is placed where that origin falls on the main axis across from it (X
     * origins on axisY, other origins on axisX). Axes without an origin that share a side are
     * pushed outward one after another: left and top by subtracting, right and bottom by adding
     * height plus gap. Example: left axes of heights 40 and 30 get shifts 0 and -44.
     */
    private void layoutAxes(boolean isHandleOrigin) {
        int leftOffset = 0;
        int rightOffset = 0;
        int topOffset = 0;
        int bottomOffset = 0;
        Double originInPixel;
        boolean hasOrigin;
        for (ChartAxis axis : axes) {
            // Gap between axes placed on the same side, rounded to whole pixels.
            double axisHeight = axis.getHeight(renderEngine);
            int distanceBetweenAxes = (int) Math.round(axisHeight * DISTANCE_BETWEEN_AXIS_RATE);
            originInPixel = null;
            hasOrigin = false;

            if (isHandleOrigin) {
                if (axis.getAxisType().equals(ChartAxisType.X)) {
                    if (axis.hasOrigin()) {
                        float origin = axis.getOrigin();
                        originInPixel = axisY.convert(origin);
                        hasOrigin = true;
                    }
                } else {
                    if (axis.hasOrigin()) {
                        float origin = axis.getOrigin();
                        originInPixel = axisX.convert(origin);
                        hasOrigin = true;
                    }
                }
            }
            AxisLineInterface axisLine = AxisLineFactory.getIAxisLine(axis, renderEngine, 0, 0f, null, 0,
                    0f, null);
            SizeF axisDesiredSize = axis.getDesiredSize();
            // A missing or negative desired size ends the whole layout, so axes later in the list
            // keep their old layout.
            if (axisDesiredSize == null || axisDesiredSize.getWidth() < 0 || axisDesiredSize.getHeight() < 0) {
                return;
            }
            RectF axRect = axisLine.getAxisRect(axisDesiredSize, (int) innerPlotRect.left, (int) innerPlotRect.top, innerPlotRect.width(), innerPlotRect.height(),
                    (int) innerPlotRect.bottom, (int) innerPlotRect.top, (int) innerPlotRect.left, (int) innerPlotRect.right, hasOrigin, originInPixel);

            //multiple axis
            if (!hasOrigin) {
                if (axis.innerPosition == ChartPositionType.LEFT) {
                    axRect.left = axRect.left + leftOffset;
                    axRect.right = axRect.right + leftOffset;
                    leftOffset = (int) (leftOffset - axisHeight - distanceBetweenAxes);
                }
                if (axis.innerPosition == ChartPositionType.RIGHT) {
                    axRect.left = axRect.left + rightOffset;
                    axRect.right = axRect.right + rightOffset;
                    rightOffset = (int) (rightOffset + axisHeight + distanceBetweenAxes);
                }
                if (axis.innerPosition == ChartPositionType.TOP) {
                    axRect.top = axRect.top + topOffset;
                    axRect.bottom = axRect.bottom + topOffset;
                    topOffset = (int) (topOffset - axisHeight - distanceBetweenAxes);
                }
                if (axis.innerPosition == ChartPositionType.BOTTOM) {
                    axRect.top = axRect.top + bottomOffset;
                    axRect.bottom = axRect.bottom + bottomOffset;
                    bottomOffset = (int) (bottomOffset + axisHeight + distanceBetweenAxes);
                }
            }
            axis.layout(axRect, innerPlotRect);
        }
    }


    private int addNewSeriesIndex = -1;

    /**
     * Counts started animator sets that have not yet finished. Example: set A starts (1); a data
     * change cancels it, so its end brings the count to 0; set B starts (1) and, ending
     * uncancelled at 1, runs the final cleanup. If A is replaced without a cancel, the count
     * reaches 2, A's end lowers it to 1, and only B's end cleans up.
     */
    private int canceledAnimatorSetCount = 0;

    /**
     * Runs only when an animation type is pending and plotters queued animators. A new set plays
     * them together with a 0-to-1 driver that invalidates the plot view on every frame.
     * LOADING_ALL times the whole set from the load animation; series or point modes time only the
     * driver; UPDATE times the driver from the last change. Example: ADD with load 1000, update
     * 1000 and no load delay lasts 2000 ms.
     */
    private void runAnimators() {
        animationCanceled = false;
        if (ProcessingAnimationType.NONE != this.currentlyProcessingAnimationType && valueAnimators.size() > 0) {
            synchronized (animatorSet) {
                animatorSet = new AnimatorSet();
                canceledAnimatorSetCount++;

                final ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        plotAreaView.invalidate();
                    }
                });

                if (ProcessingAnimationType.LOADING_ALL == this.currentlyProcessingAnimationType) {
                    animatorSet.setStartDelay(loadAnimation.getStartDelay());
                    animatorSet.setDuration(loadAnimation.getDuration());
                    animatorSet.setInterpolator(loadAnimation.getInterpolator());
                } else if (ProcessingAnimationType.LOADING_SERIES == this.currentlyProcessingAnimationType || ProcessingAnimationType.LOADING_POINT == this.currentlyProcessingAnimationType) {
                    va.setDuration(loadAnimation.getDuration() + ANIMATION_BY_SERIES_OR_POINT_PADDING);
                    va.setStartDelay(loadAnimation.getStartDelay());
                } else if (ProcessingAnimationType.UPDATE == this.currentlyProcessingAnimationType) {
                    if (NotifyCollectionChangedAction.ADD == lastCollectionChangeEventAction) {
                        va.setDuration(loadAnimation.getDuration() + updateAnimation.getDuration() + loadAnimation.getStartDelay());
                    } else if (NotifyCollectionChangedAction.REMOVE == lastCollectionChangeEventAction) {
                        va.setDuration(updateAnimation.getDuration() + updateAnimation.getStartDelay());
                    } else if (NotifyCollectionChangedAction.REPLACE == lastCollectionChangeEventAction) {
                        va.setDuration(updateAnimation.getDuration());
                    }
                    va.setStartDelay(updateAnimation.getStartDelay());
                }
                valueAnimators.add(va);
                animatorSet.playTogether(valueAnimators);
                final FlexChart chart = this;
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancelled set drops each in-use plotter's update filler at once, and
                        // the flag makes its end handler skip the final cleanup.
                        for (BasePlotter<?,?> plotter : plotters) {
                            if (plotter.inUse) {
                                plotter.removeUpdateAnimationFiller();
                            }
                        }
                        animationCanceled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        if (!animationCanceled) {
                            if (canceledAnimatorSetCount == 1) {
                                // Final cleanup: the state returns to NONE, so touch listeners act
                                // again, and each in-use plotter re-renders without the update
                                // filler.
                                currentlyProcessingAnimationType = ProcessingAnimationType.NONE;
                                for (BasePlotter<?, ?> plotter : plotters) {
                                    if (plotter.inUse) {
                                        plotter.removeUpdateAnimationFiller();
                                        plotter.render();
                                    }
                                }

                                // The recorded change is used up; the next change records a fresh
                                // one.
                                chart.lastCollectionChangeEventSize = -1;
                                chart.lastCollectionChangeEventIndex = -1;
                                chart.lastCollectionChangeEventAction = null;
                                chart.lastCollectionChangeRemovedObjects = null;
                                plotAreaView.invalidate();
                                if (!animationCanceled) {
                                    internalOnRendered();
                                }
                                if (marker != null) {
                                    marker.show(true);
                                }
                                if (marker != null && marker.isVisible()) {
                                    marker.show(marker.x, marker.y);
                                }
                                canceledAnimatorSetCount = 0;
                            } else {
                                canceledAnimatorSetCount--;
                            }
                        } else {
                            canceledAnimatorSetCount--;
                        }
                    }
                });
                animatorSet.start();
            }
        } else {
            // Nothing animates, so a pending type (UPDATE after a change to a chart that is not
            // animated) is over; touch listeners act only while the type is NONE.
            currentlyProcessingAnimationType = ProcessingAnimationType.NONE;
            plotAreaView.invalidate();
            if (!animationCanceled) {
                internalOnRendered();
            }
            if (marker != null) {
                marker.show(true);
            }
        }
    }

    /**
     * Clears queued animators and hit-test entries, recycles plotters, then plots. When every
     * series uses one plotter and there are at most two axes, the whole collection is plotted once
     * on the main axes, which are swapped when inverted. Otherwise each plottable series is
     * plotted with its own axes, or the main ones, and is skipped while its X axis has no
     * DataInfo.
     */
    public final void renderPlotCanvas() {
        valueAnimators.clear();
        plotElementHitTestInfoCollection.clear();
        recyclePlotters();
        onRendering();
        int size = series.size();

        if (useUniqlePlotter && axes.size() < 3) {
            if (series != null && series.size() > 0 && (axisX.getDataInfo() != null || axisY.getDataInfo() != null)) {
                BasePlotter<?, ?> plotter = getPlotter(series.get(0));
                plotter.setDataInfo(axisX.getDataInfo());

                if (isInverted()) {
                    plotter.setAxes(axisY, axisX);
                    plotter.plotSeriesCollection(series);
                } else {
                    plotter.setAxes(axisX, axisY);
                    plotter.plotSeriesCollection(series);
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                ChartSeries series = this.series.get(i);

                if (ChartSeriesVisibilityType.canPlot(series.getSeriesVisibility())) {
                    BasePlotter<?, ?> plotter = getPlotter(series);

                    ChartAxis seriesAxisX;
                    if (series.axisX != null) {
                        seriesAxisX = series.axisX;
                    } else {
                        seriesAxisX = axisX;
                    }
                    ChartAxis seriesAxisY;
                    if (series.axisY != null) {
                        seriesAxisY = series.axisY;
                    } else {
                        seriesAxisY = axisY;
                    }
                    if (seriesAxisX.getDataInfo() != null) {
                        if (isInverted()) {
                            plotter.setDataInfo(seriesAxisY.getDataInfo());
                            plotter.setAxes(seriesAxisY, seriesAxisX);
                            plotter.plotSeries(series, i, size, series.getChartType());
                        } else {
                            plotter.setAxes(seriesAxisX, seriesAxisY);
                            plotter.setDataInfo(seriesAxisX.getDataInfo());
                            plotter.plotSeries(series, i, size, series.getChartType());
                        }
                    }
                }
            }
        }
        // Refilled on every render, so after refreshRenderEngine replaces the plotter fields the
        // array points at the new instances.
        plotters[0] = areaPlotter;
        plotters[1] = barPlotter;
        plotters[2] = linePlotter;
        plotters[3] = scatterPlotter;
        plotters[4] = bubblePlotter;
        plotters[5] = financePlotter;


        int totalNumberElementsToDraw = 0;

        for (BasePlotter<?, ?> plotter : plotters) {
            if (plotter.inUse) {
                int numberElementsToDraw;
                if (plotter.elementsToDrawPool != null) {
                    // MAX_FREE_OBJECT_INDEX + 1 is taken as the number of pooled elements; a
                    // plotter with none is not rendered and adds nothing to the total.
                    numberElementsToDraw = plotter.elementsToDrawPool.MAX_FREE_OBJECT_INDEX + 1;
                } else {
                    numberElementsToDraw = 0;
                }

                if (numberElementsToDraw > 0) {
                    totalNumberElementsToDraw += numberElementsToDraw;
                    plotter.render();
                }
            }
        }

        //add to plotterListInSeriesOrder
        ObservableList<ChartSeries> seriesList = getSeries();
        // Records in-use plotters in the order of the first series that uses each one.
        for (ChartSeries series : seriesList) {
            ChartType chartType = series.getChartType();
            Class<?> plotterClass = BasePlotter.getPlotterClass(chartType);
            for (BasePlotter<?, ?> plotter : plotters) {
                if (plotter.inUse && plotter.getClass().equals(plotterClass) && !plotterListInSeriesOrder.contains(plotter)) {
                    plotterListInSeriesOrder.add(plotter);
                }
            }
        }

        // Animators are started only when something was drawn.
        if (totalNumberElementsToDraw > 0) {
            runAnimators();
        } else {
            // An update with nothing left to draw is over at once; a load animation stays pending
            // until there is data.
            if (!ProcessingAnimationType.isLoadingType(currentlyProcessingAnimationType)) {
                currentlyProcessingAnimationType = ProcessingAnimationType.NONE;
            }
            plotAreaView.invalidate();
        }
    }

    /**
     * The whole view, less 3 dp at top and bottom (6 px at DENSITY 2), passes through renderTitle
     * for the header, then the footer, each returning the rect left for the next step. What
     * remains becomes chartRectWithoutLegend, which the legend may shrink further.
     */
    private void renderTitleAndLegend() {
        RectF rect = new RectF(0, 0, screenWidth, screenHeight);
        int emptySpace = Math.round(3f * DENSITY);
        rect.top = rect.top + (float) emptySpace;
        rect.bottom = rect.bottom - (float) emptySpace;

        rectChart = new RectF(rect.left, rect.top, rect.right, rect.bottom);

        rect = renderTitle(rect, header, false);
        rect = renderTitle(rect, footer, true);

        chartRectWithoutLegend = rect;
        if (ChartPositionType.NONE != legend.getPosition()) {
            renderLegend(rect);
        }
    }

    /**
     * Rebuilds the plotted element list of visible annotations; hitTest checks these regions
     * before any other element.
     */
    private void renderAnnotations() {
        annotationElements.clear();

        for (ChartAnnotation annotation : annotations) {
            // The annotation refreshes its chart when an image from a URI arrives.
            annotation.flexChart = this;
            if (annotation.isVisible) {
                ChartAnnotationPlottedElement element = annotation.getPlotElement(this);
                if (element != null) {
                    annotationElements.add(annotation.getPlotElement(this));
                }
            }
        }
    }

    /**
     * The rect passed in is chartRectWithoutLegend itself, so moving its sides shrinks that field
     * directly; with a plot margin, a new inset rect replaces it. The legend takes space from its
     * side and is centred along the other direction. Example: an 800x600 rect on AUTO becomes
     * RIGHT; a 120x200 legend leaves a width of 680 and is placed at (680, 200).
     */
    private void renderLegend(RectF rect) {
        Point position = null;

        double w = rect.width();
        double h = rect.height();
        ChartPositionType legendPosition = legend.getPosition();

        if (ChartPositionType.AUTO == legendPosition) {
            // AUTO puts the legend at the bottom when the area is taller than wide, otherwise on
            // the right.
            if (h > w) {
                legendPosition = ChartPositionType.BOTTOM;
            } else {
                legendPosition = ChartPositionType.RIGHT;
            }
        }

        if (ChartPositionType.NONE != legendPosition) {
            SizeF legendSize = legend.getDesiredSize();
            switch (legendPosition) {
                case RIGHT:
                    w -= legendSize.getWidth();
                    position = new Point((int) w, (int) ((int) rect.top + (h - legendSize.getHeight()) * 0.5));
                    break;
                case LEFT:
                    rect.left += legendSize.getWidth();
                    w -= legendSize.getWidth();
                    position = new Point(0, (int) (rect.top + (h - legendSize.getHeight()) * 0.5));
                    break;
                case TOP:
                    h -= legendSize.getHeight();
                    position = new Point((int) ((w - legendSize.getWidth()) * 0.5), (int) (rect.top));
                    rect.top += legendSize.getHeight();
                    break;
                case BOTTOM:
                    h -= legendSize.getHeight();
                    position = new Point((int) ((w - legendSize.getWidth()) * 0.5), (int) (rect.top + h));
                    break;
            }
        }
        rect.right = rect.left + (int) w;
        rect.bottom = rect.top + (int) h;

        if (plotMargin != null) {
            chartRectWithoutLegend = new RectF(rect.left + plotMargin.left, rect.top + plotMargin.top,
                    rect.right - plotMargin.right, rect.bottom - plotMargin.bottom);
        }

        measuredLegendPoint = position;
        legend.render(measuredLegendPoint);
    }

    /**
     * Rebuilds xlabels and xvals from the bindingX property of each non-null item, then refreshes.
     * If every item gave an X value, the labels are dropped and X is numeric; otherwise the
     * numeric values are dropped and the labels are used as categories. Example: five Integer X
     * values give xvals of size 5 and no labels; if one X is a string, 4 ≠ 5, so five labels
     * remain and xvals is empty.
     */
    @Override
    public void bindChart() {
        if (!isUpdatingProperties) {
            xlabels.clear();
            xvals.clear();
            if (collectionView != null && bindingX != null && !"".equals(bindingX.trim())) {
                for (Object item : collectionView.getItems()) {
                    if (item != null) {
                        Object x = ReflectionUtil.invokeGetterMethod(item, bindingX);
                        if (x != null) {
                            String label;
                            // Numbers, and dates as their OADate values, also go to xvals.
                            if (x instanceof Integer || x instanceof Long || x instanceof Number) {
                                label = getValueFormatter().format(Double.valueOf(((Number) x).doubleValue()), axisX.getFormat());
                                xvals.add(x);
                            } else if (x instanceof Date) {
                                label = getValueFormatter().format(TimeHelper.createCalendarFromMilliseconds(TimeHelper.toOADate((Date) x)), axisX.getFormat());
                                xvals.add(TimeHelper.toOADate((Date) x));
                            } else if (x instanceof Calendar) {
                                label = getValueFormatter().format(TimeHelper.createCalendarFromMilliseconds(TimeHelper.toOADate(((Calendar) x).getTime())), axisX.getFormat());
                                xvals.add(TimeHelper.toOADate(((Calendar) x).getTime()));
                            } else {
                                // Any other value type becomes a category label through toString
                                // and adds no X value.
                                label = x.toString();
                            }
                            xlabels.add(label);
                        }
                    }
                }
                // Items with a null X, or null items, add nothing, so their presence also makes X
                // a category axis.
                if (xvals.size() == collectionView.getItems().size()) {
                    xlabels.clear();
                } else {
                    xvals.clear();
                }
            }
            refreshChart();
        }
    }

    /**
     * Bar-ness comes from any BAR series or a BAR chart type; rotated flips it. Bar and not
     * rotated gives true, bar and rotated false, no bar and rotated true.
     */
    public boolean isInverted() {
        boolean bar = false;
        for (ChartSeries serie : series) {
            if (serie.getChartType() == ChartType.BAR) {
                bar = true;
                break;
            }
        }
        if (!bar) {
            bar = ChartType.BAR.equals(chartType);
        }
        return bar ? !rotated : rotated;
    }

    /**
     * Gathers the types of all series plus the chart's own type and recycles each plotter that
     * handles any of them; series whose type equals the chart type are skipped in the loop,
     * because the chart type is added afterwards.
     */
    public void recyclePlotters() {
        int size = series.size();
        List<ChartType> chartTypes = new ArrayList<ChartType>();
        for (int i = 0; i < size; i++) {
            if (series.get(i).getChartType() != chartType) {
                chartTypes.add(series.get(i).getChartType());
            }
        }
        chartTypes.add(chartType);
        if (chartTypes.contains(ChartType.LINE) || chartTypes.contains(ChartType.LINESYMBOLS)
                || chartTypes.contains(ChartType.SPLINE) || chartTypes.contains(ChartType.SPLINESYMBOLS)) {
            linePlotter.recycle();
        }
        if (chartTypes.contains(ChartType.SCATTER)) {
            scatterPlotter.recycle();
        }
        if (chartTypes.contains(ChartType.AREA) || chartTypes.contains(ChartType.SPLINEAREA)) {
            areaPlotter.recycle();
        }
        if (chartTypes.contains(ChartType.BAR) || chartTypes.contains(ChartType.COLUMN)) {
            barPlotter.recycle();
        }
        if (chartTypes.contains(ChartType.HLOC) || chartTypes.contains(ChartType.CANDLE)) {
            financePlotter.recycle();
        }
        if (chartTypes.contains(ChartType.BUBBLE)) {
            bubblePlotter.recycle();
        }
    }

    /**
     * Rebuilds everything the view draws. allowDraw stays false during the rebuild so onDraw skips
     * half-built state. The steps run in order: series are assigned axes, each axis gets limits
     * from its series' analysed data, and then title and legend, axes, plot and annotations
     * render.
     */
    @Override
    public void refreshChart() {
        if (!isUpdatingProperties) {
            allowDraw = false;

            plotElementHitTestInfoCollection.clear();

            // Only when no position was set, the chart type's default is used, or NONE when the
            // type has no entry.
            if (dataLabel.getPosition() == null) {
                ChartLabelPosition displayType = defaultLabelPosition.get(chartType);

                if (displayType != null) {
                    dataLabel.setPosition(displayType);
                } else {
                    dataLabel.setPosition(ChartLabelPosition.NONE);
                }
            }

            boolean render = false;
            int seriesSize = series.size();
            Class<?> firstPlotterClass = null;
            useUniqlePlotter = true;

            axisToSeriesMap.clear();

            for (int i = 0; i < seriesSize; ++i) {
                ChartSeries series = this.series.get(i);
                // Inside a BAR chart, COLUMN series are switched to BAR permanently.
                if(series.getChartType() == ChartType.COLUMN && chartType == ChartType.BAR){
                    series.setChartType(ChartType.BAR);
                }
                ChartType seriesChartType = series.getChartType();
                Class<?> plotterClass = BasePlotter.getPlotterClass(seriesChartType);
                if (i == 0) {
                    firstPlotterClass = plotterClass;
                } else if (useUniqlePlotter && plotterClass != firstPlotterClass) {
                    useUniqlePlotter = false;
                }
                // Only plottable series with a type take part; when none do, render stays false
                // and the limits are zeroed below.
                if (ChartSeriesVisibilityType.canPlot(series.getSeriesVisibility()) && seriesChartType != null) {
                    render = true;
                    ChartAxis seriesAxisX = series.axisX;
                    if (seriesAxisX == null) {
                        seriesAxisX = axisX;
                        // A series without its own axis is given the chart's main axis, and that
                        // choice is written back to the series.
                        series.axisX = axisX;
                    } else if (!axes.contains(seriesAxisX)) {
                        isAxisCollectionChangedInRenderProcess = true;
                        axes.add(seriesAxisX);
                    }
                    ChartAxis seriesAxisY = series.axisY;
                    if (seriesAxisY == null) {
                        seriesAxisY = axisY;
                        series.axisY = axisY;
                    } else if (!axes.contains(seriesAxisY)) {
                        isAxisCollectionChangedInRenderProcess = true;
                        axes.add(seriesAxisY);
                    }
                    ObservableList<ChartSeries> axisXSeriesList = axisToSeriesMap.get(seriesAxisX);
                    if (axisXSeriesList == null) {
                        axisXSeriesList = new ObservableList<ChartSeries>();
                        axisToSeriesMap.put(seriesAxisX, axisXSeriesList);
                    }
                    axisXSeriesList.add(series);

                    ObservableList<ChartSeries> axisYSeriesList = axisToSeriesMap.get(seriesAxisY);
                    if (axisYSeriesList == null) {
                        axisYSeriesList = new ObservableList<ChartSeries>();
                        axisToSeriesMap.put(seriesAxisY, axisYSeriesList);
                    }

                    axisYSeriesList.add(series);
                }
            }
            // The user's stackingType is kept; only the value used for plotting is forced to NONE.
            if (chartType == ChartType.HLOC || chartType == ChartType.CANDLE || axes.size() >= 3) {
                innerStackingType = ChartStackingType.NONE;
            }

            // Each axis is analysed together with every series on it, so an axis shared by several
            // series gets limits that cover all of them.
            Set<Map.Entry<ChartAxis, ObservableList<ChartSeries>>> entrySet = axisToSeriesMap.entrySet();

            axisX.setLabels(xlabels);
            axisY.setLabels(null);

            // A single plotter adjusts the limits of all axes: the first series' plotter when all
            // series share one, otherwise the one for the chart's own type.
            BasePlotter<?, ?> plotter = null;
            if (seriesSize > 0) {
                if (useUniqlePlotter) {
                    plotter = getPlotter(series.get(0));
                } else {
                    plotter = getPlotter(null);
                }
                plotter.setStackingType(innerStackingType);
            }

            for (Iterator<Map.Entry<ChartAxis, ObservableList<ChartSeries>>> it = entrySet.iterator(); it.hasNext(); ) {
                Map.Entry<ChartAxis, ObservableList<ChartSeries>> entry = it.next();
                ChartAxis axis = entry.getKey();
                ObservableList<ChartSeries> seriesList = entry.getValue();

                if (render) {
                    DataInfo dataInfo = axis.getDataInfo();
                    if (dataInfo == null) {
                        dataInfo = new DataInfo();
                        axis.setDataInfo(dataInfo);
                    }

                    // While the user is scaling or panning, analysis is skipped and the DataInfo
                    // from the last full analysis is used again.
                    if (!currentlyScalingOrPanning) {
                        dataInfo.analyse(seriesList, innerStackingType, xvals.size() > 0 ? xvals : null);
                    }

                    RectF rect = plotter.adjustLimits(dataInfo, axis);

                    // X axes take their limits from the horizontal sides of the adjusted rect and
                    // all others from top and bottom.
                    if (axis.getAxisType() == ChartAxisType.X) {
                        DataType dataTypeX = dataInfo.getDataTypeX();
                        axis.updateActualLimits(dataTypeX, rect.left, rect.right);
                    } else {
                        DataType dataTypeY = dataInfo.getDataTypeY();
                        axis.updateActualLimits(dataTypeY, rect.top, rect.bottom);
                    }
                }
            }
            // When no series can be plotted, the map above is empty, and every axis is given the
            // limits 0..0.
            if (!render) {
                for (ChartAxis axis : axes) {
                    axis.updateActualLimits(null, 0.0d, 0.0d);
                }
            }
            renderTitleAndLegend();
            renderAxisCanvas();
            renderPlotCanvas();
            renderAnnotations();
            allowDraw = true;
            postInvalidate();
        }
    }

    ///#region Subviews and related Properties

    public ObservableList<ChartSeries> getSeries() {
        return series;
    }

    public ObservableList<ChartAnnotation> getAnnotations() {
        return annotations;
    }

    public ChartAxis getAxisX() {
        return axisX;
    }

    /**
     * Changes only this field and invalidates; the axes list and the bound data are untouched
     * until the next refresh.
     */
    public void setAxisX(ChartAxis value) {
        if (value == null ? axisX != null : !value.equals(axisX)) {

            axisX = value;
            invalidate();
        }
    }

    public ChartAxis getAxisY() {
        return this.axisY;
    }

    public void setAxisY(ChartAxis value) {
        if (value == null ? axisY != null : !value.equals(axisY)) {
            this.axisY = value;
            invalidate();
        }
    }

    public ChartType getChartType() {
        return chartType;
    }

    public RectF getInnerPlotRect() {
        return this.innerPlotRect;
    }

    @Override
    public RectF getPlotRect() {
        return this.plotRect;
    }

    public void setPlotRect(RectF value) {
        if (value == null ? this.plotRect != null : !value.equals(this.plotRect)) {
            this.plotRect = value;
            invalidate();
        }
    }


    ///#endregion

    ///#region Properties

    public ChartStackingType getStackingType() {
        return stackingType;
    }

    /**
     * For HLOC and CANDLE charts the value is ignored, but popups are still hidden, plotters
     * recycled and the chart refreshed with a replayed load animation.
     */
    public void setStackingType(ChartStackingType value) {
        if (stackingType != value) {
            hidePopupObject();
            recyclePlotters();
            if (chartType != ChartType.CANDLE && chartType != ChartType.HLOC) {
                stackingType = value;
                innerStackingType = stackingType;
            }
            if (isInEditMode()) {
                initializeInEditMode();
            }
            resetAnimation();
            refreshChart();
        }
    }

    public List<String> getXlabels() {
        return xlabels;
    }

    /**
     * bindChart clears and refills whichever list is current, so a list passed in here is
     * overwritten on the next bind.
     */
    public void setXlabels(List<String> labels) {
        this.xlabels = labels;
        invalidate();
    }

    public List<Object> getXvals() {
        return xvals;
    }

    public void setXvals(List<Object> xvals) {
        this.xvals = xvals;
        invalidate();
    }

    @Override
    public void setPalette(int[] palette) {
        super.setPalette(palette);
        plotAreaView.invalidate();
    }

    @Override
    public String getHeader() {
        return header;
    }

    /**
     * Null or whitespace-only text is stored as "", so the getter never returns null after this
     * call.
     */
    @Override
    public void setHeader(String header) {
        if (header != null && !"".equals(header.trim())) {
            this.header = header;
        } else {
            this.header = "";
        }

        invalidate();
    }

    @Override
    public String getFooter() {
        return footer;
    }

    @Override
    public void setFooter(String value) {
        if (value != null && !"".equals(value.trim())) {
            this.footer = value;
        } else {
            this.footer = "";
        }

        invalidate();
    }

    public boolean isRotated() {
        return rotated;
    }

    /**
     * Rotation changes the orientation through isInverted; the load animation is replayed.
     */
    public void setRotated(boolean rotated) {
        if (this.rotated != rotated) {
            this.rotated = rotated;
            resetAnimation();
            refreshChart();
        }
    }

    /**
     * Without a direct items source, the collection view's source collection is returned.
     */
    public List<? extends Object> getItemsSource() {
        return itemsSource == null && collectionView != null ? collectionView.getSourceCollection() : itemsSource;
    }
    /**
     * Runs on any series-list change and always ends by clearing series values and rebinding.
     * Outside load animations, only a change of at most one old and one new series that is not
     * RESET or REPLACE is recorded for an update animation. Example: adding one series at index 2
     * records ADD, size 1, index 2.
     */
    private final IEventHandler seriesCollectionChanged = new IEventHandler() {
        @Override
        public void call(Object sender, Object args) {
            if (!ProcessingAnimationType.isLoadingType(currentlyProcessingAnimationType)) {
                NotifyCollectionChangedEventArgs ncc = (NotifyCollectionChangedEventArgs) args;
                List<?> oldItems = ncc.oldItems;
                List<?> newItems = ncc.newItems;

                if ((oldItems == null || (oldItems != null && oldItems.size() == 1))
                        && (newItems == null || (newItems != null && newItems.size() == 1))
                        && (NotifyCollectionChangedAction.RESET != ncc.action)
                        && (NotifyCollectionChangedAction.REPLACE != ncc.action)) {
                    lastCollectionChangeEventForSeries = true;
                    lastCollectionChangeEventAction = ncc.action;
                    lastCollectionChangeEventSize = 0;
                    lastCollectionChangeRemovedObjects = oldItems;
                    if (ncc.action == NotifyCollectionChangedAction.ADD && newItems != null) {
                        lastCollectionChangeEventSize = newItems.size();
                    } else if (oldItems != null) {
                        lastCollectionChangeEventSize = oldItems.size();
                    }

                    lastCollectionChangeEventIndex = ncc.action == NotifyCollectionChangedAction.ADD ? ncc.newStartingIndex : ncc.oldStartingIndex;
                    if (plotters != null) {
                        for (BasePlotter<?, ?> plotter : plotters) {
                            if (plotter != null && plotter.inUse) {
                                // Each in-use plotter snapshots its current elements before
                                // rebinding replaces them, so an update animation can start from
                                // the old state.
                                plotter.saveElementsToPlot();
                            }
                        }
                    }
                    currentlyProcessingAnimationType = ProcessingAnimationType.UPDATE;
                    if (ncc.action == NotifyCollectionChangedAction.REPLACE && animatorSet.isRunning()) {
                        animatorSet.cancel();
                    }
                }
            }

            clearSeries();
            bindChart();
        }
    };
    /**
     * Runs on any item change, with no size limit. Outside load animations, it records the action,
     * item count and index, snapshots plotter elements, switches to UPDATE and cancels a running
     * animation so the new one starts cleanly. Series values are always cleared and rebound.
     */
    protected final IEventHandler cvCollectionChanged = new IEventHandler() {
        @Override
        public void call(Object sender, Object args) {
            if (!ProcessingAnimationType.isLoadingType(currentlyProcessingAnimationType)) {
                NotifyCollectionChangedEventArgs ncc = (NotifyCollectionChangedEventArgs) args;
                lastCollectionChangeEventAction = ncc.action;
                lastCollectionChangeEventSize = 0;
                lastCollectionChangeEventForSeries = false;

                if (ncc.action == NotifyCollectionChangedAction.ADD && ncc.newItems != null) {
                    lastCollectionChangeEventSize = ncc.newItems.size();
                } else if (ncc.oldItems != null) {
                    lastCollectionChangeEventSize = ncc.oldItems.size();
                }

                lastCollectionChangeEventIndex = ncc.action == NotifyCollectionChangedAction.ADD ? ncc.newStartingIndex : ncc.oldStartingIndex;

                for (BasePlotter<?, ?> plotter : plotters) {
                    if (plotter.inUse) {
                        plotter.saveElementsToPlot();
                    }
                }
                currentlyProcessingAnimationType = ProcessingAnimationType.UPDATE;
                // Leaves the plot view on no layer type while the update animation runs.
                plotAreaView.setLayerType(LAYER_TYPE_NONE, null);
                if (animatorSet.isRunning()) {
                    animatorSet.cancel();
                }
            }

            clearSeries();
            bindChart();
        }
    };
    /**
     * Changes made by refreshChart itself are ignored once. Otherwise series are re-attached to
     * their axes, the shared text colour is applied to the new axes and the data is rebound.
     */
    private final IEventHandler axisCollectionChanged = new IEventHandler() {
        @Override
        public void call(Object sender, Object args) {
            if (isAxisCollectionChangedInRenderProcess) {
                isAxisCollectionChangedInRenderProcess = false;
                return;
            }
            bindSeriesAxis();
            setTextColorForAxes();
            clearSeries();
            bindChart();
        }
    };

    /**
     * The same list reference is a no-op. Otherwise the old view is unhooked, the list is wrapped
     * in a new CollectionView that is listened to, series values are cleared, the load animation
     * is replayed and the data is bound.
     */
    public void setItemsSource(List<? extends Object> value) {
        if (itemsSource != value) {
            if (collectionView != null) {
                collectionView.getCollectionChanged().removeHandler(cvCollectionChanged, this);
                collectionView = null;
            }
            itemsSource = value;

            collectionView = new CollectionView<>(value);
            collectionView.getCollectionChanged().addHandler(cvCollectionChanged, this);
            clearSeries();
            resetAnimation();
            bindChart();
        }
    }

    /**
     * For a series whose axis field is still null but whose getter returns an axis, that axis is
     * passed to the series' own setter.
     */
    private void bindSeriesAxis() {
        if (series == null || series.size() <= 0) {
            return;
        }
        for (int i = 0; i < series.size(); i++) {
            ChartSeries series = this.series.get(i);
            if (series.axisX == null && series.getAxisX() != null) {
                series.setAxisX(series.getAxisX());
            }
            if (series.axisY == null && series.getAxisY() != null) {
                series.setAxisY(series.getAxisY());
            }
        }
    }

    /**
     * Clears each series' values so the next bind reads them again from the items.
     */
    private void clearSeries() {
        if (series == null || series.size() <= 0) {
            return;
        }
        for (int i = 0; i < series.size(); i++) {
            series.get(i).clearValues();
        }
    }

    public String getBindingX() {
        return bindingX;
    }

    public void setBindingX(String val) {
        // With no current binding every call rebinds, even with the same value; otherwise equal
        // values are ignored.
        if (bindingX == null || !bindingX.equals(val)) {
            bindingX = val;
            // The series' X values were resolved through the old binding.
            clearSeries();
            bindChart();
        }
    }

    /**
     * Only on a real change: the event carries a data point for the selected series' index, or
     * none when cleared, and the chart is rebound. innerSetSelection sets the field with neither.
     */
    public void setSelection(ChartSeries value) {
        if (selection == null && value != null || selection != null && !selection.equals(value)) {
            selection = value;
            if (value != null) {
                onSelectionChanged(new FlexChartHitTestInfo(this, new ChartDataPoint(this, series.indexOf(value)), null));
            } else {
                onSelectionChanged(new FlexChartHitTestInfo(this, (ChartDataPoint) null, null));
            }
            bindChart();
        }
    }

    public void innerSetSelection(ChartSeries value) {
        selection = value;
    }

    public List<FlexChartHitTestInfo> getHitTestInfoCollection() {
        return hitTestInfoCollection;
    }

    public String hitTestXamarin(int x, int y) {
        FlexChartHitTestInfo hti = hitTest(x, y);
        return hti != null ? hti.toXamarinJSON() : null;
    }

    /**
     * Always returns a result holding the point. Annotations are checked first, then
     * hitTestInfoCollection, where the first containing region wins, then plot elements. For plot
     * elements, a match of the region or of the element path counts, and the match whose region
     * centre is nearest wins. Example: at (100,100), centres (103,104) and (110,100) give
     * distances 5 and 10, so the first wins.
     */
    public FlexChartHitTestInfo hitTest(int x, int y) {
        FlexChartHitTestInfo result = new FlexChartHitTestInfo(this, new PointF(x, y));
        if (annotations.size() > 0) {
            for (ChartAnnotationPlottedElement element : annotationElements) {
                if (element.region.contains(x, y)) {
                    result.annotation = element.annotation;
                    result.chartElement = ChartElement.Annotation;
                    return result;
                }
            }
        }

        for (FlexChartHitTestInfo hti : hitTestInfoCollection) {
            if (hti.region.contains(x, y)) {
                hti.copyTo(result);
                return result;
            }
        }

        FlexChartHitTestInfo hti = null;
        int shortestDistance = -1;
        Double distance;

        for (FlexChartHitTestInfo plotHti : plotElementHitTestInfoCollection) {
            Region reg = new Region();

            // A path region is clipped to the path's bounds, so it covers the path's filled area,
            // not just its box.
            if (plotHti.dataPoint.path != null) {
                RectF bounds = new RectF();
                plotHti.dataPoint.path.computeBounds(bounds, true);
                reg.setPath(plotHti.dataPoint.path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            }

            if (plotHti.region.contains(x, y) || reg.contains(x, y)) {
                distance = Math.sqrt(Math.pow(x - plotHti.region.centerX(), 2) + Math.pow(y - plotHti.region.centerY(), 2));
                if (shortestDistance == -1 || shortestDistance > distance) {
                    hti = plotHti;
                    shortestDistance = distance.intValue();
                }
            }
        }
        if (hti != null) {
            hti.copyTo(result);
        }
        return result;
    }

    public FlexChartHitTestInfo hitTest(Point point) {
        return hitTest(point.x, point.y);
    }

    ///#endregion

    ///#region graphics functions

    @Override
    protected void refreshRenderEngine(int width, int height) {
        synchronized (animatorSet) {
            if (animatorSet != null && animatorSet.isStarted()) {
                animatorSet.cancel();
                resetAnimation();
            }

            plotRenderEngine = new com.norronex.xuni.chartcore.CanvasRenderEngine(width, height, isInEditMode(), this.getContext());

            for (BasePlotter<?, ?> plotter : plotters) {
                if (plotter != null) {
                    if (plotter.inUse) {
                        plotter.recycle();
                    }
                }
            }

            barPlotter = new BarPlotter(this);
            areaPlotter = new AreaPlotter(this);
            bubblePlotter = new BubblePlotter(this);
            financePlotter = new FinancePlotter(this);
            linePlotter = new LinePlotter(this);
            scatterPlotter = new ScatterPlotter(this);

            bindChart();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (allowDraw && renderEngine != null) {
            renderEngine.canvas = canvas;
            if (borderWidth > 0.0f) {
                renderEngine.setFill(borderColor);
                renderEngine.setStrokeWidth(borderWidth);
                renderEngine.drawRectEmpty(0, 0, screenWidth, screenHeight);
            }
            renderEngine.setFill(plotAreaBackgroundColor);
            renderEngine.drawRect(plotRect.left, plotRect.top, plotRect.width(), plotRect.height());
            drawTitle(false);
            drawTitle(true);
            legend.draw();
            drawAxis(canvas, true);
        }
    }

    /**
     * The canvas is stored on the shared render engine first, because the axes draw through it.
     */
    public void drawAxis(Canvas canvas, boolean isDrawBeforePlot) {
        renderEngine.canvas = canvas;
        for (ChartAxis axis : axes) {
            axis.draw(isDrawBeforePlot);
        }
    }

    ///#endregion

    ///#region input and gesture

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onTapped(new Point(Math.round(event.getX()), Math.round(event.getY())));
        }
        FlexChartHitTestInfo hti = hitTest(Math.round(event.getX()), Math.round(event.getY()));

        for (BaseOnFlexChartTouchListener listener : getOnTouchListeners()) {
            listener.onTouch(event, hti);
        }
        return true;
    }

    public void addOnTouchListener(BaseOnFlexChartTouchListener onTouchListener) {
        onTouchListeners.add(onTouchListener);
    }

    public void clearOnTouchListener() {
        onTouchListeners.clear();
    }

    ///#endregion

    public void setChartType(ChartType value) {
        // Hides popups and recycles the old type's plotters before switching, then resets zoom and
        // pan and replays the load animation.
        if (!chartType.equals(value)) {
            hidePopupObject();
            recyclePlotters();
            chartType = value;
            if (isInEditMode()) {
                initializeInEditMode();
            }

            resetScalePan();
            resetAnimation();
            refreshChart();
        }
    }

    /**
     * Resets only the first zoom listener found, then every axis.
     */
    private void resetScalePan() {
        for (BaseOnFlexChartTouchListener listener : onTouchListeners) {
            if (listener instanceof ZoomTouchListener) {
                ((ZoomTouchListener) listener).resetScalePan();
                break;
            }
        }
        for (ChartAxis axis : axes) {
            axis.resetScalePan();
        }
    }

    public boolean isToggleLegend() {
        return toggleLegend;
    }

    /**
     * Adds or removes the shared legend listener only when the value changes, so it is never in
     * the list twice.
     */
    public void setToggleLegend(boolean toggleLegend) {
        if (toggleLegend != this.toggleLegend) {
            if (!this.toggleLegend && toggleLegend) {
                onTouchListeners.add(this.legendItemTouchListener);
            } else if (this.toggleLegend && !toggleLegend) {
                onTouchListeners.remove(this.legendItemTouchListener);
            }
            this.toggleLegend = toggleLegend;
        }
    }

    public Event getSeriesVisibilityChanged() {
        return this.seriesVisibilityChanged;
    }

    public DataType getDataTypeX() {
        return axisX.getDataType();
    }

    public DataType getDataTypeY() {
        return axisY.getDataType();
    }

    public boolean isInterpolateNulls() {
        return interpolateNulls;
    }

    public void setInterpolateNulls(boolean interpolateNulls) {
        this.interpolateNulls = interpolateNulls;
    }

    public List<FlexChartHitTestInfo> getPlotElementHitTestInfoCollection() {
        return plotElementHitTestInfoCollection;
    }

    public List<Animator> getValueAnimators() {
        return valueAnimators;
    }

    public int getSelectedSeriesElementIndex() {
        return selectedSeriesElementIndex;
    }

    public void setSelectedSeriesElementIndex(int selectedSeriesElementIndex) {
        this.selectedSeriesElementIndex = selectedSeriesElementIndex;
    }

    public ChartSeries getSelection() {
        return selection;
    }

    public int getAddNewSeriesIndex() {
        return addNewSeriesIndex;
    }

    /**
     * Animated with a positive load duration, the load mode maps to a loading type; otherwise
     * NONE. A mode other than ALL, POINT or SERIES leaves the current type unchanged.
     */
    public void resetAnimation() {
        if (this.animated && loadAnimation.getDuration() > 0) {
            if (AnimationMode.ALL == loadAnimation.getAnimationMode()) {
                currentlyProcessingAnimationType = ProcessingAnimationType.LOADING_ALL;
            } else if (AnimationMode.POINT == loadAnimation.getAnimationMode()) {
                currentlyProcessingAnimationType = ProcessingAnimationType.LOADING_POINT;
            } else if (AnimationMode.SERIES == loadAnimation.getAnimationMode()) {
                currentlyProcessingAnimationType = ProcessingAnimationType.LOADING_SERIES;
            }
        } else {
            currentlyProcessingAnimationType = ProcessingAnimationType.NONE;
        }
    }

    public List<BaseOnFlexChartTouchListener> getOnTouchListeners() {
        return onTouchListeners;
    }

    public ZoomMode getZoomMode() {
        return this.zoomMode;
    }

    public void setZoomMode(ZoomMode zoomMode) {
        this.zoomMode = zoomMode;
    }

    public int getInnerRippleColor() {
        return innerRippleColor;
    }

    public void setInnerRippleColor(int innerRippleColor) {
        this.innerRippleColor = innerRippleColor;
    }

    public int getInnerRippleDuration() {
        return innerRippleDuration;
    }

    public void setInnerRippleDuration(int innerRippleDuration) {
        this.innerRippleDuration = innerRippleDuration;
    }

    public int getOuterRippleColor() {
        return outerRippleColor;
    }

    public void setOuterRippleColor(int outerRippleColor) {
        this.outerRippleColor = outerRippleColor;
    }

    public int getOuterRippleDuration() {
        return outerRippleDuration;
    }

    public void setOuterRippleDuration(int outerRippleDuration) {
        this.outerRippleDuration = outerRippleDuration;
    }

    public int getOuterRippleSize() {
        return outerRippleSize;
    }

    public void setOuterRippleSize(int outerRippleSize) {
        this.outerRippleSize = outerRippleSize;
    }

    public ChartLoadAnimation getLoadAnimation() {
        return loadAnimation;
    }

    public void setLoadAnimation(ChartLoadAnimation loadAnimation) {
        this.loadAnimation = loadAnimation;
    }

    public XuniAnimation getUpdateAnimation() {
        return updateAnimation;
    }

    public void setUpdateAnimation(XuniAnimation updateAnimation) {
        this.updateAnimation = updateAnimation;
    }

    public Event getSelectionChanged() {
        return selectionChanged;
    }

    public void SetSelectionChanged(Event selectionChanged) {
        this.selectionChanged = selectionChanged;
    }

    @Override
    public void setAnimated(boolean animated) {
        super.setAnimated(animated);
        // Turning animation off also ends any pending animation type.
        if (!animated)
            currentlyProcessingAnimationType = ProcessingAnimationType.NONE;
    }

    public void setDefaultDataLabelDisplayType(ChartType type, ChartLabelPosition displayType) {
        defaultLabelPosition.put(type, displayType);
    }

    public ChartLineMarker getMarker() {
        return marker;
    }

    public void setMarker(ChartLineMarker marker) {
        this.marker = marker;
    }

    public ObservableList<ChartAxis> getAxes() {
        return axes;
    }

    public IFunction getRenderDataLabel() {
        return renderDataLabel;
    }

    public void setRenderDataLabel(IFunction renderDataLabel) {
        this.renderDataLabel = renderDataLabel;
    }

    public ChartDataLabel getDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(ChartDataLabel dataLabel) {
        this.dataLabel = dataLabel;
    }

    @Override
    public void setCollectionView(ICollectionView collectionView) {
        // Unlike setItemsSource there is no same-instance check; the handler is moved, values are
        // cleared, the load animation is replayed and the chart is rebound on every call.
        if (this.collectionView != null) {
            this.collectionView.getCollectionChanged().removeHandler(cvCollectionChanged, this);
        }
        this.collectionView = collectionView;
        this.collectionView.getCollectionChanged().addHandler(cvCollectionChanged, this);
        clearSeries();
        resetAnimation();
        bindChart();
    }


    public void setSymbolSize(Float symbolSize) {
        this.symbolSize = symbolSize;
    }

    /**
     * Finds the plotted point nearest in X, or in Y when inverted; on a tie the first one wins. It
     * then adds every other point with the same point index whose series shares that point's X
     * axis. Example: for x = 3.2 among points at x 3 and 4, point index 3 wins, together with
     * index 3 of other series on the same X axis.
     */
    protected List<ChartDataPoint> getDataPointsAt(double x, double y) {
        List<ChartDataPoint> allDataPointList = new ArrayList<>(plotElementHitTestInfoCollection.size());
        List<ChartDataPoint> touchedDataPointList = new ArrayList<>();
        for (FlexChartHitTestInfo hitTestInfo : plotElementHitTestInfoCollection) {
            allDataPointList.add(hitTestInfo.dataPoint);
        }
        double shortestDistance = Double.MAX_VALUE;
        int shortestPointIndex = -1;
        for (int i = 0; i < allDataPointList.size(); i++) {
            ChartDataPoint p = allDataPointList.get(i);
            double distance = Math.abs(isInverted() ? p.y.doubleValue() - y : p.x.doubleValue() - x);
            if (distance < shortestDistance) {
                shortestDistance = distance;
                shortestPointIndex = i;
            }
        }
        if (shortestPointIndex > -1) {
            ChartDataPoint shortestPoint = allDataPointList.get(shortestPointIndex);
            touchedDataPointList.add(shortestPoint);
            ChartAxis relatedAxis = series.get(shortestPoint.seriesIndex).axisX;
            for (ChartDataPoint p : allDataPointList) {
                if (p != shortestPoint && p.pointIndex == shortestPoint.pointIndex &&
                        series.get(p.seriesIndex).axisX == relatedAxis) {
                    touchedDataPointList.add(p);
                }
            }
        }
        return touchedDataPointList;
    }

    /**
     * Returns the first plotted series point with these indexes, or null when it was not plotted
     * in the last render.
     */
    public ChartDataPoint getDataPoint(int seriesIndex, int index) {
        for (FlexChartHitTestInfo hitTestInfo : plotElementHitTestInfoCollection) {
            if (hitTestInfo.dataPoint != null && hitTestInfo.chartElement == ChartElement.SeriesPoint &&
                    hitTestInfo.dataPoint.seriesIndex == seriesIndex && hitTestInfo.dataPoint.pointIndex == index) {
                return hitTestInfo.dataPoint;
            }
        }
        return null;
    }

    /**
     * Closes open tooltip and marker content before a change that replots. A tooltip with an
     * override rendering hides through that rendering; a marker with an override rendering is left
     * as it is.
     */
    private void hidePopupObject() {
        //hide all current tooltips, markers
        if (tooltip != null && tooltip.content != null && tooltip.content.getXuniTooltipRenderingImpl() != null) {
            if (tooltip.content.getXuniTooltipRenderingImpl() instanceof IXamarinOverrideTooltip) {
                ((IXamarinOverrideTooltip) tooltip.content.getXuniTooltipRenderingImpl()).hide(this);
            } else {
                tooltip.content.hide(this);
            }
        }
        if (marker != null && marker.getContent() != null && marker.getContent().getRendering() != null
                && !(marker.getContent().getRendering() instanceof IXamarinOverrideMarkerRendering)) {
            marker.getContent().hide();
        }
    }

    /**
     * Pair with endUpdateProperties: between the two calls binding and refreshing are skipped, and
     * the end call binds once.
     */
    public void beginUpdateProperties() {
        isUpdatingProperties = true;
    }

    public void endUpdateProperties() {
        isUpdatingProperties = false;
        bindChart();
    }

    public boolean isUpdatingProperties() {
        return isUpdatingProperties;
    }

    public Float getSymbolSize() {
        return symbolSize == null ? Float.valueOf(5f) : this.symbolSize;
    }

    public void setTextColor(int textColor) {
        super.setTextColorInBase(textColor);
        setTextColorForAxes();
    }

    /**
     * A text colour of -1 means none is set; axes whose label or title colour was set explicitly
     * keep it.
     */
    private void setTextColorForAxes() {
        if (this.textColor != -1) {
            for (ChartAxis axis : this.axes) {
                if (!axis.isLabelTextColorSet) {
                    axis.setLabelFontColorInternal(this.textColor);
                }
                if (!axis.isTitleTextColorSet) {
                    axis.setTitleFontColorInternal(this.textColor);
                }
            }
        }
    }

    public ChartTooltip getAnnotationTooltip() {
        return annotationTooltip;
    }
}
