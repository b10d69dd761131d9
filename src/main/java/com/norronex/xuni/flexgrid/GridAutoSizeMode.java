package com.norronex.xuni.flexgrid;

/**
 * Specifies which cells are measured by autoSizeRows and autoSizeColumns.
 */
public enum GridAutoSizeMode {

    /**
     * Auto sizing does nothing.
     */
    NONE,

    /**
     * Only the column header text is measured.
     */
    HEADERS,

    /**
     * Only the data cell text is measured.
     */
    CELLS,

    /**
     * Both the header and the data cell text are measured.
     */
    BOTH
}
