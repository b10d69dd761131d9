package com.norronex.xuni.chartcore;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.view.FlexFrameLayout;

/**
 * The tooltip adds itself to the chart and starts invisible. The parent must be a BaseChart, or
 * the cast throws.
 */
public abstract class BaseXuniTooltipView extends FrameLayout {

    public int width = 0;
    public int height = 0;
    public int x;
    public int y;
    protected Event onMeasureEvent = new Event();
    public boolean allow = true;
    private BaseChart parent;
    private ChartTooltip xuniTooltip;
    private IXuniTooltipRendering xuniTooltipRenderingImpl;
    private Integer lastX = null;
    private Integer lastY = null;
    private TranslateAnimation anim;
    // The delayed show and hide are posted to the UI thread, so a delay never blocks it.
    private final Runnable delayedShow = new Runnable() {
        @Override
        public void run() {
            // A measure pass during the delay has cleared allow, so placement is asked for again.
            allow = true;
            setVisibility(View.VISIBLE);
            requestLayout();
        }
    };
    private final Runnable delayedHide = new Runnable() {
        @Override
        public void run() {
            clearAnimation();
            setVisibility(View.INVISIBLE);
        }
    };

    public BaseXuniTooltipView(FlexFrameLayout parent, ChartTooltip xuniTooltip) {
        super(parent.getContext());
        this.parent = (BaseChart) parent;
        this.xuniTooltip = xuniTooltip;
        LayoutParams ll = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(ll);
        setVisibility(View.INVISIBLE);
        parent.addView(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
        onMeasureEvent.raise(this, null);
        changeTooltipPosition();
        reLocateTooltipPosition();
        // Repositioning runs only once no earlier animation is still running. allow is cleared
        // after each pass, so the next move needs it set to true again.
        if (allow && (anim == null || anim.hasEnded()) && width > 0 && height > 0) {
            if (getVisibility() == View.VISIBLE) {
                if (lastX == null || lastY == null) {
                    // First placement: jump to the position without animating
                    anim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, x, TranslateAnimation.ABSOLUTE, x, TranslateAnimation.ABSOLUTE, y, TranslateAnimation.ABSOLUTE, y);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    lastX = x;
                    lastY = y;
                    this.startAnimation(anim);
                } else {
                    if (x != lastX || y != lastY) {
                        // Later moves slide from the last position over 500 ms. An unchanged
                        // position starts nothing.
                        anim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, lastX, TranslateAnimation.ABSOLUTE, x, TranslateAnimation.ABSOLUTE, lastY, TranslateAnimation.ABSOLUTE, y);
                        anim.setDuration(500);
                        anim.setFillAfter(true);
                        lastX = x;
                        lastY = y;
                        this.startAnimation(anim);
                    }
                }
            }
            allow = false;
        }
        this.setMeasuredDimension(width, height);
    }

    // Keeps the tooltip inside the chart area
    private void reLocateTooltipPosition() {
        // The right and bottom checks run last. A tooltip wider than the chart is aligned to the
        // right edge, so with a chart of 0..100 and a width of 120, x becomes -20.
        if (x < parent.rectChart.left) {
            x = (int) parent.rectChart.left;
        }
        if (x + width > parent.rectChart.right) {
            x = (int) (parent.rectChart.right - width);
        }
        if (y < parent.rectChart.top) {
            y = (int) parent.rectChart.top;
        }
        if (y + height > parent.rectChart.bottom) {
            y = (int) (parent.rectChart.bottom - height);
        }
    }

    // Hook for subclasses to adjust x and y before the position is clamped
    protected void changeTooltipPosition() {

    }

    public void hide(View fromView) {
        // A show still waiting for its delay is dropped, as the later call wins.
        removeCallbacks(delayedShow);
        if (getVisibility() == View.VISIBLE) {
            // The tooltip is hidden once the hide delay has passed.
            if (xuniTooltip != null && xuniTooltip.getHideDelay() > 0) {
                postDelayed(delayedHide, xuniTooltip.getHideDelay());
            } else {
                this.clearAnimation();
                setVisibility(View.INVISIBLE);
            }
        }
    }

    public void show(View fromView) {
        // A hide still waiting for its delay is dropped, as the later call wins.
        removeCallbacks(delayedHide);
        if (xuniTooltip.isVisible() && getVisibility() == View.INVISIBLE) {
            // Clearing the last position makes the first placement after showing a jump rather
            // than a slide.
            lastX = null;
            lastY = null;
            if (xuniTooltip != null && xuniTooltip.getShowDelay() > 0) {
                postDelayed(delayedShow, xuniTooltip.getShowDelay());
            } else {
                setVisibility(View.VISIBLE);
            }
        }
    }

    public IXuniTooltipRendering getXuniTooltipRenderingImpl() {
        return xuniTooltipRenderingImpl;
    }

    public void setXuniTooltipRenderingImpl(IXuniTooltipRendering xuniTooltipRenderingImpl) {
        this.xuniTooltipRenderingImpl = xuniTooltipRenderingImpl;
    }
}
