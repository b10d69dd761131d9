package com.norronex.xuni.flexgrid;

/**
 * Specifies whether headers are visible.
 */
public enum GridHeadersVisibility {

    /**
     * Header cells are not visible.
     */
    NONE(0),

    /**
     * Only column header cells are visible.
     */
    COLUMN(1),

    /**
     * Only row header cells are visible.
     */
    ROW(2),

    /**
     * Both column and row header cells are visible.
     */
    ALL(3);

    final int id;

    GridHeadersVisibility(int intValue) {
        this.id = intValue;
    }

    /**
     * Unknown ids fall back to NONE.
     */
    static GridHeadersVisibility fromId(int id) {
        for (GridHeadersVisibility value : values())
            if (value.id == id)
                return value;

        return NONE;
    }

    /**
     * True only for ROW and ALL; the column check below is true only for COLUMN and ALL.
     */
    static boolean areRowHeadersVisible(GridHeadersVisibility headersVisibility) {
        return headersVisibility != NONE && headersVisibility != COLUMN;
    }

    static boolean areColumnHeadersVisible(GridHeadersVisibility headersVisibility) {
        return headersVisibility != NONE && headersVisibility != ROW;
    }
}
