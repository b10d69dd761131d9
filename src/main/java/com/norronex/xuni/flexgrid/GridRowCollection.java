/*
 * Row collection for the grid that sets the vertical pan limit from the total height and derives
 * default row and group-row heights from fonts and padding. It treats the first frozenRows rows as
 * frozen. On removal it also drops a detail row that shifted into the removed slot, before the
 * base class recomputes layout.
 */
package com.norronex.xuni.flexgrid;

import com.norronex.xuni.core.NotifyCollectionChangedAction;
import com.norronex.xuni.core.NotifyCollectionChangedEventArgs;
import com.norronex.xuni.core.render.CanvasRenderEngine;

public class GridRowCollection extends GridRowColCollection<GridRow> {
	@Override
	protected void updateMaxPan() {
		// ALL and COLUMN add the top-left cell height to the vertical pan limit. Other values leave
		// it unchanged.
		switch (this.flexGrid.getHeadersVisibility()) {
		case NONE:
		case ROW:
			flexGrid.gestureHandler.setMaxPanY(totalSize);
			break;
		case ALL:
		case COLUMN:
			flexGrid.gestureHandler.setMaxPanY(totalSize
					+ flexGrid.getTopLeftCells().getHeight());
			break;
		default:
			break;
		}
	}

	private static final long serialVersionUID = 1L;

	private int defaultGroupSize = Integer.MIN_VALUE;

	public GridRowCollection(FlexGrid flexGridFlexGrid, int defaultSize) {
		super(flexGridFlexGrid, defaultSize);
	}

	/**
	 * Integer.MIN_VALUE asks for an automatic height: top padding plus the larger of the
	 * row-header and cell font sizes plus bottom padding, e.g. 4 + max(16, 14) + 4 = 24, which the
	 * base setter then scales.
	 */
	@Override
	public void setDefaultSize(int size) {

		if (size == Integer.MIN_VALUE) {
			float dpiFactor = Math.max(
					flexGrid.getRowHeaderFontSize() != null ? flexGrid
							.getRowHeaderFontSize().floatValue() : 0.0F, flexGrid
							.getFontSize());
			float newDefaultSize = flexGrid.getCellPaddingTop()
					+ dpiFactor
					+ flexGrid.getCellPaddingBottom();
			super.setDefaultSize(Math.round(newDefaultSize));
		} else {
			super.setDefaultSize(size);
		}
	}

	public int getDefaultGroupSize() {
		return defaultGroupSize;
	}

	public void setDefaultGroupSize(int defaultGroupSize) {

		// Uses the same automatic rule as setDefaultSize, but scales the font part and each
		// padding separately and rounds only the sum.
		if (defaultGroupSize == Integer.MIN_VALUE) {
			float dpiFactor = Math.max(
					flexGrid.getRowHeaderFontSize() != null ? flexGrid
							.getRowHeaderFontSize().floatValue() : 0.0F, flexGrid
							.getFontSize());
			float newDefaultSize = CanvasRenderEngine
					.getDimensionTextSize(dpiFactor);

			this.defaultGroupSize = Math.round(newDefaultSize
					+ CanvasRenderEngine.getDimensionSize(flexGrid.getCellPaddingTop())
					+ CanvasRenderEngine.getDimensionSize(flexGrid
							.getCellPaddingBottom()));
		} else {
			this.defaultGroupSize = Math.round(CanvasRenderEngine
					.getDimensionSize(defaultGroupSize));
		}
		flexGrid.invalidate();
	}

	@Override
	boolean isFrozen(int index) {
		// With frozenRows 2, indices 0 and 1 are frozen; with 0, none are.
		return index <= flexGrid.frozenRows - 1;
	}

	@Override
	public void onCollectionChanged(NotifyCollectionChangedEventArgs e) {
		// e must be non-null here. If the row that shifted into the removed index is a detail row,
		// its view and cache entry are dropped and it is removed too, which raises a nested remove
		// event.
		if (e.action == NotifyCollectionChangedAction.REMOVE) {
			if (flexGrid.gridDetailProvider != null) {
				if (flexGrid.rows.size() > e.oldStartingIndex) {
					if (flexGrid.rows.get(e.oldStartingIndex) instanceof GridDetailRow) {
						GridDetailRow detailRow = (GridDetailRow) flexGrid.rows
								.get(e.oldStartingIndex);
						flexGrid.removeView(detailRow.parentFrame);
						flexGrid.gridDetailProvider.detailRowCache
								.remove(detailRow.index);
						flexGrid.rows.remove(e.oldStartingIndex);
					}
				}
			}
		}
		super.onCollectionChanged(e);
	}
}
