/*
 * Hit-tests a touch against drag handles placed on the edges of the current grid selection and,
 * while a handle is held, rebuilds the selection from the cell under the finger. ACTION_DOWN
 * computes each candidate handle's box in screen coordinates into the shared bubble fields and
 * rect, then records the first box that contains the touch. ACTION_MOVE acts only on that recorded
 * handle, so it depends on an earlier down that hit one. ACTION_UP or ACTION_CANCEL reports
 * whether a handle was held and then clears it.
 */
package com.norronex.xuni.flexgrid;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Tracks which selection-handle bubble a touch grabbed on ACTION_DOWN and resizes the grid
 * selection while that bubble is dragged. The grabbed handle is cleared on ACTION_UP or
 * ACTION_CANCEL.
 */
class BaseSelectionHandler
{
    /**
     * Handle codes stored in selectedBubbleHandleType; TOP and BOTTOM belong to row-range handles,
     * TOP_LEFT and BOTTOM_RIGHT to cell-range corners.
     */
    protected static final int NONE = 0;
    protected static final int TOP = 1;
    protected static final int BOTTOM = 2;
    protected static final int TOP_LEFT = 3;
    protected static final int BOTTOM_RIGHT = 4;

    /**
     * Half-extents of the handle hit boxes. Row handles reach LARGE outward from the selection
     * edge and only SMALL into the selection, while corner handles use LARGE on every side.
     */
    protected static final float BUBBLE_PADDING_SMALL = FlexGridCanvasRenderEngine.getDimensionSize(5);
    protected static final float BUBBLE_PADDING_LARGE = FlexGridCanvasRenderEngine.getDimensionSize(15);

    protected final FlexGrid flexGrid;
    /**
     * Keeps its value across ACTION_MOVE events until an up or cancel, so every move in one drag
     * applies to the same handle.
     */
    int selectedBubbleHandleType = NONE;
    /**
     * When true, the row-style TOP/BOTTOM handles are tested even in CELL_RANGE mode instead of
     * the corner handles.
     */
    boolean rowHeaderSelected = false;
    protected BaseSelectionHandler(FlexGrid gridView)
    {
        this.flexGrid = gridView;
    }

    /**
     * One rect is reused for every handle test; its four bounds are overwritten before each
     * contains check.
     */
    RectF rect = new RectF();

    /**
     * Scratch values that only mean something within a single ACTION_DOWN pass.
     */
    float bubbleX1;
    float bubbleY1;
    float bubbleX2;
    float bubbleY2;
    GridColumn column;
    GridRow row;
    int width;
    int renderSize;
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action & MotionEvent.ACTION_MASK) {
            // Handles are only tested with a valid selection in a range mode; any other down
            // breaks out and returns false.
            case MotionEvent.ACTION_DOWN: { // 0
                if (this.flexGrid.selection.isValid() &&
                        (GridSelectionMode.CELL_RANGE == this.flexGrid.selectionMode
                                || GridSelectionMode.ROW_RANGE == this.flexGrid.selectionMode)) {
                    if (rowHeaderSelected || GridSelectionMode.ROW_RANGE == this.flexGrid.selectionMode) {
                        row = this.flexGrid.rows.get(this.flexGrid.selection.row);
                        width = this.flexGrid.getActualGridWidth();

                        // width / 2 is integer division before dividing by scale, e.g. width 1001
                        // and scale 2 give 500 / 2 = 250, so the box spans 250 ± LARGE; x gets no
                        // pan offset.
                        bubbleX1 = Math.round(width / 2 / this.flexGrid.renderEngine.scale) - BUBBLE_PADDING_LARGE;
                        bubbleX2 = Math.round(width / 2 / this.flexGrid.renderEngine.scale) + BUBBLE_PADDING_LARGE;
                        // The top handle is centred on the top edge of the first selected row:
                        // header origin plus the row's position.
                        bubbleY1 = this.flexGrid.rowHeaders.originY + row.position - BUBBLE_PADDING_LARGE;
                        bubbleY2 = this.flexGrid.rowHeaders.originY + row.position + BUBBLE_PADDING_SMALL;

                        // Rows at index frozenRows or beyond scroll, so panY is added; e.g. with
                        // frozenRows 2, row 2 gives 3 > 2 and is panned, while row 1 gives 2 > 2
                        // and stays fixed.
                        if (this.flexGrid.selection.row + 1 > this.flexGrid.frozenRows) {
                            bubbleY1 += this.flexGrid.renderEngine.panY;
                            bubbleY2 += this.flexGrid.renderEngine.panY;
                        }
                        rect.left = bubbleX1;
                        rect.top = bubbleY1;
                        rect.right = bubbleX2;
                        rect.bottom = bubbleY2;
                        // TOP is tested before BOTTOM, so where the two boxes overlap on a short
                        // selection, TOP wins.
                        if (rect.contains(x, y)) {
                            this.selectedBubbleHandleType = TOP;
                            return true;
                        }

                        // The bottom handle sits on the bottom edge of the last selected row
                        // (position plus render size) and reuses the x extent computed for TOP.
                        row = this.flexGrid.rows.get(this.flexGrid.selection.row2);
                        renderSize = row.getRenderSize();
                        bubbleY1 = this.flexGrid.rowHeaders.originY + row.position + renderSize - BUBBLE_PADDING_SMALL;
                        bubbleY2 = this.flexGrid.rowHeaders.originY + row.position + renderSize + BUBBLE_PADDING_LARGE;

                        if (this.flexGrid.selection.row2 + 1 > this.flexGrid.frozenRows) {
                            bubbleY1 += this.flexGrid.renderEngine.panY;
                            bubbleY2 += this.flexGrid.renderEngine.panY;
                        }
                        rect.left = bubbleX1;
                        rect.top = bubbleY1;
                        rect.right = bubbleX2;
                        rect.bottom = bubbleY2;

                        if (rect.contains(x, y)) {
                            this.selectedBubbleHandleType = BOTTOM;
                            return true;
                        }
                        // In row mode a down that misses both handles returns without trying the
                        // corner handles.
                        return false;
                    }
                    if (!rowHeaderSelected && GridSelectionMode.CELL_RANGE == this.flexGrid.selectionMode) {
                        column = this.flexGrid.columns.get(this.flexGrid.selection.col);
                        row = this.flexGrid.rows.get(this.flexGrid.selection.row);

                        // The top-left corner box is 2 × LARGE square, centred on the left edge of
                        // the first column and the top edge of the first row.
                        bubbleX1 = this.flexGrid.columnHeaders.originX + column.position - BUBBLE_PADDING_LARGE;
                        bubbleX2 = this.flexGrid.columnHeaders.originX + column.position + BUBBLE_PADDING_LARGE;
                        // Same frozen rule as rows: columns at index frozenColumns or beyond get
                        // panX added.
                        if (this.flexGrid.selection.col + 1 > this.flexGrid.frozenColumns) {
                            bubbleX1 += this.flexGrid.renderEngine.panX;
                            bubbleX2 += this.flexGrid.renderEngine.panX;
                        }

                        bubbleY1 = this.flexGrid.rowHeaders.originY + row.position - BUBBLE_PADDING_LARGE;
                        bubbleY2 = this.flexGrid.rowHeaders.originY + row.position + BUBBLE_PADDING_LARGE;

                        if (this.flexGrid.selection.row + 1 > this.flexGrid.frozenRows) {
                            bubbleY1 += this.flexGrid.renderEngine.panY;
                            bubbleY2 += this.flexGrid.renderEngine.panY;
                        }
                        rect.left = bubbleX1;
                        rect.top = bubbleY1;
                        rect.right = bubbleX2;
                        rect.bottom = bubbleY2;
                        if (rect.contains(x, y)) {
                            this.selectedBubbleHandleType = TOP_LEFT;
                            return true;
                        }

                        column = this.flexGrid.columns.get(this.flexGrid.selection.col2);
                        row = this.flexGrid.rows.get(this.flexGrid.selection.row2);

                        // renderSize holds the column's size for the x extent here and is
                        // overwritten with the row's size below.
                        renderSize = column.getRenderSize();
                        bubbleX1 = this.flexGrid.columnHeaders.originX + column.position + renderSize - BUBBLE_PADDING_LARGE;
                        bubbleX2 = this.flexGrid.columnHeaders.originX + column.position + renderSize + BUBBLE_PADDING_LARGE;
                        if (this.flexGrid.selection.col2 + 1 > this.flexGrid.frozenColumns) {
                            bubbleX1 += this.flexGrid.renderEngine.panX;
                            bubbleX2 += this.flexGrid.renderEngine.panX;
                        }

                        renderSize = row.getRenderSize();
                        bubbleY1 = this.flexGrid.rowHeaders.originY + row.position + renderSize - BUBBLE_PADDING_LARGE;
                        bubbleY2 = this.flexGrid.rowHeaders.originY + row.position + renderSize + BUBBLE_PADDING_LARGE;
                        if (this.flexGrid.selection.row2 + 1 > this.flexGrid.frozenRows) {
                            bubbleY1 += this.flexGrid.renderEngine.panY;
                            bubbleY2 += this.flexGrid.renderEngine.panY;
                        }
                        rect.left = bubbleX1;
                        rect.top = bubbleY1;
                        rect.right = bubbleX2;
                        rect.bottom = bubbleY2;
                        if (rect.contains(x, y)) {
                            this.selectedBubbleHandleType = BOTTOM_RIGHT;
                            return true;
                        }
                        return false;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {// 1
                // Reports whether a handle drag just ended, then resets so the next gesture starts
                // with no handle.
                boolean retVal = selectedBubbleHandleType != NONE;
                selectedBubbleHandleType = NONE;
                return retVal;
            }
            case MotionEvent.ACTION_MOVE: { // 2
               // Moves with no held handle are not taken.
               if (selectedBubbleHandleType == NONE) {
                    return false;
                }
                if (selectedBubbleHandleType == TOP_LEFT
                        || selectedBubbleHandleType == BOTTOM_RIGHT) {
                    // Touch coordinates are rounded because hitTest takes an integer Point.
                    HitTestInfo hitTestInfo = this.flexGrid.hitTest(new Point(Math.round(x), Math.round(y)));
                    if (selectedBubbleHandleType == TOP_LEFT) {
                        // A move that stays on the current top-left cell, or goes past the
                        // bottom-right corner in either axis, is absorbed without change, so the
                        // range never inverts. E.g. for rows 2..5 and cols 1..3, a finger over row
                        // 6 is ignored, while row 0, col 0 gives rows 0..5, cols 0..3.
                        if ((this.flexGrid.selection.col == hitTestInfo.column && this.flexGrid.selection.row == hitTestInfo.row)
                                || hitTestInfo.column > this.flexGrid.selection.col2
                                || hitTestInfo.row > this.flexGrid.selection.row2) {
                            return true;
                        } else {
                            // Arguments here are (row, row2, col, col2); the far corner is kept
                            // and only the near corner follows the finger.
                            this.flexGrid.setSelection(new GridCellRange(hitTestInfo.row, this.flexGrid.selection.row2, hitTestInfo.column, this.flexGrid.selection.col2));
                            this.flexGrid.requestFocusFromTouch();
                            return true;
                        }
                    } else if (selectedBubbleHandleType == BOTTOM_RIGHT) {
                        // Mirror of TOP_LEFT: the range updates only when the finger leaves the
                        // current corner cell without passing the top-left corner; otherwise
                        // control falls to the final return true.
                        if (!((this.flexGrid.selection.col2 == hitTestInfo.column && this.flexGrid.selection.row2 == hitTestInfo.row)
                                || hitTestInfo.column < this.flexGrid.selection.col
                                || hitTestInfo.row < this.flexGrid.selection.row)) {
                            this.flexGrid.setSelection(new GridCellRange(this.flexGrid.selection.row, hitTestInfo.row, this.flexGrid.selection.col, hitTestInfo.column));
                            this.flexGrid.requestFocusFromTouch();
                            return true;
                        }
                    }
                } else if (selectedBubbleHandleType == TOP
                        || selectedBubbleHandleType == BOTTOM) {
                    HitTestInfo hitTestInfo = this.flexGrid.hitTest(new Point(Math.round(x), Math.round(y)));
                    if (selectedBubbleHandleType == TOP) {
                        // Only the first row moves and columns are kept; equality with row2 is
                        // allowed, which collapses the selection to one row.
                        if (hitTestInfo.row  <= this.flexGrid.selection.row2) {
                            this.flexGrid.setSelection(new GridCellRange(hitTestInfo.row, this.flexGrid.selection.row2, this.flexGrid.selection.col, this.flexGrid.selection.col2));
                            this.flexGrid.requestFocusFromTouch();
                            return true;
                        }

                } else if (selectedBubbleHandleType == BOTTOM) {
                        // Only the last row moves; it may shrink down to the first row but not
                        // above it.
                        if (hitTestInfo.row  >= this.flexGrid.selection.row) {
                            this.flexGrid.setSelection(new GridCellRange(this.flexGrid.selection.row, hitTestInfo.row, this.flexGrid.selection.col, this.flexGrid.selection.col2));
                            this.flexGrid.requestFocusFromTouch();
                            return true;
                        }
                    }
                } else {
                    return false;
                }
                // Any move while a handle is held returns true, even when the selection did not
                // change, so the whole drag is consumed.
                return true;
            }
        }
        // Reached by a down that failed the mode check and by any action not handled above.
        return false;
    }
}
