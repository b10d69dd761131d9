package com.norronex.xuni.flexchart.plotter.elements.grouped;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Elements that a load animation by series or by point grows together. One animator runs from 0
 * to the largest extent of the plot; each element of the group is drawn up to that value, capped
 * at its own extent.
 */
public abstract class GroupedPlottedElements<E extends PlottedElement> {
    public List<E> elementsToPlot = new ArrayList<>();
    public ValueAnimator valueAnimator;
    public float valueAnimatorValue = 0;

    protected GroupedPlottedElements(float maxValue) {
        this.valueAnimator = ValueAnimator.ofFloat(0, maxValue);
        this.valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                valueAnimatorValue = (float) animation.getAnimatedValue();
            }
        });
    }

    public void initAnimator(TimeInterpolator animationInterpolator, long animationDuration, long startDelay) {
        this.valueAnimator.setInterpolator(animationInterpolator);
        this.valueAnimator.setDuration(animationDuration);
        this.valueAnimator.setStartDelay(startDelay);
    }
}
