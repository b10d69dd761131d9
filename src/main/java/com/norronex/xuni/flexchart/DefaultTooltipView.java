package com.norronex.xuni.flexchart;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norronex.xuni.chartcore.IXuniTooltipRendering;
import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.globalization.IXuniValueFormatter;

import java.util.Date;

/**
 * The constructor takes the chart instead of the usual view constructor signatures, so this view
 * cannot be inflated from XML; the lint check is suppressed for that reason.
 */
@SuppressLint("ViewConstructor")
class DefaultTooltipView extends BaseChartTooltipView{

    TextView title;
    TextView content;

    FlexChart flexChart;
    /**
     * Fallback renderer, so the base class always holds a non-null rendering implementation.
     */
    private DefaultXuniTooltipRendering defaultImpl = new DefaultXuniTooltipRendering();

    @Override
    public void setXuniTooltipRenderingImpl(IXuniTooltipRendering xuniTooltipRenderingImpl)
    {
        // Passing null restores the default renderer instead of clearing it.
        if (xuniTooltipRenderingImpl == null)
            super.setXuniTooltipRenderingImpl(defaultImpl);
        else
            super.setXuniTooltipRenderingImpl(xuniTooltipRenderingImpl);
    }

    public DefaultTooltipView(FlexChart flexChart) {
        super(flexChart);
        this.flexChart = flexChart;
        LayoutInflater flexChartInflater = LayoutInflater.from(flexChart.getContext());
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below find them.
        flexChartInflater.inflate(R.layout.tooltip, this, true);
        this.title = (TextView)findViewById(R.id.tooltipTitle);
        this.content = (TextView)findViewById(R.id.tooltipContent);

        /// Make sure defaultImpl is set to non null
        super.setXuniTooltipRenderingImpl(defaultImpl);
    }

    /**
     * Turns a point value into tooltip text. DATE values are read as epoch milliseconds, first as
     * a Number, then as a digit string; if both fail, the raw value's text is kept. INTEGER and
     * DECIMAL use the chart's defaultFormat (a numeric string is read as a number first), and any
     * other type is returned unformatted. The value
     * must be non-null.
     */
    private String getFormattedText(IXuniValueFormatter valueFormatter, Object jDataPointValue, DataType dataType, String axisFormat)
    {
        if(DataType.DATE == dataType)
        {
            try
            {
                // Example: 86400000 becomes the date one day after the epoch, formatted with the
                // axis format.
                jDataPointValue = valueFormatter.format(new Date(((Number)jDataPointValue).longValue()), axisFormat);
            }
            catch(ClassCastException ce)
            {
                try
                {
                    // Handles values such as the string "86400000"; a non-numeric string leaves
                    // the raw value.
                    jDataPointValue = valueFormatter.format(new Date(
                            Long.parseLong(jDataPointValue.toString())), axisFormat);
                }
                catch (Exception e)
                {
                    // keep the raw value when it cannot be read as a date
                }
            }
        }
        else if(DataType.INTEGER == dataType || DataType.DECIMAL == dataType)
        {
            // Numeric values use the chart's defaultFormat, not the axis format passed in. An X
            // value without a label comes as the text of its number, and is read back first.
            if (jDataPointValue instanceof String)
            {
                try
                {
                    jDataPointValue = Double.valueOf((String) jDataPointValue);
                }
                catch (NumberFormatException e)
                {
                    // not a number: formats to the empty string
                }
            }
            jDataPointValue = valueFormatter.format(jDataPointValue, this.flexChart.defaultFormat);
        }

        return jDataPointValue.toString();
    }

    @Override
    public void render(ChartDataPoint chartDataPoint)
    {
        // seriesIndex must be a valid index into the chart's series list.
        ChartSeries series = this.flexChart.getSeries().get(chartDataPoint.seriesIndex);
        DataType dataTypeX = series.axisX.getDataType();
        DataType dataTypeY = series.axisY.getDataType();

        //region Update Content.

        if(ChartType.BUBBLE.equals(chartDataPoint.chartType))
        {
            this.title.setText(chartDataPoint.seriesName);

            StringBuffer contentBuffer = new StringBuffer();
            // Bubble content reads "x y (size)"; the size always uses defaultFormat.
            contentBuffer.append(getFormattedText(chartDataPoint.flexChart.getValueFormatter(), chartDataPoint.xValue, dataTypeX, chartDataPoint.flexChart.getAxisX().getFormat()));
            contentBuffer.append(" ");
            contentBuffer.append(getFormattedText(chartDataPoint.flexChart.getValueFormatter(), chartDataPoint.yValue, dataTypeY, chartDataPoint.flexChart.getAxisY().getFormat()));
            contentBuffer.append(" (");
            contentBuffer.append(chartDataPoint.flexChart.getValueFormatter().format(chartDataPoint.size, this.flexChart.defaultFormat));
            contentBuffer.append(")");
            this.content.setText(contentBuffer.toString());
        }
        else if(ChartType.HLOC.equals(chartDataPoint.chartType) || ChartType.CANDLE.equals(chartDataPoint.chartType))
        {
            this.title.setText(chartDataPoint.seriesName);

            StringBuffer contentBuffer = new StringBuffer();
            // The x value is formatted as in the other charts (a date's milliseconds as a date).
            contentBuffer.append(getFormattedText(chartDataPoint.flexChart.getValueFormatter(), chartDataPoint.xValue, dataTypeX, chartDataPoint.flexChart.getAxisX().getFormat()));

            // One line per value, in the order H, L, O, C.
            contentBuffer.append("\n");
            contentBuffer.append("H: ");
            contentBuffer.append(chartDataPoint.flexChart.getValueFormatter().format(chartDataPoint.high, this.flexChart.defaultFormat));

            contentBuffer.append("\n");
            contentBuffer.append("L: ");
            contentBuffer.append(chartDataPoint.flexChart.getValueFormatter().format(chartDataPoint.low, this.flexChart.defaultFormat));

            contentBuffer.append("\n");
            contentBuffer.append("O: ");
            contentBuffer.append(chartDataPoint.flexChart.getValueFormatter().format(chartDataPoint.open, this.flexChart.defaultFormat));

            contentBuffer.append("\n");
            contentBuffer.append("C: ");
            contentBuffer.append(chartDataPoint.flexChart.getValueFormatter().format(chartDataPoint.close, this.flexChart.defaultFormat));

            this.content.setText(contentBuffer.toString());
        }
        else
        {
            this.title.setText(chartDataPoint.seriesName);

            StringBuffer contentBuffer = new StringBuffer();
            contentBuffer.append(getFormattedText(chartDataPoint.flexChart.getValueFormatter(), chartDataPoint.xValue, dataTypeX, chartDataPoint.flexChart.getAxisX().getFormat()));
            contentBuffer.append(" ");
            contentBuffer.append(getFormattedText(chartDataPoint.flexChart.getValueFormatter(), chartDataPoint.yValue, dataTypeY, chartDataPoint.flexChart.getAxisY().getFormat()));
            this.content.setText(contentBuffer.toString());
        }
        //endregion

        //region UpdateVisibility.
        if(this.title.getText() == null || this.title.getText().toString().trim().equals(""))
        {
            // A blank or whitespace-only title is collapsed with GONE so it takes no space. Only a
            // VISIBLE title is hidden; an INVISIBLE one is left as it is.
            if(this.title.getVisibility() == View.VISIBLE)
            {
                this.title.setVisibility(GONE);
            }
        }
        else
        {
            if(this.title.getVisibility() == View.GONE)
            {
                // Only a GONE title is shown again; INVISIBLE stays unchanged.
                this.title.setVisibility(VISIBLE);
            }
        }

        if(this.content.getText() == null || this.content.getText().toString().trim().equals(""))
        {
            if(this.content.getVisibility() == View.VISIBLE)
            {
                this.content.setVisibility(GONE);
            }
        }
        else
        {
            if(this.content.getVisibility() == View.GONE)
            {
                this.content.setVisibility(VISIBLE);
            }
        }
        //endregion
    }
}
