package com.norronex.xuni.flexgrid;

public enum GridAllowMerging {
    /**
     * Allow merging in column headers, row headers, and scrollable cells.
     */
    ALL(0),

    /**
     * Allow merging in column headers and row headers.
     */
    ALL_HEADERS(1),

    /**
     * Allow merging in scrollable cells.
     */
    CELLS(2),

    /**
     * Allow merging in column headers only.
     */
    COLUMN_HEADERS(3),

    /**
     * Allow merging in row headers only.
     */
    ROW_HEADERS(4),

    /**
     * No cell merging.
     */
    NONE(5);

    final int id;

    GridAllowMerging(int id) {
        this.id = id;
    }

    /**
     * Unknown ids map to NONE, so an invalid value disables merging.
     */
    static GridAllowMerging fromId(int id) {
        GridAllowMerging[] _merging = values();
        for (GridAllowMerging imerging : _merging) {
            if (imerging.id == id) {
                return imerging;
            }
        }
        return NONE;
    }

    static boolean canMergeCells(GridAllowMerging allowMerging) {
        return allowMerging == CELLS || allowMerging == ALL;
    }

    static boolean canMergeColumnHeaders(GridAllowMerging allowMerging) {
        return allowMerging == COLUMN_HEADERS || allowMerging == ALL_HEADERS || allowMerging == ALL;
    }

    static boolean canMergeRowHeaders(GridAllowMerging allowMerging) {
        return allowMerging == ROW_HEADERS || allowMerging == ALL_HEADERS || allowMerging == ALL;
    }

    static boolean canMergeTopLeftCells(GridAllowMerging allowMerging) {
        // True only for ALL and ALL_HEADERS. COLUMN_HEADERS alone gives false because row headers
        // cannot merge then.
        return GridAllowMerging.canMergeColumnHeaders(allowMerging) && GridAllowMerging.canMergeRowHeaders(allowMerging);
    }
}
