/*
 * Holds one finance point's pixel x position, width, and high, low, open and close levels, and
 * builds a ValueAnimator that tweens all six between chart layouts. syncWithOld takes its start
 * values from the previous layout's element. For a new point, it keeps x and width but collapses
 * all four levels onto the midpoint of high and low, so the shape opens out vertically.
 * removeThisOldElement runs the opposite way: the current values become the start, and the targets
 * collapse onto that midpoint. initializeUpdateAnimator feeds the valueAnimated fields read during
 * drawing, and a cancel writes the reached values back as targets.
 */
package com.norronex.xuni.flexchart.plotter.elements;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.norronex.xuni.flexchart.ChartSeries;

public class FinancePlottedElement extends PlottedElement {
    public Rect rect;
    /**
     * These are the integer pixel targets for the current layout. The old and valueAnimated fields
     * mirror them as boxed Integers, which stay null until syncWithOld or removeThisOldElement
     * runs. initializeUpdateAnimator unboxes them, so it must not run before then.
     */
    public int x, width, high, low, open, close;
    public Integer oldX, oldWidth, oldHigh, oldLow, oldOpen, oldClose;
    public Integer valueAnimatedX, valueAnimatedWidth, valueAnimatedHigh, valueAnimatedLow, valueAnimatedOpen, valueAnimatedClose;

    public FinancePlottedElement(ChartSeries series, int seriesElementIndex, int x, int width, int high, int low, int open, int close, Object xValue, Object yValue, Rect rect, boolean inverted) {
        super(series, seriesElementIndex, xValue, yValue);
        this.x = x;
        this.width = width;
        this.high = high;
        this.low = low;
        this.open = open;
        this.close = close;
        this.rect = rect;
    }

    @Override
    public void syncWithOld(PlottedElement oldElement) {
        super.syncWithOld(oldElement);

        FinancePlottedElement oldFPE = (FinancePlottedElement) oldElement;
        if (oldElement == null) {
            oldX = x;
            oldWidth = width;
            // The midpoint uses integer division. For example, high 40 and low 101 give 40 + 61 /
            // 2 = 40 + 30 = 70.
            int centerForAnimation = high + (low - high) / 2;
            centerForAnimation = Math.round(centerForAnimation);
            oldHigh = centerForAnimation;
            oldLow = centerForAnimation;
            oldOpen = centerForAnimation;
            oldClose = centerForAnimation;
        } else {
            oldX = oldFPE.x;
            oldWidth = oldFPE.width;
            oldHigh = oldFPE.high;
            oldLow = oldFPE.low;
            oldOpen = oldFPE.open;
            oldClose = oldFPE.close;
        }

        initializeUpdateAnimator();
    }

    @Override
    public void removeThisOldElement() {
        this.isFiller = true;
        // The current values are saved as the start of the exit animation before the targets are
        // overwritten below.
        oldX = x;
        oldWidth = width;
        oldHigh = high;
        oldLow = low;
        oldOpen = open;
        oldClose = close;
        // The midpoint is computed from the values before high and low are overwritten. For high
        // 40 and low 100, all four levels collapse to 70.
        int centerForAnimation = high + (low - high) / 2;
        centerForAnimation = Math.round(centerForAnimation);
        high = centerForAnimation;
        low = centerForAnimation;
        open = centerForAnimation;
        close = centerForAnimation;

        initializeUpdateAnimator();
    }

    private void initializeUpdateAnimator() {
        this.valueAnimatedX = oldX;
        this.valueAnimatedWidth = oldWidth;
        this.valueAnimatedHigh = oldHigh;
        this.valueAnimatedLow = oldLow;
        this.valueAnimatedOpen = oldOpen;
        this.valueAnimatedClose = oldClose;
        // If all six values already match, no animator is built, and the valueAnimated fields keep
        // the old values.
        if (!this.oldX.equals(this.x) || !this.oldWidth.equals(this.width) ||
                !this.oldHigh.equals(this.high) || !this.oldLow.equals(this.low) ||
                !this.oldOpen.equals(this.open) || !this.oldClose.equals(this.close)) {
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofInt("x", oldX, x);
            PropertyValuesHolder pvhWidth = PropertyValuesHolder.ofInt("width", oldWidth, width);
            PropertyValuesHolder pvhHigh = PropertyValuesHolder.ofInt("high", oldHigh, high);
            PropertyValuesHolder pvhLow = PropertyValuesHolder.ofInt("low", oldLow, low);
            PropertyValuesHolder pvhOpen = PropertyValuesHolder.ofInt("open", oldOpen, open);
            PropertyValuesHolder pvhClose = PropertyValuesHolder.ofInt("close", oldClose, close);

            this.valueAnimator = ValueAnimator.ofPropertyValuesHolder(pvhX, pvhWidth, pvhHigh, pvhLow, pvhOpen, pvhClose);
            this.valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    valueAnimatedX = (Integer) animation.getAnimatedValue("x");
                    valueAnimatedWidth = (Integer) animation.getAnimatedValue("width");
                    valueAnimatedHigh = (Integer) animation.getAnimatedValue("high");
                    valueAnimatedLow = (Integer) animation.getAnimatedValue("low");
                    valueAnimatedOpen = (Integer) animation.getAnimatedValue("open");
                    valueAnimatedClose = (Integer) animation.getAnimatedValue("close");
                }
            });
            this.valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    onUpdateAnimationCancel();
                    // The reached values are written back as targets, so the next syncWithOld
                    // begins from the interrupted position.
                    x = valueAnimatedX;
                    width = valueAnimatedWidth;
                    high = valueAnimatedHigh;
                    low = valueAnimatedLow;
                    open = valueAnimatedOpen;
                    close = valueAnimatedClose;
                }
            });
        }
    }
}
