/*
 * Works out which block of cells a single grid cell merges with by comparing the display values of
 * its neighbours in the same grid panel. The public getMergedRange checks the grid's merge setting
 * for the cell type and picks the panel. The four-argument overload first grows a one-axis run
 * with the private helpers, and when expand is set it widens that run across the other axis.
 * Growth stops at the view range, at the frozen/scrolling boundary, at cells with a different
 * display value and, when growing through rows, at group rows; a blank starting value is never
 * merged.
 */
package com.norronex.xuni.flexgrid;

public class GridMergeManager {


    /**
     * The grid whose panels, frozen row and column counts, merge setting and display values every
     * lookup here reads.
     */
    public final FlexGrid flexGrid;
    public GridMergeManager(FlexGrid flexGrid) {
        this.flexGrid = flexGrid;
    }

    /**
     * Only a single-cell range is merged; larger ranges come back as given. Column headers start
     * from a horizontal run, the other panels from a vertical run, and each is then expanded into
     * a block.
     */
    public GridCellRange getMergedRange(GridCellType cellType,GridCellRange range) {
        if(range.isSingleCell()) {
            GridAllowMerging allowMerging = flexGrid.getAllowMerging();
            switch (cellType) {
                case CELL:
                    if(GridAllowMerging.canMergeCells(allowMerging))
                        range = this.getMergedRange(flexGrid.cells,range,true,true);
                    break;
                case COLUMN_HEADER:
                    if(GridAllowMerging.canMergeColumnHeaders(allowMerging))
                        range = this.getMergedRange(flexGrid.columnHeaders,range,false,true);
                    break;
                case ROW_HEADER:
                    if(GridAllowMerging.canMergeRowHeaders(allowMerging))
                        range = this.getMergedRange(flexGrid.rowHeaders,range,true,true);
                    break;
                case TOP_LEFT:
                    if(GridAllowMerging.canMergeTopLeftCells(allowMerging))
                        range = this.getMergedRange(flexGrid.topLeftCells,range,true,true);
                    break;
            }
        }
        return range;
    }

    /**
     * Vertical run only, with no expansion across columns.
     */
    protected GridCellRange getMergedRange(GridPanel quadrant, GridCellRange range) {
        return getMergedRange(quadrant, range, true, false);
    }

    protected GridCellRange getMergedRange(GridPanel quadrant, GridCellRange range, boolean vertical) {
        return getMergedRange(quadrant, range, vertical, false);
    }

    /**
     * Example with expand and vertical set, where every column allows merging: cell (2,1) shows
     * "A", rows 1-3 of columns 1 and 2 show "A" and column 0 shows "B". The vertical run is rows
     * 1-3 of column 1. Column 2's own run is also rows 1-3, so col2 becomes 2, and column 0
     * differs, so the result is rows 1-3, columns 1-2.
     */
    protected GridCellRange getMergedRange(GridPanel quadrant, GridCellRange range, boolean vertical, boolean expand) {
        GridCellRange rng = null;
        if(!expand) {
            if(vertical) {
                rng = getVerticallyMergedRange(quadrant, range);
            } else {
                rng = getHorizontallyMergedRange(quadrant, range);
            }
        } else {
            if(vertical) {
                int c = 0;
                String val2 = "";
                boolean fzCol = false;
                rng = getVerticallyMergedRange(quadrant, range);
                GridCellRange vr = quadrant.getViewRange();
                 // Frozen and scrolling columns are never merged together. For a frozen cell the
                 // search window becomes columns 0 to frozenColumns-1 instead of the view range,
                 // so with 2 frozen columns and col 1 the window is 0..1.
                 fzCol = rng.col < flexGrid.frozenColumns;
                if(fzCol) {
                    vr.col = 0;
                    vr.col2 = flexGrid.frozenColumns - 1;
                }
                var row = quadrant.getRows().get(rng.row);
                var col = quadrant.getColumns().get(rng.col);
                var val = flexGrid.getDisplayValue(quadrant.cellType,row,col);
                // A blank display value has nothing to match, so the vertical run is returned
                // without widening.
                if(val == null || val.trim().isEmpty())
                    return rng;
                for (c = rng.col - 1; c >= vr.col; c--) {
                    // Stop at the frozen boundary or at a column that disallows merging.
                    if(c < flexGrid.frozenColumns != fzCol || !quadrant.getColumns().get(c).isAllowMerging()){
                        break;
                    }
                    col = quadrant.getColumns().get(c);
                    val2 = flexGrid.getDisplayValue(quadrant.cellType,row,col);
                    if(!val.equals(val2))
                        break;
                    // A neighbour column joins only if its own vertical run covers exactly the
                    // same rows, which keeps the merged block rectangular.
                    var hPan = getVerticallyMergedRange(quadrant,new GridCellRange(rng.row, c));
                    if(hPan.row != rng.row || hPan.row2 != rng.row2)
                        break;
                    rng.col = c;
                }
                // Widen to the right under the same rules as the leftward scan.
                for (c = rng.col+1; c <= vr.col2; c++) {
                    if(c < flexGrid.frozenColumns != fzCol  || !quadrant.getColumns().get(c).isAllowMerging()){
                        break;
                    }
                    col = quadrant.getColumns().get(c);
                    val2 = flexGrid.getDisplayValue(quadrant.cellType,row,col);
                    if(!val.equals(val2))
                        break;
                    var hPan = getVerticallyMergedRange(quadrant,new GridCellRange(rng.row, c));
                    if(hPan.row != rng.row || hPan.row2 != rng.row2)
                        break;
                    rng.col2 = c;
                }

                return rng;
            } else {
                int r = 0;
                boolean fzRow = false;
                String val2 = "";
                rng = getHorizontallyMergedRange(quadrant, range);
                GridCellRange vr = quadrant.getViewRange();
                 // Mirror of the vertical branch: a horizontal run is widened up and down, with
                 // frozen rows limiting the window the same way frozen columns do above.
                 fzRow = rng.row < flexGrid.frozenRows;
                if(fzRow) {
                    vr.row = 0;
                    vr.row2 = flexGrid.frozenRows - 1;
                }
                var row = quadrant.getRows().get(rng.row);
                var col = quadrant.getColumns().get(rng.col);
                var val = flexGrid.getDisplayValue(quadrant.cellType,row,col);
                if(val == null || val.trim().isEmpty())
                    return rng;
                for (r = rng.row - 1; r >= vr.row; r--) {
                    // Group rows and rows that disallow merging also end the scan.
                    if(r < flexGrid.frozenRows != fzRow || !quadrant.getRows().get(r).isAllowMerging() || quadrant.getRows().get(r) instanceof GridGroupRow){
                        break;
                    }
                    row = quadrant.getRows().get(r);
                    val2 = flexGrid.getDisplayValue(quadrant.cellType,row,col);
                    if(!val.equals(val2))
                        break;
                    // A neighbour row joins only if its horizontal run spans the same columns as
                    // the current block.
                    var vPan = getHorizontallyMergedRange(quadrant, new GridCellRange(r,rng.col));
                    if (vPan.col != rng.col || vPan.col2 != rng.col2)
                        break;
                    rng.row = r;
                }
                for (r = rng.row + 1; r <= vr.row2; r++) {
                    // The row-count check keeps get from reading an index at or past the end of
                    // the row list.
                    if(r < flexGrid.frozenRows != fzRow || quadrant.getRows().size() <= r || !quadrant.getRows().get(r).isAllowMerging() || quadrant.getRows().get(r) instanceof GridGroupRow){
                        break;
                    }
                    row = quadrant.getRows().get(r);
                    val2 = flexGrid.getDisplayValue(quadrant.cellType,row,col);
                    if(!val.equals(val2))
                        break;
                    var vPan = getHorizontallyMergedRange(quadrant, new GridCellRange(r,rng.col));
                    if (vPan.col != rng.col || vPan.col2 != rng.col2)
                        break;
                    rng.row2 = r;
                }
            }
        }
        return rng;
    }

    private GridCellRange getHorizontallyMergedRange(GridPanel quadrant, GridCellRange range) {
        // Widening edits the new rng object, leaving the range argument's fields untouched.
        GridCellRange rng = new GridCellRange(range);
        GridCellRange vr = quadrant.getViewRange();
        boolean fzCol = false;
        String val2 = "";
        fzCol = rng.col < flexGrid.frozenColumns;
        if(fzCol) {
            vr.col = 0;
            vr.col2 = flexGrid.frozenColumns - 1;
        }
        // A horizontal run needs a single cell in a row that allows merging; otherwise the range
        // comes back unchanged.
        if ( !(rng.isSingleCell() && quadrant.getRows().get(rng.row).isAllowMerging()) )
            return rng;

        var row = quadrant.getRows().get(rng.row);
        var col = quadrant.getColumns().get(rng.col);
        var val = flexGrid.getDisplayValue(quadrant.cellType, row, col);
        if (val == null || val.trim().isEmpty())
            return rng;

        // Walk left along the same row while each column shows the same display value, stopping at
        // the frozen boundary or the window edge.
        for (int c = rng.col - 1; c >= vr.col; c--) {
            if (c < flexGrid.frozenColumns != fzCol)
                break;
            col = quadrant.getColumns().get(c);
            val2 = flexGrid.getDisplayValue(quadrant.cellType, row, col);
            if (!val.equals(val2))
                break;
            rng.col = c;
        }
        // Walk right along the same row under the same rules.
        for (int c = rng.col + 1; c <= vr.col2; c++) {
            if (c < flexGrid.frozenColumns != fzCol)
                break;
            col = quadrant.getColumns().get(c);
            val2 = flexGrid.getDisplayValue(quadrant.cellType, row, col);
            if (!val.equals(val2))
                break;
            rng.col2 = c;
        }

        return rng;
    }

    private GridCellRange getVerticallyMergedRange(GridPanel quadrant, GridCellRange range) {
        GridCellRange rng = new GridCellRange(range);
        GridCellRange vr = quadrant.getViewRange();
        boolean fzRow = false;
        String val2 = "";
        fzRow = rng.row < flexGrid.frozenRows;
        if(fzRow) {
            vr.row = 0;
            vr.row2 = flexGrid.frozenRows - 1;
        }
        // A vertical run needs a column that allows merging.
        if ( !quadrant.getColumns().get(rng.col).isAllowMerging())
            return rng;

        var row = quadrant.getRows().get(rng.row);
        var col = quadrant.getColumns().get(rng.col);
        var val = flexGrid.getDisplayValue(quadrant.cellType, row, col);
        if (val == null || val.trim().isEmpty())
            return rng;

        // Walk up the same column while values match; a group row or the frozen boundary ends the
        // run.
        for (int r = rng.row - 1; r >= vr.row; r--) {
            if(r < flexGrid.frozenRows != fzRow || quadrant.getRows().get(r) instanceof GridGroupRow)
                break;
            row = quadrant.getRows().get(r);
            val2 = flexGrid.getDisplayValue(quadrant.cellType,row,col);
            if (!val.equals(val2))
                break;
            rng.row = r;
        }
        // Walk down from row2 + 1, also stopping at the end of the row list.
        for (int r = rng.row2 + 1; r <= vr.row2; r++) {
            if(r < flexGrid.frozenRows != fzRow || quadrant.getRows().size() <= r || quadrant.getRows().get(r) instanceof GridGroupRow)
                break;
            row = quadrant.getRows().get(r);
            val2 = flexGrid.getDisplayValue(quadrant.cellType,row,col);
            if (!val.equals(val2))
                break;
            rng.row2 = r;
        }

        return rng;
    }

}
