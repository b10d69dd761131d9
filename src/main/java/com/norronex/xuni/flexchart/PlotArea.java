/*
 * Draws a FlexChart's plot on each frame from the chart's shared state. onDraw hands the canvas to
 * the chart's plot render engine, clips to the plot area, switches the layer type by animation
 * state on newer platforms, then draws each plotter in series order along with the data labels.
 * When the chart isn't animated or no animation is being processed, it draws the line marker, the
 * axes and the annotations on top.
 */
package com.norronex.xuni.flexchart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import com.norronex.xuni.chartcore.BasePlotArea;
import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.flexchart.plotter.BasePlotter;

public class PlotArea extends BasePlotArea {

    private FlexChart flexChart;

    /**
     * Field initialization runs before the constructor body, so this holds the layer type from
     * before the hardware switch below.
     */
    final int originalLayerType = this.getLayerType();

    ///<summary>
    /// Constructor
    ///</summary>
    public PlotArea(Context context, FlexChart flexChartInstance) {
        super(context);
        this.flexChart = flexChartInstance;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }
    public PlotArea(Context context)
    {
        this(context, null);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {

        CanvasRenderEngine engine = this.flexChart.plotRenderEngine;
        // The engine draws into this frame's canvas, so this must be set before any of the engine
        // calls below.
        engine.canvas = canvas;

        int location[] = new int[2];
        this.getLocationOnScreen(location);
        Rect globalVisibleRect = new Rect();
        this.getGlobalVisibleRect(globalVisibleRect);
        RectF currentClipRect = new RectF(this.clipRect.left, this.clipRect.top,
                this.clipRect.right, this.clipRect.bottom);

        // keep the clip rect within the visible part of the screen
        if(location[1] + currentClipRect.height() > globalVisibleRect.bottom) {
            // Example: a view top at screen y 100, a clip height of 500 and a visible bottom of
            // 400 give a clip bottom of 300.
            currentClipRect.bottom = globalVisibleRect.bottom - location[1];
        }
        // The trimmed rect is used only with forceClip; otherwise the full stored clip rect
        // applies.
        if (this.flexChart.forceClip)
        {
            engine.clipRect(currentClipRect);
        }
        else
        {
            engine.clipRect(this.clipRect);
        }

        // From API 16 on, the view uses a software layer while idle and returns to its starting
        // layer type while an animation is being processed.
        if(Build.VERSION.SDK_INT >= 16){
            if(this.flexChart.currentlyProcessingAnimationType == ProcessingAnimationType.NONE){
                if(this.getLayerType() != View.LAYER_TYPE_SOFTWARE){
                    this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }else{
                if(this.getLayerType() != originalLayerType){
                    this.setLayerType(originalLayerType, null);
                }
            }
        }

        // Each drawing pass formats and places the data labels afresh, for their content and
        // values may have changed since the last one.
        if (this.flexChart.renderDataLabel instanceof DefaultRenderDataLabel) {
            ((DefaultRenderDataLabel) this.flexChart.renderDataLabel).clearCache();
        }
        // Plotters that are null or not in use are skipped, but the data-label step below still
        // runs for every entry.
        for (BasePlotter<?,?> plotter : this.flexChart.plotterListInSeriesOrder) {
            if (plotter!=null && plotter.inUse) {
                plotter.draw();
            }

            ChartLabelPosition position = this.flexChart.dataLabel.getPosition();
            if(position!=null){
                // With label position NONE the chart-wide renderDataLabel runs once on each pass
                // of this loop; any other position has each non-null plotter draw its own labels.
                if(position == ChartLabelPosition.NONE){
                    this.flexChart.renderDataLabel.execute(this.flexChart,this.flexChart.dataLabel);
                }else if(plotter!=null){
                    plotter.drawDataLabel();
                }
            }
        }// end of for

        // draw chart marker
        if (!this.flexChart.isAnimated()
                || this.flexChart.currentlyProcessingAnimationType == ProcessingAnimationType.NONE) {
            ChartLineMarker marker = this.flexChart.getMarker();
            if (marker != null && marker.isVisible() && marker.getDataPoints().size() > 0) {
                RectF plotRect = this.flexChart.getInnerPlotRect();
                if (marker.getLines() == ChartMarkerLines.HORIZONTAL
                        || marker.getLines() == ChartMarkerLines.BOTH) {
                    engine.setFill(marker.getHorizontalLineColor());
                    engine.setStrokeWidth(marker.getHorizontalLineWidth());

                    float y = (float) marker.y;
                    // The marker line is clamped into the plot; e.g. top 20, bottom 300 and a
                    // marker y of 350 draw the line at 300.
                    y = Math.max(plotRect.top, Math.min(y, plotRect.bottom));
                    engine.drawLine(plotRect.left, y, plotRect.right, y);
                }
                if (marker.getLines() == ChartMarkerLines.VERTICAL
                        || marker.getLines() == ChartMarkerLines.BOTH) {
                    engine.setFill(marker.getVerticalLineColor());
                    engine.setStrokeWidth(marker.getVerticalLineWidth());

                    float x = (float) marker.x;
                    x = Math.max(plotRect.left, Math.min(x, plotRect.right));
                    engine.drawLine(x, plotRect.top, x, plotRect.bottom);
                }
            }

            // draw axis
            if (this.flexChart.currentlyProcessingAnimationType == ProcessingAnimationType.NONE) {
                // The chart can still be animated inside this block, so the axes are drawn here
                // only when no animation is in progress.
                this.flexChart.drawAxis(canvas, false);
            }

            // draw annotation
            if (this.flexChart.annotations.size() > 0) {
                for (ChartAnnotationPlottedElement element : this.flexChart.annotationElements) {
                    element.draw(engine);
                }
            }
        }
    }// end of on draw

}
