package com.norronex.xuni.flexchart;

import com.norronex.xuni.chartcore.ChartCoreResource.FloatResource;
import com.norronex.xuni.chartcore.ChartCoreResource.IntResource;
import com.norronex.xuni.chartcore.ChartCoreResource.StringResource;

/**
 * The styleable indexes of one axis's attributes and the values used when an attribute is absent.
 * ChartAxis fills one in for the X or the Y axis attributes, then reads the styled attributes
 * through it. Entries without a default (colors, format, origin, units, title, name, log base,
 * grid fills) only use resId.
 */
class AxisResource {

    /**
     * An attribute index with a boolean default (visibility flags).
     */
    static class BooleanResource {
        public int resId;
        public boolean value;
    }

    // Text
    public IntResource labelFontColor = new IntResource();
    public FloatResource labelFontSize = new FloatResource();
    public StringResource labelFontTypeface = new StringResource();
    public IntResource labelFontWeight = new IntResource();

    // Title
    public IntResource titleFontColor = new IntResource();
    public FloatResource titleFontSize = new FloatResource();
    public StringResource titleFontTypeface = new StringResource();
    public IntResource titleFontWeight = new IntResource();

    // Lines, grid and ticks
    public IntResource lineColor = new IntResource();
    public FloatResource lineWidth = new FloatResource();
    public IntResource majorGridColor = new IntResource();
    public FloatResource majorGridWidth = new FloatResource();
    public IntResource majorTickColor = new IntResource();
    public FloatResource majorTickWidth = new FloatResource();
    public BooleanResource majorGridVisible = new BooleanResource();
    public IntResource majorTickOverlap = new IntResource();
    public IntResource minorGridColor = new IntResource();
    public FloatResource minorGridWidth = new FloatResource();
    public IntResource minorTickColor = new IntResource();
    public FloatResource minorTickWidth = new FloatResource();
    public BooleanResource minorGridVisible = new BooleanResource();
    public IntResource minorTickOverlap = new IntResource();

    // Labels and the axis line
    public FloatResource labelAngle = new FloatResource();
    public BooleanResource labelsVisible = new BooleanResource();
    public BooleanResource lineVisible = new BooleanResource();

    // Values read only when present
    public IntResource format = new IntResource();
    public IntResource majorGridFill = new IntResource();
    public IntResource minorGridFill = new IntResource();
    public IntResource origin = new IntResource();
    public IntResource majorUnit = new IntResource();
    public IntResource minorUnit = new IntResource();
    public IntResource title = new IntResource();
    public IntResource name = new IntResource();
    public IntResource logBase = new IntResource();
    public IntResource overlappingLabels = new IntResource();
}
