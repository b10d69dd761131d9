/*
 * Wraps the base canvas engine so the grid can draw in its own coordinates: most draw calls map x
 * to x × scale, plus panX when considerPanXOffset is set, and map y the same way, while sizes,
 * stroke widths and text size are multiplied by scale. Callers set the public scale, pan and
 * consider flags before drawing, and those fields change how every later draw and containsPoint
 * call is mapped. It also caches paint values to skip repeat updates, keeps at most one
 * save/restore clip, and measures or draws text broken across lines.
 */
package com.norronex.xuni.flexgrid;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.norronex.xuni.core.MarginF;
import com.norronex.xuni.core.SizeF;
import com.norronex.xuni.core.render.CanvasRenderEngine;

public class FlexGridCanvasRenderEngine extends CanvasRenderEngine {
    /**
     * Multiplier applied to coordinates, widths, heights, radii, stroke width and text size.
     */
    public float scale = 1.0f;

    public int panX = 0;
    public int panY = 0;

    /**
     * When false, the matching pan is not added, so a drawing stays fixed while the grid scrolls;
     * only scale applies.
     */
    public boolean considerPanXOffset;
    public boolean considerPanYOffset;

    public int calculatedMaxPanX = 0;
    public int calculatedMaxPanY = 0;

    /**
     * These cache the last applied values so setters skip redundant paint updates. They start at
     * 0, so a first call with 0 is skipped. strokeWidth caches the unscaled width, and
     * strokeWidthScale the scale it was applied at, so a change of scale reapplies the stroke.
     */
    int fillColor;
    int strokeColor;
    float strokeWidth;
    private float strokeWidthScale = 1.0f;

    private Rect resetRect = null;
    // The save count clipRect returns to; 0 while no clip is in force.
    private int clipRestoreCount = 0;
    /**
     * Fixed at construction; clipRect clamps rectangles to canvasHeight.
     */
    public final int canvasWidth;
    public final int canvasHeight;


    public FlexGridCanvasRenderEngine(boolean isInEditMode, int canvasWidth, int canvasHeight) {
        super(isInEditMode);
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;

        resetRect = new Rect(-canvasWidth, -canvasHeight, canvasWidth, canvasHeight);
    }

    public void drawDrawable(Drawable drawable) {
        drawable.draw(this.canvas);
    }

    /**
     * A null rect returns false; otherwise the rect is mapped to screen space first, so x and y
     * must be screen coordinates.
     */
    public boolean containsPoint(RectF r, float x, float y) {
        if(r == null){
            return false;
        }
        RectF rect = adjustRectWithPanOffset(r);

        return rect.contains(x, y);
    }

    /**
     * Returns a new RectF and leaves r unchanged; e.g. with scale 2, panX 10 and
     * considerPanXOffset true, left 5 maps to 20.
     */
    public RectF adjustRectWithPanOffset(RectF r) {
        RectF rect = new RectF(
                adjustXPanOffset(r.left),
                adjustYPanOffset(r.top),
                adjustXPanOffset(r.right),
                adjustYPanOffset(r.bottom)
        );
        return rect;
    }

    public Rect adjustRectWithPanOffset(int left, int top, int right, int bottom) {
        Rect r = new Rect(
                adjustXPanOffset(left),
                adjustYPanOffset(top),
                adjustXPanOffset(right),
                adjustYPanOffset(bottom)
        );
        return r;
    }

    public Rect adjustRectWithPanOffset(Rect r) {
        Rect rect = new Rect(
                Math.round(adjustXPanOffset(r.left)),
                Math.round(adjustYPanOffset(r.top)),
                Math.round(adjustXPanOffset(r.right)),
                Math.round(adjustYPanOffset(r.bottom))
        );
        return rect;
    }

    /**
     * Maps r in place instead of returning a copy.
     */
    public void adjustRectWithPanOffsetDontAllocate(Rect r) {
        r.left = Math.round(adjustXPanOffset(r.left));
        r.top = Math.round(adjustYPanOffset(r.top));
        r.right = Math.round(adjustXPanOffset(r.right));
        r.bottom = Math.round(adjustYPanOffset(r.bottom));

    }

    /**
     * Draws value as lines that fit maxWidth: breakText counts the characters that fit, that
     * prefix is drawn, and the rest is carried on one line height (descent − ascent) lower. The
     * loop ends when a pass fits everything left. Coordinates go straight to the canvas with no
     * scale or pan.
     */
    void drawTextAndBreakLine(float x, float y, float maxWidth, String value) {
        float dspace = paint.descent() - paint.ascent();
        float ypos = y;

        int lastlen = value.length();
        int i = 0;

        do {
            lastlen = value.length();


            char[] chars = value.toCharArray();

            int totalChars = chars.length;

            i = paint.breakText(chars, 0, totalChars, maxWidth, null);

            String textline = value.substring(0, i);
            value = value.substring(i, value.length());

            canvas.drawText(textline, x, ypos, paint);
            ypos += dspace;


        } while (i < lastlen);

    }

    /**
     * Uses the same line breaking as drawTextAndBreakLine without drawing and sums one line height
     * per line; e.g. with a 20 px line height, three lines give 60.
     */
    float measureMultilineText(float maxWidth, String value, boolean adjustPanOffset) {

        float dspace = paint.descent() - paint.ascent();
        float ypos = 0;

        int lastlen = value.length();
        int i = 0;

        do {
            lastlen = value.length();
            char[] chars = value.toCharArray();

            i = paint.breakText(chars, 0, chars.length, maxWidth, null);

            value = value.substring(i, value.length());
            ypos += dspace;

        } while (i < lastlen);

        // a single line reports -1
        if (ypos == dspace)
            ypos = -1;
        return ypos;
    }

    float getMultilineTextHeight() {
        return paint.descent() - paint.ascent();
    }

    public float adjustXPanOffset(float left) {
        return (considerPanXOffset ? ((left * scale) + panX) : (left * scale));
    }

    /**
     * The scaled value is rounded before pan is added, so panX is applied exactly.
     */
    public int adjustXPanOffset(int left) {
        return (considerPanXOffset ? Math.round(left * scale) + panX : Math.round(left * scale));
    }

    public float adjustYPanOffset(float top) {
        return (considerPanYOffset ? ((top * scale) + panY) : (top * scale));
    }

    public int adjustYPanOffset(int top) {
        return (considerPanYOffset ? Math.round(top * scale) + panY : Math.round(top * scale));
    }

    /**
     * Restores the canvas saved by clipRect, if a clip is in force.
     */
    public void resetClipRect() {
        // Does nothing unless clipRect saved the canvas, so it can be called whether or not a clip
        // is active.
        if (canvas != null) {
            if (clipRestoreCount > 0) {
                canvas.restoreToCount(clipRestoreCount);
                clipRestoreCount = 0;
            }
        }
    }

    /**
     * Clamps r.bottom to canvasHeight, which changes the caller's rectangle. Any earlier clip is
     * reset first, and the canvas is saved, so resetClipRect takes this clip off again.
     */
    public void clipRect(Rect r) {
        if (canvas != null) {

            if (r.bottom > canvasHeight) {
                r.bottom = canvasHeight;

            }
            if (r.bottom < 0) {
            }
            // Drops any earlier clip before saving, so this engine keeps at most one clip on the
            // save stack.
            resetClipRect();
            clipRestoreCount = canvas.save();
            canvas.clipRect(r);
        }

    }

    @Override
    public void setStrokeColor(int color) {
        if (color != strokeColor) {
            super.setStrokeColor(color);
            strokeColor = color;
        }

    }

    @Override
    public void setFillColor(int color) {
        if (this.fillColor != color) {
            super.setFillColor(color);
            fillColor = color;

        }

    }

    @Override
    public SizeF measureString(String value) {

        SizeF sz = new SizeF(0, 0);
        if (value != null && value.length() > 0) {
            // Width is measured with the paint text size set to textSize / scale through the base
            // setter, then restored through the overriding setTextSize, which multiplies by scale.
            // The height comes from getDimensionSize(textSize), not from the paint metrics. A null
            // or empty value gives 0 × 0.
            super.setTextSize(textSize / scale);
            sz = new SizeF(paint.measureText(value), getDimensionSize(this.textSize));
            setTextSize(this.textSize);
        }
        return sz;
    }

    /**
     * Measures with whatever text size the paint currently has, with no scale adjustment.
     */
    public SizeF measureStringNoScale(String value) {
        return super.measureString(value);
    }

    @Override
    public void setTextSize(float size) {
        // Every size set through this engine reaches the paint multiplied by the current scale.
        super.setTextSize(scale * size);
    }

    @Override
    public void setStrokeWidth(float width) {
        // Reapplies the stroke when only the scale changed, because the paint holds width × scale.
        if (strokeWidth != width || strokeWidthScale != scale) {
            super.setStrokeWidth(scale * width);
            strokeWidth = width;
            strokeWidthScale = scale;
        }
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint.Style paintStyle) {
        // The centre is mapped with scale and pan, while the radius is only scaled.
        super.drawCircle(adjustXPanOffset(cx), adjustYPanOffset(cy), scale * radius, paintStyle);
    }

    @Override
    public void drawCircle(float cx, float cy, float radius) {
        super.drawCircle(adjustXPanOffset(cx), adjustYPanOffset(cy), scale * radius);
    }

    @Override
    public void drawRect(float left, float top, float w, float h, Paint.Style paintStyle) {
        // Width and height are scaled but never panned; only the corner is panned.
        super.drawRect(adjustXPanOffset(left), adjustYPanOffset(top), scale * w, scale * h, paintStyle);
    }

    @Override
    public void drawRect(float left, float top, float w, float h) {
        super.drawRect(adjustXPanOffset(left), adjustYPanOffset(top), scale * w, scale * h);
    }

    @Override
    public void drawRect(RectF rect, Paint.Style paintStyle) {
        super.drawRect(adjustRectWithPanOffset(rect), paintStyle);
    }


    @Override
    public void drawRect(RectF rect) {
        super.drawRect(adjustRectWithPanOffset(rect));
    }

    @Override
    public void drawPath(Path path, Paint.Style paintStyle) {
        // Paths are passed through with no scale or pan.
        super.drawPath(path, paintStyle);
    }

    @Override
    public void drawPath(Path path) {
        super.drawPath(path);
    }

    @Override
    public void drawLine(float startX, float startY, float stopX, float stopY) {
        super.drawLine(adjustXPanOffset(startX), adjustYPanOffset(startY), adjustXPanOffset(stopX),
                adjustYPanOffset(stopY));
    }

    @Override
    public void drawString(String value, float x, float y) {
        super.drawString(value, adjustXPanOffset(x), adjustYPanOffset(y));
    }

    public void drawString(String value, float x, float y, boolean doNotAdjustXPan, boolean doNotAdjustYPan) {
        // Each flag skips the whole mapping for its axis, so that coordinate is used raw, without
        // scale as well as without pan.
        super.drawString(value, (doNotAdjustXPan ? x : (adjustXPanOffset(x))), (doNotAdjustYPan ? y : (adjustYPanOffset(y))));
    }

    @Override
    public void drawString(String value, RectF r) {
        super.drawString(value, adjustRectWithPanOffset(r));
    }

    public void drawStringNotTransformed(String value, Rect rect, MarginF margins, int gravity, TruncateType truncate) {
        Rect realRect = adjustRectWithPanOffset(rect);
        // Moves the mapped rect down by 15% of its height, e.g. a 40 px rect shifts both edges by
        // 6 px.
        int change = (int) ((realRect.bottom - realRect.top) * 0.15f);
        realRect.top += change;
        realRect.bottom += change;
        super.drawString(value, realRect, margins, gravity, TruncateType.CLIPRECT);
    }

    public void drawStringNotTransformed(String value, Rect rect, MarginF margins, int gravity, TruncateType truncate, int angle) {
        // Unlike the overload above, the mapped rect is used without a vertical shift and truncate
        // is passed through.
        super.drawString(value, adjustRectWithPanOffset(rect), margins, gravity, truncate, angle);
    }

    public void drawStringNotTransformed(String value, Rect rect, MarginF margins, int gravity, TruncateType truncate, int angle, Canvas canvas, Paint paintObj) {
        super.drawString(value, adjustRectWithPanOffset(rect), margins, gravity, truncate, angle, canvas, paintObj);
    }


}
