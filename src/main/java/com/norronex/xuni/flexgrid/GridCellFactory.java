/*
 * Paints each visible cell of a FlexGrid panel onto the grid's canvas render engine, and creates
 * the Android views used to edit a cell. drawCells reads the panel's view range and styling once,
 * then calls renderColumnRows up to four times: the scrolling area first, then the frozen columns,
 * the frozen rows and their shared corner, so frozen cells are painted over scrolled ones. For
 * each cell renderColumnRows looks up merging, then paints the background and borders, sets the
 * text colour, clips to the cell's pan-adjusted rectangle and calls createCellContent. Group-row
 * captions and selection adorners are drawn after that loop. Much per-cell state is held in fields
 * shared by these methods and in the render engine's considerPanXOffset/considerPanYOffset flags,
 * which each step sets before it draws. createCellEditor chooses a spinner, an in-place boolean
 * toggle or a GridEditText, all created once in the constructor and added to the grid.
 */
package com.norronex.xuni.flexgrid;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.norronex.xuni.core.Aggregate;
import com.norronex.xuni.core.CollectionViewGroup;
import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.IEditableCollectionView;
import com.norronex.xuni.core.Margin;
import com.norronex.xuni.core.MarginF;
import com.norronex.xuni.core.SizeF;
import com.norronex.xuni.core.render.CanvasRenderEngine;
import com.norronex.xuni.core.util.ReflectionUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class GridCellFactory {

    protected FlexGrid flexGrid;
    /**
     * Cell padding in pixels, recomputed by setupPadding on every drawCells call.
     */
    private Margin padding = new Margin();
    /**
     * Unscaled rectangle of the column (or merged column span) being drawn. Its top is the panel
     * origin and its bottom the viewport height. createCellContent and drawCellString read it for
     * text positions, so they depend on renderColumnRows having set it for the current cell.
     */
    private Rect columnRect = new Rect();
    /**
     * Scaled, pan-shifted screen rectangle passed to the render engine's clipRect for the current
     * cell or group caption.
     */
    protected Rect columnClipRect = new Rect();
    private Rect cellBounds = new Rect();
    /**
     * Row and column of the cell being drawn, or its whole merged range once merging has been
     * resolved.
     */
    private GridCellRange cellRange = new GridCellRange();
    private static final String PLUS = "+";
    private static final String MINUS = "\u2212";
    private GridCellType cellType;
    /**
     * Measured for PLUS only, and used to centre both the plus and the minus signs in row headers.
     */
    private SizeF plusSize = new SizeF();
    Float fontSize;
    Typeface textTypeface;

    /**
     * Panel geometry copied from the GridPanel at the start of each drawCells call.
     */
    private int originX;
    private int originY;
    private int height;
    /**
     * The selection is read again from the grid on each drawCells call, so background and text
     * colour follow the latest selection.
     */
    GridCellRange viewRange;
    GridCellRange selection;
    private GridRowCollection rows;
    private GridColumnCollection columns;
    private DropdownItemSelectedListener dropdownItemSelectedListener = new DropdownItemSelectedListener();
    // Accumulated width of the non-aggregate columns of each group row
    private SparseIntArray groupColumnWidthMap = new SparseIntArray();

    /**
     * Per-cell flags set inside renderColumnRows and read by the drawing steps that follow within
     * the same iteration.
     */
    boolean isGridGroupRow = false;
    boolean isDetailRow = false;
    boolean skip = false;
    /**
     * Decided once per drawCells call from the grid-lines visibility, and forced false when
     * gridLinesColor is transparent.
     */
    boolean canDrawRightBorder = false;
    boolean canDrawBottomBorder = false;
    private Set<String> renderedCells = new HashSet<String>();
    /**
     * Saved copies of the render engine's pan flags, so the flags can be restored after frozen
     * cells switch them off.
     */
    boolean considerPanXOffset;
    boolean considerPanYOffset;
    private int viewportWidth;
    private int viewportHeight;
    private int oldColumnClipRectRight;
    int gridHeight;
    int gridWidth;
    /**
     * Loop counters for renderColumnRows, kept as fields rather than locals.
     */
    int rowIndex, columnIndex;
    int cellX, cellY, checkBoxX, checkBoxY, h;
    /**
     * Fill colours resolved per drawCells call. fillColor is scratch space that each background,
     * border and text step overwrites.
     */
    int defaultFillColor, altRowFillColor, selectedFillColor, fillColor;
    GridColumn column1, column2;
    GridRow row1, row2;

    /**
     * Creates the editing views once and adds them to the grid. The two checkboxes stay INVISIBLE,
     * so Android still measures and lays them out, which gives drawCheckbox real widths and
     * heights; drawCheckbox then paints them onto the canvas by hand. The EditText and the Spinner
     * stay GONE until createCellEditor shows one of them.
     */
    public GridCellFactory(FlexGrid flexGrid) {
        this.flexGrid = flexGrid;

        checkboxChecked = new CheckBox(flexGrid.getContext());
        checkboxChecked.setChecked(true);

        checkboxUnchecked = new CheckBox(flexGrid.getContext());

        checkboxChecked.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        checkboxUnchecked.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        checkboxChecked.setVisibility(View.INVISIBLE);
        checkboxUnchecked.setVisibility(View.INVISIBLE);

        flexGrid.addView(checkboxChecked);
        flexGrid.addView(checkboxUnchecked);

        editText = new GridEditText(flexGrid, flexGrid.getContext());
        editText.addTextChangedListener(editTextWatcher);
        editText.setVisibility(View.GONE);
        flexGrid.addView(editText);

        dropdownSpinner = new Spinner(flexGrid.getContext());
        dropdownSpinner.setOnItemSelectedListener(dropdownItemSelectedListener);
        dropdownSpinner.setVisibility(View.GONE);
        flexGrid.addView(dropdownSpinner);
    }

    /**
     * Empties the per-group-row caption widths that renderColumnRows accumulates, so the next sums
     * start from zero.
     */
    void clearCache() {
        groupColumnWidthMap.clear();
        renderedCells.clear();
    }

    /**
     * Entry point for painting one panel. Font, colours, padding and pan behaviour all depend on
     * cellType, so they are resolved here before any pass runs. An invalid view range means there
     * is no data, and nothing is drawn.
     */
    public void drawCells(GridPanel panel) {
        this.viewRange = panel.getViewRange();
        if (!this.viewRange.isValid()) {
            return; // No grid data
        }

        this.cellType = panel.getCellType();
        setTextStyleNew();

        // The header background replaces the row background for header panels when one is set. The
        // alternate and selection colours then fall back to that result, so with no alternate
        // colour there is no visible striping.
        defaultFillColor = flexGrid.rowBackgroundColor;

        if (GridCellType.TOP_LEFT == cellType || GridCellType.COLUMN_HEADER == cellType) {
            if (flexGrid.columnHeaderBackgroundColor != null) {
                defaultFillColor = flexGrid.columnHeaderBackgroundColor;
            }
        } else if (GridCellType.ROW_HEADER == cellType) {
            if (flexGrid.rowHeaderBackgroundColor != null) {
                defaultFillColor = flexGrid.rowHeaderBackgroundColor;
            }
        }

        altRowFillColor = flexGrid.alternatingRowBackgroundColor != null ? flexGrid.alternatingRowBackgroundColor : defaultFillColor;
        selectedFillColor = flexGrid.selectionBackgroundColor != null ? flexGrid.selectionBackgroundColor : defaultFillColor;

        // if don't have gridLinesColor - don't draw, otherwise we use Color.TRANSPARENT to check if we can draw
        if (flexGrid.gridLinesColor != Color.TRANSPARENT) {
            canDrawRightBorder = GridLinesVisibility.canDrawBorder(flexGrid.getGridLinesVisibility(), false);
            canDrawBottomBorder = GridLinesVisibility.canDrawBorder(flexGrid.getGridLinesVisibility(), true);
        } else {
            canDrawRightBorder = canDrawBottomBorder = false;
        }

        this.originX = panel.originX;
        this.originY = panel.originY;
        this.rows = panel.getRows();
        this.columns = panel.getColumns();
        this.selection = this.flexGrid.getSelection();

        this.height = panel.getHeight();
        setupPadding();

        gridHeight = flexGrid.getActualGridHeight();
        gridWidth = flexGrid.getActualGridWidth();

        // The drawing height is capped at the grid's actual height. For example, a 900px panel
        // showing a 600px grid is clipped at 600px.
        viewportHeight = this.height > gridHeight ? gridHeight : this.height;
        viewportWidth = gridWidth;

        // Sets the pan flags for this panel type before any cell is measured, because the clip and
        // offset helpers read them.
        setupPanOffset(); // set panX/panY considered if it should

        // Resets flags left over from the previous frame so they do not affect the first cell
        // drawn.
        isGridGroupRow = false;
        skip = false;

        // render non-frozen cells (target is the range NOT behind the frozen rows)
        renderColumnRows(panel, viewRange.col2, viewRange.col, viewRange.row2, viewRange.row);

        // The frozen passes run after the scrolling pass, so their cells paint over any scrolled
        // content beneath them. With frozenColumns 0 and frozenRows 2, the two frozen-column
        // passes start at column -1 and draw no cells, leaving the frozen-row pass to do the work.
        if (flexGrid.frozenColumns > 0 || flexGrid.frozenRows > 0) {
            // render frozen columns AND non-frozen rows (target is the range behind frozen rows, not frozen cols)
            renderColumnRows(panel, flexGrid.frozenColumns - 1, 0, viewRange.row2, viewRange.row);

            // render non-frozen columns AND frozen rows (target is the range behind frozen columns, not frozen rows)
            renderColumnRows(panel, viewRange.col2, viewRange.col, flexGrid.frozenRows - 1, 0);

            // render frozen columns AND frozen rows
            renderColumnRows(panel, flexGrid.frozenColumns - 1, 0, flexGrid.frozenRows - 1, 0);
        }
    }

    /**
     * Draws the cells in columns minCols..maxCols and rows minRows..maxRows. It walks columns from
     * right to left and rows from bottom to top, so each cell painted later (with a lower index)
     * covers any overlap from its right and lower neighbours. Afterwards it paints group-row
     * captions and, for CELL panels, the selection adorners for cells inside the same bounds.
     */
    private void renderColumnRows(GridPanel panel, int maxCols, int minCols, int maxRows, int minRows) {
        // This flag is passed as the isDrawRight argument of drawLeftRightBorder, so the right
        // edge of a cell is drawn only when header visibility is neither ALL nor ROW.
        boolean isDrawCellLeft = true;
        if (GridHeadersVisibility.ALL == flexGrid.getHeadersVisibility() || GridHeadersVisibility.ROW == flexGrid.getHeadersVisibility()) {
            isDrawCellLeft = false;
        }

        // A maxCols past the last column is clamped to the last index, while rows past the end are
        // skipped one at a time inside the loop.
        columnIndex = maxCols;
        if (columnIndex >= columns.size()) {
            columnIndex = columns.size() - 1;
        }
        for (; columnIndex >= minCols; columnIndex--) {
            final GridColumn column = columns.get(columnIndex);
            for (rowIndex = maxRows; rowIndex >= minRows; rowIndex--) {
                if (rows.size() <= rowIndex) {
                    continue;
                }
                columnRect.left = originX + column.position;
                columnRect.right = columnRect.left + column.getRenderSize();
                columnRect.top = originY;
                columnRect.bottom = originY + viewportHeight;

                // Frozen columns ignore horizontal pan. For example, with position 100, render
                // size 80, padding 4 on each side, originX 0, scale 1.5 and panX -60, a scrolling
                // column clips from round(104*1.5)-60 = 96 to round(176*1.5)-60 = 204, whereas a
                // frozen column keeps 156 to 264.
                if (columnIndex + 1 <= flexGrid.frozenColumns) {
                    columnClipRect.left = Math.round((columnRect.left + padding.left) * flexGrid.renderEngine.scale);
                    columnClipRect.right = Math.round((columnRect.right - padding.right) * flexGrid.renderEngine.scale);
                } else {
                    columnClipRect.left = Math.round((columnRect.left + padding.left) * flexGrid.renderEngine.scale) + flexGrid.renderEngine.panX;
                    columnClipRect.right = Math.round((columnRect.right - padding.right) * flexGrid.renderEngine.scale) + flexGrid.renderEngine.panX;
                }

                if (columnClipRect.right > viewportWidth || cellType == GridCellType.ROW_HEADER) {
                    // Expand the drawing area to full width of the grid
                    columnClipRect.right = viewportWidth;
                }
                // Columns scrolled partly off the left edge are clipped at the screen edge, so no
                // negative coordinate reaches the canvas.
                if (columnClipRect.left < 0) {
                    columnClipRect.left = 0;
                }

                oldColumnClipRectRight = columnClipRect.right;

                final GridRow row = rows.get(rowIndex);
                // Column-header cells and frozen rows ignore vertical pan, and all other rows
                // shift by panY. Unlike the left and right edges, the top and bottom edges are not
                // reduced by padding.
                if (cellType == GridCellType.COLUMN_HEADER || rowIndex + 1 <= flexGrid.frozenRows) {
                    columnClipRect.top = Math.round((columnRect.top + row.position) * flexGrid.renderEngine.scale);
                    columnClipRect.bottom = Math.round((columnRect.top + row.position + row.getRenderSize()) * flexGrid.renderEngine.scale);

                } else {
                    columnClipRect.top = Math.round((columnRect.top + row.position) * flexGrid.renderEngine.scale) + flexGrid.renderEngine.panY;
                    columnClipRect.bottom = Math.round((columnRect.top + row.position + row.getRenderSize()) * flexGrid.renderEngine.scale) + flexGrid.renderEngine.panY;
                }

                // Keeps the vertical clip inside the canvas.
                if (columnClipRect.top < 0) {
                    columnClipRect.top = 0;
                }
                if (columnClipRect.bottom > flexGrid.renderEngine.canvasHeight) {
                    columnClipRect.bottom = flexGrid.renderEngine.canvasHeight;
                }

                columnClipRect.right = oldColumnClipRectRight;

                // Detail rows and group rows set the flags that choose how the cell is drawn
                // below. Group-row tracking applies only to CELL panels.
                if (row instanceof GridDetailRow) {
                    isDetailRow = true;
                } else if (GridCellType.CELL == cellType && row instanceof GridGroupRow) {
                    isGridGroupRow = true;
                    // Because columns are walked from right to left, the sum that remains is the
                    // width of the non-aggregate columns to the left of the leftmost aggregate
                    // column. For example, with widths 100, 80, 60 (aggregate) and 50, starting
                    // from an empty entry: column 3 gives 50, column 2 resets to 0, then 80 and
                    // 180.
                    if (column.getAggregate() == Aggregate.NONE) {
                        // Store group aggregate column width
                        groupColumnWidthMap.append(row.index, groupColumnWidthMap.get(row.index) + column.getRenderSize());
                    } else {
                        // Reset aggregate column's width zero after it is used to render group row
                        groupColumnWidthMap.append(row.index, 0);
                    }
                } else {
                    isGridGroupRow = false;
                    isDetailRow = false;
                }


                // Hidden rows draw nothing at all, not even borders.
                if (row.isVisible()) {
                    cellBounds.left = originX + column.position;
                    cellBounds.top = originY + row.position;
                    cellBounds.right = cellBounds.left + column.getRenderSize();
                    cellBounds.bottom = cellBounds.top + row.getRenderSize();

                    cellRange.row = row.index;
                    cellRange.row2 = row.index;
                    cellRange.col = column.index;
                    cellRange.col2 = column.index;

                    // Restores this panel type's pan flags and saves them, then turns pan off for
                    // frozen columns or rows of this cell only. The saved values are written back
                    // once the cell is done.
                    setupPanOffset();
                    considerPanXOffset = flexGrid.renderEngine.considerPanXOffset;
                    considerPanYOffset = flexGrid.renderEngine.considerPanYOffset;
                    if (cellRange.col + 1 <= flexGrid.frozenColumns) {
                        flexGrid.renderEngine.considerPanXOffset = false;
                    }
                    if (cellRange.row + 1 <= flexGrid.frozenRows) {
                        flexGrid.renderEngine.considerPanYOffset = false;
                    }

                    // Row index whose parity decides striping. For a merged cell it becomes the
                    // first merged row, so the whole span shares one colour.
                    int firstMergedRowIndex = row.index;
                    // A merged range that starts before this pass's first row or column, or ends
                    // after its last, is cut back to those limits before its rows and columns
                    // are looked up. After that, drawing uses the merged bounds instead of the
                    // single cell's.
                    GridCellRange mergedRange = flexGrid.mergeManager.getMergedRange(cellType, cellRange);
                    if (!mergedRange.isSingleCell()) {
                        if (mergedRange.row < minRows) {
                            mergedRange.row = minRows;
                        }
                        if (mergedRange.row2 > maxRows) {
                            mergedRange.row2 = maxRows;
                        }
                        if (mergedRange.col < minCols) {
                            mergedRange.col = minCols;
                        }
                        if (mergedRange.col2 > maxCols) {
                            mergedRange.col2 = maxCols;
                        }

                        // The bounds now run from the first to the last merged row and column. The
                        // clip is recomputed through adjustXPanOffset/adjustYPanOffset, which read
                        // the pan flags set just above, so a frozen merged cell does not move with
                        // the scroll.
                        GridRow startRow = panel.getRows().get(mergedRange.row);
                        GridRow endRow = panel.getRows().get(mergedRange.row2);
                        GridColumn startCol = panel.getColumns().get(mergedRange.col);
                        GridColumn endCol = panel.getColumns().get(mergedRange.col2);
                        cellBounds.left = originX + startCol.position;
                        cellBounds.top = originY + startRow.position;
                        cellBounds.right = originX + endCol.position + endCol.getRenderSize();
                        cellBounds.bottom = originY + endRow.position + endRow.getRenderSize();

                        columnClipRect.left = flexGrid.renderEngine.adjustXPanOffset(Math.round(cellBounds.left));
                        columnClipRect.top = flexGrid.renderEngine.adjustYPanOffset(Math.round(cellBounds.top));
                        columnClipRect.right = flexGrid.renderEngine.adjustXPanOffset(Math.round(cellBounds.right));
                        columnClipRect.bottom = flexGrid.renderEngine.adjustYPanOffset(Math.round(cellBounds.bottom));

                        if (columnClipRect.right > viewportWidth) {
                            columnClipRect.right = viewportWidth;
                        }

                        // columnRect is widened to the merged span so that later text positions
                        // use the whole span rather than the single column.
                        columnRect.left = originX + startCol.position;
                        columnRect.right = originX + endCol.position + endCol.getRenderSize();
                        columnRect.top = originY;
                        columnRect.bottom = originY + viewportHeight;

                        cellRange = new GridCellRange(mergedRange);
                        firstMergedRowIndex = mergedRange.row;
                    }

                    // Group rows get the group background. Vertical lines are drawn only for
                    // aggregate columns and for the column just left of one, so the caption area
                    // has no lines inside it.
                    if (isGridGroupRow) {
                        drawBackgroundGroupRow(row, column);

                        if (cellType == GridCellType.CELL) {
                            // only draw middle borders without top and bottom
                            if (column.getAggregate() != Aggregate.NONE) {
                                drawLeftRightBorder(row, column, cellBounds, true, isDrawCellLeft);
                            } else if (columns.size() > column.index + 1 &&
                                    columns.get(column.index+1).getAggregate() != Aggregate.NONE)
                                drawLeftRightBorder(row, column, cellBounds, true, isDrawCellLeft);
                        }
                    } else {
                        // Ordinary cells are striped and selected by range. On detail rows,
                        // vertical borders appear only in the row header and in the last column,
                        // leaving the embedded detail area open.
                        drawBackgroundNew(row, column, cellRange, cellBounds, firstMergedRowIndex);

                        if (!isDetailRow
                                || (cellType == GridCellType.ROW_HEADER && isDetailRow)
                                || (cellType == GridCellType.CELL && isDetailRow && column.index == columns.size() - 1)) {
                            drawLeftRightBorder(row, column, cellBounds, true, isDrawCellLeft);
                        }
                    }

                    // The row header of a row whose detail is expanded skips its bottom line, so
                    // the header runs on into the detail area. Detail rows always get a bottom
                    // line.
                    if (!(cellType == GridCellType.ROW_HEADER
                            && flexGrid.gridDetailProvider != null
                            && flexGrid.gridDetailProvider.isDetailAvailable(row)
                            && flexGrid.gridDetailProvider.isDetailVisible(row))
                            || isDetailRow) {
                        drawBottomBorder(row, column, cellBounds);
                    }
                    // The text colour is set before clipping, because createCellContent draws with
                    // the current fill colour.
                    setTextColor(row, column, cellRange);
                    flexGrid.renderEngine.clipRect(columnClipRect);

                    // Xamarin grids get their content from a separate hook, which is empty in this
                    // class.
                    if (flexGrid.isXamarinImplementation()) {
                        xamarinCreateCellContent(panel, flexGrid.renderEngine, cellRange, cellBounds, panel.getCellType(),
                                cellRange.col, cellRange.col2, cellRange.row, cellRange.row2);
                    } else {
                        createCellContent(panel, flexGrid.renderEngine, cellRange, cellBounds);
                    }
                    // The clip and the pan flags are restored, so the next cell starts from the
                    // panel defaults.
                    flexGrid.renderEngine.resetClipRect();
                    flexGrid.renderEngine.considerPanXOffset = considerPanXOffset;
                    flexGrid.renderEngine.considerPanYOffset = considerPanYOffset;
                } else {
                    // Resets the skip flag when a row is hidden.
                    skip = false;
                }
            }

            // Clears the clip after each column, in case a later draw in this pass relies on an
            // unclipped canvas.
            flexGrid.renderEngine.resetClipRect();
        }

        // Captions are drawn after all the columns of this pass, so that their accumulated width
        // is complete and the captions sit on top of the cell backgrounds.
        if (cellType == GridCellType.CELL && groupColumnWidthMap.size() > 0) {
            // Draw group row captions, clipped to the width of their non-aggregate columns
            for (int i = 0; i < groupColumnWidthMap.size(); i++) {
                GridRow row = flexGrid.rows.get(groupColumnWidthMap.keyAt(i));
                if (row instanceof GridGroupRow) {
                    int width = groupColumnWidthMap.get(row.index);

                    // The caption's right edge is the summed non-aggregate width minus the right
                    // padding, so the text cannot run under the aggregate values. The top and
                    // bottom follow the row, shifted by panY unless the row is frozen.
                    columnClipRect.right = originX + width - padding.right;
                    columnClipRect.top = Math.round((columnRect.top + row.position) * flexGrid.renderEngine.scale);
                    columnClipRect.bottom = Math.round((columnRect.top + row.position + row.getRenderSize()) * flexGrid.renderEngine.scale);
                    if (row.index >= flexGrid.frozenRows) {
                        columnClipRect.top += flexGrid.renderEngine.panY;
                        columnClipRect.bottom += flexGrid.renderEngine.panY;
                    }

                    flexGrid.renderEngine.clipRect(columnClipRect);
                    drawGroupRow((GridGroupRow)row, columnRect, padding);
                }
            }
        }

        // Adorners are drawn without a clip, so their circles can extend past the cell edges.
        flexGrid.renderEngine.resetClipRect();

        // Draw selection adorners
        if (GridCellType.CELL == panel.getCellType() && flexGrid.selection.isValid() &&
                (GridSelectionMode.CELL_RANGE == flexGrid.selectionMode || GridSelectionMode.ROW_RANGE == flexGrid.selectionMode)) {
            // In row selection, or when the selection came from a row header, the adorners mark
            // the top of the first row and the bottom of the last row. Otherwise they mark the
            // top-left corner of the first cell and the bottom-right corner of the last cell.
            if (flexGrid.selectionHandler.rowHeaderSelected || GridSelectionMode.ROW_RANGE == flexGrid.selectionMode) {
                GridRow startRow = flexGrid.rows.get(flexGrid.selection.row);
                GridRow endRow = flexGrid.rows.get(flexGrid.selection.row2);
                drawSelectionAdornersRow(startRow, maxRows, minRows, true);
                drawSelectionAdornersRow(endRow, maxRows, minRows, false);
            } else if (!flexGrid.selectionHandler.rowHeaderSelected && GridSelectionMode.CELL_RANGE == flexGrid.selectionMode) {
                GridColumn startCol = flexGrid.columns.get(flexGrid.selection.col);
                GridRow startRow = flexGrid.rows.get(flexGrid.selection.row);
                GridColumn endCol = flexGrid.columns.get(flexGrid.selection.col2);
                GridRow endRow = flexGrid.rows.get(flexGrid.selection.row2);
                drawSelectionAdorners(startRow, startCol, maxCols, minCols, maxRows, minRows, true);
                drawSelectionAdorners(endRow, endCol, maxCols, minCols, maxRows, minRows, false);
            }
        }
    }

    /**
     * Places the adorner at the horizontal centre of the grid, with pan X off so it stays centred
     * while scrolling. For example, a grid 1080 wide at scale 1.5 gives cellX = 540/1.5 = 360.
     * Rows outside this pass's row bounds are skipped.
     */
    private void drawSelectionAdornersRow(GridRow row, int maxRows, int minRows, boolean topLeft) {
        if (row.index > maxRows || row.index < minRows) {
            return;
        }

        // Only rows beyond the frozen ones follow vertical scrolling.
        flexGrid.renderEngine.considerPanYOffset = row.index + 1 > flexGrid.frozenRows;
        flexGrid.renderEngine.considerPanXOffset = false;

        cellX = Math.round(flexGrid.getActualGridWidth() / 2 / flexGrid.renderEngine.scale);
        cellY = originY + row.position + (topLeft ? 0 : row.getRenderSize());

        // The fill and the outline are drawn independently, and each is drawn only when its colour
        // is set.
        if (flexGrid.selectionAdornerColor != null) {
            flexGrid.renderEngine.setFillColor(flexGrid.selectionAdornerColor);
            flexGrid.renderEngine.drawCircle(cellX, cellY, FlexGrid.ADORNER_RADIUS, Paint.Style.FILL);
        }

        if (flexGrid.selectionAdornerBorderColor != null) {
            flexGrid.renderEngine.setStrokeColor(flexGrid.selectionAdornerBorderColor);
            flexGrid.renderEngine.setStrokeWidth(2f);
            flexGrid.renderEngine.drawCircle(cellX, cellY, FlexGrid.ADORNER_RADIUS, Paint.Style.STROKE);
        }
    }

    /**
     * Draws one circle on a corner of the cell, picking the pan flags from whether the cell's
     * column and row are frozen. Cells outside this pass's bounds are skipped, so the cell is
     * marked in the pass that draws it.
     */
    private void drawSelectionAdorners(GridRow row, GridColumn column, int maxCols, int minCols, int maxRows, int minRows, boolean topLeft) {
        if (column.index > maxCols || column.index < minCols || row.index > maxRows || row.index < minRows) {
            return;
        }

        flexGrid.renderEngine.considerPanXOffset = column.index + 1 > flexGrid.frozenColumns;
        flexGrid.renderEngine.considerPanYOffset = row.index + 1 > flexGrid.frozenRows;

        cellX = originX + column.position + (topLeft ? 0 : column.getRenderSize());
        cellY = originY + row.position + (topLeft ? 0 : row.getRenderSize());

        if (flexGrid.selectionAdornerColor != null) {
            flexGrid.renderEngine.setFillColor(flexGrid.selectionAdornerColor);
            flexGrid.renderEngine.drawCircle(cellX, cellY, FlexGrid.ADORNER_RADIUS, Paint.Style.FILL);
        }

        if (flexGrid.selectionAdornerBorderColor != null) {
            flexGrid.renderEngine.setStrokeColor(flexGrid.selectionAdornerBorderColor);
            flexGrid.renderEngine.setStrokeWidth(2f);
            flexGrid.renderEngine.drawCircle(cellX, cellY, FlexGrid.ADORNER_RADIUS, Paint.Style.STROKE);
        }
    }

    /**
     * Draws the caption of a group row only when its data item is a CollectionViewGroup. The text
     * starts at the panel's left edge plus padding, with its y position at the row bottom minus
     * padding. It follows horizontal pan only when no columns are frozen.
     */
    private void drawGroupRow(GridGroupRow row, Rect columnRect, Margin padding) {
        if (!(row.getDataItem() instanceof CollectionViewGroup)) {
            return;
        }
        String value = row.getDisplayString();

        flexGrid.renderEngine.considerPanYOffset = row.index >= flexGrid.frozenRows;
        flexGrid.renderEngine.considerPanXOffset = (flexGrid.frozenColumns > 0) ? false : true;
        setGroupRowFontColor();
        flexGrid.renderEngine.drawString(value,
                originX + padding.left,
                columnRect.top + row.position + row.getRenderSize() - padding.bottom);
    }

    /**
     * Draws an aggregate value for a group row, aligned to the left of the column and to the same
     * bottom line as the caption.
     */
    private void drawGroupRowAggregateText(GridGroupRow row, GridColumn column, Rect columnRect, Margin padding) {
        setGroupRowFontColor();

        String stringValue = flexGrid.getDisplayValue(row, column);
        flexGrid.renderEngine.drawString(stringValue,
                columnRect.left + padding.left,
                columnRect.top + row.position + row.getRenderSize() - padding.bottom);
    }

    /**
     * Group text uses the group-row font colour when one is set, and the grid font colour
     * otherwise.
     */
    private void setGroupRowFontColor() {
        Integer groupRowFontColor = flexGrid.getGroupRowFontColor();
        flexGrid.renderEngine.setFillColor(groupRowFontColor != null ? groupRowFontColor : flexGrid.getFontColor());
    }

    /**
     * Applies the pan rules for the panel type currently being drawn.
     */
    void setupPanOffset() {
        setupPanOffset(this.cellType);
    }

    /**
     * The top-left corner never scrolls. Column headers scroll horizontally only, row headers
     * vertically only, and data cells in both directions.
     */
    void setupPanOffset(GridCellType cellType) {
        switch (cellType) {
            case TOP_LEFT:
                flexGrid.renderEngine.considerPanXOffset = false;
                flexGrid.renderEngine.considerPanYOffset = false;
                break;

            case COLUMN_HEADER:
                flexGrid.renderEngine.considerPanXOffset = true;
                flexGrid.renderEngine.considerPanYOffset = false;
                break;

            case ROW_HEADER:
                flexGrid.renderEngine.considerPanXOffset = false;
                flexGrid.renderEngine.considerPanYOffset = true;
                break;

            case CELL:
                flexGrid.renderEngine.considerPanXOffset = true;
                flexGrid.renderEngine.considerPanYOffset = true;
                break;

            default:
                break;
        }
    }

    /**
     * Converts the grid's cell padding through getDimensionSize and rounds it to whole pixels.
     */
    private void setupPadding() {
        padding.left = Math.round(FlexGridCanvasRenderEngine.getDimensionSize(flexGrid.getCellPaddingLeft()));
        padding.top = Math.round(FlexGridCanvasRenderEngine.getDimensionSize(flexGrid.getCellPaddingTop()));
        padding.right = Math.round(FlexGridCanvasRenderEngine.getDimensionSize(flexGrid.getCellPaddingRight()));
        padding.bottom = Math.round(FlexGridCanvasRenderEngine.getDimensionSize(flexGrid.getCellPaddingBottom()));
    }

    /**
     * The group colour is replaced by the selection colour when this cell is selected and a
     * selection colour is set.
     */
    private void drawBackgroundGroupRow(GridRow row, GridColumn column) {
        fillColor = flexGrid.getGroupRowBackgroundColor();
        if (selection != null
                && selection.containsCell(row.index, column.index)
                && flexGrid.getSelectionBackgroundColor() != null) {
            fillColor = flexGrid.getSelectionBackgroundColor();
        }

        flexGrid.renderEngine.setFillColor(fillColor);
        flexGrid.renderEngine.drawRect(originX + column.position, originY + row.position, column.getRenderSize(), row.getRenderSize(), Paint.Style.FILL);
    }

    /**
     * Only draw middle borders without top and bottom
     */
    protected void drawLeftRightBorder(GridRow row, GridColumn column, Rect bounds, boolean isDrawLeft, boolean isDrawRight) {
        // Both vertical lines obey canDrawRightBorder. Data cells use gridLinesColor and headers
        // use headerGridLinesColor. The last frozen column in CELL or COLUMN_HEADER panels (index
        // frozenColumns - 1, so 1 when two columns are frozen) uses frozenRowColLineColor to mark
        // the freeze edge.
        if (!canDrawRightBorder) {
            return;
        }

        fillColor = (GridCellType.CELL == cellType) ? flexGrid.gridLinesColor : flexGrid.headerGridLinesColor;
        if ((GridCellType.CELL == cellType || GridCellType.COLUMN_HEADER == cellType)
                && column.index == flexGrid.frozenColumns - 1) {
            fillColor = flexGrid.frozenRowColLineColor;
        }

        flexGrid.renderEngine.setStrokeColor(fillColor);
        flexGrid.renderEngine.setStrokeWidth(flexGrid.getGridLinesWidth());

        // left border
        if (isDrawLeft) {
            flexGrid.renderEngine.drawLine(bounds.left, bounds.top, bounds.left, bounds.bottom);
        }

        // right border
        if (isDrawRight) {
            flexGrid.renderEngine.drawLine(bounds.right, bounds.top, bounds.right, bounds.bottom);
        }
    }

    /**
     * Draws the line along the bottom of a cell. The last frozen row in CELL or ROW_HEADER panels
     * takes frozenRowColLineColor, and other rows take the grid-lines or header-lines colour.
     */
    protected void drawBottomBorder(GridRow row, GridColumn column, Rect bounds) {
        if (!canDrawBottomBorder) {
            return;
        }

        fillColor = (GridCellType.CELL == cellType) ? flexGrid.gridLinesColor : flexGrid.headerGridLinesColor;
        if ((GridCellType.CELL == cellType || GridCellType.ROW_HEADER == cellType)
                && row.index == flexGrid.frozenRows - 1) {
            fillColor = flexGrid.frozenRowColLineColor;
        }

        flexGrid.renderEngine.setStrokeColor(fillColor);
        flexGrid.renderEngine.setStrokeWidth(flexGrid.getGridLinesWidth());

        // bottom border
        flexGrid.renderEngine.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.bottom);
    }

    /**
     * Resolves the font size and typeface for this panel type, with header settings replacing the
     * grid defaults only when they are set. It applies them to the render engine, whose text
     * measuring and drawing use them for the rest of the pass.
     */
    private void setTextStyleNew() {
        fontSize = flexGrid.getFontSize();
        textTypeface = flexGrid.getFontTypeface();

        if (GridCellType.TOP_LEFT == cellType || GridCellType.COLUMN_HEADER == cellType) {
            if (flexGrid.getColumnHeaderFontSize() != null) {
                fontSize = flexGrid.getColumnHeaderFontSize();
            }
            if (flexGrid.getColumnHeaderFontTypeface() != null) {
                textTypeface = flexGrid.getColumnHeaderFontTypeface();
            }
        } else if (GridCellType.ROW_HEADER == cellType) {
            if (flexGrid.getRowHeaderFontSize() != null) {
                fontSize = flexGrid.getRowHeaderFontSize();
            }
            if (flexGrid.getRowHeaderFontTypeface() != null) {
                textTypeface = flexGrid.getRowHeaderFontTypeface();
            }
        }

        flexGrid.renderEngine.setTextSize(fontSize);
        flexGrid.renderEngine.setTypeface(textTypeface);
        // Measured after the font has been applied, so the size matches the row-header text.
        plusSize = flexGrid.renderEngine.measureString(PLUS);
    }

    /**
     * Set text color based on different cell type and selection status
     */
    protected void setTextColor(GridRow row, GridColumn column, GridCellRange aRange) {
        // Data cells take the selection font colour only when their whole range, including any
        // merged span, lies inside the selection.
        fillColor = flexGrid.getFontColor();
        if (GridCellType.TOP_LEFT == cellType || GridCellType.COLUMN_HEADER == cellType) {
            if (flexGrid.getColumnHeaderFontColor() != null) {
                fillColor = flexGrid.getColumnHeaderFontColor();
            }
        } else if (GridCellType.ROW_HEADER == cellType) {
            if (flexGrid.getRowHeaderFontColor() != null) {
                fillColor = flexGrid.getRowHeaderFontColor();
            }
        } else {
            if (selection.containsCellRange(aRange)
                    && flexGrid.getSelectionFontColor() != null) {
                fillColor = flexGrid.getSelectionFontColor();
            }
        }
        flexGrid.renderEngine.setFillColor(fillColor);
    }

    /**
     * Data cells in the selection use the selected fill. Otherwise, cells whose first merged row
     * index is even use the alternate fill. For example, rows 3 to 4 merged take odd row 3's
     * default colour, while row 0 is striped. The width comes from the column alone, and the top
     * and height from the possibly merged bounds.
     */
    private void drawBackgroundNew(GridRow row, GridColumn column, GridCellRange aRange, Rect cellBounds, int firstMergedRowIndex) {
        fillColor = defaultFillColor;
        if (cellType == GridCellType.CELL) {
            if (selection == null || selection.containsCellRange(aRange)) {
                fillColor = selectedFillColor;
            } else if (!isGridGroupRow && (firstMergedRowIndex % 2 == 0)) {
                fillColor = altRowFillColor;
            }
        }

        flexGrid.renderEngine.setFillColor(fillColor);
        flexGrid.renderEngine.drawRect(originX + column.position, cellBounds.top, column.getRenderSize(), cellBounds.height(), Paint.Style.FILL);
    }

    /**
     * Centres the checkbox view in the scaled cell. For example, a cell 100 wide at scale 2 is 200
     * on screen, and a 48-wide checkbox is drawn at cellX + 100 - 24. Both states use the checked
     * box's size. The canvas translate is wrapped in save and restore so the next drawing is not
     * offset.
     */
    private void drawCheckbox(int left, int top, int width, int height, boolean isChecked) {
        cellX = flexGrid.renderEngine.adjustXPanOffset(left);
        cellY = flexGrid.renderEngine.adjustYPanOffset(top);
        int w = Math.round(width * flexGrid.renderEngine.scale);
        int h = Math.round(height * flexGrid.renderEngine.scale);

        checkBoxX = cellX + w / 2 - checkboxChecked.getWidth() / 2;
        checkBoxY = cellY + h / 2 - checkboxChecked.getHeight() / 2;

        flexGrid.renderEngine.canvas.save();
        flexGrid.renderEngine.canvas.translate(checkBoxX, checkBoxY);

        if (isChecked) {
            checkboxChecked.draw(flexGrid.renderEngine.canvas);
        } else {
            checkboxUnchecked.draw(flexGrid.renderEngine.canvas);
        }

        flexGrid.renderEngine.canvas.restore();
    }

    /**
     * Moves the frame of each cached detail row to the panel's origin and to that row's position,
     * adjusted for the current pan, and makes any frame that was GONE visible. This runs only for
     * CELL panels when a detail provider exists.
     */
    public void calculateViewRange(GridPanel panel, GridCellRange range) {
        if (panel.cellType == GridCellType.CELL && flexGrid.gridDetailProvider != null) {
            flexGrid.renderEngine.considerPanXOffset = true;
            flexGrid.renderEngine.considerPanYOffset = true;

            for (int i = 0; i < flexGrid.gridDetailProvider.detailRowCache.size(); i++) {
                GridDetailRow row = flexGrid.gridDetailProvider.detailRowCache.valueAt(i);

                FrameLayout rowChildFrameLayout = row.parentFrame;
                if (rowChildFrameLayout != null) {
                    if (rowChildFrameLayout.getVisibility() == View.GONE) {
                        rowChildFrameLayout.setVisibility(View.VISIBLE);
                    }
                    ((FrameLayout.LayoutParams)rowChildFrameLayout.getLayoutParams()).leftMargin = flexGrid.renderEngine.adjustXPanOffset(panel.originX);
                    ((FrameLayout.LayoutParams)rowChildFrameLayout.getLayoutParams()).topMargin = flexGrid.renderEngine.adjustYPanOffset(panel.originY + row.position);
                    rowChildFrameLayout.setLayoutParams((FrameLayout.LayoutParams) rowChildFrameLayout.getLayoutParams());
                }
            }
        }
    }

    /**
     * Hook for Xamarin grids, called instead of createCellContent. It does nothing here.
     */
    public void xamarinCreateCellContent(GridPanel gridPanel, FlexGridCanvasRenderEngine renderEngine, GridCellRange cellRange, Rect cellRect, GridCellType gridCellType, int col, int col2, int row, int row2) {
    }

    /**
     * Draws the text or checkbox for one cell, choosing the content by panel type. Text goes
     * through drawStringNotTransformed using the cell bounds and padding, and the plus and minus
     * signs are placed relative to columnRect.
     */
    public void createCellContent(GridPanel gridPanel, FlexGridCanvasRenderEngine renderEngine, GridCellRange aRange, Rect cellRect) {
        String stringValue;
        Object value;

        GridRow row = gridPanel.getRows().get(aRange.row);
        GridColumn column = gridPanel.getColumns().get(aRange.col);
        MarginF paddingF = new MarginF(padding.left, padding.top, padding.right, padding.bottom);
        final int gravity = column.getCellGravity();

        switch (cellType) {
            case COLUMN_HEADER:
                stringValue = null;
                // Header text comes from the row's columnHeaderValues when the column yields a
                // value for it, and falls back to the column name.
                if (!row.columnHeaderValues.isEmpty()) {
                    value = column.getValue(row.columnHeaderValues);
                    if (value != null) {
                        stringValue = value.toString();
                    }
                }

                if (stringValue == null) {
                    stringValue = column.getName();
                }

                if (!(stringValue == null || stringValue.isEmpty())) {
                    int headerGravity = column.getHeaderCellGravity();
                    // Sorted columns get an up triangle for ascending order and a down triangle
                    // for descending order, appended to the text.
                    if (column.getSortDirection() != SortDirection.NONE) {
                        stringValue += (column.getSortDirection() == SortDirection.ASCENDING ? "\u25b2" : "\u25bc");
                    }
                    flexGrid.renderEngine.drawStringNotTransformed(stringValue, cellRect, paddingF, headerGravity, null);
                }
                break;

            case ROW_HEADER:
                // Rows that have a detail show a minus sign while the detail is expanded and a
                // plus sign while it is collapsed, centred in the header. Detail rows themselves
                // never get a sign.
                if (flexGrid.gridDetailProvider != null
                        && flexGrid.gridDetailProvider.showExpandButton
                        && flexGrid.gridDetailProvider.isDetailAvailable(row)
                        && !(row instanceof GridDetailRow)) {
                    setTextColor(row, column, aRange);
                    if (flexGrid.gridDetailProvider.isDetailVisible(row)) {
                        flexGrid.renderEngine.drawString(MINUS,  // draw minus
                                columnRect.left + column.getRenderSize() / 2 - plusSize.width / 2f,
                                columnRect.top + row.position + row.getRenderSize() / 2 + plusSize.height / 2f);
                    } else {
                        flexGrid.renderEngine.drawString(PLUS, // draw plus
                                columnRect.left + column.getRenderSize() / 2 - plusSize.width / 2f,
                                columnRect.top + row.position + row.getRenderSize() / 2 + plusSize.height / 2f);
                    }
                } else {
                    // Other row headers show the grid's display value for the row and column,
                    // requested with the COLUMN_HEADER cell type.
                    stringValue = flexGrid.getDisplayValue(GridCellType.COLUMN_HEADER, row, column);
                    flexGrid.renderEngine.drawStringNotTransformed(stringValue, cellRect, paddingF, gravity, null);
                }
                break;

            case CELL:
                // The checks run in order: aggregates in group rows, then cells being edited, then
                // a custom item formatter, then booleans as checkboxes, and last plain text.
                if (Aggregate.NONE != column.getAggregate() && row instanceof GridGroupRow) {
                    drawGroupRowAggregateText((GridGroupRow) row, column, columnRect, padding);
                } else if (flexGrid.getEditRange().containsCell(row.index, column.index)
                        && DataType.BOOLEAN != column.getDataType()) {
                    // Don't draw the cell string under CELL that in EDIT mode
                    if (DataType.BOOLEAN == column.getDataType()) {
                        drawCheckbox(originX + column.position, originY + row.position, column.getRenderSize(), row.getRenderSize(), (boolean) column.getValue(row.getDataItem()));
                    }
                } else if (column.getItemFormatter() != null) {
                    // The formatter may draw on its own. Its result is drawn as text only when it
                    // returns a String.
                    Object formatterValue = column.getItemFormatter().formatItem(gridPanel, renderEngine, aRange, cellRect);
                    if (formatterValue != null && formatterValue instanceof String) {
                        flexGrid.renderEngine.drawStringNotTransformed(formatterValue.toString(), cellRect, paddingF, gravity, null);
                    }
                } else if (DataType.BOOLEAN == column.getDataType()) {
                    // A boolean cell whose value is null, or not a Boolean, stays empty.
                    if (row.getDataItem() != null && column.getValue(row.getDataItem()) != null) {
                        value = column.getValue(row.getDataItem());
                        if (value instanceof Boolean) {
                            boolean isChecked = (boolean) value;
                            drawCheckbox(originX + column.position, cellRect.top, column.getRenderSize(), cellRect.height(), isChecked);
                        }
                    }
                } else if (!column.isShowDropDown()
                        || (column.getDataMap() != null && !flexGrid.getEditRange().containsCell(row.index, column.index))) {
                    stringValue = flexGrid.getDisplayValue(row, column);
                    drawCellString(stringValue, row, column, cellRect);
                }
                break;

            default:
                break;
        }

    }

    /*****************************************************************/
    /* Only for cell editing                                         */
    /*****************************************************************/
    private GridEditText editText;
    /**
     * Editing views created in the constructor and reused for every edit.
     */
    private CheckBox checkboxChecked;
    private CheckBox checkboxUnchecked;
    private Spinner dropdownSpinner;
    private GridCellFactory.EditTextWatcher editTextWatcher = new GridCellFactory.EditTextWatcher();

    /**
     * Registered on the edit text in the constructor. Its callbacks take no action.
     */
    private class EditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * Turns a spinner position into the DataMap key at the same index, and writes that key to the
     * current edit item's bound property through its setter. Null keys and selections made while
     * no column is being edited are ignored.
     */
    private class DropdownItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (flexGrid.editingGidColumn != null) {
                Object value = flexGrid.editingGidColumn.getDataMap().keys.get(pos);
                if (value != null) {
                    ReflectionUtil.invokeSetterMethod(getEditingItem(), flexGrid.editingGidColumn.getBinding(), value);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Xamarin hook used by createCellEditor. It returns no view here.
     */
    public View xamarinCreateCellEditor(int row, int col, int row2, int col2, int left, int top, int right, int bottom,
                                        boolean isUsingPhysicalKeyboard) {
        return null;
    }

    /**
     * Returns the view to show for editing, or null when there is none. Group rows and read-only
     * columns return null. A DataMap column that shows a dropdown gets the spinner, other
     * non-boolean types get the EditText, and booleans are changed at once without a view.
     */
    public View createCellEditor(GridPanel panel, GridCellRange selection, Rect bounds, boolean isUsingPhysicalKeyboard) {
        View editor = null;

        GridRow row = flexGrid.getRows().get(selection.row);
        if (row instanceof GridGroupRow) {
            return editor;
        }

        if (flexGrid.isXamarinImplementation()) {
            editor = xamarinCreateCellEditor(
                    selection.row, selection.col,
                    selection.row2, selection.col2,
                    bounds.left, bounds.top, bounds.right, bounds.bottom,
                    isUsingPhysicalKeyboard);
        } else {
            GridColumn column = flexGrid.getColumns().get(selection.col);
            // Don't edit Read-Only column
            if (column.isReadOnly()) {
                return editor;
            }

            if (column.getDataMap() != null && column.isShowDropDown()) {
                // DataMaps are edited with a Dropdown
                editor = startEditingDropdownSpinner(row, column, bounds);
            } else {
                switch(column.getDataType()) {
                    case BOOLEAN:
                        // No editor view is returned for booleans, so editor stays null.
                        startEditingCheckbox(column, isUsingPhysicalKeyboard);
                        break;
                    default:
                        // all other types are handled by an EditText
                        editor = startEditingEditText(column, bounds, selection, isUsingPhysicalKeyboard);
                        break;
                }
            }
        }

        return editor;
    }

    /**
     * Sizes and positions the editor to the cell rectangle inside the grid's FrameLayout, by
     * width, height and left and top margins.
     */
    protected void setLayoutParams(View editor, Rect cellRect) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(cellRect.width()), Math.round(cellRect.height()));
        params.leftMargin = Math.round(cellRect.left);
        params.topMargin = Math.round(cellRect.top);
        editor.setLayoutParams(params);
    }

    /**
     * The spinner lists the DataMap's values and starts at the position of the item's current key.
     * onItemSelected then maps the chosen position back to a key.
     */
    private View startEditingDropdownSpinner(GridRow row, GridColumn column, Rect cellRect) {
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(flexGrid.getContext(), android.R.layout.simple_spinner_item,
                column.getDataMap().values);
        dropdownSpinner.setAdapter(adapter);

        dropdownSpinner.setSelection(column.getDataMapKeyPosition(row.getDataItem()));

        setLayoutParams(dropdownSpinner, cellRect);
        dropdownSpinner.setVisibility(View.VISIBLE);
        return dropdownSpinner;
    }

    /**
     * With a physical keyboard the current value is written back unchanged. With touch it is
     * flipped, so tapping a true cell stores false into every cell of the edit range.
     */
    private void startEditingCheckbox(GridColumn column, boolean isUsingPhysicalKeyboard) {
        if (isUsingPhysicalKeyboard) {
            setValue(column, (boolean) getEditingItemProperty(column));
        } else {
            setValue(column, !((boolean) getEditingItemProperty(column)));
        }
    }

    /**
     * Text size is the font size times the render scale, so it matches the painted text. Padding
     * is 5% of the cell height on the left and 1% on top, which for a 40px cell gives 2 and
     * round(0.4) = 0. The cursor moves to the end of the text, and the soft keyboard is shown only
     * without a physical one.
     */
    private View startEditingEditText(GridColumn column, Rect cellRect, GridCellRange selection, boolean isUsingPhysicalKeyboard) {
        editText.setCellRect(cellRect,
                selection.col < flexGrid.frozenColumns, selection.row < flexGrid.frozenRows);

        editText.setTextColor(flexGrid.getFontColor());
        editText.setTextSize(flexGrid.getFontSize() * flexGrid.renderEngine.scale);
        editText.setPadding(Math.round(cellRect.height() * 0.05f), Math.round(cellRect.height() * 0.01f), 0, 0);
        setLayoutParams(editText, cellRect);

        editText.setInputType(column.getInputType());
        editText.setText(getEditingItemStringValue(column));
        editText.setVisibility(View.VISIBLE);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());

        flexGrid.toggleKeyboard(!isUsingPhysicalKeyboard);
        return editText;
    }

    /**
     * Calendar values are shown through their Date's toString. getEditingItemProperty never
     * returns null, so toString is always available here.
     */
    protected String getEditingItemStringValue(GridColumn column) {
        Object value = getEditingItemProperty(column);
        if (value instanceof Calendar)
            return ((Calendar) value).getTime().toString();
        return value.toString();
    }

    /**
     * Requires the grid's collection view to be an IEditableCollectionView, and returns the item
     * it is currently editing.
     */
    protected Object getEditingItem() {
        return ((IEditableCollectionView)flexGrid.getCollectionView()).currentEditItem();
    }

    /**
     * In unbound mode the value comes from the grid at the edit row, and a null value becomes 0,
     * 0.0f, false or the current date for the integer, decimal, boolean or date types. Bound mode
     * reads the column's binding through a reflective getter. Any value that is still null becomes
     * an empty string.
     */
    protected Object getEditingItemProperty(GridColumn column) {
        Object value;

        if (flexGrid.inUnboundMode()) {
            value = flexGrid.getValue(flexGrid.getEditRange().row, column.index);
            if (value == null) {
                if (DataType.INTEGER == column.getDataType()) {
                    return 0;
                }
                if (DataType.DECIMAL == column.getDataType()) {
                    return 0.0f;
                }
                if (DataType.BOOLEAN == column.getDataType()) {
                    return false;
                }
                if (DataType.DATE == column.getDataType()) {
                    return new Date();
                }
            }
        } else {
            value = getEditingItem();
            value = ReflectionUtil.invokeGetterMethod(value, column.getBinding());
        }

        return (value != null ? value : "");
    }

    /**
     * Writes the same value to every cell of the edit range, column by column. The column argument
     * does not limit which cells are written.
     */
    protected void setValue(GridColumn column, Object newValue) {
        GridCellRange range = flexGrid.getEditRange();

        for (int col = range.col; col <= range.col2; col++) {
            GridColumn gridColumn = flexGrid.columns.get(col);

            for (int row = range.row; row <= range.row2; row++) {
                GridRow gridRow = flexGrid.rows.get(row);
                flexGrid.setValue(gridRow, gridColumn, newValue);
            }
        }
    }

    /**
     * Parses the text into the Java type of the current value. A Calendar or Date has its time set
     * on the instance that getEditingItemProperty returned, while other types are replaced by the
     * parsed value. A current value that is an empty string keeps the raw text. Any parse failure
     * is printed and yields null.
     */
    protected Object convertStringToObjectValue(GridColumn column, String value) {
        Object tempValue = getEditingItemProperty(column);
        try{
            if (tempValue instanceof Boolean) {
                tempValue = Boolean.parseBoolean(value);
            } else if (tempValue instanceof Calendar) {
                ((Calendar) tempValue).setTimeInMillis(Date.parse(value));
            } else if (tempValue instanceof Date) {
                ((Date) tempValue).setTime(Date.parse(value));
            } else if (tempValue instanceof Byte) {
                tempValue = Byte.parseByte(value);
            } else if (tempValue instanceof Short) {
                tempValue = Short.parseShort(value);
            } else if (tempValue instanceof Integer) {
                tempValue = Integer.parseInt(value);
            } else if (tempValue instanceof Long) {
                tempValue = Long.parseLong(value);
            } else if (tempValue instanceof Float) {
                tempValue = Float.parseFloat(value);
            } else if (tempValue instanceof Double) {
                tempValue = Double.parseDouble(value);
            } else {
                tempValue = value;
            }

            return tempValue;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Draws cell text. Single-line text goes through drawStringNotTransformed with the column's
     * gravity. Wrapped text is measured against the column width minus padding, and positions come
     * from columnRect, so it must be called while renderColumnRows is drawing this cell.
     */
    protected void drawCellString(String stringValue, GridRow row, GridColumn column, Rect cellRect) {
        if (!column.wordWrap) { // single line
            MarginF paddingF = new MarginF(padding.left, padding.top, padding.right, padding.bottom);
            int gravity = column.getCellGravity();
            flexGrid.renderEngine.drawStringNotTransformed(stringValue, cellRect, paddingF, gravity, null);
        } else { // wrap
            float textHeight = flexGrid.renderEngine.measureMultilineText(
                    column.getRenderSize() - padding.left - padding.right, stringValue, true);
            // Text taller than the row starts at the top, one font size plus the top padding below
            // the row top. Shorter text is aligned to the bottom. For example, a 60px row with
            // bottom padding 4, text height 36 and line height 18 gives a y of row top + 60 - 4 -
            // 36 + 18 = row top + 38.
            if (textHeight > row.getRenderSize()) {
                flexGrid.renderEngine.drawTextAndBreakLine(
                        flexGrid.renderEngine.adjustXPanOffset(this.columnRect.left + padding.left),
                        flexGrid.renderEngine.adjustYPanOffset(this.columnRect.top + row.position + CanvasRenderEngine.getDimensionSize(fontSize) + padding.top),
                        this.columnRect.width() - padding.left - padding.right,
                        stringValue);
            } else if (textHeight > 0) {
                flexGrid.renderEngine.drawTextAndBreakLine(
                        flexGrid.renderEngine.adjustXPanOffset(this.columnRect.left + padding.left),
                        flexGrid.renderEngine.adjustYPanOffset(this.columnRect.top + row.position + row.getRenderSize() - padding.bottom - textHeight + flexGrid.renderEngine.getMultilineTextHeight()),
                        this.columnRect.width() - padding.left - padding.right,
                        stringValue);
            } else {
                // When the measured height is zero, the text is drawn as a single string on the
                // row's bottom line.
                flexGrid.renderEngine.drawString(stringValue,
                        this.columnRect.left + padding.left,
                        this.columnRect.top + row.position + row.getRenderSize() - padding.bottom);
            }
        }
    }
}
