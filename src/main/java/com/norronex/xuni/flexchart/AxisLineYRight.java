/*
 * Mirrors the left-side renderer for a vertical axis on the right of the plot. Ticks, labels and
 * the border line start at the left edge of axisRect and extend rightward, and the title is
 * rotated +90 degrees just beyond the right edge. All style values come from the fields that
 * AxisLineY's constructor fills.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.chartcore.RenderText;
import com.norronex.xuni.core.SizeF;

class AxisLineYRight extends AxisLineY
{
    public AxisLineYRight(ChartAxis axisY, CanvasRenderEngine renderEngine, int labelStyleFontColor, float labelStyleFontSize,Typeface labelStyleFontFamily ,
                          int axisTitleStyleFontColor, float axisTitleStyleFontSize,Typeface axisTitleStyleFontFamily ) {
        super(axisY, renderEngine, labelStyleFontColor, labelStyleFontSize, labelStyleFontFamily, axisTitleStyleFontColor, axisTitleStyleFontSize, axisTitleStyleFontFamily);
    }

    /**
     * Draws a horizontal tick at yPoint from left + tick to left + tickLen. For example, left 300,
     * tick 0 and tickLen 5 give a line from x 300 to x 305.
     */
    @Override
    public void drawLabelLine(int yPoint, RectF axisRect, double tick, double tickLen)
    {
        this.renderEngine.drawLine(
                (float)(axisRect.left + tick), // x1
                yPoint, // y1
                (float)(axisRect.left + tickLen), // x2
                yPoint //y2
        );
    }

    /**
     * The anchor sits at left + tickLen + TICK_LABEL_DISTANCE * DENSITY, truncated to int, with
     * LEFT gravity, so the label starts just past the tick. For example, left 300, tickLen 5 and a
     * scaled distance of 6 give an anchor x of 311.
     */
    @Override
    public void drawLabelText(int yPoint, String labelText, RectF axisRect, double tickLen, float angle, double value)
    {
        this.renderLabelText(this.axis,
                this.renderEngine,
                labelText,
                (int)(axisRect.left + tickLen + ChartAxis.TICK_LABEL_DISTANCE * FlexChart.DENSITY),
                yPoint,
                this.labelColor,
                (Gravity.LEFT | Gravity.CENTER_VERTICAL),
                this.labelSize,
                this.labelTypeface,
                null,
                angle,
                value,
                axisRect,
                yPoint);

    }


    /**
     * The anchor is 0.3 of the title height beyond axisRect.right, at the rect's vertical centre.
     * It is then rotated +90 degrees with TOP | CENTER_HORIZONTAL gravity, where the left axis
     * uses CENTER. For example, right 360, title height 20, top 10 and height 200 give (366, 110).
     */
    @Override
    public void drawAxisTitle(RectF axisRect, SizeF axisTitleSize, String axTitle) {
        // Render y axis title
        int xTextPos = (int)(Math.floor(axisRect.right + axisTitleSize.getHeight() * 0.3));
        int yTextPos = (int)Math.floor(axisRect.top + 0.5 * axisRect.height());
        Point point = new Point(xTextPos, yTextPos);
        RenderText.renderRotatedText(this.renderEngine,
                axTitle/*text*/,
                xTextPos /*x*/,
                yTextPos/*y*/,
                point,
                90/*angle*/,
                this.titleColor,
                (Gravity.TOP | Gravity.CENTER_HORIZONTAL),
                this.titleSize,
                this.titleTypeface
        );
    }

    /**
     * The border follows the left edge, the edge that faces the ticks.
     */
    @Override
    public void drawAxisBorderLine(RectF axisRect) {
        this.renderEngine.drawLine(
                axisRect.left,
                axisRect.top,
                axisRect.left,
                axisRect.bottom);
    }

    @Override
    public RectF getAxisRect(SizeF axisDesiredSize, int left, int top,
                                    double w, double h, int b0,
                                    int t0, int l0, int r0,
                                    boolean hasOrigin, Double originInPixel) {
        // Unlike the left axis, the rect starts at the plot's right edge r0 itself. h is
        // truncated to int before adding: r0 300 and h 60.7 give left 300 and right 360.
        // originInPixel must be non-null when hasOrigin is true.
        if(!hasOrigin)
            return new RectF(r0,
                top,
                (int) h + r0,
                    axisDesiredSize.getHeight() + top);
        else
            return new RectF(originInPixel.floatValue(),
                    top,
                    (int) h + originInPixel.floatValue(),
                    axisDesiredSize.getHeight() + top);
    }
}
