package com.norronex.xuni.flexchart;

import android.graphics.Rect;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.core.EventArgs;
import com.norronex.xuni.core.IFunction;

/**
 * Provides data for the ItemRendering and ItemFormatting events.
 */
public class ChartPlotElementEventArgs extends EventArgs {
    /**
     * Gets the rendering engine to use in ItemRendering event handlers.
     */
    public CanvasRenderEngine renderEngine;

    /**
     * Gets the region used to render chart elements.
     */
    public Rect region;
    /**
     * Gets specifying the data point information about the rendering element.
     */
    public ChartDataPoint dataPoint;
    /**
     * If set to true, the default rendering is not used.
     * See {@link #defaultRender} method if you want to render default items.
     */
    public boolean isCancel = false;

    /**
     * Renders the default element.
     *
     * This method executes the default charts rendering.
     * If you set the cancel property to true, you should call this method,
     * otherwise default items will not be displayed.
     */
    public IFunction defaultRender;

    public ChartPlotElementEventArgs(CanvasRenderEngine renderEngine, ChartDataPoint dataPoint, Rect region, IFunction defaultRender){
        this.renderEngine = renderEngine;
        this.region = region;
        this.dataPoint = dataPoint;
        this.defaultRender = defaultRender;
    }

    public ChartPlotElementEventArgs(CanvasRenderEngine renderEngine, ChartDataPoint dataPoint, IFunction defaultRender){
        this.renderEngine = renderEngine;
        this.dataPoint = dataPoint;
        this.defaultRender = defaultRender;
    }
}
