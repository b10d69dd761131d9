package com.norronex.xuni.chartcore;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Style settings for chart data labels. The defaults below hold only until initBaseDataLabel
 * replaces them from attributes or resources.
 */
public class DataLabel {
    /**
     * The default content is the placeholder text "{value}".
     */
    private String content = "{value}";
    /**
     * Its unit is not converted anywhere in this class. Unlike the legend border, which is in dp,
     * the border width here is documented in pixels.
     */
    private float dataLabelFontSize = 10;
    /** Data label's background color. */
    private int dataLabelBackgroundColor;
    /** Data label's border color. */
    private int dataLabelBorderColor;
    /** Data label's border width in pixels. */
    private float dataLabelBorderWidth;
    /** Data label text's typeface. */
    private Typeface dataLabelFontTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    /** Data label text's color. */
    private int dataLabelFontColor = Color.BLACK;
    /** Data label text's format. */
    private String dataLabelFormat = "#.##";

    /**
     * Every value passes through its public setter, so any logic added to a setter also applies
     * during init. Each attribute falls back to the matching chartCoreRes default when it is
     * absent.
     */
    protected void initBaseDataLabel(Context context, TypedArray a, ChartCoreResource chartCoreRes, BaseChart chart) {
        this.setDataLabelBackgroundColor(chart.getResourceColorDefaultRealColor(context, a, chartCoreRes.dataLabelBackgroundColor.resId,
                chartCoreRes.dataLabelBackgroundColor.value));
        this.setDataLabelBorderColor(chart.getResourceColorDefaultRealColor(context, a,
                chartCoreRes.dataLabelBorderColor.resId, chartCoreRes.dataLabelBorderColor.value));

        this.setDataLabelBorderWidth(chart.getResourceFloatDefaultRealFloat(context, a,
                chartCoreRes.dataLabelBorderWidth.resId, chartCoreRes.dataLabelBorderWidth.value));

        this.setDataLabelFontColor(chart.getResourceColorDefaultRealColor(context, a, chartCoreRes.dataLabelFontColor.resId,
                chartCoreRes.dataLabelFontColor.value));
        this.setDataLabelFontSize(chart.getResourceFloatDefaultRealFloat(context, a, chartCoreRes.dataLabelFontSize.resId,
                chartCoreRes.dataLabelFontSize.value));

        this.setDataLabelFontTypeface(chart.getResourceTypefaceDefaultRealTypeface(context, a,
                chartCoreRes.dataLabelFontTypeface.resId,
                chartCoreRes.dataLabelFontTypeface.value,
                chartCoreRes.dataLabelFontWeight.resId,
                chartCoreRes.dataLabelFontWeight.value)
        );
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Data label's background color.
     * @return
     */
    public int getDataLabelBackgroundColor() {
        return dataLabelBackgroundColor;
    }

    /**
     * Data label's background color.
     * @param dataLabelBackgroundColor
     */
    public void setDataLabelBackgroundColor(int dataLabelBackgroundColor) {
        this.dataLabelBackgroundColor = dataLabelBackgroundColor;
    }

    /**
     * Data label's border color.
     * @return
     */
    public int getDataLabelBorderColor() {
        return dataLabelBorderColor;
    }

    /**
     * Data label's border color.
     * @param dataLabelBorderColor
     */
    public void setDataLabelBorderColor(int dataLabelBorderColor) {
        this.dataLabelBorderColor = dataLabelBorderColor;
    }

    /**
     * Data label's border width(unit:pixel).
     * @return
     */
    public float getDataLabelBorderWidth() {
        return dataLabelBorderWidth;
    }

    /**
     * Data label's border width(unit:pixel).
     * @param dataLabelBorderWidth
     */
    public void setDataLabelBorderWidth(float dataLabelBorderWidth) {
        this.dataLabelBorderWidth = dataLabelBorderWidth;
    }

    /**
     * Data label's text size.
     * @return
     */
    public float getDataLabelFontSize() {
        return dataLabelFontSize;
    }

    /**
     * Data label's text size.
     * @param dataLabelFontSize
     */
    public void setDataLabelFontSize(float dataLabelFontSize) {
        this.dataLabelFontSize = dataLabelFontSize;
    }

    /**
     * Data label's text typeface.
     * @return
     */
    public Typeface getDataLabelFontTypeface() {
        return dataLabelFontTypeface;
    }

    /**
     * Data label's text typeface.
     * @param dataLabelFontTypeface
     */
    public void setDataLabelFontTypeface(Typeface dataLabelFontTypeface) {
        this.dataLabelFontTypeface = dataLabelFontTypeface;
    }

    /**
     * Data label's text color.
     * @return
     */
    public int getDataLabelFontColor() {
        return dataLabelFontColor;
    }

    /**
     * Data label's text color
     * @param dataLabelFontColor
     */
    public void setDataLabelFontColor(int dataLabelFontColor) {
        this.dataLabelFontColor = dataLabelFontColor;
    }

    /**
     * Data label's text format.
     * @return
     */
    public String getDataLabelFormat() {
        return dataLabelFormat;
    }

    /**
     * Data label's text format.
     * @param dataLabelFormat
     */
    public void setDataLabelFormat(String dataLabelFormat) {
        this.dataLabelFormat = dataLabelFormat;
    }
}
