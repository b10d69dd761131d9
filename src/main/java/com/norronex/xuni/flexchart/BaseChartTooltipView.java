/*
 * Base class for chart tooltips. It installs a default renderer and moves the tooltip box each
 * time a measure event fires. The renderer takes the hit-test info from args[1] and hands its data
 * point to the abstract render method, which subclasses implement. The measure handler reads the
 * chart's current selection and rotation to pick an offset, then clamps the box to the chart's
 * screen size.
 */
package com.norronex.xuni.flexchart;

import com.norronex.xuni.chartcore.BaseXuniTooltipView;
import com.norronex.xuni.chartcore.IXuniTooltipRendering;
import com.norronex.xuni.core.IEventHandler;

public abstract class BaseChartTooltipView extends BaseXuniTooltipView
{
    protected BaseChartTooltipView(FlexChart flexChart)
    {
        super(flexChart, flexChart.getTooltip_2());
        final FlexChart finalFlexChart = flexChart;
        super.setXuniTooltipRenderingImpl(new DefaultXuniTooltipRendering());
        this.onMeasureEvent.addHandler(new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                BaseXuniTooltipView self = (BaseXuniTooltipView)sender;
                // When nothing is selected, the measured position is left unchanged.
                if (finalFlexChart.getSelection() != null) {
                    // Horizontal bars (BAR unrotated, or COLUMN rotated) only centre the box
                    // vertically on the point. Every other case places it centred above the point.
                    // For example, a 100x40 box at (200, 150) moves to (150, 110).
                    if ((ChartType.BAR.equals(finalFlexChart.getSelection().getChartType())
                            && !finalFlexChart.isRotated())
                            || (ChartType.COLUMN.equals(finalFlexChart.getSelection().getChartType())
                            && finalFlexChart.isRotated())) {
                        self.y -= self.height / 2;
                    }
                    else {
                        self.x -= self.width / 2;
                        self.y -= self.height;
                    }

                    // The clamps run in the order top, right, left, bottom, then top again. When
                    // the box is larger than the screen, the left and top edges win, because the
                    // final checks reset x and y to 0.
                    if (self.y <= 0) {
                        self.y = 0;
                    }

                    if (self.x + self.width >= finalFlexChart.screenWidth) {
                        self.x = finalFlexChart.screenWidth - self.width;
                    }

                    if (self.x < 0) {
                        self.x = 0;
                    }

                    if (self.y + self.height >= finalFlexChart.screenHeight) {
                        self.y = finalFlexChart.screenHeight - self.height;
                    }

                    if (self.y < 0) {
                        self.y = 0;
                    }
                }
            }
        }, this);

    }

    protected class DefaultXuniTooltipRendering implements IXuniTooltipRendering
    {
        public DefaultXuniTooltipRendering()
        {
        }

        @Override
        public void renderTooltip(Object... args)
        {
            // args[1] must be a FlexChartHitTestInfo, or the cast throws ClassCastException.
            FlexChartHitTestInfo hitTestInfo = (FlexChartHitTestInfo) args[1];
            BaseChartTooltipView.this.render(hitTestInfo.dataPoint);
        }
    }

    public abstract void render(ChartDataPoint dp);
}
