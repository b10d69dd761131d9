/*
 * Turns gesture callbacks into sorting, selection, editing, detail-row and group-collapse actions
 * on the owning FlexGrid. A single tap raises the grid's tapped event and, if it is not cancelled,
 * ends any edit and then either sorts by the tapped column header or updates the selection. A tap
 * inside the range this listener last selected is handled as a double tap instead. The cellType
 * and range fields carry that last selection from one call to the next. A double tap toggles a
 * detail row, flips a group row or starts editing a cell, while a long press only raises the
 * grid's long-press event.
 */
package com.norronex.xuni.flexgrid;

import com.norronex.xuni.core.ICollectionView;
import com.norronex.xuni.core.IXamarinCollectionView;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.core.SortDescription;

class SingleDoubleTouchListener implements ITouchListener
{
    /**
     * Panel type of the last selection made here; with range it decides whether the next single
     * tap counts as a double tap. Only the selection helpers and the top-left branch write it.
     */
    GridCellType cellType = GridCellType.NONE;
    /**
     * Last range selected through this listener, already shifted by any detail row shown or hidden
     * above it.
     */
    GridCellRange range = new GridCellRange();
    private final FlexGrid flexGrid;

    public SingleDoubleTouchListener(FlexGrid flexGrid){
        this.flexGrid = flexGrid;
    }

    @Override
    public void onSingleTap(HitTestInfo info) {
        flexGrid.requestFocusFromTouch();

        // a tap on the already selected range is treated as a double tap
        if (cellType == info.cellType && range.containsCell(info.row, info.column)){
            onDoubleTap(info);
        }else {
            flexGrid.requestFocusFromTouch();
            if (GridCellType.CELL == info.cellType){
                // Base focus is stored as x = column, y = row, and only for taps on data cells.
                flexGrid.baseFocusCellIndex.x = info.column;
                flexGrid.baseFocusCellIndex.y = info.row;
            }

            // A tap inside a merged block reports the whole merged range, so events and selection
            // cover the block and not just the single cell.
            GridCellRange cellRange = flexGrid.mergeManager.getMergedRange(info.cellType, new GridCellRange(info.row, info.column));
            GridCellRangeEventArgs args = new GridCellRangeEventArgs(info.gridPanel, cellRange);

            // The grid's sortedColumnIndex moves to the tapped header before the tapped event is
            // raised, so it changes even when a handler cancels the tap. The previous value is
            // kept here to decide whether old sort arrows must be cleared.
            int lastSortedColumnIndex = -1;
            if (flexGrid.isAllowSorting()){
                if (info.cellType == GridCellType.COLUMN_HEADER){
                    lastSortedColumnIndex = flexGrid.sortedColumnIndex;
                    flexGrid.sortedColumnIndex = info.column;
                }
            }

            flexGrid.onCellTapped(args);
            if (!args.isCancel()){
                flexGrid.finishEditing(false);
                ICollectionView collectionView = flexGrid.getCollectionView();
                // A tap with row or column -1 stops here, after the event has been raised and any
                // edit ended, so it neither sorts nor selects.
                if ((info.column == -1) || (info.row == -1)){
                    return;
                }
                GridColumn column =info.gridPanel.getColumns().get(info.column);
                if (collectionView != null && flexGrid.isAllowSorting() && column.isAllowSorting() && (info.cellType == GridCellType.COLUMN_HEADER)){
                    // Arrows on every column are reset only when an earlier sorted column was
                    // recorded; if the previous index was -1, existing arrows are left and only
                    // the new ones are set. For example, if column 2 was sorted and column 4 is
                    // tapped, all columns go to NONE before column 4 is marked.
                    if (lastSortedColumnIndex != -1){
                        int columnSize = flexGrid.getColumns().size();
                        for(int i = 0; i < columnSize; i++){
                            flexGrid.getColumns().get(i).setSortDirection(SortDirection.NONE);
                        }
                    }
                    // On the Xamarin path, sorting goes to the collection view as one ascending
                    // description, and this branch raises no sorting events and sets no arrows.
                    if (
                            this.flexGrid.isXamarinImplementation() &&
                            (collectionView instanceof IXamarinCollectionView)){
                        ((IXamarinCollectionView)collectionView).addSortDescription(column.getSortMemberPath(), true);
                    }else{
                        ObservableList<SortDescription> sortDescriptionList = collectionView.getSortDescriptions();
                        int size = sortDescriptionList.size();
                        boolean reSortColumn = false;
                        // Tapping a column already in the sort list flips its direction, between
                        // the onSortingColumn and onSortedColumn notifications. The clear drops
                        // every other description, and only columns bound to the same member path
                        // get the new arrow.
                        if (size > 0){
                            for (int i = 0; i < size; i++){
                                SortDescription sortDesc = sortDescriptionList.get(i);
                                if (sortDesc.getProperty().equals(column.getSortMemberPath())) {
                                    flexGrid.onSortingColumn(args);
                                    sortDesc.setAscending(!sortDesc.isAscending());
                                    int columnSize = info.gridPanel.getColumns().size();

                                    sortDescriptionList.clear();

                                    for (int j = 0; j < columnSize; j++){
                                        GridColumn eachColumn = info.gridPanel.getColumns().get(j);
                                        if (sortDesc.getProperty().equals(eachColumn.getSortMemberPath())){
                                            eachColumn.setSortDirection(sortDesc.isAscending() ? SortDirection.ASCENDING : SortDirection.DESCENDING);
                                        }
                                    }
                                    sortDescriptionList.add(sortDesc);
                                    flexGrid.onSortedColumn(args);
                                    reSortColumn = true;
                                    break;
                                }
                            }
                        }
                        // First sort by this member path: the tapped column and every other column
                        // bound to the same path show ascending. The list is cleared and refilled
                        // inside beginUpdate/endUpdate, so only this one ascending description
                        // stays.
                        if (!reSortColumn){
                            flexGrid.onSortingColumn(args);
                            column.setSortDirection(SortDirection.ASCENDING);

                            int columnSize = info.gridPanel.getColumns().size();
                            for (int j = 0; j < columnSize; j++){
                                if (j != info.column) {
                                    GridColumn eachColumn = info.gridPanel.getColumns().get(j);
                                    if (eachColumn.getSortMemberPath().equals(column.getSortMemberPath())){
                                        eachColumn.setSortDirection(SortDirection.ASCENDING);
                                    }
                                }
                            }
                            sortDescriptionList.beginUpdate();
                            sortDescriptionList.clear();
                            sortDescriptionList.add(new SortDescription(column.getSortMemberPath(), true));
                            sortDescriptionList.endUpdate();
                            flexGrid.onSortedColumn(args);
                        }
                    }
                }else{
                    handleSelectionGroupCollapse(info, cellRange);
                }
            }else {
                // A cancelled tap still selects or collapses on Xamarin builds, except on column
                // headers; otherwise a cancelled tap does nothing more.
                if (flexGrid.isXamarinImplementation()){
                    if (info.cellType != GridCellType.COLUMN_HEADER) {
                        handleSelectionGroupCollapse(info, cellRange);
                    }
                }
            }
        }

    }

    /**
     * Runs the detail toggle and the group collapse before the selection. When the panel and
     * selection mode match no branch, range keeps its previous value and that selection is applied
     * again. A detail row shown or hidden above the tapped row moves it, so the selected rows are
     * moved by as much.
     */
    private void handleSelectionGroupCollapse(HitTestInfo info, GridCellRange cellRange) {
            // The tapped row object is taken before toggleDetailsRow, because showing or hiding a
            // detail row above it changes its index. For example, a tap on row 5 that inserts a
            // detail row above gives tappedRow.index 6, so moved = 1 and the selection is moved
            // down one row.
            GridRow tappedRow = (info.gridPanel == null) ? null : info.getRow();
            toggleDetailsRow(info);
            int moved = (tappedRow == null) ? 0 : tappedRow.index - info.row;
            openCloseGroupRow(info);
            if ((null != info.gridPanel)) {
                GridSelectionMode selectionMode = flexGrid.getSelectionMode();

                GridCellType clickedPanel = (info.gridPanel == null) ? GridCellType.NONE : info.gridPanel.getCellType();
                // A top-left tap selects every row and column of the grid, whatever the selection
                // mode.
                if (clickedPanel == GridCellType.TOP_LEFT) {
                    range.col = 0;
                    range.col2 = flexGrid.columns.size() - 1;
                    range.row = 0;
                    range.row2 = flexGrid.rows.size() - 1;
                    cellType = clickedPanel;
                }else if (GridSelectionMode.CELL == selectionMode) {
                    selectCell(info, cellRange);
                } else if (GridSelectionMode.CELL_RANGE == selectionMode) {
                    if (GridCellType.ROW_HEADER == clickedPanel) {
                        selectEntireRow(info);
                    } else if (GridCellType.CELL == clickedPanel) {
                        selectCell(info, cellRange);
                    }
                } else if ((GridSelectionMode.ROW == selectionMode) || (GridSelectionMode.ROW_RANGE == selectionMode)) {
                    selectEntireRow(info);
                }
                // The shift also applies when no branch above matched, so the previous range is
                // moved and set again.
                range.row += moved;
                range.row2 += moved;
                flexGrid.setSelection(new GridCellRange(range.row, range.row2, range.col, range.col2));
            }
    }
    /**
     * True only when groups are shown and the tapped row is a group row; the same test gates
     * openCloseGroupRow.
     */
    private boolean selectedGroupRow(HitTestInfo info){
        if (null != info.gridPanel){
            GridRow row = info.gridPanel.getRows().get(info.row);
            if (this.flexGrid.isShowGroups() && row instanceof  GridGroupRow){
                return true;
            }
        }
        return false;
    }
    private void openCloseGroupRow(HitTestInfo info){
        if (null != info.gridPanel){
            GridRow row = info.gridPanel.getRows().get(info.row);
            if (this.flexGrid.isShowGroups() && row instanceof  GridGroupRow){
                ((GridGroupRow)row).setIsCollapsed(!((GridGroupRow)row).isCollapsed());
            }
        }
    }
    /**
     * Copies the merged range into the stored selection and clears the row-header flag. A single
     * tap on an editable cell whose column shows a drop-down and has a data map opens the editor
     * at once, with no double tap needed.
     */
    private void selectCell(HitTestInfo info, GridCellRange cellRange)
    {
        flexGrid.selectionHandler.rowHeaderSelected = false;
        range.col = cellRange.col;
        range.col2 = cellRange.col2;
        range.row = cellRange.row;
        range.row2 = cellRange.row2;
        cellType = info.cellType;

        if (!flexGrid.isReadOnly() && (info.cellType == GridCellType.CELL)) {
            GridColumn gridColumn = info.gridPanel.getColumns().get(info.column);
            if (!gridColumn.isReadOnly()) {
                if (gridColumn.isShowDropDown() && (gridColumn.getDataMap() != null)) {
                    flexGrid.startEditing(info.row, info.column);
                }
            }
        }
    }

    /**
     * Selects the tapped row across all columns of the column-header panel, from 0 to count - 1,
     * and marks the selection as coming from a row header.
     */
    private void selectEntireRow(HitTestInfo info)
    {
        flexGrid.selectionHandler.rowHeaderSelected = true;
        range.col = 0;
        range.col2 = info.flexGrid.getColumnHeaders().getColumns().size() - 1;
        range.row = info.row;
        range.row2 = info.row;
        cellType = info.cellType;
    }

    /**
     * Acts only outside Xamarin builds with a detail provider, on a row-header tap or on a cell
     * tap when the mode uses selection, and only in single or multiple mode. It returns true
     * whenever those conditions hold, even if the row has no detail and nothing is toggled.
     */
    private boolean toggleDetailsRow(HitTestInfo info) {
        boolean detailRowToggled = false;

        if (!info.flexGrid.isXamarinImplementation() && info.flexGrid.gridDetailProvider != null) {
            int detailMode = info.flexGrid.gridDetailProvider.detailVisibilityMode;
            GridCellType clickedPanel = (info.gridPanel == null) ? GridCellType.NONE : info.gridPanel.getCellType();

            if (((clickedPanel == GridCellType.ROW_HEADER) || (clickedPanel == GridCellType.CELL && DetailVisibilityMode.useSelection(detailMode))) &&
                    (DetailVisibilityMode.isSingle(detailMode) || DetailVisibilityMode.isMultiple(detailMode))) {
                detailRowToggled = true;
                GridRow row = info.getRow();
                if (info.flexGrid.gridDetailProvider.isDetailAvailable(row)) {
                    if (info.flexGrid.gridDetailProvider.isDetailVisible(row)) {
                        info.flexGrid.gridDetailProvider.hideDetail(row);
                    } else {
                        // The isSingle flag is passed to showDetail, so the provider decides
                        // whether other open details are closed.
                        info.flexGrid.gridDetailProvider.showDetail(row, DetailVisibilityMode.isSingle(detailMode));
                    }
                }
            }
        }

        return detailRowToggled;
    }

    @Override
    public void onDoubleTap(HitTestInfo info) {
        GridCellRange cellRange = flexGrid.mergeManager.getMergedRange(info.cellType, new GridCellRange(info.row, info.column));
        GridCellRangeEventArgs args = new GridCellRangeEventArgs(info.gridPanel, cellRange);
        flexGrid.onCellDoubleTapped(args);
        boolean isGridGroupRow = false;
        // Any GridGroupRow counts here, whether or not groups are shown, so a cancelled double tap
        // on a group row is still handled.
        if (info != null && info.gridPanel != null && info.getRow() != null){
            GridRow row = info.getRow();
            if (row != null && row instanceof GridGroupRow){
                isGridGroupRow = true;
            }
        }  
        if (!args.isCancel() || isGridGroupRow){

            boolean detailRowToggled = toggleDetailsRow(info);
            // A toggled detail row or a tap on a detail row ends the double tap; otherwise a shown
            // group row flips its collapsed state and a cell in an editable grid starts editing.
            if ((info.gridPanel != null)
                    && (info.gridPanel.getRows() != null)
                    && (!detailRowToggled)
                    && (!(info.gridPanel.getRows().get(info.row) instanceof GridDetailRow))) {
                if (!selectedGroupRow(info)) {
                    if ((info.cellType == GridCellType.CELL) && (!flexGrid.isReadOnly())) {
                        flexGrid.startEditing(info.row, info.column);
                    }
                }else{
                    openCloseGroupRow(info);
                }
            }
        }
    }

    /**
     * onDown, onMove, onUp and draw do nothing, so only tap, double-tap and long-press gestures
     * affect the grid.
     */
    @Override
    public void onDown(HitTestInfo info) {

    }

    @Override
    public void onMove(int x, int y) {

    }

    @Override
    public void onUp(int x, int y) {

    }

    @Override
    public void draw() {

    }

    /**
     * A long press on a cell of any panel raises the event with the merged range but changes
     * neither selection nor editing state; a press on no cell is ignored.
     */
    @Override
    public void onLongPress(HitTestInfo info) {
        if (GridCellType.NONE != info.cellType){
            GridCellRange cellRange = flexGrid.mergeManager.getMergedRange(info.cellType, new GridCellRange(info.row, info.column));
            GridCellRangeEventArgs args = new GridCellRangeEventArgs(info.gridPanel, cellRange);
            flexGrid.onCellLongPressed(args);
        }
    }
}
