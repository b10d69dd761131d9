/*
 * Describes one grid column: how it reads and writes a cell's value from a row's data item, how it
 * turns that value into display text, and how wide it is. Map data items are keyed by the column
 * index; other objects go through reflection on the binding property. Widths are either fixed
 * pixels or star weights, and the width and visibility setters call onWidthChanged, which shares
 * the leftover canvas width among the visible star columns of the owning GridColumnCollection and
 * writes their sizes. Setters for name, data map, format and cell values call
 * flexGrid.invalidate() to redraw.
 */
package com.norronex.xuni.flexgrid;

import android.text.InputType;
import android.view.Gravity;

import com.norronex.xuni.core.Aggregate;
import com.norronex.xuni.core.CollectionViewGroup;
import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.ICollectionView;
import com.norronex.xuni.core.render.CanvasRenderEngine;
import com.norronex.xuni.core.util.ReflectionUtil;

import java.util.Calendar;
import java.util.Map;

/**
 * Defines a column in the {@link GridColumnCollection}.
 */
public class GridColumn extends GridRowCol {
    /**
     * Splits before an uppercase letter that follows a non-uppercase one, or before an uppercase
     * letter that begins a lowercase run, so "firstName" splits into "first" and "Name" and
     * "XMLParser" into "XML" and "Parser".
     */
    private static final String CAMEL_CASE_REGEX = "(?<!(^|[A-Z]))(?=[A-Z])|(?<!^)(?=[A-Z][a-z])";
    private static final String EMPTY_STRING = "";

    /**
     * Width modes kept in columnWidthType: a fixed pixel size, a star weight that shares leftover
     * width, or a star column pinned to its minimum width because its share fell below minSize.
     */
    static final int WIDTH_TYPE_PIXEL = 0;
    static final int WIDTH_TYPE_STAR = 1;
    static final int WIDTH_TYPE_STAR_OVERRIDE = 2;

    // ** fields
    private Aggregate aggregate = Aggregate.NONE;
    private GridDataMap dataMap;
    private String format;

    private String binding;
    private String sortMemberPath;

    private DataType dataType = DataType.STRING;
    private int inputType = InputType.TYPE_CLASS_TEXT;

    private boolean showDropDown = false;
    private boolean allowResizing = true;
    private boolean allowSorting = true;

    private String name;
    private SortDirection sortDirection = SortDirection.NONE;
    private ItemFormatter itemFormatter = null;

    /**
     * Starts as WIDTH_TYPE_PIXEL; setWidth picks pixel or star, and onWidthChanged may flip it
     * between WIDTH_TYPE_STAR and WIDTH_TYPE_STAR_OVERRIDE.
     */
    int columnWidthType = 0;
    /**
     * Star weight, -1 until setWidth receives a star string; "*" gives 1 and "2*" gives 2.
     */
    float starWidth = -1;
    /**
     * Holds the last value computed by getDisplayValue, before any formatting is applied.
     */
    Object value = null;

    boolean wordWrap = false;

    /**
     * When set, setValue stores into the row's columnHeaderValues keyed by this column's index
     * instead of into the row's data item.
     */
    public boolean topLeftHeader = false;

    private int cellGravity = Gravity.LEFT;
    private int headerCellGravity = Gravity.LEFT;


    /**
     * Initializes a new instance of the {@link GridColumn} class.
     * @param flexGrid The {@link FlexGrid} object that owns the column.
     */
    public GridColumn(FlexGrid flexGrid) {
        super(flexGrid);

        this.rowColFlags = 0x17; // 0001 0111
        this.minSize = flexGrid.FIXED_MIN_WIDTH;
    }

    /**
     * Initializes a new instance of the {@link GridColumn} class.
     * @param flexGrid The {@link FlexGrid} object that owns the column.
     * @param name The name of column.
     * @param binding The binding of column.
     */
    public GridColumn(FlexGrid flexGrid, String name, String binding) {
        this(flexGrid);
        this.name = name;
        this.binding = binding;
    }

    /**
     * Converts the name into capitalized words joined by single spaces, so "orderDate" becomes
     * "Order Date"; a null or blank name is left unchanged.
     */
    void styleName() {
        if (name != null && !name.trim().isEmpty()) {
            String[] words = name.split(CAMEL_CASE_REGEX);
            StringBuffer res = new StringBuffer();
            for (String word : words) {
                char[] stringArray = word.trim().toCharArray();
                stringArray[0] = Character.toUpperCase(stringArray[0]);
                String capitalized = new String(stringArray);
                res.append(capitalized).append(" ");
            }
            name = res.toString().trim();
        }
    }

    /**
     * Sets a value to the {@link GridRow} object of the column.
     * @param dataItem The {@link GridRow} object of column.
     * @param value Value to be set.
     */
    public void setValue(GridRow dataItem, Object value){
        if(this.topLeftHeader){
            Map<Integer, Object> unboudDataItem = dataItem.columnHeaderValues;
            unboudDataItem.put(this.index, value);
        } else {
            // Map data items are keyed by column index, matching getValue; any other object
            // receives the value through the setter for the binding property.
            if(dataItem.getDataItem() instanceof Map){
                Map<Integer, Object> unboudDataItem = (Map) dataItem.getDataItem();
                unboudDataItem.put(this.index, value);
            } else {
                ReflectionUtil.invokeSetterMethod(dataItem.getDataItem(), this.binding, value);
            }

        }
        flexGrid.invalidate();
    }

    /**
     * Gets the corresponding display value of the item based on the item data.
     * @param dataItem The bound data of the displayed item.
     * @return A string that contains the display value of the item.
     */
    public String getDisplayValue(Object dataItem) {
        // Group rows show the group's aggregate for this column's binding, but only while groups
        // are shown and an aggregate is set; other rows show the raw value, translated through the
        // data map when one exists.
        if (Aggregate.NONE != this.aggregate
                && this.flexGrid.isShowGroups()
                && dataItem instanceof CollectionViewGroup)
            value = ((CollectionViewGroup) dataItem).getAggregate(this.aggregate, this.binding);
        else {
            value = getValue(dataItem);

            if (value != null && this.dataMap != null)
                value = this.dataMap.getDisplayValue(value);
        }

        // A non-empty format always wins and goes to the grid's value formatter, even for a null
        // value; otherwise a Calendar prints the text of its Date, other values their toString,
        // and null an empty string.
        return format != null && !format.isEmpty()
                ? this.flexGrid.getValueFormatter().format(value, this.format)
                : value != null
                ? value instanceof Calendar
                ? ((Calendar)value).getTime().toString()
                : value.toString()
                : EMPTY_STRING;
    }

    public Object getValue(Object dataItem) {
        // Map items use the column index as key, so unbound rows must be keyed the same way
        // setValue writes them.
        return dataItem instanceof Map
                ? ((Map) dataItem).get(this.index)
                : ReflectionUtil.invokeGetterMethod(dataItem, this.binding);
    }

    /**
     * Gets width of the column.
     */
    public int getWidth() {
        return this.size;
    }

    /**
     * Sets width of the column.
     * @param width Number of pixels, "*", or "2*" (star sizing).
     */
    public void setWidth(Object width) {
        // Null, blank strings and values that are neither strings nor numbers leave the width
        // unchanged.
        if (width != null) {
            if (width instanceof String) {
                if (!((String) width).trim().isEmpty()) {
                    this.columnWidthType = WIDTH_TYPE_STAR;
                    // The text without asterisks is the weight, so "*" becomes 1 and "2.5*"
                    // becomes 2.5; star widths are recomputed even when the weight is the same as
                    // before.
                    String numericValue = ((String) width).replace("*", "");
                    starWidth = numericValue.equals("") ? 1 : Float.parseFloat(numericValue);
                    onWidthChanged();
                    onPropertyChanged();
                }
            } else if (width instanceof Number) {
                this.columnWidthType = WIDTH_TYPE_PIXEL;
                // Numbers are scaled by CanvasRenderEngine.getDimensionSize and rounded, and only
                // a changed size triggers the relayout and change notification.
                int scaledWidth = Math.round(CanvasRenderEngine.getDimensionSize(((Number) width).intValue()));
                if (this.size != scaledWidth) {
                    this.size = scaledWidth;
                    onWidthChanged();
                    onPropertyChanged();
                }
            }
        }
    }

    /**
     * Takes an unscaled value: in pixel mode it becomes the size, while in star or override mode
     * it replaces the star weight.
     */
    public void setWidthNoDPScale(int width) {
        if(this.columnWidthType == WIDTH_TYPE_PIXEL) {
            if(this.size != width){
                this.size = width;
                onWidthChanged();
                onPropertyChanged();
            }
        } else {
            if(this.starWidth != width){
                this.starWidth = width;
                onWidthChanged();
                onPropertyChanged();
            }
        }
    }

    /**
     * Recomputes the sizes of all visible star columns in the owning collection, whichever column
     * it is called on; does nothing when this column is not in a collection.
     */
    public void onWidthChanged()
    {
        if (this.list!=null) {
            GridColumnCollection columns = (GridColumnCollection) this.list;

            int totalWidth = 0;
            float totalStars = 0;

            // First pass: pixel columns and pinned override columns (at their min width) use up
            // fixed space; only true star columns add to the weight total.
            for (GridColumn gridColumn : columns) {
                if(!gridColumn.isVisible())
                    continue;

                if (gridColumn.columnWidthType == GridColumn.WIDTH_TYPE_PIXEL) {
                    totalWidth += gridColumn.getRenderSize();
                    continue;
                // override StarWidth to fixed column width
                } else if (GridColumn.WIDTH_TYPE_STAR_OVERRIDE == gridColumn.columnWidthType) {
                    totalWidth += gridColumn.getMinWidth();
                    continue;
                }

                if (GridColumn.WIDTH_TYPE_STAR == gridColumn.columnWidthType) {
                    totalStars += gridColumn.starWidth;
                }
            }

            // Example: canvas 1000, row headers 100 and fixed columns 300 leave 600; weights 1 and
            // 2 give 200 per star, so the sizes become 200 and 400.
            if (totalStars > 0) {
                // scroll bars are not taken into account
                totalWidth = (this.flexGrid.renderEngine.canvasWidth -
                        (GridHeadersVisibility.areRowHeadersVisible(this.flexGrid.getHeadersVisibility())?
                                 this.flexGrid.getRowHeaders().getWidth():0)) - totalWidth;

                // When the fixed columns and headers already fill the canvas, star sizes are left
                // as they were.
                if (totalWidth > 0) {
                    // totalStars is a float, so the division is not truncated before rounding.
                    int widthPerStar = Math.round(totalWidth / totalStars);
                    boolean recalculate = false;

                    for (GridColumn gridColumn : columns) {
                        if(gridColumn.isVisible() &&
                            (GridColumn.WIDTH_TYPE_STAR == gridColumn.columnWidthType ||
                                    GridColumn.WIDTH_TYPE_STAR_OVERRIDE == gridColumn.columnWidthType)) {
                            int calculatedStarWidth = Math.round(widthPerStar * gridColumn.starWidth);

                            // A star column whose share falls below minSize is switched to
                            // override and the pass restarts so its min width is counted as fixed;
                            // an already pinned column simply gets minSize; a pinned column whose
                            // share now reaches minSize goes back to star and also restarts.
                            if (null != gridColumn.minSize && calculatedStarWidth < gridColumn.minSize) {
                                if(GridColumn.WIDTH_TYPE_STAR_OVERRIDE != gridColumn.columnWidthType) {
                                    gridColumn.columnWidthType = GridColumn.WIDTH_TYPE_STAR_OVERRIDE;
                                    recalculate = true;
                                    break;
                                }

                                calculatedStarWidth = gridColumn.minSize;
                            } else if (GridColumn.WIDTH_TYPE_STAR_OVERRIDE == gridColumn.columnWidthType) {
                                gridColumn.columnWidthType = GridColumn.WIDTH_TYPE_STAR;
                                recalculate = true;
                                break;
                            }

                            // Sizes are written through the reflection setter for the "size"
                            // property rather than by assigning the field.
                            ReflectionUtil.invokeSetterMethod(gridColumn, "size", calculatedStarWidth);
                        }
                    }

                    // Restart after a mode switch so the first pass accounts for the changed fixed
                    // widths.
                    if (recalculate)
                        this.onWidthChanged();
                }
            }
        }
    }

    /**
     * Touch resizing needs both this column's own flag and the grid-wide setting for resizing
     * columns.
     */
    boolean canResizeByTouch() {
        return this.allowResizing && this.flexGrid.getAllowResizing() == GridAllowResizing.COLUMNS;
    }

    /**
     * An unset minimum reads as 0, and getMaxWidth treats an unset maximum the same way.
     */
    public int getMinWidth() {
        return this.minSize != null ? this.minSize : 0;
    }

    public void setMinWidth(Integer width) {
        super.setMinSize(width);
    }

    public int getMaxWidth() {
        return this.maxSize != null ? this.maxSize : 0;
    }

    public void setMaxWidth(int width) {
        super.setMaxSize(width);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
        flexGrid.invalidate();
    }

    public Aggregate getAggregate() {
        return this.aggregate;
    }

    public void setAggregate(Aggregate aggregate) {
        this.aggregate = aggregate;
    }

    public GridDataMap getDataMap() {
        return this.dataMap;
    }

    /**
     * Position of the row's value among the data map keys, or -1 when absent; a data map must be
     * set.
     */
    int getDataMapKeyPosition(Object dataItem) {
        return this.dataMap.keys.indexOf(this.getValue(dataItem));
    }

    public void setDataMap(GridDataMap dataMap) {
        // Invalidates only when the map differs from the current one or none is set yet.
        if (this.dataMap == null || !this.dataMap.equals(dataMap)) {
            this.dataMap = dataMap;
            this.flexGrid.invalidate();
        }
    }


    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        if (this.format == null || !this.format.equals(format)) {
            this.format = format;
            this.flexGrid.invalidate();
        }
    }

    public String getBinding() {
        return this.binding;
    }

    public void setBinding(String binding) {
        if (this.binding == null || !this.binding.equals(binding)) {
            this.binding = binding;
            ICollectionView collectionView = this.flexGrid.getCollectionView();
            if (collectionView != null && collectionView.getSourceCollection() != null && collectionView.getSourceCollection().size() > 0) {
                this.flexGrid.getCollectionView().getSourceCollection().get(0);
            }
        }
    }

    public DataType getDataType() {
        return this.dataType;
    }

    public void setDataType(DataType dataType) {
        if (this.dataType != dataType)
            this.dataType = dataType;
    }

    public boolean isShowDropDown() {
        return this.showDropDown;
    }

    public void setShowDropDown(boolean showDropDown) {
        this.showDropDown = showDropDown;
    }

    public SortDirection getSortDirection() {
        return this.sortDirection;
    }

    public void setSortDirection(SortDirection sortDirection) {
        this.sortDirection = sortDirection;
    }

    public ItemFormatter getItemFormatter() {
        return this.itemFormatter;
    }

    public void setItemFormatter(ItemFormatter itemFormatter) {
        this.itemFormatter = itemFormatter;
    }

    public int getInputType() {
        return this.inputType;
    }

    public void setInputType(int inputType) {
        if (this.inputType != inputType)
            this.inputType = inputType;
    }

    public boolean isAllowResizing() {
        return this.allowResizing;
    }

    public void setAllowResizing(boolean allowResizing) {
        this.allowResizing = allowResizing;
    }

    public boolean isWordWrap() {
        return wordWrap;
    }

    public void setWordWrap(boolean wordWrap) {
        this.wordWrap = wordWrap;
    }

    /**
     * Hidden columns drop out of the width totals, so star widths are recomputed after a
     * visibility change.
     */
    @Override
    public void setVisible(boolean value) {
        super.setVisible(value);
        this.onWidthChanged();
    }

    /**
     * A null or empty sort path falls back to the binding.
     */
    public String getSortMemberPath() {
        return this.sortMemberPath == null || this.sortMemberPath.length() <= 0 ? this.binding : this.sortMemberPath;
    }

    public void setSortMemberPath(String sortMemberPath) {
        this.sortMemberPath = sortMemberPath;
    }

    public boolean isAllowSorting() {
        return this.allowSorting;
    }

    public void setAllowSorting(boolean allowSorting) {
        this.allowSorting = allowSorting;
    }

    public int getCellGravity() {
        return cellGravity;
    }

    public void setCellGravity(int cellGravity) {
        this.cellGravity = cellGravity;
    }

    public int getHeaderCellGravity() {
        return headerCellGravity;
    }

    public void setHeaderCellGravity(int headerCellGravity) {
        this.headerCellGravity = headerCellGravity;
    }
}
