package com.norronex.xuni.flexchart.plotter.elements.line;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

/**
 * One point of a line or area series, at pixel position (x, y). next links to the following
 * point of the same series, and is null on the series' last point. An update animation moves
 * the point from (oldX, oldY) to (x, y); valueAnimatorX and valueAnimatorY hold the position it
 * has reached.
 */
public class PointPlottedElement extends PlottedElement {
    public float x;
    public float y;
    public Float oldX;
    public Float oldY;
    public Float valueAnimatorX;
    public Float valueAnimatorY;
    public PointPlottedElement next;

    public PointPlottedElement(ChartSeries series, int seriesElementIndex, float x, float y, Object xValue, Object yValue) {
        super(series, seriesElementIndex, xValue, yValue);
        this.x = x;
        this.y = y;
        this.valueAnimatorX = x;
        this.valueAnimatorY = y;
    }

    /**
     * Only the first point of a series is its head.
     */
    public boolean isHead() {
        return false;
    }

    @Override
    public void syncWithOld(PlottedElement oldElement) {
        super.syncWithOld(oldElement);

        if (oldElement == null) {
            // A new point starts where it ends unless the caller moves its start with
            // animateFrom.
            isNewPoint = true;
            animateFrom(x, y);
        } else {
            PointPlottedElement oldPoint = (PointPlottedElement) oldElement;
            animateFrom(oldPoint.x, oldPoint.y);
        }
    }

    /**
     * The removed point first stays where it is; the caller may then give it a target with
     * moveTo, e.g. the position of the neighbour it merges into.
     */
    @Override
    public void removeThisOldElement() {
        this.isFiller = true;
        animateFrom(x, y);
    }

    /**
     * Sets where the update animation starts; it ends at (x, y).
     */
    public void animateFrom(float fromX, float fromY) {
        oldX = fromX;
        oldY = fromY;
        initializeUpdateAnimator();
    }

    /**
     * Sets where the update animation ends, keeping its start.
     */
    public void moveTo(float toX, float toY) {
        x = toX;
        y = toY;
        initializeUpdateAnimator();
    }

    private void initializeUpdateAnimator() {
        this.valueAnimatorX = oldX;
        this.valueAnimatorY = oldY;
        // As for the other elements, an animator is only built when the point moves.
        if (!this.oldX.equals(this.x) || !this.oldY.equals(this.y)) {
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", oldX, x);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", oldY, y);
            this.valueAnimator = ValueAnimator.ofPropertyValuesHolder(pvhX, pvhY);
            this.valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    valueAnimatorX = (Float) animation.getAnimatedValue("x");
                    valueAnimatorY = (Float) animation.getAnimatedValue("y");
                }
            });
            this.valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    onUpdateAnimationCancel();
                    // The reached position becomes the current one, so a following update
                    // starts from there.
                    x = valueAnimatorX;
                    y = valueAnimatorY;
                }
            });
        } else {
            this.valueAnimator = null;
        }
    }
}
