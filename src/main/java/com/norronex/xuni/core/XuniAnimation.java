package com.norronex.xuni.core;

import android.animation.TimeInterpolator;

/**
 * Duration, start delay and interpolator of an animation of a control.
 */
public class XuniAnimation {

    private long duration = 1000;
    private long startDelay = 0;
    private TimeInterpolator interpolator = new CubicInInterpolator();

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }
}
