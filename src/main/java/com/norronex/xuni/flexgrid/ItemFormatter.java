package com.norronex.xuni.flexgrid;

import android.graphics.Rect;

/**
 * Customizes the content of the data cells of a {@link GridColumn}. The formatter may draw into the
 * cell itself through the render engine; a String result is drawn as the cell text, and any other
 * result, including null, draws nothing more.
 */
public interface ItemFormatter {

    /**
     * @param panel The {@link GridPanel} that contains the cell.
     * @param renderEngine The engine that paints the grid.
     * @param range The cell, or the merged range, being drawn.
     * @param cellRect The bounds of the cell.
     * @return The text to draw in the cell, or null to draw nothing.
     */
    Object formatItem(GridPanel panel, FlexGridCanvasRenderEngine renderEngine, GridCellRange range, Rect cellRect);
}
