package com.norronex.xuni.chartcore;

import com.norronex.xuni.core.XuniAnimation;

/**
 * Load animation of a chart: duration, start delay and interpolator, plus how the chart is
 * revealed (all at once, point by point or series by series).
 */
public class ChartLoadAnimation extends XuniAnimation {

    protected BaseChart control;
    protected AnimationMode animationMode = AnimationMode.ALL;

    public ChartLoadAnimation(BaseChart control) {
        this.control = control;
    }

    public AnimationMode getAnimationMode() {
        return animationMode;
    }

    /**
     * Setting the same mode does nothing. Otherwise the chart is refreshed with the new mode.
     */
    public void setAnimationMode(AnimationMode value) {
        if (value != this.animationMode) {
            this.animationMode = value;
            this.control.refreshChart();
        }
    }

    /**
     * Stores the mode without touching the chart, for use while the chart is being built.
     */
    public void setAnimationModeNotRefresh(AnimationMode value) {
        this.animationMode = value;
    }
}
