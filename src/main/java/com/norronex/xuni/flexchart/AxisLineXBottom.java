/*
 * Draws a horizontal axis placed below the plot. Its band hangs down from b0, or from the origin
 * line when one is given. Ticks and labels extend downward from the band's top edge, and the title
 * is anchored at the band's bottom center.
 */
package com.norronex.xuni.flexchart;

import android.graphics.RectF;
import android.graphics.Typeface;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.chartcore.RenderText;
import com.norronex.xuni.core.SizeF;

class AxisLineXBottom extends AxisLineX
{

    public AxisLineXBottom(ChartAxis axis, CanvasRenderEngine r, int labelColor, float labelSize, Typeface labelTypeface, int titleColor, float titleSize, Typeface titleTypeface)
    {
        super(axis,r, labelColor, labelSize, labelTypeface, titleColor, titleSize, titleTypeface);
    }

    public void drawLabelLine(int xy, RectF axrect, double outer, double inner)
    {
        // Both tick ends are offsets below the band's top edge, the same line drawAxisBorderLine
        // draws.
        renderEngine.drawLine(xy, (float)(axrect.top + outer), xy, (float)(axrect.top + inner));
    }
    public void drawLabelText(int xy, String sval, RectF axrect, double outer, float angle, double value)
    {
        // The label starts below the tick's outer end by TICK_LABEL_DISTANCE scaled by
        // FlexChart.DENSITY. Example: top 500, outer 8, distance 4, density 2 gives 516.
        renderLabelText(axis,renderEngine, sval, xy, (int)(axrect.top + outer + ChartAxis.TICK_LABEL_DISTANCE * FlexChart.DENSITY), labelColor, (17 | 32), labelSize, labelTypeface, null, angle, value, axrect, xy);
    }
    public void drawAxisTitle(RectF axrect, SizeF szTitle, String title)
    {
        // The title's x is the band's horizontal center floored to whole pixels, and its y is the
        // band's bottom edge.
        int centerX = (int)Math.floor(axrect.left + axrect.width() * 0.5);
        int bottom = (int)axrect.bottom;
        RenderText.renderText(renderEngine, title, centerX, bottom, titleColor, 81, titleSize, titleTypeface);
    }
    public void drawAxisBorderLine(RectF axrect)
    {
        renderEngine.drawLine(axrect.left, axrect.top, axrect.right, axrect.top);
    }
    public RectF getAxisRect(SizeF axisDesiredSize, int left, int top, double w, double h, int b0, int t0, int l0, int r0, boolean hasOrigin, Double originInPixel)
    {
        if (hasOrigin == false)
        {
            // Without an origin the band starts at b0 and the width is truncated. Example: left
            // 40, w 300.7, b0 500, height 60 gives (40, 500, 340, 560).
            return new RectF(left, b0, left + (int)w, b0 + axisDesiredSize.getHeight());
        }
        else
        {
            // With an origin the band's top is the origin line, and unboxing a null originInPixel
            // throws NullPointerException.
            return new RectF(left, originInPixel.floatValue(), left + (int)w, originInPixel.floatValue() + axisDesiredSize.getHeight());
        }
    }
}
