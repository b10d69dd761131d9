/*
 * Holds one annotation's ready-to-draw shape, which is a line, a bitmap, a filled and bordered
 * path, or text, together with the Region used as its touch area. Each constructor sets only the
 * fields its shape needs and leaves the rest at default values. draw picks its branch from which
 * fields are set. A startPoint means a line; otherwise it draws the bitmap or the path, and then
 * any text on top.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.core.SizeF;

class ChartAnnotationPlottedElement
{
	public ChartAnnotationPlottedElement(ChartAnnotation annotation, Region region, Path path, int borderColor, int backColor, float borderWidth)
	{
		this.annotation = annotation;
		this.region = region;
		this.path = path;
		this.borderColor = borderColor;
		this.backColor = backColor;
		this.borderWidth = borderWidth;
	}

	public ChartAnnotationPlottedElement(ChartAnnotation annotation, Region region, Path path, int borderColor, int backColor, float borderWidth, int fontColor, float fontSize, Typeface fontFamily, String text, PointF textPoint)
	{
		this.annotation = annotation;
		this.region = region;
		this.path = path;
		this.borderColor = borderColor;
		this.backColor = backColor;
		this.fontColor = fontColor;
		this.text = text;
		this.fontSize = fontSize;
		this.fontFamily = fontFamily;
		this.textPoint = textPoint;
		this.borderWidth = borderWidth;
	}

	/**
	 * Builds the touch area for a line as a closed band that reaches borderWidth / 2 + 10 px to
	 * each side. Vertical lines (equal x) widen in x, and all other lines widen only in y. For
	 * example, borderWidth 4 from (10, 50) to (110, 50) gives a band from y 38 to y 62.
	 */
	public ChartAnnotationPlottedElement(ChartAnnotation annotation, int borderColor, float borderWidth, PointF ptFrom, PointF ptTo){
		this.annotation = annotation;
		this.borderColor = borderColor;
		this.borderWidth = borderWidth;
		this.startPoint = ptFrom;
		this.endPoint = ptTo;

		float w = borderWidth / 2 + 10;//10 = Default click range

		float deltaX = ptFrom.x == ptTo.x ? w : 0;
		float deltaY = deltaX != 0 ? 0 : w;

		// The path runs along one side, across, back along the other side, and returns to its
		// first corner.
		this.path = new Path();
		this.path.moveTo(ptFrom.x - deltaX, ptFrom.y - deltaY);
		this.path.lineTo(ptTo.x - deltaX, ptTo.y - deltaY);
		this.path.lineTo(ptTo.x + deltaX, ptTo.y + deltaY);
		this.path.lineTo(ptFrom.x + deltaX, ptFrom.y + deltaY);
		this.path.lineTo(ptFrom.x - deltaX, ptFrom.y - deltaY);

		this.region = new Region();
		RectF rcBounds = new RectF();
		this.path.computeBounds(rcBounds, true);
		// Region.setPath needs a clip region, so the path's bounds, truncated to int, serve as the
		// clip.
		this.region.setPath(this.path, new Region((int)rcBounds.left, (int)rcBounds.top, (int)rcBounds.right, (int)rcBounds.bottom));
	}

	public ChartAnnotationPlottedElement(ChartAnnotation annotation, Region region, Path path, int fontColor, float fontSize, Typeface fontFamily, String text, PointF textPoint)
	{
		this.annotation = annotation;
		this.region = region;
		this.path = path;
		this.fontColor = fontColor;
		this.fontSize = fontSize;
		this.fontFamily = fontFamily;
		this.text = text;
		this.textPoint = textPoint;
	}

	public ChartAnnotationPlottedElement(ChartAnnotation annotation, Region region, Bitmap bitmap)
	{
		this.annotation = annotation;
		this.bitmap = bitmap;
		this.region = region;
	}

	protected ChartAnnotation annotation;

	protected Region region;

	protected Path path;

	protected Bitmap bitmap;

	protected String text;

	protected Typeface fontFamily;

	protected int borderColor;

	protected int backColor;

	protected int fontColor;

	protected float fontSize;

	protected float borderWidth;

	protected PointF textPoint;

	protected PointF startPoint;

	protected PointF endPoint;

	protected RectF bitmapRect;

	protected void draw(CanvasRenderEngine renderEngine)
	{
		// In the line form, startPoint and endPoint are both set by the same constructor, so
		// endPoint is non-null here.
		if (startPoint != null)
		{
			renderEngine.setFill(borderColor);
			renderEngine.setStrokeWidth(borderWidth);
			renderEngine.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
		}
		else
		{
			if (bitmap != null){
				// The bitmap is stretched to fill the region's integer bounds, so region must be
				// non-null whenever bitmap is set.
				RectF rect = new RectF(region.getBounds());
				renderEngine.drawBitmap(bitmap, null, rect);
			}
			// The path is filled with backColor first. The outline is drawn on top only when
			// borderWidth > 0 and borderColor is not the int 0.
			if (region != null && bitmap == null){
				renderEngine.setFill(backColor);
				renderEngine.drawPath(path);

				if (borderWidth > 0 && borderColor != 0)
				{
					renderEngine.setStrokeWidth(borderWidth);
					renderEngine.setFill(borderColor);
					renderEngine.drawPathEmpty(path);
				}
			}

			if (text != null && text.length() > 0)
			{
				renderEngine.setTextSize(fontSize);
				renderEngine.setFill(fontColor);
				renderEngine.setTypeface(fontFamily);
				SizeF singleTextSize = renderEngine.measureString(text);
				SizeF textSize = renderEngine.measureStringWithMultiplLines(text);
				// Centres the text block on textPoint and adds 5/6 of a single line's height as a
				// baseline offset. For example, textPoint (100, 100), a 60x40 block and an 18 px
				// line give x 70 and y 100 - 20 + 15 = 95.
				renderEngine.drawStringWithMutipleLines(text, Math.round(textPoint.x - textSize.width / 2), Math.round(textPoint.y - textSize.height / 2 + singleTextSize.height * 5 / 6));
			}
		}
	}

}
