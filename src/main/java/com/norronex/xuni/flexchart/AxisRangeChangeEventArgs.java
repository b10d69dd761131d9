package com.norronex.xuni.flexchart;

import com.norronex.xuni.core.EventArgs;

/**
 * Provides data for the RangeChange event of {@link ChartAxis}, raised when zooming or panning
 * moves the visible range of the axis.
 */
public class AxisRangeChangeEventArgs extends EventArgs {
    /**
     * The new scroll position of the axis, from 0 (start of the data) to 1 (end of the data).
     */
    public final float scrollPosition;

    /**
     * The new scale of the axis, the visible fraction of the data range; null when only the scroll
     * position changed.
     */
    public final Float scale;

    public AxisRangeChangeEventArgs(float scrollPosition, Float scale) {
        this.scrollPosition = scrollPosition;
        this.scale = scale;
    }

    public float getScrollPosition() {
        return scrollPosition;
    }

    public Float getScale() {
        return scale;
    }
}
