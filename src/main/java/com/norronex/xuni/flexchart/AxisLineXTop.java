/*
 * Draws a horizontal axis placed above the plot, mirroring the bottom axis. Its band sits above
 * t0, or above the origin line when one is given. Ticks and labels extend upward from the band's
 * bottom edge, and the title is anchored at the band's top center.
 */
package com.norronex.xuni.flexchart;

import android.graphics.RectF;
import android.graphics.Typeface;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.chartcore.RenderText;
import com.norronex.xuni.core.SizeF;

class AxisLineXTop extends AxisLineX
{

    public AxisLineXTop(ChartAxis axis, CanvasRenderEngine r, int labelColor, float labelSize, Typeface labelTypeface, int titleColor, float titleSize, Typeface titleTypeface)
    {
        super(axis,r, labelColor, labelSize, labelTypeface, titleColor, titleSize, titleTypeface);
    }

    public void drawLabelLine(int xy, RectF axrect, double outer, double inner)
    {
        // The tick reaches outer, upward from the band's bottom edge.
        renderEngine.drawLine(xy, (float)(axrect.bottom - outer), xy, (float)(axrect.bottom - inner));
    }
    public void drawLabelText(int xy, String sval, RectF axrect, double outer, float angle, double value)
    {
        // The label anchor is the tick's outer end itself, with no extra tick-label gap. Example:
        // bottom 100, outer 8 gives 92.
        renderLabelText(axis,renderEngine, sval, xy, (int)(axrect.bottom - outer), labelColor, 81, labelSize, labelTypeface, null, angle, value, axrect, xy);
    }
    public void drawAxisTitle(RectF axrect, SizeF szTitle, String title)
    {
        // The title's x is the band's horizontal center floored to whole pixels, and its y is the
        // band's top edge.
        int centerX = (int)Math.floor(axrect.left + axrect.width() * 0.5);
        int top = (int)axrect.top;
        RenderText.renderText(renderEngine, title, centerX, top, titleColor, (17 | 32), titleSize, titleTypeface);
    }
    public void drawAxisBorderLine(RectF axrect)
    {
        // The border runs one pixel above the band's bottom edge rather than on it.
        renderEngine.drawLine(axrect.left, axrect.bottom - 1f, axrect.right, axrect.bottom - 1f);
    }
    public RectF getAxisRect(SizeF axisDesiredSize, int left, int top, double w, double h, int b0, int t0, int l0, int r0, boolean hasOrigin, Double originInPixel)
    {
        if (hasOrigin == false)
        {
            // Without an origin the band ends at t0. Example: t0 80, height 50 gives top 30,
            // bottom 80.
            return new RectF(left, t0 - axisDesiredSize.getHeight(), left + (int)w, t0);
        }
        else
        {
            // With an origin the band ends at the origin line, and unboxing a null originInPixel
            // throws NullPointerException.
            return new RectF(left, originInPixel.floatValue() - axisDesiredSize.getHeight(), left + (int)w, originInPixel.floatValue());
        }
    }
}
