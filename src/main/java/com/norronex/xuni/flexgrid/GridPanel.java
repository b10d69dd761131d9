/*
 * Holds one region of a FlexGrid, chosen by cell type (cells, column header, row header or
 * top-left corner), with its own row and column collections and an origin. calculateViewRange
 * works out the rows and columns in view and passes them to the grid's cell factory, which draw
 * also uses to paint the panel. getCellBounds turns a row and column into a rectangle and shifts
 * it by this panel's pan offset.
 */
package com.norronex.xuni.flexgrid;

import android.annotation.SuppressLint;
import android.graphics.Rect;

@SuppressLint("DefaultLocale")
public class GridPanel {

	private final FlexGrid flexGrid;
	final GridCellType cellType;
	/**
	 * Added to row and column positions in getCellBounds.
	 */
	public int originX;
	public int originY;
	private GridCellRange viewRange = new GridCellRange();
	private GridRowCollection rows;
	private GridColumnCollection columns;

	public GridPanel(FlexGrid flexGrid, GridCellType cellType, GridRowCollection rows, GridColumnCollection columns) {
		this.flexGrid = flexGrid;
		this.cellType = cellType;
		this.rows = rows;
		this.columns = columns;
	}

	/**
	 * The cell area copies the grid's view range. The column header looks up its first column at
	 * the horizontal pan divided by scale, and its last column that far plus the canvas width, and
	 * spans all its rows. The row header mirrors this vertically, and the corner covers
	 * everything.
	 */
	public void calculateViewRange() {
		if (this.cellType == GridCellType.CELL) {
            viewRange = new GridCellRange(flexGrid.getViewRange());
        } else if (cellType == GridCellType.COLUMN_HEADER) {
            viewRange.col = columns.getItemAt(Math.round(Math.abs((flexGrid.renderEngine.panX / flexGrid.renderEngine.scale))));
            viewRange.col2 = columns.getItemAt(Math.round(Math.abs((flexGrid.renderEngine.panX / flexGrid.renderEngine.scale))) + flexGrid.renderEngine.canvasWidth);

            viewRange.row = 0;
            viewRange.row2 = rows.size() - 1;
        } else if (cellType == GridCellType.ROW_HEADER) {
            viewRange.col = 0;
            viewRange.col2 = columns.size() - 1;

            viewRange.row = rows.getItemAt(Math.round(Math.abs((flexGrid.renderEngine.panY / flexGrid.renderEngine.scale))));
            viewRange.row2 = rows.getItemAt(Math.round(Math.abs((flexGrid.renderEngine.panY / flexGrid.renderEngine.scale))) + flexGrid.renderEngine.canvasHeight);
        } else if (cellType == GridCellType.TOP_LEFT) {
            viewRange.col = 0;
            viewRange.col2 = columns.size() - 1;

            viewRange.row = 0;
            viewRange.row2 = rows.size() - 1;
        }
        flexGrid.getCellFactory().calculateViewRange(this, viewRange);
	}

	void draw() {
		flexGrid.getCellFactory().drawCells(this);
	}

	public Rect getCellBounds(int row, int col) {
		GridRow gridRow = rows.get(row);
		GridColumn gridColumn = columns.get(col);
		Rect rect = new Rect();
		rect.left = originX + gridColumn.position;
		rect.top = originY + gridRow.position;
		rect.right = rect.left + gridColumn.getRenderSize();
		rect.bottom = rect.top + gridRow.getRenderSize();
		// The pan offset is set up for this panel's cell type before the rectangle is adjusted.
		flexGrid.getCellFactory().setupPanOffset(cellType);
		flexGrid.renderEngine.adjustRectWithPanOffsetDontAllocate(rect);
		return rect;
	}

	public int getHeight() {
		return rows.getTotalSize();
	}

	public int getWidth() {
		return columns.getTotalSize();
	}

	public FlexGrid getFlexGrid() {
		return this.flexGrid;
	}

	public GridCellType getCellType() {
		return this.cellType;
	}

	public GridRowCollection getRows() {
		return rows;
	}

	public GridColumnCollection getColumns() {
		return columns;
	}

	/**
	 * Recalculates on every call and returns the panel's own range object, not a copy.
	 */
	public GridCellRange getViewRange() {
		calculateViewRange();
		return viewRange;
	}

	
}
