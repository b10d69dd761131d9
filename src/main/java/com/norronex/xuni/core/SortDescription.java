package com.norronex.xuni.core;

/**
 * Describes a sort on one property of the items, in ascending or descending order.
 */
public class SortDescription {

    private String property;
    private boolean ascending;

    /**
     * @param property  The name of the property to sort on.
     * @param ascending true for ascending order, false for descending.
     */
    public SortDescription(String property, boolean ascending) {
        this.property = property;
        this.ascending = ascending;
    }

    public String getProperty() {
        return property;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }
}
