package com.norronex.xuni.flexgrid;

import android.view.View;

/**
 * Provides information about cells that are being edited.
 */
public class GridCellEditEventArgs extends GridCellRangeEventArgs {

    /**
     * The editor element.
     */
    private View editor;

    /**
     * A value indicating whether to cancel the editing operation for the cell.
     */
    private boolean cancel;

    /**
     * Initializes a new instance of a {@link GridCellEditEventArgs} class.
     * 
     * @param panel
     *            The {@link GridPanel} that contains the cells.
     * @param range
     *            The {@link GridCellRange} that defines the cells.
     * @param itemElement
     *            The item editor.
     * @param cancel
     *            Cancel the event.
     */
    public GridCellEditEventArgs(GridPanel panel, GridCellRange range, View itemElement, boolean cancel) {
        super(panel, range);
        this.editor = itemElement;
        // The cancel flag lives here. isCancel and setCancel override the base accessors, so
        // handlers read and write this field.
        this.cancel = cancel;
    }

    /**
     * Gets the element that is used to edit cell values.
     * 
     * @return The element that is used to edit cell values.
     */
    public View getEditor() {
        return editor;
    }

    /**
     * Gets a value indicating whether to cancel the editing operation for the cell.
     * 
     * @return <b>true</b> if the editing operation is canceled; otherwise, <b>false</b>.
     */
    @Override
    public boolean isCancel() {
        return cancel;
    }

    /**
     * Sets the element that is used to edit cell values.
     *
     * @param editor
     *            The editor.
     */
    public void setEditor(View editor) {
        // A handler can swap in its own editor view. getEditor returns the last one set.
        this.editor = editor;
    }

    /**
     * Sets a value indicating whether to cancel the editing operation for the cell.
     * 
     * @param cancel
     *            If <b>true</b> then editor is canceled;
     */
    @Override
    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
