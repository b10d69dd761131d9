package com.norronex.xuni.flexgrid;

import android.widget.FrameLayout;

/**
 * A row inserted directly below its owner row to host a detail view. The view lives in
 * parentFrame, a child of the grid that is placed over the row; the row itself holds no data, so
 * its cells show nothing.
 */
public class GridDetailRow extends GridRow {

    /**
     * The row whose detail this row shows.
     */
    final GridRow parentRow;

    /**
     * The frame hosting the detail content; null when no content was supplied.
     */
    FrameLayout parentFrame;

    public GridDetailRow(GridRow parentRow, FlexGrid flexGrid) {
        super(flexGrid);
        this.parentRow = parentRow;
    }
}
