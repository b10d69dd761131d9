package com.norronex.xuni.flexgrid;

/**
 * Receives the touches of a {@link FlexGrid}. The gesture handler reports presses and taps as hit
 * test results, while onMove and onUp get the raw view coordinates. draw is called after the cells
 * and headers are painted, so a listener can paint an overlay such as a resize guide.
 */
interface ITouchListener {

    void onDown(HitTestInfo hitTestInfo);

    void onMove(int x, int y);

    void onUp(int x, int y);

    void onSingleTap(HitTestInfo hitTestInfo);

    void onDoubleTap(HitTestInfo hitTestInfo);

    void onLongPress(HitTestInfo hitTestInfo);

    void draw();
}
