package com.norronex.xuni.flexgrid;

/**
 * Identifies the panel a cell belongs to. NONE marks a point that lies outside every panel.
 */
public enum GridCellType {

    /**
     * Not a grid cell.
     */
    NONE,

    /**
     * A scrollable data cell.
     */
    CELL,

    /**
     * A column header cell.
     */
    COLUMN_HEADER,

    /**
     * A row header cell.
     */
    ROW_HEADER,

    /**
     * The fixed cell where the column headers and row headers meet.
     */
    TOP_LEFT
}
