/*
 * Base state shared by every plotted chart element: its series, its index within the series, its
 * data values, its flags and the single ValueAnimator that subclasses build. The expected order is
 * construction, then syncWithOld or removeThisOldElement to create the animator, then an
 * initAnimator overload to set interpolator, delay and duration; initAnimator does nothing while
 * valueAnimator is null. When an update animation is canceled during a replace,
 * onUpdateAnimationCancel stores its remaining delay and duration. The new element's syncWithOld
 * then copies those values, so initAnimator with isReplaceAction true continues on the time that
 * was left.
 */
package com.norronex.xuni.flexchart.plotter.elements;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import com.norronex.xuni.core.XuniAnimation;
import com.norronex.xuni.flexchart.ChartDataPoint;
import com.norronex.xuni.flexchart.ChartSeries;

public abstract class PlottedElement {
    public ChartSeries series;
    public int seriesIndex = -1;
    public int seriesElementIndex = -1;
    public Object xValue;
    public Object yValue;
    public ValueAnimator valueAnimator;
    public float valueAnimatorValue = 0;
    public boolean isNewPoint = false;

    public boolean isFiller = false;
    public ChartDataPoint dataPoint;
    protected Long canceledAnimationDuration;
    protected Long oldCanceledAnimationDuration;
    protected Long canceledAnimationStartDelay;
    protected Long oldCanceledAnimationStartDelay;

    protected boolean isReplaceAction = false;

    public PlottedElement(ChartSeries series, int seriesElementIndex, Object xValue, Object yValue) {
        this.series = series;
        // This is the series' position in the chart's series list, or -1 from indexOf when the
        // series is not in that list. series must be non-null here.
        this.seriesIndex = series.getChart().getSeries().indexOf(series);
        this.seriesElementIndex = seriesElementIndex;
        this.xValue = xValue;
        this.yValue = yValue;
    }

    public void initAnimator(XuniAnimation xuniAnimation, boolean isReplaceAction) {
        this.initAnimator(xuniAnimation.getInterpolator(), xuniAnimation.getDuration(), xuniAnimation.getStartDelay(), isReplaceAction);
    }

    public void initAnimator(XuniAnimation xuniAnimation) {
        this.initAnimator(xuniAnimation.getInterpolator(), xuniAnimation.getDuration(), xuniAnimation.getStartDelay());
    }

    public void initAnimator(TimeInterpolator animationInterpolator, long animationDuration, long startDelay) {
        this.initAnimator(animationInterpolator, animationDuration, startDelay, false);
    }

    public void initAnimator(TimeInterpolator animationInterpolator, long animationDuration, long startDelay, boolean isReplaceAction) {
        this.isReplaceAction = isReplaceAction;

        if (this.valueAnimator != null) {
            this.valueAnimator.setInterpolator(animationInterpolator);
            // On a replace, a stored remaining delay or duration takes precedence over the passed
            // value. Each one falls back to the passed value on its own when its stored value is
            // null.
            this.valueAnimator.setStartDelay(isReplaceAction && canceledAnimationStartDelay != null ? canceledAnimationStartDelay : startDelay);
            this.valueAnimator.setDuration(isReplaceAction && canceledAnimationDuration != null ? canceledAnimationDuration : animationDuration);
        }
    }

    protected void onUpdateAnimationCancel() {
        if (isReplaceAction) {
            long lastSetStartDelay = valueAnimator.getStartDelay();
            long lastSetDuration = valueAnimator.getDuration();
            long runtime = valueAnimator.getCurrentPlayTime();
            // Traced with start delay 100 and duration 500: a cancel at play time 50 stores delay
            // 50 and duration 500. At play time 300 it stores no delay and duration 500 - (300 -
            // 100) = 300. At play time 600 both are null.
            oldCanceledAnimationStartDelay = runtime < lastSetStartDelay ? (lastSetStartDelay - runtime) : null;
            if (runtime > lastSetStartDelay)
                oldCanceledAnimationDuration = runtime < lastSetDuration ? (lastSetDuration - (runtime - lastSetStartDelay)) : null;
            else
                oldCanceledAnimationDuration = lastSetDuration;
        }
    }

    public void syncWithOld(PlottedElement oldElement) {
        if (oldElement != null) {
            // Only non-null values are copied, so a value this element already holds is kept when
            // the old element has none.
            if (oldElement.oldCanceledAnimationDuration != null)
                canceledAnimationDuration = oldElement.oldCanceledAnimationDuration;
            if (oldElement.oldCanceledAnimationStartDelay != null)
                canceledAnimationStartDelay = oldElement.oldCanceledAnimationStartDelay;
        }
    }

    public abstract void removeThisOldElement();
}
