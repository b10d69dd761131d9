package com.norronex.xuni.flexgrid;

import android.graphics.Point;

/**
 * 
 * Provides information about the results of a hit test.
 *
 */
public class HitTestInfo {
	// ** properties

	public final FlexGrid flexGrid;
	public final GridPanel gridPanel;

	/**
	 * The row that was hit.
	 */
	public final int row;

	/**
	 * The column that was hit.
	 */

	public final int column;

	/**
	 * Cell type at the point that was hit.
	 */
	public final GridCellType cellType;

	/**
	 * Point that was hit (client coordinates, useful for custom editing).
	 */
	public final Point point;

	/**
	 * Gets the {@link GridRow} that was hit.
	 */
	public GridRow getRow() {
		return gridPanel.getRows().get(row);
	}

	/**
	 * Gets the {@link GridColumn} that was hit.
	 */
	public GridColumn getColumn() {
		return gridPanel.getColumns().get(column);
	}

	/**
	 * Initializes a new instance of the {@link HitTestInfo} class.
	 * 
	 * @param flexGrid
	 *            The {@link FlexGrid} that this hit test occurred on.
	 * @param pt
	 *            Point within the {@link FlexGrid} to test.
	 */
	public HitTestInfo(FlexGrid flexGrid, Point pt) {
		this.flexGrid = flexGrid;
		this.point = pt;
		final GridPanel tlc = flexGrid.getTopLeftCells();
		float nScale = flexGrid.renderEngine.scale;
		// Header sizes are unscaled and are multiplied by the render scale to compare with pt.
		// Hidden headers count as 0.
		int actualTopLeftCellsWidth = Math
				.round((GridHeadersVisibility
						.areRowHeadersVisible(flexGrid.getHeadersVisibility()) ? tlc
						.getWidth() : 0) * nScale);
		int actualTopLeftCellsHeight = Math
				.round((GridHeadersVisibility.areColumnHeadersVisible(flexGrid
						.getHeadersVisibility()) ? tlc.getHeight() : 0)
						* flexGrid.renderEngine.scale);
		// Bounds are inclusive, so a point exactly on a header edge belongs to the header. A point
		// outside gives row and column -1 and cell type NONE.
		if (pt.x >= 0 && pt.y >= 0 && pt.x <= flexGrid.getActualGridWidth()
				&& pt.y <= flexGrid.getActualGridHeight()) {
			if ((pt.x <= actualTopLeftCellsWidth)
					&& (pt.y <= actualTopLeftCellsHeight))
				this.gridPanel = flexGrid.getTopLeftCells();
			else if (pt.x <= actualTopLeftCellsWidth)
				this.gridPanel = flexGrid.getRowHeaders();
			else if (pt.y <= actualTopLeftCellsHeight)
				this.gridPanel = flexGrid.getColumnHeaders();
			else
				this.gridPanel = flexGrid.getCells();
		} else {
			this.gridPanel = null;
		}

		if (gridPanel != null) {
			this.cellType = gridPanel.getCellType();
			// Frozen rows and columns do not scroll. The first lookup ignores pan and is kept if
			// it lands in the frozen block, otherwise the lookup is redone with pan added.
			if (flexGrid.frozenColumns > 0 || flexGrid.frozenRows > 0) {
				int tempRow = gridPanel.getRows().getItemAt(
						Math.round((pt.y - gridPanel.originY)
								/ flexGrid.renderEngine.scale));
				int tempColumn = gridPanel.getColumns().getItemAt(
						Math.round((pt.x - gridPanel.originX)
								/ flexGrid.renderEngine.scale));
				if (tempColumn <= (flexGrid.frozenColumns - 1))
					this.column = tempColumn;
				else
					this.column = gridPanel.getColumns()
							.getItemAt(
									Math.round((pt.x - gridPanel.originX + Math
											.abs(flexGrid.renderEngine.panX))
											/ flexGrid.renderEngine.scale));
				if (tempRow <= (flexGrid.frozenRows - 1))
					this.row = tempRow;
				else
					this.row = gridPanel
							.getRows()
							.getItemAt(
									Math.round((pt.y - gridPanel.originY + Math
											.abs(flexGrid.renderEngine.panY))
											/ flexGrid.renderEngine.scale));

			} else {
				// Screen offsets become positions through pan magnitude and scale. For example,
				// pt.y 250, originY 50, panY -100 and scale 2 give (250 - 50 + 100) / 2 = 150.
				this.row = gridPanel.getRows().getItemAt(
						Math.round((pt.y - gridPanel.originY + Math
								.abs(flexGrid.renderEngine.panY))
								/ flexGrid.renderEngine.scale));
				this.column = gridPanel.getColumns().getItemAt(
						Math.round((pt.x - gridPanel.originX + Math
								.abs(flexGrid.renderEngine.panX))
								/ flexGrid.renderEngine.scale));
			}

		} else {
			this.row = this.column = -1;
			this.cellType = GridCellType.NONE;
		}
	}

	/**
	 * Initializes a new instance of the {@link HitTestInfo} class.
	 * 
	 * @param flexGrid
	 *            The {@link FlexGrid} that this hit test occurred on.
	 * @param row
	 *            The row to test.
	 * @param column
	 *            The column to test.
	 */
	public HitTestInfo(FlexGrid flexGrid, int row, int column) {
		this.flexGrid = flexGrid;
		this.row = row;
		this.column = column;
		gridPanel = flexGrid.getCells();
		cellType = GridCellType.CELL;
		GridRow gRow = gridPanel.getRows().get(row);
		GridColumn gColumn = gridPanel.getColumns().get(column);
		// Positions are added to the panel origin without scale or pan, unlike the point-based
		// constructor.
		this.point = new Point(gridPanel.originX + gColumn.position,
				gridPanel.originY + gRow.position);
	}
}
