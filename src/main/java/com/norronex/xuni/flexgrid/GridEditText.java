/*
 * An EditText for cell editing that, when the grid has frozen rows or columns, clips off the part
 * of itself lying under the frozen area, so frozen header cells stay visible on top of it.
 */
package com.norronex.xuni.flexgrid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.EditText;

/**
 * Support non-line clipping, header cells are given higher priority than grid content cells
 */
class GridEditText extends EditText {
    private Rect clipBounds = null;
    private final FlexGrid flexGrid;

    public GridEditText(FlexGrid flexGrid, Context context) {
        super(context);
        this.flexGrid = flexGrid;
    }

    /**
     * Offsets are in the editor's own coordinates: the frozen edge minus the cell's edge, e.g.
     * frozen column right edge 150 and cell left 100 give clipLeft 50; a cell in a frozen column
     * or row gets 0 on that side.
     */
    void setCellRect(Rect cellRect, boolean isFrozenColumn, boolean isFrozenRow) {
        if(this.flexGrid.frozenRows > 0 || this.flexGrid.frozenColumns > 0) {
            int clipLeft = 0;
            int clipTop = 0;
            if(!isFrozenColumn && this.flexGrid.frozenColumns > 0) {
                GridColumn column = this.flexGrid.columns.get(this.flexGrid.frozenColumns - 1);
                clipLeft = this.flexGrid.cells.originX + column.position + column.getRenderSize() - cellRect.left;
            }

            if(!isFrozenRow && this.flexGrid.frozenRows > 0) {
                GridRow row = this.flexGrid.rows.get(this.flexGrid.frozenRows - 1);
                clipTop = this.flexGrid.cells.originY + row.position + row.getRenderSize() - cellRect.top;
            }

            // Rect takes left, top, right and bottom, so the cell's width and height serve as the
            // right and bottom edges.
            this.clipBounds = new Rect(clipLeft, clipTop,
                    cellRect.width(), cellRect.height());
        } else {
            this.clipBounds = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas){
        if(this.clipBounds != null) {
            canvas.clipRect(this.clipBounds);
        }

        super.onDraw(canvas);
    }
}
