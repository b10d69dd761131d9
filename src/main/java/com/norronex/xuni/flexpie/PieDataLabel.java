/*
 * Pie data label settings: adds a label position to the shared DataLabel style, reads it from the
 * XML attributes, and makes the style setters redraw the chart. A position change through
 * setPosition calls bindChart, while the overridden style setters only invalidate the view.
 */
package com.norronex.xuni.flexpie;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;

import com.norronex.xuni.chartcore.ChartCoreResource;
import com.norronex.xuni.chartcore.DataLabel;

public class PieDataLabel extends DataLabel {
    /**
     * NONE by default; the default label renderer places NONE labels outside the slice, as it does
     * OUTSIDE.
     */
    private PieLabelPosition position = PieLabelPosition.NONE;
    FlexPie flexPie;

    public PieDataLabel(FlexPie flexPie) {
        this.flexPie = flexPie;
        position = PieLabelPosition.NONE;
    }

    public PieLabelPosition getPosition() {
        return position;
    }

    public void setPosition(PieLabelPosition position) {
        // Setting the same position again does nothing, so no rebind happens.
        if (this.position != position) {
            this.position = position;
            flexPie.bindChart();
        }
    }

    public void initProperty(Context context, TypedArray typedArray, ChartCoreResource chartCoreResource) {

        super.initBaseDataLabel(context, typedArray, chartCoreResource, flexPie);

        // A missing attribute yields 0, and fromId maps 0 and any unknown id to NONE.
        int positioId = flexPie.getResourceIntDefaultRealInt(flexPie.getContext(), typedArray, R.styleable.FlexPie_flexPie_datalabel_position, 0);
        PieLabelPosition position = PieLabelPosition.fromId(positioId);
        // Assigned directly rather than through setPosition, so initialization does not call
        // bindChart.
        this.position = position;

    }


    /**
     * This and each setter below store the value through DataLabel and then invalidate, so the
     * chart redraws with it without rebinding.
     */
    @Override
    public void setContent(String content) {
        super.setContent(content);
        flexPie.invalidate();
    }

    @Override
    public void setDataLabelBackgroundColor(int dataLabelBackgroundColor) {
        super.setDataLabelBackgroundColor(dataLabelBackgroundColor);
        flexPie.invalidate();
    }

    @Override
    public void setDataLabelBorderColor(int dataLabelBorderColor) {
        super.setDataLabelBorderColor(dataLabelBorderColor);
        flexPie.invalidate();
    }

    @Override
    public void setDataLabelBorderWidth(float dataLabelBorderWidth) {
        super.setDataLabelBorderWidth(dataLabelBorderWidth);
        flexPie.invalidate();
    }

    @Override
    public void setDataLabelFontSize(float dataLabelFontSize) {
        super.setDataLabelFontSize(dataLabelFontSize);
        flexPie.invalidate();
    }

    @Override
    public void setDataLabelFontTypeface(Typeface dataLabelFontTypeface) {
        super.setDataLabelFontTypeface(dataLabelFontTypeface);
        flexPie.invalidate();
    }

    @Override
    public void setDataLabelFontColor(int dataLabelFontColor) {
        super.setDataLabelFontColor(dataLabelFontColor);
        flexPie.invalidate();
    }

    @Override
    public void setDataLabelFormat(String dataLabelFormat) {
        super.setDataLabelFormat(dataLabelFormat);
        flexPie.invalidate();
    }


}
