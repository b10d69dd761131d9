/*
 * Holds one bubble's centre and size and builds the ValueAnimator that moves it between chart
 * layouts. syncWithOld takes its start values from the matching element of the previous layout.
 * For a new bubble, it starts at the same centre with size 0, so the bubble grows in place.
 * removeThisOldElement does the reverse and shrinks the bubble to size 0 where it stands. Both
 * then call initializeUpdateAnimator, which interpolates x, y and size into the valueAnimated
 * fields that drawing reads.
 */
package com.norronex.xuni.flexchart.plotter.elements;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import com.norronex.xuni.flexchart.ChartSeries;

public class BubblePlottedElement extends PlottedElement {
    public float x;
    public float y;
    public float size;
    public Float oldX;
    public Float oldY;
    public Float oldSize;
    public Float valueAnimatedX;
    public Float valueAnimatedY;
    public Float valueAnimatedSize;

    public BubblePlottedElement(float x, float y, ChartSeries series, int seriesPointIndex, float size, Object xValue, Object yValue) {
        super(series, seriesPointIndex, xValue, yValue);
        this.x = x;
        this.y = y;
        this.size = size;
    }

    @Override
    public void syncWithOld(PlottedElement oldElement) {
        super.syncWithOld(oldElement);

        BubblePlottedElement oldBPE = (BubblePlottedElement) oldElement;
        if (oldElement == null) {
            oldX = x;
            oldY = y;
            // Only the size starts from zero, so a new bubble grows without sliding.
            oldSize = 0f;
        } else {
            oldX = oldBPE.x;
            oldY = oldBPE.y;
            oldSize = oldBPE.size;
        }

        initializeUpdateAnimator();
    }

    @Override
    public void removeThisOldElement() {
        this.isFiller = true;
        oldX = x;
        oldY = y;
        oldSize = size;
        size = 0;

        initializeUpdateAnimator();
    }

    private void initializeUpdateAnimator() {
        this.valueAnimatedX = oldX;
        this.valueAnimatedY = oldY;
        this.valueAnimatedSize = oldSize;
        // The boxed old values are compared with equals against autoboxed floats. If all three
        // match, no animator is built, and the valueAnimated fields simply hold the old values.
        if (!this.oldX.equals(this.x) || !this.oldY.equals(this.y) || !this.oldSize.equals(this.size)) {
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", oldX, x);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", oldY, y);
            PropertyValuesHolder pvhSize = PropertyValuesHolder.ofFloat("size", oldSize, size);

            this.valueAnimator = ValueAnimator.ofPropertyValuesHolder(pvhX, pvhY, pvhSize);
            this.valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    valueAnimatedX = (Float) animation.getAnimatedValue("x");
                    valueAnimatedY = (Float) animation.getAnimatedValue("y");
                    valueAnimatedSize = (Float) animation.getAnimatedValue("size");
                }
            });
            this.valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    onUpdateAnimationCancel();
                    // The reached values are stored as the new targets, so the next syncWithOld
                    // starts from where the bubble stopped.
                    x = valueAnimatedX;
                    y = valueAnimatedY;
                    size = valueAnimatedSize;
                }
            });
        }
    }
}
