package com.norronex.xuni.flexchart;

import android.graphics.RectF;

import com.norronex.xuni.core.SizeF;

/**
 * Draws one axis for its side of the plot and computes the rectangle the axis takes. The
 * implementations are picked by {@link AxisLineFactory} from the axis position.
 */
interface AxisLineInterface
{
	/**
	 * Draws the grid line at pixel xy across the plot rectangle.
	 */
	void drawGridLine(int xy, RectF plotrect);

	/**
	 * Draws the tick mark at pixel xy, from outer to inner offset from the axis line.
	 */
	void drawLabelLine(int xy, RectF axrect, double outer, double inner);

	/**
	 * Draws the label text of the tick at pixel xy; value is the data value of the tick.
	 */
	void drawLabelText(int xy, String sval, RectF axrect, double outer, float angle, double value);

	/**
	 * Draws the axis title along the outer edge of the axis rectangle.
	 */
	void drawAxisTitle(RectF axrect, SizeF szTitle, String title);

	/**
	 * Draws the axis line on the plot side of the axis rectangle.
	 */
	void drawAxisBorderLine(RectF axrect);

	/**
	 * The rectangle the axis takes next to the plot rectangle, or at originInPixel when hasOrigin
	 * is set.
	 */
	RectF getAxisRect(SizeF axisDesiredSize, int left, int top, double w, double h, int b0, int t0, int l0, int r0, boolean hasOrigin, Double originInPixel);
}
