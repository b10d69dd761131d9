/*
 * Hosts a marker's content as a FrameLayout that is added to the chart hidden (GONE).
 * ChartLineMarker writes x and y when positioning the content and calls show and hide. onMeasure
 * records the measured size, raises onMeasureEvent, and moves the view with a zero-length
 * TranslateAnimation. It does so only when the position differs from the last one applied.
 */
package com.norronex.xuni.flexchart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.norronex.xuni.core.Event;

/** @exclude */
public abstract class ChartMarkerView extends FrameLayout {
    public ChartLineMarker marker;
    public FlexChart chart;
    private IChartMarkerRendering rendering;

    public int x;
    public int y;

    /**
     * Null means no translation has been applied since the view was last shown.
     */
    private Integer lastX = null;
    private Integer lastY = null;

    public int width = 0;
    public int height = 0;

    protected Event onMeasureEvent = new Event();
    public ChartMarkerView(FlexChart flexChart, Context context, ChartLineMarker marker){
        super(context);
        this.marker = marker;
        this.chart = flexChart;
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setLayoutParams(params);
        this.setVisibility(View.GONE);
        flexChart.addView(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();

        onMeasureEvent.raise(this, null);

        // Moves the view only once it has a real size and is visible, and only on first placement
        // or when x or y changed.
        if(width > 0 && height >0 && this.getVisibility() == View.VISIBLE && (lastX == null || lastY == null || x != lastX || y != lastY)){
            TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, x, Animation.ABSOLUTE, x,
                Animation.ABSOLUTE, y, Animation.ABSOLUTE, y);

            // A zero duration with fill-after makes the view jump to the offset and stay there.
            animation.setDuration(0);
            animation.setFillAfter(true);
            lastX = x;
            lastY = y;
            startAnimation(animation);
        }

        setMeasuredDimension(width, height);
    }

    public void hide(){
        if(this.getVisibility() == View.VISIBLE) {
            // Removing the animation also removes the translation, which is why show resets lastX
            // and lastY.
            this.clearAnimation();
            this.setVisibility(View.GONE);
        }
    }

    public void show(){
        // The content appears only while its marker is visible.
        if(marker.isVisible() && this.getVisibility() == View.GONE) {
            // Forces the next measure to reapply the translation even if the position is
            // unchanged.
            lastX = null;
            lastY = null;
            this.setVisibility(View.VISIBLE);
        }
    }

    public IChartMarkerRendering getRendering() {
        return rendering;
    }

    public void setRendering(IChartMarkerRendering rendering) {
        this.rendering = rendering;
    }
}
