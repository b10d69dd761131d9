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

	public int getBorderColor()
	{
		return this.borderColor;
	}
	public void setBorderColor(int value)
	{
		this.borderColor = value;
	}

	/**
	 * Gets or sets the fill color of the shape.
	 */
	public int getColor()
	{
		return this.color;
	}
	public void setColor(int value)
	{
		this.color = value;
	}

	public float getBorderWidth()
	{
		return this.borderWidth;
	}
	public void setBorderWidth(float value)
	{
		this.borderWidth = value;
	}

	public int getTextColor()
	{
		return this.textColor;
	}
	public void setTextColor(int value)
	{
		this.textColor = value;
	}

	public float getFontSize()
	{
		return this.fontSize;
	}
	public void setFontSize(float value)
	{
		this.fontSize = value;
	}

	public Typeface getFontFamily()
	{
		return this.fontFamily;
	}
	public void setFontFamily(Typeface value)
	{
		this.fontFamily = value;
	}

	/**
	 * Gets or sets the text drawn at the centre of the shape.
	 */
	public String getText()
	{
		return this.text;
	}
	public void setText(String value)
	{
		this.text = value;
	}
}
