/*
 * Turns touches on the grid into taps, double taps, long presses, drags and flings, passing
 * hit-test results to the grid's touch listeners and keeping the scroll offsets currentPanX and
 * currentPanY. These offsets run from minus the calculated maximum pan up to 0, and
 * checkCurrentPanMinMax clamps them after every change. The maximum pan on each axis comes from
 * the extent given to setMaxPanX or setMaxPanY, times scale, minus the visible grid size. Each
 * change in offset ends in calculateAndRenderSubsets, which hands scale and offsets to the grid
 * for redrawing. Vertical drags past either end pull edge glows, which drawEdgeEffectsUnclipped
 * paints.
 */
package com.norronex.xuni.flexgrid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

class GestureHandler{
    /**
     * Hit test of the latest touch-down that did not stop a fling; used by the single-tap,
     * double-tap and long-press callbacks.
     */
    HitTestInfo downHitTestInfo;
    /**
     * Cell of the last reported single tap; the next tap is checked against it to detect a double
     * tap.
     */
    private HitTestInfo tapUpHitTestInfo;

    private FlexGrid flexGrid;
    private GestureDetectorCompat simpleGestureHandler;

    private float scale = 1f;
    /**
     * A fling keeps an axis only if that axis's velocity divided by the other axis's velocity
     * exceeds 0.4 in size. With velocityX 200 and velocityY 1000, the X ratio is 0.2, so the fling
     * moves vertically only.
     */
    private final static float FLING_RAILS_DISTANCE_THRESHOLD = 0.4f;
    /**
     * A drag step of 15 pixels or less on an axis is ignored on that axis.
     */
    private final static int SCROLL_RAILS_DISTANCE_THRESHOLD = 15;
    public float canvasScale = 1f;
    public float canvasLeft = 0.0f;
    public float canvasTop = 0.0f;

    public int currentPanX = 0;
    public int currentPanY = 0;
    private int minPanX = 0;
    private int minPanY = 0;
    private float origMaxPanX = 0;
    private float origMaxPanY = 0;

    /**
     * Zero or negative means the content fits on this axis, so allowPanX and allowPanY block
     * panning there.
     */
    private int calculatedMaxPanX = 0;
    int calculatedMaxPanY = 0;


    public Float firstFocusX = null;
    public Float firstFocusY = null;

    public boolean scaleInProgress = false;
    boolean scrollingInProgress = false;

    private EdgeEffectCompat mEdgeEffectTop;
    private EdgeEffectCompat mEdgeEffectBottom;


    public GestureHandler(FlexGrid flexGrid){
        this.flexGrid = flexGrid;
        // The detector sends every event passed to onTouchEvent to MySimpleGestureListener.
        simpleGestureHandler = new GestureDetectorCompat(flexGrid.getContext(), new MySimpleGestureListener());

        mEdgeEffectTop = new EdgeEffectCompat(flexGrid.getContext());
        mEdgeEffectBottom = new EdgeEffectCompat(flexGrid.getContext());
    }

    public void dispose()
    {
    }

    class MySimpleGestureListener extends GestureDetector.SimpleOnGestureListener {

        private Scroller scroller;
        private ValueAnimator scrollAnimator;
        /**
         * True when the latest down cancelled a running fling, so the tap that follows is not
         * reported.
         */
        private boolean downStoppedFling = false;

        public MySimpleGestureListener(){
            scroller = new Scroller(flexGrid.getContext());

            // The animator's 0-to-1 value is ignored and serves only as a per-frame clock. The
            // Scroller supplies the positions, and the animator's duration is set to the
            // Scroller's for each fling.
            scrollAnimator = ValueAnimator.ofFloat(0, 1);
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if(!flexGrid.disposed) {
                        if (!scroller.isFinished()) {
                            if (scroller.computeScrollOffset() == true) {
                                currentPanX = scroller.getCurrX();
                                currentPanY = scroller.getCurrY();

                                calculateAndRenderSubsets();
                            }
                        } else {
                            // Cancelling after the Scroller finishes ends the animator, which
                            // fires onAnimationEnd and clears scrollingInProgress.
                            scrollAnimator.cancel();
                        }
                    }
                }
            });

            scrollAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    scrollingInProgress = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    scrollingInProgress = false;
                }
            });
        }

        public void dispose(){
            scrollAnimator.cancel();
            scroller.abortAnimation();
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if (downStoppedFling) {
                return false;
            }

            boolean isNewCell = true;

            // A double tap needs the previous tap to be on a data cell with the same row, column
            // and cell type as this down, and that row must not be a group row.
            if(tapUpHitTestInfo != null &&
                tapUpHitTestInfo.cellType == GridCellType.CELL &&
                tapUpHitTestInfo.row == downHitTestInfo.row &&
                tapUpHitTestInfo.column == downHitTestInfo.column &&
                tapUpHitTestInfo.cellType == downHitTestInfo.cellType &&
                !(tapUpHitTestInfo.gridPanel.getRows().get(tapUpHitTestInfo.row) instanceof GridGroupRow)) {

                isNewCell = false;

                for(ITouchListener listener: flexGrid.touchListeners){
                    listener.onDoubleTap(tapUpHitTestInfo);
                }
            }

            if(isNewCell){
                // A first tap, or a tap on another cell, becomes the reference for the next
                // double-tap check.
                tapUpHitTestInfo = downHitTestInfo;

                for(ITouchListener listener: flexGrid.touchListeners){
                    listener.onSingleTap(tapUpHitTestInfo);
                }
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            for(ITouchListener listener: flexGrid.touchListeners){
                listener.onLongPress(downHitTestInfo);
            }
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // Checked before cancelling, because cancelling stops the animator.
            downStoppedFling = scrollAnimator.isRunning();
            if (downStoppedFling) {
                scrollAnimator.cancel();
            }
            else {
                // remember the touched cell; a second tap on the same cell counts as a double tap
                int x = Math.round(event.getX());
                int y = Math.round(event.getY());

                // Hit-tests the touch point in view coordinates, rounded to whole pixels.
                downHitTestInfo = flexGrid.hitTest(new Point(x, y));

                for(ITouchListener listener: flexGrid.touchListeners){
                    listener.onDown(downHitTestInfo);
                }
            }

            // Returning true makes onTouchEvent report the down as handled.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // Only gestures that start right of and below the cell area's origin pan the grid, so
            // drags that begin on headers are ignored.
            if(touchEventInsideDataCellGrid(event1)) {

                HitTestInfo fixedHitTestInfo = null;
                // With frozen rows or columns, the start point is hit-tested so that allowPanX and
                // allowPanY can block an axis when the gesture starts in a frozen cell.
                if (flexGrid.frozenColumns > 0 || flexGrid.frozenRows > 0) {
                    Point point = new Point(Math.round(event1.getX()), Math.round(event1.getY()));
                    fixedHitTestInfo = flexGrid.hitTest(point);
                }

                // At least one axis must exceed 500 pixels per second. If velocityY is 0,
                // velocityX / velocityY is infinite and keeps X, while the Y ratio is 0 and drops
                // Y.
                boolean validFling = Math.abs(velocityX) > 500 || Math.abs(velocityY) > 500 ? true : false;

                if (validFling) {
                    float velocityRatioX = velocityX / velocityY;
                    float velocityRatioY = velocityY / velocityX;

                    // A blocked axis gets zero for its start position, bound and velocity.
                    int startX = allowPanX(fixedHitTestInfo) ? Math.round(currentPanX) : 0;
                    int maxX = allowPanX(fixedHitTestInfo) ? Math.round(calculatedMaxPanX * -1) : 0;
                    int startY = allowPanY(fixedHitTestInfo) ? Math.round(currentPanY) : 0;
                    int maxY = allowPanY(fixedHitTestInfo) ? Math.round(calculatedMaxPanY * -1) : 0;
                    int veloX = 0;
                    int veloY = 0;

                    if (Math.abs(velocityRatioX) > FLING_RAILS_DISTANCE_THRESHOLD) {
                        veloX = allowPanX(fixedHitTestInfo) ? Math.round((velocityX) / scale) : 0;
                    }
                    if (Math.abs(velocityRatioY) > FLING_RAILS_DISTANCE_THRESHOLD) {
                        veloY = allowPanY(fixedHitTestInfo) ? Math.round((velocityY) / scale) : 0;
                    }

                    // The Scroller's arguments are start, velocity, then minimum and maximum X,
                    // then minimum and maximum Y. That bounds each axis from minus its maximum pan
                    // to 0.
                    scroller.fling(startX, startY, veloX, veloY, maxX, minPanX, maxY, minPanY);
                    scrollAnimator.setDuration(scroller.getDuration());
                    scrollAnimator.start();
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            if(touchEventInsideDataCellGrid(event1)){
                HitTestInfo fixedHitTestInfo = null;
                if(flexGrid.frozenColumns > 0 || flexGrid.frozenRows > 0) {
                    Point point = new Point(Math.round(event1.getX()), Math.round(event1.getY()));
                    fixedHitTestInfo = flexGrid.hitTest(point);
                }

                if(allowPanX(fixedHitTestInfo)) {
                    if(Math.abs(distanceX) > SCROLL_RAILS_DISTANCE_THRESHOLD) {
                        // onScroll's distance is the previous position minus the current one, so
                        // moving the finger left or up makes the offset more negative.
                        currentPanX = (int) (currentPanX - distanceX);
                    }
                }

                if(allowPanY(fixedHitTestInfo)) {
                    if(Math.abs(distanceY) > SCROLL_RAILS_DISTANCE_THRESHOLD) {
                        currentPanY = (int) (currentPanY - distanceY);

                        // These checks see the offset before clamping. The top glow pulls when a
                        // downward drag pushes the offset above 0, and the bottom glow pulls when
                        // the offset passes the maximum; the pull is the step as a fraction of the
                        // content height.
                        if(flexGrid.touchFeedback) {
                            if (distanceY < 0 && currentPanY > 0) {
                                mEdgeEffectTop.onPull(distanceY / flexGrid.mContentRect.height(), 0.5f);
                            } else if (Math.abs(currentPanY) > calculatedMaxPanY) {
                                mEdgeEffectBottom.onPull(distanceY / flexGrid.mContentRect.height(), 0.5f);
                            }
                        }
                    }
                }

                // Clamping comes after the edge checks so that overshoot can still trigger the
                // glows.
                checkCurrentPanMinMax();

                if(allowPanX(fixedHitTestInfo) || allowPanY(fixedHitTestInfo))
                    calculateAndRenderSubsets();
            }

            // Runs for every scroll, including those outside the cell area.
            flexGrid.requestFocusFromTouch();

            return false;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Any touch ends an active edit with finishEditing(false), the same call the Enter key
        // makes in GridCellOnKeyListener.
        if(flexGrid.isXamarinImplementation() ||
                (flexGrid.getCollectionView() != null && flexGrid.getCollectionView().getCurrentItem() != null)) {
            flexGrid.finishEditing(false);
        }

        return simpleGestureHandler.onTouchEvent(event);
    }

    private boolean allowPanX(HitTestInfo fixedHitTestInfo){
        // A column counts as frozen when its index is below frozenColumns. With frozenColumns 2, a
        // gesture starting on column 1 cannot pan horizontally, but one starting on column 2 can.
        return (fixedHitTestInfo == null || fixedHitTestInfo.column > flexGrid.frozenColumns - 1) && calculatedMaxPanX > 0;
    }

    private boolean allowPanY(HitTestInfo fixedHitTestInfo){
        return (fixedHitTestInfo == null || fixedHitTestInfo.row > flexGrid.frozenRows - 1) && calculatedMaxPanY > 0;
    }

    public float getScrollAreaX(){
        return origMaxPanX * scale;
    }

    public float getScrollAreaY(){
        return origMaxPanY * scale;
    }

    public void setMaxPanX(float maxAvailablePanX){
        this.origMaxPanX = maxAvailablePanX;
        calculateMaxPanX();
    }

    public void setMaxPanY(float maxAvailablePanY){
        this.origMaxPanY = maxAvailablePanY;
        calculateMaxPanY();
    }

    private void calculateMaxPanX(){
        // An extent of 1500 at scale 1 in a 1000-pixel-wide grid gives 500, so the offset ranges
        // from -500 to 0. An extent of 800 gives -200, which disables panning.
        calculatedMaxPanX = Math.round(scale*origMaxPanX - flexGrid.getActualGridWidth());
        // The render engine keeps its own copy and must be updated on every recalculation.
        flexGrid.renderEngine.calculatedMaxPanX = calculatedMaxPanX;

        // The range may have shrunk, so the current offset is clamped again.
        checkCurrentPanMinMax();
    }

    private void calculateMaxPanY(){
        calculatedMaxPanY = Math.round(scale*origMaxPanY - flexGrid.getActualGridHeight());
        flexGrid.renderEngine.calculatedMaxPanY = calculatedMaxPanY;

        checkCurrentPanMinMax();
    }

    /**
     * Positive coordinates end up clamped to 0.
     */
    public void scrollToPosition(int x, int y){
        this.currentPanX = x;
        this.currentPanY = y;

        checkCurrentPanMinMax();
        calculateAndRenderSubsets();
    }

    public void calculateAndRenderSubsets(){
        flexGrid.refreshRenderingByScalePan(scale, currentPanX, currentPanY);
    }

    private boolean touchEventInsideDataCellGrid(MotionEvent event){
        float x = event.getX();
        float y = event.getY();

        return x >= flexGrid.getCells().originX && y >= flexGrid.getCells().originY;
    }

    /**
     * The lower bound is applied before the upper one. When the maximum pan is negative, the first
     * check raises the offset above 0 and the second brings it back to 0.
     */
    private void checkCurrentPanMinMax(){
        if(currentPanX < calculatedMaxPanX * -1)
        {
            currentPanX = calculatedMaxPanX * -1;
        }
        if(currentPanX > 0) {
            currentPanX = 0;
        }

        if(currentPanY < calculatedMaxPanY * -1)
        {
            currentPanY = calculatedMaxPanY * -1;
        }
        if(currentPanY > 0) {
            currentPanY = 0;
        }
    }

    // draws the bounce-effect at the edges
    void drawEdgeEffectsUnclipped(Canvas canvas) {
        // EdgeEffect.draw returns true while the glow is still animating, and then another frame
        // is requested.
        boolean needsInvalidate = false;

        final Rect mContentRect = flexGrid.mContentRect;

        if (!mEdgeEffectTop.isFinished()) {
            // Saving and restoring keeps the translation from affecting the rest of the grid's
            // drawing.
            final int restoreCount = canvas.save();
            canvas.translate(mContentRect.left, mContentRect.top);
            mEdgeEffectTop.setSize(mContentRect.width(), mContentRect.height());
            if (mEdgeEffectTop.draw(canvas)) {
                needsInvalidate = true;
            }
            canvas.restoreToCount(restoreCount);
        }

        if (!mEdgeEffectBottom.isFinished()) {
            final int restoreCount = canvas.save();
            // Translating and then rotating 180 degrees about (width, 0) places the effect's
            // origin at the content's bottom-right. The glow then spans the same width and grows
            // upward from the bottom edge.
            canvas.translate(2 * mContentRect.left - mContentRect.right, mContentRect.bottom);
            canvas.rotate(180, mContentRect.width(), 0);
            mEdgeEffectBottom.setSize(mContentRect.width(), mContentRect.height());
            if (mEdgeEffectBottom.draw(canvas)) {
                needsInvalidate = true;
            }
            canvas.restoreToCount(restoreCount);
        }

        if (needsInvalidate) {
            // Schedules the redraw for the next animation frame.
            ViewCompat.postInvalidateOnAnimation(flexGrid);
        }
    }

}
