package com.norronex.xuni.flexgrid;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.render.CanvasRenderEngine;

import java.util.Iterator;

/**
 * The FlexGridDetailProvider class enables to display a custom view below each row of the grid.
 */
public class FlexGridDetailProvider {
    private final FlexGrid flexGrid;
    private Event detailCellCreated = new Event();

    /**
     * The {@link IFunction} that determines if a {@link GridRow} has available detail.
     */
    private IFunction rowHasDetail;

    /**
     * A value indicating whether to show an expand button on the rows with available detail.
     * <p>
     * The default value for this property is <b>true</b>.
     */
    boolean showExpandButton = true;

    /**
     * Gets or sets the maximum height of detail views.
     */
    private Integer maxHeight;

    /**
     * Gets or sets a value indicating which rows' details are visible at any time by default.
     */
    int detailVisibilityMode = DetailVisibilityMode.EXPAND_MULTIPLE;

    // detail rows by their row index
    SparseArray<GridDetailRow> detailRowCache = new SparseArray<>();

    /**
     * Initializes a new instance of a {@link FlexGridDetailProvider} class.
     *
     * @param flexGrid The {@link FlexGrid} object on which detail is to be provided.
     */
    public FlexGridDetailProvider(FlexGrid flexGrid) {
        this.flexGrid = flexGrid;
        // The grid keeps a single provider reference, so constructing a second provider for the
        // same grid replaces this one.
        this.flexGrid.gridDetailProvider = this;
    }

    /**
     * Occurs when a cell in a row detail is initialized.
     * <p>
     * In the event handler, you can set the content of the {@link DetailCellCreatedEventArgs}
     * parameter to customize the contents of the detail view.
     *
     * @param gridDetailEventArgs data for the event
     */
    public void onDetailCellCreated(DetailCellCreatedEventArgs gridDetailEventArgs) {
        detailCellCreated.raise(flexGrid, gridDetailEventArgs);
    }

    /**
     * Removes a row detail from the FlexGrid control.
     *
     * @param r The {@link GridRow} object from which to remove the detail.
     */
    public void hideDetail(GridRow r) {
        // A detail row always sits directly below its owner row. Nothing is removed when
        // rowHasDetail rejects the row, even if a detail is showing.
        if (isDetailAvailable(r)) {
            if (r instanceof GridDetailRow) {
                removeView(r.index);
            }
            else if (flexGrid.getRows().size() > r.index + 1 && flexGrid.getRows().get(r.index + 1) instanceof GridDetailRow) {
                removeView(r.index + 1);
            }
        }
    }

    private void removeView(int index) {
        // The frame is read before the row is removed. The cache key is the detail row's own
        // index, which is the owner index plus one.
        flexGrid.removeView(((GridDetailRow) flexGrid.getRows().get(index)).parentFrame);
        flexGrid.getRows().remove(index);
        detailRowCache.remove(index);
        // Detail rows below the removed one move up by one, so their keys are lowered to match.
        for (int i = 0; i < detailRowCache.size(); i++) {
            int key = detailRowCache.keyAt(i);
            if (key > index) {
                GridDetailRow detailRow = detailRowCache.valueAt(i);
                detailRowCache.removeAt(i);
                detailRowCache.put(key - 1, detailRow);
            }
        }
    }

    /**
     * Removes a row detail from the FlexGrid control.
     *
     * @param nRowIndex Index of the row from which to remove the detail.
     */
    public void hideDetail(int nRowIndex) {
        hideDetail(flexGrid.getRows().get(nRowIndex));
    }

    /**
     * Removes all row details from the FlexGrid control.
     */
    public void hideDetail() {
        // Batches the removals. iter.remove keeps the row list and the iterator in step.
        flexGrid.getRows().beginUpdate();
        Iterator<GridRow> iter = flexGrid.getRows().iterator();
        while (iter.hasNext()) {
            GridRow row = iter.next();
            if (row instanceof GridDetailRow) {
                iter.remove();
                flexGrid.removeView(((GridDetailRow) row).parentFrame);
            }
        }
        // Every detail row is gone, so no cache entry can still be valid.
        detailRowCache.clear();
        flexGrid.getRows().endUpdate();
    }

    /**
     * Tests whether a row has detail available.
     * <p>
     * Use the {@link FlexGridDetailProvider#setRowHasDetail} property to implement the logic used to
     * determine whether a row has detail available.
     *
     * @param index The index of the row to test.
     * @return <b>true</b> if a row has detail; otherwise, <b>false</b>.
     */
    public boolean isDetailAvailable(int index) {
        return isDetailAvailable(flexGrid.getRows().get(index));
    }

    /**
     * Tests whether a row has detail available.
     * <p>
     * Use the {@link FlexGridDetailProvider#setRowHasDetail} property to implement the logic used to
     * determine whether a row has detail available.
     *
     * @param r The {@link GridRow} object to test.
     * @return <b>true</b> if a row has detail; otherwise, <b>false</b>.
     */
    public boolean isDetailAvailable(GridRow r) {
        boolean available = true; // default to showing detail in all rows.
        // A result that is null or not a Boolean counts as no detail.
        if (rowHasDetail != null) {
            Object returnVal = rowHasDetail.execute(r);
            available = (returnVal instanceof Boolean) ? (Boolean) returnVal : false;
        }

        return available;
    }

    /**
     * Tests whether detail is currently visible on a row.
     *
     * @param r The {@link GridRow} object to test.
     * @return <b>true</b> if detail is visible on the row; otherwise <b>false</b>.
     */
    public boolean isDetailVisible(GridRow r) {
        // True both for a detail row itself and for an owner row followed by one. The last row has
        // no successor, so it yields false unless it is a detail row.
        return (r instanceof GridDetailRow) ||
                (flexGrid.getRows().size() > r.index + 1 && flexGrid.getRows().get(r.index + 1) instanceof GridDetailRow);
    }

    /**
     * Expands the detail view for a row by adding it to the FlexGrid control.
     *
     * @param r The {@link GridRow} object to which the detail is to be added.
     * @param hideOthers A value indicating whether to hide other visible details when the visibility
     *                   mode does not allow multiple details.
     */
    public void showDetail(GridRow r, boolean hideOthers) {
        int rowIdx = r.index;

        // The cache is keyed by detail row index, so an owner at index 4 counts as expanded when
        // key 5 exists.
        if (detailRowCache.indexOfKey(rowIdx + 1) < 0) {
            GridRow row = r;

            if (hideOthers && !DetailVisibilityMode.isMultiple(detailVisibilityMode)) {
                // hideDetail() removes every detail row and shifts later rows up, so the owner is
                // found again by its data item's position. This assumes row i holds item i once
                // details are gone.
                int itemIdx = flexGrid.getCollectionView().getItems().indexOf(row.getDataItem());
                hideDetail();
                row = flexGrid.getRows().get(itemIdx);
            }

            // Detail rows below the insertion point move down by one, so their keys are bumped to
            // match.
            for (int i = 0; i < detailRowCache.size(); i++) {
                int key = detailRowCache.keyAt(i);
                if (key > row.index + 1) {
                    GridDetailRow detailRow = detailRowCache.get(key);
                    detailRowCache.remove(key);
                    detailRowCache.append(key + 1, detailRow);
                }
            }

            FrameLayout parentFrame = new FrameLayout(flexGrid.getContext());
            // The frame takes the full grid width. Its height is fixed later from the measured
            // content.
            parentFrame.setLayoutParams(new FrameLayout.LayoutParams(flexGrid.getActualGridWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

            DetailCellCreatedEventArgs args = new DetailCellCreatedEventArgs(r, parentFrame);
            // Handlers supply the view through args.content. Without it the detail row is still
            // inserted, but it has no frame and keeps its default height.
            this.onDetailCellCreated(args);
            GridDetailRow detailRow = new GridDetailRow(row, flexGrid);

            if (args.content != null) {
                parentFrame.addView(args.content);
                parentFrame.setVisibility(View.GONE);

                flexGrid.addView(parentFrame);

                // Zero specs mean UNSPECIFIED in both directions, which gives the content's
                // natural size.
                parentFrame.measure(0, 0);

                // Tall content is cut to maxHeight. With maxHeight 300 and a measured 450, the
                // frame gets 300 and the row gets 300 times SCALE_DOWN_FACTOR. The row height is
                // stored in scaled units, the frame height in pixels.
                if (maxHeight != null && maxHeight < parentFrame.getMeasuredHeight()) {
                    detailRow.setHeight(Math.round(maxHeight * ColumnResizeTouchListener.SCALE_DOWN_FACTOR));
                    parentFrame.setLayoutParams(new FrameLayout.LayoutParams(flexGrid.getActualGridWidth(), maxHeight));
                } else {
                    detailRow.setHeight(Math.round(parentFrame.getMeasuredHeight() * ColumnResizeTouchListener.SCALE_DOWN_FACTOR));
                    parentFrame.setLayoutParams(new FrameLayout.LayoutParams(flexGrid.getActualGridWidth(), parentFrame.getMeasuredHeight()));
                }

                detailRow.parentFrame = parentFrame;
            }

            // Modes that use selection move the selection onto the owner row.
            if (DetailVisibilityMode.useSelection(detailVisibilityMode)) {
                flexGrid.selection.row = row.index;
                flexGrid.selection.row2 = row.index;
            }

            // The cache and the row list are updated together, so cache keys stay equal to row
            // indices.
            detailRowCache.put(row.index + 1, detailRow);
            flexGrid.getRows().add(row.index + 1, detailRow);
        }
    }

    /**
     * Expands the detail view for a row by adding it to the FlexGrid control.
     *
     * @param rn index of the {@link GridRow} object to which the detail is to be added.
     * @param hideOthers A value indicating whether to hide other visible details when the visibility
     *                   mode does not allow multiple details.
     */
    public void showDetail(int rn, boolean hideOthers) {
        showDetail(flexGrid.getRows().get(rn), hideOthers);
    }

    /**
     * Occurs when a cell in a row detail is initialized.
     * <p>
     * In the event handler, you can set the content of the {@link DetailCellCreatedEventArgs}
     * parameter to customize the contents of the detail view.
     * 
     * @return the DetailCellCreated event
     */
    public Event getDetailCellCreated() {
        return detailCellCreated;
    }

    /**
     * Gets the {@link FlexGrid} to which this {@link FlexGridDetailProvider} is attached.
     * 
     * @return the parent grid
     */
    public FlexGrid getFlexGrid() {
        return flexGrid;
    }

    /**
     * Maximum height of the detail view.
     *
     * @return maximum displayable height
     */
    public Integer getMaxHeight() {
        return maxHeight;
    }

    /**
     * Maximum height of the detail view.
     *
     * @param newValue value to set: maximum displayable height
     */
    public void setMaxHeight(Integer newValue) {

        if ((maxHeight == null && newValue != null) || (maxHeight != null && maxHeight != newValue)) {
            if (newValue == null) {
                maxHeight = null;
            } else {
                // The stored value is converted by CanvasRenderEngine.getDimensionSize and
                // rounded. getMaxHeight therefore returns the converted number, which showDetail
                // compares with measured view heights.
                maxHeight = Math.round(CanvasRenderEngine.getDimensionSize(newValue == null ? 0 : newValue));
            }
        }
    }

    /**
     * Function that determines if a {@link GridRow} has available detail.
     *
     * @return interpreted as a boolean
     */
    public IFunction getRowHasDetail() {
        return rowHasDetail;
    }

    /**
     * Function that determines if a {@link GridRow} has available detail.
     *
     * @param newValue new implementation: interpreted as a boolean
     */
    public void setRowHasDetail(IFunction newValue) {
        rowHasDetail = newValue;
    }

    /**
     * Gets or sets a value indicating which rows' details are visible at any time by default.
     *
     * @return {@link DetailVisibilityMode} current visibility mode
     */
    public int getDetailVisibilityMode() {
        return detailVisibilityMode;
    }

    /**
     * Gets or sets a value indicating which rows' details are visible at any time by default.
     *
     * @param newValue visibility mode to set
     */
    public void setDetailVisibilityMode(int newValue) {
        detailVisibilityMode = newValue;
    }

    /**
     * A value indicating whether to show an expand button on the rows with available detail.
     * <p>
     * The default value for this property is {@code true}.
     *
     * @return true/false
     */
    public boolean isShowExpandButton() {
        return showExpandButton;
    }

    /**
     * A value indicating whether to show an expand button on the rows with available detail.
     * <p>
     * The default value for this property is <b>true</b>.
     *
     * @param newValue true/false
     */
    public void setShowExpandButton(boolean newValue) {
        showExpandButton = newValue;
    }
}
