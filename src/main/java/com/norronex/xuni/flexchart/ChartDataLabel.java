package com.norronex.xuni.flexchart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;

import com.norronex.xuni.chartcore.ChartCoreResource;
import com.norronex.xuni.chartcore.DataLabel;

/**
 * ChartDataLabel represents data label of chart.
 */
public class ChartDataLabel extends DataLabel {

    private ChartLabelPosition position = ChartLabelPosition.NONE;

    public ChartLabelPosition getPosition() {
        return position;
    }
    public void setPosition(ChartLabelPosition value) {
        // Redraws only when the position actually changes.
        if (this.position != value){
            this.position = value ;
            flexChart.plotAreaView.invalidate();
        }
    }

    /**
     * Must be non-null; every setter here invalidates its plotAreaView.
     */
    private FlexChart flexChart;

    public ChartDataLabel(FlexChart flexchart){
        this.flexChart = flexchart;
    }

    public void initProperty(Context context, TypedArray typedArray, ChartCoreResource chartCoreResource){
        super.initBaseDataLabel(context, typedArray, chartCoreResource, this.flexChart);

        // Position comes from layout attributes, with id 0 as the default. It is assigned to the
        // field directly, skipping the invalidate in setPosition.
        ChartLabelPosition position = ChartLabelPosition.fromId(flexChart.getResourceIntDefaultRealInt(
                context,
                typedArray,
                R.styleable.FlexChart_flexChart_datalabel_position,
                0
               ));

        this.position = position;
    }

    /**
     * Like every setter below, forwards to DataLabel and then invalidates the plot area. Unlike
     * setPosition, it invalidates even when the value is unchanged.
     */
    @Override
    public void setContent(String value) {
        super.setContent(value);
        flexChart.plotAreaView.invalidate();
    }

    /**
     * Sets the dataLabel background color
     * @param value DataLabel background color.
     */
    @Override
    public void setDataLabelBackgroundColor(int value) {
        super.setDataLabelBackgroundColor(value);
        flexChart.plotAreaView.invalidate();
    }

    /**
     * Sets the dataLabel border color
     * @param value DataLabel border color.
     */
    @Override
    public void setDataLabelBorderColor(int value) {
        super.setDataLabelBorderColor(value);
        flexChart.plotAreaView.invalidate();
    }

    /**
     * Sets the dataLabel border width
     * @param value DataLabel border width.
     */
    @Override
    public void setDataLabelBorderWidth(float value) {
        super.setDataLabelBorderWidth(value);
        flexChart.plotAreaView.invalidate();
    }

    /**
     * Sets the dataLabel font size
     * @param value DataLabel font size.
     */
    @Override
    public void setDataLabelFontSize(float value) {
        super.setDataLabelFontSize(value);
        flexChart.plotAreaView.invalidate();
    }

    /**
     * Sets the dataLabel font family
     * @param value DataLabel font family.
     */
    @Override
    public void setDataLabelFontTypeface(Typeface value) {
        super.setDataLabelFontTypeface(value);
        flexChart.plotAreaView.invalidate();
    }

    /**
     * Sets the dataLabel font color
     * @param value DataLabel font color.
     */
    @Override
    public void setDataLabelFontColor(int value) {
        super.setDataLabelFontColor(value);
        flexChart.plotAreaView.invalidate();
    }

    /**
     * Sets the dataLabel format string
     * @param value DataLabel format string.
     */
    @Override
    public void setDataLabelFormat(String value) {
        super.setDataLabelFormat(value);
        flexChart.plotAreaView.invalidate();
    }
}
