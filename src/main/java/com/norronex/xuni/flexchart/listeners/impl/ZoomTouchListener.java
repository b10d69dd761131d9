/*
 * Implements pinch zoom and drag pan for a FlexChart by rescaling and scrolling its axes. onTouch
 * feeds each event first to a scale detector and then, if no pinch is in progress, to a gesture
 * detector that handles scrolling. A lift that the gesture detector does not consume clears the
 * chart's scaling-or-panning flag and redraws the chart. Both listeners hide the series tooltip as
 * they work, throttle their updates by time, act only inside the cached plot rect, and set the
 * scaling-or-panning flag while they change axes.
 */
package com.norronex.xuni.flexchart.listeners.impl;

import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.norronex.xuni.chartcore.ChartTooltip;
import com.norronex.xuni.chartcore.IXamarinOverrideTooltip;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.flexchart.ChartAxis;
import com.norronex.xuni.flexchart.ChartAxisType;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.ZoomMode;
import com.norronex.xuni.flexchart.listeners.BaseOnFlexChartTouchListener;

/**
 * zoom pan
 */
public class ZoomTouchListener extends BaseOnFlexChartTouchListener {


    /**
     * Scale factor of the most recent accepted pinch step; 1 means unchanged.
     */
    private float scale = 1;
    /**
     * Focus point captured when a pinch begins; every step of that pinch zooms around this point.
     */
    private PointF scaleCenter = new PointF();
    /**
     * Inner plot rect cached on the first touch and used for every inside-the-plot check until
     * resetScalePan clears it.
     */
    private RectF plotRect;
    private GestureDetectorCompat simpleGestureHandler;
    private ScaleGestureDetector scaleGestureDetectorHandler;


   public ZoomTouchListener(final FlexChart flexChart){
       super(flexChart);
       simpleGestureHandler = new GestureDetectorCompat(flexChart.getContext(),new MySimpleGestureListener());
       scaleGestureDetectorHandler = new ScaleGestureDetector(flexChart.getContext(),new ScaleListener());

   }

    /**
     * Clearing plotRect makes the next touch read the plot rect again.
     */
    public void resetScalePan() {
        scale = 1;
        plotRect = null;
        scaleCenter.x = 0;
        scaleCenter.y = 0;
    }


    @Override
    public void onTouch(MotionEvent event,FlexChartHitTestInfo flexChartHitTestInfo) {
        if(plotRect == null) {
            plotRect = flexChart.getInnerPlotRect();
        }

        // The scale detector sees every event so that a second finger can start a pinch at any
        // time. While a pinch is in progress, the gesture detector gets nothing.
        scaleGestureDetectorHandler.onTouchEvent(event);
        if(!scaleGestureDetectorHandler.isInProgress() && !simpleGestureHandler.onTouchEvent(event)) {
            // A lift reaches this point only when the gesture detector does not report it handled.
            // Clearing the flag and redrawing gives the chart its final axis state.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                flexChart.currentlyScalingOrPanning = false;
                flexChart.refreshChart();
            }
        }
    }


    class MySimpleGestureListener extends GestureDetector.SimpleOnGestureListener {

        private long lastScrollTime = 0;
        float lastPositionX = 0f;
        float lastPositionY = 0f;
        ChartAxis axisX = null;
        ChartAxis axisY = null;
        @Override
        public boolean onDown(MotionEvent e){
            // The axes are read again at each press, so scroll checks use the current axis scales.
            axisX = flexChart.getAxisX();
            axisY = flexChart.getAxisY();
            lastPositionX = e.getX();
            lastPositionY = e.getY();
            // Returning true from onDown lets the detector go on to report scroll events for this
            // gesture.
            return true;
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // A scroll step within 50 ms of the last accepted step is ignored. Stored positions
            // are not updated then, so the next accepted step carries all the movement since.
            if (lastScrollTime == 0
                    || System.currentTimeMillis() > lastScrollTime + 50) {

                //拖动前先隐藏tooltip
                if(!flexChart.currentlyScalingOrPanning) {
                    ChartTooltip tooltip = flexChart.getTooltip_2();
                    if (tooltip != null && tooltip.isVisible() && tooltip.content != null) {
                        if (!(tooltip.content.getXuniTooltipRenderingImpl() instanceof IXamarinOverrideTooltip)) {
                            tooltip.content.hide(flexChart);
                        } else {
                            ((IXamarinOverrideTooltip) tooltip.content.getXuniTooltipRenderingImpl()).hide(flexChart);
                        }
                    }
                }
                lastScrollTime = System.currentTimeMillis();
                // Only drags that began inside the plot rect pan the chart.
                if(e1.getX() >=plotRect.left && e1.getX() <=plotRect.right &&
                        e1.getY() >=plotRect.top && e1.getY() <=plotRect.bottom ) {

                    //在缩放的情况下也可以scroll
                    flexChart.currentlyScalingOrPanning = true;
                    float scaleX = axisX.getScale();
                    float scaleY = axisY.getScale();
                    boolean needRefresh = false;
                    // An axis is scrolled only when its scale is below 1; an axis with a scale of
                    // 1 or more is not scrolled.
                    if(scaleX < 1 ){
                        ObservableList<ChartAxis> list = flexChart.getAxes();
                        for(ChartAxis axis:list) {
                            if(axis.getAxisType().equals(ChartAxisType.X)) {
                                // The X offset is the last position minus the current one: a
                                // finger moving from x 200 to x 230 passes -30. The Y offset below
                                // uses the reverse order, current minus last.
                                axis.setScrollPosition((lastPositionX - e2.getX()), false);
                                needRefresh = true;
                            }
                        }
                        // The reference position advances only along a direction that was actually
                        // scrolled.
                        lastPositionX = e2.getX();
                    }
                    if(scaleY < 1 ){
                        ObservableList<ChartAxis> list = flexChart.getAxes();
                        for(ChartAxis axis:list) {
                            if(axis.getAxisType().equals(ChartAxisType.Y)) {
                                axis.setScrollPosition((e2.getY()-lastPositionY), false);
                                needRefresh = true;
                            }
                        }
                        lastPositionY = e2.getY();
                    }

                    //拖动之后刷新跟pan的坐标有关的参数
                    if(needRefresh) {
                        flexChart.refreshChart();
                    }

                    // The flag is cleared after each step; the final redraw on lift happens in
                    // onTouch.
                    flexChart.currentlyScalingOrPanning = false;
                    return true;
                }
            }
            return false;
        }
    }

    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
        private long lastScaleTime = 0;
        @Override
    	public boolean onScaleBegin(ScaleGestureDetector detector) {
            flexChart.currentlyScalingOrPanning = true;

            // Hide tooltip while scaling
    	    ChartTooltip tooltip = flexChart.getTooltip_2();
            if(tooltip != null && tooltip.isVisible() && tooltip.content !=null) {
                if(!(tooltip.content.getXuniTooltipRenderingImpl() instanceof IXamarinOverrideTooltip)) {
                    tooltip.content.hide(flexChart);
                }else {
                    ((IXamarinOverrideTooltip)tooltip.content.getXuniTooltipRenderingImpl()).hide(flexChart);
                }
            }

            // The focus is captured once, so the zoom centre does not drift as the fingers move.
            scaleCenter.x = detector.getFocusX();
            scaleCenter.y = detector.getFocusY();
            return true;
        }
        
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        	flexChart.currentlyScalingOrPanning = false;
    		flexChart.refreshChart();
        }

    	@Override
        public boolean onScale(ScaleGestureDetector detector) {
        	
    		// A step is accepted only when the focus is inside the plot rect and at least 100 ms
    		// have passed since the last accepted step. Returning false makes the detector keep
    		// measuring from its last accepted state, so the next factor includes the skipped
    		// movement.
    		boolean doZoom = 
    				detector.getFocusX() >=plotRect.left && detector.getFocusX() <=plotRect.right &&
                    detector.getFocusY() >=plotRect.top && detector.getFocusY() <=plotRect.bottom &&
                    (lastScaleTime == 0 || System.currentTimeMillis() > (lastScaleTime + 100)) ;
    		
    		if (doZoom) {
                lastScaleTime = System.currentTimeMillis();
                scale = detector.getScaleFactor();
                ZoomMode zoomMode = flexChart.getZoomMode();
                boolean needRefresh = false;
                ObservableList<ChartAxis> list = flexChart.getAxes();
                // These flags record whether any X or Y axis reports an origin. Zoom on one axis
                // type is applied only when no axis of the other type has an origin.
                boolean axisXHasOri = false;
                boolean axisYHasOri = false;
                for(ChartAxis axis:list) {
                    if(axis.hasOrigin()) {
                        if(axis.getAxisType() == ChartAxisType.X) {
                            axisXHasOri = true;
                        }else {
                            axisYHasOri = true;
                        }
                    }
                }

                // Y zoom runs in Y or XY mode, and only when no X axis has an origin. Each Y axis
                // is scaled by this step's factor about the focus y.
                if(ZoomMode.Y==zoomMode || ZoomMode.XY==zoomMode) {
                	if(!axisXHasOri) {
                		needRefresh = true;
                    	for(ChartAxis axis:list) {
                            if(axis.getAxisType().equals(ChartAxisType.Y)) {
                                axis.setScale(scale, scaleCenter.y, false);
                            }
                        }
                	}
                }
                // X zoom runs in X or XY mode, and only when no Y axis has an origin. Each X axis
                // is scaled about the focus x.
                if(ZoomMode.X==zoomMode || ZoomMode.XY==zoomMode) {
                	if(!axisYHasOri) {
                		needRefresh = true;
                    	for(ChartAxis axis:list) {
                            if(axis.getAxisType().equals(ChartAxisType.X)) {
                                axis.setScale(scale, scaleCenter.x, false);
                            }
                        }
                	}
                }

                if(needRefresh) {
                    flexChart.refreshChart();
                }
    		}

            return doZoom;
        }    	
    }

}
