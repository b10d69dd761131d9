package com.norronex.xuni.flexgrid;

import com.norronex.xuni.core.NotifyCollectionChangedEventArgs;

/**
 * Represents a collection of {@link GridColumn} objects.
 */
public class GridColumnCollection extends GridRowColCollection<GridColumn> {
    /**
     * Need this for Serialization
     */
    private static final long serialVersionUID = 1L;

    /**
     * Initializes a new instance of the {@link GridColumnCollection} class.
     * @param flexGrid The {@link  FlexGrid} object that owns the collection.
     * @param defaultSize The default size of columns in the collection.
     */
    public GridColumnCollection(FlexGrid flexGrid, int defaultSize) {
        super(flexGrid, defaultSize);
    }

    /**
     * Notify the grid column collection has changed.
     * @param e Event arguments for {@link NotifyCollectionChangedEventArgs} class.
     */
    @Override
    public void onCollectionChanged(NotifyCollectionChangedEventArgs e) {
        // onWidthChanged on any column lays out all columns of the list, so the first column is
        // enough. Sizes are updated before the base notification runs.
        if (super.size() > 0)
            super.get(0).onWidthChanged();
        super.onCollectionChanged(e);
    }

    /**
     * Returns the {@link GridColumn} object in the collection with the given name,
     * or null if no such column exists.
     * @param name Name of the {@link GridColumn} to return.
     * @return The {@link GridColumn} object in the collection with the given name, or null if no such column exists.
     */
    public GridColumn getColumn(String name) {
        // A name match anywhere wins over a binding match. Null names and bindings never match.
        for (GridColumn column : this) {
            if (column.getName() != null && column.getName().equals(name))
                return column;
        }

        // fall back to matching the binding
        for (GridColumn column : this) {
            if (column.getBinding() != null && column.getBinding().equals(name))
                return column;
        }
        return null;
    }

    @Override
    protected void updateMaxPan() {
        // The pan limit is the total column width. When row headers are shown, the top-left cell
        // width is added.
        switch (this.flexGrid.getHeadersVisibility()) {
            case COLUMN:
            case NONE:
                this.flexGrid.gestureHandler.setMaxPanX(this.totalSize);
                break;
            case ROW:
            case ALL:
                this.flexGrid.gestureHandler.setMaxPanX(this.totalSize + this.flexGrid.getTopLeftCells().getWidth());
                break;
        }
    }

    @Override
    boolean isFrozen(int index) {
        // With frozenColumns 2, indices 0 and 1 are frozen; with 0, none are.
        return index <= this.flexGrid.frozenColumns - 1;
    }
}
