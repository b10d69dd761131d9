/*
 * Holds one bar's pixel rectangle and builds the ValueAnimator that moves it between chart
 * layouts. After construction, either syncWithOld pairs the bar with the element from the previous
 * layout, or removeThisOldElement collapses an outgoing bar. Both set oldRect and rect, then call
 * initializeUpdateAnimator, which tweens the four edges into valueAnimatorRect for drawing. The
 * inverted flag picks the collapsed shape: zero width at the left edge when inverted, and zero
 * height at the bottom edge otherwise. When a run is canceled, rect takes the in-between edges, so
 * the next layout starts from where the bar stopped.
 */
package com.norronex.xuni.flexchart.plotter.elements;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.norronex.xuni.flexchart.ChartSeries;

public class BarPlottedElement extends PlottedElement {
    /**
     * Target rectangle for the current layout. A canceled update animation replaces it with the
     * rectangle reached at the moment of cancel.
     */
    public Rect rect;
    public Rect oldRect;
    /**
     * Rectangle read while drawing. It is reset to oldRect before each update animator is built
     * and is overwritten in place on every frame.
     */
    public Rect valueAnimatorRect = new Rect();
    private final boolean inverted;

    public BarPlottedElement(ChartSeries series, int seriesElementIndex, Rect rect, Object xValue, Object yValue, boolean isLoadAnimation, boolean inverted) {
        super(series, seriesElementIndex, xValue, yValue);
        this.rect = rect;
        this.inverted = inverted;

        // The load animator only drives valueAnimatorValue, from zero to the bar's width or
        // height. A later syncWithOld builds an update animator in its place whenever the
        // rectangle moves.
        if (isLoadAnimation)
            initializeLoadAnimator();
    }

    @Override
    public void syncWithOld(PlottedElement oldElement) {
        super.syncWithOld(oldElement);

        if (oldElement == null) {
            isNewPoint = true;
            // A bar with no predecessor grows from nothing. For rect (10, 20, 30, 100), the
            // non-inverted start is (10, 100, 30, 100), so the top edge slides from 100 up to 20.
            if (inverted)
                oldRect = new Rect(rect.left, rect.top, rect.left, rect.bottom);
            else
                oldRect = new Rect(rect.left, rect.bottom, rect.right, rect.bottom);
        } else {
            oldRect = ((BarPlottedElement) oldElement).rect;
        }

        initializeUpdateAnimator();
    }

    @Override
    public void removeThisOldElement() {
        isFiller = true;
        // The current rectangle is copied into a new Rect before rect is reassigned, so the start
        // and end of the shrink are separate objects.
        oldRect = new Rect(rect.left, rect.top, rect.right, rect.bottom);
        if (inverted)
            rect = new Rect(rect.left, rect.top, rect.left, rect.bottom);
        else
            rect = new Rect(rect.left, rect.bottom, rect.right, rect.bottom);

        initializeUpdateAnimator();
    }

    private void initializeLoadAnimator() {
        this.valueAnimator = ValueAnimator.ofFloat(0, inverted ? rect.width() : rect.height());
        this.valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                valueAnimatorValue = (float) animation.getAnimatedValue();
            }
        });
    }

    private void initializeUpdateAnimator() {
        this.valueAnimatorRect.left = this.oldRect.left;
        this.valueAnimatorRect.top = this.oldRect.top;
        this.valueAnimatorRect.right = this.oldRect.right;
        this.valueAnimatorRect.bottom = this.oldRect.bottom;
        // When no edge moved, no animator is built here. valueAnimator keeps whatever it already
        // held, and valueAnimatorRect stays equal to oldRect.
        if (this.oldRect.left != this.rect.left ||
                this.oldRect.top != this.rect.top ||
                this.oldRect.right != this.rect.right ||
                this.oldRect.bottom != this.rect.bottom) {
            PropertyValuesHolder pvhLeft = PropertyValuesHolder.ofInt("left", this.oldRect.left, this.rect.left);
            PropertyValuesHolder pvhTop = PropertyValuesHolder.ofInt("top", this.oldRect.top, this.rect.top);
            PropertyValuesHolder pvhRight = PropertyValuesHolder.ofInt("right", this.oldRect.right, this.rect.right);
            PropertyValuesHolder pvhBottom = PropertyValuesHolder.ofInt("bottom", this.oldRect.bottom, this.rect.bottom);
            this.valueAnimator = ValueAnimator.ofPropertyValuesHolder(pvhLeft, pvhTop, pvhRight, pvhBottom);
            this.valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    valueAnimatorRect.left = (Integer) animation.getAnimatedValue("left");
                    valueAnimatorRect.top = (Integer) animation.getAnimatedValue("top");
                    valueAnimatorRect.right = (Integer) animation.getAnimatedValue("right");
                    valueAnimatorRect.bottom = (Integer) animation.getAnimatedValue("bottom");
                }
            });
            this.valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    onUpdateAnimationCancel();
                    // The edges reached at cancel become the new target, so a following
                    // syncWithOld uses them as its start rectangle.
                    rect = new Rect(valueAnimatorRect.left, valueAnimatorRect.top, valueAnimatorRect.right, valueAnimatorRect.bottom);
                }
            });
        }
    }

    public boolean isInverted() {
        return inverted;
    }
}
