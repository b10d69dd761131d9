/*
 * Models one chart axis. It maps data values to pixel positions and back, generates and thins tick
 * labels, and paints grid lines, alternating bands, ticks, labels, title and the axis line through
 * the chart's render engine. render relies on actualMin/actualMax from updateActualLimits, on
 * annoSize and labelCharSize from getHeight, and on axrect/plotrect from layout. It fills
 * majorGridLabelsToDraw and minorGridLabelsToDraw, and draw then paints those lists. Zoom and pan
 * keep scale and scrollPosition, which applyScaleAndScrollPosition turns into min/max, and range
 * changes are raised through the rangeChange event.
 */
package com.norronex.xuni.flexchart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.chartcore.ChartPositionType;
import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.core.SizeF;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * This class represents an axis on the chart. The combination of two axes and their
 * respective scales form a Cartesian coordinate system.
 */
public class ChartAxis
{
	/**
	 * Spacing of minor ticks in data units; when null, render uses half of the major unit instead.
	 */
	private
	Double minorUnit;

	public Double getMinorUnit ()
	{
		return minorUnit;
	}

	/**
	 * Sets the minor unit; only null or positive values are accepted.
	 */
	public
	void setMinorUnit (Double value)
	{
		// Zero and negative values leave the current unit unchanged without any error; null
		// restores the automatic default.
		if (value == null || (null!=value && value > 0))
		{
			this.minorUnit = value;
		}
	}

	/**
	 * Undoes zoom and pan: clears the fixed displayed range, restores full scale with a centred
	 * scroll position, and puts min/max back to outerMin/outerMax, the values last stored by
	 * setMin/setMax, which may be null so the data limits apply again.
	 */
	void resetScalePan ()
	{
		this.displayedRange = null;
		this.scale = 1f;
		this.scrollPosition = 0.5f;
		this.min = this.outerMin;
		this.max = this.outerMax;
	}

	/**
	 * With rotation the drawn side turns a quarter: LEFT is drawn at BOTTOM, BOTTOM at LEFT, RIGHT
	 * at TOP, TOP at RIGHT; any other position leaves innerPosition as it was. isVertical is
	 * recomputed from the result because convert, layout, label spacing and draw all branch on it.
	 */
	void setInnerPosition (boolean isRotated)
	{
		if (isRotated)
		{
			switch (this.position)
			{
				case LEFT:
					this.innerPosition = ChartPositionType.BOTTOM;
					break;
				case BOTTOM:
					this.innerPosition = ChartPositionType.LEFT;
					break;
				case RIGHT:
					this.innerPosition = ChartPositionType.TOP;
					break;
				case TOP:
					this.innerPosition = ChartPositionType.RIGHT;
					break;
				default:
					break;
			}
		}
		else
		{
			this.innerPosition = this.position;
		}
		// Update the isVertical property
		setIsVertical();
	}

	private
	void setIsVertical ()
	{
		// Only LEFT and RIGHT count as vertical; TOP, BOTTOM and NONE are treated as horizontal.
		this.isVertical = this.innerPosition == ChartPositionType.LEFT
				|| this.innerPosition == ChartPositionType.RIGHT;
	}

	/**
	 * Builds tick values and label strings for the current limits, converts them to pixels and
	 * fills the major and minor lists that draw paints. Early exits for a missing or negative
	 * desired size, a NONE position or unset limits leave the lists from the previous pass in
	 * place. Only the no-visible-series case clears them.
	 */
	public
	void render ()
	{
		SizeF axisDesiredSize = getDesiredSize();
		if (axisDesiredSize == null
				|| axisDesiredSize.getWidth() < 0
				|| axisDesiredSize.getHeight() < 0)
		{
			return;
		}

		// if all series in a axis group is invisible, skip drawing corresponding axis
		ObservableList<ChartSeries> seriesList = chart.getSeries();
		// Also stays true for an empty series list, so an axis whose chart has no series draws
		// nothing.
		boolean isAllSeriesInVisiable = true;
		for(ChartSeries sereis : seriesList)
		{
			if(sereis.getSeriesVisibility().equals(ChartSeriesVisibilityType.VISIBLE)
					|| sereis.getSeriesVisibility().equals(ChartSeriesVisibilityType.PLOT))
			{
				isAllSeriesInVisiable = false;
				break;
			}
		}
		if(isAllSeriesInVisiable)
		{
			minorGridLabelsToDraw.clear();
			majorGridLabelsToDraw.clear();
			return;
		}
		
		if (ChartPositionType.NONE == innerPosition)
		{
			return;
		}

		// Get the appropriate axis-line for rendering the axis
		axisLine = AxisLineFactory.getIAxisLine(
				this, chart.renderEngine,
				this.labelFontColor, this.labelFontSize, this.labelFontTypeface,
				this.titleFontColor, this.titleFontSize, this.titleFontTypeface);

		// actualMin/actualMax stay null until updateActualLimits runs; axisLine has already been
		// rebuilt by this point.
		if (null == actualMax || null == actualMin)
		{
			return;
		}

		double range = actualMax - actualMin;

		// Determine the major unit
		double newMajorUnit = calcMajorUnit();

		// Calculate the major delta
		double delta = newMajorUnit;
		// A zero unit would make every label step the same value, so delta falls back to a tenth
		// of niceTickNumber(range); for example, range 37 rounds up to 50, giving delta 5.
		if (newMajorUnit == 0)
		{
			delta = niceTickNumber(range) * 0.1;
		}

		// Number of labels
		double len = Math.floor(range / delta) + 1;

		List<Object> vals = new ArrayList<Object>();
		List<String> lbls = new ArrayList<String>();
		// start is the first multiple of delta not below actualMin. Example: actualMin 3.2 and
		// delta 2 give floor(1.6)*2 = 2, which is below 3.2, so start becomes 4. With len counted
		// from the range, the last value may pass actualMax; the range check in the loop below
		// drops it.
		double start = Math.floor(actualMin / delta) * delta;

		if (start < actualMin)
		{
			start += delta;
		}

		// Custom labels win over time, logarithmic and numeric generation: entry i sits at data
		// value i. A null majorUnit is treated as 1 here, which makes the default minor unit 0.5
		// below.
		if (null != labels && labels.size() > 0)
		{
			if (null == majorUnit)
			{
				newMajorUnit = 1;
			}

			// Custom string labels override the generated ones
			lbls = labels;
			for (int i = 0; i < lbls.size(); i++)
			{
				vals.add(Double.valueOf(i));
			}
		}
		else
		{
			if (isTimeAxis)
			{
				createTimeLabels(start, len, vals, lbls);
			}
			else
			{
				if (logBase != null)
				{
					createLogArithmicLabels(vals, lbls);

				}
				else
				{
					createLabels(start, len, delta, vals, lbls);
				}
			}
		}

		// Only entries present in both lists are used, so unequal generator output cannot index
		// past either list.
		len = Math.min(vals.size(), lbls.size());

		//
		// Overlap of major tick
		//
		double majorTickStartX = 0.5 * (getOverlap(majorTickOverlap) - 1) * chart.renderEngine.getDimensionSize(TICK_HEIGHT);
		// getOverlap yields -1, 0 or 1 for INSIDE, CROSS and OUTSIDE, so with h the engine's
		// dimension for TICK_HEIGHT the tick spans -h..0, -h/2..h/2 or 0..h from the axis line.
		// Example: OUTSIDE with h 8 gives start 0 and end 8.
		double majorTickEndX = 0.5 * (getOverlap(majorTickOverlap) + 1) * chart.renderEngine.getDimensionSize(TICK_HEIGHT);

		//
		// Overlap of minor tick
		//
		double minorTickStartX = 0.5 * (getOverlap(minorTickOverlap) - 1) * chart.renderEngine.getDimensionSize(MINOR_TICK_HEIGHT);
		// Same placement rule for minor ticks, using the shorter MINOR_TICK_HEIGHT.
		double minorTickEndX = 0.5 * (getOverlap(minorTickOverlap) + 1) * chart.renderEngine.getDimensionSize(MINOR_TICK_HEIGHT);

		// Draw ticks and labels at major intervals
		outsideMajorTickLength = majorTickEndX;

		// clears the labels set in previous rendering operation.
		minorGridLabelsToDraw.clear();
		majorGridLabelsToDraw.clear();

		// tempLabels collects the text of every in-range major label in order, and is replaced on
		// each render. It is filled before overlap thinning, so it can hold labels that thinning
		// later drops.
		tempLabels = new ArrayList<String>(lbls.size());

		// Starts at actualMax and falls to the smallest in-range major value; the minor pass walks
		// down from it so that ticks below the first major label are still reached.
		double minMajorLabelValue = actualMax;
		for (int i = 0; i < len; i++)
		{
			// Get the data value for label position
			double val = 0;
			Object theVal = vals.get(i);
			// Values that are not Numbers stay at 0 and are kept only when 0 lies inside the
			// limits.
			if (theVal instanceof Number)
			{
				val = ((Number) theVal).doubleValue();
			}

			// Draw the tick-mark and its label if necessary
			if (val >= actualMin && val <= actualMax)
			{
				minMajorLabelValue = Math.min(minMajorLabelValue, val);
				tempLabels.add(lbls.get(i));

				renderAxisGridAndLabels(isVertical,
						this.majorTickWidth, val, majorTickStartX, majorTickEndX,
						lbls.get(i), chart.renderEngine, true);
			}

			// With custom labels on horizontal axes with an explicit major unit, the index advances
			// by majorUnit entries. For example, a unit of 3 visits entries 0, 3, 6 and so on.
			if (!isVertical && null != majorUnit && null != labels && labels.size() > 0)
			{
				// The loop's own i++ adds one more, so the net step is the major unit. A unit
				// below 1 truncates to 0 in intValue and is raised to 1, so the index never stalls
				// or moves backwards.
				i = Math.max(1, majorUnit.intValue()) + i - 1;
			}
		}

		// Pixel positions of the major ticks, used below so that a minor tick landing on the same
		// integer pixel is not drawn twice.
		List<Integer> majorUnitsUsed = new ArrayList<Integer>();
		for (AxisGridLabel agLabel : this.majorGridLabelsToDraw)
		{
			majorUnitsUsed.add(agLabel.xy);
		}

		// Thinning runs only on horizontal axes in Auto mode without customized label handling.
		// majorUnitsUsed was collected before thinning, so positions of dropped major labels still
		// get no minor tick.
		if (overlappingLabels == ChartOverlappingLabels.Auto && !isVertical
				&& this.isUsingCustomizedLabels() == false)
		{
			recursiveRemoveOverlapLabels();
		}

		// Logarithmic axes get no minor ticks at all.
		if (logBase == null)
		{
			// Create minor grid and labels at minor intervals
			double newMinorUnit = (minorUnit != null) ? minorUnit : newMajorUnit / 2;

			if (newMinorUnit > 0)
			{
				// Steps down by whole minor units from the lowest major label to the lowest value
				// not below actualMin, then walks up to actualMax. Example: actualMin 0.3, lowest
				// major 1, minor unit 0.5: it reaches 0.5, then emits 0.5, skips 1 as a major
				// position, and continues with 1.5.
				double incrementValue = minMajorLabelValue;

				while ((incrementValue - newMinorUnit) >= actualMin)
				{
					incrementValue -= newMinorUnit;
				}

				while (incrementValue <= actualMax)
				{
					if (!majorUnitsUsed.contains(convert(incrementValue).intValue()))
					{
						renderAxisGridAndLabels(isVertical, minorTickWidth, incrementValue, minorTickStartX, minorTickEndX, "", chart.renderEngine, false);
					}

					incrementValue += newMinorUnit;
				}
			}
		}
	}

	/**
	 * Depending on the chart's implementation check, returns either the flag stored by
	 * setXamarinAxisLabelsCustomized or whether labelLoading has any handlers. A true result turns
	 * off automatic overlap thinning in render.
	 */
	public boolean isUsingCustomizedLabels ()
	{
		if (chart.isXamarinImplementation())
		{
			return this.xamarinAxisLabelsCustomized;
		}
		else
		{
			return ((this.labelLoading != null) && (this.labelLoading
					.hasHandlers()));
		}
	}
	/**
	 * Compares neighbouring major labels in list order. At the first overlapping pair it keeps
	 * only even-indexed labels and starts again, so each round roughly halves the set until no
	 * pair overlaps or a single label remains. A label with zero width never counts as
	 * overlapping.
	 */
	private void recursiveRemoveOverlapLabels ()
	{
		int size = majorGridLabelsToDraw.size();

		// Minimum gap between neighbouring labels, scaled by screen density.
		double labelDistance = LABEL_DISTANCE * FlexChart.DENSITY;

		AxisGridLabel prev = null;
		AxisGridLabel current;

		float currentWidth;
		float preWidth;

		boolean remove = false;
		int i;

		// Any angle that is not a multiple of 180 makes labels slanted or vertical; such a pair
		// counts as overlapping only if isLabelOverlap also finds the tick spacing too small.
		boolean hasAngle = labelAngle % 180 != 0;
		for (i = 0; i < size; i++)
		{
			if (prev == null)
			{
				prev = majorGridLabelsToDraw.get(i);
				continue;
			}

			current = majorGridLabelsToDraw.get(i);
			currentWidth = current.size.width;
			preWidth = prev.size.width;

			//If label width is zero then don't do calculation of overlapping.
			if (!reversed)
			{
				// Overlap when the current position lies within currentWidth plus the gap past the
				// previous one. Example: prev.xy 100, currentWidth 40, gap 4: a current.xy of 144
				// or less overlaps.
				if (currentWidth > 0 && preWidth > 0 && (current.xy - (prev.xy + currentWidth + labelDistance)) <= 0)
				{
					if (!hasAngle)
					{
						remove = true;
						break;
					}
					else
					{
						boolean isLabelOverlap = isLabelOverlap(Math.abs(current.xy - prev.xy));
						if (isLabelOverlap)
						{
							remove = true;
							break;
						}
					}
				}
			}
			else
			{
				// On reversed axes later values lie to the left, so the test is mirrored: overlap
				// when current.xy plus width and gap reaches prev.xy.
				if (currentWidth > 0 && preWidth > 0 && ((current.xy + currentWidth + labelDistance) - prev.xy) >= 0)
				{
					if (!hasAngle)
					{
						remove = true;
						break;
					}
					else
					{
						boolean isLabelOverlap = isLabelOverlap(Math.abs(current.xy - prev.xy));
						if (isLabelOverlap)
						{
							remove = true;
							break;
						}
					}
				}
			}

			prev = majorGridLabelsToDraw.get(i);
		}
		if (remove)
		{

			List<AxisGridLabel> newLabels = new ArrayList<AxisGridLabel>();
			for (i = 0; i < size; i++)
			{
				// Keeps indices 0, 2, 4 and so on, so the first label always survives; five labels
				// become three.
				if (i % 2 == 0)
				{
					newLabels.add(majorGridLabelsToDraw.get(i));
				}
			}

			// A new list is assigned, so a reference taken to the old list before this point still
			// sees the unthinned labels.
			majorGridLabelsToDraw = newLabels;
			recursiveRemoveOverlapLabels();
		}
	}

	/**
	 * Inverse of convert: maps a pixel coordinate in axrect back to a data value. Equal limits
	 * give 0, and a null axrect returns the input unchanged. On vertical axes max sits at the top
	 * unless reversed. Example: horizontal, left 0, width 200, limits 0..100, pixel 50 gives 0 +
	 * 50*100/200 = 25.
	 */
	public
	Double convertBack (double val)
	{
		if (actualMax == actualMin)
		{
			return 0d;
		}

		if (null == axrect)
		{
			return val;
		}

		//
		// Calculate the rect region
		//
		double x = axrect.left;
		double w = axrect.width();
		double y = axrect.top;
		double h = axrect.height();

		if (logBase == null)
		{
			Double range = actualMax - actualMin;
			//
			// Calculate the converted value
			//
			if (this.reversed)
			{
				return (ChartPositionType.LEFT == this.innerPosition
						|| ChartPositionType.RIGHT == this.innerPosition)
						? (actualMin + ((val - y) * range / h))
						: (actualMin + ((x + w - val) * range / w));
			}
			return (ChartPositionType.LEFT == this.innerPosition
					|| ChartPositionType.RIGHT == this.innerPosition)
					? (actualMax - ((val - y) * range / h))
					: (actualMin + ((val - x) * range / w));
		}
		else
		{
			// returnValue is the fraction 0..1 along the axis from actualMin. The result is
			// logBase raised to the interpolated exponent, which equals min*(max/min)^fraction.
			// Example: base 10, limits 1..1000, fraction 0.5 gives 10^1.5, about 31.6.
			double returnValue;
			if (this.reversed)
			{
				if (ChartPositionType.LEFT == this.innerPosition
						|| ChartPositionType.RIGHT == this.innerPosition)
				{
					returnValue = (val - y) / h;
				}
				else
				{
					returnValue = (1 - ((val - x) / w));
				}
			}
			else
			{
				if (ChartPositionType.LEFT == this.innerPosition
						|| ChartPositionType.RIGHT == this.innerPosition)
				{
					returnValue = (1 - ((val - y) / h));
				}
				else
				{
					returnValue = (val - x) / w;
				}
			}
			return Math.pow(logBase,  ((Math.log(actualMin)) + ((Math.log(actualMax) - Math.log(actualMin)) * returnValue)) / Math.log(logBase));
		}
	}

	/**
	 * Transforms a value into a coordinate on the current plot rect of the axis.
	 * 
	 * @param val The value to convert.
	 * @return Returns the converted coordinate.
	 */
	public
	Double convert (double val)
	{
		// Before the first layout there is no rect, and the raw value passes through unchanged.
		if (axrect == null)
		{
			return val;
		}

		if (actualMax == actualMin)
		{
			return 0d;
		}

		//
		// Calculate the rect region
		//
		double x = axrect.left;
		double w = axrect.width();
		double y = axrect.top;
		double h = axrect.height();

		if (logBase == null)
		{
			//
			// Calculate the converted value
			//
			if (this.reversed)
			{
				// Reversed axes flip direction: vertical values run downward from the top edge and
				// horizontal ones leftward from the right edge.
				return (ChartPositionType.LEFT == this.innerPosition
						|| ChartPositionType.RIGHT == this.innerPosition)
						? ((val - actualMin) / (actualMax - actualMin) * h + y)
						: (x + w - (val - actualMin) / (actualMax - actualMin) * w);
			}
			// The fraction (val-min)/(max-min) is laid along the width from the left, or up the
			// height from the bottom because screen y grows downward. Example: limits 0..100, top
			// 10, height 200, value 25 gives 10 + 200 - 50 = 160.
			return (ChartPositionType.LEFT == this.innerPosition
					|| ChartPositionType.RIGHT == this.innerPosition)
					? (y + h - (val - actualMin) / (actualMax - actualMin) * h)
					: ((val - actualMin) / (actualMax - actualMin) * w + x);
		}
		else
		{
			//If the value is 0, then it will avoid NaN results.
			if (val == 0)
			{
				val = actualMin;
			}

			// The fraction along the axis is log(val/min)/log(max/min), whatever the base.
			// Example: limits 1..1000 and value 10 give log 10 / log 1000, one third of the
			// length.
			double logRange = Math.log(actualMax / actualMin);

			if (this.reversed)
			{
				return (ChartPositionType.LEFT == this.innerPosition
						|| ChartPositionType.RIGHT == this.innerPosition)
						? (Math.log(val / actualMin) / logRange * h + y)
						: (x + w - (Math.log(val / actualMin) / logRange * w));
			}
			return (ChartPositionType.LEFT == this.innerPosition
					|| ChartPositionType.RIGHT == this.innerPosition)
					? (y + h - Math.log(val / actualMin) / logRange * h)
					: (Math.log(val / actualMin) / logRange * w + x);
		}
	}

	/**
	 * Generates date ticks between actualMin and actualMax, read as epoch milliseconds, with a
	 * yearly, monthly or daily step chosen from the span each label may cover. The span comes from
	 * TimeHelper.niceTimeSpan, or from majorUnit read as milliseconds when it is set.
	 */
	@SuppressWarnings("deprecation")
	private
	void createTimeLabels (
			double start,
			double len,
			List<Object> vals,
			List<String> lbls)
	{
		long min = actualMin.longValue();
		long max = actualMax.longValue();
		String fmt = this.format;

		Double anum = getAnnoNumber(isVertical);

		// td is the time each label may cover: the whole span divided by the label count that
		// fits, from getAnnoNumber.
		long td = (long) ((max - min) / anum);

		TimeSpan range = new TimeSpan(td);
		TimeSpan delta;
		if (majorUnit == null)
		{
			delta = TimeHelper.niceTimeSpan(range, fmt);
		}
		else
		{
			delta = TimeSpan.fromDays(majorUnit / DAY_IN_MILLISECONDS);
		}

		Calendar dtmin0 = TimeHelper.createCalendarFromMilliseconds(min);
		Calendar dtmax0 = TimeHelper.createCalendarFromMilliseconds(max);

		// min is rounded down to midnight of its day. max is rounded to the nearest midnight by
		// adding 12 hours first, so 18:00 on the 3rd becomes 00:00 on the 4th. The tick loops
		// below compare against the unrounded dtmax0.
		Calendar roundMin = TimeHelper.createCalendarFromMilliseconds(min);
		roundMin.set(Calendar.HOUR_OF_DAY, 0);
		roundMin.set(Calendar.MINUTE, 0);
		roundMin.set(Calendar.SECOND, 0);
		roundMin.set(Calendar.MILLISECOND, 0);
		min = roundMin.getTimeInMillis();

		Calendar roundMax = TimeHelper.createCalendarFromMilliseconds(max);
		roundMax.add(Calendar.HOUR_OF_DAY, 12);
		roundMax.set(Calendar.HOUR_OF_DAY, 0);
		roundMax.set(Calendar.MINUTE, 0);
		roundMax.set(Calendar.SECOND, 0);
		roundMax.set(Calendar.MILLISECOND, 0);
		max = roundMax.getTimeInMillis();

		Calendar dtmin = TimeHelper.createCalendarFromMilliseconds(min);

		// Year
		if (delta.totalDays() >= 365)
		{
			// Yearly ticks fall on the first of February of the minimum's year, or of the next
			// year when that date lies before the minimum, and then step by whole years.
			dtmin = new GregorianCalendar(dtmin0.get(Calendar.YEAR), Calendar.FEBRUARY, 1);
			if (dtmin.getTime().getTime() < dtmin0.getTime().getTime())
			{
				dtmin.set(Calendar.YEAR, dtmin.get(Calendar.YEAR) + 1);
			}

			// Optimize label count
			int years = (int) (delta.totalDays() / 365);
			// years % 1 is always 0 for an int, so niy is the whole number of years in delta; for
			// example, 800 days gives 2. Because delta is at least 365 days here, niy is at least
			// 1 and the loop always advances.
			int niy = years - years % 1;

			// Define tick marks
			Calendar dt = dtmin;
			while (dt.getTime().getTime() <= dtmax0.getTime().getTime())
			{
				long val = dt.getTime().getTime();
				vals.add(val);
				lbls.add(formatValue(val));
				dt.set(Calendar.YEAR, dt.get(Calendar.YEAR) + niy);
			}
		}
		// Month
		else if (delta.totalDays() >= 30)
		{
			// Monthly ticks start on the first of the minimum's month, or of the following month
			// when that day lies before the minimum, and then step by nim months, which is at
			// least 1 because delta is at least 30 days.
			dtmin = new GregorianCalendar(dtmin0.get(Calendar.YEAR), dtmin0.get(Calendar.MONTH), 1);
			if (dtmin.getTime().getTime() < dtmin0.getTime().getTime())
			{
				dtmin.set(Calendar.MONTH, dtmin.get(Calendar.MONTH) + 1);
			}

			// Optimize label count
			int months = (int) (delta.totalDays() / 30);
			int nim = months - months % 1;

			// Define tick marks
			Calendar dt = dtmin;
			while (dt.getTime().getTime() <= dtmax0.getTime().getTime())
			{
				long val = dt.getTime().getTime();
				vals.add(val);
				lbls.add(formatValue(val));
				dt.set(Calendar.MONTH, dt.get(Calendar.MONTH) + nim);
			}
		}
		// Day
		else
		{
			// Daily ticks step one day at a time from midnight of the minimum's day. That first
			// tick can lie before actualMin, and render's range check drops it.
			Calendar dt = dtmin;
			while (dt.getTime().getTime() <= dtmax0.getTime().getTime())
			{
				long val = dt.getTime().getTime();
				vals.add(val);
				lbls.add(formatValue(val));
				dt.set(Calendar.DAY_OF_YEAR, dt.get(Calendar.DAY_OF_YEAR) + 1);
			}
		}
	}

	/**
	 * Time axes format the value as epoch milliseconds with the axis format. 100% stacked charts
	 * with a null or empty axis format use the chart's default format. Everything else goes to the
	 * value formatter together with the axis format and dataType.
	 */
	private
	String formatValue (Number val)
	{
		if (this.isTimeAxis)
		{
			Calendar calendar = TimeHelper.createCalendarFromMilliseconds(val);
			return chart.getValueFormatter().format(calendar.getTime(), format);
		}

		// 100% stacked charts without an explicit format use the chart's default format
		if (ChartStackingType.STACKED100PC == this.chart.getStackingType() &&
				(this.format == null || this.format.isEmpty()))
		{
			return chart.getValueFormatter().format(Double.valueOf(val.doubleValue()),
					this.chart.defaultFormat);
		}

		return chart.getValueFormatter().format(val, this.format, this.dataType);
	}

	/**
	 * Produces len evenly spaced values start, start+delta, start+2*delta and so on; the last may
	 * exceed actualMax, and render filters it out.
	 */
	private
	void createLabels (
			double start,
			double len,
			double delta,
			List<Object> vals,
			List<String> lbls)
	{
		for (int i = 0; i < len; i++)
		{
			double val0 = start + (i * delta);
			vals.add(val0);
			lbls.add(formatValue(val0));
		}
	}

	/**
	 * Emits every integer power of logBase within the limits. Exponents are walked down from ceil
	 * to floor and each value is inserted at the front, so both lists end up ascending. Example:
	 * base 10 with limits 1..1000 gives 1, 10, 100 and 1000.
	 */
	private
	void createLogArithmicLabels (List<Object> vals, List<String> lbls)
	{
		double logedBase = Math.log(logBase);
		double imin = Math.floor(Math.log(actualMin) / logedBase);
		double imax = Math.ceil(Math.log(actualMax) / logedBase);

		int step = 1;
		for (double i = imax; i >= imin; i -= step)
		{
			//Based on the log method properties,increasing/decreasing i adds/divides log base to the value.
			//To avoid that the value changes abruptly,like 1,10,100,100 for log base 10,the range between
			// min and max is checked before it is added.
			double actualValue = Math.pow(logBase, i);
			if (actualValue >= actualMin && actualValue <= actualMax)
			{
				vals.add(0, actualValue);
				lbls.add(0, formatValue(actualValue));
			}
		}
	}

	/**
	 * Custom category labels; when non-empty they replace generated labels and also drive
	 * getHeight's size measurement.
	 */
	protected List<String> labels;

	public
	List<String> getLabels ()
	{
		return labels;
	}

	/**
	 * Custom category labels, drawn at the values 0..n-1 in place of generated ones; null or an
	 * empty list turns them off.
	 */
	public
	void setLabels (List<String> labels)
	{
		this.labels = labels;
	}

	public
	ChartAxisType getAxisType ()
	{
		return axisType;
	}

	/**
	 * The minimum the axis shows, set by updateActualLimits; null until the chart has been
	 * refreshed.
	 */
	public
	Double getActualMin ()
	{
		return actualMin;
	}

	public
	Double getActualMax ()
	{
		return actualMax;
	}

	/**
	 * With no explicit majorUnit, aims at the number of labels that fit: dx is the range over that
	 * count. It first tries a rounded nice number near 2*dx, then a non-rounded one one decade
	 * finer, then the next 1-2-5 step above dx, stopping at the first that is not below dx.
	 * Example: range 100 with 10 slots: nicePrecision gives -1, niceNumber(20, 1, true) gives 20,
	 * which is kept.
	 */
	private double calcMajorUnit ()
	{
		double unit = null == majorUnit ? 0 : majorUnit;
		if (unit == 0)
		{
			double range = actualMax - actualMin;
			// Try to estimate the "best" grid spacing using a
			// simple algorithm.
			// First, estimate a "reasonable" grid spacing based on
			// the minimum label spacing
			double prec = nicePrecision(range);
			Double annoNumber = getAnnoNumber(isVertical);

			double dx = range / annoNumber;
			unit = niceNumber(2 * dx, -prec, true);

			if (unit < dx)
			{
				unit = niceNumber(dx, -prec + 1, false);
			}

			if (unit < dx)
			{
				unit = niceTickNumber(dx);
			}
		}

		return unit;
	}

	/**
	 * Estimates the room a slanted label gets from the tick spacing and the angle, and reports
	 * overlap when that is smaller than one measured character. The angle is folded into 0..90
	 * degrees first. Example: horizontal axis, spacing 20, angle 45 gives 20*tan 45 = 20, which
	 * overlaps for a 24-pixel character.
	 */
	private
	boolean isLabelOverlap (double maxSpaceForOneLabel)
	{
		double charHeight = Math.max(labelCharSize.width, labelCharSize.height);
		/*
		 * labelAngle range is from -180 to 180.
		 */
		double angle = -labelAngle % 180;
		if (angle < 0)
		{
			angle += 180;
		}
		if (angle > 90)
		{
			angle = 180 - angle;
		}
		// Degrees to radians: 2*pi*a/360 is the same as pi*a/180.
		angle = 2 * angle * Math.PI / 360d;
		double height;
		if (isVertical)
		{
			height = maxSpaceForOneLabel / Math.tan(angle);
		}
		else
		{
			height = maxSpaceForOneLabel * Math.tan(angle);
		}

		/*
		 * if the height of tick area is smaller than the height of original 'j' character,
		 * we can assume that the angled label will interlace each other.
		 */
		return (height < charHeight) ? true : false;
	}

	/**
	 * Returns how many labels fit along the axis: the axis length divided by the label size in
	 * that direction, at least 1, or 10 when either size is not positive. Slanted labels that
	 * isLabelOverlap accepts use one character size instead, which allows denser labels. Example:
	 * width 300 and label width 40 give 7. It reads axrect, so it needs layout to have run.
	 */
	private
	double getAnnoNumber (boolean isVert)
	{
		double w0 = isVert ? annoSize.getHeight() : annoSize.getWidth();

		if (labelAngle % 90 != 0)
		{
			boolean isLabelOverlap = isLabelOverlap(w0);
			if (!isLabelOverlap)
			{
				w0 = Math.max(labelCharSize.width, labelCharSize.height);
			}
		}

		double w = isVert ? axrect.height() : axrect.width();

		double floor;

		if (w0 > 0 && w > 0)
		{
			floor = Math.floor(w / w0);
			if (floor <= 0)
			{
				floor = 1;
			}

		}
		else
		{
			floor = 10;
		}

		return floor;
	}

	/**
	 * Chooses the decimal exponent that calcMajorUnit negates for niceNumber. Example: for range
	 * 100, log10 is 2 and 100/10^2 = 1 is below 3, so exp becomes -1; 100/10^-1 = 1000 is not
	 * below 3, so the result is -1. Ranges of 0 or less return 0.
	 */
	private
	double nicePrecision (double range)
	{

		// Get the x in range(0,10)
		double exp = 0;
		double ra = range;

		if (ra <= 0.0)
		{
			return exp;
		}
		else
		{
			double rat = Math.log(ra) / Math.log(10d);
			exp = (rat >= 0) ? Math.floor(rat) : Math.ceil(rat);

			if (ra / Math.pow(10d, exp) < 3)
			{
				exp = -exp + 1;
				if (ra / Math.pow(10d, exp) < 3)
				{
					exp += 1;
				}
			}

			return exp;
		}
	}

	/**
	 * Rounds |x| up to 1, 2, 5 or 10 times a power of ten, and 0 returns 0. Example: 4325 has
	 * exponent 3 and mantissa 4.325, so it becomes 5000.
	 */
	private
	double niceTickNumber (double x)
	{

		if (x == 0.0)
		{
			return x;
		}
		if (x < 0.0)
		{
			x = -x;
		}
		double exp, f, nf;
		// nice, rounded value not less than x
		// exponent of x (e.g., for 4325, exp=3)
		exp = Math.floor(Math.log(x) / Math.log(10d));
		f = x / Math.pow(10d, exp);

		if (f <= 1.0)
		{
			nf = 1.0;
		}
		else if (f <= 2.0)
		{
			nf = 2.0;
		}
		else if (f <= 5.0)
		{
			nf = 5.0;
		}
		else
		{
			nf = 10.0;
		}

		x = nf * (Math.pow(10d, exp));
		return x;
	}

	/**
	 * Divides |x| by 10^exp and snaps the result f to 1, 2, 4, 5 or 10 by nearest thresholds when
	 * round is true, or rounds it up to 1, 2, 5 or 10 otherwise. exp comes from the caller, so f
	 * can lie far outside 1..10 and then maps to 10. Example: x 20, exp 1 and round true give f 2,
	 * so the result is 20.
	 */
	private
	double niceNumber (double x, double exp, boolean round)
	{
		double nf = 0;
		if (x == 0.0)
		{
			return x;
		}

		if (x < 0.0)
		{
			x = -x;
		}

		double f = x / Math.pow(10d, exp);//leftmost digit

		if (round)
		{
			if (f < 1.5)
			{
				nf = 1.0;
			}
			else if (f < 3.0)
			{
				nf = 2.0;
			}
			else if (f < 4.5)
			{
				nf = 4.0;
			}
			else if (f < 7.0)
			{
				nf = 5.0;
			}
			else
			{
				nf = 10.0;
			}
		}
		else
		{
			if (f <= 1)
			{
				nf = 1.0;
			}
			else if (f <= 2)
			{
				nf = 2.0;
			}
			else if (f <= 5)
			{
				nf = 5.0;
			}
			else
			{
				nf = 10.0;
			}
		}

		x = nf * Math.pow(10d, exp);
		return x;
	}

	/**
	 * Set by layout and null before it. For LEFT/RIGHT axes the passed rect's width and height are
	 * exchanged. convert, convertBack, getAnnoNumber and draw all read it.
	 */
	private RectF axrect;
	/**
	 * Data area from layout, used for grid lines, band fills and the pixel-to-data conversions of
	 * pinch and pan.
	 */
	private RectF plotrect;

	/**
	 * Calculate the label height, width and title height, width.
	 */

	public
	double getHeight (CanvasRenderEngine renderEngine)
	{
		// Measures the thickness the axis needs across its direction. As side effects it stores
		// labelCharSize and annoSize, the largest label box, which render later reads through
		// getAnnoNumber. Generated labels are estimated from only two strings, the values 10%
		// beyond each limit. Custom labels are each measured.
		renderEngine.setTypeface(labelFontTypeface);
		renderEngine.setTextSize(labelFontSize);

		labelCharSize = renderEngine.measureString("j", labelAngle);

		String text = "";
		SizeF sz = null;
		// A fresh zero size, so hidden labels add nothing to the thickness.
		annoSize = new SizeF();

		if (labelsVisible)
		{
			if (null != labels && labels.size() > 0)
			{
				for (String lbl : labels)
				{
					sz = renderEngine.measureString(lbl, labelAngle);
					setAnnoSizeIfGreater(sz);
				}
			}
			else
			{
				if (actualMax != null && actualMin != null)
				{
					double minOffset = 0.1 * (actualMax - actualMin);

					sz = renderEngine.measureString(formatValue(actualMin - minOffset), labelAngle);
					// The first measurement replaces the zero size outright, and the second can
					// only grow it.
					annoSize = sz;

					text = formatValue(actualMax + minOffset);
					sz = renderEngine.measureString(text, labelAngle);
					setAnnoSizeIfGreater(sz);
				}
			}
		}

		return measureTitleSize(text, renderEngine);
	}

	/**
	 * Thickness in whole pixels: 2, plus the label extent across the axis (width for vertical
	 * axes, height for horizontal), the density-scaled label gap, the outer part of the major
	 * tick, and for a non-blank title its measured height plus a density-scaled margin. The int
	 * casts truncate at each step. It also stores szTitle, which draw needs before it paints the
	 * title.
	 */
	private
	int measureTitleSize (final String text, CanvasRenderEngine renderEngine)
	{
		// Get the title's dimension
		int h = 2;
		if (null != annoSize)
		{
			h += (int) (isVertical ? annoSize.getWidth() : annoSize.getHeight());
			h = (int) (h + TICK_LABEL_DISTANCE * FlexChart.DENSITY);
			h += (0.5 * (getOverlap(majorTickOverlap) + 1) * chart.renderEngine.getDimensionSize(TICK_HEIGHT));

			if (validTitle())
			{
				// Get text size
				renderEngine.setTypeface(titleFontTypeface);
				renderEngine.setTextSize(titleFontSize);

				szTitle = renderEngine.measureString(title);

				h += szTitle.getHeight();
				h += TITLE_WIDTH_PLUS * FlexChart.DENSITY;
			}
		}

		return h;
	}

	/**
	 * Maps tick placement to -1 for INSIDE, 0 for CROSS and 1 for OUTSIDE; any other constant
	 * counts as 0, the same as CROSS.
	 */
	private
	int getOverlap (TickMarkType tickMarkType)
	{
		int overlap = 0;

		switch (tickMarkType)
		{
			case INSIDE:
				overlap = -1;
				break;
			case CROSS:
				overlap = 0;
				break;
			case OUTSIDE:
				overlap = 1;
				break;
			default:
				break;
		}

		return overlap;
	}

	final private static int TITLE_WIDTH_PLUS = 3;
	/**
	 * 86,400,000 milliseconds, which fits in an int; halving it in getHalfUnit is exact.
	 */
	private final int DAY_IN_MILLISECONDS = 1000 * 3600 * 24;
	// fields
	private AxisLineInterface axisLine;
	/**
	 * Size of one measured character at the label angle, set in getHeight; used as the minimum
	 * room per label for slanted labels.
	 */
	private SizeF labelCharSize;
	private SizeF szTitle;
	/**
	 * render does nothing while this is null or has a negative side.
	 */
	private SizeF desiredSize;

	public
	SizeF getDesiredSize ()
	{
		return desiredSize;
	}

	public
	void setDesiredSize (SizeF desiredSize)
	{
		this.desiredSize = desiredSize;
	}

	public
	SizeF getAnnoSize ()
	{
		return annoSize;
	}

	public
	void setAnnoSize (SizeF annoSize)
	{
		this.annoSize = annoSize;
	}

	/**
	 * Major tick records from the last render, in generation order and possibly thinned; draw
	 * pairs consecutive entries for alternating band fills.
	 */
	protected List<AxisGridLabel> majorGridLabelsToDraw;
	private List<AxisGridLabel> minorGridLabelsToDraw;
	/**
	 * Explicit or zoom-derived limits; null means use the data limits. applyScaleAndScrollPosition
	 * overwrites both whenever zoom or pan changes.
	 */
	private Double max;
	private Double min;
	private Double actualMin;
	private Double actualMax;
	private String name;
	/**
	 * Always set together with origin in setOrigin.
	 */
	private Float baseLine;
	private Float origin;

	boolean isVertical;

	/**
	 * Indicates whether to show the line of the axis. The default value for this property 
	 * is true.
	 */
	private boolean axisLineVisible;

	public
	boolean isAxisLineVisible ()
	{
		return this.axisLineVisible;
	}

	/**
	 * Indicates whether to show the line of the axis. The default value for this property 
	 * is true.
	 */
	public
	void setAxisLineVisible (boolean axisLineVisible)
	{
		if (this.axisLineVisible != axisLineVisible)
		{
			this.axisLineVisible = axisLineVisible;
			// Visibility only needs a repaint; the limits and layout stay as they are.
			chart.invalidate();
		}
	}

	/**
	 * The rotation of the axis labels.
	 */
	private float labelAngle;

	public
	float getLabelAngle ()
	{
		return this.labelAngle;
	}

	/**
	 * Decides the rotation of the axis label.
	 */
	public
	void setLabelAngle (float labelAngle)
	{
		if (this.labelAngle != labelAngle)
		{
			this.labelAngle = labelAngle;
			// The angle changes label measurement and spacing, so a full refresh is requested
			// instead of a repaint.
			this.chart.refreshChart();
		}
	}

	/**
	 * Indicates whether to show the axis labels. The default value for this property 
	 * is true.
	 */
	private boolean labelsVisible;

	public
	boolean isLabelsVisible ()
	{
		return this.labelsVisible;
	}

	/**
	 * Indicates whether to show the axis labels. The default value for this property 
	 * is true.
	 */
	public
	void setLabelsVisible (boolean labelsVisible)
	{
		if (this.labelsVisible != labelsVisible)
		{
			this.labelsVisible = labelsVisible;
			chart.invalidate();
		}
	}

	/**
	 * Zoom limits: scale is the visible fraction of the data range, so 0.1 shows a tenth and 1
	 * shows the whole range.
	 */
	public static final float SCALE_MIN = 0.1f;
	public static final float SCALE_MAX = 1.0f;

	private float scale;

	public
	float getScale ()
	{
		return scale;
	}

	/**
	 * Gets or sets the zoom of the axis.
	 */
	public
	void setScale (float scale)
	{
		// Stores the value as given and applies it; the pinch overload below is the one that
		// clamps and raises rangeChange.
		this.scale = scale;
		this.applyScaleAndScrollPosition();
		this.chart.refreshChart();
	}

	/**
	 * Where the visible window sits within the scrollable part of the data range: 0 starts it at
	 * the data minimum and 1 ends it at the data maximum. It only has an effect while scale is
	 * below 1.
	 */
	private float scrollPosition;

	public static final double TICK_LABEL_DISTANCE = 4.0;
	public
	float getScrollPosition ()
	{
		return scrollPosition;
	}

	/**
	 * Gets or sets the scroll position of the axis.
	 */
	public
	void setScrollPosition (float scrollPosition)
	{
		this.scrollPosition = scrollPosition;
		this.applyScaleAndScrollPosition();
		this.chart.refreshChart();
	}

	/**
	 * Applies a pinch factor: scale is divided by scaleFromZoom, so a factor of 2 halves the
	 * visible range, and then clamped to SCALE_MIN..SCALE_MAX. scrollPosition is then recomputed
	 * around the data value under scaleCenter. A factor of exactly 1 still multiplies and clamps
	 * scale, but skips the scroll update, the event and the refresh.
	 */
	public
	void setScale (float scaleFromZoom, float scaleCenter, boolean refresh)
	{
		this.scale *= (1 / scaleFromZoom);
		if (scale < SCALE_MIN)
		{
			this.scale = SCALE_MIN;
		}
		else if (scale > SCALE_MAX)
		{
			this.scale = SCALE_MAX;
		}
		if (scaleFromZoom != 1d)
		{
			if (scale >= 1f)
			{
				// At full scale nothing is left to scroll.
				this.scrollPosition = 0.0f;
			}
			else
			{
				double pixelScope;
				float scaleCenterToBorderDistance;
				if (!isVertical)
				{
					pixelScope = plotrect.width();
					scaleCenterToBorderDistance = scaleCenter - plotrect.left;
				}
				else
				{
					pixelScope = plotrect.height();
					scaleCenterToBorderDistance = scaleCenter - plotrect.top;
				}

				if (this.max == null)
				{
					this.max = this.actualDataMax;
				}
				if (this.min == null)
				{
					this.min = this.actualDataMin;
				}

				// The data value under the pinch centre is estimated linearly from the current
				// min/max and the centre's pixel offset from the plot's left edge (where min sits)
				// or top edge (where max sits). If min or max is still unset, it is first filled
				// from the data limits. This changes the stored min/max as a side effect.
				Double scaleCenterData = isVertical ? this.max - (((this.max - this.min) * scaleCenterToBorderDistance) / pixelScope)
						: this.min + (((this.max - this.min) * scaleCenterToBorderDistance) / pixelScope);

				// leftData is the new window start: centre + (dataMin - centre) * scale. Example:
				// data 0..100, centre 40, scale 0.5 give 40 - 20 = 20, so scrollPosition = 20 /
				// (100 * 0.5) = 0.4.
				double leftData = scaleCenterData + (this.actualDataMin - scaleCenterData) * this.scale;

				this.scrollPosition = (float) ((leftData - this.actualDataMin)
						/ ((this.actualDataMax - this.actualDataMin) * (1 - this.scale)));
			}
			this.applyScaleAndScrollPosition();
			this.onRangeChange(new AxisRangeChangeEventArgs(this.scrollPosition, this.scale));
			if (refresh)
			{
				this.chart.refreshChart();

			}
		}
	}

	/**
	 * Pans by a pixel delta. The delta becomes data units through the visible range per pixel,
	 * then a scrollPosition change relative to the scrollable amount, the data range times
	 * 1-scale, clamped to 0..1. Example: 50 of 0..100 visible over 200 px with a 40 px drag gives
	 * 10 units, so +0.2. Nothing happens at full scale or for a zero change; the event carries a
	 * null scale.
	 */
	public
	void setScrollPosition (float scrollPositionFromZoom, boolean refresh)
	{
		if (this.scale >= 1f)
		{
			return;
		}
		double pixelScope;
		if (!this.isVertical)
		{
			pixelScope = this.plotrect.width();
		}
		else
		{
			pixelScope = this.plotrect.height();
		}
		double deltaData = ((this.max - this.min) * scrollPositionFromZoom) / pixelScope;

		float deltaScrollPosition = (float) (deltaData / ((this.actualDataMax - this.actualDataMin) * (1 - this.scale)));
		if (deltaScrollPosition != 0)
		{
			this.scrollPosition += deltaScrollPosition;

			if (this.scrollPosition < 0)
			{
				this.scrollPosition = 0;
			}
			if (this.scrollPosition > 1)
			{
				this.scrollPosition = 1;
			}
			this.applyScaleAndScrollPosition();
			this.onRangeChange(new AxisRangeChangeEventArgs(this.scrollPosition, null));
			if (refresh)
			{
				this.chart.refreshChart();
			}
		}

	}

	/**
	 * Turns scale and scrollPosition into min/max. The window is scale times the data range wide
	 * and is shifted by scrollPosition times the leftover. Example: data 0..100, scale 0.5, scroll
	 * 0.5 give 25..75. It does nothing before updateActualLimits has set the data limits, and it
	 * leaves outerMin/outerMax alone for resetScalePan.
	 */
	private
	void applyScaleAndScrollPosition ()
	{
		if (this.actualDataMin != null && this.actualDataMax != null)
		{
			this.min = this.actualDataMin;
			this.max = this.actualDataMin + ((this.actualDataMax - this.actualDataMin) * this.scale);

			double scrollPositionData = (this.actualDataMax - this.actualDataMin) * (1 - this.scale) * this.scrollPosition;
			this.min = this.min + scrollPositionData;
			this.max = this.max + scrollPositionData;

		}
	}

	/**
	 * Scrolls the axis to show a specified data value at one of the plot area's borders.
	 * 
	 * @param dataValue The data value to scroll the axis to.
	 * @param scrollPositionType One of the Position values indicating which edge of the plot area should show the
	 * specified data value.
	 */
	public
	void scrollTo (Double dataValue, Position scrollPositionType)
	{
		// A null value is ignored. Otherwise the window width is computed, the window start is
		// placed on the value, half a width before it for CENTER, or a full width before it for
		// MAX, and that start becomes a clamped scrollPosition. Example: data 0..100, scale 0.2,
		// CENTER on 50: start 40, scroll 40/80 = 0.5.
		if (dataValue == null)
		{
			return;
		}
		Double dataScope = (this.actualDataMax - this.actualDataMin) * this.scale;
		double min;
		switch (scrollPositionType)
		{
			case CENTER:
				min = dataValue - (double) dataScope / (double) 2;
				break;
			case MAX:
				min = dataValue - dataScope;
				break;
			default:
				// Any position other than CENTER and MAX puts the value at the window's start.
				min = dataValue;
		}
		this.scrollPosition = (float) ((min - this.actualDataMin)
				/ ((this.actualDataMax - this.actualDataMin) * (1 - this.scale)));

		if (this.scrollPosition < 0)
		{
			this.scrollPosition = 0;
		}
		if (this.scrollPosition > 1)
		{
			this.scrollPosition = 1;
		}
		this.applyScaleAndScrollPosition();
		this.chart.refreshChart();
	}

	private int lineColor;

	public
	int getLineColor ()
	{
		return this.lineColor;
	}

	public
	void setLineColor (int lineColor)
	{
		this.lineColor = lineColor;
	}

	private float lineWidth;

	public
	float getLineWidth ()
	{
		return this.lineWidth;
	}

	public
	void setLineWidth (float lineWidth)
	{
		this.lineWidth = lineWidth;
	}

	private String title;

	private int majorGridColor;

	public
	int getMajorGridColor ()
	{
		return this.majorGridColor;
	}

	public
	void setMajorGridColor (int majorGridColor)
	{
		this.majorGridColor = majorGridColor;
	}

	private float majorGridWidth;

	public
	float getMajorGridWidth ()
	{
		return this.majorGridWidth;
	}

	public
	void setMajorGridWidth (float majorGridWidth)
	{
		this.majorGridWidth = majorGridWidth;
	}

	private int majorTickColor;

	public
	int getMajorTickColor ()
	{
		return this.majorTickColor;
	}

	public
	void setMajorTickColor (int majorTickColor)
	{
		this.majorTickColor = majorTickColor;
	}

	private float majorTickWidth;

	public
	float getMajorTickWidth ()
	{
		return this.majorTickWidth;
	}

	public
	void setMajorTickWidth (float majorTickWidth)
	{
		this.majorTickWidth = majorTickWidth;
	}

	/**
	 * Indicates whether to show the major grid lines.
	 */
	private boolean majorGridVisible;

	/**
	 * If the new min exceeds the current max, the two are swapped, so a non-null pair keeps min at
	 * or below max. outerMin keeps the resulting min for resetScalePan, and no refresh is
	 * requested here.
	 */
	public
	void setMin (Double min)
	{
		if (min != null && max != null && max < min)
		{
			this.min = max;
			this.max = min;
		}
		else
		{
			this.min = min;
		}
		this.outerMin = this.min;
	}

	public
	void setMax (Double max)
	{
		if (max != null && min != null && min > max)
		{
			this.max = min;
			this.min = max;
		}
		else
		{
			this.max = max;
		}
		this.outerMax = this.max;
	}

	/**
	 * Unset limits read as 0 here, while updateActualLimits treats null as "use the data limits".
	 */
	public
	Double getMin ()
	{
		return null != min ? min : 0;
	}

	public
	Double getMax ()
	{
		return null != max ? max : 0;
	}

	public
	String getFormat ()
	{
		return format;
	}

	/**
	 * The format of the axis labels.
	 */
	private String format;

	public
	void setFormat (String format)
	{
		this.format = format;
		chart.refreshChart();
	}

	/**
	 * The side the axis is actually drawn on, which differs from position on a rotated chart;
	 * conversion, layout and drawing read this one.
	 */
	protected ChartPositionType innerPosition;
	private ChartPositionType position;

	/**
	 * Gets or sets the position(Top, Bottom, Left or Right) of each axis.
	 */
	
	public
	void setPosition (ChartPositionType position)
	{
		// Only position changes here; innerPosition and isVertical are recomputed by
		// setInnerPosition, and axisType stays as chosen in the constructor.
		if (this.position != position)
		{
			this.position = position;
			chart.refreshChart();
		}
	}

	/**
	 * Gets or sets the position(Top, Bottom, Left or Right) of each axis.
	 */
	public
	ChartPositionType getPosition ()
	{
		return position;
	}

	/**
	 * title must be non-null because it is trimmed; a whitespace-only title is stored as empty,
	 * which validTitle treats as no title.
	 */
	public
	void setTitle (String title)
	{
		if (!"".equals(title.trim()))
		{
			this.title = title;
		}
		else
		{
			this.title = "";
		}
		if (null != chart)
		{
			chart.requestLayout();
			chart.invalidate();
		}
	}

	public
	String getTitle ()
	{
		return title;
	}

	// fields
	private Double actualDataMin;
	private Double actualDataMax;

	protected FlexChart chart;
	private SizeF annoSize;

	private double outsideMajorTickLength;
	protected ChartAxisType axisType;
	/**
	 * Base tick lengths, passed to the render engine's getDimensionSize before use.
	 */
	public final int TICK_HEIGHT = 4;
	private final int MINOR_TICK_HEIGHT = 3;
	public List<String> tempLabels;

	
	public
	Double getActualDataMin ()
	{
		return actualDataMin;
	}

	public
	Double getActualDataMax ()
	{
		return actualDataMax;
	}

	// Fields used to provide scope
	private Double outerMin;
	/**
	 * Last limits stored by setMin/setMax, restored by resetScalePan after zoom or pan has moved
	 * min/max.
	 */
	private Double outerMax;

	/**
	 * The visible width last requested through setDisplayedRange, stored as given; resetScalePan
	 * clears it.
	 */
	private Double displayedRange;

	public
	Double getDisplayedRange ()
	{
		return displayedRange;
	}

	/**
	 * Grow or shrink the axis range with fixed range
	 */
	public
	void setDisplayedRange (Double displayedRange)
	{
		// Sets the visible width in data units: scale becomes that width over the data range,
		// clamped to SCALE_MIN..1, and the window snaps to the data minimum. Example: data 0..200
		// with a range of 50 gives scale 0.25 and window 0..50.
		this.displayedRange = displayedRange;
		this.scrollPosition = 0;
		this.scale = (float) (displayedRange / (this.actualDataMax - this.actualDataMin));

		if (this.scale > 1f)
		{
			this.scale = 1f;
		}
		else if (this.scale < SCALE_MIN)
		{
			this.scale = SCALE_MIN;
		}
		
		this.applyScaleAndScrollPosition();
		this.onRangeChange(new AxisRangeChangeEventArgs(this.scrollPosition, this.scale));
		this.chart.refreshChart();
	}

	private static final double LABEL_DISTANCE = 2.0;

	private DataType dataType;

	public
	boolean isMajorGridVisible ()
	{
		return this.majorGridVisible;
	}

	public
	void setMajorGridVisible (boolean majorGridVisible)
	{
		if (this.majorGridVisible != majorGridVisible)
		{
			this.majorGridVisible = majorGridVisible;
			chart.invalidate();
		}
	}

	/**
	 * Explicit major tick spacing in data units (milliseconds on time axes); null lets
	 * calcMajorUnit or the time helper choose one.
	 */
	protected Double majorUnit;

	/**
	 * Colour for bands between alternating major ticks; null means draw paints no bands.
	 */
	private Integer majorGridFill;

	private PathEffect majorGridDashes;

	private int minorGridColor;

	public
	int getMinorGridColor ()
	{
		return this.minorGridColor;
	}

	public
	void setMinorGridColor (int minorGridColor)
	{
		this.minorGridColor = minorGridColor;
	}

	private float minorGridWidth;

	public
	float getMinorGridWidth ()
	{
		return this.minorGridWidth;
	}

	public
	void setMinorGridWidth (float minorGridWidth)
	{
		this.minorGridWidth = minorGridWidth;
	}

	private int minorTickColor;

	public
	int getMinorTickColor ()
	{
		return this.minorTickColor;
	}

	public
	void setMinorTickColor (int minorTickColor)
	{
		this.minorTickColor = minorTickColor;
	}

	private float minorTickWidth;

	public
	float getMinorTickWidth ()
	{
		return this.minorTickWidth;
	}

	public
	void setMinorTickWidth (float minorTickWidth)
	{
		this.minorTickWidth = minorTickWidth;
	}

	/**
	 * Indicates whether to show the minor grid lines.
	 */
	private boolean minorGridVisible;

	public
	boolean isMinorGridVisible ()
	{
		return this.minorGridVisible;
	}

	public
	void setMinorGridVisible (boolean minorGridVisible)
	{
		this.minorGridVisible = minorGridVisible;
	}

	public
	Double getMajorUnit ()
	{
		return this.majorUnit;
	}

	/**
	 * Sets the major unit; only null or positive values are accepted.
	 */
	public
	void setMajorUnit (Double majorUnit)
	{
		if (majorUnit == null
				|| (null != majorUnit && majorUnit > 0))
		{
			this.majorUnit = majorUnit;
		}
	}

	private TickMarkType majorTickOverlap;

	public
	TickMarkType getMajorTickOverlap ()
	{
		return this.majorTickOverlap;
	}

	public
	void setMajorTickOverlap (TickMarkType majorTickOverlap)
	{
		this.majorTickOverlap = majorTickOverlap;
	}

	private TickMarkType minorTickOverlap;

	public
	TickMarkType getMinorTickOverlap ()
	{
		return this.minorTickOverlap;
	}

	public
	void setMinorTickOverlap (TickMarkType minorTickOverlap)
	{
		this.minorTickOverlap = minorTickOverlap;
	}

	public
	Integer getMajorGridFill ()
	{
		return majorGridFill;
	}

	public
	void setMajorGridFill (Integer majorGridFill)
	{
		this.majorGridFill = majorGridFill;
	}

	private Integer minorGridFill;

	public
	Integer getMinorGridFill ()
	{
		return minorGridFill;
	}

	public
	void setMinorGridFill (Integer minorGridFill)
	{
		this.minorGridFill = minorGridFill;
	}

	public
	Float getOrigin ()
	{
		return origin;
	}

	/**
	 * Also sets baseLine. A non-null origin makes draw run in the after-plot pass too, where grid
	 * lines are skipped but ticks, labels, title and axis line are painted again.
	 */
	public
	void setOrigin (Float origin)
	{
		this.origin = origin;
		this.baseLine = origin;
		this.chart.refreshChart();
	}

	public
	boolean hasOrigin ()
	{
		return this.origin != null;
	}

	private boolean reversed;

	public
	boolean isReversed ()
	{
		return reversed;
	}

	/**
	 * Indicates whether to reverse the order of values on its axis. The default value for this property 
	 * is false.
	 */
	public
	void setReversed (boolean reversed)
	{
		if (reversed != this.reversed)
		{
			this.reversed = reversed;
			if (null != this.chart)
			{
				// force to refresh chart
				this.chart.requestLayout();
				this.chart.invalidate();
			}
		}
	}

	public
	String getName ()
	{
		return name;
	}

	public
	void setName (String name)
	{
		this.name = name;
	}

	/**
	 * Set only by the public colour setter, not by setLabelFontColorInternal, distinguishing a
	 * user-chosen colour from one applied internally.
	 */
	boolean isLabelTextColorSet = false;

	void setLabelFontColorInternal (int labelFontColor)
	{
		this.labelFontColor = labelFontColor;
	}

	void setTitleFontColorInternal (int titleFontColor)
	{
		this.titleFontColor = titleFontColor;
	}

	// Defaults for the x axis
	static final boolean DEFAULT_AXISX_AXIS_LINE_VISIBLE = true;
	static final boolean DEFAULT_AXISX_LABELS_VISIBLE = true;
	static final float DEFAULT_AXISX_LABEL_ANGLE = 0f;
	static final String DEFAULT_AXISX_LABEL_FONT_FAMILY = "sans-serif";
	static final float DEFAULT_AXISX_LABEL_FONT_SIZE = 12f;
	static final int DEFAULT_AXISX_LABEL_FONT_WEIGHT = Typeface.NORMAL;
	static final float DEFAULT_AXISX_LINE_WIDTH = 1f;
	static final boolean DEFAULT_AXISX_MAJOR_GRID_VISIBILE = false;
	static final float DEFAULT_AXISX_MAJOR_GRID_WIDTH = 1f;
	/**
	 * Numeric ids passed through TickMarkType.fromId in init; the id-to-type mapping lives in
	 * TickMarkType.
	 */
	static final int DEFAULT_AXISX_MAJOR_TICK_OVERLAP = 1;
	static final float DEFAULT_AXISX_MAJOR_TICK_WIDTH = 1f;
	static final boolean DEFAULT_AXISX_MINOR_GRID_VISIBILE = false;
	static final float DEFAULT_AXISX_MINOR_GRID_WIDTH = 1f;
	static final int DEFAULT_AXISX_MINOR_TICK_OVERLAP = 1;
	static final float DEFAULT_AXISX_MINOR_TICK_WIDTH = 0f;
	static final String DEFAULT_AXISX_TITLE_FONT_FAMILY = "sans-serif";
	static final float DEFAULT_AXISX_TITLE_FONT_SIZE = 12f;
	static final int DEFAULT_AXISX_TITLE_FONT_WEIGHT = Typeface.NORMAL;

	// Defaults for the y axis
	static final boolean DEFAULT_AXISY_AXIS_LINE_VISIBLE = true;
	static final boolean DEFAULT_AXISY_LABELS_VISIBLE = true;
	static final float DEFAULT_AXISY_LABEL_ANGLE = 0f;
	static final String DEFAULT_AXISY_LABEL_FONT_FAMILY = "sans-serif";
	static final float DEFAULT_AXISY_LABEL_FONT_SIZE = 12f;
	static final int DEFAULT_AXISY_LABEL_FONT_WEIGHT = Typeface.NORMAL;
	static final float DEFAULT_AXISY_LINE_WIDTH = 1f;
	static final boolean DEFAULT_AXISY_MAJOR_GRID_VISIBILE = true;
	static final float DEFAULT_AXISY_MAJOR_GRID_WIDTH = 1f;
	static final int DEFAULT_AXISY_MAJOR_TICK_OVERLAP = 1;
	static final float DEFAULT_AXISY_MAJOR_TICK_WIDTH = 1f;
	static final boolean DEFAULT_AXISY_MINOR_GRID_VISIBILE = false;
	static final float DEFAULT_AXISY_MINOR_GRID_WIDTH = 1f;
	static final int DEFAULT_AXISY_MINOR_TICK_OVERLAP = 1;
	static final float DEFAULT_AXISY_MINOR_TICK_WIDTH = 0f;
	static final String DEFAULT_AXISY_TITLE_FONT_FAMILY = "sans-serif";
	static final float DEFAULT_AXISY_TITLE_FONT_SIZE = 12f;
	static final int DEFAULT_AXISY_TITLE_FONT_WEIGHT = Typeface.NORMAL;

	/**
	 * The font size of the axis labels.
	 */
	private float labelFontSize;
	public
	float getLabelFontSize ()
	{
		return labelFontSize;
	}

	public
	void setLabelFontSize (float labelFontSize)
	{
		this.labelFontSize = labelFontSize;
	}

	/**
	 * The typeface of the axis labels.
	 */
	private Typeface labelFontTypeface;

	public
	Typeface getLabelFontTypeface ()
	{
		return labelFontTypeface;
	}

	public
	void setLabelFontTypeface (Typeface labelFontTypeface)
	{
		this.labelFontTypeface = labelFontTypeface;
	}

	/**
	 * The font color of the axis labels.
	 */
	private int labelFontColor;
	public
	int getLabelFontColor ()
	{
		return this.labelFontColor;
	}

	/**
	 * Gets or sets the font color of the label.
	 */
	public
	void setLabelFontColor (int labelFontColor)
	{
		this.labelFontColor = labelFontColor;
		this.isLabelTextColorSet = true;
	}

	/**
	 * The font size of the axis title.
	 */
	private float titleFontSize;

	/**
	 * Gets the font size of the axis title.
	 */
	public
	float getTitleFontSize ()
	{
		return titleFontSize;
	}

	/**
	 * Sets the font size of the axis title.
	 */
	public
	void setTitleFontSize (float titleFontSize)
	{
		this.titleFontSize = titleFontSize;
	}

	/**
	 * The typeface of the axis title.
	 */
	private Typeface titleFontTypeface;

	public
	Typeface getTitleFontTypeface ()
	{
		return titleFontTypeface;
	}

	public
	void setTitleFontTypeface (Typeface titleFontTypeface)
	{
		this.titleFontTypeface = titleFontTypeface;
	}

	boolean isTitleTextColorSet = false;

	/**
	 * The font color of the axis title.
	 */
	private int titleFontColor;

	public
	int getTitleFontColor ()
	{
		return this.titleFontColor;
	}

	public
	void setTitleFontColor (int titleFontColor)
	{
		this.titleFontColor = titleFontColor;
		this.isTitleTextColorSet = true;
	}

	static final int DEFAULT_AXISX_OVERLAPPING_LABELS = 0;
	static final int DEFAULT_AXISY_OVERLAPPING_LABELS = 0;
	private ChartOverlappingLabels overlappingLabels;

	/**
	 * Indicate whether the axis labels should be hidden if they cannot be laid
	 * out without overlapping.
	 */
	public
	ChartOverlappingLabels getOverlappingLabels ()
	{
		return this.overlappingLabels;
	}

	public
	void setOverlappingLabels (ChartOverlappingLabels overlappingLabels)
	{
		this.overlappingLabels = overlappingLabels;
	}

	private Float logBase;

	public
	void setLogBase (Float logBase)
	{
		this.logBase = logBase;
	}

	public
	Float getLogBase ()
	{
		return this.logBase;
	}

	/**
	 * Raised by pinch zoom, pan and setDisplayedRange with AxisRangeChangeEventArgs. Replacing it
	 * through setRangeChange means handlers added to the previous Event no longer fire from this
	 * axis.
	 */
	private Event rangeChange = new Event();

	/**
	 * Raises the event that the range of the axis has changed.
	 */
	public
	void onRangeChange (AxisRangeChangeEventArgs e)
	{
		this.rangeChange.raise(this, e);
	}

	public
	void setRangeChange (Event rangeChange)
	{
		this.rangeChange = rangeChange;
	}

	public
	Event getRangeChange ()
	{
		return this.rangeChange;
	}

	public
	PathEffect getMajorGridDashes ()
	{
		return this.majorGridDashes;
	}

	public
	void setMajorGridDashes (PathEffect majorGridDashes)
	{
		this.majorGridDashes = majorGridDashes;
		this.chart.invalidate();
	}

	private PathEffect minorGridDashes;

	public
	PathEffect getMinorGridDashes ()
	{
		return this.minorGridDashes;
	}

	public
	void setMinorGridDashes (PathEffect minorGridDashes)
	{
		this.minorGridDashes = minorGridDashes;
		this.chart.invalidate();
	}

	/**
	 * Set by updateActualLimits for DATE data; it switches label generation, formatting and unit
	 * sizes to milliseconds with day granularity.
	 */
	private boolean isTimeAxis = false;

	private DataInfo dataInfo;

	public
	DataInfo getDataInfo ()
	{
		return dataInfo;
	}

	public
	void setDataInfo (DataInfo dataInfo)
	{
		if (dataInfo == null ? this.dataInfo != null : !dataInfo.equals(this.dataInfo))
		{
			this.dataInfo = dataInfo;
		}
	}

	/**
	 * Construct an axis object.
	 * 
	 * @param chart
	 *            The chart which belong to.
	 * @param position
	 *            The position of the axis.
	 */
	public
	ChartAxis (FlexChart chart, ChartPositionType position)
	{
		// The single-space title counts as blank for validTitle, and init later replaces the title
		// with the styled-attribute value anyway.
		this(chart, position, " ");
	}

	private boolean xamarinAxisLabelsCustomized;

	/**
	 * Construct an axis object with title.
	 * 
	 * @param chart
	 *            The chart which belong to.
	 * @param position
	 *            The position of the axis.
	 * @param title
	 *            The title of the axis.
	 */
	public
	ChartAxis (FlexChart chart,
			ChartPositionType position, String title)
	{
		// Hard-coded defaults come first; then styled attributes from the chart override most of
		// them through initAxisX or initAxisY, including the title passed in, the format, colours
		// and typefaces. BOTTOM and TOP make an X axis, and every other position a Y axis.
		this.format = "";
		this.majorTickOverlap = TickMarkType.OUTSIDE;
		this.majorGridVisible = true;
		this.minorGridVisible = true;
		this.minorTickOverlap = TickMarkType.OUTSIDE;
		this.overlappingLabels = ChartOverlappingLabels.Auto;

		this.minorGridLabelsToDraw = new ArrayList<AxisGridLabel>();
		this.majorGridLabelsToDraw = new ArrayList<AxisGridLabel>();

		this.labelFontColor = Color.BLACK;
		this.titleFontColor = Color.BLACK;
		this.labelFontSize = 12;
		this.labelFontTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		this.titleFontTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		this.titleFontSize = 12;
		this.lineColor = Color.BLACK;
		this.lineWidth = 1;
		this.majorGridColor = Color.BLACK;
		this.majorGridWidth = 1;
		this.majorTickColor = Color.BLACK;
		this.majorTickWidth = 1;
		this.minorGridColor = Color.parseColor("#BABABA");
		this.minorGridWidth = 1;
		this.minorTickColor = Color.parseColor("#BABABA");
		this.minorTickWidth = 1;
		this.axisLineVisible = true;
		this.labelAngle = 0;
		this.labelsVisible = true;
		this.scale = 1.0f;
		this.scrollPosition = 0.5f;
		this.dataType = DataType.INTEGER;

		this.chart = chart;
		this.position = position;
		this.innerPosition = position;
		// Computed from position directly; rotation is applied later by setInnerPosition.
		this.setIsVertical();

		this.title = title;
		// Load the styled attributes
		TypedArray array = chart.getContext().obtainStyledAttributes(chart.attrs, R.styleable.FlexChart, chart.defStyle, 0);
		if (position == ChartPositionType.BOTTOM
				|| position == ChartPositionType.TOP)
		{
			this.axisType = ChartAxisType.X;
			this.initAxisX(chart.getContext(), array);
		}
		else
		{
			this.axisType = ChartAxisType.Y;
			this.initAxisY(chart.getContext(), array);
		}
		// The TypedArray goes back to the framework once init has read it, so it must not be read
		// afterwards.
		array.recycle();
	}

	/**
	 * Only records which X-axis attribute ids to read and, where given, the fallback value for
	 * each; colour fallbacks come from the chart theme inside init instead.
	 */
	@SuppressWarnings("deprecation")
	private
	void initAxisX (Context context, TypedArray array)
	{
		AxisResource res = new AxisResource();
		// Text
		res.labelFontColor.resId = R.styleable.FlexChart_flexChart_axisX_labelFontColor;
		res.labelFontSize.resId = R.styleable.FlexChart_flexChart_axisX_labelFontSize;
		res.labelFontSize.value = ChartAxis.DEFAULT_AXISX_LABEL_FONT_SIZE;
		res.labelFontTypeface.resId = R.styleable.FlexChart_flexChart_axisX_labelFontTypeface;
		res.labelFontTypeface.value = ChartAxis.DEFAULT_AXISX_LABEL_FONT_FAMILY;
		res.labelFontWeight.resId = R.styleable.FlexChart_flexChart_axisX_labelFontWeight;
		res.labelFontWeight.value = ChartAxis.DEFAULT_AXISX_LABEL_FONT_WEIGHT;

		// title
		res.titleFontColor.resId = R.styleable.FlexChart_flexChart_axisX_titleFontColor;
		res.titleFontSize.resId = R.styleable.FlexChart_flexChart_axisX_titleFontSize;
		res.titleFontSize.value = ChartAxis.DEFAULT_AXISX_TITLE_FONT_SIZE;
		res.titleFontTypeface.resId = R.styleable.FlexChart_flexChart_axisX_titleFontTypeface;
		res.titleFontTypeface.value = ChartAxis.DEFAULT_AXISX_TITLE_FONT_FAMILY;
		res.titleFontWeight.resId = R.styleable.FlexChart_flexChart_axisX_titleFontWeight;
		res.titleFontWeight.value = ChartAxis.DEFAULT_AXISX_TITLE_FONT_WEIGHT;

		// Other
		res.lineColor.resId = R.styleable.FlexChart_flexChart_axisX_lineColor;
		res.lineWidth.resId = R.styleable.FlexChart_flexChart_axisX_lineWidth;
		res.lineWidth.value = ChartAxis.DEFAULT_AXISX_LINE_WIDTH;

		res.majorGridColor.resId = R.styleable.FlexChart_flexChart_axisX_majorGridColor;
		res.majorGridWidth.resId = R.styleable.FlexChart_flexChart_axisX_majorGridWidth;
		res.majorGridWidth.value = ChartAxis.DEFAULT_AXISX_MAJOR_GRID_WIDTH;
		res.majorTickColor.resId = R.styleable.FlexChart_flexChart_axisX_majorTickColor;
		res.majorTickWidth.resId = R.styleable.FlexChart_flexChart_axisX_majorTickWidth;
		res.majorTickWidth.value = ChartAxis.DEFAULT_AXISX_MAJOR_TICK_WIDTH;
		res.majorGridVisible.resId = R.styleable.FlexChart_flexChart_axisX_majorGridVisible;
		res.majorGridVisible.value = ChartAxis.DEFAULT_AXISX_MAJOR_GRID_VISIBILE;
		res.majorTickOverlap.resId = R.styleable.FlexChart_flexChart_axisX_majorTickOverlap;
		res.majorTickOverlap.value = ChartAxis.DEFAULT_AXISX_MAJOR_TICK_OVERLAP;
		res.minorGridColor.resId = R.styleable.FlexChart_flexChart_axisX_minorGridColor;
		res.minorGridWidth.resId = R.styleable.FlexChart_flexChart_axisX_minorGridWidth;
		res.minorGridWidth.value = ChartAxis.DEFAULT_AXISX_MINOR_GRID_WIDTH;
		res.minorTickColor.resId = R.styleable.FlexChart_flexChart_axisX_minorTickColor;
		res.minorTickWidth.resId = R.styleable.FlexChart_flexChart_axisX_minorTickWidth;
		res.minorTickWidth.value = ChartAxis.DEFAULT_AXISX_MINOR_TICK_WIDTH;
		res.minorGridVisible.resId = R.styleable.FlexChart_flexChart_axisX_minorGridVisible;
		res.minorGridVisible.value = ChartAxis.DEFAULT_AXISX_MINOR_GRID_VISIBILE;
		res.minorTickOverlap.resId = R.styleable.FlexChart_flexChart_axisX_minorTickOverlap;
		res.minorTickOverlap.value = ChartAxis.DEFAULT_AXISX_MINOR_TICK_OVERLAP;

		res.labelAngle.resId = R.styleable.FlexChart_flexChart_axisX_labelAngle;
		res.labelAngle.value = ChartAxis.DEFAULT_AXISX_LABEL_ANGLE;
		res.labelsVisible.resId = R.styleable.FlexChart_flexChart_axisX_labelsVisible;
		res.labelsVisible.value = ChartAxis.DEFAULT_AXISX_LABELS_VISIBLE;
		res.lineVisible.resId = R.styleable.FlexChart_flexChart_axisX_axisLineVisible;
		res.lineVisible.value = ChartAxis.DEFAULT_AXISX_AXIS_LINE_VISIBLE;

		res.format.resId = R.styleable.FlexChart_flexChart_axisX_format;

		res.majorGridFill.resId = R.styleable.FlexChart_flexChart_axisX_majorGridFill;

		res.minorGridFill.resId = R.styleable.FlexChart_flexChart_axisX_minorGridFill;

		res.origin.resId = R.styleable.FlexChart_flexChart_axisX_origin;
		res.majorUnit.resId = R.styleable.FlexChart_flexChart_axisX_majorUnit;
		res.minorUnit.resId = R.styleable.FlexChart_flexChart_axisX_minorUnit;

		res.title.resId = R.styleable.FlexChart_flexChart_axisX_title;
		res.name.resId = R.styleable.FlexChart_flexChart_axisX_name;

		res.logBase.resId = R.styleable.FlexChart_flexChart_axisX_logBase;

		res.overlappingLabels.resId = R.styleable.FlexChart_flexChart_axisX_overlappingLabels;
		res.overlappingLabels.value = ChartAxis.DEFAULT_AXISX_OVERLAPPING_LABELS;

		this.init(context, array, res);

	}

	/**
	 * Same mapping as initAxisX, but with the Y-axis attribute ids and defaults; the Y defaults
	 * differ in that the major grid is visible.
	 */
	@SuppressWarnings("deprecation")
	private
	void initAxisY (Context context, TypedArray array)
	{
		AxisResource res = new AxisResource();
		res.labelFontColor.resId = R.styleable.FlexChart_flexChart_axisY_labelFontColor;
		res.labelFontSize.resId = R.styleable.FlexChart_flexChart_axisY_labelFontSize;
		res.labelFontSize.value = ChartAxis.DEFAULT_AXISY_LABEL_FONT_SIZE;
		res.labelFontTypeface.resId = R.styleable.FlexChart_flexChart_axisY_labelFontTypeface;
		res.labelFontTypeface.value = ChartAxis.DEFAULT_AXISY_LABEL_FONT_FAMILY;
		res.labelFontWeight.resId = R.styleable.FlexChart_flexChart_axisY_labelFontWeight;
		res.labelFontWeight.value = ChartAxis.DEFAULT_AXISY_LABEL_FONT_WEIGHT;

		res.titleFontColor.resId = R.styleable.FlexChart_flexChart_axisY_titleFontColor;
		res.titleFontSize.resId = R.styleable.FlexChart_flexChart_axisY_titleFontSize;
		res.titleFontSize.value = ChartAxis.DEFAULT_AXISY_TITLE_FONT_SIZE;
		res.titleFontTypeface.resId = R.styleable.FlexChart_flexChart_axisY_titleFontTypeface;
		res.titleFontTypeface.value = ChartAxis.DEFAULT_AXISY_TITLE_FONT_FAMILY;
		res.titleFontWeight.resId = R.styleable.FlexChart_flexChart_axisY_titleFontWeight;
		res.titleFontWeight.value = ChartAxis.DEFAULT_AXISY_TITLE_FONT_WEIGHT;

		res.lineColor.resId = R.styleable.FlexChart_flexChart_axisY_lineColor;
		res.lineWidth.resId = R.styleable.FlexChart_flexChart_axisY_lineWidth;
		res.lineWidth.value = ChartAxis.DEFAULT_AXISY_LINE_WIDTH;

		res.majorGridColor.resId = R.styleable.FlexChart_flexChart_axisY_majorGridColor;
		res.majorGridWidth.resId = R.styleable.FlexChart_flexChart_axisY_majorGridWidth;
		res.majorGridWidth.value = ChartAxis.DEFAULT_AXISY_MAJOR_GRID_WIDTH;
		res.majorTickColor.resId = R.styleable.FlexChart_flexChart_axisY_majorTickColor;
		res.majorTickWidth.resId = R.styleable.FlexChart_flexChart_axisY_majorTickWidth;
		res.majorTickWidth.value = ChartAxis.DEFAULT_AXISY_MAJOR_TICK_WIDTH;
		res.majorGridVisible.resId = R.styleable.FlexChart_flexChart_axisY_majorGridVisible;
		res.majorGridVisible.value = ChartAxis.DEFAULT_AXISY_MAJOR_GRID_VISIBILE;
		res.majorTickOverlap.resId = R.styleable.FlexChart_flexChart_axisY_majorTickOverlap;
		res.majorTickOverlap.value = ChartAxis.DEFAULT_AXISY_MAJOR_TICK_OVERLAP;
		res.minorGridColor.resId = R.styleable.FlexChart_flexChart_axisY_minorGridColor;
		res.minorGridWidth.resId = R.styleable.FlexChart_flexChart_axisY_minorGridWidth;
		res.minorGridWidth.value = ChartAxis.DEFAULT_AXISY_MINOR_GRID_WIDTH;
		res.minorTickColor.resId = R.styleable.FlexChart_flexChart_axisY_minorTickColor;
		res.minorTickWidth.resId = R.styleable.FlexChart_flexChart_axisY_minorTickWidth;
		res.minorTickWidth.value = ChartAxis.DEFAULT_AXISY_MINOR_TICK_WIDTH;
		res.minorGridVisible.resId = R.styleable.FlexChart_flexChart_axisY_minorGridVisible;
		res.minorGridVisible.value = ChartAxis.DEFAULT_AXISY_MINOR_GRID_VISIBILE;
		res.minorTickOverlap.resId = R.styleable.FlexChart_flexChart_axisY_minorTickOverlap;
		res.minorTickOverlap.value = ChartAxis.DEFAULT_AXISY_MINOR_TICK_OVERLAP;

		res.labelAngle.resId = R.styleable.FlexChart_flexChart_axisY_labelAngle;
		res.labelAngle.value = ChartAxis.DEFAULT_AXISY_LABEL_ANGLE;
		res.labelsVisible.resId = R.styleable.FlexChart_flexChart_axisY_labelsVisible;
		res.labelsVisible.value = ChartAxis.DEFAULT_AXISY_LABELS_VISIBLE;
		res.lineVisible.resId = R.styleable.FlexChart_flexChart_axisY_axisLineVisible;
		res.lineVisible.value = ChartAxis.DEFAULT_AXISY_AXIS_LINE_VISIBLE;

		res.format.resId = R.styleable.FlexChart_flexChart_axisY_format;

		res.majorGridFill.resId = R.styleable.FlexChart_flexChart_axisY_majorGridFill;
		res.minorGridFill.resId = R.styleable.FlexChart_flexChart_axisY_minorGridFill;

		res.origin.resId = R.styleable.FlexChart_flexChart_axisY_origin;
		res.majorUnit.resId = R.styleable.FlexChart_flexChart_axisY_majorUnit;
		res.minorUnit.resId = R.styleable.FlexChart_flexChart_axisY_minorUnit;

		res.title.resId = R.styleable.FlexChart_flexChart_axisY_title;
		res.name.resId = R.styleable.FlexChart_flexChart_axisY_name;

		res.logBase.resId = R.styleable.FlexChart_flexChart_axisY_logBase;

		res.overlappingLabels.resId = R.styleable.FlexChart_flexChart_axisY_overlappingLabels;
		res.overlappingLabels.value = ChartAxis.DEFAULT_AXISY_OVERLAPPING_LABELS;

		this.init(context, array, res);
	}

	/**
	 * Reads each attribute with a fallback: res values, or theme text colours (primary for labels,
	 * title and line, secondary for major grid and ticks, tertiary for minor). origin, majorUnit,
	 * minorUnit and logBase are written directly only when present, without the setters'
	 * positivity checks; a zero majorUnit then behaves as automatic in calcMajorUnit.
	 */
	private
	void init (Context context, TypedArray array, AxisResource res)
	{
		// Text
		this.labelFontColor = chart.getResourceColorDefaultRealColor(context, array, res.labelFontColor.resId, chart.theme.getTextColorPrimary());
		this.labelFontSize = chart.getResourceFloatDefaultRealFloat(context, array, res.labelFontSize.resId, res.labelFontSize.value);
		this.labelFontTypeface = chart.getResourceTypefaceDefaultRealTypeface(context, array, res.labelFontTypeface.resId, res.labelFontTypeface.value,
				res.labelFontWeight.resId, res.labelFontWeight.value);
		// Title
		this.titleFontColor = chart.getResourceColorDefaultRealColor(context, array, res.titleFontColor.resId, chart.theme.getTextColorPrimary());
		this.titleFontSize = chart.getResourceFloatDefaultRealFloat(context, array, res.titleFontSize.resId, res.titleFontSize.value);
		this.titleFontTypeface = chart.getResourceTypefaceDefaultRealTypeface(context, array, res.titleFontTypeface.resId, res.titleFontTypeface.value,
				res.titleFontWeight.resId, res.titleFontWeight.value);

		// other
		this.lineColor = chart.getResourceColorDefaultRealColor(context, array, res.lineColor.resId, chart.theme.getTextColorPrimary());
		this.lineWidth = chart.getResourceFloatDefaultRealFloat(context, array, res.lineWidth.resId, res.lineWidth.value);

		this.majorGridColor = chart.getResourceColorDefaultRealColor(context, array, res.majorGridColor.resId, chart.theme.getTextColorSecondary());
		this.majorGridWidth = chart.getResourceFloatDefaultRealFloat(context, array, res.majorGridWidth.resId, res.majorGridWidth.value);
		this.majorTickColor = chart.getResourceColorDefaultRealColor(context, array, res.majorTickColor.resId, chart.theme.getTextColorSecondary());
		this.majorTickWidth = chart.getResourceFloatDefaultRealFloat(context, array, res.majorTickWidth.resId, res.majorTickWidth.value);
		this.majorGridVisible = chart.getResourceBooleanDefaultRealBoolean(context, array, res.majorGridVisible.resId, res.majorGridVisible.value);
		this.majorTickOverlap = TickMarkType
				.fromId(chart.getResourceIntDefaultRealInt(context, array, res.majorTickOverlap.resId, res.majorTickOverlap.value));
		this.minorGridColor = chart.getResourceColorDefaultRealColor(context, array, res.minorGridColor.resId, chart.theme.getTextColorTertiary());
		this.minorGridWidth = chart.getResourceFloatDefaultRealFloat(context, array, res.minorGridWidth.resId, res.minorGridWidth.value);
		this.minorTickColor = chart.getResourceColorDefaultRealColor(context, array, res.minorTickColor.resId, chart.theme.getTextColorTertiary());
		this.minorTickWidth = chart.getResourceFloatDefaultRealFloat(context, array, res.minorTickWidth.resId, res.minorTickWidth.value);
		this.minorGridVisible = chart.getResourceBooleanDefaultRealBoolean(context, array, res.minorGridVisible.resId, res.minorGridVisible.value);
		this.minorTickOverlap = TickMarkType
				.fromId(chart.getResourceIntDefaultRealInt(context, array, res.minorTickOverlap.resId, res.minorTickOverlap.value));

		this.labelAngle = chart.getResourceFloatDefaultRealFloat(context, array, res.labelAngle.resId, res.labelAngle.value);
		this.labelsVisible = chart.getResourceBooleanDefaultRealBoolean(context, array, res.labelsVisible.resId, res.labelsVisible.value);
		this.axisLineVisible = chart.getResourceBooleanDefaultRealBoolean(context, array, res.lineVisible.resId, res.lineVisible.value);

		this.format = chart.getResourceString(context, array, res.format.resId);

		this.majorGridFill = chart.getResourceColorNullTransparentDefaultRealColor(context, array, res.majorGridFill.resId, Color.TRANSPARENT);
		this.minorGridFill = chart.getResourceColorNullTransparentDefaultRealColor(context, array, res.minorGridFill.resId, Color.TRANSPARENT);

		if (array.hasValue(res.origin.resId))
		{
			this.origin = array.getFloat(res.origin.resId, 0);
		}
		if (array.hasValue(res.majorUnit.resId))
		{
			this.majorUnit = (double) array.getFloat(res.majorUnit.resId, 0);
		}
		if (array.hasValue(res.minorUnit.resId))
		{
			this.minorUnit = (double) array.getFloat(res.minorUnit.resId, 0);
		}

		this.title = chart.getResourceString(context, array, res.title.resId);
		this.name = chart.getResourceString(context, array, res.name.resId);

		if (array.hasValue(res.logBase.resId))
		{
			this.logBase = array.getFloat(res.logBase.resId, 0);
		}

		int overlappingLablesId = chart.getResourceIntDefaultRealInt(context, array, res.overlappingLabels.resId,
				res.overlappingLabels.value);
		this.overlappingLabels = ChartOverlappingLabels.fromId(overlappingLablesId);
	}

	/**
	 * Grows each dimension on its own, so width and height may come from different labels.
	 */
	private
	void setAnnoSizeIfGreater (SizeF sz)
	{
		if (sz.getWidth() > annoSize.getWidth())
			annoSize.setWidth(sz.getWidth());

		if (sz.getHeight() > annoSize.getHeight())
			annoSize.setHeight(sz.getHeight());
	}

	/**
	 * Updates actual limits of the Axis (mostly based on the data).
	 * 
	 * @param dataType
	 *          The DataType of the associated Series.
	 * @param dataMin
	 *          The minimum.
	 * @param dataMax
	 *          The maximum.
	 */
	public
	void updateActualLimits (final DataType dataType, double dataMin, double dataMax)
	{
		// Computes actualMin/actualMax from the explicit min/max, or from the data limits when
		// those are null. Time axes pad the data limits by one day on each side, and equal limits
		// are spread by half a unit. On log axes the limits widen outward to whole powers of
		// logBase: base 10 with 3..450 gives 1..1000, and a minimum of 0 gives 10^-infinity = 0,
		// which becomes 1.
		this.dataType = dataType;
		this.isTimeAxis = (dataType != null && DataType.DATE == dataType);
		// if time, smallest unit is day
		if (this.isTimeAxis)
		{
			// add one day to max and min each to make space
			dataMin -= DAY_IN_MILLISECONDS;
			dataMax += DAY_IN_MILLISECONDS;
		}

		actualDataMin = dataMin;
		actualDataMax = dataMax;

		actualMin = (min != null) ? min : actualDataMin;
		actualMax = (max != null) ? max : actualDataMax;

		// Double.equals compares the values here, which == on the boxed fields would not.
		if (actualMin.equals(actualMax))
		{
			actualMin -= getHalfUnit();
			actualMax += getHalfUnit();
		}

		if (logBase != null)
		{
			double loggedBase = Math.log(logBase);
			double endPower = Math.ceil(Math.log(actualMax) / loggedBase);
			this.actualMax = Math.pow(logBase, endPower);

			double startPower = Math.floor(Math.log(actualMin) / loggedBase);
			this.actualMin = Math.pow(logBase, startPower);

			if (actualMin <= 0)
			{
				actualMin = 1d;
			}

			if (actualMax < actualMin)
			{
				actualMax = actualMin + 1;
			}
		}
	}

	public
	double getHalfUnit ()
	{
		// Half a day, 43,200,000 milliseconds, on time axes, otherwise 0.5 data units.
		return isTimeAxis ? (DAY_IN_MILLISECONDS / 2) : 0.5d;
	}

	/**
	 * get one unit, for time, the unit is one day, in millisecond
	 * 
	 * @return the unit
	 */
	public
	double getFullUnit ()
	{
		// One day in milliseconds on time axes, otherwise the explicit major unit or 1.
		return isTimeAxis ? (DAY_IN_MILLISECONDS) : (getMajorUnit() != null) ? majorUnit : 1d;
	}

	/**
	 * Performs the layout of the specified rectangle.
	 * 
	 * @param rect
	 *            The layout rectangle..
	 * @param plotRect
	 *            The rectangle representing the data area.
	 */
	public
	void layout (final RectF rect, final RectF plotRect)
	{
		// For LEFT/RIGHT axes the rect's width and height are exchanged around its top-left
		// corner, so axrect.height() becomes the passed width. Other axes keep the caller's RectF
		// object itself, so later changes to it show through.
		boolean swap = ChartPositionType.LEFT == innerPosition || ChartPositionType.RIGHT == innerPosition;

		this.plotrect = plotRect;

		if (swap)
		{
			// Swap the width and height
			this.axrect = new RectF(
					// (1) left
					rect.left,
					// (2) top
					rect.top,
					// (3) right
					(rect.left + rect.height()),
					// (4) bottom
					(rect.top + rect.width()));
		}
		else
		{
			this.axrect = rect;
		}
	}

	private
	boolean validTitle ()
	{
		return (title != null) && !"".equals(title.trim());
	}

	/**
	 * Converts the value to a pixel, truncated to an int, and records it. Major entries also
	 * measure their label with whatever typeface and size the render engine currently holds; minor
	 * entries carry no size and an empty label.
	 */
	private
	void renderAxisGridAndLabels (boolean isVertical,
			double tickOffset,
			double val,
			double tickStart, double tickEnd,
			String sval,
			CanvasRenderEngine renderEngine,
			boolean isMajorUnit)
	{
		int xy = convert(val).intValue();

		
		if (isMajorUnit)
		{
			SizeF size = renderEngine.measureString(sval);
			AxisGridLabel major = new AxisGridLabel( //
					tickOffset, // offset
					xy, // xy
					tickStart, // tickStart
					tickEnd, // tickEnd
					sval, // Label
					isMajorUnit, // isMajor
					size,
					val);
			
			this.majorGridLabelsToDraw.add(major);
		}
		else
		{
			AxisGridLabel minor = new AxisGridLabel( //
					tickOffset, // offset
					xy,
					tickStart,
					tickEnd,
					sval,
					isMajorUnit,
					null,
					val);
			this.minorGridLabelsToDraw.add(minor);
		}
	}

	/**
	 * Draws the component using the chart's render engine.
	 */
	public
	void draw (boolean isDrawBeforePlot)
	{
		// Paints the minor records, then the major ones, then the title and axis line. With a fill
		// colour, each odd-indexed record closes a band back to the previous record, giving bands
		// between entries 0-1, 2-3 and so on. The after-plot pass runs only when origin is set.
		if (!isDrawBeforePlot && this.origin == null)
		{
			return;
		}
		AxisGridLabel prev = null;
		this.chart.renderEngine.setPathEffect(null);
		this.chart.renderEngine.setTypeface(labelFontTypeface);
		this.chart.renderEngine.setTextSize(labelFontSize);

		int size = this.minorGridLabelsToDraw.size();
		for (int i = 0; i < size; i++)
		{
			AxisGridLabel agLabel = this.minorGridLabelsToDraw.get(i);

			if (null != this.minorGridFill)
			{
				if (0 == (i + 1) % 2)
				{
					this.chart.renderEngine.setFill(this.minorGridFill);

					if (this.isVertical)
					{
						this.chart.renderEngine.drawRect(
								this.plotrect.left, // x
								agLabel.xy, // y
								this.plotrect.width(), // w
								prev.xy - agLabel.xy);// h
					}
					else
					{
						this.chart.renderEngine.drawRect(
								prev.xy, // x
								this.plotrect.top, // y
								agLabel.xy - prev.xy, // w
								this.plotrect.height());// h
					}
				}
				prev = agLabel;
			}

			if (null != this.axisLine)
			{
				this.drawMinor(agLabel, isDrawBeforePlot);
			}
		}
		prev = null;

		size = this.majorGridLabelsToDraw.size();
		for (int i = 0; i < size; i++)
		{
			AxisGridLabel agLabel = this.majorGridLabelsToDraw.get(i);

			if (null != this.majorGridFill)
			{
				if (0 == (i + 1) % 2)
				{
					this.chart.renderEngine.setFill(majorGridFill);

					if (this.isVertical)
					{
						this.chart.renderEngine.drawRect(
								this.plotrect.left, // x
								agLabel.xy, // y
								this.plotrect.width(), // w
								prev.xy - agLabel.xy);// h
					}
					else
					{
						this.chart.renderEngine.drawRect(
								prev.xy, // x
								this.plotrect.top, // y
								agLabel.xy - prev.xy, // w
								this.plotrect.height()); // h
					}
				}

				prev = agLabel;
			}

			if (null != this.axisLine)
			{
				this.drawMajor(agLabel, isDrawBeforePlot);
			}

		}

		// Needs szTitle from measureTitleSize and a laid-out axrect besides a non-blank title.
		if (validTitle() && this.axisLine != null && this.axrect != null && this.szTitle != null)
		{
			this.chart.renderEngine.setTypeface(this.titleFontTypeface);
			this.chart.renderEngine.setFill(this.titleFontColor);
			this.chart.renderEngine.setTextSize(this.titleFontSize);

			this.axisLine.drawAxisTitle(this.axrect, this.szTitle, this.title);
		}

		if ((null != axisLine) && (null != this.axrect) && axisLineVisible && 0 < this.lineWidth)
		{
			this.chart.renderEngine.setStrokeWidth(this.lineWidth);
			this.chart.renderEngine.setFill(this.lineColor);

			axisLine.drawAxisBorderLine(this.axrect);
		}
	}

	/**
	 * The grid line is drawn only in the before-plot pass, when visible and with a positive width,
	 * and its dash effect is reset afterwards so the tick and label draw solid. The tick uses the
	 * record's t1/t2 extents, and the label uses its position, text and value.
	 */
	public
	void drawMajor (final AxisGridLabel agLabel, boolean isDrawBeforePlot)
	{
		if (isDrawBeforePlot && majorGridVisible && 0 < this.majorGridWidth)
		{
			// draw grid for major unit
			this.chart.renderEngine.setPathEffect(this.majorGridDashes);

			this.chart.renderEngine.setStrokeWidth(this.majorGridWidth);
			this.chart.renderEngine.setFill(this.majorGridColor);

			this.axisLine.drawGridLine(agLabel.xy, this.plotrect);

			this.chart.renderEngine.setPathEffect(null);
		}

		// draw tick mark line
		if (0 < this.majorTickWidth)
		{
			this.chart.renderEngine.setStrokeWidth(this.majorTickWidth);
			this.chart.renderEngine.setFill(this.majorTickColor);

			this.axisLine.drawLabelLine(agLabel.xy, this.axrect, agLabel.t1, agLabel.t2);
		}

		// draw label for major unit
		if (labelsVisible)
		{
			this.chart.renderEngine.setFill(labelFontColor);

			this.axisLine.drawLabelText(agLabel.xy, agLabel.sval, this.axrect, agLabel.t2, labelAngle, agLabel.value);
		}
	}

	/**
	 * Public entry that always takes the before-plot path, so the grid line is drawn when enabled.
	 */
	public
	void drawMinor (final AxisGridLabel label)
	{
		drawMinor(label, true);
	}

	private
	void drawMinor (final AxisGridLabel label, boolean isDrawBeforePlot)
	{
		if (isDrawBeforePlot && minorGridVisible && 0 < this.minorGridWidth)
		{
			this.chart.renderEngine.setPathEffect(this.minorGridDashes);

			this.chart.renderEngine.setStrokeWidth(this.minorGridWidth);
			this.chart.renderEngine.setFill(this.minorGridColor);

			this.axisLine.drawGridLine(label.xy, this.plotrect);

			this.chart.renderEngine.setPathEffect(null);
		}

		// draw tick mark line
		if (0 < this.minorTickWidth)
		{
			this.chart.renderEngine.setStrokeWidth(this.minorTickWidth);
			this.chart.renderEngine.setFill(this.minorTickColor);

			this.axisLine.drawLabelLine(label.xy, this.axrect, label.t1, label.t2);
		}
	}

	public
	Float getBaseLine ()
	{
		return baseLine;
	}

	public
	FlexChart getChart ()
	{
		return chart;
	}

	/**
	 * Any handler added here makes isUsingCustomizedLabels true, which turns off automatic overlap
	 * thinning.
	 */
	protected Event labelLoading = new Event();

	public
	void onLabelLoading (LabelLoadingEventArgs args)
	{
		this.labelLoading.raise(this, args);
	}

	public
	Event getLabelLoading ()
	{
		return this.labelLoading;
	}

	public
	void setLabelsLoading (Event labelLoading)
	{
		this.labelLoading = labelLoading;
	}

	/**
	 * A change re-runs render at once, rebuilding the label lists under the new thinning rule.
	 */
	public
	void setXamarinAxisLabelsCustomized (boolean customized)
	{
		if (customized != this.xamarinAxisLabelsCustomized)
		{
			this.xamarinAxisLabelsCustomized = customized;
			this.render();
		}
	}

	/**
	 * Outer end of the major tick from the last render: 0, half or a full tick length for INSIDE,
	 * CROSS and OUTSIDE.
	 */
	public
	double getOutsideMajorTickLength ()
	{
		return this.outsideMajorTickLength;
	}

	public
	SizeF getTitleSizeF ()
	{
		// A zero size stands in until a title has been measured.
		return null != this.szTitle ? this.szTitle : new SizeF(0, 0);
	}

	public
	DataType getDataType ()
	{
		return this.dataType;
	}
}
