package com.norronex.xuni.core.touch;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Transparent overlay that draws a ripple circle and a rectangle flash over a target area; it
 * stays GONE between touches and hides itself when the animation ends.
 */
public class RippleTouchEffectAnimator extends FrameLayout {
    private final int EASE_ANIM_DURATION = 1000;		// touch animation duration (ease)
    private final int MAX_RIPPLE_ALPHA = 255;
    private Path clipPath = null;
    public Rect clipRect;
    private int animDuration = EASE_ANIM_DURATION;

    // ① effects field
    private Paint mCirclePaint;					// for circle ripple effect where user touched
    private Paint mRectPaint;					// for rectangle whole flash effect of flexchart
    private int mCircleAlpha = MAX_RIPPLE_ALPHA;			// alpha value of mCirclePaint
    private int mRectAlpha = 0;			// alpha value of mRectPaint
    private boolean enabledRectFlash = true;	// show rect flash effect

    // ② animate rect area
    private int mLeft;
    private int mWidth;
    private int mTop;
    private int mHeight;
    /**
     * Scaled with integer truncation, e.g. a 100 x 60 rect gives 120.
     */
    private int requiredRadius;		// larger side of the rect times 1.2
    private float mDownX;
    private float mDownY;
    private float mRadius;					// circle radius

    // ③ Animator
    private ValueAnimator valueAnimator = null;

    /**
     * 생성자. 터치 효과를 표시할 대상 뷰 definition
     * @param context 컨텍스트
     * @param parentView 터치 효과를 표시할 대상 뷰 definition
     */
   public RippleTouchEffectAnimator(Context context, ViewGroup parentView) {
        // The overlay adds itself to parentView and fills it, so one instance serves the whole
        // parent.
        super(context);

        // ① init paint
        mCirclePaint = new Paint();
        mRectPaint = new Paint();

        // 대상 부모 뷰에 이 추가
        parentView.addView(this);

        // set and init effect layout. override View.onDraw method
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        this.setVisibility(View.GONE);
        // A ViewGroup skips onDraw by default; without this the ripple would never be drawn.
        this.setWillNotDraw(false);		// override onDraw whenever use this layout

        mCirclePaint.setColor(Color.WHITE);
        mRectPaint.setColor(Color.WHITE);

        // API 16 미만에서는 소프트웨어 레이어로 그린다.
        if (Build.VERSION.SDK_INT < 16) {
            if (this.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * 터치애니메이션 지속시간 설정
     * @param animDuration 터치 효과 지속 시간
     */
    public void setAnimDuration(int animDuration) {
        // Zero or a negative value turns the touch effect off, because onTouchEvent then does
        // nothing.
        this.animDuration = animDuration;
    }


    /**
     * 터치 색상적용
     * @param effectColor 터치 효과 색상값을 설정한다.
     */
    public void setEffectColor(int effectColor) {
        // setColor also replaces the paint alpha with the color's own alpha, so the current ripple
        // alphas are applied again afterwards.
        mCirclePaint.setColor(effectColor);
        mCirclePaint.setAlpha(mCircleAlpha);
        mRectPaint.setColor(effectColor);
        mRectPaint.setAlpha(mRectAlpha);
    }

    /**
     * 화면에 터치 이벤트가 발생하면 실제 터치효과를 처리한다.
     * @param size 분석요소의 반지름
     * @param x 터치 이벤트 발생 지점 x
     * @param y 터치 이벤트 발생 지점 y
     */
    public void onTouchEvent(int size, int x, int y) {
        // Uses a square of side 2 * size centred on the touch point, and drops any clip rect left
        // by an earlier call.
        clipRect = null;
        onTouchEvent(new Rect(x - size, y - size, x + size, y + size), x, y, null);
    }

    public void onTouchEvent(RectF rect, int x, int y, Path clipPath) {
        // Rounds each edge to the nearest pixel; clipRect keeps whatever value it already had.
        onTouchEvent(new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right),
                Math.round(rect.bottom)), x, y, clipPath);
    }

    /**
     * 화면에 터치 이벤트가 발생하면 실제 터치효과를 처리한다. 색상은 이전 color를 사용한다.
     * @param rect 분석요소의 크기
     * @param x 터치 이벤트 발생 지점 x
     * @param y 터치 이벤트 발생 지점 y
     */
    public void onTouchEvent(Rect rect, int x, int y) {
        // The element rect is also the clip, so the ripple never draws outside it.
        clipRect = rect;
        onTouchEvent(rect, x, y, null);
    }

    public void onTouchEvent(Rect rect, int x, int y, Path clipPath) {
        // With a non-positive duration no animation starts and the overlay keeps its current
        // visibility.
        if (animDuration > 0) {
            // check terminate animation
            if (valueAnimator != null) {
                // Cancelling also fires onAnimationEnd, which sets the view to GONE, so this must
                // happen before the view is made visible again.
                valueAnimator.cancel();
            }

            this.clipPath = clipPath;

            // set the visibility of the ease effect layout.
            this.setVisibility(View.VISIBLE);

            // ② set init animate rect
            mLeft = rect.left;
            mTop = rect.top;
            mWidth = rect.right - rect.left;
            mHeight = rect.bottom - rect.top;
            requiredRadius = (mWidth > mHeight ? mWidth : mHeight);
            requiredRadius *= 1.2;

            // ③ set original point where to touch
            mDownX = x;
            mDownY = y;

            // init alpha value at every touch event
            mCircleAlpha = MAX_RIPPLE_ALPHA;
            mRectAlpha = 0;

            // The radius grows from 0 to requiredRadius while the circle alpha falls from 255 to
            // 0, both eased by the decelerate interpolator.
            PropertyValuesHolder propValueRadius = PropertyValuesHolder.ofFloat("radius", 0, requiredRadius);
            PropertyValuesHolder propValueAlpha = PropertyValuesHolder.ofInt("alpha", MAX_RIPPLE_ALPHA, 0);
            valueAnimator = ValueAnimator.ofPropertyValuesHolder(propValueRadius, propValueAlpha);
            valueAnimator.setDuration(animDuration);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mRadius = (float) animation.getAnimatedValue("radius");
                    mCircleAlpha = (int) animation.getAnimatedValue("alpha");
                    invalidate();
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) { }

                @Override
                public void onAnimationRepeat(Animator animation) { }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // set the visibility of the ease effect layout.
                    RippleTouchEffectAnimator.this.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) { }
            });
            valueAnimator.start();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The drawing is limited to this rect, within the clip the parent set.
        if (clipRect != null) {
            canvas.clipRect(this.clipRect);
        }
        // check the load chart clip path
        if (clipPath != null)
            canvas.clipPath(this.clipPath);

        // ① draw circle ripple effects at where users touched. use mCirclePaint. get mRadius
        mCirclePaint.setAlpha(mCircleAlpha);
        canvas.drawCircle(mDownX, mDownY, mRadius, mCirclePaint);

        // flash whole area of the effect drawing
        if (enabledRectFlash) {
            // ② draw rect whole the chart graph. once the circle alpha has started fading, set rect alpha half of circle alpha
            if (mCircleAlpha != MAX_RIPPLE_ALPHA) {
                // The rect stays transparent until the circle starts to fade, then follows at half
                // its alpha, e.g. circle 200 gives rect 100.
                mRectAlpha = mCircleAlpha / 2;
            }

            mRectPaint.setAlpha(mRectAlpha);
            canvas.drawRect(mLeft, mTop, mLeft + mWidth, mTop + mHeight, mRectPaint);
        }
    }

    /**
     * 전체 요소 깜빡임 여부를 설정한다.
     * @param enabledRectFlash 터치 시 전체 요소 깜빡임 여부
     */
    public void setEnabledRectFlash(boolean enabledRectFlash) {
        this.enabledRectFlash = enabledRectFlash;
    }
}
