/*
 * Abstract chart view that holds the styling, palette, title and selection state common to
 * concrete charts, and lays out and draws the header and footer titles. initBase or
 * initPropertiseFromTheme fills the state, both writing into the legend, so it must be assigned
 * first. Each measure pass with a usable size rebuilds the CanvasRenderEngine and hands the new
 * size to the abstract refreshRenderEngine. Setters that change text or layout call the abstract
 * bindChart, and redraws are gated by allowDraw so that invalidate calls made during measuring are
 * dropped. renderTitle carves title strips off a rectangle, records them in rectHeader and
 * rectFooter, and keeps the layouts that drawTitle later paints.
 */
package com.norronex.xuni.chartcore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.ICollectionView;
import com.norronex.xuni.core.IEditableCollectionView;
import com.norronex.xuni.core.MarginF;
import com.norronex.xuni.core.util.GravityUtil;
import com.norronex.xuni.core.view.FlexFrameLayout;

import java.util.List;

public abstract class BaseChart extends FlexFrameLayout {

    protected static final int TOP_BOTTOM_EMPTY_SPACE = 3;
    public int screenWidth;
    public int screenHeight;
    protected ICollectionView collectionView;
    protected List<? extends Object> itemsSource;
    protected String binding;
    protected StaticLayout headerLayout;
    protected StaticLayout footerLayout;
    public CanvasRenderEngine renderEngine;
    protected ChartTooltip tooltip;
    protected final String[] defPalette = {"#5DA5DA", "#FAA43A", "#60BD68", "#E5126F", "#9D722A"};
    protected final float[] paletteBorderColorHSV = {0, 1, 0.5f};
    /**
     * Colors indexed modulo their count by the palette getters; set by initBase outside edit mode
     * or by setPalette.
     */
    protected int[] palette;
    boolean isFlexChart = false;
    protected int plotAreaBackgroundColor = Color.WHITE;
    protected String header = "";
    protected Typeface headerFontTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    protected int headerFontColor = Color.BLACK;
    protected float headerFontSize = 12;
    protected int headerFontGravity = Gravity.CENTER_HORIZONTAL;
    protected String footer = "";
    protected Typeface footerFontTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    protected int footerFontColor = Color.BLACK;
    protected float footerFontSize = 12;
    protected int footerFontGravity = Gravity.CENTER_HORIZONTAL;
    protected int borderColor = Color.TRANSPARENT;
    protected float borderWidth = 0;
    /**
     * Nullable; unlike the other colors it is kept as an Integer.
     */
    protected Integer selectedBorderColor = null;
    protected float selectedBorderWidth = 9;
    /**
     * Built by initBase as a 40 dp dash with a 10 dp gap, or rebuilt from selectedDashes by
     * setSelectedDashes.
     */
    protected PathEffect selectedBorderPathEffect = null;
    private double[] selectedDashes = null;
    protected boolean touchFeedback = true;
    /**
     * Strip taken off for the footer by renderTitle; rectHeader below holds the header strip the
     * same way.
     */
    public RectF rectFooter = new RectF();
    public RectF rectHeader = new RectF();
    public RectF rectLegend = new RectF();
    /**
     * onMeasure sets its right and bottom to the measured size and leaves left and top alone; the
     * tooltip view clamps its position to this rectangle.
     */
    public RectF rectChart = new RectF(0, 0, 0, 0);
    protected MarginF plotMargin = new MarginF(0F, 0F, 0F, 0F);
    protected ChartSelectionModeType selectionMode = ChartSelectionModeType.NONE;
    protected boolean animated = true;
    public ChartLegend legend;
    protected int selectionIndex;
    private Event rendering = new Event();
    protected boolean showTooltips = true;
    /**
     * While true, onMeasure still rebuilds the render engine but skips refreshRenderEngine.
     */
    private boolean isInChangingView = false;
    /**
     * Starts false, so invalidate and postInvalidate are dropped until the first measure pass
     * ends; onMeasure clears it again for the length of each pass.
     */
    protected boolean allowDraw = false;
    protected int textColor = Color.WHITE;
    /**
     * Set by the explicit header and footer color setters so that setTextColorInBase no longer
     * overrides those colors.
     */
    protected boolean isHeaderTextColorSet = false;
    protected boolean isFooterTextColorSet = false;
    /**
     * Time in milliseconds of the last render engine rebuild, read by onMeasure.
     */
    protected long lastMeasure = 0;

    /**
     * defStyle is accepted but not passed on; none of the constructors run initBase.
     */
    public BaseChart(Context context, int defStyle) {
        super(context);
    }

    public BaseChart(Context context) {
        super(context);
    }

    public BaseChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    public BaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads each styled property through the resource helpers, with defaultValue supplying the
     * attribute id and the fallback value. setHeader and setFooter here call bindChart when the
     * text changes, so the subclass must be able to bind at this point.
     */
    protected void initBase(boolean isFlexChart, Context c, TypedArray a, ChartCoreResource defaultValue) {
        this.isFlexChart = isFlexChart;
        this.plotAreaBackgroundColor = getResourceColorDefaultRealColor(c, a, defaultValue.plotAreaBackgroundColor.resId, defaultValue.plotAreaBackgroundColor.value);
        if (!isInEditMode()) {
            int[] palettes = getResourceColorArray(c, a, defaultValue.palette.resId);
            // With no palette resource the standard palette is used, so palette is non-null after
            // this outside edit mode.
            if (palettes == null) {
                palettes = Palettes.STANDARD;
            }
            this.palette = palettes;
        }
        this.setHeader(getResourceString(c, a, defaultValue.header.resId));
        headerFontSize = getResourceFloatDefaultRealFloat(c, a, defaultValue.headerFontSize.resId, defaultValue.headerFontSize.value);
        headerFontTypeface = getResourceTypefaceDefaultRealTypeface(c, a, defaultValue.headerFontTypeface.resId, defaultValue.headerFontTypeface.value, defaultValue.headerFontWeight.resId, defaultValue.headerFontWeight.value);
        headerFontGravity = getResourceIntDefaultRealInt(c, a, defaultValue.headerFontGravity.resId, defaultValue.headerFontGravity.value);
        headerFontColor = getResourceColorDefaultRealColor(c, a, defaultValue.headerFontColor.resId, defaultValue.headerFontColor.value);
        this.setFooter(getResourceString(c, a, defaultValue.footer.resId));
        footerFontSize = getResourceFloatDefaultRealFloat(c, a, defaultValue.footerFontSize.resId, defaultValue.footerFontSize.value);
        footerFontTypeface = getResourceTypefaceDefaultRealTypeface(c, a, defaultValue.footerFontTypeface.resId, defaultValue.footerFontTypeface.value, defaultValue.footerFontWeight.resId, defaultValue.footerFontWeight.value);
        footerFontGravity = getResourceIntDefaultRealInt(c, a, defaultValue.footerFontGravity.resId, defaultValue.footerFontGravity.value);
        footerFontColor = getResourceColorDefaultRealColor(c, a, defaultValue.footerFontColor.resId, defaultValue.footerFontColor.value);
        BaseChart.this.setBackgroundColor(getResourceColorDefaultRealColor(c, a, defaultValue.backgroundColor.resId, defaultValue.backgroundColor.value));
        borderColor = getResourceColorDefaultRealColor(c, a, defaultValue.borderColor.resId, defaultValue.borderColor.value);
        borderWidth = getResourceFloatDefaultRealFloat(c, a, defaultValue.borderWidth.resId, defaultValue.borderWidth.value);
        selectedBorderColor = getResourceColorNullTransparentDefaultRealColor(c, a, defaultValue.selectedBorderColor.resId, defaultValue.selectedBorderColor.value);
        selectedBorderWidth = getResourceFloatDefaultRealFloat(c, a, defaultValue.selectedBorderWidth.resId, defaultValue.selectedBorderWidth.value);
        // At density 2.0 these give 80 px and 20 px, through dip2px rounding 40 * 2 + 0.5 down to
        // 80.
        float solidLine = (float) dip2px(40);
        float brokenLine = (float) dip2px(10);
        selectedBorderPathEffect = new DashPathEffect(new float[]{solidLine, brokenLine}, 0);
    }

    /**
     * Overwrites colors and sizes with theme values and pushes them into the legend; it does not
     * mark the header or footer colors as explicitly set.
     */
    protected void initPropertiseFromTheme(Context context) {
        BaseChart.this.setBackgroundColor(theme.getColorBackground());
        borderColor = theme.getColorForeground();
        plotAreaBackgroundColor = theme.getColorBackground();
        selectedBorderColor = theme.getColorPreesedHightlight();

        headerFontSize = theme.getTextSize_Medium();
        headerFontColor = theme.getTextColorPrimary();
        footerFontSize = theme.getTextSize_Medium();
        footerFontColor = theme.getTextColorPrimary();

        legend.setBackgroundColor(theme.getColorBackground());
        legend.setLegendFontSize(theme.getTextSize_Samll());
        legend.setLegendFontColorInternal(theme.getTextColorPrimary());
        legend.setBorderColor(theme.getColorForeground());
    }

    /**
     * index must be non-negative; with five colors, index 7 wraps to slot 2.
     */
    public int getPaletteFillColor(int index) {
        return palette[index % palette.length];
    }

    /**
     * Same slot as the fill color, with the HSV value scaled by 0.9 and hue and saturation kept,
     * e.g. value 1.0 becomes 0.9; the rebuilt color is fully opaque.
     */
    public int getPaletteBorderColor(int index) {
        int newColor = palette[index % palette.length];
        float[] hsv = new float[3];
        Color.colorToHSV(newColor, hsv);
        hsv[2] = hsv[2] * 0.9f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Takes the spec sizes whatever the spec mode. When either size is zero, the engine and the
     * superclass's measured size are left as they are.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        allowDraw = false;
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (w > 0 && h > 0) {
            // Rebuild the render engine on a size change or when measured again within 500 ms
            if (w != screenWidth || h != screenHeight || lastMeasure + 500 > System.currentTimeMillis()) {
                lastMeasure = System.currentTimeMillis();
                screenWidth = w;
                screenHeight = h;
                rectChart.bottom = h;
                rectChart.right = w;
                // The previous engine is dropped, so anything drawn on its canvas is not carried
                // over.
                renderEngine = new CanvasRenderEngine(w, h, isInEditMode(), getContext());
                legend.refreshSymbolDimensions();
                if (!isInChangingView) {
                    refreshRenderEngine(w, h);
                }
            }
            // Replaces the size measured by the superclass with the spec sizes.
            setMeasuredDimension(w, h);
        }
        allowDraw = true;
    }

    /**
     * Mutates and returns the same rect; a null or blank title leaves it and the stored layout
     * untouched. For a header 30 px high and rect top 0, rectHeader becomes 0 to 30 and rect.top
     * becomes 30; for a footer with rect bottom 400, rect.bottom becomes 370 and rectFooter spans
     * 370 to 400.
     */
    protected RectF renderTitle(RectF rect, String title, boolean isfooter) {
        if (title == null || "".equals(title.trim())) {
            return rect;
        }
        int headerGravity = !isfooter ? headerFontGravity : footerFontGravity;
        float TextSize = !isfooter ? headerFontSize : footerFontSize;
        Typeface FontTypeface = !isfooter ? headerFontTypeface : footerFontTypeface;
        int fontColor = !isfooter ? headerFontColor : footerFontColor;
        // Right gravity maps to opposite alignment and horizontal center to center alignment;
        // anything else stays left-aligned.
        Layout.Alignment textAlign = Layout.Alignment.ALIGN_NORMAL;
        if (GravityUtil.isRightAligned(headerGravity)) {
            textAlign = Layout.Alignment.ALIGN_OPPOSITE;
        } else if (GravityUtil.isHorizontalCenterAligned(headerGravity)) {
            textAlign = Layout.Alignment.ALIGN_CENTER;
        }
        TextPaint paint = new TextPaint();
        paint.setTypeface(FontTypeface);
        paint.setTextSize(com.norronex.xuni.core.render.CanvasRenderEngine.getDimensionTextSize(TextSize));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fontColor);
        paint.setAntiAlias(true);
        // Wraps the text to the rect width, with line spacing multiplier 1, one extra pixel
        // between lines and no font padding.
        StaticLayout layout = new StaticLayout(title, paint, (int) rect.width(), textAlign, 1f, 1f, false);
        int V = layout.getHeight();
        // Shrink the remaining area by the height of the title; the strip taken off is kept for
        // hit testing.
        if (isfooter) {
            this.footerLayout = layout;
            rect.bottom = rect.bottom - V;
            rectFooter.set(rect.left, rect.bottom, rect.right, rect.bottom + V);
        } else {
            this.headerLayout = layout;
            rectHeader.set(rect.left, rect.top, rect.right, rect.top + V);
            rect.top = rect.top + V;
        }
        return rect;
    }

    /**
     * Needs renderEngine, so it runs only after a measure pass. The header is drawn at the
     * top-left corner of rectChart and the footer so that its bottom meets rectChart.bottom; save
     * and restore keep the translation from leaking into later drawing.
     */
    protected void drawTitle(boolean isfooter) {
        renderEngine.canvas.save();
        if (isfooter) {
            if (footerLayout != null) {
                renderEngine.canvas.translate(rectChart.left, rectChart.bottom - footerLayout.getHeight());
                footerLayout.draw(renderEngine.canvas);
            }
        } else {
            if (headerLayout != null) {
                renderEngine.canvas.translate(rectChart.left, rectChart.top);
                headerLayout.draw(renderEngine.canvas);
            }
        }
        renderEngine.canvas.restore();
    }

    /**
     * Called by the setters whose change affects layout, and possibly during initBase.
     */
    public abstract void bindChart();

    public abstract RectF getPlotRect();

    public abstract void refreshChart();

    /**
     * Called from onMeasure right after a new engine has been built for size w by h.
     */
    protected abstract void refreshRenderEngine(int w, int h);

    public int[] getPalette() {
        return palette;
    }

    /**
     * A null array or the same array reference is ignored, so editing the current array in place
     * triggers no redraw.
     */
    public void setPalette(int[] palette) {
        if (palette != null && this.palette != palette) {
            this.palette = palette;
            this.invalidate();
        }
    }

    public String getHeader() {
        return header;
    }

    /**
     * Null and equal text are ignored; any other change rebinds the chart.
     */
    public void setHeader(String header) {
        if (header != null && !header.equals(this.header)) {
            this.header = header;
            bindChart();
        }
    }

    public Typeface getHeaderFontTypeface() {
        return headerFontTypeface;
    }

    public void setHeaderFontTypeface(Typeface headerFontTypeface) {
        if (!this.headerFontTypeface.equals(headerFontTypeface)) {
            this.headerFontTypeface = headerFontTypeface;
            bindChart();
        }
    }

    public int getHeaderFontColor() {
        return headerFontColor;
    }

    /**
     * Stores the color without rebinding or redrawing, and stops setTextColorInBase from replacing
     * it.
     */
    public void setHeaderFontColor(int headerFontColor) {
        this.headerFontColor = headerFontColor;
        isHeaderTextColorSet = true;
    }

    public float getHeaderFontSize() {
        return headerFontSize;
    }

    public void setHeaderFontSize(float headerFontSize) {
        if (this.headerFontSize != headerFontSize) {
            this.headerFontSize = headerFontSize;
            bindChart();
        }
    }

    public int getHeaderFontGravity() {
        return headerFontGravity;
    }

    /**
     * Keeps only the horizontal choice and always adds BOTTOM, e.g. TOP | RIGHT becomes RIGHT |
     * BOTTOM; without a rebind it applies at the next renderTitle.
     */
    public void setHeaderFontGravity(int headerFontAlignment) {
        final int h;
        if (GravityUtil.isLeftAligned(headerFontAlignment)) {
            h = Gravity.LEFT;
        } else if (GravityUtil.isRightAligned(headerFontAlignment)) {
            h = Gravity.RIGHT;
        } else {
            h = Gravity.CENTER_HORIZONTAL;
        }
        this.headerFontGravity = h | Gravity.BOTTOM;
    }

    public String getFooter() {
        return footer;
    }

    /**
     * Same rules as setHeader: null and equal text are ignored.
     */
    public void setFooter(String footer) {
        if (footer != null && !footer.equals(this.footer)) {
            this.footer = footer;
            bindChart();
        }
    }

    public Typeface getFooterFontTypeface() {
        return footerFontTypeface;
    }

    public void setFooterFontTypeface(Typeface footerFontTypeface) {
        if (!this.footerFontTypeface.equals(footerFontTypeface)) {
            this.footerFontTypeface = footerFontTypeface;
            bindChart();
        }
    }

    public int getFooterFontColor() {
        return footerFontColor;
    }

    public void setFooterFontColor(int footerFontColor) {
        this.footerFontColor = footerFontColor;
        isFooterTextColorSet = true;
    }

    public float getFooterFontSize() {
        return footerFontSize;
    }

    public void setFooterFontSize(float footerFontSize) {
        if (this.footerFontSize != footerFontSize) {
            this.footerFontSize = footerFontSize;
            bindChart();
        }
    }

    public int getFooterFontGravity() {
        return footerFontGravity;
    }

    /**
     * Same reduction as setHeaderFontGravity: left, right or center horizontal, combined with
     * BOTTOM.
     */
    public void setFooterFontGravity(int footerFontAlignment) {
        final int h;
        if (GravityUtil.isLeftAligned(footerFontAlignment)) {
            h = Gravity.LEFT;
        } else if (GravityUtil.isRightAligned(footerFontAlignment)) {
            h = Gravity.RIGHT;
        } else {
            h = Gravity.CENTER_HORIZONTAL;
        }
        this.footerFontGravity = h | Gravity.BOTTOM;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int boxColor) {
        this.borderColor = boxColor;
    }

    public String getBinding() {
        return binding;
    }

    /**
     * Rebinds whenever the current binding is null, even when null is set again.
     */
    public void setBinding(String binding) {
        if (this.binding == null || !this.binding.equals(binding)) {
            this.binding = binding;
            bindChart();
        }
    }

    public MarginF getPlotMargin() {
        return plotMargin;
    }

    /**
     * No equality check, so every call rebinds.
     */
    public void setPlotMargin(MarginF plotMargin) {
        this.plotMargin = plotMargin;
        bindChart();
    }

    public ChartSelectionModeType getSelectionMode() {
        return selectionMode;
    }

    /**
     * The redraw is dropped when allowDraw is false.
     */
    public void setSelectionMode(ChartSelectionModeType selectionMode) {
        this.selectionMode = selectionMode;
        invalidate();
    }

    public int getPlotAreaBackgroundColor() {
        return plotAreaBackgroundColor;
    }

    public void setPlotAreaBackgroundColor(int plotAreaBackgroundColor) {
        this.plotAreaBackgroundColor = plotAreaBackgroundColor;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float boxWidth) {
        this.borderWidth = boxWidth;
    }

    public Integer getSelectedBorderColor() {
        return selectedBorderColor;
    }

    public void setSelectedBorderColor(Integer selectedBorderColor) {
        this.selectedBorderColor = selectedBorderColor;
    }

    public float getSelectedBorderWidth() {
        return selectedBorderWidth;
    }

    public void setSelectedBorderWidth(float selectedBorderWidth) {
        this.selectedBorderWidth = selectedBorderWidth;
    }

    public ChartTooltip getTooltip_2() {
        return tooltip;
    }

    public void setTooltip(ChartTooltip tooltip) {
        this.tooltip = tooltip;
    }

    public PathEffect getSelectedBorderPathEffect() {
        return selectedBorderPathEffect;
    }

    public void setSelectedBorderPathEffect(PathEffect selectedBorderPathEffect) {
        this.selectedBorderPathEffect = selectedBorderPathEffect;
    }

    public double[] getSelectedDashes() {
        return selectedDashes;
    }

    /**
     * A null array removes the dashing; otherwise the values are narrowed to float with phase 0,
     * e.g. {5.0, 2.5} gives a 5 px dash and a 2.5 px gap. DashPathEffect needs an even count of at
     * least two entries.
     */
    public void setSelectedDashes(double[] selectedDashes) {
        this.selectedDashes = selectedDashes;
        if (selectedDashes == null) {
            selectedBorderPathEffect = null;
        } else {
            float[] dText = new float[selectedDashes.length];
            for (int i = 0; i < selectedDashes.length; i++) {
                dText[i] = (float) selectedDashes[i];
            }
            selectedBorderPathEffect = new DashPathEffect(dText, 0);
        }
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public boolean getTouchFeedback() {
        return touchFeedback;
    }

    public void setTouchFeedback(boolean touchFeedback) {
        this.touchFeedback = touchFeedback;
    }

    public void setRendering(Event rendering) {
        this.rendering = rendering;
    }

    public Event getRendering() {
        return rendering;
    }

    /**
     * Raises the rendering event with this chart as sender and no arguments.
     */
    public void onRendering() {
        rendering.raise(this, null);
    }

    public boolean getShowTooltips() {
        return showTooltips;
    }

    public void setShowTooltips(boolean showTooltips) {
        this.showTooltips = showTooltips;
    }

    public ICollectionView getCollectionView() {
        return collectionView;
    }

    public void setCollectionView(ICollectionView<Object> collectionView) {
        this.collectionView = collectionView;
    }

    /**
     * Returns null when no collection view is set, and fails with ClassCastException when the view
     * is not editable.
     */
    public IEditableCollectionView<Object> getEditableCollectionView() {
        return (IEditableCollectionView<Object>) collectionView;
    }

    public ChartLegend getLegend() {
        return legend;
    }

    public boolean isInChangingView() {
        return isInChangingView;
    }

    public void setInChangingView(boolean isInChangingView) {
        if (isInChangingView != this.isInChangingView) {
            this.isInChangingView = isInChangingView;
        }
    }

    /**
     * Rounds to the nearest pixel, e.g. 10 dp at density 2.625 gives 26.25 + 0.5, truncated to 26.
     */
    private int dip2px(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Suppressed while allowDraw is false, so nothing redraws during a measure pass.
     */
    @Override
    public void invalidate() {
        if (allowDraw) {
            super.invalidate();
        }
    }

    @Override
    public void postInvalidate() {
        if (allowDraw) {
            super.postInvalidate();
        }
    }

    /**
     * White is stored but not applied. Any other color replaces the header, footer and legend
     * label colors that have not been set explicitly, which requires the legend to exist.
     */
    protected void setTextColorInBase(int textColor) {
        this.textColor = textColor;
        // Apply the text color only where no explicit color has been set
        if (textColor != Color.WHITE) {
            if (!isHeaderTextColorSet) {
                headerFontColor = textColor;
            }
            if (!isFooterTextColorSet) {
                footerFontColor = textColor;
            }
            if (!legend.isLegendLabelTextColorSet) {
                legend.setLegendFontColorInternal(textColor);
            }
        }
    }

    public int getTextColor() {
        return textColor;
    }

}
