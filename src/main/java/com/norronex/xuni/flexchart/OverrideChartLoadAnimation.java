/*
 * Makes a change of load-animation mode rebuild the FlexChart: plotters are recycled, the mode
 * stored, the animation reset and the chart refreshed; setting the current mode again does
 * nothing.
 */
package com.norronex.xuni.flexchart;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.chartcore.ChartLoadAnimation;

class OverrideChartLoadAnimation extends ChartLoadAnimation{
    public OverrideChartLoadAnimation(FlexChart control) {
        super(control);
    }
    @Override
    public void setAnimationMode(AnimationMode value)
    {
        if (value != this.animationMode) {
            FlexChart fc = (FlexChart)this.control;
            fc.recyclePlotters();
            this.animationMode = value;
            fc.resetAnimation();
            fc.refreshChart();
        }
    }
}
