package com.norronex.xuni.flexpie;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.chartcore.ChartLoadAnimation;

/**
 * Load animation of a FlexPie. POINT opens the pie as a growing fan; any other mode grows it from
 * the center.
 */
class PieLoadAnimation extends ChartLoadAnimation {

    public PieLoadAnimation(FlexPie control) {
        super(control);
    }

    /**
     * Setting the same mode does nothing. Otherwise the pie plays its load animation again with
     * the new mode, when it is animated.
     */
    @Override
    public void setAnimationMode(AnimationMode value) {
        if (value != this.animationMode) {
            FlexPie pie = (FlexPie) this.control;
            this.animationMode = value;
            if (pie.isAnimated()) {
                pie.currentlyProcessingAnimationType = ProcessingAnimationType.LOADING;
            }
            pie.refreshChart();
        }
    }
}
