/*
 * Stock FlexPie tooltip: it inflates a layout with a title and a content text view and fills them
 * from the PieDataPoint the rendering strategy passes in, the name as title and the value
 * formatted as a decimal. It keeps its own default strategy so that setting a null strategy
 * restores it.
 */
package com.norronex.xuni.flexpie;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.norronex.xuni.chartcore.IXuniTooltipRendering;
import com.norronex.xuni.core.DataType;

public class DefaultTooltipView extends BasePieTooltipView {
    private DefaultXuniTooltipRendering defaultImpl;
    TextView title;
    TextView content;
    private FlexPie flexPie;

    public DefaultTooltipView(FlexPie flexPie) {
        super(flexPie);
        // Kept apart from the instance the base constructor installed, so
        // setXuniTooltipRenderingImpl(null) has a default to fall back to.
        this.defaultImpl = new DefaultXuniTooltipRendering();
        this.flexPie = flexPie;
        LayoutInflater mInflater = LayoutInflater.from(flexPie.getContext());
        // attachToRoot true adds the inflated views as children of this view, which lets
        // findViewById below find them.
        mInflater.inflate(R.layout.tooltip,this,true);
        title = (TextView) findViewById(R.id.tooltipTitle);
        content = (TextView) findViewById(R.id.tooltipContent);

        super.setXuniTooltipRenderingImpl(defaultImpl);

    }

    @Override
    public void setXuniTooltipRenderingImpl(IXuniTooltipRendering xuniTooltipRenderingImpl) {
        if (xuniTooltipRenderingImpl == null) {
            super.setXuniTooltipRenderingImpl(defaultImpl);
        } else {
            super.setXuniTooltipRenderingImpl(xuniTooltipRenderingImpl);
        }
    }

    @Override
    public void render(PieDataPoint pieDataPoint) {
        title.setText(pieDataPoint.name);
        // Formats with pattern "#.##" as a decimal, so at most two fraction digits are shown.
        content.setText(flexPie.getValueFormatter().format(Double.valueOf(pieDataPoint.value),"#.##", DataType.DECIMAL));
    }
}
