/*
 * Turns hardware key presses on a FlexGrid into selection moves, clipboard copy, cut and paste,
 * and cell editing. onKey tracks Shift and Ctrl in two flags from key down and key up events. It
 * sends arrow keys to offsetSelection, Ctrl+C, Ctrl+X and Ctrl+V to copy, cut and paste, and F2 to
 * startEditing. offsetSelection keeps an anchor cell plus an active row and column, builds a new
 * range for the grid's selection mode, and applies it only if it stays inside the grid, then
 * scrolls to follow the active cell. copy remembers the copied range, so the next paste moves grid
 * values directly; with no remembered range, paste parses tab and newline text from the system
 * clipboard.
 */
package com.norronex.xuni.flexgrid;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;

import com.norronex.xuni.core.Aggregate;
import com.norronex.xuni.core.DataType;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

class GridOnKeyListener implements View.OnKeyListener {
	private FlexGrid grid;
	/**
	 * Last range this listener applied. offsetSelection compares it with grid.selection to notice
	 * a selection changed elsewhere, and then resets the anchor.
	 */
	private GridCellRange selectedCellRange = new GridCellRange();
	/**
	 * Anchor cell for Shift extension, with x as the column and y as the row. It is created on the
	 * first arrow key.
	 */
	private Point baseSelectionCellIndex;
	/**
	 * Both flags are set on ACTION_DOWN of either side key and cleared on its ACTION_UP, so Ctrl
	 * shortcuts work only if Ctrl went down through this listener.
	 */
	private boolean isShiftPressed = false;
	private boolean isCtrlPressed = false;
	/**
	 * Set by cut and cleared after the next range paste. While it is true, that paste clears each
	 * source cell.
	 */
	private boolean isCut = false;
	/**
	 * Range captured by copy. When it is non-null, paste reads grid values cell by cell instead of
	 * clipboard text, then resets this to null.
	 */
	private GridCellRange copyedCellRange;
	/**
	 * Active cell that scrolling follows. These two are restored from backups when a move would
	 * leave the grid.
	 */
	private int activeRowIndex = 0;
	private int activeColumnIndex = 0;
	private ClipboardManager clipboard = null;

	GridOnKeyListener(FlexGrid grid) {
		this.grid = grid;
		clipboard = (ClipboardManager)grid.getContext().getSystemService(Context.CLIPBOARD_SERVICE);		
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean returnValue = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back clears child focus and returns false, so the event still reaches other
			// handlers.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				grid.clearChildFocus(grid);
				return returnValue;
			}
			// In NONE mode key downs return false before Shift or Ctrl are tracked. Key ups below
			// still clear the flags.
			if (grid.selectionMode == GridSelectionMode.NONE) {
				return returnValue;
			}
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				offsetSelection(0, -1);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				offsetSelection(-1, 0);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				offsetSelection(1, 0);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				offsetSelection(0, 1);
				break;
			case KeyEvent.KEYCODE_SHIFT_LEFT:
				isShiftPressed = true;
				break;
			case KeyEvent.KEYCODE_SHIFT_RIGHT:
				isShiftPressed = true;
				break;
			case KeyEvent.KEYCODE_CTRL_LEFT:
				isCtrlPressed = true;
				break;
			case KeyEvent.KEYCODE_CTRL_RIGHT:
				isCtrlPressed = true;
				break;
			case KeyEvent.KEYCODE_C:
				if (isCtrlPressed) {
					copy();
				}
				break;
			case KeyEvent.KEYCODE_V:
				if (isCtrlPressed) {
					paste();
				}
				break;
			case KeyEvent.KEYCODE_X:
				if (isCtrlPressed) {
					cut();
				}
				break;
			case KeyEvent.KEYCODE_F2:
				startEditing();
				break;
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT
					|| keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
				isShiftPressed = false;
			} else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT
					|| keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
				isCtrlPressed = false;
			}
		}
		// Every other event is reported as consumed, including keys the switch ignores.
		return true;
	}

	private void offsetSelection(int xOffset, int yOffset) {
		// Any open editor is finished before the selection moves.
		grid.finishEditing(false);
		// With Shift held, a dimension one row or one column thick re-anchors at that row or
		// column. A thicker one takes grid.baseFocusCellIndex only when no anchor exists yet.
		if (isShiftPressed) {
			if ((grid.selection.row2 - grid.selection.row) == 0) {
				if (baseSelectionCellIndex == null) {
					baseSelectionCellIndex = new Point();
				}
				baseSelectionCellIndex.y = grid.selection.row;
				activeRowIndex = grid.selection.row;
			} else if (baseSelectionCellIndex == null) {
				baseSelectionCellIndex = new Point(grid.baseFocusCellIndex.x,
						grid.baseFocusCellIndex.y);
				activeRowIndex = baseSelectionCellIndex.y;
			}
			if ((grid.selection.col2 - grid.selection.col) == 0) {
				if (baseSelectionCellIndex == null) {
					baseSelectionCellIndex = new Point();
				}
				baseSelectionCellIndex.x = grid.selection.col;
				activeColumnIndex = grid.selection.col;
			} else if (baseSelectionCellIndex == null) {
				baseSelectionCellIndex = new Point(grid.baseFocusCellIndex.x, grid.baseFocusCellIndex.y);
				activeColumnIndex = baseSelectionCellIndex.x;
			}
		} else {
			// Without Shift, the anchor follows each single-span dimension. It is reset to the
			// selection's top-left whenever grid.selection differs from the last stored range.
			if (baseSelectionCellIndex == null) {
				baseSelectionCellIndex = new Point(grid.baseFocusCellIndex.x,
						grid.baseFocusCellIndex.y);
			}
			if (grid.selection.getColumnSpan() == 1) {
				baseSelectionCellIndex.x = grid.selection.col;
			}
			if (grid.selection.getRowSpan() == 1) {
				baseSelectionCellIndex.y = grid.selection.row;
			}
			if (!selectedCellRange.equals(grid.selection)) {
				baseSelectionCellIndex.x = grid.selection.col;
				baseSelectionCellIndex.y = grid.selection.row;
			}
		}

		// The move works on a copy. The backups let a move that leaves the grid be undone.
		selectedCellRange = new GridCellRange(grid.selection);
		int activeRowIndexBackup = activeRowIndex;
		int activeColumnIndexBackup = activeColumnIndex;

		switch (grid.selectionMode) {
		case CELL:
			// A multi-column range collapses to its far edge in the direction of travel. For
			// columns 2..4, xOffset 1 gives 5..5 and xOffset -1 gives 1..1. An offset of 0 takes
			// the else path, so a vertical move collapses a wide range to its first column.
			if (selectedCellRange.getColumnSpan() > 1) {
				if (xOffset > 0) {
					selectedCellRange.col2 += xOffset;
					selectedCellRange.col = selectedCellRange.col2;
				} else {
					selectedCellRange.col += xOffset;
					selectedCellRange.col2 = selectedCellRange.col;
				}
			} else {
				selectedCellRange.col += xOffset;
				selectedCellRange.col2 += xOffset;
			}
			if (selectedCellRange.getRowSpan() > 1) {
				if (yOffset > 0) {
					selectedCellRange.row2 += yOffset;
					selectedCellRange.row = selectedCellRange.row2;
				} else {
					selectedCellRange.row += yOffset;
					selectedCellRange.row2 = selectedCellRange.row;
				}
			} else {
				selectedCellRange.row += yOffset;
				selectedCellRange.row2 += yOffset;
			}
			activeRowIndex = selectedCellRange.row;
			activeColumnIndex = selectedCellRange.col;
			break;
		case CELL_RANGE:
			// With Shift held, one edge grows or shrinks around the anchor. Without Shift, the
			// range collapses toward the anchor.
			if (isShiftPressed) {
				offsetColumn(xOffset);
				offsetRow(yOffset);
			} else {
				// A taller range that equals the merged block of its top-left cell is stepped over
				// as one unit. Any other tall range collapses to the row next to the anchor.
				if ((selectedCellRange.row2 - selectedCellRange.row) > 0) {
					GridCellRange cellRange = new GridCellRange();
					cellRange.row = selectedCellRange.row;
					cellRange.row2 = cellRange.row;
					cellRange.col = selectedCellRange.col;
					cellRange.col2 = cellRange.col;
					GridCellRange mergedRange = grid.mergeManager.getMergedRange(
							GridCellType.CELL, cellRange);
					if (selectedCellRange.equals(mergedRange)) {
						if (yOffset > 0) {
							selectedCellRange.row2 += yOffset;
							selectedCellRange.row = selectedCellRange.row2;
						} else {
							selectedCellRange.row += yOffset;
							selectedCellRange.row2 = selectedCellRange.row;
						}
					} else {
						offsetRowBaseSelectionIndex(yOffset);
					}
				} else {
					selectedCellRange.row += yOffset;
					selectedCellRange.row2 += yOffset;
				}

				activeRowIndex = selectedCellRange.row;

				// A wider range collapses to the column beside the anchor; merges are not checked
				// for columns.
				if ((selectedCellRange.col2 - selectedCellRange.col) > 0) {
					offsetColumnBaseSelectionIndex(xOffset);
				} else {
					selectedCellRange.col += xOffset;
					selectedCellRange.col2 += xOffset;
				}
				activeColumnIndex = selectedCellRange.col;
			}
			break;
		case ROW:
			// Only rows shift here, so left and right arrows leave the range unchanged, though the
			// checks and scrolling below still run.
			selectedCellRange.row += yOffset;
			selectedCellRange.row2 += yOffset;
			activeRowIndex = selectedCellRange.row;
			break;
		case ROW_RANGE:
			if (isShiftPressed) {
				offsetRow(yOffset);
			} else {
				if ((selectedCellRange.row2 - selectedCellRange.row) > 0) {
					GridCellRange cellRange = new GridCellRange();
					cellRange.row = selectedCellRange.row;
					cellRange.row2 = cellRange.row;
					cellRange.col = selectedCellRange.col;
					cellRange.col2 = cellRange.col;
					GridCellRange mergedRange = grid.mergeManager.getMergedRange(
							GridCellType.CELL, cellRange);
					if (selectedCellRange.equals(mergedRange)) {
						if (yOffset > 0) {
							selectedCellRange.row2 += yOffset;
							selectedCellRange.row = selectedCellRange.row2;
						} else {
							selectedCellRange.row += yOffset;
							selectedCellRange.row2 = selectedCellRange.row;
						}
					} else {
						offsetRowBaseSelectionIndex(yOffset);
					}
				} else {
					selectedCellRange.row += yOffset;
					selectedCellRange.row2 += yOffset;
				}
				activeRowIndex = selectedCellRange.row;
			}
			break;
		default:
			break;
		}

		// The move is applied only when every edge stays inside the grid. Otherwise the stored
		// range and active indices revert, so an arrow at an edge does nothing.
		if (!(selectedCellRange.col < 0
				|| selectedCellRange.col2 >= grid.getColumns().size()
				|| selectedCellRange.row < 0 || selectedCellRange.row2 >= grid
				.getRows().size())) {
			selectedCellRange = grid.mergeManager.getMergedRange(
					GridCellType.CELL, selectedCellRange);

			grid.setSelection(selectedCellRange);

			// The view scrolls by one row height when the active row's bottom reaches the visible
			// bottom, which excludes the header. For example, with scroll y 100, visible height
			// 400 and a 30-high row at 480, 510 >= 500, so y becomes 130. A row starting above the
			// scroll offset scrolls back by its height.
			Point currentScrollPostion = grid.getScrollPosition();
			Point newScrollPostion = new Point(currentScrollPostion.x,currentScrollPostion.y);
			GridRow currentRow = grid.rows.get(activeRowIndex);
			int rowHeight = currentRow.getRenderSize();
			int gridHeight = grid.getActualGridHeight()
					- grid.getTopLeftCells().getHeight();

			if ((currentRow.position + currentRow.getRenderSize()) >= (currentScrollPostion.y + gridHeight)) {
				newScrollPostion.y = currentScrollPostion.y + rowHeight;
			} else if (currentRow.position < currentScrollPostion.y) {
				newScrollPostion.y = currentScrollPostion.y - rowHeight;
			}

			GridColumn currentColumn = grid.columns
					.get(activeColumnIndex);
			int columnWidth = currentColumn.getRenderSize();
			int gridWidth = grid.getActualGridWidth()
					- grid.getTopLeftCells().getWidth();

			// Columns follow the same one-step rule horizontally, using the width without the row
			// header.
			if ((currentColumn.position + currentColumn.getRenderSize()) >= (currentScrollPostion.x + gridWidth)) {
				newScrollPostion.x = currentScrollPostion.x + columnWidth;
			} else if (currentColumn.position < currentScrollPostion.x) {
				newScrollPostion.x = currentScrollPostion.x - columnWidth;
			}
			
			grid.setScrollPosition(newScrollPostion);
		} else {
			selectedCellRange = new GridCellRange(grid.selection);
			activeRowIndex = activeRowIndexBackup;
			activeColumnIndex = activeColumnIndexBackup;
		}

	}

	/**
	 * Moving right, the left edge advances while it is left of the anchor; otherwise the right
	 * edge grows. Moving left mirrors this. With anchor x 3, range 1..3 and xOffset 1 gives 2..3,
	 * and range 3..5 and xOffset -1 gives 3..4. Any offset other than ±1 changes nothing.
	 */
	private void offsetColumn(int xOffset) {
		if (xOffset == 1) {
			if (selectedCellRange.col < baseSelectionCellIndex.x) {
				selectedCellRange.col++;
				activeColumnIndex = selectedCellRange.col;
			} else {
				selectedCellRange.col2++;
				activeColumnIndex = selectedCellRange.col2;
			}
		} else if (xOffset == -1) {
			if (selectedCellRange.col2 > baseSelectionCellIndex.x) {
				selectedCellRange.col2--;
				activeColumnIndex = selectedCellRange.col2;
			} else {
				selectedCellRange.col--;
				activeColumnIndex = selectedCellRange.col;
			}
		}
	}

	/**
	 * Applies the same edge rule as offsetColumn to rows and the anchor's y.
	 */
	private void offsetRow(int yOffset) {
		if (yOffset == 1) {
			if (selectedCellRange.row < baseSelectionCellIndex.y) {
				selectedCellRange.row++;
				activeRowIndex = selectedCellRange.row;
			} else {
				selectedCellRange.row2++;
				activeRowIndex = selectedCellRange.row2;
			}
		} else if (yOffset == -1) {
			if (selectedCellRange.row2 > baseSelectionCellIndex.y) {
				selectedCellRange.row2--;
				activeRowIndex = selectedCellRange.row2;
			} else {
				selectedCellRange.row--;
				activeRowIndex = selectedCellRange.row;
			}
		}
	}

	/**
	 * Collapses the range to the single row next to the anchor. If that row would leave the grid,
	 * it uses the anchor row itself, so anchor y 0 with yOffset -1 gives row 0.
	 */
	private void offsetRowBaseSelectionIndex(int yOffset) {
		int newYindex = baseSelectionCellIndex.y + yOffset;
		if (newYindex < 0 || newYindex >= grid.getRows().size()) {
			selectedCellRange.row = baseSelectionCellIndex.y;
		} else {
			selectedCellRange.row = newYindex;
		}
		selectedCellRange.row2 = selectedCellRange.row;
	}

	/**
	 * Column counterpart of offsetRowBaseSelectionIndex, bounded by the column count.
	 */
	private void offsetColumnBaseSelectionIndex(int xOffset) {
		int newXindex = baseSelectionCellIndex.x + xOffset;
		if (newXindex < 0 || newXindex >= grid.getColumns().size()) {
			selectedCellRange.col = baseSelectionCellIndex.x;
		} else {
			selectedCellRange.col = newXindex;
		}
		selectedCellRange.col2 = selectedCellRange.col;
	}

	private void copy() {
		// The copied range is kept for the next paste and also written as text. Each cell is
		// followed by a tab and each row by a newline.
		copyedCellRange = new GridCellRange(grid.selection);
		StringBuffer sb = new StringBuffer();
		for (int y = copyedCellRange.row; y <= copyedCellRange.row2; y++) {
			boolean isGroupRowTextGet = false;
			for (int x = copyedCellRange.col; x <= copyedCellRange.col2; x++) {
				Object value = null;
				GridRow row = grid.getRow(GridCellType.CELL, y);
				// In group rows, aggregate columns show their value for the row's data item. The
				// first non-aggregate column gets the group text and later ones get empty strings.
				if (row instanceof GridGroupRow) {
					GridColumn column = grid.getColumn(GridCellType.CELL, x);
					if (Aggregate.NONE != column.getAggregate()) {
						value = column.getDisplayValue(row.getDataItem());
					} else {
						if (!isGroupRowTextGet) {
							value = ((GridGroupRow) row).getDisplayString();
							isGroupRowTextGet = true;
						} else {
							value = "";
						}
					}
				} else {
					value = grid.getValue(y, x);
				}
				
				// A Calendar is written as its Date's text. StringBuffer.append(Object) writes a
				// null value as the text null.
				if (value != null && value instanceof Calendar) {
		            Calendar cal = (Calendar) value;
		            Date date = cal.getTime();
					sb.append(date);
				} else {
					sb.append(value);
				}
				sb.append("\t");
			}
			sb.append("\n");
		}
		ClipData data = ClipData.newPlainText("From FlexGrid", sb.toString()); 
		clipboard.setPrimaryClip(data);
	}
	
	/**
	 * Cut only marks the copy; source cells are cleared when the next paste uses the copied range.
	 */
	private void cut() {
		copy();
		isCut = true;
	}

	private void paste() {
		if (grid.isReadOnly() == false) {
			int startPasteColumn = 0;
			int startPasteRow = 0;
			// Limits are counted as offsets from the selection's start. MAX_VALUE means no limit
			// for a one-wide or one-high selection. Rows 2..4 give a height of 2, and the
			// inclusive loop pastes three rows.
			int pasteColumnWidth = Integer.MAX_VALUE;
			int pasteRowHeight = Integer.MAX_VALUE;
			GridCellRange selection = grid.selection;
			if (selection != null) {
				startPasteColumn = selection.col;
				startPasteRow = selection.row;
				if (selection.row2 > selection.row) {
					pasteRowHeight = selection.row2 - selection.row;
				}
				if (selection.col2 > selection.col) {
					pasteColumnWidth = selection.col2 - selection.col;
				}
			}
			// With no copied range, clipboard text is split into rows on newlines and cells on
			// tabs. String.split drops trailing empty pieces, so the trailing tab copy writes adds
			// no extra cell.
			if (copyedCellRange == null) {
				ClipData clipData = clipboard.getPrimaryClip();
				if (clipData != null && clipData.getItemCount() > 0 && clipData.getItemAt(0).getText() != null) {
					ClipData.Item item = clipData.getItemAt(0);
					String text = item.getText().toString();
					String[] rows = text.split("\n");
					for (int i = 0; i < rows.length && i <= pasteRowHeight; i++) {
						String[] cellValues = rows[i].split("\t");
						int pasteRowIndex = startPasteRow + i;
						for (int j = 0; j < cellValues.length && j <= pasteColumnWidth; j++) {
							int pasteColumnIndex = startPasteColumn + j;
							
							// Cells past the grid's edge or in read-only columns are skipped, and
							// pasted values stay strings.
							if (pasteRowIndex < grid.getRows().size()
									&& pasteColumnIndex < grid.getColumns().size()) {
								boolean readOnly = grid.columns.get(pasteColumnIndex).isReadOnly();
								if (!readOnly) {
									grid.setCellValue(pasteRowIndex, pasteColumnIndex, cellValues[j]);
								}
							}
						}
					}
				}
			} else {
				int startCopyColumn = copyedCellRange.col;
				int startCopyRow = copyedCellRange.row;
				int columnSpan = copyedCellRange.getColumnSpan();
				int rowSpan = copyedCellRange.getRowSpan();
				// A single copied cell fills every cell of a multi-cell selection.
				if (columnSpan == 1 && rowSpan == 1 && selection != null && !selection.isSingleCell()
						&& startCopyRow < grid.getRows().size() && startCopyColumn < grid.getColumns().size()) {
					// The value is read before a cut clears the source. For STRING columns it
					// becomes a string, and it stays a string for the remaining columns.
					Object value = grid.getValue(startCopyRow,startCopyColumn);
					boolean readOnly = grid.columns.get(startCopyColumn).isReadOnly();
					if (!readOnly && isCut) {
						grid.setCellValue(startCopyRow, startCopyColumn, null);
					}
					int pasteColumnSpan = selection.getColumnSpan();
					int pasteRowSpan = selection.getRowSpan();
					for (int x = 0; x < pasteColumnSpan; x++) {
						int pasteColumnIndex = startPasteColumn + x;
						GridColumn pasteColumn = grid.columns.get(pasteColumnIndex);
						if (pasteColumn.getDataType() == DataType.STRING && value != null && !(value instanceof String)) {
							value = value.toString();
						}
						if (!pasteColumn.isReadOnly()) {
							for (int y = 0; y < pasteRowSpan; y++) {
								int pasteRowIndex = startPasteRow + y;
								grid.setCellValue(pasteRowIndex, pasteColumnIndex, value);
							}
						}
						
					}
				} else {
					for (int x = 0; x < columnSpan; x++) {
						// Overlapping ranges are walked from the far side so no source cell is
						// overwritten before it is read.
						int xi = startPasteColumn > startCopyColumn ? columnSpan - 1 - x : x;
						int copyColumnIndex = startCopyColumn + xi;
						int pasteColumnIndex = startPasteColumn + xi;
						if (pasteColumnIndex >= grid.getColumns().size()) {
							continue;
						}
						GridColumn pasteColumn = grid.columns.get(pasteColumnIndex);
						if (pasteColumn.isReadOnly()) {
							continue;
						}
						for (int y = 0; y < rowSpan; y++) {
							// Rows reverse under the same rule as columns when pasting below the
							// source.
							int yi = startPasteRow > startCopyRow ? rowSpan - 1 - y : y;
							int copyRowIndex = startCopyRow + yi;
							int pasteRowIndex = startPasteRow + yi;
							if (pasteRowIndex >= grid.getRows().size()) {
								continue;
							}
							
							if (copyRowIndex < grid.getRows().size() && copyColumnIndex < grid.getColumns().size()) {
		
								Object value = grid.getValue(copyRowIndex, copyColumnIndex);
								// On cut each source cell is cleared right after it is read and
								// before its target is written, so an overlapping target still
								// gets the value.
								if (isCut) {
									grid.setCellValue(copyRowIndex, copyColumnIndex, null);
								}
								GridRow row = grid.getRow(GridCellType.CELL, pasteRowIndex);
								
								// Values going into STRING columns of rows backed by a Map are
								// converted with convertToString.
								if (row.getDataItem() instanceof Map && pasteColumn.getDataType() == DataType.STRING) {
									value = convertToString(value);
								}
								grid.setCellValue(pasteRowIndex, pasteColumnIndex, value);
							}
						}
					}
				}
				// Both are reset after any range paste, so a second paste reads the system
				// clipboard text instead.
				isCut = false;
				copyedCellRange = null;
			}
		}
	}

	/**
	 * Returns an empty string for null and the Date text for a Calendar. Any other value uses its
	 * toString.
	 */
	private String convertToString(Object value) {
		String s;
		if (value == null) {
			s = "";
		} else {
			if (value instanceof Calendar) {
				Calendar calendar = (Calendar)value;
				s = calendar.getTime().toString();
			} else {
				s = value.toString();
			}
		}
		return s;
	}
	
	private void startEditing() {
		// Editing starts at the selection's top-left cell, and only when the grid is not
		// read-only.
		if (!grid.isReadOnly()) {
			GridCellRange selection = grid.selection;
			grid.startEditing(true, selection.row, selection.col,
					true);
		}
	} 

}
