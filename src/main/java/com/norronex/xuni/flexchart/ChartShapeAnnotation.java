package com.norronex.xuni.flexchart;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Base for annotations drawn as a filled shape with a border and an optional text.
 */
public abstract class ChartShapeAnnotation extends ChartAnnotation
{
	/**
	 * 0 (fully transparent) draws no border.
	 */
	protected int borderColor = Color.BLACK;
	protected int color = Color.TRANSPARENT;
	/**
	 * In pixels; 0 draws no border.
	 */
	protected float borderWidth = 1;
	protected int textColor = Color.BLACK;
	protected float fontSize = 12;
	protected Typeface fontFamily = Typeface.DEFAULT;
	protected String text;

	/**
	 * Sets the fill color of the shape.
	 */
	public void setColor(int value)
	{
		this.color = value;
	}
}
