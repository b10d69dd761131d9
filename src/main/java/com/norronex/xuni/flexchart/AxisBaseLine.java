/*
 * Shared base for the axis-line renderers. It holds the label and title styling, the chart render
 * engine and the axis, and draws one tick label. renderLabelText either draws the label directly
 * through DefaultLabelRender or, when the axis uses customized labels, first builds a slot
 * rectangle for the label. It then raises the axis's label-loading event with the default renderer
 * attached and redraws only when the handler swapped the label. DefaultLabelRender draws through
 * one static core engine shared by all instances. It points that engine at the chart engine's
 * canvas before each draw and picks alignment from the axis position and label angle.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;

import com.norronex.xuni.chartcore.ChartPositionType;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.SizeF;
import com.norronex.xuni.core.render.CanvasRenderEngine;

abstract class AxisBaseLine
{	
	protected float titleSize;
	protected Typeface titleTypeface;
	protected int titleColor;
	protected float labelSize;
	protected Typeface labelTypeface;
	protected int labelColor;		
	protected com.norronex.xuni.chartcore.CanvasRenderEngine renderEngine;
    protected ChartAxis axis;

	protected AxisBaseLine(ChartAxis axis, com.norronex.xuni.chartcore.CanvasRenderEngine renderEngine, int labelColor, float labelSize, Typeface labelTypeface, int titleColor, float titleSize, Typeface titleTypeface)
	{
		this.renderEngine = renderEngine;
		this.labelColor = labelColor;
        this.labelSize = labelSize;
        this.labelTypeface = labelTypeface;
        this.titleColor = titleColor;
        this.titleSize = titleSize;
        this.titleTypeface = titleTypeface;
        this.axis = axis;
    }
	
	/**
	 * xy is the tick's position along the axis, tickArea is the coordinate across the axis where
	 * the label starts, and originXY is the tick position the customized slot is centered on.
	 */
	protected void renderLabelText(ChartAxis axis, com.norronex.xuni.chartcore.CanvasRenderEngine renderEngine, 
                String value, int xy, int tickArea, int labelColor, 
			int gdir, float labelSize, Typeface labelTypeface, 
                Point extentTo, float labelAngle, double itemvalue, RectF axrect, int originXY)
	{
        this.axis = axis;
		// A null or empty label returns before any font state is touched.
		if (value == null || value.length() <= 0)
			return;
		
		renderEngine.setTypeface(labelTypeface);
		renderEngine.setFill(labelColor);
		renderEngine.setTextSize(labelSize);
		
		// The font is applied to the chart engine before measuring so the size matches the drawn
		// font. The size only feeds the default right and bottom edges of the customized slot.
		SizeF textSize = renderEngine.measureString(value);

        float m360Angle = labelAngle % 360;

        // The degree passed here is overwritten in execute by the axis label angle, and the text
        // is the original value until setText replaces it.
        DefaultLabelRender def = new DefaultLabelRender(renderEngine, xy, tickArea, value, 0);
            if(axis.isUsingCustomizedLabels()){
                // The default slot starts at (xy, tickArea) with the measured text size. Each
                // branch below replaces the cross-axis extent with the axis band minus title size
                // and outside tick length, and the along-axis extent with an equal share of the
                // band centered on originXY.
                int left = xy;
                int top = tickArea;
                int right = xy+ Math.round(textSize.getWidth());
                int bottom = tickArea+Math.round(textSize.getHeight());
                double outSideMajorTick = axis.getOutsideMajorTickLength();
                if(axis.isVertical){
                    float longestlabelwidth = axis.getTitleSizeF().getWidth();
                    left = Math.round(axrect.left);
                    right = Math.round(axrect.right);
                    // For a left axis the title width is trimmed from the outer (left) side and
                    // the tick length from the inner side. Example: band 0–100, title width 20,
                    // tick 5 gives left 20, right 95.
                    if (axis.innerPosition == ChartPositionType.LEFT) {
                        left += longestlabelwidth;
                        right -= outSideMajorTick;
                    }
                    else {
                        left += outSideMajorTick;
                        right -= longestlabelwidth;
                    }
                    // Slot height is the band height divided by the number of major labels, e.g.
                    // 400 / 8 = 50, giving originXY-25 to originXY+25. If it rounds to 0 or less,
                    // the measured-text top and bottom are kept.
                    int height = Math.round(axrect.height()/axis.majorGridLabelsToDraw.size());
                    if(height>0){
                        top = originXY-height/2;
                        bottom = originXY+height/2;
                    }
                }else{
                    float longestlabelheight = axis.getTitleSizeF().getHeight();
                    top = Math.round(axrect.top);
                    bottom = Math.round(axrect.bottom);
                    // Horizontal counterpart: a bottom axis loses the tick length at its top and
                    // the title height at its bottom, and a top axis the reverse.
                    if (axis.innerPosition == ChartPositionType.BOTTOM) {
                        bottom -= longestlabelheight;
                        top += outSideMajorTick;
                    }
                    else {
                        bottom -= outSideMajorTick;
                        top += longestlabelheight;
                    }
                    int width = Math.round(axrect.width()/axis.majorGridLabelsToDraw.size());
                    if(width>0){
                        left = originXY-width/2;
                        right = originXY+width/2;
                    }
                }
                // The handler receives the original text, the numeric value, the slot rectangle
                // and the default renderer, so it can draw on its own or call the renderer.
                LabelLoadingEventArgs e = new LabelLoadingEventArgs(renderEngine,value,itemvalue,new Rect(left,top,right,bottom),def);
                axis.onLabelLoading(e);
                // Compares references, not contents: when e.label is still the very String passed
                // as value, nothing is drawn here. Any other String object, even one with equal
                // text, is drawn by the default renderer.
                if(value!=e.label) {
                    def.setText(e.label);
                    def.execute();
                }
            }else{
                def.execute();
            }

	}

    //默认label绘制类。如果客户请求自定义，则把本默认实现实例以回调方式提供给用户应用。
    class DefaultLabelRender implements IFunction
    {
        private int x;
        private int y;
        private String text;
        private float angle;
        private com.norronex.xuni.chartcore.CanvasRenderEngine engine;
        public DefaultLabelRender(com.norronex.xuni.chartcore.CanvasRenderEngine renderEngine,int xPoint, int yPoint, String label, float degree){
            x=xPoint;
            y=yPoint;
            text = label;
            angle = degree;
            engine=renderEngine;
        }
        protected void setText(String str){
            this.text=str;
        }

        @Override
        public Object execute(Object... parms) {
            // Reapplies the outer object's label color, size and typeface to the shared static
            // engine on every call, because other labels and axes reconfigure it. These are the
            // fields, not the colors and sizes passed to renderLabelText.
            coreEngine.canvas = engine.canvas;
            coreEngine.setFillColor(labelColor);
            coreEngine.setTextSize(labelSize);
            coreEngine.setTypeface(labelTypeface);

            Rect layout = null;

            // Normalizes to 0–360, for example -45 % 360 = -45, then +360 = 315.
            angle = axis.getLabelAngle();
            angle = angle%360;
            if(angle<0)
                angle+=360;

            int align = Gravity.CENTER;
            // A rotated label gets an anchor one pixel deep that spans half the font height on
            // each side of the tick. Alignment starts at CENTER and gains the side facing the axis
            // plus a quadrant flag. Example: on a bottom axis, 45° adds LEFT and 135° adds RIGHT.
            if ((angle % 90) != 0)
            {
                Paint.FontMetrics metrics = coreEngine.getFontMetrics();
                int half = (int)((metrics.bottom - metrics.top)/2);
                // AUTO is treated as bottom for horizontal axes and as left for vertical axes.
                if (axis.innerPosition == ChartPositionType.BOTTOM || (axis.innerPosition==ChartPositionType.AUTO && !axis.isVertical))
                {
                    layout = new Rect(x - half, y, x + half, y + 1);
                    align |= Gravity.TOP;
                    if ((angle > 0 && angle < 90) || (angle > 180 && angle < 270))
                        align |= Gravity.LEFT;
                    else
                        align |= Gravity.RIGHT;
                }
                else if (axis.innerPosition == ChartPositionType.TOP)
                {
                    layout = new Rect(x - half, y - 1, x +half, y);
                    align |= Gravity.BOTTOM;
                    if ((angle > 0 && angle < 90) || (angle > 180 && angle < 270))
                        align |= Gravity.RIGHT;
                    else
                        align |= Gravity.LEFT;
                }
                else if (axis.innerPosition == ChartPositionType.LEFT || (axis.innerPosition==ChartPositionType.AUTO && axis.isVertical))
                {
                    layout = new Rect(x - 1, y - half, x, y + half);
                    align |= Gravity.RIGHT;
                    if ((angle > 0 && angle < 90) || (angle > 180 && angle < 270))
                        align |= Gravity.BOTTOM;
                    else
                        align |= Gravity.TOP;
                }
                else if (axis.innerPosition == ChartPositionType.RIGHT)
                {
                    layout = new Rect(x , y -half,  x + 1, y + half);
                    align |= Gravity.LEFT;
                    if ((angle > 0 && angle < 90) || (angle > 180 && angle < 270))
                        align |= Gravity.TOP;
                    else
                        align |= Gravity.BOTTOM;
                }
            }
            else
            {
                // For 0, 90, 180 and 270 degrees the anchor is a 2×2 box around (x, y), and
                // alignment is set by the axis side, e.g. TOP for a bottom axis. AUTO keeps CENTER
                // here.
                layout = new Rect(x - 1, y - 1, x + 1, y + 1);
                align = Gravity.CENTER;
                if (axis.innerPosition == ChartPositionType.BOTTOM)
                    align = Gravity.TOP;
                else if (axis.innerPosition == ChartPositionType.TOP)
                    align = Gravity.BOTTOM;
                else if (axis.innerPosition == ChartPositionType.LEFT)
                    align = Gravity.RIGHT;
                else if (axis.innerPosition == ChartPositionType.RIGHT)
                    align = Gravity.LEFT;
            }

            // The angle is passed truncated to whole degrees, and the text is drawn without
            // truncation.
            coreEngine.drawString(text,layout,null,align,CanvasRenderEngine.TruncateType.NONE,(int)angle);
            return null;
        }
    }

    /**
     * A single engine shared by every DefaultLabelRender across all axes. Its canvas and font
     * state are overwritten at the start of each execute.
     */
    private static CanvasRenderEngine coreEngine = new CanvasRenderEngine(false);

}
