/*
 * Mutable holder for one axis grid label, set entirely by the constructor: pixel position xy,
 * display text sval, measured size, numeric value, a major-unit flag, and the tth, t1 and t2
 * values.
 */
package com.norronex.xuni.flexchart;

import com.norronex.xuni.core.SizeF;

class AxisGridLabel {
    public double tth;
    public int xy;
    public double t1;
    public double t2;
    public String sval;
    public boolean isMajorUnit = true;
    public SizeF size;
    public double value;

    public AxisGridLabel(double tth, int xy, double t1, double t2, String sval, boolean isMajorUnit, SizeF size,double value) {
        this.tth = tth;
        this.xy = xy;
        this.t1 = t1;
        this.t2 = t2;
        this.sval = sval;
        this.isMajorUnit = isMajorUnit;
        this.size = size;
        this.value = value;
    }
}
