/*
 * Base class for annotations placed on a FlexChart. It stores a point, offset, size, alignment and
 * attachment mode, and turns them into pixel rectangles that subclasses use in getPlotElement. The
 * attachment decides how the point maps to the screen: Absolute scales dp to px and adds the inner
 * plot origin, Relative treats the point as fractions of the inner plot, and DataIndex reads a
 * series and point index. Any other mode converts the point through the axes. getPlottedRect
 * combines the resolved point, the dp offset and the dp size according to the position.
 */
package com.norronex.xuni.flexchart;

import android.graphics.PointF;
import android.graphics.RectF;

public abstract class ChartAnnotation
{
	public FlexChart flexChart;

	protected ChartAnnotationAttachment attachment = ChartAnnotationAttachment.Absolute;
	/**
	 * Re-runs setPoint with the stored dp value so that point is recomputed for the new mode. As a
	 * result, calling setAttachment before or after setPoint gives the same final point.
	 */
	public void setAttachment(ChartAnnotationAttachment attachment) {
		this.attachment = attachment;
		setPoint(this.pointInDP);
	}
	public ChartAnnotationAttachment getAttachment()
	{
		return attachment;
	}

	protected boolean isVisible = true;
	public void setVisible(boolean isVisible)
	{
		this.isVisible = isVisible;
	}
	public boolean isVisible() { return this.isVisible; }

	protected PointF offset = new PointF();
	public void setOffset(PointF offset)
	{
		this.offset = offset;
	}
	public PointF getOffset()
	{
		return this.offset;
	}

	protected PointF point = new PointF();
	/**
	 * Keeps the caller's value, which getPoint returns. The point field holds the px form only
	 * under Absolute.
	 */
	private PointF pointInDP = new PointF();


	public void setPoint(PointF point)
	{
		this.pointInDP = point;
		// For example, with DENSITY 2, the value (10, 20) becomes (20, 40) under Absolute. Other
		// modes keep the same object, because fractions, indices and data values are not pixels.
		if (attachment == ChartAnnotationAttachment.Absolute)
			this.point = new PointF(pointInDP.x * FlexChart.DENSITY, pointInDP.y * FlexChart.DENSITY);
		else
			this.point = point;
	}
	public PointF getPoint()
	{
		return this.pointInDP;
	}

	protected int pointIndex = 0;
	public int getPointIndex()
	{
		return this.pointIndex;
	}
	public void setPointIndex(int value)
	{
		this.pointIndex = value;
	}

	protected int seriesIndex = 0;
	public int getSeriesIndex()
	{
		return this.seriesIndex;
	}
	public void setSeriesIndex(int value)
	{
		this.seriesIndex = value;
	}

	protected String tooltipText;
	public String getTooltipText()
	{
		return this.tooltipText;
	}
	public void setTooltipText(String value)
	{
		this.tooltipText = value;
	}

	protected ChartAnnotationPosition position = ChartAnnotationPosition.Center;

	public ChartAnnotationPosition getPosition() {
		return this.position;
	}
	public void setPosition(ChartAnnotationPosition position)
	{
		this.position = position;
	}

	protected float width;
	public float getWidth()
	{
		return this.width;
	}
	public void setWidth(float value)
	{
		width = value;
	}

	protected float height;
	public float getHeight()
	{
		return this.height;
	}
	public void setHeight(float value)
	{
		height = value;
	}

	/**
	 * Relative example: an inner plot with left 50, top 20, width 200 and height 100, and a value
	 * of (0.5, 0.25), gives (150, 45). DataIndex ignores ptValue and returns the data point's
	 * stored x and y. It returns null when getDataPoint finds no point.
	 */
	protected PointF getAbsolutePoint(PointF ptValue, FlexChart flexChart)
	{
		PointF result = null;

		if (ChartAnnotationAttachment.Absolute == attachment)
		{
			RectF rcPlot = flexChart.getInnerPlotRect();
			result = new PointF(
					rcPlot.left + ptValue.x,
					rcPlot.top + ptValue.y
			);
		}
		else if (ChartAnnotationAttachment.Relative == attachment)
		{
			RectF rcPlot = flexChart.getInnerPlotRect();

			result = new PointF(
					rcPlot.left + rcPlot.width() * ptValue.x,
					rcPlot.top + rcPlot.height() * ptValue.y
			);
		}
		else if (ChartAnnotationAttachment.DataIndex == attachment)
		{
			ChartDataPoint dp = flexChart.getDataPoint(seriesIndex, pointIndex);
			if (dp == null) return null;
			else
				result = new PointF(dp.x.floatValue(), dp.y.floatValue());
		}
		else
		{
			result = new PointF(
					flexChart.getAxisX().convert(ptValue.x).floatValue(),
					flexChart.getAxisY().convert(ptValue.y).floatValue()
			);
		}

		return result;
	}

	/**
	 * A null base point yields null. Under DataIndex, ptValue is a px offset from the base point.
	 * Every other mode resolves ptValue on its own through getAbsolutePoint.
	 */
	protected PointF getAbsoluteEndPoint(PointF absoluteBasePoint, PointF ptValue, FlexChart flexChart)
	{
		if (absoluteBasePoint == null) return null;

		if (ChartAnnotationAttachment.DataIndex == attachment)
		{
			return new PointF(
					absoluteBasePoint.x + ptValue.x,
					absoluteBasePoint.y + ptValue.y
			);
		}

		return getAbsolutePoint(ptValue, flexChart);
	}

	/**
	 * Resolves the stored point field and adds the offset converted from dp to px. For example,
	 * with DENSITY 2, an offset of (5, -3) adds (10, -6). A null resolution stays null.
	 */
	protected PointF getAbsolutePointWithOffsets(PointF ptValue, FlexChart flexChart)
	{
		PointF absolutePoint = getAbsolutePoint(point, flexChart);
		return (absolutePoint != null) ? new PointF(
				absolutePoint.x + offset.x * FlexChart.DENSITY,
				absolutePoint.y + offset.y * FlexChart.DENSITY
		) : null;
	}

	/**
	 * Width and height are stored in dp and converted to px here before the rectangle is sized.
	 */
	protected RectF getPlottedRect(FlexChart flexChart)
	{
		float annotationWidth_PX = width * FlexChart.DENSITY;
		float annotationHeight_PX = height * FlexChart.DENSITY;
		return getPlottedRect(flexChart, annotationWidth_PX, annotationHeight_PX);
	}

	protected RectF getPlottedRect(FlexChart flexChart, float annotationWidth_PX, float annotationHeight_PX)
	{
		RectF rc;

		PointF ptBase = getAbsolutePointWithOffsets(point, flexChart);

		// If the point cannot be resolved, for example a missing data point, the result is an
		// all-zero RectF.
		if (ptBase == null)
		{
			rc = new RectF();
		}
		else
		{
			// Top example: a base of (100, 80) with a width of 40 and a height of 20 gives the
			// rect (80, 60, 120, 80).
			switch (this.position)
			{
				case Left: //Align the center of the right side, with the attachment point
					rc = new RectF(
							ptBase.x - annotationWidth_PX,
							ptBase.y - annotationHeight_PX / 2,
							ptBase.x,
							ptBase.y + annotationHeight_PX / 2
					);
					break;

				case Right: //Align the center of the left side, with the attachment point
					rc = new RectF(
							ptBase.x,
							ptBase.y - annotationHeight_PX / 2,
							ptBase.x + annotationWidth_PX,
							ptBase.y + annotationHeight_PX / 2
					);
					break;

				case Top: //Align the center of the bottom side, with the attachment point
					rc = new RectF(
							ptBase.x - annotationWidth_PX / 2,
							ptBase.y - annotationHeight_PX,
							ptBase.x + annotationWidth_PX / 2,
							ptBase.y
					);
					break;

				case Bottom: //Align the center of the top side, with the attachment point
					rc = new RectF(
							ptBase.x - annotationWidth_PX / 2,
							ptBase.y,
							ptBase.x + annotationWidth_PX / 2,
							ptBase.y + annotationHeight_PX
					);
					break;

				case Center: //Put the center on the attachment point
				default:
					rc = new RectF(
							ptBase.x - annotationWidth_PX / 2,
							ptBase.y - annotationHeight_PX / 2,
							ptBase.x + annotationWidth_PX / 2,
							ptBase.y + annotationHeight_PX / 2
					);
					break;
			}

		}

		return rc;
	}

	protected abstract ChartAnnotationPlottedElement getPlotElement(FlexChart flexChart);

}
