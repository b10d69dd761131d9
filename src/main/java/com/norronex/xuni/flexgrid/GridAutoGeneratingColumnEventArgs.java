package com.norronex.xuni.flexgrid;

import com.norronex.xuni.core.CancelEventArgs;
import com.norronex.xuni.core.DataType;

/**
 * Provides data for the event raised while columns are generated from the items source. A handler
 * can cancel the column, or replace it through setColumn: the grid adds the column held here.
 */
public class GridAutoGeneratingColumnEventArgs extends CancelEventArgs {

    private final DataType dataType;
    private final String propertyName;
    GridColumn column;

    /**
     * @param dataType The data type found for the property.
     * @param propertyName The name of the property the column is bound to.
     * @param column The generated column.
     */
    public GridAutoGeneratingColumnEventArgs(DataType dataType, String propertyName, GridColumn column) {
        this.dataType = dataType;
        this.propertyName = propertyName;
        this.column = column;
    }

    public DataType getDataType() {
        return dataType;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public GridColumn getColumn() {
        return column;
    }

    public void setColumn(GridColumn column) {
        this.column = column;
    }
}
