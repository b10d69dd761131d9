/*
 * Lets the user drag a border in the column header to resize a column. onDown picks the column
 * whose right edge is within a threshold of the touch, or else the left neighbour when the touch
 * is just inside a left edge, and records the start x and the drag limits. onMove moves a guide
 * line that draw renders down the grid height, and onUp applies the new width and raises the
 * resized event. invalidate() clears the state, so draw and onUp do nothing without an active
 * drag.
 */
package com.norronex.xuni.flexgrid;

import com.norronex.xuni.core.render.CanvasRenderEngine;

class ColumnResizeTouchListener implements ITouchListener {

    private static final float STROKE_WIDTH = CanvasRenderEngine.getDimensionSize(1);
    private static final float LEFT_RIGHT_THRESHOLD_PADDING = CanvasRenderEngine.getDimensionSize(15);

    /**
     * Turns a pixel render size back into the unit setWidth takes; e.g. if getDimensionSize(1)
     * were 2, a 250 px width would become 125.
     */
    static final float SCALE_DOWN_FACTOR = 1 / CanvasRenderEngine.getDimensionSize(1);

    /**
     * A value of -1 marks that no drag is in progress.
     */
    private int startX = -1;
    private int currentXPosition = -1;
    private int flexGridHeight = -1;
    private int minX = -1;
    private int maxX = -1;

    private GridColumn gridColumn = null;

    private final FlexGrid flexGrid;

    ColumnResizeTouchListener(FlexGrid flexGrid) {
        this.flexGrid = flexGrid;
    }

    @Override
    public void onDown(HitTestInfo hitTestInfo) {
        // Clears any earlier drag first, so a down away from a border leaves no column selected.
        invalidate();
        if (hitTestInfo.gridPanel != null &&
                GridCellType.COLUMN_HEADER == hitTestInfo.gridPanel.getCellType() &&
                flexGrid.allowResizing == GridAllowResizing.COLUMNS) {
            // Tells the shared render engine to add panX to later x coordinates, which the guide
            // line drawn in draw relies on.
            flexGrid.renderEngine.considerPanXOffset = true;

            // Edges are in grid coordinates, so panX is taken off the touch x before comparing.
            // E.g. position 100, originX 0, size 80 gives a right edge of 180, and touches from
            // 180 − padding to 180 pick this column.
            int prevColumnPosition = hitTestInfo.getColumn().position + hitTestInfo.gridPanel.originX;
            int columnPosition = prevColumnPosition + hitTestInfo.getColumn().getRenderSize();
            if (hitTestInfo.point.x - flexGrid.renderEngine.panX <= columnPosition && hitTestInfo.point.x - flexGrid.renderEngine.panX >= columnPosition - LEFT_RIGHT_THRESHOLD_PADDING) {
                gridColumn = hitTestInfo.getColumn();
            } else if (hitTestInfo.column > 0 && hitTestInfo.point.x - flexGrid.renderEngine.panX >= prevColumnPosition && hitTestInfo.point.x - flexGrid.renderEngine.panX <= prevColumnPosition + LEFT_RIGHT_THRESHOLD_PADDING) {
                gridColumn = hitTestInfo.gridPanel.getColumns().get(hitTestInfo.column - 1);
            }

            // Columns that refuse touch resizing drop the drag state.
            if (gridColumn != null && gridColumn.canResizeByTouch()) {
                this.flexGridHeight = flexGrid.getActualGridHeight();

                this.currentXPosition = this.startX = hitTestInfo.point.x;

                // minX is the column's left edge in screen coordinates plus its minimum width;
                // maxX is the panel width.
                minX = gridColumn.position + hitTestInfo.gridPanel.originX + flexGrid.renderEngine.panX + gridColumn.getMinWidth();
                maxX = hitTestInfo.gridPanel.getWidth();

            } else {
                gridColumn = null;
            }
        }
    }

    @Override
    public void onMove(int x, int y) {
        if (gridColumn != null) {
            // The non-short-circuit & still needs both bounds; a move outside the open range keeps
            // the line at its last position.
            if (x > minX & x < maxX) {
                this.currentXPosition = x;
                flexGrid.invalidate();
            }
        } else {
            // Calls this listener's reset, not the grid's redraw.
            invalidate();
        }
    }

    @Override
    public void onUp(int x, int y) {
        if (gridColumn != null) {
            // The new width is the render size minus (startX − x), so a drag to the right grows
            // the column. E.g. size 120, startX 300, x 260 gives 80; if that is at or below the
            // minimum, the minimum is applied instead, and if it reaches a non-zero max width, the
            // width is left as it was.
            if (gridColumn.getMinWidth() < gridColumn.getRenderSize() - (startX - x)) {
                if((gridColumn.getMaxWidth() == 0 || gridColumn.getMaxWidth() > gridColumn.getRenderSize() - (startX - x))) {
                    gridColumn.setWidth(Math.round((gridColumn.getRenderSize() - (startX - x)) * SCALE_DOWN_FACTOR));
                }
            } else {
                gridColumn.setWidth(Math.round(gridColumn.getMinWidth() * SCALE_DOWN_FACTOR));
            }

            // The event is raised whenever a column was being dragged, including when the width
            // did not change.
            flexGrid.onResizedColumn(new GridCellRangeEventArgs(flexGrid.columnHeaders,
                    new GridCellRange(-1, gridColumn.index)));

            invalidate();
        }
    }

    @Override
    public void onSingleTap(HitTestInfo hitTestInfo) {

    }

    @Override
    public void onDoubleTap(HitTestInfo hitTestInfo) {

    }

    @Override
    public void draw() {
        // Only drawn during an active drag, as a vertical line from 0 to the grid height captured
        // on down.
        if (this.gridColumn != null) {
            this.flexGrid.renderEngine.setStrokeColor(flexGrid.resizeColumnHeaderLineColor);
            this.flexGrid.renderEngine.setStrokeWidth(STROKE_WIDTH);
            this.flexGrid.renderEngine.drawLine(this.currentXPosition, 0, this.currentXPosition, this.flexGridHeight);
        }
    }

    @Override
    public void onLongPress(HitTestInfo hitTestInfo) {

    }

    private void invalidate() {
        currentXPosition = -1;
        gridColumn = null;
        minX = -1;
        maxX = -1;
    }
}
