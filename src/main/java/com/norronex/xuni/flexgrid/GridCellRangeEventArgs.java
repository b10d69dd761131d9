package com.norronex.xuni.flexgrid;

import com.norronex.xuni.core.CancelEventArgs;

/**
 * Provides the panel and the range of cells an event refers to. Handlers can cancel the action
 * that raised the event through setCancel.
 */
public class GridCellRangeEventArgs extends CancelEventArgs {

    private final GridPanel panel;
    private final GridCellRange range;

    /**
     * Initializes a new instance of a {@link GridCellRangeEventArgs} class.
     *
     * @param panel The {@link GridPanel} that contains the cells.
     * @param range The {@link GridCellRange} that defines the cells.
     */
    public GridCellRangeEventArgs(GridPanel panel, GridCellRange range) {
        this.panel = panel;
        this.range = range;
    }

    /**
     * Gets the {@link GridPanel} that contains the cells.
     */
    public GridPanel getPanel() {
        return panel;
    }

    /**
     * Gets the {@link GridCellRange} that defines the cells.
     */
    public GridCellRange getCellRange() {
        return range;
    }
}
