package com.norronex.xuni.flexgrid;

/**
 * The selection state of a cell, as returned by {@link FlexGrid#getSelectedState(int, int)}.
 */
public enum GridSelectedState {

    /**
     * The cell is not selected.
     */
    NONE,

    /**
     * The cell lies inside the current selection.
     */
    SELECTED
}
