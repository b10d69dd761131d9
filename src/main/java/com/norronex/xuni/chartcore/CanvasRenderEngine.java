/*
 * Wraps an Android Canvas and a single shared Paint so chart code can draw shapes, text, arcs and
 * data series, and measure text. Callers set the public canvas field before drawing. Every draw
 * call sets the paint style itself, while colour, text size and stroke width stay on the paint
 * until changed. The series path builders share index and previous-point fields with
 * handleNullPoint, which skips null data points. These fields are reset after each build, so only
 * one build may run at a time.
 */
package com.norronex.xuni.chartcore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.norronex.xuni.core.SizeF;

public class CanvasRenderEngine {

    /**
     * Raw unconverted values, compared in the setters so the paint is only updated when a value
     * changes.
     */
    private float textSize = 0.0f;
    private float strokeWidth = 0.0f;
    private boolean isInEditMode = false;
    public Canvas canvas;
    /**
     * Reused by rotate, which resets it each time so the angle never adds to an earlier one.
     */
    private Matrix matrix = new Matrix();
    public float currentRotateDegrees = 0.0f;
    public RectF resetRect = null;
    /**
     * Scratch points shared by the path builders and handleNullPoint; each builder sets them back
     * to null at the end so the next series does not join onto the last point of this one.
     */
    private Float xPrev = null;
    private Float xNext = null;
    private Float yPrev = null;
    private Float yNext = null;
    /**
     * The loop index is a field because handleNullPoint advances it past null points for the
     * calling loop.
     */
    private int size = 0;
    private int i = 0;
    private Context context;
    /**
     * Reused by drawSpline through rewind rather than allocated on each call.
     */
    Path path = new Path();

    public float widthMultiplier;
    public float heightMultiplier;
	
	/**
	 * Used by scale() and multiplied into getPolygonPath; panX and panY are subtracted only by the
	 * polygon code.
	 */
	public float scaleX = 1;
	public float scaleY = 1;
    public float panX = 0;
    public float panY = 0;
    private Canvas clipCanvas = null;
    private int clipRestoreCount = 0;

	public Paint paint = new Paint();

	
	
	
	
	/**
	 * The paint is anti-aliased from the start, and resetRect covers the full width by height
	 * area.
	 */
	public CanvasRenderEngine(int width, int height, boolean isInEditMode, Context context) {
        this.isInEditMode = isInEditMode;
		resetRect = new RectF(0, 0, width, height);
        paint.setAntiAlias(true);
        this.context = context;
	}
	
	/**
	 * Restores the canvas saved by clipRect, which takes off any clip set through this engine.
	 * Only INTERSECT and DIFFERENCE clips are allowed from API 28 on, so a clip is widened again
	 * by restoring, not by a REPLACE clip with resetRect.
	 */
	public void resetClipRect(){
		if(canvas != null && canvas == clipCanvas)
			canvas.restoreToCount(clipRestoreCount);
		clipCanvas = null;
	}
	
	/**
	 * Any earlier clip is taken off first, so this rect alone limits the drawing.
	 */
	public void clipRect(RectF rect){
		if(canvas != null ){
			resetClipRect();
			clipCanvas = canvas;
			clipRestoreCount = canvas.save();
			canvas.clipRect(rect);
		}
	}
	
	/**
	 * The four values go to RectF as left, top, right and bottom.
	 */
	public void clipRect(float x, float y, float width, float height){
		clipRect(new RectF(x, y, width, height));
	}
	
	/**
	 * Saves before scaling, so each call must be paired with restore() to undo it.
	 */
	public void scale(float x, float y){
		if(canvas != null ){
			canvas.save();
			canvas.scale(x, y);
		}
	}

	public void scale(){
		scale(scaleX, scaleY);
	}
	
	
	public void setPathEffect(PathEffect pe){
		paint.setPathEffect(pe);
	}
	
	public void save(){
		canvas.save();
	}
	
	public void restore(){
		canvas.restore();
	}
	
	/**
	 * setMatrix replaces the canvas's whole matrix with a rotation about (x, y), so any earlier
	 * translation or scale on the canvas is dropped.
	 */
	public void rotate(float angle, float x, float y){
		currentRotateDegrees = angle;
		matrix.reset();
		matrix.postRotate(angle, x, y);
		canvas.setMatrix(matrix);
	}
	
	/**
	 * Unlike rotate, this adds to the canvas's current transform and does not update
	 * currentRotateDegrees.
	 */
	public void rotateCanvas(float angle, float x, float y){
		canvas.rotate(angle, x, y);
	}
	
	/**
	 * Clears every pixel to transparent with CLEAR mode and resets the stored rotation and matrix
	 * object; the canvas's own matrix is left as it is.
	 */
	public void clear(){
		if(canvas != null ){
			currentRotateDegrees = 0.0f;
			matrix.reset();
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		}
	}
	
	public void drawPath(Path path){
		if(canvas != null && path != null){
			paint.setStyle(Style.FILL);
			canvas.drawPath(path, paint);
		}
	}

	public void drawPathEmpty(Path path){
		if(canvas != null && path != null){
			paint.setStyle(Style.STROKE);
			canvas.drawPath(path, paint);
		}
	}
	
	public void drawCircle(float cx, float cy, float radius, float scaleX, float scaleY){
		if(canvas != null){
			paint.setStyle(Style.FILL);
	        canvas.drawCircle(cx * scaleX, cy * scaleY, radius, paint);
		}
	}
	
	public void drawCircleEmpty(float cx, float cy, float radius, float scaleX, float scaleY){
		if(canvas != null){
			paint.setStyle(Style.STROKE);
	        canvas.drawCircle(cx * scaleX, cy * scaleY, radius, paint);
		}
	}
	
	public void drawCircle(float cx, float cy, float radius){
		this.drawCircle(cx, cy, radius, 1.0f, 1.0f);
	}
	
	public void drawCircleEmpty(float cx, float cy, float radius){
		this.drawCircleEmpty(cx, cy, radius, 1.0f, 1.0f);
	}
	
	public void drawRect(float x, float y, float width, float height){
		if(canvas != null){
			paint.setStyle(Style.FILL);
	        canvas.drawRect(x, y, x + width, y + height, paint);
		}
	}
	
	public void drawRectEmpty(float x, float y, float width, float height){
		if(canvas != null){
			paint.setStyle(Style.STROKE);
	        canvas.drawRect(x, y, x + width, y + height, paint);
		}
	}
	
	public void drawLine(float x1, float y1, float x2, float y2){
		if(canvas != null ){
			paint.setStyle(Style.STROKE);
	        canvas.drawLine(x1, y1, x2, y2, paint);
		}
	}
	
	public void drawLineAsPath(float x1, float y1, float x2, float y2){
		if(canvas != null ){
			paint.setStyle(Style.STROKE);
			Path path = new Path();
			path.moveTo(x1, y1);
			path.lineTo(x2, y2);
	        canvas.drawPath(path, paint);
		}
	}
	
	/**
	 * Midpoint scratch values shared by the spline methods.
	 */
	private float x2, y2;

	
	/**
	 * Draws one S-shaped curve through the midpoint. For (0,0) to (100,40) the midpoint is
	 * (50,20), and the control points are (25,0) and (75,40), so the curve leaves and arrives
	 * level.
	 */
	public void drawSpline(float x1, float y1, float x3, float y3)
	{
		if(canvas != null ){
			paint.setStyle(Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			
			path.rewind();
			
			path.moveTo(x1,y1);
	        x2 = (x3 + x1) / 2;
	        y2 = (y3 + y1) / 2;
	        path.quadTo((x2 + x1) / 2, y1, x2, y2);
	        path.quadTo((x2 + x3) / 2, y3, x3, y3);

	        canvas.drawPath(path, paint);
		}
	}
	
	/**
	 * Builds a curve through each pair of neighbouring non-null points, scaled by scaleX and
	 * scaleY. Arrays of unequal length or null arrays give an empty path.
	 */
	public Path getSplinePath(Float[] x, Float[] y, float scaleX, float scaleY, boolean isRadial){
		Path path = new Path();
		
		if(x != null && y != null && x.length == y.length){
			size = x.length;
	        for( i = 0; i < size; ++i ){
	    		boolean isNull = handleNullPoint(x, y, scaleX, scaleY, path, false);
	    		if(!isNull){

		            // Each segment starts with its own moveTo, so the path is a chain of separate
		            // subpaths that is meant for stroking, not filling.
		            if( xPrev != null ){
		            	xNext = x[i] * scaleX;
		            	yNext = y[i] * scaleY;
		            	path.moveTo(xPrev, yPrev);
		            	x2 = (xNext + xPrev) / 2;
		    	        y2 = (yNext + yPrev) / 2;
		    	        // Radial mode keeps the control x at the end points, so curves leave
		    	        // vertically. From (0,0) to (100,40) the controls are (0,10) and (100,30);
		    	        // the other branch gives (25,0) and (75,40).
		    	        if(isRadial){
		    	        	path.quadTo(xPrev, (yPrev + y2) / 2, x2, y2);
		    		        path.quadTo(xNext, (y2 + yNext) / 2, xNext, yNext);
		    	        }
		    	        else{
		    	        	path.quadTo((xPrev + x2) / 2, yPrev, x2, y2);
		    		        path.quadTo((x2 + xNext) / 2, yNext, xNext, yNext);
		    	        }
		            }
		            xPrev = x[i] * scaleX;
		            yPrev = y[i] * scaleY;
	    		}
	        }
		}
        
        xPrev = null;
        xNext = null;
        yPrev = null;
        yNext = null;
        
        return path;
	}
	
	public void drawSplines(Float[] x, Float[] y, float scaleX, float scaleY, boolean isRadial)
	{
		if(canvas != null ){
			paint.setStyle(Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			
	        canvas.drawPath(getSplinePath(x, y, scaleX, scaleY, isRadial), paint);
		}
	}
	
	public void drawString(String text, int x, int y){
		if(canvas != null ){
			paint.setStyle(Style.FILL);
			canvas.drawText(text, x, y, paint);
		}
	}
	
	/**
	 * Splits on newlines, trims each line and draws it one line height lower than the previous
	 * one, starting from baseline y.
	 */
	public void drawStringWithMutipleLines(String text, int x, int y){
		if(canvas != null ){
			paint.setStyle(Style.FILL);
			float lineHeight = com.norronex.xuni.core.render.CanvasRenderEngine.getDimensionTextSize(this.textSize);
			String[] lines = text.split("\n");
			for(String line : lines){
				line = line.trim();
				canvas.drawText(line, x, y, paint);
				// y is an int, so the compound assignment drops the fractional part of the line
				// height on each line.
				y += lineHeight;
			}
		}		
	}
	
	/**
	 * The rotation is about position, not about (x, y), and it is undone by restore after the text
	 * is drawn.
	 */
	public void drawStringRotated(String str, int x, int y, Point position, float degrees){
		if(canvas != null ){
			paint.setStyle(Style.FILL);
			canvas.save();
			canvas.rotate(degrees,position.x,position.y);
			canvas.drawText(str, x, y, paint);
			canvas.restore();
		}		
	}
	
	/**
	 * Straight-line version of getSplinePath; each segment is its own subpath.
	 */
	public Path getLinesPath(Float[] x, Float[] y, float scaleX, float scaleY){
		Path path = new Path();
        if(x != null && y != null && x.length == y.length){
			int size = x.length;
		    for( i = 0; i < size; ++i ){
		    	 boolean isNull = handleNullPoint(x, y, scaleX, scaleY, path, false);
		    	 if(!isNull){

			         if( xPrev != null ){
			        	 xNext = x[i] * scaleX;
			             yNext = y[i] * scaleY;
			             path.moveTo(xPrev, yPrev);
			             path.lineTo(xNext, yNext);
			         }
			         xPrev = x[i] * scaleX;
			         yPrev = y[i] * scaleY;
		    	 }
		    }
        }
	    
        xPrev = null;
        xNext = null;
        yPrev = null;
        yNext = null;
        
        return path;
	}
	
	/**
	 * Draws the segments straight to the canvas without building a path; it still resets the
	 * shared point fields even when canvas is null.
	 */
	public void drawLines(Float[] x, Float[] y, float scaleX, float scaleY){
		
		if(canvas != null ){
			paint.setStyle(Style.STROKE);
			if(x != null && y != null && x.length == y.length){
				int size = x.length;
				for( i = 0; i < size; ++i ){
					boolean isNull = handleNullPoint(x, y, scaleX, scaleY, path, false);
					if(!isNull){

						if( xPrev != null ){
							xNext = x[i] * scaleX;
							yNext = y[i] * scaleY;
							canvas.drawLine(xPrev, yPrev, xNext, yNext, paint);
						}
						xPrev = x[i] * scaleX;
						yPrev = y[i] * scaleY;
					}
		        }
			}
		}
        xPrev = null;
        xNext = null;
        yPrev = null;
        yNext = null;
	}
	
	/**
	 * Folds the engine's scale into the given one and subtracts pan, giving one closed-able
	 * contour filled EVEN_ODD. Coordinates are cut to whole pixels by intValue.
	 */
	public Path getPolygonPath(Float[] x, Float[] y, float scaleX, float scaleY){
        
        scaleX *= this.scaleX;
        scaleY *= this.scaleY;
        Path path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);
		
		if(x != null && y != null && x.length == y.length){
			size = x.length;
	        for( i = 0; i < size; ++i ){
	        	boolean isNull = handleNullPoint(x, y, scaleX, scaleY, path, true);
	        	if(!isNull){

	        		if( xPrev != null ){
	        			xNext = x[i] * scaleX - panX;
	        			yNext = y[i] * scaleY - panY;
	        			// Only the first segment needs a moveTo; later points use lineTo, so the
	        			// outline stays one contour for filling.
	        			if(i==1)
	        				path.moveTo(xPrev.intValue(), yPrev.intValue());
	        			path.lineTo(xNext.intValue(), yNext.intValue());
	        		}
	        		xPrev = x[i] * scaleX - panX;
	        		yPrev = y[i] * scaleY - panY;
	        	}
	        }
		}
        
        xPrev = null;
        xNext = null;
        yPrev = null;
        yNext = null;
        
        return path;
	}
	
	/**
	 * On a run of null points, moves i to the next non-null point, starts a new subpath there and
	 * stores it as the previous point. It returns true, so the caller skips the point it has
	 * already used as a start.
	 */
	private boolean handleNullPoint(Float[] x, Float[] y, float scaleX, float scaleY, Path path, boolean subtractPan) {

		boolean isNull = false;

		while( (x[i] == null || y[i] == null)) { // skip holes (null points) in the data
			i++;
			isNull = true;
			// With trailing nulls, i ends equal to the length, no moveTo is made and the caller's
			// loop ends.
			if(i>=x.length)
				break;
		}

		// Pan is subtracted here only when subtractPan is set, as getPolygonPath sets it. The start
		// point is stored in xPrev and yPrev, so the next point draws a segment from it.
		if(isNull && i < x.length){
			xPrev = (x[i] * scaleX) - (subtractPan ? panX : 0);
			yPrev = (y[i] * scaleY) - (subtractPan ? panY : 0);
			path.moveTo(xPrev.intValue(), yPrev.intValue());
		}
		
		return isNull;

	}


	public void drawPolygon(Float[] x, Float[] y, float scaleX, float scaleY){
		if(canvas != null ){
			paint.setStyle(Style.FILL);
	        canvas.drawPath(getPolygonPath(x, y, scaleX, scaleY), paint);
		}
	}
	
	public void drawPolygonEmpty(Float[] x, Float[] y, float scaleX, float scaleY){
		if(canvas != null ){
			paint.setStyle(Style.STROKE);
	        canvas.drawPath(getPolygonPath(x, y, scaleX, scaleY), paint);
		}
	}

	/**
	 * Curved version of getPolygonPath without pan or engine scale. Segments after the first
	 * continue the same contour, so the shape can be filled.
	 */
	public Path getSplinePolygonPath(Float[] x, Float[] y, float scaleX, float scaleY, boolean isRadial){
		Path path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);
		
		if(x != null && y != null && x.length == y.length){
			size = x.length;
	        for( i = 0; i < size; ++i ){
	        	boolean isNull = handleNullPoint(x, y, scaleX, scaleY, path, false);
	        	if(!isNull){

		            if( xPrev != null ){
		            	xNext = x[i] * scaleX;
		            	yNext = y[i] * scaleY;
		            	x2 = (xNext + xPrev) / 2;
		    	        y2 = (yNext + yPrev) / 2;
		    	        if(i==1)
	    				path.moveTo(xPrev.intValue(), yPrev.intValue());
		    	        if(isRadial){
		    	        	path.quadTo(xPrev, (yPrev + y2) / 2, x2, y2);
		    		        path.quadTo(xNext, (y2 + yNext) / 2, xNext, yNext);
		    	        }
		    	        else{
		    	        	path.quadTo((xPrev + x2) / 2, yPrev, x2, y2);
		    		        path.quadTo((x2 + xNext) / 2, yNext, xNext, yNext);
		    	        }
		            }
		            xPrev = x[i] * scaleX;
		            yPrev = y[i] * scaleY;
	            }
	        }
		}
        
        xPrev = null;
        xNext = null;
        yPrev = null;
        yNext = null;

        return path;
	}
	
	public void drawSplinePolygon(Float[] x, Float[] y, float scaleX, float scaleY, boolean isRadial){
		if(canvas != null ){
			paint.setStyle(Style.FILL);
	        canvas.drawPath(getSplinePolygonPath(x, y, scaleX, scaleY, isRadial), paint);
		}
	}
	
	public void setFill(int colorValue) {
		paint.setColor(colorValue);
	}
	
	/**
	 * Width is the paint's advance width; height is the converted text size, not the glyph bounds.
	 * A null string gives 0 by 0.
	 */
	public SizeF measureString(String str){
		SizeF size = new SizeF(0,0);
		if(str != null){
			float x = 0;
			if(str != null)
				x = paint.measureText(str);
			size = new SizeF(x, com.norronex.xuni.core.render.CanvasRenderEngine.getDimensionTextSize(this.textSize) );
		}
		return size;
	}

	public SizeF measureStringWithMultiplLines(String str){
		SizeF size = new SizeF(0,0);
		if(str != null){
			String[] lines = str.split("\n");
			for(String line : lines){
				line = line.trim();
				SizeF lineSize = measureString(line);
				size.width = lineSize.width > size.width ? lineSize.width : size.width;
				size.height += lineSize.height;
			}
		}
		
		return size;
	}
	
	/**
	 * Rotates the text box and returns its bounding box. At 90 degrees a 100 by 20 box gives 20 by
	 * 100. Multiples of 180 skip the transform.
	 */
	public SizeF measureString(String str, float rotateAngle) {
		if(rotateAngle % 180 == 0)
		{
			return measureString(str);
		}
		
		SizeF size = new SizeF(0,0);
		if(str != null){
			size = new SizeF( paint.measureText(str), com.norronex.xuni.core.render.CanvasRenderEngine.getDimensionTextSize(this.textSize) );
		}
		
		Path p = new Path();
		p.addRect(0, 0, size.width, size.height, Path.Direction.CW);
		
		Matrix matrix=new Matrix();
		matrix.postRotate(rotateAngle);
		p.transform(matrix);
		RectF r = new RectF();
		p.computeBounds(r, true);
		
		return new SizeF(r.width(), r.height());
	}
	
	public void drawStringVerticalCenterToPoint(String pToDraw, float pX,
			float pMiddleY) {
		Rect _Bounds = new Rect();
		paint.getTextBounds(pToDraw, 0, pToDraw.length(), _Bounds);
		// Bounds are relative to the baseline, top negative. With top -20 and bottom 4 the
		// baseline goes 8 below the middle. The sum is divided as an int, so odd sums lose half a
		// pixel.
		float _y = pMiddleY - (_Bounds.bottom + _Bounds.top) / 2;
		canvas.drawText(pToDraw, pX, _y, paint);
	}

	/**
	 * Uses the tight ink bounds of the glyphs, so it is usually smaller than measureString; empty
	 * text gives 0 by 0.
	 */
	public SizeF measureStringBounds(String str) {
		SizeF size = new SizeF(0,0);
		if (str != null && str.length() > 0) {
			Rect r = new Rect();
			paint.getTextBounds(str, 0, str.length(), r);
			size = new SizeF(r.right - r.left, r.bottom - r.top);
		}

		return size;
	}
	
	public void setTypeface(Typeface tf) {
		if ( !isInEditMode )
			paint.setTypeface(tf);
	}
	
	/**
	 * The paint gets the converted size; measureString and the multi-line methods convert the
	 * stored raw value in the same way.
	 */
	public void setTextSize(float size){
		if(textSize != size){
			textSize = size;
			paint.setTextSize(com.norronex.xuni.core.render.CanvasRenderEngine.getDimensionTextSize(size));
		}
	}
	
	public void setStrokeWidth(float size){
		if(strokeWidth != size){
			strokeWidth = size;
			paint.setStrokeWidth(getDimensionSize(size));
		}
	}
	
	/**
	 * Converts density-independent pixels to pixels using the context's display metrics.
	 */
	public float getDimensionSize(float size){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics());
	}

	public void drawArc(RectF rect, float startAngle, float sweepAngle, Matrix matrix) {
		paint.setStyle(Style.FILL);
		drawRealArc(rect, startAngle, sweepAngle, matrix);
	}

	public void drawArcEmpty(RectF rect, float startAngle, float sweepAngle,
			Matrix matrix) {
		paint.setStyle(Style.STROKE);
		drawRealArc(rect, startAngle, sweepAngle, matrix);
	}
	
	/**
	 * A given matrix replaces the canvas matrix only for this arc, because save and restore
	 * bracket it.
	 */
	private void drawRealArc(RectF rect, float startAngle, float sweepAngle, Matrix matrix){
		if(canvas != null ){
			if( matrix != null){
				canvas.save();
				canvas.setMatrix(matrix);
			}

			// useCenter is true, so the arc is closed to the centre as a pie wedge.
			canvas.drawArc(rect, startAngle, sweepAngle, true, paint);

			if( matrix != null )
				canvas.restore();
		}
	}

	public void drawBitmap(Bitmap b, Rect src, RectF dst) {
		canvas.drawBitmap(b, src, dst, paint);
	}

	public void setPaintStyle(Style style) {
		paint.setStyle(style);

	}
	
	/**
	 * Distance from the baseline to the lowest point glyphs of the current paint font can reach.
	 */
	public float getTextBottom() {
		FontMetrics fm = paint.getFontMetrics();
		return fm.bottom;
	}
}
