/*
 * Draws shapes and text onto a Canvas that callers assign to the public canvas field before
 * drawing. It uses one fill Paint and one stroke Paint, whose colour, width, typeface and text
 * size are set through the setters. The shape methods pick a paint by Paint.Style and default to
 * STROKE; the text methods use the fill paint unless another one is passed. The main drawString
 * overload fits text into a rectangle after margins, shortens it according to a TruncateType,
 * places it with Android Gravity and draws it rotated about its own centre. Sizes given to the
 * setters are in dp and are converted to pixels with the system display metrics.
 */
package com.norronex.xuni.core.render;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.norronex.xuni.core.MarginF;
import com.norronex.xuni.core.SizeF;

public class CanvasRenderEngine {
	/**
	 * Fill paint; drawing and measuring text also default to it.
	 */
	protected Paint paint;
	protected Paint paintStroke;
	/**
	 * Last text size set, in dp before conversion. It starts at 0, so setTextSize(0) leaves the
	 * paint at its own default size.
	 */
	protected float textSize=0;
	
	/**
	 * Must be assigned before any draw call; only clipPath checks it for null.
	 */
	public Canvas canvas;
	
	protected boolean isInEditMode;
	
	public CanvasRenderEngine(boolean isInEditMode) {
		
		paint = new Paint();
		paint.setStyle(Style.FILL);
		
		paintStroke = new Paint();
		paintStroke.setStyle(Style.STROKE);
		
		paint.setAntiAlias(true);
		paintStroke.setAntiAlias(true);
		
		this.isInEditMode =isInEditMode;
	}
	
	public  void drawCircle(float x, float y, float radius, Paint.Style style){
		if(style==Style.FILL || style==Style.FILL_AND_STROKE){
			canvas.drawCircle(x, y, radius, paint);
		}
		// Android treats a stroke width of 0 as a one-pixel hairline, so this check skips the
		// outline entirely while the width is 0.
		if((style==Style.STROKE || style==Style.FILL_AND_STROKE)&&paintStroke.getStrokeWidth()!=0)
		{
			canvas.drawCircle(x, y, radius, paintStroke);
		}
	}
	
	public  void drawCircle(float x, float y, float radius){
		drawCircle(x, y, radius, Style.STROKE);
	}
	
	public  void drawRect(float x, float y, float w, float h, Paint.Style style){
		if(style==Style.FILL || style==Style.FILL_AND_STROKE){
			canvas.drawRect(x, y, x+w, y+h, paint);
		}
		if((style==Style.STROKE || style==Style.FILL_AND_STROKE)&&paintStroke.getStrokeWidth()!=0)
		{
			canvas.drawRect(x, y, x+w, y+h, paintStroke);
		}
	}
	
	public  void drawRect(float x, float y, float w, float h){
		drawRect(x, y, w, h, Style.STROKE);
	}
	
	public  void drawRect(RectF rect, Paint.Style style){
		drawRect(rect.left, rect.top, rect.width(), rect.height(), style);
	}
	
	public  void drawRect(RectF rect){
		drawRect(rect, Style.STROKE);
	}
	
	public  void drawPath(Path path, Paint.Style style){
		if(style==Style.FILL || style==Style.FILL_AND_STROKE)
		{
			canvas.drawPath(path, paint);
		}
		if((style==Style.STROKE || style==Style.FILL_AND_STROKE)&&paintStroke.getStrokeWidth()!=0){
			canvas.drawPath(path, paintStroke);
		}
	}
	
	public  void drawPath(Path path){
		drawPath(path, Style.STROKE);
	}
	
	public  void drawLine(float x1, float y1, float x2, float y2){
		// Uses the stroke paint without the zero-width check, so a width of 0 still draws a
		// hairline.
		canvas.drawLine(x1, y1, x2, y2, paintStroke);
	}
	
	public void drawString(String text, float x, float y){
		canvas.drawText(text, x, y, paint);
	}
	public void drawString(String text, RectF rect){
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt() ;
		// Centres the text's top-to-bottom extent vertically in the rect. For a rect from 0 to 100
		// with metrics top -40 and bottom 10, the baseline is 0 + (100 - 10 - 40) / 2 + 40 = 65,
		// so the glyphs span 25 to 75.
		float baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top ;
		// 参数：要绘制的文字 x 左坐标 y baseline基准线 使用前面设置的属性paint
		canvas.drawText(text, rect.left, baseline, paint);
	}
	public void drawString(String text, Rect parentRect, MarginF margins, int gravity, TruncateType truncateType){
		drawString(text, parentRect, margins, gravity, truncateType, 0);
	}
	public void drawString(String text, Rect parentRect, MarginF margins, int gravity, TruncateType truncateType, int angle){
		drawString(text, parentRect, margins, gravity, truncateType, angle, null, null);
	}
	
	public void drawString(String text, Rect parentRect, MarginF margins, int gravity, TruncateType truncateType, int angle, Canvas theCanvas, Paint thePaint){
		
		if(theCanvas==null){
			theCanvas = this.canvas;
		}
		if(thePaint == null){
			thePaint = this.paint;
		}
		// Forces FILL on whichever paint is used, including a caller's own paint, and the change
		// stays after the call.
		thePaint.setStyle(Style.FILL);
		
		Rect outRect = parentRect;
		if(margins!=null){
			outRect = new Rect(parentRect.left+Math.round(margins.left), 
												parentRect.top+Math.round(margins.top), 
												parentRect.right-Math.round(margins.right), 
												parentRect.bottom-Math.round(margins.bottom));
			// Margins that leave no positive width or height mean nothing is drawn.
			if(outRect.width()<=0 || outRect.height()<=0)
				return;
			
		}
		
		Paint.FontMetrics fm = thePaint.getFontMetrics();  
		// The height runs from the font's top metric to its bottom metric, so it covers the
		// tallest glyphs rather than just this string.
		float stringHeight = fm.bottom- fm.top; 
		float stringWidth = thePaint.measureText(text);
		RectF fullTextRect = new RectF(0f, 0f, stringWidth,stringHeight);
		float maxStringWidth;
		// The remainder keeps its sign, so 450 gives 90 and -90 stays -90; only an exact multiple
		// of 360 takes the unrotated path.
		int normalizedAngle = angle%360;
		if (normalizedAngle == 0)
		{
			maxStringWidth = outRect.width();
		}
		else{
			// For rotated text, the usable length along the baseline is limited by both sides of
			// the box, and the text rectangle becomes the rotated bounding box used for gravity.
			maxStringWidth = getMaxTextWdith(outRect.width(), outRect.height(), normalizedAngle, stringHeight);
			fullTextRect = getStringRect(stringWidth, stringHeight, normalizedAngle);
		}
		
		// With NONE the text keeps its full length and may run past the box.
		if(stringWidth > maxStringWidth)
		{
			TextPaint textPaint = new TextPaint();
			textPaint.set(thePaint);		
			if(truncateType == TruncateType.ELLIPSIZE) {
				// Cuts the text at its end with an ellipsis so it fits maxStringWidth, then
				// measures it again so placement uses the shortened width.
				text=TextUtils.ellipsize(text, textPaint, maxStringWidth, TextUtils.TruncateAt.END).toString();
				TextUtils.ellipsize(text, textPaint, maxStringWidth, TextUtils.TruncateAt.MARQUEE,false,null);
			
				stringWidth = thePaint.measureText(text);
				fullTextRect = getStringRect(stringWidth, stringHeight, normalizedAngle);
			}
			else if(truncateType == TruncateType.CLIPRECT)
			{
				float threeDotsWidth = thePaint.measureText("...");;
				// Widens the limit by the width of "..." and then drops the ellipsis character,
				// so the text is cut off near the edge instead of ending in an ellipsis.
				text=TextUtils.ellipsize(text, textPaint, maxStringWidth + threeDotsWidth, TextUtils.TruncateAt.END).toString();
				
				if (text.endsWith("\u2026")) {
					text = text.substring(0, text.length() - 1);
				}
				
				stringWidth = thePaint.measureText(text) ;
				fullTextRect = getStringRect(stringWidth, stringHeight, normalizedAngle);
			}
			
		}
		
		Rect gravityInnerRect = new Rect();
		if (normalizedAngle == 0)
		{	
			Gravity.apply(gravity, (int)stringWidth, (int)stringHeight, outRect, gravityInnerRect);
		}
		else
		{
				// Gravity.apply places a box of the rotated bounding size inside outRect, so text
				// 120 wide and 20 high at 90 degrees takes a 20 by 120 slot.
				Gravity.apply(gravity, (int)fullTextRect.width(), (int)fullTextRect.height(), outRect, gravityInnerRect);
		}
		// save and restore keep the rotation from affecting later drawing on the same canvas.
		theCanvas.save();
		theCanvas.rotate(normalizedAngle, (gravityInnerRect.left + gravityInnerRect.right) /2, (gravityInnerRect.top + gravityInnerRect.bottom)/2);
		// The text is centred horizontally on the gravity box centre, its baseline is set
		// fm.bottom below that centre, and the rotation turns it about the same point.
		theCanvas.drawText(text, 
				             (gravityInnerRect.left + gravityInnerRect.right - stringWidth) / 2
				             ,(gravityInnerRect.top + gravityInnerRect.bottom)/2+fm.bottom
			                 ,thePaint);
		theCanvas.restore();
	}
	
	/**
	 * Finds the longest baseline that fits the box. It first takes the width left after the
	 * height's projection and divides it by cos; if the resulting vertical extent exceeds the box
	 * height, it solves against the height with sin instead. At 90 degrees in a 200 by 100 box
	 * with height 20, cos is nearly 0, so the first length is huge, and the second gives 100 - 0 =
	 * 100.
	 */
	private float getMaxTextWdith(int rectWidth, int rectHeight,double angle, float strLength){
		double angleRadians =  Math.PI*angle / 180;
		double minDistance = rectWidth - Math.abs(strLength*Math.sin(angleRadians));
		minDistance = Math.abs(minDistance/Math.cos(angleRadians));
		
		double verticalDis = Math.abs(strLength*Math.sin(angleRadians - Math.PI/2) 
				+ Math.abs(Math.sin(angleRadians) * minDistance));
		if(verticalDis > rectHeight)
		{	
			minDistance = rectHeight - Math.abs(strLength*Math.sin(angleRadians - Math.PI/2));		
			minDistance = Math.abs(minDistance/Math.sin(angleRadians));
		}
		
		return (float)minDistance;
	}
	
	private static RectF getStringRect(float stringLength, float strHeight, int degree) {
		double radians = (double) (degree) * Math.PI / 180;
		// The bounding box of a w by h rectangle rotated by an angle is |w cos| + |h sin| wide and
		// |w sin| + |h cos| high, since cos(r + pi/2) equals -sin r. At 90 degrees, w and h swap.
		float realWidth = (float) (Math.abs(stringLength * Math.cos(radians)) + Math.abs(strHeight * Math.cos(radians + Math.PI / 2)));
		float realHeigth = (float) (Math.abs(stringLength * Math.sin(radians)) + Math.abs(strHeight * Math.sin(radians + Math.PI / 2)));
		return new RectF(0 , 0 , realWidth  , realHeigth);
	}
	
	public SizeF measureString(String text){
		SizeF sz = new SizeF(0, 0);		
		
		if(text!=null && text.length()>0)
		{
			// The height is the text size converted to pixels, not the font metrics. Null or empty
			// text gives 0 by 0.
			sz = new SizeF(paint.measureText(text), getDimensionTextSize(textSize));
		}
		
		return sz;
	}
	
	public void setStrokeWidth(float width){
		// The width is given in dp; a result of 0 turns off outlines in the shape methods.
		paintStroke.setStrokeWidth(getDimensionSize(width));
	}
	
	public void setStrokePathEffect(PathEffect pathEffect){
		paintStroke.setPathEffect(pathEffect);
	}
	
	public void setStrokeColor(int color){
		paintStroke.setColor(color);
	}
	
	public void setFillColor(int fillColor){
		paint.setColor(fillColor);
	}
	
	public void setTypeface(Typeface typeface){
		paint.setTypeface(typeface);
	}
	
	public Typeface getTypeface(){
		return paint.getTypeface();
	}
	
	public void setTextSize(float textSize) {
		// Skips the conversion when the value is unchanged; the field keeps the dp value and the
		// paint gets pixels.
		if(this.textSize!=textSize){
			this.textSize = textSize;
			paint.setTextSize( getDimensionTextSize(textSize) );
		}
	}
	
	public static float getDimensionTextSize(float size){
		// Applies the user's font scale on top of the dp conversion: 10 dp at density 2 with font
		// scale 1.15 gives 23 px.
		return getDimensionSize(size)*Resources.getSystem().getConfiguration().fontScale;
	}
	
	public static float getDimensionSize(float size){
		// Converts dp to pixels with the system display metrics, for example 10 dp at density 2
		// gives 20 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, Resources.getSystem().getDisplayMetrics());
	}

	public void clipPath(Path path){
		if(canvas!=null){
			// Intersects the current clip with the path. Nothing happens
			// before a canvas is set.
			canvas.clipPath(path);
		}
	}

	public FontMetrics getFontMetrics(){
		return paint.getFontMetrics();
	}
	
	/**
	 * Chooses how the full drawString shortens text that is wider than the length available to it.
	 */
	public static enum TruncateType{
		NONE,
		ELLIPSIZE,
		CLIPRECT
	}
}
