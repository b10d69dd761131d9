package com.norronex.xuni.flexpie;

/**
 * Represents a slice of a FlexPie: its value, the item behind it, its label, its index and its
 * share of the pie.
 */
public class PieDataPoint {

    /**
     * The bound value of the slice. It can be negative; the slice size uses its absolute value.
     */
    public final double value;

    /**
     * The item of the items source (or the bound value during an update animation) behind the
     * slice.
     */
    public final Object dataItem;

    /**
     * The slice label: the bindingName value, or the formatted value without one.
     */
    public final String name;

    /**
     * Index of the slice, which is the index of its item.
     */
    public final int pointIndex;

    /**
     * The value over the sum of absolute values. 0.25 is a quarter of the pie.
     */
    public final float percentage;

    public PieDataPoint(double value, Object dataItem, String name, int pointIndex, float percentage) {
        this.value = value;
        this.dataItem = dataItem;
        this.name = name;
        this.pointIndex = pointIndex;
        this.percentage = percentage;
    }
}
