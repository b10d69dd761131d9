package com.norronex.xuni.flexgrid;

/**
 * The sort state shown by a column header. ASCENDING draws an up arrow after the header text and
 * DESCENDING a down arrow; NONE draws no arrow.
 */
public enum SortDirection {

    NONE,

    ASCENDING,

    DESCENDING
}
