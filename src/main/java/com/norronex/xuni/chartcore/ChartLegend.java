/*
 * Measures and paints a chart legend box through the owning chart's render engine. Settings come
 * from styled attributes in init() or from the setters. refreshSymbolDimensions() turns the dp
 * spacing constants into pixels, reset() clears the accumulated sizes, and getDesiredSize(List)
 * measures each item text, caches it by text and sums the box size, wrapping items into lines in
 * horizontal layouts. render(Point) stores the top-left corner, and draw() fills the background,
 * paints each item label at its stored text point and strokes an inset border. isHorizontal()
 * picks the layout from orientation, position and screen shape.
 */
package com.norronex.xuni.chartcore;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.norronex.xuni.core.SizeF;
import com.norronex.xuni.core.util.ColorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ChartLegend {
    /**
     * Spacing constants in dp; refreshSymbolDimensions() converts them into the pixel fields
     * legendBoxPadding, legendItemSiblingMargin and legendItemTextLeftMargin.
     */
    public final static int LEGEND_BOX_PADDING = 4; // dp
    public final static int LEGEND_ITEM_SIBLING_MARGIN = 6; // dp
    public final static int LEGEND_ITEM_TEXT_LEFT_MARGIN = 4; // dp

    /**
     * Top-left corner of the legend box, set by render(Point); it stays null until then, so
     * render() has to run before draw().
     */
    protected Point renderPoint;
    protected SizeF renderSize;

    protected BaseChart chart = null;
    protected SizeF sz = new SizeF();

    protected ChartPositionType position = ChartPositionType.AUTO;
    protected int backgroundColor = Color.WHITE;
    protected int borderColor = Color.WHITE;
    protected float borderWidth = 0;

    protected Typeface legendFontTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    protected int legendFontColor = Color.BLACK;
    protected float legendFontSize = 12;

    /**
     * Measured text bounds keyed by item text, filled by calculateLegendItemLargestTextSize; items
     * with identical text share one entry.
     */
    protected Map<String, SizeF> legendItemTextSizeMap = new HashMap<String, SizeF>();
    /**
     * Pixel spacings, all zero until refreshSymbolDimensions() runs; legendItemSymbolSize instead
     * follows the tallest measured text height.
     */
    protected float legendBoxPadding = 0;
    protected float legendItemSymbolSize = 0;
    protected float legendItemTextLeftMargin = 0;
    protected float legendItemSiblingMargin = 0;

    /**
     * getDesiredSize adds to this size rather than assigning it, so reset() must come before each
     * measuring pass or the sums keep growing.
     */
    protected SizeF entireLegendSize = new SizeF();
    protected SizeF legendItemLargestTextSize = new SizeF();
    protected List<LegendItem> legendItemsToDraw = new ArrayList<LegendItem>();
    protected int selectedLegendItemIndex = -1;
    private LegendOrientation orientation = LegendOrientation.AUTO;

    boolean isLegendLabelTextColorSet = false;

    /**
     * In the wrapped horizontal layout, holds one list of item indexes per line in display order;
     * the other layouts leave it empty.
     */
    protected List<List<Integer>> textIndexesInLines = new ArrayList<List<Integer>>();

    public ChartLegend(BaseChart chart) {
        this.chart = chart;
    }

    /**
     * Reads each legend setting from the styled attributes, falling back to the matching
     * ChartCoreResource default; orientation or position ids that match no constant become AUTO
     * through fromId.
     */
    public void init(Context context, TypedArray a, ChartCoreResource chartCoreRes) {
        this.backgroundColor = this.chart.getResourceColorDefaultRealColor(context, a, chartCoreRes.legendBackgroundColor.resId, chartCoreRes.legendBackgroundColor.value);

        this.borderColor = this.chart.getResourceColorDefaultRealColor(context, a, chartCoreRes.legendBorderColor.resId, chartCoreRes.legendBorderColor.value);

        // This width has to be supplied in dp
        this.borderWidth = this.chart.getResourceFloatDefaultRealFloat(context, a, chartCoreRes.legendBorderWidth.resId, chartCoreRes.legendBorderWidth.value);

        this.legendFontColor = this.chart.getResourceColorDefaultRealColor(context, a, chartCoreRes.legendFontColor.resId, chartCoreRes.legendFontColor.value);

        this.legendFontSize = this.chart.getResourceFloatDefaultRealFloat(context, a, chartCoreRes.legendFontSize.resId, chartCoreRes.legendFontSize.value);

        this.legendFontTypeface = this.chart.getResourceTypefaceDefaultRealTypeface(context, a, chartCoreRes.legendFontTypeface.resId, chartCoreRes.legendFontTypeface.value, chartCoreRes.legendFontWeight.resId, chartCoreRes.legendFontWeight.value);

        this.orientation = LegendOrientation.fromId(this.chart.getResourceIntDefaultRealInt(context, a, chartCoreRes.legendOrientation.resId, chartCoreRes.legendOrientation.value));
        this.position = ChartPositionType.fromId(this.chart.getResourceIntDefaultRealInt(context, a, chartCoreRes.legendPosition.resId, chartCoreRes.legendPosition.value));
    }

    /**
     * Run this before getDesiredSize, which reads these margins and padding.
     */
    public void refreshSymbolDimensions() {
        this.legendItemTextLeftMargin = this.chart.renderEngine.getDimensionSize(LEGEND_ITEM_TEXT_LEFT_MARGIN);
        this.legendItemSiblingMargin = this.chart.renderEngine.getDimensionSize(LEGEND_ITEM_SIBLING_MARGIN);
        this.legendBoxPadding = this.chart.renderEngine.getDimensionSize(LEGEND_BOX_PADDING);
    }

    /**
     * Clears measured sizes, cached text bounds and the draw list; legendItemSymbolSize is kept,
     * but because the largest height starts again from zero, the first measured text with a
     * positive height replaces it.
     */
    public void reset() {
        this.entireLegendSize.width = 0;
        this.entireLegendSize.height = 0;
        this.legendItemLargestTextSize.width = 0;
        this.legendItemLargestTextSize.height = 0;
        this.legendItemsToDraw.clear();
        this.legendItemTextSizeMap.clear();
    }

    /**
     * Measures every text, then grows entireLegendSize and returns that same object. The box frame
     * comes first: twice the padding plus twice the border width, converted to pixels, goes into
     * the width, and the height receives that running width as well.
     */
    protected SizeF getDesiredSize(List<String> legendItemTextValues){
        this.entireLegendSize.width += this.legendBoxPadding * 2;
        this.entireLegendSize.width += this.chart.renderEngine.getDimensionSize(this.borderWidth) * 2;
        this.entireLegendSize.height += this.entireLegendSize.width;

        int legendItemCount = legendItemTextValues.size();
        // Font, size and fill style are set before measuring so that measureStringBounds reports
        // sizes in the legend font.
        this.chart.renderEngine.setTypeface(this.legendFontTypeface);
        this.chart.renderEngine.setTextSize(this.legendFontSize);
        this.chart.renderEngine.setPaintStyle(Paint.Style.FILL);
        this.chart.renderEngine.setPathEffect(null);
        // Stays -1 when the chart has no plot rect, which turns off line wrapping below.
        float plotWidth = -1f;

        for (int i = 0; i < legendItemCount; i++) {
            String text = legendItemTextValues.get(i);
            calculateLegendItemLargestTextSize(text);
        }
        // update the expected area of legend item text.
        RectF mRect = this.chart.getPlotRect();
        // Room left for items: plot width minus the padding and border already added to the width.
        if (mRect != null) {
            plotWidth = mRect.width() - entireLegendSize.width;
        }

        if(isHorizontal()) {

            // Wrapping needs a top, bottom or auto position, more than one item and positive room.
            // Example with symbol 10, sibling margin 6, text margin 4, plotWidth 100 and text
            // widths 30, 40, 20: line one starts at 30+10=40. The second item adds 60, reaching
            // 100, which does not exceed 100. The third needs 40, and 140 exceeds 100, so it opens
            // line two at 30. Padding 4 makes that 34, maxLength stays 100, the width grows by 100
            // and the height by 10*2+4*1=24.
            if((ChartPositionType.TOP == this.position || ChartPositionType.BOTTOM == this.position || ChartPositionType.AUTO == this.position) && legendItemCount > 1 && plotWidth > 0) {
                float eachLength = 0;
                float maxLength = 0;

                this.textIndexesInLines.clear();
                List<Integer> list = new ArrayList<Integer>();

                // add first item's width
                eachLength += this.legendItemTextSizeMap.get(legendItemTextValues.get(0)).width + this.legendItemSymbolSize;

                list.add(0);

                for(int i = 1; i < legendItemCount; i++) {
                    SizeF textSize = legendItemTextSizeMap.get(legendItemTextValues.get(i));
                    float val = this.legendItemSymbolSize + this.legendItemSiblingMargin + this.legendItemTextLeftMargin + textSize.width;
                    // An overflowing item closes the current line and starts the next one, so an
                    // item wider than plotWidth still gets a line of its own.
                    if(eachLength + val > plotWidth) {
                        this.textIndexesInLines.add(list);
                        list = new ArrayList<Integer>();

                        if(eachLength > maxLength) {
                            maxLength = eachLength;
                        }

                        // the current item starts a new line
                        eachLength = textSize.width + this.legendItemSymbolSize;
                        list.add(i);
                    } else {
                        eachLength += this.legendItemSiblingMargin;
                        eachLength += this.legendItemSymbolSize;
                        eachLength += textSize.width;
                        eachLength += this.legendItemTextLeftMargin;

                        list.add(i);
                    }
                }

                // The box padding is added only to the last line before it is compared with the
                // widest line.
                eachLength += this.legendBoxPadding;

                if(eachLength > maxLength) {
                    maxLength = eachLength;
                }

                this.textIndexesInLines.add(list);

                int lineNum = this.textIndexesInLines.size();

                this.entireLegendSize.width += maxLength;
                // Each line is one symbol size tall, with one box padding between adjacent lines.
                this.entireLegendSize.height += this.legendItemSymbolSize * lineNum + this.legendBoxPadding * (lineNum - 1);
            }
            else {
                // Here isHorizontal() holds, so each item lengthens a single row by its text
                // width, symbol and text margin, plus a sibling margin after the first item, and
                // the row height adds one symbol size.
                this.textIndexesInLines.clear();
                for (int i = 0; i < legendItemCount; i++) {
                    String text = legendItemTextValues.get(i);
                    SizeF sz = this.legendItemTextSizeMap.get(text);
                    if(!isHorizontal()) {
                        this.entireLegendSize.height += sz.height;
                        if (i != 0)
                            this.entireLegendSize.height += this.legendItemSiblingMargin;
                        // justify the legend onto the top.
                        if (i == (legendItemCount - 1)) {
                            this.entireLegendSize.height += sz.height / 2;
                        }
                    }
                    else {
                        this.entireLegendSize.width += sz.width;
                        this.entireLegendSize.width += this.legendItemSymbolSize;
                        this.entireLegendSize.width += this.legendItemTextLeftMargin;
                        if (i != 0)
                            this.entireLegendSize.width += this.legendItemSiblingMargin;
                    }
                }
                if(!isHorizontal()) {
                    // two sides padding
                    this.entireLegendSize.width += this.legendItemSymbolSize + this.legendItemTextLeftMargin + this.legendItemLargestTextSize.width;
                    this.entireLegendSize.height += this.legendBoxPadding * 2;
                }
                else {
                    this.entireLegendSize.height += this.legendItemSymbolSize;
                }
            }
        }
        else {
            // Vertical layout: text heights stack with sibling margins between them, and the last
            // item adds half its height again. The width adds symbol, text margin and the widest
            // text, and the height adds padding at top and bottom.
            this.textIndexesInLines.clear();
            for (int i = 0; i < legendItemCount; i++) {
                String text = legendItemTextValues.get(i);
                SizeF sz = this.legendItemTextSizeMap.get(text);
                if(!isHorizontal()) {
                    this.entireLegendSize.height += sz.height;
                    if (i != 0)
                        this.entireLegendSize.height += this.legendItemSiblingMargin;
                    // justify the legend onto the top.
                    if (i == (legendItemCount - 1)) {
                        this.entireLegendSize.height += sz.height / 2;
                    }
                }
                else {
                    this.entireLegendSize.width += sz.width;
                    this.entireLegendSize.width += this.legendItemSymbolSize;
                    this.entireLegendSize.width += this.legendItemTextLeftMargin;
                    if (i != 0)
                        this.entireLegendSize.width += this.legendItemSiblingMargin;
                }
            }
            if(!isHorizontal()) {
                // two sides padding
                this.entireLegendSize.width += this.legendItemSymbolSize + this.legendItemTextLeftMargin + this.legendItemLargestTextSize.width;
                this.entireLegendSize.height += this.legendBoxPadding * 2;
            }
            else {
                this.entireLegendSize.height += this.legendItemSymbolSize;
            }
        }

        return this.entireLegendSize;
    }

    /**
     * Measures one text, caches it by text and raises the largest width and height; a new tallest
     * height also becomes the symbol size, so symbols match the tallest label.
     */
    private SizeF calculateLegendItemLargestTextSize(String legendItemText) {
        SizeF tsz = this.chart.renderEngine.measureStringBounds(legendItemText);
        this.legendItemTextSizeMap.put(legendItemText, tsz);
        if (tsz.width > this.legendItemLargestTextSize.width)
            this.legendItemLargestTextSize.width = tsz.width;
        if (tsz.height > this.legendItemLargestTextSize.height){
            this.legendItemLargestTextSize.height = tsz.height;
            this.legendItemSymbolSize = tsz.height;
        }
        return tsz;
    }

    /**
     * Abstract overload that subclasses implement; nothing in this class calls it.
     */
    public abstract SizeF getDesiredSize();

    /**
     * Fills the background at renderPoint with the size from the last getDesiredSize, then draws
     * the labels, and strokes the border last so it lies over the background.
     */
    public void draw() {
        this.chart.renderEngine.setFill(this.backgroundColor);
        this.chart.renderEngine.drawRect(this.renderPoint.x, this.renderPoint.y, this.entireLegendSize.width, this.entireLegendSize.height);

        this.chart.renderEngine.setTextSize(this.legendFontSize);
        this.chart.renderEngine.setTypeface(this.legendFontTypeface);

        for (int i = 0; i < this.legendItemsToDraw.size(); i++) {
            LegendItem legendItem = this.legendItemsToDraw.get(i);

            // Items with null or empty text draw nothing; items that are switched off draw their
            // label at alpha 100 instead of 255.
            if (legendItem.text != null && !legendItem.text.isEmpty()) {
                // Draw label
                int labelAlpha = legendItem.isTurnedOn ? 255 : 100;
                this.chart.renderEngine.setFill(ColorUtil.applyAlpha(this.legendFontColor, labelAlpha));
                // textX and textY are rounded to whole pixels, and the engine centers the text
                // vertically on that point.
                this.chart.renderEngine.drawStringVerticalCenterToPoint(legendItem.text, Math.round(legendItem.textX), Math.round(legendItem.textY));
            }
        }

        // A width of zero or less skips the border.
        if (borderWidth > 0) {
            this.chart.renderEngine.setFill(borderColor);

            this.chart.renderEngine.setStrokeWidth(borderWidth);
            float borderWidthInPixel = this.chart.renderEngine.getDimensionSize(borderWidth);
            // With a 2 px border, the rectangle starts 1 px in from each edge and is 2 px narrower
            // and shorter.
            float halfBorderWidthInPixel = (float) (borderWidthInPixel * 0.5);

            //drawRect() draws the border on the middle of the edge of rectangle,so we add half of borderWidthInPix to move the borderline,make it full viewed.
            this.chart.renderEngine.drawRectEmpty(renderPoint.x + halfBorderWidthInPixel, renderPoint.y + halfBorderWidthInPixel, entireLegendSize.width - borderWidthInPixel, entireLegendSize.height - borderWidthInPixel);
        }
    }

    public void render(Point pos) {
        // Copies the point so that later changes to the caller's Point do not move the legend.
        this.renderPoint = new Point(pos.x, pos.y);
    }

    /**
     * The ChartPositionType of the legend
     * @return
     */
    public ChartPositionType getPosition() {
        return this.position;
    }

    /**
     * The ChartPositionType of the legend
     * @param position
     */
    public void setPosition(ChartPositionType position) {
        // Refreshes the chart only when the position actually changes; setPositionNotRefreshChart
        // stores the change without refreshing.
        if (this.position != position) {
            this.position = position;
            this.chart.refreshChart();
        }
    }

    /**
     * The ChartPositionType of the legend
     * @param position
     */
    public void setPositionNotRefreshChart(ChartPositionType position) {
        if (this.position != position) {
            this.position = position;
        }
    }

    /**
     * Legend's text typeface.
     * @return
     */
    public Typeface getLegendFontTypeface() {
        return legendFontTypeface;
    }

    /**
     * Legend's text typeface.
     * @param legendFontTypeface
     */
    public void setLegendFontTypeface(Typeface legendFontTypeface) {
        this.legendFontTypeface = legendFontTypeface;
    }

    /**
     * Legend label's font color
     * @return
     */
    public int getLegendFontColor() {
        return legendFontColor;
    }

    /**
     * Legend label's font color
     * @param legendFontColor
     */
    public void setLegendFontColor(int legendFontColor) {
        this.legendFontColor = legendFontColor;
        // Records that the color came from the public setter; setLegendFontColorInternal changes
        // the color without touching this flag.
        this.isLegendLabelTextColorSet = true;
    }

    void setLegendFontColorInternal(int legendFontColor) {
        this.legendFontColor = legendFontColor;
    }

    /**
     * Size of legend text's font
     * @return
     */
    public float getLegendFontSize() {
        return legendFontSize;
    }

    /**
     * Size of legend text's font
     */
    public void setLegendFontSize(float legendFontSize) {
        this.legendFontSize = legendFontSize;
    }

    /**
     * Background color of legend
     * @return
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Background color of legend
     * @param backgroundColor
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Border color of legend
     * @return
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Border color of legend
     * @param borderColor
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * Orientation of legend
     * @return
     */
    public LegendOrientation getOrientation() {
        return this.orientation;
    }

    /**
     * Orientation of legend
     * @param type
     */
    public void setOrientation(LegendOrientation type) {
        // As with setPosition, the chart refreshes only on a real change.
        if (this.orientation != type) {
            this.orientation = type;
            this.chart.refreshChart();
        }
    }

    /**
     * Orientation of legend
     * @param type
     */
    public void setOrientationNotRefreshChart(LegendOrientation type) {
        if (this.orientation != type) {
            this.orientation = type;
        }
    }

    /**
     * Border width of legend in dp's Value.
     * @return
     */
    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * Border width of legend in dp's Value.
     * @param borderWidth
     */
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    /**
     * && binds tighter than ||, so the layout is horizontal when the orientation is HORIZONTAL, or
     * when it is AUTO and the position is TOP, BOTTOM, or AUTO on a screen taller than it is wide;
     * VERTICAL is never horizontal.
     */
    protected boolean isHorizontal(){
        return LegendOrientation.AUTO == this.orientation && (ChartPositionType.TOP == this.position || ChartPositionType.BOTTOM == this.position || ChartPositionType.AUTO == this.position && this.chart.screenHeight > this.chart.screenWidth) || LegendOrientation.HORIZONTAL == this.orientation;
    }
}
