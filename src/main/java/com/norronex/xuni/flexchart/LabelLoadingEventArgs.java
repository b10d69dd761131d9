package com.norronex.xuni.flexchart;

import android.graphics.Rect;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.core.EventArgs;
import com.norronex.xuni.core.IFunction;

/**
 * Provides data for the LabelLoading event of {@link ChartAxis}, raised for every axis label
 * before it is drawn when the labels are customized.
 */
public class LabelLoadingEventArgs extends EventArgs {
    /**
     * Gets the rendering engine to draw a custom label with.
     */
    public CanvasRenderEngine renderEngine;

    /**
     * The text of the label. A handler that sets another String here has it drawn by the default
     * rendering in place of the original text.
     */
    public String label;

    /**
     * Gets the data value of the label.
     */
    public double value;

    /**
     * Gets the region the label may be drawn in.
     */
    public Rect region;

    /**
     * Draws the label with the default rendering.
     */
    public IFunction defaultRender;

    public LabelLoadingEventArgs(CanvasRenderEngine renderEngine, String label, double value, Rect region, IFunction defaultRender) {
        this.renderEngine = renderEngine;
        this.label = label;
        this.value = value;
        this.region = region;
        this.defaultRender = defaultRender;
    }
}
