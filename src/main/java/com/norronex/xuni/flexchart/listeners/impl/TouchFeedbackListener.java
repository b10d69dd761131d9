/*
 * Plays a ripple animation over a FlexChart where the user taps a series point or a legend entry.
 * On the first touch, onTouch sets the ripple's clip rectangle from the inner plot area. It then
 * forwards touches that hit an element, while no animation runs, to a gesture detector. The
 * detector's single-tap callback picks either an outer ring or an inner fill ripple, then clears
 * the stored hit info. Inner ripples follow the tapped shape; outer ripples are a ring of
 * configured size around the tap.
 */
package com.norronex.xuni.flexchart.listeners.impl;

import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.chartcore.ChartPositionType;
import com.norronex.xuni.chartcore.ChartSelectionModeType;
import com.norronex.xuni.core.touch.RippleTouchEffectAnimator;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.ProcessingAnimationType;
import com.norronex.xuni.flexchart.listeners.BaseOnFlexChartTouchListener;

public class TouchFeedbackListener extends BaseOnFlexChartTouchListener {

    public TouchFeedbackListener(final FlexChart flexChart){
        super(flexChart);
        simpleGestureHandler = new GestureDetectorCompat(flexChart.getContext(),new MySimpleGestureListener());
        // The animator draws on the chart. Its colour, duration and flash mode are set again
        // before every ripple because both kinds of effect share it.
        rippleEffect = new RippleTouchEffectAnimator(flexChart.getContext(),flexChart);

    }

    /**
     * Hit info from the latest forwarded touch; it is set just before the detector runs and
     * cleared after each tap.
     */
    private FlexChartHitTestInfo info;
    private RippleTouchEffectAnimator rippleEffect = null;
    private GestureDetectorCompat simpleGestureHandler;



    class MySimpleGestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onSingleTapUp(MotionEvent e){
            // No ripple plays unless touch feedback is enabled on the chart.
            if (flexChart.getTouchFeedback()) {
                if (info.chartElement == ChartElement.SeriesPoint) {
                    //当显示tooltip时，显示touchfeedback效果
                    if (flexChart.getTooltip_2().isVisible() || flexChart.getSelectionMode() != ChartSelectionModeType.NONE) {
                        // Line, scatter and spline points get the outer ring instead of a shape
                        // fill.
                        if (ChartType.isLineScatterOrSpline(info.dataPoint.chartType)) {
                            //点显示外环效果
                            showOuterEffect((int) e.getX(), (int) e.getY());
                        } else {
                            showInnerEffect((int) e.getX(), (int) e.getY(), info);
                        }
                    }
                } else if (info.chartElement == ChartElement.LegendSeries) {
                    // Legend taps ripple only when the legend has a position other than NONE and
                    // legend toggling is on.
                    if (ChartPositionType.NONE != flexChart.getLegend().getPosition() && flexChart.isToggleLegend()) {
                        showOuterEffect((int) e.getX(), (int) e.getY());
                    }
                }
            }
            info = null;
            return false;
        }
    }
    /**
     * show inner effect
     * @param x
     * @param y
     * @param info
     */
    private void showInnerEffect(int x, int y,FlexChartHitTestInfo info) {
        rippleEffect.setEffectColor(flexChart.getInnerRippleColor());
        rippleEffect.setAnimDuration(flexChart.getInnerRippleDuration());
        // The inner effect turns the rectangle flash on; the outer effect turns it off.
        rippleEffect.setEnabledRectFlash(true);

        // Area and bubble shapes ripple inside their path, within the path's computed bounds. A
        // point with no path gets no ripple, and neither does any chart type that is not one of
        // these or a bar plotter.
        if (ChartType.isArea(info.dataPoint.chartType) || ChartType.BUBBLE == info.dataPoint.chartType) {
            RectF rect = new RectF();
            if(info.dataPoint.path != null) {
                info.dataPoint.path.computeBounds(rect, true);
                rippleEffect.onTouchEvent(rect, x, y, info.dataPoint.path);
            }
        } else if (ChartType.isBarPlotter(info.dataPoint.chartType)) {
            // Bar shapes use the original region and fall back to the hit region when the original
            // is absent.
            rippleEffect.onTouchEvent(info.originalRegion != null ? info.originalRegion : info.region, x, y);
        }
    }

    /**
     * show outer effect
     * @param x
     * @param y
     */
    private void showOuterEffect(int x,int y) {
        rippleEffect.setEffectColor(flexChart.getOuterRippleColor());
        rippleEffect.setAnimDuration(flexChart.getOuterRippleDuration());
        rippleEffect.setEnabledRectFlash(false);
        // The configured ring size is converted by the render engine and rounded to whole pixels.
        rippleEffect.onTouchEvent(Math.round(flexChart.renderEngine.getDimensionSize(flexChart.getOuterRippleSize())), x, y);
    }


    @Override
    public void onTouch(MotionEvent event,FlexChartHitTestInfo hitTestInfo) {

        //水波的裁剪shape设置
        if (rippleEffect.clipRect == null) {
            // The clip is computed once, on the first touch, from the inner plot rect with each
            // edge rounded to whole pixels, and is kept afterwards.
            RectF rectF = flexChart.getInnerPlotRect();
            //第一点的x,y 第二点的x,y
            rippleEffect.clipRect = new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
        }

        if(hitTestInfo != null && hitTestInfo.chartElement != null && flexChart.currentlyProcessingAnimationType == ProcessingAnimationType.NONE) {
            info = hitTestInfo;
            simpleGestureHandler.onTouchEvent(event);
        }
    }


}
