package com.norronex.xuni.chartcore;

import android.view.View;

/**
 * A tooltip renderer that places, shows and hides its own view. When the tooltip's renderer
 * implements it, the chart hands it the bounds of the hit item instead of moving the default
 * tooltip view.
 */
public interface IXamarinOverrideTooltip {
    void hide(View view);

    /**
     * left, top, right and bottom of the area the tooltip is placed against, in chart pixels.
     */
    void setContainerDimensions(View view, float left, float top, float right, float bottom);

    void show(View view);
}
