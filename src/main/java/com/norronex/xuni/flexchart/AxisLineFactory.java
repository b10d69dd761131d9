/*
 * Picks the axis-line renderer from the axis's innerPosition: LEFT and RIGHT give the vertical
 * renderers, TOP and BOTTOM the horizontal ones, all built with the same styling. Any other
 * position, such as AUTO, matches no case and returns null, which the caller has to handle.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Typeface;

import com.norronex.xuni.chartcore.CanvasRenderEngine;

class AxisLineFactory
{

	public static AxisLineInterface getIAxisLine(ChartAxis caller, CanvasRenderEngine r, int labelColor, float labelSize, Typeface labelTypeface, int titleColor, float titleSize, Typeface titleTypeface)
	{
		AxisLineInterface ret = null;
		// Switching on a null innerPosition throws NullPointerException before any case is tested.
		switch (caller.innerPosition)
		{
			case LEFT:
				ret = new AxisLineYLeft(caller,r, labelColor, labelSize, labelTypeface, titleColor, titleSize, titleTypeface);
				break;
			case RIGHT:
				ret = new AxisLineYRight(caller,r, labelColor, labelSize, labelTypeface, titleColor, titleSize, titleTypeface);
				break;
			case TOP:
				ret = new AxisLineXTop(caller,r, labelColor, labelSize, labelTypeface, titleColor, titleSize, titleTypeface);
				break;
			case BOTTOM:
				ret = new AxisLineXBottom(caller,r, labelColor, labelSize, labelTypeface, titleColor, titleSize, titleTypeface);
				break;
		}
		return ret;
	}
}
