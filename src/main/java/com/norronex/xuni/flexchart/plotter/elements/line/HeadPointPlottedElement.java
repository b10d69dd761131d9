package com.norronex.xuni.flexchart.plotter.elements.line;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.RectF;

import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.plotter.BaseLineAreaPlotter;

/**
 * The first point of a line series. It carries what the whole series is drawn from: the screen
 * coordinates of all its points (null where a value is missing) and the path built from them.
 */
public class HeadPointPlottedElement extends PointPlottedElement {
    public Path path;
    public Float[] xCoordinates;
    public Float[] yCoordinates;
    public boolean hasSymbols;
    protected boolean inverted;

    public HeadPointPlottedElement(ChartSeries series, int seriesElementIndex, float x, float y, Object xValue, Object yValue,
                                   Float[] xCoordinates, Float[] yCoordinates, boolean hasSymbols, boolean inverted) {
        super(series, seriesElementIndex, x, y, xValue, yValue);
        this.xCoordinates = xCoordinates;
        this.yCoordinates = yCoordinates;
        this.hasSymbols = hasSymbols;
        this.inverted = inverted;
        this.path = BaseLineAreaPlotter.getChartTypePath(series, xCoordinates, yCoordinates);
    }

    @Override
    public boolean isHead() {
        return true;
    }

    /**
     * Builds the animator that shows or hides this whole series; valueAnimatorValue follows it.
     * By point, the value is the clip edge, running from the plot's left edge to its right (from
     * its bottom to its top when inverted). Otherwise it is the scale along the value axis, grown
     * the same way as the load animation of all series: the path is scaled by height / v while v
     * runs from 1/20 of the plot height to the full height, or by v / width when inverted. A
     * filler runs the other way, so its series disappears.
     */
    public void initIndividualLoadAnimator(TimeInterpolator interpolator, final boolean inverted, final RectF plotRect,
                                           long duration, long startDelay, final boolean loadByPoint) {
        float from, to;
        if (loadByPoint) {
            from = inverted ? plotRect.bottom : plotRect.left;
            to = inverted ? plotRect.top : plotRect.right;
        } else {
            to = inverted ? plotRect.width() : plotRect.height();
            from = to / 20;
        }
        if (isFiller) {
            float tmp = from;
            from = to;
            to = tmp;
        }

        valueAnimatorValue = toAnimatorValue(from, inverted, plotRect, loadByPoint);
        this.valueAnimator = ValueAnimator.ofFloat(from, to);
        this.valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                valueAnimatorValue = toAnimatorValue((float) animation.getAnimatedValue(), inverted, plotRect, loadByPoint);
            }
        });
        this.valueAnimator.setInterpolator(interpolator);
        this.valueAnimator.setDuration(duration);
        this.valueAnimator.setStartDelay(startDelay);
    }

    private static float toAnimatorValue(float value, boolean inverted, RectF plotRect, boolean loadByPoint) {
        if (loadByPoint)
            return value;
        return inverted ? value / plotRect.width() : plotRect.height() / value;
    }
}
