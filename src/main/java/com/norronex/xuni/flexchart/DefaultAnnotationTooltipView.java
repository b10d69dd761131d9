/*
 * A tooltip view for chart annotations that shows a single text. The constructor inflates the
 * annotation layout into the view and keeps its text view. It then installs an inner renderer
 * whose renderTooltip takes the string from its second argument and writes it into that text view.
 */
package com.norronex.xuni.flexchart;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.norronex.xuni.chartcore.BaseXuniTooltipView;
import com.norronex.xuni.chartcore.IXuniTooltipRendering;

/**
 * DefaultAnnotationTooltipView
 */
@SuppressLint("ViewConstructor")
public class DefaultAnnotationTooltipView extends BaseXuniTooltipView {

    private DefaultXuniTooltipRendering defaultImpl = new DefaultXuniTooltipRendering();

    TextView content;

    /**
     * @param chart 图表
     */
    public DefaultAnnotationTooltipView(FlexChart chart) {
        // The base view is given the chart's annotation tooltip settings.
        super(chart, chart.getAnnotationTooltip());
        this.setXuniTooltipRenderingImpl(new DefaultXuniTooltipRendering());
        LayoutInflater inflater = LayoutInflater.from(chart.getContext());
        //第三个参数为true表示将加载的布局添加到本View中，本View作为其parent
        inflater.inflate(R.layout.annotation_tooltip, this, true);
        content = (TextView) findViewById(R.id.annotationTooltipContent);
        // This second call replaces the renderer set earlier with the field instance, so the field
        // is the one in use.
        this.setXuniTooltipRenderingImpl(defaultImpl);
    }

    public void render(String tooltipString) {
        content.setText(tooltipString);
    }

    protected class DefaultXuniTooltipRendering implements IXuniTooltipRendering {
        public DefaultXuniTooltipRendering() {
        }

        @Override
        public void renderTooltip(Object... objects) {
            // The argument at index 1 must be a String; the argument at index 0 is not used.
            String tooltipString = (String) objects[1];
            DefaultAnnotationTooltipView.this.render(tooltipString);
        }
    }
}
