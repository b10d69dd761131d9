package com.norronex.xuni.flexgrid;

import com.norronex.xuni.core.CollectionViewGroup;
import com.norronex.xuni.core.PropertyGroupDescription;

/**
 * Defines a row in the {@link GridRowCollection} that is used to show groups of rows.
 *
 * {@link GridGroupRow} objects have a collapsed/expanded state that
 * allows users to hide or show the rows in the group.
 */
public class GridGroupRow extends GridRow {
    /**
     * Stays -1 until setLevel is called.
     */
    private int level = -1;

    /**
     * Initializes a new instance of the {@link GridGroupRow} class.
     * @param flexGrid The {@link FlexGrid} object that owns the {@link GridGroupRow}.
     */
    public GridGroupRow(FlexGrid flexGrid) {
        super(flexGrid);
        // marks the row as a group row
        super.setFlagNonPropertyChanged(512, true);
    }

    /**
     * Gets a value that indicates whether the {@link GridGroupRow} has child rows beneath it.
     *
     * This property is read-only.
     */
    public boolean hasChildren() {
        // Refreshes the list first. There are children when the next row is a data row or a deeper
        // group row. The last row never has children.
        GridGroupRow groupRow;
        if (flexGrid != null && this.list != null) {
            this.list.update();

            if (index < this.list.size() - 1) {
                GridRow nextRow = (GridRow) this.list.get(index + 1);
                groupRow = nextRow instanceof GridGroupRow ? (GridGroupRow)nextRow : null;
                if(nextRow != null && (groupRow != null && groupRow.getLevel() > this.level || groupRow == null))
                    return true;
            }
        }

        return false;
    }

    /**
     * Gets a value that indicates whether the {@link GridGroupRow} is collapsed.
     */
    public boolean isCollapsed() {
        // collapsed flag
        return this.hasFlag(64);
    }

    /**
     * Sets a value that indicates whether the {@link GridGroupRow} is collapsed.
     * @param value Value to be set to the {@link GridGroupRow}.
     */
    public void setIsCollapsed(boolean value) {
        // Acts only when the state changes and the row belongs to a list.
        if (value != this.isCollapsed() && this.list != null)
            this.setCollapsed(value);
    }

    public void setCollapsed(boolean value) {
        // The event range uses column -1, so it is not valid by isValid. A Changing handler can
        // cancel the change before anything is altered.
        GridCellRangeEventArgs eventArgs = new GridCellRangeEventArgs(this.flexGrid.getCells(), new GridCellRange(this.index, -1));

        this.flexGrid.onGroupCollapsedChanging(eventArgs);

        if (!eventArgs.isCancel()) {
            GridRowCollection rows = this.flexGrid.getRows();
            int rowsSize = rows.size();
            GridCellRange rng = this.getCellRange();

            super.setFlag(64, value);

            // Child rows run from below this row to the end of its group range, bounded by the row
            // count.
            for (int r = rng.getTopRow() + 1; r <= rng.getBottomRow() && r > -1 && r < rowsSize; r++) {
                GridRow row = rows.get(r);

                // hides or shows the child row
                row.setFlag(128, value);

                if (row instanceof GridGroupRow) {
                    GridGroupRow groupRow = (GridGroupRow) row;

                    // Skips past the rows of a nested collapsed group, so expanding this group
                    // leaves that group's rows hidden.
                    if (groupRow.isCollapsed())
                        r = groupRow.getCellRange().getBottomRow();
                }
            }

            this.flexGrid.onGroupCollapsedChanged(eventArgs);
        }
    }

    /**
     * Gets the range of rows that belongs to the {@link GridGroupRow}.
     */
    public GridCellRange getCellRange() {
        // The group ends just before the next group row at the same or a shallower level, or at
        // the last row. For example, a level-0 group at index 2 with the next level-0 group at 7
        // covers rows 2 to 6. It always spans every column.
        int top = this.index;
        int bottom = this.list.size() - 1;

        for (int r = top + 1; r <= bottom; r++) {
            GridRow groupRow = (GridRow) this.list.get(r);

            if (groupRow != null && groupRow instanceof GridGroupRow && ((GridGroupRow) groupRow).getLevel() <= this.level) {
                bottom = r - 1;
                break;
            }
        }

        return new GridCellRange(top, bottom, 0, this.flexGrid.getColumns().size() - 1);
    }

    /**
     * Gets the grouping level of the {@link GridGroupRow}.
     */
    public int getLevel() {
        return this.level;
    }

    /**
     * Sets the grouping level of the {@link GridGroupRow}.
     * @param level Level to be set to the {@link GridGroupRow}.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Gets the text to show  the grouped data.
     */
    public String getDisplayString() {
        // Fills the {level}, {count}, {name} and {value} placeholders of the grid's group header
        // format, after an icon for the collapsed state. {name} and {value} are only filled for
        // property groups. {value} comes from the bound column's data map when it has a match, and
        // otherwise from the group name. Items that are not groups give an empty string.
        Object dataItem = this.getDataItem();

        if (dataItem instanceof CollectionViewGroup) {
            CollectionViewGroup viewGroup = (CollectionViewGroup)dataItem;

            String icon = (this.isCollapsed()) ? "\u25B6\uFE0E" : "\u25E2";
            String value = icon + " " + this.flexGrid.getGroupHeaderFormat();
            value = value.replace("{level}", "" + viewGroup.getLevel());
            value = value.replace("{count}", "" + viewGroup.getItems().size());

            GridColumn boundColumn = null;
            if (viewGroup.getGroupDescription() instanceof PropertyGroupDescription) {
                String propertyName = ((PropertyGroupDescription) viewGroup.getGroupDescription()).getPropertyName();
                for (GridColumn col : this.flexGrid.getColumns())
                    if (col.getBinding() != null && col.getBinding().equals(propertyName)) {
                        boundColumn = col;
                        break;
                    }

                if (boundColumn != null) {
                    value = value.replace("{name}", boundColumn.getName());

                    if (boundColumn.getDataMap() != null) {
                        Object dataMapValue = boundColumn.getDataMap().getDisplayValueForGroupedKey(viewGroup.getName());
                        if (dataMapValue != null) {
                            String valueString = dataMapValue.toString();
                            value = value.replace("{value}", valueString);
                        }
                    }
                } else
                    value = value.replace("{name}", propertyName);

                if (value.contains("{value}"))
                    value = value.replace("{value}", viewGroup.getName());
            }

            return value;
        }

        return "";
    }
}
