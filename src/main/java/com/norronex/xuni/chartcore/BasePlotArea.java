package com.norronex.xuni.chartcore;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

/**
 * The view a chart draws its plot into. It covers the chart, keeps the plot bounds and clips
 * drawing to clipRect.
 */
public abstract class BasePlotArea extends View {

    protected RectF plotAreaBounds = new RectF();
    protected RectF clipRect = new RectF();

    public BasePlotArea(Context context) {
        super(context);
    }

    /**
     * The rectangle the plot is drawn inside, in chart pixels.
     */
    public void setPlotAreaBounds(RectF plotAreaBounds) {
        this.plotAreaBounds = plotAreaBounds;
    }

    /**
     * Drawing is clipped to this rectangle, in chart pixels.
     */
    public void setClipRect(RectF clipRect) {
        this.clipRect = clipRect;
    }
}
