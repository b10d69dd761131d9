package com.norronex.xuni.flexchart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The marker content a FlexChart starts with: one text that lists the X value under the marker,
 * then one "series: value" line per data point.
 */
@SuppressLint("ViewConstructor")
class DefaultChartMarkerView extends ChartMarkerView {

    TextView content;

    public DefaultChartMarkerView(FlexChart flexChart, Context context, ChartLineMarker marker) {
        super(flexChart, context, marker);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated text becomes the child of this view.
        inflater.inflate(R.layout.default_marker, this, true);
        this.content = (TextView) getChildAt(0);
        setRendering(new DefaultChartMarkerRendering());
    }

    /**
     * Rebuilds the text from the marker's current data points. The X value is taken from the first
     * point; Y values use the chart's default format.
     */
    public void render() {
        List<ChartDataPoint> points = marker.getDataPoints();
        StringBuilder text = new StringBuilder();
        if (points.size() > 0) {
            text.append(formatX(points.get(0).xValue));
            for (ChartDataPoint point : points) {
                text.append("\n");
                if (point.seriesName != null && point.seriesName.length() > 0) {
                    text.append(point.seriesName).append(": ");
                }
                text.append(chart.getValueFormatter().format(point.yValue, chart.defaultFormat));
            }
        }
        content.setText(text.toString());
    }

    /**
     * Numbers and dates are formatted with the axis format; category names are shown as they are.
     */
    private String formatX(Object xValue) {
        if (xValue instanceof Number || xValue instanceof Date || xValue instanceof Calendar) {
            return chart.getValueFormatter().format(xValue, chart.getAxisX().getFormat());
        }
        return String.valueOf(xValue);
    }

    protected class DefaultChartMarkerRendering implements IChartMarkerRendering {
        @Override
        public void renderMarker() {
            DefaultChartMarkerView.this.render();
        }
    }
}
