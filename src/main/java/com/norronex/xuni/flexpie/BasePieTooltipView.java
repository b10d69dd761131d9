/*
 * Base for pie tooltips: it installs a rendering strategy that unpacks the chart core's untyped
 * argument array into a PieDataPoint and hands it to the subclass's render method. It also moves
 * the tooltip so that it sits centered above its anchor point.
 */
package com.norronex.xuni.flexpie;

import com.norronex.xuni.chartcore.BaseXuniTooltipView;
import com.norronex.xuni.chartcore.IXuniTooltipRendering;

public abstract class BasePieTooltipView extends BaseXuniTooltipView {
    protected BasePieTooltipView(FlexPie context) {
        super(context, context.getTooltip_2());
        super.setXuniTooltipRenderingImpl(new DefaultXuniTooltipRendering());
    }

    @Override
    protected void changeTooltipPosition() {
        // Shifting x left by half the width and y up by the full height puts the tooltip's bottom
        // center on the anchor; a 200 by 80 tooltip anchored at (500, 300) moves to (400, 220).
        int widthOffSetValue = width / 2;
        int heightOffSetValue = height;

        x = x - widthOffSetValue;
        y = y - heightOffSetValue;
    }

    public abstract void render(PieDataPoint pieDataPoint);


    protected class DefaultXuniTooltipRendering implements IXuniTooltipRendering {
        public DefaultXuniTooltipRendering() {
        }

        @Override
        public void renderTooltip(Object... args) {
            // Slot 0 is not read; slots 1 to 5 must hold a Double, the legend item, a String, an
            // Integer and a Float in that order, or the casts throw ClassCastException, and a null
            // in an unboxed slot throws NullPointerException.
            double value = (double) args[1];
            Object legendItem = args[2];
            String text = (String) args[3];
            int pointIndex = (int) args[4];
            float percentage = (float) args[5];

            PieDataPoint pieDataPoint = new PieDataPoint(value, legendItem, text, pointIndex, percentage);
            BasePieTooltipView.this.render(pieDataPoint);
        }
    }
}
