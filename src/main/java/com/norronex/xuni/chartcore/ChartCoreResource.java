package com.norronex.xuni.chartcore;

/**
 * The styleable indexes of a chart's attributes and the values used when an attribute is absent.
 * Each chart fills one in with its own R.styleable indexes and defaults, then hands it to
 * BaseChart.initBase, ChartLegend.init and DataLabel.initBaseDataLabel.
 */
public class ChartCoreResource {

    /**
     * An attribute index with an int default (colors, weights, gravities, enum ids).
     */
    public static class IntResource {
        public int resId;
        public int value;
    }

    /**
     * An attribute index with a float default (sizes and widths).
     */
    public static class FloatResource {
        public int resId;
        public float value;
    }

    /**
     * An attribute index with a String default (font families); texts without a default leave
     * value null.
     */
    public static class StringResource {
        public int resId;
        public String value;
    }

    public IntResource plotAreaBackgroundColor = new IntResource();
    /**
     * Only resId is read: the palette falls back to Palettes.STANDARD.
     */
    public IntResource palette = new IntResource();

    public StringResource header = new StringResource();
    public FloatResource headerFontSize = new FloatResource();
    public StringResource headerFontTypeface = new StringResource();
    public IntResource headerFontWeight = new IntResource();
    public IntResource headerFontGravity = new IntResource();
    public IntResource headerFontColor = new IntResource();

    public StringResource footer = new StringResource();
    public FloatResource footerFontSize = new FloatResource();
    public StringResource footerFontTypeface = new StringResource();
    public IntResource footerFontWeight = new IntResource();
    public IntResource footerFontGravity = new IntResource();
    public IntResource footerFontColor = new IntResource();

    public IntResource backgroundColor = new IntResource();
    public IntResource borderColor = new IntResource();
    public FloatResource borderWidth = new FloatResource();
    public IntResource selectedBorderColor = new IntResource();
    public FloatResource selectedBorderWidth = new FloatResource();

    public IntResource legendBackgroundColor = new IntResource();
    public IntResource legendBorderColor = new IntResource();
    public FloatResource legendBorderWidth = new FloatResource();
    public IntResource legendFontColor = new IntResource();
    public FloatResource legendFontSize = new FloatResource();
    public StringResource legendFontTypeface = new StringResource();
    public IntResource legendFontWeight = new IntResource();
    public IntResource legendOrientation = new IntResource();
    public IntResource legendPosition = new IntResource();

    public IntResource dataLabelBackgroundColor = new IntResource();
    public IntResource dataLabelBorderColor = new IntResource();
    public FloatResource dataLabelBorderWidth = new FloatResource();
    public IntResource dataLabelFontColor = new IntResource();
    public FloatResource dataLabelFontSize = new FloatResource();
    public StringResource dataLabelFontTypeface = new StringResource();
    public IntResource dataLabelFontWeight = new IntResource();
}
