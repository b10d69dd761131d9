/*
 * Base for horizontal-axis renderers. It draws grid lines as vertical paths spanning the plot's
 * height. Ticks, label text, title and border line are no-ops here, and getAxisRect returns null;
 * AxisLineXTop and AxisLineXBottom override these.
 */
package com.norronex.xuni.flexchart;

import android.graphics.RectF;
import android.graphics.Typeface;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.core.SizeF;

/**
 * X轴基类
 */
class AxisLineX extends AxisBaseLine implements AxisLineInterface
{

    protected AxisLineX(ChartAxis axis, CanvasRenderEngine r, int labelColor, float labelSize, Typeface labelTypeface, int titleColor, float titleSize, Typeface titleTypeface)
    {
        super(axis,r, labelColor, labelSize, labelTypeface, titleColor, titleSize, titleTypeface);
    }
    /**
     * xy is the grid line's horizontal pixel, and the path runs from plotrect.top to
     * plotrect.bottom.
     */
    public void drawGridLine(int xy, RectF plotrect)
    {
            renderEngine.drawLineAsPath(xy, plotrect.top, xy, plotrect.bottom);
    }
    public void drawLabelLine(int xy, RectF axrect, double outer, double inner)
    {
    }
    public void drawLabelText(int xy, String sval, RectF axrect, double outer, float angle, double value)
    {
    }
    public void drawAxisTitle(RectF axrect, SizeF szTitle, String title)
    {
    }
    public void drawAxisBorderLine(RectF axrect)
    {
    }
    /**
     * This base computes no band, so a caller holding only this class gets null.
     */
    public RectF getAxisRect(SizeF axisDesiredSize, int left, int top, double w, double h, int b0, int t0, int l0, int r0, boolean hasOrigin, Double originInPixel)
    {
        return null;
    }
}
