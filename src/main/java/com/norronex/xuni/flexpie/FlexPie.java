/*
 * Renders a pie or donut chart as an Android view, turning each item of a bound collection into a
 * slice whose sweep is its share of the absolute total. Items flow through prepareBindChart into
 * the values, labels and sum fields. refreshChart then lays out titles, legend and a square plot
 * rectangle, getCurrentAngleIndexList turns values into start angles and sweeps, and
 * generateSlicesHitTestInfos builds one path, hit region and label rectangle per slice for onDraw
 * to paint. Taps and setSelectedIndex select a slice, and calculateRotate turns every slice path
 * so the selected one faces selectedItemPosition; collection changes animate by interpolating from
 * oldAngleIndexList to newAngleIndexList. One shared ValueAnimator serves the load, selection and
 * update animations, and currentlyProcessingAnimationType blocks touch selection until the running
 * one ends.
 */
package com.norronex.xuni.flexpie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.chartcore.BaseChart;
import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.chartcore.ChartCoreResource;
import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.chartcore.ChartLoadAnimation;
import com.norronex.xuni.chartcore.ChartPositionType;
import com.norronex.xuni.chartcore.ChartSelectionModeType;
import com.norronex.xuni.chartcore.ChartTooltip;
import com.norronex.xuni.chartcore.IXamarinOverrideTooltip;
import com.norronex.xuni.chartcore.LegendOrientation;
import com.norronex.xuni.core.CollectionView;
import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.ICollectionView;
import com.norronex.xuni.core.IEventHandler;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.MarginF;
import com.norronex.xuni.core.NotifyCollectionChangedAction;
import com.norronex.xuni.core.NotifyCollectionChangedEventArgs;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.core.SizeF;
import com.norronex.xuni.core.XuniAnimation;
import com.norronex.xuni.core.touch.RippleTouchEffectAnimator;
import com.norronex.xuni.core.util.ColorUtil;
import com.norronex.xuni.core.util.GravityUtil;
import com.norronex.xuni.core.util.ReflectionUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Slice paths hold absolute view pixels: each is translated for the offsets and rotated around the
 * plot centre when it is built, and a later rotation first applies the inverse of the previous one
 * to the existing path rather than rebuilding it.
 */
public class FlexPie extends BaseChart {
    static final boolean DEFAULT_ANIMATED = true;
    static final float DEFAULT_SELECTED_ITEM_OFFSET = 0f;
    static final int DEFAULT_SELECTED_ITEM_POSITION = 0;
    static final float DEFAULT_INNER_RADIUS = 0f;
    static final float DEFAULT_START_ANGLE = 0f;
    static final float DEFAULT_OFFSET = 0f;
    static final float DEFAULT_SLICE_BORDER_WIDTH = 0f;
    static final float DEFAULT_SELECTED_BORDER_WIDTH = 5.0f;
    static final boolean DEFAULT_REVERSED = false;

    static final int DEFAULT_DATALABEL_POSITION = 0;

    static final float DEFAULT_DATALABEL_BORDER_WIDTH = 0f;
    static final String DEFAULT_DATALABEL_FONT_FAMILY = "sans-serif";
    static final float DEFAULT_DATALABEL_FONT_SIZE = 12f;
    static final int DEFAULT_DATALABEL_FONT_WEIGHT = 0;
    static final String DEFAULT_HEADER_FONT_FAMILY = "sans-serif";
    static final float DEFAULT_HEADER_FONT_SIZE = 14f;
    static final int DEFAULT_HEADER_FONT_WEIGHT = 0;
    static final int DEFAULT_HEADER_FONT_GRAVITY = Gravity.CENTER_HORIZONTAL;
    static final String DEFAULT_FOOTER_FONT_FAMILY = "sans-serif";
    static final float DEFAULT_FOOTER_FONT_SIZE = 14f;
    static final int DEFAULT_FOOTER_FONT_WEIGHT = 0;
    static final int DEFAULT_FOOTER_FONT_GRAVITY = Gravity.CENTER_HORIZONTAL;
    static final String DEFAULT_LEGEND_FONT_FAMILY = "sans-serif";
    static final float DEFAULT_LEGEND_FONT_SIZE = 12f;
    static final int DEFAULT_LEGEND_FONT_WEIGHT = 0;

    static final float DEFAULT_BORDER_WIDTH = 0f;

    static final float DEFAULT_LEGEND_BORDER_WIDTH = 0f;
    static final int DEFAULT_LEGEND_ORIENTATION = 0;
    static final int DEFAULT_LEGEND_POSITION = 5;
    static final int DEFAULT_LOAD_ANIM_MODE = 1;
    static final int DEFAULT_SELECTION_MODE = 2;
    static final int DEFAULT_LOAD_ANIM_DURATION = 1000;
    static final int DEFAULT_LOAD_ANIM_START_DELAY = 0;
    static final int DEFAULT_UPDATE_ANIM_DURATION = 1000;
    static final int DEFAULT_UPDATE_ANIM_START_DELAY = 0;
    static final int DEFAULT_SELECT_ANIM_DURATION = 1000;
    static final int DEFAULT_SELECT_ANIM_START_DELAY = 0;
    static final String DEFAULT_FORMAT = "0.00";
    static final String DEFAULT_XAMARIN_FORMAT = "n0";

    static final float DEFAULT_CHART_OPTIONS_GROUP_WIDTH = (float) 0.7;
    static final float DEFAULT_CHART_OPTIONS_BUBBLE_MAX_SIZE = -1;
    static final float DEFAULT_CHART_OPTIONS_BUBBLE_MIN_SIZE = -1;

    /**
     * Property read through its getter to produce each slice label; when it is null or empty, the
     * label is the formatted slice value instead.
     */
    private String bindingName; // bind as label
    /**
     * The larger of the widest label's width and height, in pixels; when labels sit OUTSIDE,
     * refreshChart insets the plot by this on every side.
     */
    private int dataLabelMaxWidth;
    /**
     * Half the diagonal of the largest label box, in pixels; for a 30 x 40 label it is
     * round(sqrt(900 + 1600) / 2) = 25.
     */
    private int dataLabelMaxDeltaRadius;
    /**
     * Sum of the absolute item values; while it is 0, getCurrentAngleIndexList returns no angles
     * and no slice is built.
     */
    public double sum;
    /**
     * Degrees added to 180 to give the first slice's start in canvas angles, which grow clockwise
     * from the positive x axis, so the default 0 starts the pie at the left (9 o'clock).
     */
    private float startAngle = DEFAULT_START_ANGLE;
    /**
     * Fraction of the radius left empty in the middle; above 0 the slices become donut segments,
     * e.g. radius 100 with 0.4 leaves a hole of radius 40.
     */
    private float innerRadius = DEFAULT_INNER_RADIUS;
    /**
     * Fraction of half the unshifted plot size by which every slice is pushed out along its middle
     * angle; setOffset stores 0.9 times the requested value, capped at 0.99.
     */
    private float offset = DEFAULT_OFFSET;
    private boolean reversed = DEFAULT_REVERSED;
    /**
     * Side that the selected slice is rotated to face; NONE keeps the pie unrotated.
     */
    private ChartPositionType selectedItemPosition = ChartPositionType.NONE;
    private float selectedItemOffset = DEFAULT_SELECTED_ITEM_OFFSET;
    /**
     * Half the shorter side of piePlotRect, recomputed on each refreshChart after the offset
     * inset.
     */
    private float radius;
    private RectF piePlotRect; // The inner rectangle of the chart
    private RectF noOffsetPiePlotRect; // This is the biggest rectangle of the chart
    /**
     * The plot rectangle grown by 10 px on every side; it is the oval for the fan clip of the
     * point load animation in onDraw.
     */
    private RectF noOffsetPiePlotWithBorderRect;
    /**
     * Fraction of the radius that the radial load animation leaves visible; 1 means onDraw applies
     * no circular clip.
     */
    private float radiusMultiple = 1;
    /**
     * Both clip paths are reset and refilled each frame rather than allocated in onDraw.
     */
    private Path clipCircle = new Path();
    private Path clipFanShape = new Path();
    /**
     * Snapshot of the plot after the outside-label inset but before the offset inset; data labels
     * and tooltip anchors are placed relative to it.
     */
    private RectF piePlotRectWithoutDataLabel;

    /**
     * store the selected AngleIndex.
     */
    public AngleIndex selectedAngleIndex = null;
    /**
     * Index requested by selection, -1 for none; getSelectedIndex falls back to selectedAngleIndex
     * when this is -1.
     */
    private int selectedIndex = -1;

    /**
     * double[] data value list.
     */
    public List<Double> values = new ArrayList<>();
    /**
     * string[] data label list.
     */
    public List<String> labels = new ArrayList<>();

    /**
     * Stroke width drawn around each unselected slice when above 0.
     */
    private float sliceBorderWidth = FlexPie.DEFAULT_SLICE_BORDER_WIDTH;

    /**
     * Scratch bounds reused by every computeBounds call before building a clipped Region.
     */
    private RectF arcRect = new RectF();
    /**
     * Rotation, in degrees, currently baked into every slice path so the selected slice faces
     * selectedItemPosition; 0 when nothing is selected.
     */
    private float rotateDegrees = 0f;
    /**
     * Rotation baked in before the latest calculateRotate; its inverse is applied to the paths
     * before the new rotation, and it is the animation's start value.
     */
    private float lastRotateDegrees = 0f;
    /**
     * Index of the previously selected slice whose exploded offset must be undone when the
     * selection moves; -1 for none.
     */
    private int lastSelectedAngleIndex = -1;
    /**
     * Negated translation given to the selected slice, so translating by these values moves it
     * back to its unselected place.
     */
    private float lastSelectedAngleOffsetX = 0f;
    private float lastSelectedAngleOffsetY = 0f;
    /**
     * Canvas rotation used by onDraw while a selection animation runs; -1 means no rotation is
     * applied.
     */
    private float animationRotate = -1f;

    /**
     * One entry per value in value order, so entry i belongs to slice i;
     * calculateSliceAndGenerateHitTestInfo relies on that when it reads get(i).
     */
    private List<FlexPieHitTestInfo> hitTestInfoCollection = new ArrayList<>();

    private IItemFormatter itemFormatter = null;
    /**
     * Degrees of the fan clip used by the point load animation; 360 means no clip.
     */
    private float visibleSweep = 360f;

    private ChartLoadAnimation loadAnimation = new PieLoadAnimation(this);

    private XuniAnimation updateAnimation = new XuniAnimation();
    private XuniAnimation selectAnimation = new XuniAnimation();

    private RippleTouchEffectAnimator rippleTouchEffect = null;

    /**
     * Holds whichever animation was created last; load, selection and update animations all
     * replace this one reference.
     */
    private ValueAnimator valueAnimator = null;
    /**
     * currentlyProcessingAnimationType
     */
    public ProcessingAnimationType currentlyProcessingAnimationType = ProcessingAnimationType.LOADING;


    /**
     * Label settings shared by layout, measurement and drawing.
     */
    private PieDataLabel dataLabel = new PieDataLabel(this);
    /**
     * renderDataLabel is an instance of IRenderDataLabel.
     */
    public IRenderDataLabel renderDataLabel = new DefaultRenderDataLabel(this);

    /**
     * Set true after each onDraw and each refreshChart; an update-animation frame rebuilds slices
     * only when it can flip this from true to false, so at most one rebuild happens per drawn
     * frame.
     */
    private AtomicBoolean animatorHasDrawn = new AtomicBoolean(true);

    /**
     * Reset from showTooltips on every touch down and cleared by setSelectedIndex, so a selection
     * made from code shows no tooltip.
     */
    private boolean showTooltipInRuntime = true;

    /**
     * Start and target angles for the update animation; refreshChart rebuilds both only when the
     * start list is empty, and syncPlotWithData empties them.
     */
    private List<AngleIndex> oldAngleIndexList = new ArrayList<>();
    private List<AngleIndex> newAngleIndexList = new ArrayList<>();

    /**
     * Raised by onSelectionChanged only while selectionMode is POINT.
     */
    private Event selectionChanged = new Event();

    /**
     * Working copy of the items that prepareBindChart reads values from; during an update
     * animation it can hold numbers or zeros in place of items until the animation ends.
     */
    private List<Object> innerDataList = new ArrayList<Object>();

    /**
     * True during an update animation, so finishDrawSlice fills with the interpolated AngleIndex
     * colour instead of the palette colour.
     */
    private boolean isUpdating = false;

    /**
     * Each constructor forces a software layer before init; onDraw clips with Canvas.clipPath,
     * which the software renderer supports on every API level.
     */
    public FlexPie(Context context) {
        super(context);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Load attributes
        init(context, null, 0);
    }

    /**
     * Inflation constructor: attributes from the layout are read in init.
     */
    public FlexPie(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Load attributes
        init(context, attrs, 0);
    }

    public FlexPie(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is passed on only to obtainStyledAttributes in init, not to the superclass
        // constructor.
        super(context, attrs);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Load attributes
        init(context, attrs, defStyle);
    }

    /**
     * Order matters: init(context) must create the legend before initBase, because initBase reads
     * the legend's colours as attribute defaults.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        init(context);
        // Load attributes
        initBase(context, context.obtainStyledAttributes(attrs, R.styleable.FlexPie, defStyle, 0));

        // A second TypedArray is obtained because initBase recycles the first; init(context, a)
        // recycles this one straight away.
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.FlexPie, defStyle, 0);

        init(context, a);

        // The engine starts at 1 x 1; refreshRenderEngine rebinds the chart when the view size is
        // set.
        renderEngine = new CanvasRenderEngine(1, 1, isInEditMode(), getContext());
        // This measurement uses the engine's current paint; refreshChart measures again through
        // calculateDataLabelSize with the label font applied.
        renderDataLabel.getMaxDataLabelSizeF(this, dataLabel, labels, values, renderEngine);
    }


    /**
     * Theme colours are loaded first so the fallback values below (title, border and label
     * colours) come from the theme, and attributes set in XML override them.
     */
    private void initBase(Context context, TypedArray a) {
        initPropertiseFromTheme(context);

        // Each entry pairs a styleable index with the fallback used when the attribute is absent.
        ChartCoreResource resource = new ChartCoreResource();
        resource.plotAreaBackgroundColor.resId = R.styleable.FlexPie_flexPie_plotAreabackgroundColor;
        resource.plotAreaBackgroundColor.value = android.R.attr.colorBackground;
        resource.palette.resId = R.styleable.FlexPie_flexPie_palette;
        resource.header.resId = R.styleable.FlexPie_flexPie_header;
        resource.headerFontSize.resId = R.styleable.FlexPie_flexPie_headerFontSize;
        resource.headerFontSize.value = FlexPie.DEFAULT_HEADER_FONT_SIZE;
        resource.headerFontTypeface.resId = R.styleable.FlexPie_flexPie_headerFontTypeface;
        resource.headerFontTypeface.value = FlexPie.DEFAULT_HEADER_FONT_FAMILY;
        resource.headerFontWeight.resId = R.styleable.FlexPie_flexPie_headerFontWeight;
        resource.headerFontWeight.value = FlexPie.DEFAULT_HEADER_FONT_WEIGHT;
        resource.headerFontGravity.resId = R.styleable.FlexPie_flexPie_headerFontGravity;
        resource.headerFontGravity.value = FlexPie.DEFAULT_HEADER_FONT_GRAVITY;
        resource.headerFontColor.resId = R.styleable.FlexPie_flexPie_headerFontColor;
        resource.headerFontColor.value = headerFontColor;
        resource.footer.resId = R.styleable.FlexPie_flexPie_footer;
        resource.footerFontSize.resId = R.styleable.FlexPie_flexPie_footerFontSize;
        resource.footerFontSize.value = FlexPie.DEFAULT_FOOTER_FONT_SIZE;
        resource.footerFontTypeface.resId = R.styleable.FlexPie_flexPie_footerFontTypeface;
        resource.footerFontTypeface.value = FlexPie.DEFAULT_FOOTER_FONT_FAMILY;
        resource.footerFontWeight.resId = R.styleable.FlexPie_flexPie_footerFontWeight;
        resource.footerFontWeight.value = FlexPie.DEFAULT_FOOTER_FONT_WEIGHT;
        resource.footerFontGravity.resId = R.styleable.FlexPie_flexPie_footerFontGravity;
        resource.footerFontGravity.value = FlexPie.DEFAULT_FOOTER_FONT_GRAVITY;
        resource.footerFontColor.resId = R.styleable.FlexPie_flexPie_footerFontColor;
        resource.footerFontColor.value = footerFontColor;
        resource.backgroundColor.resId = R.styleable.FlexPie_flexPie_backgroundColor;
        resource.backgroundColor.value = super.getBackgroundColor();
        resource.borderColor.resId = R.styleable.FlexPie_flexPie_borderColor;
        resource.borderColor.value = borderColor;
        resource.borderWidth.resId = R.styleable.FlexPie_flexPie_borderWidth;
        resource.borderWidth.value = FlexPie.DEFAULT_BORDER_WIDTH;
        resource.selectedBorderColor.resId = R.styleable.FlexPie_flexPie_selectedBorderColor;
        resource.selectedBorderColor.value = 0;
        resource.selectedBorderWidth.resId = R.styleable.FlexPie_flexPie_selectedBorderWidth;
        resource.selectedBorderWidth.value = DEFAULT_SELECTED_BORDER_WIDTH;
        resource.legendBackgroundColor.resId = R.styleable.FlexPie_flexPie_legend_backgroundColor;
        resource.legendBackgroundColor.value = legend.getBackgroundColor();
        resource.legendBorderColor.resId = R.styleable.FlexPie_flexPie_legend_borderColor;
        resource.legendBorderColor.value = legend.getBorderColor();
        resource.legendBorderWidth.resId = R.styleable.FlexPie_flexPie_legend_borderWidth;
        resource.legendBorderWidth.value = FlexPie.DEFAULT_LEGEND_BORDER_WIDTH;
        resource.legendFontColor.resId = R.styleable.FlexPie_flexPie_legend_FontColor;
        resource.legendFontColor.value = legend.getLegendFontColor();
        resource.legendFontSize.resId = R.styleable.FlexPie_flexPie_legend_FontSize;
        resource.legendFontSize.value = FlexPie.DEFAULT_LEGEND_FONT_SIZE;
        resource.legendFontTypeface.resId = R.styleable.FlexPie_flexPie_legend_FontTypeface;
        resource.legendFontTypeface.value = FlexPie.DEFAULT_LEGEND_FONT_FAMILY;
        resource.legendFontWeight.resId = R.styleable.FlexPie_flexPie_legend_FontWeight;
        resource.legendFontWeight.value = FlexPie.DEFAULT_LEGEND_FONT_WEIGHT;
        resource.legendOrientation.resId = R.styleable.FlexPie_flexPie_legend_orientation;
        resource.legendOrientation.value = FlexPie.DEFAULT_LEGEND_ORIENTATION;
        resource.legendPosition.resId = R.styleable.FlexPie_flexPie_legend_position;
        resource.legendPosition.value = FlexPie.DEFAULT_LEGEND_POSITION;
        resource.dataLabelBackgroundColor.resId = R.styleable.FlexPie_flexPie_datalabel_backgroundColor;
        resource.dataLabelBackgroundColor.value = 0;
        resource.dataLabelBorderColor.resId = R.styleable.FlexPie_flexPie_datalabel_borderColor;
        // These label colours were just set from the theme by initPropertiseFromTheme.
        resource.dataLabelBorderColor.value = dataLabel.getDataLabelBorderColor();
        resource.dataLabelBorderWidth.resId = R.styleable.FlexPie_flexPie_datalabel_borderWidth;
        resource.dataLabelBorderWidth.value = FlexPie.DEFAULT_DATALABEL_BORDER_WIDTH;
        resource.dataLabelFontColor.resId = R.styleable.FlexPie_flexPie_datalabel_FontColor;
        resource.dataLabelFontColor.value = dataLabel.getDataLabelFontColor();
        resource.dataLabelFontSize.resId = R.styleable.FlexPie_flexPie_datalabel_FontSize;
        resource.dataLabelFontSize.value = FlexPie.DEFAULT_DATALABEL_FONT_SIZE;
        resource.dataLabelFontTypeface.resId = R.styleable.FlexPie_flexPie_datalabel_FontTypeface;
        resource.dataLabelFontTypeface.value = FlexPie.DEFAULT_DATALABEL_FONT_FAMILY;
        resource.dataLabelFontWeight.resId = R.styleable.FlexPie_flexPie_datalabel_FontWeight;
        resource.dataLabelFontWeight.value = FlexPie.DEFAULT_DATALABEL_FONT_WEIGHT;
        // Base chart, legend, data label and this class all read from the same TypedArray, which
        // must not be used after the recycle below.
        super.initBase(false, context, a, resource);
        legend.init(context, a, resource);
        dataLabel.initProperty(context, a, resource);
        initProperty(context, a);


        a.recycle();
    }

    /**
     * Values are stored directly: offset and selectedItemOffset from XML do not go through the 0.9
     * scaling that setOffset and setSelectedItemOffset apply.
     */
    private void initProperty(Context context, TypedArray a) {
        bindingName = getResourceString(context, a, R.styleable.FlexPie_flexPie_bindingName);
        binding = getResourceString(context, a, R.styleable.FlexPie_flexPie_binding);
        innerRadius = getResourceFloatDefaultRealFloat(context, a, R.styleable.FlexPie_flexPie_innerRadius, FlexPie.DEFAULT_INNER_RADIUS);
        // Goes through setAnimated so that turning animation off also sets
        // currentlyProcessingAnimationType to NONE.
        setAnimated(getResourceBooleanDefaultRealBoolean(context, a, R.styleable.FlexPie_flexPie_animated, FlexPie.DEFAULT_ANIMATED));
        sliceBorderWidth = getResourceFloatDefaultRealFloat(context, a,
                R.styleable.FlexPie_flexPie_sliceBorderWidth, FlexPie.DEFAULT_SLICE_BORDER_WIDTH);
        startAngle = getResourceFloatDefaultRealFloat(context, a, R.styleable.FlexPie_flexPie_startAngle, FlexPie.DEFAULT_START_ANGLE);
        offset = getResourceFloatDefaultRealFloat(context, a, R.styleable.FlexPie_flexPie_offset, FlexPie.DEFAULT_OFFSET);
        reversed = getResourceBooleanDefaultRealBoolean(context, a, R.styleable.FlexPie_flexPie_reversed, FlexPie.DEFAULT_REVERSED);
        selectedItemOffset = getResourceFloatDefaultRealFloat(context, a,
                R.styleable.FlexPie_flexPie_selectedItemOffset, FlexPie.DEFAULT_SELECTED_ITEM_OFFSET);
        // Integer attribute values are mapped to enums with fromId; the defaults are the integer
        // constants declared at the top.
        selectedItemPosition = ChartPositionType.fromId(getResourceIntDefaultRealInt(context, a,
                R.styleable.FlexPie_flexPie_selectedItemPosition, FlexPie.DEFAULT_SELECTED_ITEM_POSITION));
        selectionMode = ChartSelectionModeType.fromId(getResourceIntDefaultRealInt(context, a,
                R.styleable.FlexPie_flexPie_selectionMode, FlexPie.DEFAULT_SELECTION_MODE));
        // The load animation's mode, duration and delay are read from XML; refreshChart reads them
        // back each time it starts the load animation.
        AnimationMode animationMode = AnimationMode.fromId(getResourceIntDefaultRealInt(context, a,
                R.styleable.FlexPie_flexPie_loadAnimation_loadAnimationMode, FlexPie.DEFAULT_LOAD_ANIM_MODE));
        loadAnimation.setAnimationMode(animationMode);
        long duration = getResourceIntDefaultRealInt(context, a,
                R.styleable.FlexPie_flexPie_loadAnimation_duration, FlexPie.DEFAULT_LOAD_ANIM_DURATION);
        loadAnimation.setDuration(duration);
        long startDelay = getResourceIntDefaultRealInt(context, a,
                R.styleable.FlexPie_flexPie_loadAnimation_startDelay, FlexPie.DEFAULT_LOAD_ANIM_START_DELAY);
        loadAnimation.setStartDelay(startDelay);
        // The duration and delay variables are reused for the update and select animations.
        duration = getResourceIntDefaultRealInt(context, a,
                R.styleable.FlexPie_flexPie_updateAnimation_duration, FlexPie.DEFAULT_UPDATE_ANIM_DURATION);
        updateAnimation.setDuration(duration);
        startDelay = getResourceIntDefaultRealInt(context, a,
                R.styleable.FlexPie_flexPie_updateAnimation_startDelay, FlexPie.DEFAULT_UPDATE_ANIM_START_DELAY);
        updateAnimation.setStartDelay(startDelay);
        duration = getResourceIntDefaultRealInt(context, a,
                R.styleable.FlexPie_flexPie_selectAnimation_duration, FlexPie.DEFAULT_SELECT_ANIM_DURATION);
        selectAnimation.setDuration(duration);
        startDelay = getResourceIntDefaultRealInt(context, a,
                R.styleable.FlexPie_flexPie_selectAnimation_startDelay, FlexPie.DEFAULT_SELECT_ANIM_START_DELAY);
        selectAnimation.setStartDelay(startDelay);
    }

    /**
     * Re-applying the gravities reduces them to their horizontal part through the overridden
     * setters.
     */
    private void init(Context context, TypedArray a) {
        a.recycle();
        setHeaderFontGravity(headerFontGravity);
        setFooterFontGravity(footerFontGravity);

        if (isInEditMode()) {
            initializeInEditMode();
        }
    }

    /**
     * Lets a layout editor show a chart: parses the default palette strings to colours and binds
     * five sample items by "value" and "name".
     */
    private void initializeInEditMode() {
        int[] newList = new int[defPalette.length];
        for (int i = 0; i < defPalette.length; i++) {
            newList[i] = Color.parseColor(defPalette[i]);
        }
        palette = newList;
        this.binding = "value";
        this.bindingName = "name";
        ObservableList<Object> list = new ObservableList<>();
        list.add(new InEditModeDummyClass("oranges"));
        list.add(new InEditModeDummyClass("apples"));
        list.add(new InEditModeDummyClass("pears"));
        list.add(new InEditModeDummyClass("bananas"));
        list.add(new InEditModeDummyClass("pineapples"));
        // setItemsSource runs syncPlotWithData, so the sample data is bound immediately.
        setItemsSource(list);
    }

    /**
     * Tooltip and ripple effect are created only outside edit mode, so both stay null in a layout
     * editor.
     */
    private void init(Context context) {
        legend = new Legend(this);
        if (!isInEditMode()) {
            tooltip = new ChartTooltip();
            rippleTouchEffect = new RippleTouchEffectAnimator(getContext(), this);
            tooltip.content = new DefaultTooltipView(this);
        }

        // Without this the view could skip onDraw, and nothing of the chart would be painted.
        setWillNotDraw(false);
    }

    /**
     * Label background, border and font colours start from the theme's background, foreground and
     * primary text colours.
     */
    @Override
    protected void initPropertiseFromTheme(Context context) {
        super.initPropertiseFromTheme(context);
        this.dataLabel.setDataLabelBackgroundColor(theme.getColorBackground());
        this.dataLabel.setDataLabelBorderColor(theme.getColorForeground());
        this.dataLabel.setDataLabelFontColor(theme.getTextColorPrimary());
    }

    /**
     * Sets the engine's paint to the label font and fill style first, so the measured size matches
     * how labels are later drawn.
     */
    private void calculateDataLabelSize() {
        dataLabelMaxWidth = 0;
        dataLabelMaxDeltaRadius = 0;
        renderEngine.setTextSize(dataLabel.getDataLabelFontSize());
        renderEngine.setTypeface(dataLabel.getDataLabelFontTypeface());
        renderEngine.setPaintStyle(Paint.Style.FILL);
        renderEngine.setPathEffect(null);
        SizeF maxSizeOfDataLabel = renderDataLabel.getMaxDataLabelSizeF(this, dataLabel, labels, values, renderEngine);
        // For a 60 x 20 label, dataLabelMaxWidth is 60 and dataLabelMaxDeltaRadius is
        // round(sqrt(3600 + 400) / 2) = 32.
        dataLabelMaxWidth = maxSizeOfDataLabel.width > maxSizeOfDataLabel.height ?
                (int) maxSizeOfDataLabel.width : (int) maxSizeOfDataLabel.height;
        float stringHeight = maxSizeOfDataLabel.height;
        dataLabelMaxDeltaRadius = (int) Math.round(Math.sqrt((maxSizeOfDataLabel.width * maxSizeOfDataLabel.width + stringHeight * stringHeight)) / 2.0);
    }

    /**
     * bindChart method, is the real bind data to the flex pie chart.
     */
    @Override
    public void bindChart() {
        // Data is extracted first, then layout and slices are rebuilt, then the current
        // selection's rotation is re-applied without animation.
        prepareBindChart();
        refreshChart();
        // If the angle has been rotated before，just update the angle.
        this.calculateRotate(false);
    }

    /**
     * Rebuilds values, labels and sum: values come from innerDataList, labels from the collection
     * view's items at the same index.
     */
    private void prepareBindChart() {
        this.sum = 0.0;
        values.clear();
        labels.clear();
        // If updated the collection, the itemsource, binding or binding name,
        // should clear the lastSelectedAngleIdex.
        lastSelectedAngleIndex = -1;

        if (collectionView != null) {
            // Picks up the collection view's current position as the chart's selection index.
            selectionIndex = collectionView.getCurrentPosition();
            List<Object> items = innerDataList;
            if (items != null) {
                int len = items.size();
                Object itemValue = null;
                for (int i = 0; i < len; i++) {
                    Object item = items.get(i);
                    // With a null or blank binding getItemValue is not called, itemValue stays
                    // null, every value becomes 0 and sum stays 0, so no slice is drawn.
                    if (binding != null && !"".equals(binding.trim())) {
                        Float floatItemValue = this.getItemValue(item);
                        itemValue = floatItemValue;
                    }
                    // val starts at 0 for a null value; it becomes null only when a non-Number
                    // value fails to parse, and is reset to 0 below.
                    Number val = 0;
                    if (itemValue != null) {
                        if (itemValue instanceof java.lang.Number) {
                            val = (java.lang.Number) itemValue;
                        } else {
                            val = null;
                            try {
                                val = Double.parseDouble(itemValue.toString());
                            } catch (Exception ex) {
                                // Values that cannot be parsed count as 0.
                            }
                        }
                    }
                    // Values keep their sign in the list but add their magnitude to the sum: for 3
                    // and -1 the sum is 4 and the sweeps are 270 and 90 degrees.
                    if (val != null) {
                        // Negative values contribute their absolute value to the sum.
                        this.sum += val.doubleValue() < 0 ? val.doubleValue() * -1 : val.doubleValue();
                    } else {
                        val = 0;
                    }

                    this.values.add(val.doubleValue());
                    // The data labels, if specified the bindingName, then as data labels, else as the formatted value.
                    if (i < collectionView.getItems().size()) {

                        item = collectionView.getItems()
                                .get(i);
                        if (bindingName != null && !bindingName.isEmpty() && item != null) {
                            Object name = ReflectionUtil.invokeGetterMethod(item, bindingName);
                            // Calendar values become labels in the default locale's date-time
                            // format; any other object uses toString, and null gives an empty
                            // label.
                            if (name instanceof GregorianCalendar) {
                                GregorianCalendar calender = (GregorianCalendar) name;
                                DateFormat format = SimpleDateFormat.getDateTimeInstance();
                                String dateString = format.format(calender.getTime());
                                this.labels.add(dateString);
                            } else {
                                this.labels.add(name == null ? "" : name.toString());
                            }
                        } else {
                            // Without a label property, the label is the value formatted with "n0"
                            // or "0.00", chosen by isXamarinImplementation().
                            String s = isXamarinImplementation() ? DEFAULT_XAMARIN_FORMAT : DEFAULT_FORMAT;
                            this.labels.add(super.getValueFormatter()
                                    .format(val.doubleValue(), s));
                        }
                    } else {
                        this.labels.add("");
                    }
                }
            }
        }
    }

    /**
     * refreshChart method, will force to refresh the chart.
     * It will do the following steps:
     * 1.set the chart size
     * 2.caculate the plot rect
     * 3.caculate the data label rect for each slice
     * 4.call the `onRendering` method
     * 5.generate slices hit test infos
     * 6.caculate legend rect and render.
     */
    @Override
    public void refreshChart() {
        // Nothing is laid out until a render engine exists.
        if (renderEngine != null) {
            // lpos stays null when the legend position is none of the four sides, so no legend
            // rectangle is kept.
            Point lpos = null;

            RectF rect = new RectF(0, 0, screenWidth, screenHeight);

            // Leave a small empty space at the top and bottom
            int emptySpace = Math.round(3 * FlexPie.DENSITY);
            rect.top += emptySpace;
            rect.bottom -= emptySpace;
            this.rectChart = new RectF(rect.left, rect.top, rect.right, rect.bottom);

            // renderTitle should return the remaining area
            rect = super.renderTitle(rect, this.header, false);
            rect = super.renderTitle(rect, this.footer, true);

            int w = Math.round(rect.width());
            int h = Math.round(rect.height());

            // Just render the legend to calc the size
            ChartPositionType originLegendPosition = legend.getPosition();
            LegendOrientation originOrientation = legend.getOrientation();
            if (originLegendPosition == ChartPositionType.LEFT ||
                    originLegendPosition == ChartPositionType.RIGHT) {
                if (originOrientation == LegendOrientation.AUTO) {
                    legend.setOrientationNotRefreshChart(LegendOrientation.VERTICAL);
                }
            } else if (originLegendPosition == ChartPositionType.TOP ||
                    originLegendPosition == ChartPositionType.BOTTOM) {
                if (originOrientation == LegendOrientation.AUTO) {
                    legend.setOrientationNotRefreshChart(LegendOrientation.HORIZONTAL);
                }
            } else if (originLegendPosition == ChartPositionType.AUTO) {
                if (originOrientation == LegendOrientation.HORIZONTAL) {
                    legend.setPositionNotRefreshChart(ChartPositionType.BOTTOM);
                } else if (originOrientation == LegendOrientation.VERTICAL) {
                    legend.setPositionNotRefreshChart(ChartPositionType.RIGHT);
                } else if (originOrientation == LegendOrientation.AUTO) {
                    // A wider-than-tall area puts a vertical legend on the right, otherwise a
                    // horizontal one at the bottom; e.g. 400 x 300 gives RIGHT.
                    if (w > h) {
                        legend.setPositionNotRefreshChart(ChartPositionType.RIGHT);
                        legend.setOrientation(LegendOrientation.VERTICAL);
                    } else {
                        legend.setPositionNotRefreshChart(ChartPositionType.BOTTOM);
                        legend.setOrientation(LegendOrientation.HORIZONTAL);
                    }
                }
            }


            // Measured after the orientation is resolved, since the orientation changes the
            // legend's size.
            SizeF lsz = legend.getDesiredSize();

            ChartPositionType legendPosition = legend.getPosition();
            switch (legendPosition) {
                // With w = 400 and a 100 px wide legend, the pie gets 300 px and the legend is
                // placed at x = 300, centred vertically.
                case RIGHT:
                    w -= lsz.width;
                    lpos = new Point(w, Math.round(rect.top + 0.5f * (h - lsz.height)));
                    break;
                case LEFT:
                    rect.left += lsz.width;
                    w -= lsz.width;
                    lpos = new Point(0, Math.round(rect.top + 0.5f * (h - lsz.height)));
                    break;
                case TOP:
                    h -= lsz.height;
                    lpos = new Point(Math.round(0.5f * (w - lsz.width)), Math.round(rect.top));
                    rect.top += lsz.height;
                    break;
                case BOTTOM:
                    h -= lsz.height;
                    lpos = new Point(Math.round(0.5f * (w - lsz.width)), Math.round(rect.top + h));
                    break;
                default:
                    break;
            }

            // Right and bottom are rebuilt from the reduced w and h, after left or top may have
            // moved for a LEFT or TOP legend.
            rect.right = rect.left + w;
            rect.bottom = rect.top + h;

            // this is the true plot rect for the chart.
            MarginF margins;
            if (plotMargin == null) {
                // Without plotMargin each side gets 4 units, converted by getDimensionSize.
                margins = new MarginF(4, 4, 4, 4);
            } else {
                margins = plotMargin;
            }

            // The selected-slice border width is added to every margin so its stroke stays inside
            // the view.
            float borderWidth = getSelectedBorderWidth();
            rect.top += com.norronex.xuni.core.render.CanvasRenderEngine.getDimensionSize(margins.top + borderWidth);
            rect.bottom -= com.norronex.xuni.core.render.CanvasRenderEngine.getDimensionSize(margins.bottom + borderWidth);
            rect.left += com.norronex.xuni.core.render.CanvasRenderEngine.getDimensionSize(margins.left + borderWidth);
            rect.right -= com.norronex.xuni.core.render.CanvasRenderEngine.getDimensionSize(margins.right + borderWidth);

            piePlotRect = new RectF(rect.left, rect.top, rect.right, rect.bottom);

            // The plot is squared and centred on its longer axis: a 300 x 200 area becomes 200 x
            // 200 starting 50 px in from the left.
            if (piePlotRect.height() != piePlotRect.width()) {
                if (piePlotRect.height() < piePlotRect.width()) {
                    float left = rect.left + rect.width() / 2 - piePlotRect.height() / 2;
                    piePlotRect = new RectF(left, rect.top, piePlotRect.height() + left, rect.bottom);
                } else {
                    float top = rect.top + rect.height() / 2 - piePlotRect.width() / 2;
                    piePlotRect = new RectF(rect.left, top, rect.right, piePlotRect.width() + top);
                }
            }

            // Allows the next update-animation frame to rebuild slices.
            animatorHasDrawn.getAndSet(true);
            noOffsetPiePlotRect = new RectF(piePlotRect.left, piePlotRect.top,
                    piePlotRect.right, piePlotRect.bottom);
            float adjustedBorderWidth = 10;
            noOffsetPiePlotWithBorderRect = new RectF(piePlotRect.left - adjustedBorderWidth, piePlotRect.top - adjustedBorderWidth,
                    piePlotRect.right + adjustedBorderWidth, piePlotRect.bottom + adjustedBorderWidth);
            // Inset by twice the legend border width on every side.
            piePlotRect = new RectF(piePlotRect.left + legend.getBorderWidth() * 2, piePlotRect.top + legend.getBorderWidth() * 2,
                    piePlotRect.right - legend.getBorderWidth() * 2, piePlotRect.bottom - legend.getBorderWidth() * 2);

            calculateDataLabelSize();

            // With outside labels, dataLabelMaxWidth is removed from every side so the labels fit
            // around the pie.
            if (this.dataLabel.getPosition() != null && this.dataLabel.getPosition() == PieLabelPosition.OUTSIDE) {
                piePlotRect = new RectF(piePlotRect.left + dataLabelMaxWidth, piePlotRect.top + dataLabelMaxWidth,
                        piePlotRect.right - dataLabelMaxWidth, piePlotRect.bottom - dataLabelMaxWidth);
            }

            piePlotRectWithoutDataLabel = new RectF(piePlotRect.left, piePlotRect.top,
                    piePlotRect.right, piePlotRect.bottom);

            // The square is shrunk so exploded slices stay inside: a 200 px side with offset 0.18
            // loses 18 px per side, leaving 164 px.
            float widthDifference = piePlotRect.width() * (offset + selectedItemOffset) / 2;
            float heightDifference = piePlotRect.height() * (offset + selectedItemOffset) / 2;
            piePlotRect = new RectF(piePlotRect.left + widthDifference, piePlotRect.top + heightDifference,
                    piePlotRect.right - widthDifference, piePlotRect.bottom - heightDifference);

            this.onRendering();

            // Computed after onRendering so that it measures the final piePlotRect.
            this.radius = Math.min(0.5f * piePlotRect.width(), 0.5f * piePlotRect.height());

            // Build the angle lists if they are empty.
            if(oldAngleIndexList.size() == 0){
                oldAngleIndexList = getCurrentAngleIndexList();
                newAngleIndexList = getCurrentAngleIndexList();
            }
            // Slices are built from the start list; the update animation later rebuilds them from
            // interpolated lists.
            generateSlicesHitTestInfos();

            if (lpos != null && lsz != null) {
                rectLegend = new RectF(lpos.x, lpos.y, lpos.x + lsz.width, lpos.y + lsz.height);
                this.legend.render(lpos);
            } else {
                rectLegend = null;
            }

            invalidate();

            // The load animation plays only while the chart is animated and the pending type is
            // LOADING; setItemsSource and setCollectionView set LOADING around their rebind.
            if (animated &&
                    ProcessingAnimationType.LOADING == currentlyProcessingAnimationType) {
                // POINT mode sweeps a fan clip from 1 to 360 degrees; the other mode grows a
                // circular clip from 0 to the full radius.
                if (loadAnimation.getAnimationMode() == AnimationMode.POINT) {
                    valueAnimator = ValueAnimator.ofFloat(1, 360);
                    valueAnimator.setDuration(loadAnimation.getDuration());
                    valueAnimator.setStartDelay(loadAnimation.getStartDelay());
                    valueAnimator.setInterpolator(loadAnimation.getInterpolator());
                    valueAnimator.addUpdateListener(animation -> {
                        visibleSweep = (float) (animation.getAnimatedValue());
                        invalidate();
                    });
                    // Set to 0 before start so nothing shows during the start delay; the same
                    // holds for radiusMultiple below.
                    visibleSweep = 0;
                } else {
                    valueAnimator = ValueAnimator.ofFloat(0, 1);
                    valueAnimator.setDuration(loadAnimation.getDuration());
                    valueAnimator.setStartDelay(loadAnimation.getStartDelay());
                    valueAnimator.setInterpolator(loadAnimation.getInterpolator());
                    valueAnimator.addUpdateListener(animation -> {
                        radiusMultiple = (float) (animation.getAnimatedValue());
                        invalidate();
                    });
                    radiusMultiple = 0;
                }
                invalidate();
                startValueAnimator();
            } else {
                // Without a load animation the rendered notification goes out at once, unless an
                // animation was just cancelled.
                if(!animationCanceled) {
                    internalOnRendered();
                }
            }


            // Restores the legend settings the caller chose, undoing the AUTO resolution above.
            legend.setPositionNotRefreshChart(originLegendPosition);
            legend.setOrientationNotRefreshChart(originOrientation);
        }
    }

    // private function for calculate and store the AngleIndex List for animation
    private List<AngleIndex> getCurrentAngleIndexList() {
        List<AngleIndex> angles = new ArrayList<>();
        if (this.sum > 0) { // When the sum is 0 then the chart will not show anything
            float angle = this.startAngle + 180;
            int len = values.size();
            for (int i = 0; i < len; i++) {
                Double value = values.get(i);
                // caculate the sweep for this value
                // The value could be negative number
                float sweep = (float) (360 * (((Double) (value < 0 ? value * -1 : value)) / this.sum));
                angles.add(new AngleIndex(angle, sweep, getPaletteFillColor(i)));
                // build the result angleindex collection
                if (this.reversed) {
                    angle -= sweep;
                } else {
                    angle += sweep;
                }
            }
        }
        return angles;
    }

    // private method, caculate the slice and store the hit test information.
    private void generateSlicesHitTestInfos(List<AngleIndex> angles) {
        float borderWidth = this.sliceBorderWidth * FlexPie.DENSITY;

        float offsetInPixels = Math.min(noOffsetPiePlotRect.width() * 0.5f, noOffsetPiePlotRect.height() * 0.5f) * this.offset;

        hitTestInfoCollection.clear();
        for (int i = 0; i < angles.size(); i++) {
            this.calculateSliceAndGenerateHitTestInfo(i, angles.get(i).angle, angles.get(i).sweep,
                    angles.get(i).color, offsetInPixels, borderWidth);
        }
    }

    /**
     * Used by refreshChart, which builds slices from the start list.
     */
    private void generateSlicesHitTestInfos() {
        generateSlicesHitTestInfos(oldAngleIndexList);
    }

    // private method, caculate the rotate for the item which be selected.
    private void calculateRotate(boolean allowAnimation) {
        // If the rectangle is ont drawed, then return.
        if (this.piePlotRect != null) {
            this.lastRotateDegrees = this.rotateDegrees;
            if (this.selectedAngleIndex != null && this.selectedItemPosition != ChartPositionType.NONE) {
                switch (this.selectedItemPosition) {
                    case RIGHT:
                        // Base angles per side; TOP is 90 and BOTTOM -90 because canvas y grows
                        // downward.
                        this.rotateDegrees = -180f;
                        break;
                    case LEFT:
                        this.rotateDegrees = 0f;
                        break;
                    case TOP:
                        this.rotateDegrees = 90f;
                        break;
                    case BOTTOM:
                        this.rotateDegrees = -90f;
                        break;
                    default:
                        this.rotateDegrees = 0f;
                        break;
                }
                if (this.reversed) {
                    this.rotateDegrees += this.selectedAngleIndex.sweep / 2;
                    this.rotateDegrees = (8100 - this.selectedAngleIndex.angle + this.rotateDegrees) % 360;
                } else {
                    this.rotateDegrees -= this.selectedAngleIndex.sweep / 2;
                    this.rotateDegrees = (8100 - this.selectedAngleIndex.angle + this.rotateDegrees) % 360;
                }
            } else {
                // No selection or position NONE brings the pie back to its unrotated orientation.
                this.rotateDegrees = 0f;
            }

            // Takes the short way round: from 10 to 350 the start becomes 370, so the animation
            // turns -20 degrees instead of +340.
            if (this.rotateDegrees - this.lastRotateDegrees > 180) {
                this.lastRotateDegrees += 360;
            } else if (this.rotateDegrees - this.lastRotateDegrees < -180) {
                this.lastRotateDegrees -= 360;
            }

            // Nothing is rotated or exploded, so a redraw and the tooltip are all that is needed.
            if (this.rotateDegrees == 0 && this.lastRotateDegrees == 0
                    && this.selectedItemOffset == 0) {
                // If there is no animation and no rotateDegrees,
                // just force to invalidate the chart to have a render cycle.
                invalidate();
                showTooltipInSelectedSlice(this.selectedAngleIndex);
            } else {
                Matrix reverseRotateMatrix = new Matrix();
                Matrix transformOffsetMatrix = new Matrix();
                Matrix newRotateMatrix = new Matrix();

                // Paths carry lastRotateDegrees, so this matrix removes it; the new rotation is
                // applied once, at the animation's end or at once when not animating.
                reverseRotateMatrix.setRotate(this.lastRotateDegrees * -1, piePlotRect.centerX(), piePlotRect.centerY());
                newRotateMatrix.setRotate(this.rotateDegrees, piePlotRect.centerX(), piePlotRect.centerY());

                AngleIndex selectedAngleIndex = null;
                for (FlexPieHitTestInfo hitTestInfo : hitTestInfoCollection) {
                    if (hitTestInfo.angleIndex != null)
                    {
                        boolean performLastSelectedOffset = false;
                        // The old selected slice is pulled back to its normal place, except when
                        // the same slice stays selected.
                        if (lastSelectedAngleIndex == hitTestInfo.angleIndex.index && this.selectedItemOffset != 0) {
                            performLastSelectedOffset = true;
                        }
                        if (this.selectedAngleIndex != null && this.selectedAngleIndex.index == lastSelectedAngleIndex) {
                            performLastSelectedOffset = false;
                        }
                        hitTestInfo.angleIndex.path.transform(reverseRotateMatrix);

                        if (performLastSelectedOffset) {
                            transformOffsetMatrix.postTranslate(lastSelectedAngleOffsetX, lastSelectedAngleOffsetY);
                            hitTestInfo.angleIndex.path.transform(transformOffsetMatrix);
                            hitTestInfo.angleIndex.isSelectedOffsetTransformed = false;
                            // Translating back by the same amount returns the shared matrix to
                            // identity for the next slice.
                            transformOffsetMatrix.postTranslate(lastSelectedAngleOffsetX * -1, lastSelectedAngleOffsetY * -1);
                        }

                        if (this.selectedAngleIndex != null &&
                                hitTestInfo.angleIndex.index == this.selectedAngleIndex.index) {
                            selectedAngleIndex = hitTestInfo.angleIndex;
                        }
                        // Label rectangles are set for the unrotated paths here and recomputed
                        // with the final rotation afterwards.
                        this.changeDataLabelRect(hitTestInfo, 0);
                    }
                }


                // The new selected slice is pushed out along its middle angle unless that already
                // happened; the negated shift is kept so the next selection change can undo it.
                if (this.selectedItemOffset != 0 && selectedAngleIndex != null && lastSelectedAngleIndex != selectedAngleIndex.index && !selectedAngleIndex.isSelectedOffsetTransformed) {
                    float selectedOffsetInPixels = Math.min(0.5f * noOffsetPiePlotRect.width(), 0.5f * noOffsetPiePlotRect.height()) * this.selectedItemOffset;

                    float angleInRad = (float) Math.toRadians(
                            this.reversed ? (selectedAngleIndex.angle - selectedAngleIndex.sweep * 0.5f)
                                    : selectedAngleIndex.angle + selectedAngleIndex.sweep * 0.5f);
                    float x = (float) (selectedOffsetInPixels * Math.cos(angleInRad));
                    float y = (float) (selectedOffsetInPixels * Math.sin(angleInRad));
                    this.lastSelectedAngleOffsetX = -1 * x;
                    this.lastSelectedAngleOffsetY = -1 * y;
                    transformOffsetMatrix.postTranslate(x, y);
                    selectedAngleIndex.path.transform(transformOffsetMatrix);
                    selectedAngleIndex.isSelectedOffsetTransformed = true;
                    transformOffsetMatrix.postTranslate(-1 * x, -1 * y);
                }


                boolean animatedTmp = animated;
                if (allowAnimation && animatedTmp) {
                    if (animated) {
                        if (this.lastRotateDegrees != this.rotateDegrees) {
                            // While this runs the paths stay unrotated and onDraw turns the canvas
                            // by animationRotate; the end listener then bakes the rotation into
                            // the paths and regions.
                            valueAnimator = ValueAnimator.ofFloat(this.lastRotateDegrees, this.rotateDegrees);
                            valueAnimator.setDuration(selectAnimation.getDuration());
                            valueAnimator.setStartDelay(selectAnimation.getStartDelay());
                            valueAnimator.setInterpolator(selectAnimation.getInterpolator());

                            final AngleIndex angleIndex = selectedAngleIndex;
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                /**
                                 * Notifies the occurrence of another frame of the animation.
                                 */
                                @Override
								public void onAnimationUpdate(ValueAnimator animation) {
                                	// After a cancel, frames stop updating the canvas rotation.
                                	if(!animationCanceled)
                                	{
	                                    FlexPie.this.animationRotate = (float) animation.getAnimatedValue();
	                                    FlexPie.this.invalidate();
                                	}
                                }
                            });


                            valueAnimator.addListener(new AnimatorListenerAdapter() {

                                /**
                                 * <p>Notifies the end of the animation. This callback is not invoked
                                 * for animations with repeat count set to INFINITE.</p>
                                 *
                                 * @param animation The animation which reached its end.
                                 */
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if(!animationCanceled) {
	                                    for (FlexPieHitTestInfo hitTestInfo : FlexPie.this.hitTestInfoCollection) {
	                                        if (hitTestInfo.angleIndex != null) {
	                                            hitTestInfo.angleIndex.path.transform(newRotateMatrix);
	                                            hitTestInfo.angleIndex.path.computeBounds(FlexPie.this.arcRect, true);
	                                            Region region = new Region();
	                                            // Region.setPath needs a clip region; the path's own
	                                            // rounded bounds keep the whole slice.
	                                            region.setPath(hitTestInfo.angleIndex.path, new Region(Math.round(FlexPie.this.arcRect.left),
	                                                    Math.round(FlexPie.this.arcRect.top),
	                                                    Math.round(FlexPie.this.arcRect.right),
	                                                    Math.round(FlexPie.this.arcRect.bottom)));
	                                            hitTestInfo.region = region;
	                                            FlexPie.this.changeDataLabelRect(hitTestInfo);
	                                        }
	                                    }
	                                    // Back to -1 so onDraw stops rotating the canvas, now that
	                                    // the paths carry the rotation.
	                                    FlexPie.this.animationRotate = -1;
	                                    FlexPie.this.invalidate();
	                                    showTooltipInSelectedSlice(angleIndex);
	                                }
                                }

                                /**
                                 * <p>Notifies the start of the animation.</p>
                                 *
                                 * @param animation The started animation.
                                 */
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    FlexPie.this.currentlyProcessingAnimationType = ProcessingAnimationType.SELECTION;
                                }
                            });
                            // Set before start so touch selection is ignored until
                            // startValueAnimator's end listener sets NONE.
                            currentlyProcessingAnimationType = ProcessingAnimationType.SELECTION;
                            startValueAnimator();
                        } else {
                            showTooltipInSelectedSlice(selectedAngleIndex);
                        }
                        // With no fixed position there is no rotation to animate, so only a redraw
                        // is requested.
                        if(this.selectedItemPosition == ChartPositionType.NONE) {
                        	invalidate();
                        }
                    }
                } else {
                    // Without animation the new rotation is baked into paths, regions and label
                    // rectangles at once.
                    for (FlexPieHitTestInfo hitTestInfo : hitTestInfoCollection) {
                        if (hitTestInfo.angleIndex != null) {
                            hitTestInfo.angleIndex.path.transform(newRotateMatrix);
                            hitTestInfo.angleIndex.path.computeBounds(this.arcRect, true);
                            Region region = new Region();
                            region.setPath(hitTestInfo.angleIndex.path, new Region(Math.round(this.arcRect.left),
                                    Math.round(this.arcRect.top),
                                    Math.round(this.arcRect.right),
                                    Math.round(this.arcRect.bottom)));
                            hitTestInfo.region = region;
                            this.changeDataLabelRect(hitTestInfo);
                        }
                    }
                    this.animationRotate = -1;
                    invalidate();
                    showTooltipInSelectedSlice(this.selectedAngleIndex);
                }
            }
        }
    }

    /**
     * Uses the rotation currently baked into the paths.
     */
    private void changeDataLabelRect(FlexPieHitTestInfo hitTestInfo) {
        this.changeDataLabelRect(hitTestInfo, this.rotateDegrees);
    }

    /**
     * The selected slice is found by object identity, and only its label is placed as the selected
     * one.
     */
    private void changeDataLabelRect(FlexPieHitTestInfo hitTestInfo, float rotateDegrees) {
        AngleIndex angleIndex = hitTestInfo.angleIndex;
        Rect dataLabelRect;
        if (selectedAngleIndex == angleIndex) {
            dataLabelRect = this.renderDataLabel.getDataLabelRect(this, piePlotRectWithoutDataLabel, radius, innerRadius, dataLabelMaxDeltaRadius, hitTestInfo, rotateDegrees, true, selectedItemOffset, renderEngine);
        } else {
            dataLabelRect = this.renderDataLabel.getDataLabelRect(this, piePlotRectWithoutDataLabel, radius, innerRadius, dataLabelMaxDeltaRadius, hitTestInfo, rotateDegrees, false, selectedItemOffset, renderEngine);
        }
        hitTestInfo.angleIndex.dataLabelRect = dataLabelRect;
    }

    /**
     * Tooltip anchor: the slice's middle angle, or the fixed side's angle when selection is on and
     * the slice is rotated to a side. Example: a 200 px label square gives 100, offset 0 keeps
     * 100, then radius 90 with no hole removes 45, leaving 55 px from the centre.
     */
    private PointF getSelectedSliceCenterPoint(AngleIndex angleIndex) {
        float angle = angleIndex.angle;
        float sweep = angleIndex.sweep;
        // Reversed slices run from angle - sweep to angle, so their middle is below angle.
        double centerAngle = this.reversed ? angle - sweep / 2 : sweep / 2 + angle;
        if (this.selectionMode != ChartSelectionModeType.NONE &&
                this.selectedItemPosition != ChartPositionType.NONE &&
                this.selectedItemPosition != ChartPositionType.AUTO) {
            switch (this.selectedItemPosition) {
                case RIGHT:
                    centerAngle = 0;
                    break;
                case LEFT:
                    centerAngle = 180;
                    break;
                case TOP:
                    centerAngle = 270;
                    break;
                case BOTTOM:
                    centerAngle = 90;
                    break;
                default:
                    break;
            }
        }
        // convert to randian
        centerAngle = Math.PI * centerAngle * 2 / 360;

        float middleRadius = Math.min(piePlotRectWithoutDataLabel.width(), piePlotRectWithoutDataLabel.height()) / 2;
        if (this.getSelectionMode() != ChartSelectionModeType.NONE) {
            // Scaled by 1 + selectedItemOffset to follow the exploded selected slice.
            middleRadius *= (1 + this.selectedItemOffset);
        }

        // Subtracting half the ring thickness moves the anchor to the middle of the ring.
        middleRadius -= (this.radius - this.radius * this.innerRadius) / 2;

        float x = (float) (piePlotRectWithoutDataLabel.centerX() + middleRadius * Math.cos(centerAngle));
        float y = (float) (piePlotRectWithoutDataLabel.centerY() + middleRadius * Math.sin(centerAngle));

        return new PointF(x, y);
    }

    /**
     * A rendering implementation that is an IXamarinOverrideTooltip hides itself; otherwise the
     * tooltip content view is hidden.
     */
    private void hideTooltipInSelectedSlice() {
        if (showTooltips) {
            if (tooltip != null && tooltip.isVisible()) {
                if (tooltip.content != null) {
                	if(tooltip.content.getXuniTooltipRenderingImpl() instanceof IXamarinOverrideTooltip) {
	                	((IXamarinOverrideTooltip)tooltip.content.getXuniTooltipRenderingImpl()).hide(this);
	                }
	                else {
		                tooltip.content.hide(this);
	                }
                }
            }
        }
    }

    /**
     * Shows the tooltip at the slice's middle only when runtime tooltips are allowed, a slice is
     * given and the tooltip is visible; angleIndex.index is used for both the values list and the
     * collection view's items.
     */
    private void showTooltipInSelectedSlice(AngleIndex angleIndex) {
        if (this.showTooltipInRuntime && showTooltips) {
            if(angleIndex != null) {
	            if (tooltip != null && tooltip.isVisible()) {
	                if (tooltip.content != null) {
	                    angleIndex.centerPoint = getSelectedSliceCenterPoint(angleIndex);
	                    if(tooltip.content.getXuniTooltipRenderingImpl() instanceof IXamarinOverrideTooltip) {
	                    	tooltip.content.getXuniTooltipRenderingImpl().renderTooltip(this, values.get(angleIndex.index), collectionView.getItems()
	                        .get(angleIndex.index), angleIndex.label, angleIndex.index, angleIndex.valuePercent);

			                ((IXamarinOverrideTooltip)tooltip.content.getXuniTooltipRenderingImpl()).setContainerDimensions(this,
			                		angleIndex.centerPoint.x - 1,
			                		angleIndex.centerPoint.y - 1,
			                		angleIndex.centerPoint.x + 1,
			                		angleIndex.centerPoint.y + 1);
                    	
			                ((IXamarinOverrideTooltip)tooltip.content.getXuniTooltipRenderingImpl()).show(this);
	                    	
	                    }
	                    else {
	    	                // The default view is enabled and moved to the anchor, truncated to
	    	                // whole pixels, before rendering and showing.
	    	                tooltip.content.allow = true;
	                        tooltip.content.x = (int) angleIndex.centerPoint.x;
	                        tooltip.content.y = (int) angleIndex.centerPoint.y;
	
	                        tooltip.content.getXuniTooltipRenderingImpl().renderTooltip(this, values.get(angleIndex.index), collectionView.getItems()
	                                .get(angleIndex.index), angleIndex.label, angleIndex.index, angleIndex.valuePercent);
	                        tooltip.content.show(this);
	                    }
	                }
	            }
            }
        }
    }

    /**
     * Builds one slice: the explode shift along the middle angle, the donut or pie outline, the
     * current rotation, then the hit-test entry. A zero sweep still adds an entry with an empty
     * outline, keeping entry i aligned with value i.
     */
    private void calculateSliceAndGenerateHitTestInfo(int i, float angle, float sweep, int color, float offsetInPixels, float borderWidth) {
        if (sweep >= 0) {
            Path arcPath = new Path();
            Matrix transformMatrix = new Matrix();

            float angleInRad = (float) Math.toRadians(
                    this.reversed ? (angle - sweep * 0.5f)
                            : 0.5f * sweep + angle);

            float x = (float) (offsetInPixels * Math.cos(angleInRad));
            float y = (float) (offsetInPixels * Math.sin(angleInRad));
            // The selected slice gets its extra shift on top of the common offset, and the negated
            // extra part is stored so calculateRotate can undo it.
            if (selectedAngleIndex != null && i == selectedAngleIndex.index) {
                float selectedOffsetInPixels = Math.min(0.5f * noOffsetPiePlotRect.width(),
                        0.5f * noOffsetPiePlotRect.height()) * selectedItemOffset;
                float selectedOffsetX = (float) (selectedOffsetInPixels * Math.cos(angleInRad)),
                        selectedOffsetY = (float) (selectedOffsetInPixels * Math.sin(angleInRad));

                this.lastSelectedAngleOffsetX = -1 * selectedOffsetX;
                this.lastSelectedAngleOffsetY = -1 * selectedOffsetY;

                x += selectedOffsetX;
                y += selectedOffsetY;
                selectedAngleIndex.isSelectedOffsetTransformed = true;
            }
            transformMatrix.postTranslate(x, y);

            if (sweep != 0) {
                if (this.innerRadius > 0) {
                    // A single slice in a donut is drawn as a full ring of two circles instead of
                    // an arc.
                    if (oldAngleIndexList.size() == 1) {
                        this.calculateDonutCircle(arcPath);
                    } else {
                        this.calculateDonutSlice(transformMatrix, arcPath, i, angle, sweep);
                    }
                } else {
                    calculatePieSlice(transformMatrix, arcPath, i, angle, sweep);
                }
            }

            // The current rotation is applied after the explode translation, so rebuilt slices
            // keep the orientation chosen by calculateRotate.
            if (this.rotateDegrees > 0) {
                transformMatrix.postRotate(this.rotateDegrees, this.piePlotRect.centerX(), this.piePlotRect.centerY());
            }

            this.generateSliceHitTestInfo(transformMatrix, arcPath, i, angle, sweep, color);

            if (selectedAngleIndex != null && i == selectedAngleIndex.index) {
                FlexPieHitTestInfo hitTestInfo = this.hitTestInfoCollection.get(i);
                hitTestInfo.angleIndex.isSelectedOffsetTransformed = true;
            }
        }
    }

    /**
     * calculate the pie path
     */
    private void calculatePieSlice(Matrix transformMatrix, Path arcPath, int i, float angle, float sweep) {
        // The outline is the outer arc and a line to the centre; generateSliceHitTestInfo closes
        // it.
        arcPath.addArc(this.piePlotRect, this.reversed ? angle - sweep : angle, sweep);
        arcPath.lineTo(this.piePlotRect.centerX(), this.piePlotRect.centerY());
    }

    /**
     * caculate the donut slice.
     */
    private void calculateDonutSlice(Matrix transformMatrix, Path arcPath, int i, float angle, float sweep) {
        // The inset that turns the outer rectangle into the hole's rectangle: radius 100 and
        // innerRadius 0.5 give a 50 px inset and a hole of radius 50.
        float newRadius = this.radius - this.innerRadius * this.radius;

        float left = this.piePlotRect.left + newRadius;
        float top = this.piePlotRect.top + newRadius;
        float right = this.piePlotRect.right - newRadius;
        float bottom = this.piePlotRect.bottom - newRadius;
        RectF innerRect = new RectF(left, top, right, bottom);

        float innerRadius = Math.min(0.5f * innerRect.width(), 0.5f * innerRect.height());

        // End angles of the slice; reversed slices span angle - sweep to angle.
        float angleSweepInRads = (float) Math.toRadians(this.reversed ? angle : angle + sweep);
        float angleInRads = (float) Math.toRadians(this.reversed ? angle - sweep : angle);

        float startX = (float) Math.cos(angleInRads) * this.radius + piePlotRect.centerX();
        float startY = (float) Math.sin(angleInRads) * this.radius + piePlotRect.centerY();
        float endX = (float) Math.cos(angleSweepInRads) * innerRadius + innerRect.centerX();
        float endY = (float) Math.sin(angleSweepInRads) * innerRadius + innerRect.centerY();

        // Traced for angle 180, sweep 90: outer arc from 180 to 270, a line to the hole's edge at
        // 270, the hole arc back to 180, and a line to the outer start.
        if (this.reversed) {
            arcPath.arcTo(this.piePlotRect, angle - sweep, sweep);
        } else {
            arcPath.arcTo(this.piePlotRect, angle, sweep);
        }
        arcPath.lineTo(endX, endY);
        if (this.reversed) {
            arcPath.arcTo(innerRect, angle, -sweep);
        } else {
            arcPath.arcTo(innerRect, angle + sweep, -sweep);
        }
        arcPath.lineTo(startX, startY);
    }

    /**
     * calculate the  donut circle and inner rect.
     */
    private void calculateDonutCircle(Path arcPath) {
        float newRadius = this.radius - this.innerRadius * this.radius;

        float left = this.piePlotRect.left + newRadius;
        float top = this.piePlotRect.top + newRadius;
        float right = this.piePlotRect.right - newRadius;
        float bottom = this.piePlotRect.bottom - newRadius;
        RectF innerRect = new RectF(left, top, right, bottom);

        float innerRadius = Math.min(innerRect.width() * 0.5f, innerRect.height() * 0.5f);

        // Opposite winding directions let the default fill rule leave the hole empty.
        arcPath.addCircle(this.piePlotRect.centerX(), this.piePlotRect.centerY(), radius, Path.Direction.CW);
        arcPath.addCircle(this.piePlotRect.centerX(), this.piePlotRect.centerY(), innerRadius, Path.Direction.CCW);
    }

    /**
     * Applies the offset and rotation matrix, closes the outline, and records the region used by
     * hitTest.
     */
    private void generateSliceHitTestInfo(Matrix transformMatrix, Path arcPath, int i, float angle, float sweep, int color) {
        arcPath.transform(transformMatrix);
        arcPath.close();

        arcPath.computeBounds(arcRect, true);

        Region region = new Region();

        region.setPath(arcPath, new Region(Math.round(arcRect.left), Math.round(arcRect.top),
                Math.round(arcRect.right),
                Math.round(arcRect.bottom)));

        Double value = values.get(i);
        String valueString = getValueFormatter().format(value, this.dataLabel.getDataLabelFormat());
        // valuePercent is value / sum with the signed value; the label comes from the labels list
        // built in prepareBindChart.
        AngleIndex angleIndex = new AngleIndex(i, angle, sweep, (float) (value / sum), labels.get(i), arcPath, transformMatrix, null, valueString, color);

        // Swaps the selection to the freshly built object, so the selection survives rebuilding
        // the slices.
        if (this.selectedAngleIndex != null && this.selectedAngleIndex.index == i) {
            this.selectedAngleIndex = angleIndex;
        }
        // The data point carries the innerDataList entry, which during an update animation may be
        // a number in place of the item.
        PieDataPoint dataPoint = new PieDataPoint(value, innerDataList.get(i), angleIndex.label, i, angleIndex.valuePercent);
        FlexPieHitTestInfo info = new FlexPieHitTestInfo(this, null, dataPoint, ChartElement.ChartArea, region);

        // Initialize dataLabelRect of angleIndex
        info.angleIndex = angleIndex;
        info.angleIndex.dataLabelRect = this.renderDataLabel.getDataLabelRect(this, this.piePlotRectWithoutDataLabel, this.radius, this.innerRadius, dataLabelMaxDeltaRadius, info, this.rotateDegrees, false, this.selectedItemOffset, renderEngine);

        hitTestInfoCollection.add(info);
    }

    /**
     * Header, then footer, then slices are tested; a point over the legend or outside the
     * unshifted plot returns null, and the first slice region containing the point wins, tested at
     * truncated integer coordinates.
     */
    public FlexPieHitTestInfo hitTest(float x, float y) {
        FlexPieHitTestInfo newHitTestInfo = null;
        if (rectHeader.contains(x, y)) {
            newHitTestInfo = new FlexPieHitTestInfo(this, new PointF(x, y), null, ChartElement.Header, null);
        } else if (rectFooter.contains(x, y)) {
            newHitTestInfo = new FlexPieHitTestInfo(this, new PointF(x, y), null, ChartElement.Footer, null);
        } else if (rectLegend == null || !rectLegend.contains(x, y)) {
            if (this.noOffsetPiePlotRect.contains(x, y)) {
                int len = this.hitTestInfoCollection.size();
                for (int i = 0; i < len; i++) {
                    FlexPieHitTestInfo hitTestInfo = this.hitTestInfoCollection.get(i);
                    if (hitTestInfo.region.contains((int) x, (int) y)) {
                        newHitTestInfo = new FlexPieHitTestInfo(this, new PointF(x, y), hitTestInfo.dataPoint, hitTestInfo.chartElement, hitTestInfo.region);
                        newHitTestInfo.angleIndex = hitTestInfo.angleIndex;
                        break;
                    }
                }
            }
        }
        return newHitTestInfo;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            // Only ACTION_DOWN does anything; returning true still takes every event.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showTooltipInRuntime = showTooltips;
                    onTapped(new Point(Math.round(event.getX()), Math.round(event.getY())));

                    // While any animation is pending or running, taps are still reported through
                    // onTapped but cannot change the selection.
                    if (ProcessingAnimationType.NONE == currentlyProcessingAnimationType) {
                        FlexPieHitTestInfo hitTestInfo = this.hitTest(event.getX(), event.getY());

                        if (selectedAngleIndex != null) {
                            // Remembers the previous selection so calculateRotate can pull that
                            // slice back.
                            this.lastSelectedAngleIndex = selectedAngleIndex.index;
                        }
                        if (hitTestInfo != null) {
                            if (ChartElement.ChartArea == hitTestInfo.chartElement &&
                                    selectionMode == ChartSelectionModeType.POINT) {
                                // The ripple is skipped when a fixed position is set, since the
                                // slice is about to rotate away from the touch point.
                                if (touchFeedback && selectedItemPosition == ChartPositionType.NONE) {
                                    rippleTouchEffect.onTouchEvent(
                                            hitTestInfo.region.getBounds(),
                                            (int) event.getX(),
                                            (int) event.getY(),
                                            hitTestInfo.angleIndex.path);
                                }
                                selectedAngleIndex = hitTestInfo.angleIndex;
                                selectedIndex = selectedAngleIndex.index;
                                onSelectionChanged(hitTestInfo);
                            } else {
                                selectedAngleIndex = null;
                                selectedIndex = -1;
                            }
                        } else {
                            // A tap on empty space clears the selection, rotates back without
                            // animation, and raises the event with null only if something was
                            // selected.
                            boolean selectionChanged = selectedAngleIndex != null;

                            selectedAngleIndex = null;
                            selectedIndex = -1;

                            this.calculateRotate(false);
                            this.lastSelectedAngleIndex = -1;
                            if (selectionChanged) {
                                onSelectionChanged(null);
                            }
                        }
                        performSelectionEffect(hitTestInfo);
                    }
                    break;
                default:
                    break;
            }
        }

        return true;
    }


    /**
     * The event carries the hit-test info of the new selection, or null when it was cleared.
     */
    public void onSelectionChanged(FlexPieHitTestInfo info) {
        if (selectionMode == ChartSelectionModeType.POINT) {
            selectionChanged.raise(this, info);
        }
    }

    public Event getSelectionChanged() {
        return selectionChanged;
    }

    public void setSelectionChanged(Event e) {
        selectionChanged = e;
    }

    /**
     * A formatter receives the engine, the slice and a callback that draws the default slice; the
     * slice is painted only if the formatter calls it.
     */
    private void drawSlice(FlexPieHitTestInfo hitTestInfo) {
        if (this.itemFormatter != null) {
            itemFormatter.format(this.renderEngine, hitTestInfo, new IFunction() {
                @Override
                public Object execute(Object... args) {
                	finishDrawSlice(hitTestInfo.angleIndex);
                    return null;
                }
            });
        } else {
        	finishDrawSlice(hitTestInfo.angleIndex);
        }
    }

    private void finishDrawSlice(AngleIndex angleIndex) {
        // During an update animation slices use the interpolated colour, so removed slices can
        // fade out.
        if(isUpdating) {
        	renderEngine.setFill(angleIndex.color);
        }
        else {
            renderEngine.setFill(this.getPaletteFillColor(angleIndex.index));        	
        }

        renderEngine.drawPath(angleIndex.path);

        if (selectionMode == ChartSelectionModeType.POINT &&
                selectedAngleIndex != null &&
                selectedAngleIndex.index == angleIndex.index) {
            // The selected slice gets the selected border, with its optional path effect reset
            // right after; selectedBorderColor null falls back to the palette border colour.
            if (this.selectedBorderWidth > 0) {
                if (selectedBorderPathEffect != null) {
                    renderEngine.setPathEffect(selectedBorderPathEffect);
                }
                renderEngine.setStrokeWidth(this.selectedBorderWidth);
                renderEngine.setFill(this.selectedBorderColor == null ? super.getPaletteBorderColor(angleIndex.index) : this.selectedBorderColor.intValue());
                renderEngine.drawPathEmpty(angleIndex.path);
                if (selectedBorderPathEffect != null) {
                    renderEngine.setPathEffect(null);
                }
            }
        } else {
            if (this.sliceBorderWidth > 0) {
                renderEngine.setStrokeWidth(this.sliceBorderWidth);
                renderEngine.setFill(super.getPaletteBorderColor(angleIndex.index));
                renderEngine.drawPathEmpty(angleIndex.path);
            }
        }
    }

    /**
     * Clears the cancel flag, then registers an end listener on whichever animator is current.
     * Android runs onAnimationEnd after onAnimationCancel, so a cancel still sets NONE but skips
     * the rendered notification.
     */
    private void startValueAnimator() {
    	animationCanceled = false;
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                FlexPie.this.currentlyProcessingAnimationType = ProcessingAnimationType.NONE;
            	if(!animationCanceled) {
	                // Report the rendered state shortly after the animation ends.
	                new Handler().postDelayed(new Runnable() {
	                    @Override
	                    public void run() {
	                    	if(!animationCanceled) {
	                        	internalOnRendered();
	                    	}
	                    }
	                }, 200);

                }
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
            	animationCanceled = true;
            }
        });
        valueAnimator.start();
    }

    /**
     * Forgets the rotation and offset history so the next calculateRotate starts from an unrotated
     * pie, and hides a default tooltip.
     */
    public void resetRotateSelected() {
        this.lastRotateDegrees = 0;
        this.lastSelectedAngleIndex = -1;
        this.lastSelectedAngleOffsetX = 0;
        this.lastSelectedAngleOffsetY = 0;
        if (tooltip != null && tooltip.content != null && !(tooltip.content.getXuniTooltipRenderingImpl() instanceof IXamarinOverrideTooltip)) {
            tooltip.content.hide(this);
        }
    }


    @Override
    protected void refreshRenderEngine(int width, int height) {
        if(isXamarinImplementation()) {
            this.resetRotateSelected();
        }
        if (valueAnimator != null && valueAnimator.isRunning()) {
            // The end listener sets NONE, so a load animation that was running is set back to
            // LOADING and replayed at the new size.
            ProcessingAnimationType runningAnimationType = this.currentlyProcessingAnimationType;
            // cancel also runs each end listener, so a running update animation finishes its data
            // bookkeeping before the rebind.
            valueAnimator.cancel();
        	if(runningAnimationType == ProcessingAnimationType.LOADING && animated) {
	            this.currentlyProcessingAnimationType = ProcessingAnimationType.LOADING;
        	}
        }
        this.bindChart();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderEngine != null) {
            renderEngine.canvas = canvas;
            if (borderWidth > 0) {
                renderEngine.setFill(borderColor);
                renderEngine.setStrokeWidth(borderWidth);
                renderEngine.drawRectEmpty(0, 0, screenWidth, screenHeight);
            }

            renderEngine.setFill(plotAreaBackgroundColor);
            // This drawRect call takes left, top, width and height.
            renderEngine.drawRect(this.noOffsetPiePlotRect.left, this.noOffsetPiePlotRect.top, this.noOffsetPiePlotRect.width(), this.noOffsetPiePlotRect.height());

            drawTitle(false);

            drawTitle(true);

            legend.draw();
            FlexPieHitTestInfo selectedHitTestInfo = null;

            boolean saved = false;
            // Taken before any save, so one restoreToCount undoes the rotation and both clips
            // together.
            int saveCount = canvas.getSaveCount();
     		if (animationRotate != -1) {
            	renderEngine.save();
            	saved = true;
         		renderEngine.rotateCanvas(animationRotate, this.piePlotRect.centerX(), this.piePlotRect.centerY());
         	}
     		
     		if (visibleSweep != 360) {
                clipFanShape.reset();
                float cx = this.piePlotRect.centerX(), cy = this.piePlotRect.centerY();
                // The fan starts where the first slice starts, startAngle + 180, and uses the
                // bordered oval so slice borders at the rim are not cut off.
                clipFanShape.addArc(noOffsetPiePlotWithBorderRect, startAngle + 180, visibleSweep);
                clipFanShape.lineTo(cx, cy);
                clipFanShape.close();
                renderEngine.save();
                saved = true;
    			renderEngine.canvas.clipPath(clipFanShape);
         	}
     		
         	// The radial load animation clips to a circle of radius * radiusMultiple, e.g. 50 px
         	// halfway through for a 100 px radius.
         	if (radiusMultiple != 1) {
                float cx = this.piePlotRect.centerX(), cy = this.piePlotRect.centerY();
                float r = this.radius * radiusMultiple;
                clipCircle.reset();
                clipCircle.addCircle(cx, cy, r, Path.Direction.CW);
                renderEngine.save();
                saved = true;
    			renderEngine.canvas.clipPath(clipCircle);
         	}
     		
     		// The selected slice is drawn last so that it stays on top.
     		for (FlexPieHitTestInfo hitTestInfo : hitTestInfoCollection) {
                if (hitTestInfo.angleIndex != null) {
                    if(selectedAngleIndex != null &&
                    		hitTestInfo.angleIndex.index == selectedAngleIndex.index) {
                    }
                    else {
                    	drawSlice(hitTestInfo);
                    }
                    if(selectedAngleIndex != null &&
                    		hitTestInfo.angleIndex.index == selectedAngleIndex.index) {
                        selectedHitTestInfo = hitTestInfo;
                    }
                }
            }
     		
     		// Index -1 never matches a slice, so such a selection draws nothing here.
     		if(selectedAngleIndex != null && selectedAngleIndex.index != -1 && selectedHitTestInfo != null) {
     			drawSlice(selectedHitTestInfo);
     		}
            // If only dataLabelRect defined, draw it
            if (this.dataLabel.getPosition() != null && this.dataLabel.getPosition() != PieLabelPosition.NONE) {
                for (int i = 0; i < hitTestInfoCollection.size(); i++) {
                    FlexPieHitTestInfo hitTestInfo = hitTestInfoCollection.get(i);
                    this.renderDataLabel.execute(this, this.dataLabel, hitTestInfo, renderEngine);
                }
            }

            if (saved) {
            	if(renderEngine.canvas != null) {
            		renderEngine.canvas.restoreToCount(saveCount);
            	}
            }
        }
        // Lets the next update-animation frame rebuild the slices.
        animatorHasDrawn.getAndSet(true);
    }


    /**
     * Update data when the current collection changed.
     */
    private IEventHandler cvCollectionChanged = new IEventHandler() {
        // Without animation, or with animation disabled, the plot is rebuilt from the collection.
        // With animation, each slice moves from its start angle, sweep and colour to its target
        // while innerDataList keeps removed or replaced slots until the end. If getItemsSource
        // returns null, the animated branch does nothing.
        @Override
        public void call(Object sender, Object args) {
            if (isAnimated() && updateAnimation != null) {
                valueAnimator = ValueAnimator.ofFloat(0, 1);
                valueAnimator.setDuration(updateAnimation.getDuration());
                valueAnimator.setStartDelay(updateAnimation.getStartDelay());
                valueAnimator.setInterpolator(updateAnimation.getInterpolator());
                NotifyCollectionChangedEventArgs changeArgs = (NotifyCollectionChangedEventArgs) args;
                NotifyCollectionChangedAction action = changeArgs.action;
                int oldStartIndex = changeArgs.oldStartingIndex;
                int newStartIndex = changeArgs.newStartingIndex;
                int oldItemsCount;
                // A missing item list counts as -1, so it never passes the checks for more than 0
                // items.
                if (changeArgs.oldItems == null) {
                    oldItemsCount = -1;
                } else {
                    oldItemsCount = changeArgs.oldItems.size();
                }
                int newItemsCount;
                if (changeArgs.newItems == null) {
                    newItemsCount = -1;
                } else {
                    newItemsCount = changeArgs.newItems.size();
                }

                List<?> newItems = changeArgs.newItems;
                List<Object> replacedNewItems = new ArrayList<Object>();
                List<? extends Object> validItemsSource = FlexPie.this.getItemsSource();
                if (validItemsSource != null) {
                    FlexPie.this.currentlyProcessingAnimationType = ProcessingAnimationType.UPDATE;
                    // A change with old items is treated as replace or remove; anything else is
                    // checked for add.
                    if (oldItemsCount > 0) {//Replace、Remove
                        if (action == NotifyCollectionChangedAction.REPLACE) {
                            for (int i = 0; i < oldItemsCount; i++) {
                                replacedNewItems.add(validItemsSource.get(oldStartIndex + i));
                                // The slot is set to the new numeric value, which prepareBindChart
                                // reads directly because it is a Number; the new item itself is
                                // kept for restoring at the end.
                                FlexPie.this.innerDataList.set(i + oldStartIndex, FlexPie.this.getItemValue(validItemsSource.get(i + oldStartIndex)));
                            }
                        } else if (action == NotifyCollectionChangedAction.REMOVE) {
                            for (int i = oldStartIndex; i < oldStartIndex + oldItemsCount; i++) {
                                // Removed slots become 0, so their slices keep their place and
                                // shrink to zero sweep.
                                FlexPie.this.innerDataList.set(i, 0);
                            }
                        }

                        prepareBindChart();
                        List<AngleIndex> angles = getCurrentAngleIndexList();

                        // Targets are written into the existing list only when it has room for
                        // every new angle.
                        if (newAngleIndexList.size() >= angles.size()) {
                            for (int i = 0; i < angles.size(); i++) {
                                newAngleIndexList.get(i).angle = angles.get(i).angle;
                                newAngleIndexList.get(i).sweep = angles.get(i).sweep;
                                if (action == NotifyCollectionChangedAction.REMOVE) {
                                    if (i >= oldStartIndex && i < oldStartIndex + oldItemsCount) {
                                        // Removed slices fade to transparent, and later slices
                                        // take the palette colour of the index they will have once
                                        // the removed ones are gone.
                                        newAngleIndexList.get(i).color = ColorUtil.applyAlpha(getPaletteFillColor(i), 0);
                                    } else if (i >= oldStartIndex + oldItemsCount) {
                                        newAngleIndexList.get(i).color = getPaletteFillColor(i - oldItemsCount);
                                    }
                                }
                            }
                        }
                    } else {
                        //Add
                        if (action == NotifyCollectionChangedAction.ADD) {

                            for (int i = 0; i < newItemsCount; i++) {
                                // New items are inserted at their position so values and angles
                                // line up with the collection.
                                FlexPie.this.innerDataList.add(newStartIndex + i, newItems.get(i));
                            }

                            prepareBindChart();
                            List<AngleIndex> angles = getCurrentAngleIndexList();
                            float newSliceStartAngle;
                            // A new slice grows from the seam where it is inserted: after slice 0
                            // at angle 180 with sweep 90 it starts at 270, or at 90 when reversed.
                            if (newStartIndex >= 1) {
                                newSliceStartAngle = oldAngleIndexList.get(newStartIndex - 1).angle + (FlexPie.this.reversed ? -1 : 1) * oldAngleIndexList.get(newStartIndex - 1).sweep;
                            } else if (oldAngleIndexList.size() > 1) {
                                newSliceStartAngle = oldAngleIndexList.get(0).angle;
                            } else {
                                // No slice yet, or a single full slice: the seam is where the pie
                                // starts.
                                newSliceStartAngle = FlexPie.this.startAngle + 180;
                            }

                            for (int i = 0; i < angles.size(); i++) {
                                if (i >= newStartIndex && i < newStartIndex + newItemsCount) {
                                    // Inserted slices start at zero sweep in the start list and
                                    // get their real target in the target list, keeping both lists
                                    // the same length.
                                    oldAngleIndexList.add(i, new AngleIndex(newSliceStartAngle, 0, getPaletteFillColor(i)));
                                    newAngleIndexList.add(i, angles.get(i));
                                } else {
                                    newAngleIndexList.get(i).angle = angles.get(i).angle;
                                    newAngleIndexList.get(i).sweep = angles.get(i).sweep;
                                    if (i >= newStartIndex + newItemsCount) {
                                        newAngleIndexList.get(i).color = getPaletteFillColor(i);
                                    }
                                }
                            }
                        }
                    }


                    List<Object> finalReplacedNewItems = replacedNewItems;
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Frames are skipped until the previous one has been drawn, so slow
                            // drawing drops frames instead of stacking rebuilds.
                            if (animatorHasDrawn.compareAndSet(true, false)) {
                                Float rate = (Float) animation.getAnimatedValue();
                                List<AngleIndex> tickAngleIndexList = new ArrayList<AngleIndex>();
                                for (int i = 0; i < oldAngleIndexList.size(); i++) {
                                    AngleIndex oldAngleIndex = oldAngleIndexList.get(i);
                                    AngleIndex newAngleIndex = newAngleIndexList.get(i);
                                    // Linear blend: at rate 0.25 a sweep going from 40 to 120 is
                                    // 60.
                                    tickAngleIndexList.add(new AngleIndex(
                                            oldAngleIndex.angle + rate * (newAngleIndex.angle - oldAngleIndex.angle),
                                            oldAngleIndex.sweep + rate * (newAngleIndex.sweep - oldAngleIndex.sweep),
                                            ColorUtil.getIntermediateColor(oldAngleIndex.color, newAngleIndex.color, rate)));
                                }
                                generateSlicesHitTestInfos(tickAngleIndexList);
                                invalidate();
                            }
                        }
                    });

                    int insertedCount = newItemsCount;
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Puts the real items back where placeholders were held, marks the
                            // update done, and rebuilds everything from the collection view.
                            if (action == NotifyCollectionChangedAction.REMOVE) {
                                FlexPie.this.innerDataList.remove(oldStartIndex);
                            } else if (action == NotifyCollectionChangedAction.ADD) {
                                for (int i = newStartIndex; i < newStartIndex + insertedCount; i++) {
                                    FlexPie.this.innerDataList.set(i, newItems.get(i - newStartIndex));
                                }
                            } else if (action == NotifyCollectionChangedAction.REPLACE) {
                                if (finalReplacedNewItems.size() > 0) {
                                    FlexPie.this.innerDataList.set(oldStartIndex, finalReplacedNewItems.get(0));
                                }
                            }
                            FlexPie.this.currentlyProcessingAnimationType = ProcessingAnimationType.NONE;
                            valueAnimator.cancel();
                            isUpdating = false;
                            syncPlotWithData();
                        }
                    });
                    // The animator is started before isUpdating is set, and the interpolated
                    // colours apply from the first drawn frame on.
                    startValueAnimator();

                    isUpdating = true;
                }
            } else {
                syncPlotWithData();
            }
        }
    };


    /**
     * With no direct source, the collection view's items are returned.
     */
    public List<? extends Object> getItemsSource() {
        return itemsSource == null && collectionView != null ? collectionView.getItems() : itemsSource;
    }

    public void setItemsSource(List<? extends Object> itemsSource) {
        // The change handler is removed before the source is swapped and re-added after the copy,
        // so the swap itself does not start an update animation.
        if (this.itemsSource != itemsSource) {
            if (this.collectionView != null) {
                this.collectionView.getCollectionChanged().removeHandler(this.cvCollectionChanged, this);
                this.collectionView.setSourceCollection(itemsSource);
            } else {
                this.collectionView = new CollectionView<>(itemsSource);
            }

            this.itemsSource = itemsSource;
            innerDataList.clear();
            if (this.collectionView.getItems() != null) {
                for (Object obj : this.collectionView.getItems()) {
                    innerDataList.add(obj);
                }
            }
            this.collectionView.getCollectionChanged().addHandler(this.cvCollectionChanged, this);
            ProcessingAnimationType processingAnimationType = currentlyProcessingAnimationType;
            // LOADING is set only for this rebind so refreshChart plays the load animation, then
            // the previous value is put back.
            currentlyProcessingAnimationType = ProcessingAnimationType.LOADING;
            syncPlotWithData();
            currentlyProcessingAnimationType = processingAnimationType;
        }
    }

    @Override
    public void setCollectionView(ICollectionView collectionView) {
        if (this.collectionView != null) {
            this.collectionView.getCollectionChanged().removeHandler(this.cvCollectionChanged, this);
        }
        this.collectionView = collectionView;
        innerDataList.clear();
        if (this.collectionView.getItems() != null) {
            for (Object obj : this.collectionView.getItems()) {
                innerDataList.add(obj);
            }
        }
        this.collectionView.getCollectionChanged().addHandler(this.cvCollectionChanged, this);
        ProcessingAnimationType processingAnimationType = currentlyProcessingAnimationType;
        currentlyProcessingAnimationType = ProcessingAnimationType.LOADING;
        syncPlotWithData();
        currentlyProcessingAnimationType = processingAnimationType;
    }

    /**
     * Copies the collection view's items and clears both angle lists, so refreshChart rebuilds the
     * start and target angles from the fresh values.
     */
    private void syncPlotWithData() {
        innerDataList.clear();
        if (this.collectionView != null && this.collectionView.getItems() != null) {
            for (Object obj : this.collectionView.getItems()) {
                innerDataList.add(obj);
            }
        }
        oldAngleIndexList.clear();
        newAngleIndexList.clear();
        bindChart();
    }


    public String getBindingName() {
        return bindingName;
    }

    /**
     * A changed label property rebinds immediately.
     */
    public void setBindingName(String bindingName) {
        if (this.bindingName == null || !this.bindingName.equals(bindingName)) {
            this.bindingName = bindingName;
            this.bindChart();
        }
    }

    @Override
    public void setBinding(String binding) {
        if (this.binding == null || !this.binding.equals(binding)) {
            this.binding = binding;
            if (renderEngine != null) {
                NotifyCollectionChangedEventArgs eventArgs = new NotifyCollectionChangedEventArgs();
                eventArgs.action = NotifyCollectionChangedAction.REPLACE;
                eventArgs.oldStartingIndex = 0;
                eventArgs.newStartingIndex = 0;
                eventArgs.oldItems = getItemsSource();
                this.cvCollectionChanged.call(this, eventArgs);
            }
        }
    }

    public float getStartAngle() {
        return startAngle;
    }

    /**
     * Angles depend on startAngle, so the angle lists are cleared and rebuilt.
     */
    public void setStartAngle(float startAngle) {
        if (this.startAngle != startAngle) {
            this.hideTooltipInSelectedSlice();
            this.startAngle = startAngle;
            syncPlotWithData();
            refreshChart();
        }
    }

    public float getInnerRadius() {
        return innerRadius;
    }

    /**
     * Only the outlines change shape, so a layout refresh is enough.
     */
    public void setInnerRadius(float innerRadius) {
        if (this.innerRadius != innerRadius) {
            this.innerRadius = innerRadius;
            refreshChart();
        }
    }

    public float getOffset() {
        return offset;
    }

    /**
     * Stored as 0.9 times the request, capped at 0.99: 0.5 becomes 0.45 and 1.2 becomes 0.99; the
     * comparison uses the scaled value.
     */
    public void setOffset(float offset) {
        float newOffset = offset * 0.9f;
        if (newOffset >= 1) {
            newOffset = 0.99f;
        }
        if (this.offset != newOffset) {
            this.offset = newOffset;
            refreshChart();
        }
    }

    public boolean isReversed() {
        return reversed;
    }

    /**
     * Reversal changes every start angle, so the angle lists are cleared and rebuilt.
     */
    public void setReversed(boolean reversed) {
        if (this.reversed != reversed) {
            this.reversed = reversed;
            syncPlotWithData();
            refreshChart();
        }
    }

    public ChartPositionType getSelectedItemPosition() {
        return selectedItemPosition;
    }

    /**
     * After the layout refresh, the rotation history is cleared so calculateRotate turns the pie
     * from its unrotated state to the new side.
     */
    public void setSelectedItemPosition(ChartPositionType selectedItemPosition) {
        if (this.selectedItemPosition != selectedItemPosition) {
            this.selectedItemPosition = selectedItemPosition;
            refreshChart();
            this.lastRotateDegrees = 0;
            this.lastSelectedAngleIndex = -1;
            this.calculateRotate(false);
        }
    }

    public float getSelectedItemOffset() {
        return selectedItemOffset;
    }

    /**
     * Same 0.9 scaling and 0.99 cap as setOffset.
     */
    public void setSelectedItemOffset(float selectedItemOffset) {
        float newOffset = selectedItemOffset * 0.9f;
        if (newOffset >= 1) {
            newOffset = 0.99f;
        }
        if (this.selectedItemOffset != newOffset) {
            this.selectedItemOffset = newOffset;
            refreshChart();
        }
    }

    public IItemFormatter getItemFormatter() {
        return itemFormatter;
    }

    /**
     * Takes effect on the next onDraw; no redraw is requested here.
     */
    public void setItemFormatter(IItemFormatter itemFormatter) {
        this.itemFormatter = itemFormatter;
    }

    public float getAnimationRotate() {
        return animationRotate;
    }

    public void setAnimationRotate(float animationRotate) {
        this.animationRotate = animationRotate;
    }

    /**
     * The ripple effect exists only outside edit mode.
     */
    public void setTouchRippleColor(int touchRippleColor) {
        this.rippleTouchEffect.setEffectColor(touchRippleColor);
    }

    public void setTouchRippleDuration(int touchRippleDuration) {
        this.rippleTouchEffect.setAnimDuration(touchRippleDuration);
    }

    @Override
    public Legend getLegend() {
        return (Legend) legend;
    }

    public void setLegend(Legend legend) {
        // Replacing the legend only redraws; its size is used on the next refreshChart.
        if (legend == null ? this.legend != null : !legend.equals(this.legend)){
            this.legend = legend;
            invalidate();
        }
    }

    @Override
    public void setHeaderFontGravity(int headerFontGravity) {
        // Only the horizontal part is kept: TOP | RIGHT becomes RIGHT, and anything neither left
        // nor right becomes CENTER_HORIZONTAL.
        int newHorizontalGravity = Gravity.CENTER_HORIZONTAL;
        if (GravityUtil.isLeftAligned(headerFontGravity)) {
            newHorizontalGravity = Gravity.LEFT;
        } else if (GravityUtil.isRightAligned(headerFontGravity)) {
            newHorizontalGravity = Gravity.RIGHT;
        }

        this.headerFontGravity = newHorizontalGravity;
    }

    @Override
    public void setFooterFontGravity(int footerFontGravity) {
        int newHorizontalGravity = Gravity.CENTER_HORIZONTAL;
        if (GravityUtil.isLeftAligned(footerFontGravity)) {
            newHorizontalGravity = Gravity.LEFT;
        } else if (GravityUtil.isRightAligned(footerFontGravity)) {
            newHorizontalGravity = Gravity.RIGHT;
        }
        
        this.footerFontGravity = newHorizontalGravity;
    }

    @Override
    public void setAnimated(boolean animated) {
        if (this.animated != animated) {
            super.setAnimated(animated);
            if (!animated) {
                currentlyProcessingAnimationType = ProcessingAnimationType.NONE;
            }
        }
    }

    public float getSliceBorderWidth() {
        return sliceBorderWidth;
    }

    /**
     * Takes effect on the next onDraw; no redraw is requested here.
     */
    public void setSliceBorderWidth(float sliceBorderWidth) {
        this.sliceBorderWidth = sliceBorderWidth;
    }


    public ChartLoadAnimation getLoadAnimation() {
        return loadAnimation;
    }

    /**
     * Animation settings are read when an animation starts, so replacements apply from the next
     * one.
     */
    public void setLoadAnimation(ChartLoadAnimation loadAnimation) {
        this.loadAnimation = loadAnimation;
    }

    public XuniAnimation getUpdateAnimation() {
        return updateAnimation;
    }

    public void setUpdateAnimation(XuniAnimation updateAnimation) {
        this.updateAnimation = updateAnimation;
    }

    public XuniAnimation getSelectAnimation() {
        return selectAnimation;
    }

    public void setSelectAnimation(XuniAnimation selectAnimation) {
        this.selectAnimation = selectAnimation;
    }


    @Override
    public void setSelectionMode(ChartSelectionModeType selectionMode) {
        this.selectionMode = selectionMode;
        if (this.selectionMode == ChartSelectionModeType.NONE || this.selectionMode == ChartSelectionModeType.SERIES) {
            if (this.selectedAngleIndex != null) {
                // Recorded so calculateRotate pulls the selected slice back in.
                this.lastSelectedAngleIndex = this.selectedAngleIndex.index;
                this.selectedAngleIndex = null;
            }
            this.calculateRotate(false);
            this.lastSelectedAngleIndex = -1;
            invalidate();
            hideTooltipInSelectedSlice();
        } else {
            setSelectedIndex(selectedIndex);
        }
        invalidate();
    }

    public Float getItemValue(Object item) {
        // Number items are used directly. Otherwise the binding getter must return a Number, and
        // null is returned when there is no binding or the bound property is missing or null.
        Object value = (item instanceof Number) ? item : binding != null && !"".equals(binding.trim()) ?
                ReflectionUtil.invokeGetterMethod(item, binding) : null;
        return value == null ? null : Float.valueOf(((Number) value).floatValue());
    }

    public PieDataLabel getDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(PieDataLabel dataLabel) {
        if (this.dataLabel != dataLabel) {
            this.dataLabel = dataLabel;
            invalidate();
        }
    }

    /**
     * Recomputes every label rectangle for the current rotation, placing each label as unselected.
     */
    public void updateDataLabelRect() {
        for (FlexPieHitTestInfo hitTestInfo : hitTestInfoCollection) {
            Rect dataLabelRect = this.renderDataLabel.getDataLabelRect(this, piePlotRectWithoutDataLabel, radius, innerRadius, dataLabelMaxDeltaRadius, hitTestInfo, rotateDegrees, false, selectedItemOffset, renderEngine);
            hitTestInfo.angleIndex.dataLabelRect = dataLabelRect;
        }
    }

    @Override
    public RectF getPlotRect() {
        return piePlotRect;
    }

    public void setTextColor(int textColor) {
        super.setTextColorInBase(textColor);
    }


    /**
     * Returns -1 when nothing is selected.
     */
    public int getSelectedIndex() {
        return selectedIndex == -1 && selectedAngleIndex != null ? selectedAngleIndex.index : selectedIndex;
    }

    /**
     * Applies only in POINT mode and only while no animation runs or nothing has been selected
     * yet; the index is stored even when no slice matches, and only the first matching slice is
     * selected.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (selectionMode == ChartSelectionModeType.POINT && 
        		(currentlyProcessingAnimationType == ProcessingAnimationType.NONE || this.selectedIndex == -1)) {
            this.selectedIndex = selectedIndex;
            for (FlexPieHitTestInfo info : hitTestInfoCollection) {
                if (info.angleIndex != null && info.angleIndex.index == selectedIndex) {
                    if (selectedAngleIndex != null) {
                        this.lastSelectedAngleIndex = selectedAngleIndex.index;
                    }
                    selectedAngleIndex = info.angleIndex;

                    onSelectionChanged(info);
                    if (selectionMode != ChartSelectionModeType.NONE) {
                        // A selection made from code shows no tooltip.
                        showTooltipInRuntime = false;
                        performSelectionEffect(info);
                    }

                    return;
                }
            }
        }
    }

    /**
     * A newly selected slice starts a rotation from the current angle; reselecting the same slice
     * only redraws and shows the tooltip; a cleared selection hides the tooltip, except that with
     * selection mode NONE a tap on a slice still shows that slice's tooltip.
     */
    private void performSelectionEffect(FlexPieHitTestInfo info) {
        if (this.selectedAngleIndex != null &&
                this.selectedAngleIndex.index != this.lastSelectedAngleIndex) {
        	// Starts the canvas at the rotation already baked in, so the view does not jump before
        	// the first animation frame.
        	animationRotate = rotateDegrees;
        	hideTooltipInSelectedSlice();
            this.calculateRotate(true);
        } else if (this.selectedAngleIndex != null &&
                this.selectedAngleIndex.index == this.lastSelectedAngleIndex) {
            invalidate();
            showTooltipInSelectedSlice(this.selectedAngleIndex);
        } else if (this.selectedAngleIndex == null) {        	
        	if (this.selectionMode != ChartSelectionModeType.NONE) {
                invalidate();
                hideTooltipInSelectedSlice();
            } else {
	        	if(info != null && ChartElement.ChartArea == info.chartElement && info.angleIndex != null) {
	        		showTooltipInSelectedSlice(info.angleIndex);
	        	}
	        	else {
	        		hideTooltipInSelectedSlice();
	        	}
        	}
        }
    }
}
