/*
 * Draws a vertical axis that sits to the left of the plot. Tick marks, labels and the border line
 * hang off the right edge of axisRect, and the title is rotated -90 degrees near its left edge.
 * The constructor passes the label and title styles to AxisLineY, and the drawing methods then
 * read them back through the inherited fields (renderEngine, labelColor, titleColor and the rest).
 */
package com.norronex.xuni.flexchart;

import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.chartcore.RenderText;
import com.norronex.xuni.core.SizeF;

class AxisLineYLeft extends AxisLineY
{
    public AxisLineYLeft(ChartAxis axisY, CanvasRenderEngine renderEngine, int labelStyleFontColor, float labelStyleFontSize,Typeface labelStyleFontFamily ,
                         int axisTitleStyleFontColor, float axisTitleStyleFontSize,Typeface axisTitleStyleFontFamily ) {
        super(axisY, renderEngine, labelStyleFontColor, labelStyleFontSize, labelStyleFontFamily, axisTitleStyleFontColor, axisTitleStyleFontSize, axisTitleStyleFontFamily);
    }
    /**
     * Draws a horizontal tick at yPoint that runs leftward from the right edge, from right - tick
     * to right - tickLen. For example, right 120, tick 0 and tickLen 5 give a line from x 120 to x
     * 115.
     */
    @Override
    public void drawLabelLine(int yPoint, RectF axisRect, double tick, double tickLen)
    {
        this.renderEngine.drawLine(
            (float)(axisRect.right - tick), // x1
            yPoint, // y1
            (float)(axisRect.right - tickLen), // x2
            yPoint //y2
        );
    }
    /**
     * The label is anchored at right - tickLen - TICK_LABEL_DISTANCE * DENSITY, truncated to int,
     * with RIGHT | CENTER_VERTICAL gravity. The text therefore ends just left of the tick and is
     * centred on yPoint. For example, right 120, tickLen 5 and a scaled distance of 6 give an
     * anchor x of 109.
     */
    @Override
    public void drawLabelText(int yPoint, String labelText, RectF axisRect, double tickLen, float angle, double value)
    {
        this.renderLabelText(this.axis,
        this.renderEngine,
        labelText,
            (int)(axisRect.right - tickLen - ChartAxis.TICK_LABEL_DISTANCE * FlexChart.DENSITY),
            yPoint,
        this.labelColor,
            (Gravity.RIGHT | Gravity.CENTER_VERTICAL),
        this.labelSize,
        this.labelTypeface,
            null,
        angle,
        value,
        axisRect,
        yPoint);

    }


    /**
     * The title anchor is half the measured title height right of axisRect.left and at the rect's
     * vertical centre. For example, left 60, top 10, height 200 and a title height of 20 give (70,
     * 110).
     */
    @Override
    public void drawAxisTitle(RectF axisRect, SizeF axisTitleSize, String axTitle) {
        // Render Axis Title
        int xTextPos = (int)(Math.floor(axisRect.left + axisTitleSize.getHeight() * 0.5));
        int yTextPos = (int)(Math.floor(axisRect.top + axisRect.height() * 0.5));
        // The rotation pivot is the anchor itself, so the -90 degree turn keeps the title centred
        // on that point.
        Point point = new Point(xTextPos, yTextPos);
        RenderText.renderRotatedText(this.renderEngine,
                axTitle/*text*/,
                xTextPos /*x*/,
                yTextPos/*y*/,
                point,
                -90/*angle*/,
                this.titleColor,
                Gravity.CENTER,
                this.titleSize ,
                this.titleTypeface
        );
    }

    /**
     * The border follows the right edge, the same edge the ticks and labels are measured from.
     */
    @Override
    public void drawAxisBorderLine(RectF axisRect) {
        this.renderEngine.drawLine(
                axisRect.right,
                axisRect.top,
                axisRect.right,
                axisRect.bottom);
    }

    @Override
    public RectF getAxisRect(SizeF axisDesiredSize, int left, int top,
                                    double w, double h, int b0,
                                    int t0, int l0, int r0,
                                    boolean hasOrigin, Double originInPixel) {

        // The rect's width is h and its height is axisDesiredSize.getHeight(); it starts
        // axisDesiredSize.getHeight() before the plot's left edge l0.
        // Example: l0 100, height 40, h 60, top 10 gives RectF(60, 10, 120, 50).
        // When hasOrigin is true, originInPixel must be non-null, because it is unboxed.
        if(!hasOrigin)
            return new RectF(l0 - axisDesiredSize.getHeight(),
                top,
                (float) h + l0 - axisDesiredSize.getHeight(),
                axisDesiredSize.getHeight() + top
                    );
        else
            return new RectF(originInPixel.floatValue() - axisDesiredSize.getHeight(),
                top,
                (float)h + originInPixel.floatValue() - axisDesiredSize.getHeight(),
                axisDesiredSize.getHeight() + top);
    }

}
