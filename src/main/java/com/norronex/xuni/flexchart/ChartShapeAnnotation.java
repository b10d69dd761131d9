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

	public void setBorderColor(int value)
	{
		this.borderColor = value;
	}

	/**
	 * Sets the fill color of the shape.
	 */
	public void setColor(int value)
	{
		this.color = value;
	}

	public void setBorderWidth(float value)
	{
		this.borderWidth = value;
	}

	public void setTextColor(int value)
	{
		this.textColor = value;
	}

	public void setFontSize(float value)
	{
		this.fontSize = value;
	}

	public void setFontFamily(Typeface value)
	{
		this.fontFamily = value;
	}

	/**
	 * Sets the text drawn at the centre of the shape.
	 */
	public void setText(String value)
	{
		this.text = value;
	}
}
