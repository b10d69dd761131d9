/*
 * Static helpers that set font, color and size on a CanvasRenderEngine, measure the text and shift
 * the anchor according to gravity flags before drawing it, optionally rotated.
 */
package com.norronex.xuni.chartcore;

import android.graphics.Point;
import android.graphics.Typeface;

import com.norronex.xuni.core.SizeF;
import com.norronex.xuni.core.util.GravityUtil;

public class RenderText
{
    /**
     * The gravity argument carries both horizontal and vertical flags. Right alignment moves x
     * left by the full width and centering by half; top alignment moves y down by the full height
     * and vertical centering by half. Compound assignment to int truncates, so centering text 25
     * wide at x 100 gives 87.
     */
    public static void renderText(CanvasRenderEngine canvas, String text, int renderX, int renderY, int fontColor, int horizontalAlignment, float size, Typeface font)
    {
        if (text == null || "".equals(text)) return;

        canvas.setTypeface(font);
        canvas.setFill(fontColor);
        canvas.setTextSize(size);
        SizeF sz = canvas.measureString(text);

        if (GravityUtil.isRightAligned(horizontalAlignment))
            renderX -= sz.getWidth();
        else if (GravityUtil.isHorizontalCenterAligned(horizontalAlignment))
            renderX -= sz.getWidth() * 0.5;

        if (GravityUtil.isTopAligned(horizontalAlignment))
            renderY += sz.getHeight();
        else if (GravityUtil.isVerticalCenterAligned(horizontalAlignment))
            renderY += sz.getHeight() * 0.5;

        canvas.drawString(text, renderX, renderY);
    }

    /**
     * Unlike renderText, this method does not skip null or empty text.
     */
    public static void renderRotatedText(CanvasRenderEngine canvas, String text, int renderX, int renderY, Point renderPoint, float angle, int fontColor, int horizontalAlignment, float size, Typeface font)
    {
        canvas.setTypeface(font);
        canvas.setFill(fontColor);
        canvas.setTextSize(size);
        SizeF sz = canvas.measureString(text);

        if (GravityUtil.isRightAligned(horizontalAlignment))
            renderX -= sz.getWidth();
        else if (GravityUtil.isHorizontalCenterAligned(horizontalAlignment))
            renderX -= sz.getWidth() * 0.5;

        if (GravityUtil.isTopAligned(horizontalAlignment))
            renderY += sz.getHeight();
        else if (GravityUtil.isVerticalCenterAligned(horizontalAlignment))
            renderY += sz.getHeight() * 0.5;

        // sz.width - sz.width / 2 equals half the width, so without a given pivot the text turns
        // around the shifted anchor plus half its width and half its height.
        if(renderPoint == null)
        {
            renderPoint = new Point();
            renderPoint.x = Math.round(renderX + (sz.width - sz.width / 2));
            renderPoint.y = Math.round(renderY + (sz.height - sz.height / 2));
        }

        canvas.drawStringRotated(text, renderX, renderY, renderPoint, angle);
    }
}
