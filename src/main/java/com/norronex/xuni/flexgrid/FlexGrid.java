/*
 * An Android view that shows a scrollable, editable data grid as four GridPanels: the top-left
 * corner, the column headers, the row headers and the cells. The panels share the row and column
 * collections, and onDraw draws them all through one renderEngine whose pan and scale come from
 * the gesture handler. Rows come from a CollectionView built over an items list, or from a
 * supplied ICollectionView. refresh rebuilds the columns, by reflection on the first item when
 * autoGenerateColumns is set, and then the rows, flat or grouped. Collection change notifications
 * patch rows in place. Touches go first to the selection handler, then to the touch listeners and
 * the gesture handler; editing places a child editor view over a cell, and finishEditing writes
 * its text back.
 */
package com.norronex.xuni.flexgrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norronex.xuni.core.CancelEventArgs;
import com.norronex.xuni.core.CollectionView;
import com.norronex.xuni.core.CollectionViewGroup;
import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.EventArgs;
import com.norronex.xuni.core.ICollectionView;
import com.norronex.xuni.core.IEditableCollectionView;
import com.norronex.xuni.core.IEventHandler;
import com.norronex.xuni.core.ISupportIncrementalLoading;
import com.norronex.xuni.core.NotifyCollectionChangedAction;
import com.norronex.xuni.core.NotifyCollectionChangedEventArgs;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.core.SizeF;
import com.norronex.xuni.core.render.CanvasRenderEngine;
import com.norronex.xuni.core.util.ReflectionUtil;
import com.norronex.xuni.core.view.FlexFrameLayout;
import com.norronex.xuni.core.view.style.BaseTheme;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlexGrid extends FlexFrameLayout {

    static final float ADORNER_BORDER_WIDTH = 2.0F;
    static final String DEFAULT_FONT_FAMILY = "sans-serif";
    static final int DEFAULT_FONT_GRAVITY = 83;
    static final float DEFAULT_FONT_SIZE = 16.0F;
    static final int DEFAULT_FONT_WEIGHT = 0;
    static final float DEFAULT_PADDING_BOTTOM = 10.0F;
    static final float DEFAULT_PADDING_LEFT = 5.0F;
    static final float DEFAULT_PADDING_RIGHT = 5.0F;
    static final float DEFAULT_PADDING_TOP = 6.0F;
    static final String GROUP_ROW_CLOSED = "\u25b6\ufe0e";
    static final String GROUP_ROW_OPEN = "\u25e2";
    /**
     * Computed once, when the class is initialized, by passing the raw value through
     * getDimensionSize; BUBBLE_SIZE below is computed the same way.
     */
    static final float ADORNER_RADIUS = FlexGridCanvasRenderEngine.getDimensionSize(5.5F);
    static final float BUBBLE_SIZE = FlexGridCanvasRenderEngine.getDimensionSize(1.5F);

    /**
     * Per-instance width used as the default size of both column collections below, so generated
     * and header columns start at this width until resized or auto-sized.
     */
    final int FIXED_WIDTH = (int) FlexGridCanvasRenderEngine.getDimensionSize(115);
    final int FIXED_MIN_WIDTH = (int) FlexGridCanvasRenderEngine.getDimensionSize(40);

    /**
     * When true, every full refresh runs bindColumns, which clears the columns and rebuilds them
     * from the properties of the first item.
     */
    private boolean autoGenerateColumns = true;

    private int backgroundColor = Color.TRANSPARENT;
    /**
     * Takes TRANSPARENT here, because field initializers run in order; init then sets it to the
     * theme background.
     */
    int rowBackgroundColor = backgroundColor;
    /**
     * Null means no outer border: onDraw strokes the border only when both of these are non-null
     * and the width is above 0. init turns an absent attribute into null through a sentinel.
     */
    private Integer borderColor = null;
    private Float borderWidth = null;

    private int fontColor = Color.TRANSPARENT;
    private float fontSize = 0;
    private Typeface fontTypeface = null;

    boolean touchFeedback = true;

    /**
     * Filled from the theme or styled attributes in init, so these are non-null once construction
     * finishes unless a setter clears them.
     */
    Integer selectionBackgroundColor = null;
    Integer selectionAdornerColor = null;
    Integer selectionAdornerBorderColor = null;
    private Integer selectionFontColor = null;

    /**
     * This parsed value is overwritten by init with the attribute value or the theme-based header
     * background.
     */
    private int groupRowBackgroundColor = Color.parseColor("#ADADAD");
    private Integer groupRowFontColor = null;
    private String groupHeaderFormat = null;

    /**
     * Null when the attribute is absent; init turns the Integer.MIN_VALUE default into null.
     */
    Integer alternatingRowBackgroundColor = null;
    private GridAutoSizeMode autoSizeMode = GridAutoSizeMode.BOTH;


    private Float rowHeaderFontSize = null;
    private Typeface rowHeaderFontTypeface = null;
    Integer rowHeaderBackgroundColor = null;
    private Integer rowHeaderFontColor = null;

    private Float columnHeaderFontSize = null;
    private Typeface columnHeaderFontTypeface = null;
    Integer columnHeaderBackgroundColor = null;
    private Integer columnHeaderFontColor = null;

    /**
     * Counts of leading rows and columns kept in place while panning; startEditing positions the
     * editor without a pan offset for cells inside these counts.
     */
    int frozenRows = 0;
    int frozenColumns = 0;

    /**
     * Set to the theme's primary text color in init.
     */
    int frozenRowColLineColor = Color.TRANSPARENT;

    private float cellPaddingLeft = 0;
    private float cellPaddingTop = 0;
    private float cellPaddingRight = 0;
    private float cellPaddingBottom = 0;

    private float gridLinesWidth = 1;
    int gridLinesColor = Color.TRANSPARENT;
    private GridLinesVisibility gridLinesVisibility = GridLinesVisibility.ALL;
    GridAllowResizing allowResizing = GridAllowResizing.COLUMNS;
    int headerGridLinesColor = Color.TRANSPARENT;
    int resizeColumnHeaderLineColor = Color.TRANSPARENT;

    /**
     * Starts with a 0 x 0 canvas and is replaced in refreshRenderEngine once onMeasure sees a
     * positive size that differs, so code must read this field each time rather than hold the
     * instance.
     */
    public FlexGridCanvasRenderEngine renderEngine = new FlexGridCanvasRenderEngine(isInEditMode(), 0, 0);

    /**
     * Integer.MIN_VALUE marks a default size that is not set yet; refreshRenderEngine checks for
     * it.
     */
    GridRowCollection rows = new GridRowCollection(this, Integer.MIN_VALUE);
    GridColumnCollection columns = new GridColumnCollection(this, FIXED_WIDTH);

    /**
     * Each holds the single header row or header column that init(Context) adds; they give the
     * header strips their height and width.
     */
    GridRowCollection headerRows = new GridRowCollection(this, Integer.MIN_VALUE);
    GridColumnCollection headerColumns = new GridColumnCollection(this, FIXED_WIDTH);
    GridMergeManager mergeManager = new GridMergeManager(this);


    private boolean showSort = false;

    /**
     * Bounds of the merged range being edited; it is invalidated when editing ends or is refused,
     * and finishEditing acts only while it is valid and updating is set.
     */
    private GridCellRange editRange = new GridCellRange();

    /**
     * Absolute pan offsets, not negative, copied from the pan in refreshRenderingByScalePan and
     * used to place the scroll bars.
     */
    private Point scrollPosition = new Point();

    /**
     * -1 means no column is sorted; the REMOVE handler resets the pan only in that case.
     */
    public int sortedColumnIndex = -1;

    GridSelectionMode selectionMode = GridSelectionMode.ROW;

    /**
     * Indexes of the first and last visible row and column, recomputed by calculateViewRange from
     * the pan, the scale and the canvas size.
     */
    private GridCellRange viewRange = new GridCellRange();

    /**
     * Replaced as a whole by setSelection; getSelectedState and the REMOVE handler read it.
     */
    GridCellRange selection = new GridCellRange();

    /**
     * No Event is created for this field, so getRowAdded returns null until setRowAdded is called.
     */
    private Event rowAdded;

    private boolean readOnly = false;

    /**
     * True only while onTouchEvent is dispatching an event.
     */
    private boolean touching = false;

    /**
     * Set when startEditing opens an editor; finishEditing does nothing unless it is true.
     */
    private boolean updating = false;

    private boolean showGroups = false;

    private boolean allowSorting = true;

    private boolean allowAddNew = false;

    private int newRowBackgroundColor = Color.WHITE;

    private Event prepareCellForEdit = new Event();

    private Event rendering = new Event();

    private Event loadedRows = new Event();

    private Event loadingRows = new Event();

    /**
     * The view currently placed over the edited cell; finishEditing reads its text, hides it and
     * clears this field.
     */
    private View activeEditor = null;

    private Event selectionChanged = new Event();

    private Event selectionChanging = new Event();

    private Event autoGeneratingColumns = new Event();

    private Event resizedColumn = new Event();

    private Event sortedColumn = new Event();

    private Event sortingColumn = new Event();

    private Event cellTapped = new Event();

    private Event cellDoubleTapped = new Event();

    private Event cellLongPressed = new Event();

    /**
     * Content area inside the padding and headers, capped at the canvas size; it is set in
     * onSizeChanged.
     */
    Rect mContentRect = new Rect();

    GridAllowMerging allowMerging = GridAllowMerging.NONE;

    /**
     * The panels are created in init(Context), so they are null while field initializers run;
     * calculateViewRange and headersVisibilityChanged check for that.
     */
    GridPanel cells;
    public GridPanel columnHeaders;
    public GridPanel rowHeaders;
    GridPanel topLeftCells;

    /**
     * Set by dispose(); after it, most on* raisers stop raising their events.
     */
    boolean disposed = false;

    Point baseFocusCellIndex = new Point(0, 0);

    /**
     * Guards incremental loading so only one background load is pending: cleared before the task
     * starts and set again in onPostExecute.
     */
    private boolean canAsyncLoadMoreItems = true;

    private Event scrollPositionChanged = new Event();

    /**
     * Set only in setCollectionView, from whether the view supports incremental loading;
     * onScrollPositionChanged needs it before it casts the view.
     */
    private boolean iSupportIncrementalLoading = false;

    private Event cellEditEnding = new Event();

    private Event cellEditEnded = new Event();

    private Event itemSourceChanged = new Event();

    private Event beginningEdit = new Event();

    /**
     * Iterated in insertion order both for touch moves and releases and for drawing, so the tap
     * listener runs before the column resize listener.
     */
    List<ITouchListener> touchListeners = new ArrayList<>();

    GestureHandler gestureHandler = new GestureHandler(this);

    private SingleDoubleTouchListener singleDoubleTouchListener;

    BaseSelectionHandler selectionHandler = new BaseSelectionHandler(this);

    private GridCellFactory cellFactory = new GridCellFactory(this);

    private GridHeadersVisibility headersVisibility = GridHeadersVisibility.ALL;

    /**
     * Column of the cell being edited; finishEditing writes the converted editor value through it
     * and then clears it.
     */
    GridColumn editingGidColumn;

    /**
     * Reset at the start of every bindRows and cleared when finishEditing adds a new item.
     */
    boolean hasNewEmptyRow = false;

    /**
     * Passed to addNew when a committed edit on the row past the last item adds a new item.
     */
    Object newRowDataItem;

    Event groupCollapsedChanging = new Event();

    Event groupCollapsedChanged = new Event();

    /**
     * Source of the rows; setItemsSource creates one over the list when none exists.
     */
    ICollectionView collectionView;

    FlexGridDetailProvider gridDetailProvider;

    /**
     * The list given to setItemsSource; getItemsSource falls back to the collection view's source
     * when this is null.
     */
    List<? extends Object> itemsSource;

    protected InputMethodManager inputMethodManager;

    /**
     * Each constructor passes its arguments on to init, with null attributes and style 0 when they
     * are not given.
     */
    public FlexGrid(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FlexGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FlexGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Raisers for most events check the disposed flag, so handlers stop receiving them; the
     * gesture handler is disposed as well.
     */
    public void dispose() {
        disposed = true;
        gestureHandler.dispose();
    }

    /**
     * Raises cellTapped unless dispose() has run; the raisers below follow the same guard, some
     * also checking that the event field is non-null.
     */
    public void onCellTapped(GridCellRangeEventArgs e) {
        if (!disposed) {
            cellTapped.raise(this, e);
        }
    }

    public void onCellLongPressed(GridCellRangeEventArgs e) {
        if (!disposed) {
            cellLongPressed.raise(this, e);
        }
    }

    public void onPrepareCellForEdit(GridCellEditEventArgs e) {
        if (!disposed) {
            prepareCellForEdit.raise(this, e);
        }
    }

    public void onCellDoubleTapped(GridCellRangeEventArgs e) {
        if (!disposed) {
            cellDoubleTapped.raise(this, e);
        }
    }

    public void onSelectionChanged(GridCellRangeEventArgs e) {
        if (!disposed) {
            selectionChanged.raise(this, e);
        }
    }

    public void onSelectionChanging(GridCellRangeEventArgs e) {
        if (!disposed) {
            selectionChanging.raise(this, e);
        }
    }

    public void onAutoGeneratingColumn(GridAutoGeneratingColumnEventArgs e) {
        if (!disposed && autoGeneratingColumns != null) {
            autoGeneratingColumns.raise(this, e);
        }
    }

    public void onResizedColumn(GridCellRangeEventArgs e) {
        if (!disposed && resizedColumn != null) {
            resizedColumn.raise(this, e);
        }
    }

    public void onSortedColumn(GridCellRangeEventArgs e) {
        if (!disposed && sortedColumn != null) {
            sortedColumn.raise(this, e);
        }
    }

    public void onSortingColumn(GridCellRangeEventArgs e) {
        if (!disposed && sortingColumn != null) {
            sortingColumn.raise(this, e);
        }
    }

    public void onLoadingRows(CancelEventArgs e) {
        if (!disposed) {
            loadingRows.raise(this, e);
        }
    }

    public void onLoadedRows(CancelEventArgs e) {
        if (!disposed) {
            loadedRows.raise(this, e);
        }
    }

    /**
     * Raises scrollPositionChanged, then may start one incremental load: all of these must hold:
     * no load is pending, the view supports incremental loading and has more items, there are
     * rows, and the absolute vertical pan has come within the height of the last row of the
     * maximum pan. For example, with calculatedMaxPanY 2000 and a last row of 40, a load starts
     * once the absolute panY reaches 1960.
     */
    public void onScrollPositionChanged(EventArgs e) {
        if (!disposed) {
            scrollPositionChanged.raise(this, e);
            if (canAsyncLoadMoreItems && iSupportIncrementalLoading && ((ISupportIncrementalLoading) collectionView).hasMoreItems() && rows.getTotalSize() > 0
                    && Math.abs(renderEngine.panY) >= gestureHandler.calculatedMaxPanY - rows.get(rows.size() - 1).getRenderSize()) {
                canAsyncLoadMoreItems = false;
                // doInBackground runs off the UI thread, so loadMoreItemsAsync is called there;
                // onPostExecute runs back on the UI thread and allows the next load.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            // Short delay before loading more items.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            // Do nothing
                        }
                        ((ISupportIncrementalLoading) collectionView).loadMoreItemsAsync(null);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        canAsyncLoadMoreItems = true;
                    }
                }.execute();
            }
        }
    }

    public void onCellEditEnding(CancelEventArgs e) {
        if (!disposed) {
            cellEditEnding.raise(this, e);
        }
    }

    public void onCellEditEnded(CancelEventArgs e) {
        if (!disposed) {
            cellEditEnded.raise(this, e);
        }
    }

    public void onItemSourceChanged(EventArgs e) {
        if (!disposed) {
            itemSourceChanged.raise(this, e);
        }
    }

    public void onBeginningEdit(GridCellRangeEventArgs e) {
        if (!disposed) {
            beginningEdit.raise(this, e);
        }
    }

    /**
     * Weights the channels by their perceived brightness and inverts the result, so 0 is white and
     * 1 is black. For example, gray (128, 128, 128) gives 1 - 128/255, about 0.498, which is below
     * 0.5 and so counts as light; black gives 1 and counts as dark.
     */
    boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness < 0.5) {
            return false; // It's a light color
        } else {
            return true; // It's a dark color
        }
    }

    /**
     * Reads theme defaults first, then each styled attribute with its default; the inherited
     * getResource...DefaultReal... helpers return the attribute value or the given default. The
     * TypedArray is recycled before init(Context) builds the panels, so every attribute must be
     * read above that point.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        BaseTheme baseTheme = new BaseTheme(context);
        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.FlexGrid, defStyle, 0);

        int defaultCellBackgroundColor = baseTheme.getColorBackground();
        int defaultSelectionColor = baseTheme.getColorActivatedHighlight();
        int defaultBorderColor = Color.parseColor("#B7B7B7");
        int primaryTextColor = baseTheme.getTextColorPrimary();
        int defaultSelectionFontColor = baseTheme.getTextColorPrimaryInverse();
        int defaultHeaderBackground;

        // Dark primary text means a light theme, which gets the light gray header background;
        // light text gets the dark gray one.
        if (isColorDark(primaryTextColor)) {
            defaultHeaderBackground = Color.parseColor("#D1D1D1");
        } else {
            defaultHeaderBackground = Color.parseColor("#5D5D5D");
        }

        fontColor = getResourceColorDefaultRealColor(context, array, R.styleable.FlexGrid_flexGrid_fontColor, primaryTextColor);
        resizeColumnHeaderLineColor = primaryTextColor;
        frozenRowColLineColor = primaryTextColor;
        // Goes through the override below, which updates the field and the view background only
        // when the color differs.
        setBackgroundColor(defaultCellBackgroundColor);
        rowBackgroundColor = defaultCellBackgroundColor;
        selectionBackgroundColor = getResourceColorDefaultRealColor(context, array, R.styleable.FlexGrid_flexGrid_selectionBackgroundColor, defaultSelectionColor);
        selectionAdornerColor = getResourceColorDefaultRealColor(context, array, R.styleable.FlexGrid_flexGrid_selectionAdornerColor, defaultSelectionColor);
        selectionAdornerBorderColor = getResourceColorDefaultRealColor(context, array, R.styleable.FlexGrid_flexGrid_selectionAdornerBorderColor, defaultCellBackgroundColor);

        gridLinesColor = getResourceColorDefaultRealColor(context, array, R.styleable.FlexGrid_flexGrid_gridLinesColor, defaultBorderColor);
        // Its default is the gridLinesColor read on the line above, so these two reads must stay
        // in this order.
        headerGridLinesColor = getResourceColorDefaultRealColor(context, array, R.styleable.FlexGrid_flexGrid_headerGridLinesColor, gridLinesColor);
        selectionFontColor = getResourceColorDefaultRealColor(context, array, R.styleable.FlexGrid_flexGrid_selectionFontColor, defaultSelectionFontColor);

        columnHeaderBackgroundColor = getResourceColorDefaultRealColor(context, array, R.styleable.FlexGrid_flexGrid_columnHeaderBackgroundColor, defaultHeaderBackground);
        rowHeaderBackgroundColor = getResourceColorDefaultRealColor(context, array, R.styleable.FlexGrid_flexGrid_rowHeaderBackgroundColor, defaultHeaderBackground);
        groupRowBackgroundColor = getResourceColorDefaultRealColor(context, array, R.styleable.FlexGrid_flexGrid_groupRowBackgroundColor, defaultHeaderBackground);

        // Integer.MIN_VALUE is passed as the default so that a missing attribute can be told apart
        // and turned into null on the next line.
        alternatingRowBackgroundColor = getResourceColorDefaultRealColor(context, array, R.styleable.FlexGrid_flexGrid_alternatingRowBackgroundColor, Integer.MIN_VALUE);
        alternatingRowBackgroundColor = alternatingRowBackgroundColor == Integer.MIN_VALUE ? null : alternatingRowBackgroundColor;
        groupRowFontColor = getResourceColorDefaultRealColor(context, array, R.styleable.FlexGrid_flexGrid_groupRowFontColor, Integer.MIN_VALUE);
        groupRowFontColor = groupRowFontColor == Integer.MIN_VALUE ? null : groupRowFontColor;

        fontSize = getResourceFloatDefaultRealFloat(context, array, R.styleable.FlexGrid_flexGrid_fontSize, DEFAULT_FONT_SIZE);
        fontTypeface = getResourceTypefaceDefaultRealTypeface(context, array, R.styleable.FlexGrid_flexGrid_fontTypeface, DEFAULT_FONT_FAMILY, R.styleable.FlexGrid_flexGrid_fontWeight, DEFAULT_FONT_WEIGHT);

        initColumnHeaderStyle(array);
        initRowHeaderStyle(array);

        cellPaddingLeft = getResourceFloatDefaultRealFloat(context, array, R.styleable.FlexGrid_flexGrid_cellPaddingLeft, DEFAULT_PADDING_LEFT);
        cellPaddingTop = getResourceFloatDefaultRealFloat(context, array, R.styleable.FlexGrid_flexGrid_cellPaddingTop, DEFAULT_PADDING_TOP);
        cellPaddingRight = getResourceFloatDefaultRealFloat(context, array, R.styleable.FlexGrid_flexGrid_cellPaddingRight, DEFAULT_PADDING_RIGHT);
        cellPaddingBottom = getResourceFloatDefaultRealFloat(context, array, R.styleable.FlexGrid_flexGrid_cellPaddingBottom, DEFAULT_PADDING_BOTTOM);
        borderColor = array.getColor(R.styleable.FlexGrid_flexGrid_borderColor, Integer.MIN_VALUE);
        borderColor = borderColor == Integer.MIN_VALUE ? null : borderColor;
        // Float.MIN_VALUE serves as the absent marker for the width, in the same way as the color
        // sentinel above.
        borderWidth = array.getFloat(R.styleable.FlexGrid_flexGrid_borderWidth, Float.MIN_VALUE);
        borderWidth = borderWidth == Float.MIN_VALUE ? null : borderWidth;
        touchFeedback = array.getBoolean(R.styleable.FlexGrid_flexGrid_touchFeedback, true);
        showSort = array.getBoolean(R.styleable.FlexGrid_flexGrid_showSort, true);
        readOnly = array.getBoolean(R.styleable.FlexGrid_flexGrid_readOnly, false);
        showGroups = array.getBoolean(R.styleable.FlexGrid_flexGrid_showGroups, false);
        allowSorting = array.getBoolean(R.styleable.FlexGrid_flexGrid_allowSorting, true);
        autoGenerateColumns = array.getBoolean(R.styleable.FlexGrid_flexGrid_autoGenerateColumns, true);
        // Each enum is rebuilt from its integer id through fromId, with the id of the default
        // value used when the attribute is missing.
        gridLinesVisibility = GridLinesVisibility.fromId(array.getInt(R.styleable.FlexGrid_flexGrid_gridLinesVisibility, GridLinesVisibility.ALL.id));
        selectionMode = GridSelectionMode.fromId(array.getInt(R.styleable.FlexGrid_flexGrid_selectionMode, GridSelectionMode.ROW.id));
        headersVisibility = GridHeadersVisibility.fromId(array.getInt(R.styleable.FlexGrid_flexGrid_headersVisibility, GridHeadersVisibility.ALL.id));
        allowResizing = GridAllowResizing.fromId(array.getInt(R.styleable.FlexGrid_flexGrid_allowResizing, GridAllowResizing.COLUMNS.id));
        allowMerging = GridAllowMerging.fromId(array.getInt(R.styleable.FlexGrid_flexGrid_allowMerging, GridAllowMerging.NONE.id));
        // Read as an int and widened to float, so a fractional width cannot come from this
        // attribute.
        gridLinesWidth = array.getInt(R.styleable.FlexGrid_flexGrid_gridLinesWidth, 1);
        groupHeaderFormat = array.getString(R.styleable.FlexGrid_flexGrid_groupHeaderFormat);
        // Used when the attribute is absent, so groupHeaderFormat is non-null after init.
        groupHeaderFormat = groupHeaderFormat == null ? "{name}: {value} ({count} items)" : groupHeaderFormat;
        frozenRows = getResourceIntDefaultRealInt(context, array, R.styleable.FlexGrid_flexGrid_frozenRows, 0);
        frozenColumns = getResourceIntDefaultRealInt(context, array, R.styleable.FlexGrid_flexGrid_frozenColumns, 0);

        // The array must not be read after recycle.
        array.recycle();
        init(context);
    }

    /**
     * A color or size that is absent becomes null. A header typeface is built only when a family
     * name is given; the weight defaults to DEFAULT_FONT_WEIGHT and is passed as the style
     * argument of Typeface.create.
     */
    private void initColumnHeaderStyle(TypedArray array) {
        columnHeaderFontColor = array.getColor(R.styleable.FlexGrid_flexGrid_columnHeaderFontColor, Integer.MIN_VALUE);
        columnHeaderFontColor = columnHeaderFontColor == Integer.MIN_VALUE ? null : columnHeaderFontColor;
        columnHeaderFontSize = array.getFloat(R.styleable.FlexGrid_flexGrid_columnHeaderFontSize, Float.MIN_VALUE);
        columnHeaderFontSize = columnHeaderFontSize != Float.MIN_VALUE ? columnHeaderFontSize : null;
        String columnHeaderFontFamily = array.getString(R.styleable.FlexGrid_flexGrid_columnHeaderFontTypeface);
        if (columnHeaderFontFamily != null) {
            int fontWeight = array.getInt(R.styleable.FlexGrid_flexGrid_columnHeaderFontWeight, Integer.MIN_VALUE);
            if (fontWeight == Integer.MIN_VALUE) {
                fontWeight = DEFAULT_FONT_WEIGHT;
            }
            columnHeaderFontTypeface = Typeface.create(columnHeaderFontFamily, fontWeight);
        }
    }

    /**
     * The same steps as initColumnHeaderStyle, applied to the row header attributes.
     */
    private void initRowHeaderStyle(TypedArray array) {
        rowHeaderFontColor = array.getColor(R.styleable.FlexGrid_flexGrid_rowHeaderFontColor, Integer.MIN_VALUE);
        rowHeaderFontColor = rowHeaderFontColor == Integer.MIN_VALUE ? null : rowHeaderFontColor;
        rowHeaderFontSize = array.getFloat(R.styleable.FlexGrid_flexGrid_rowHeaderFontSize, Float.MIN_VALUE);
        rowHeaderFontSize = rowHeaderFontSize != Float.MIN_VALUE ? rowHeaderFontSize : null;
        String rowHeaderFontFamily = array.getString(R.styleable.FlexGrid_flexGrid_rowHeaderFontTypeface);
        if (rowHeaderFontFamily != null) {
            int fontWeight = array.getInt(R.styleable.FlexGrid_flexGrid_rowHeaderFontWeight, Integer.MIN_VALUE);
            if (fontWeight == Integer.MIN_VALUE) {
                fontWeight = DEFAULT_FONT_WEIGHT;
            }
            rowHeaderFontTypeface = Typeface.create(rowHeaderFontFamily, fontWeight);
        }
    }

    /**
     * Builds the single header row and column and the top-left panel over them, then places the
     * other three panels at offsets taken from the top-left panel's size; the top-left panel must
     * therefore exist first. The beginUpdate and endUpdate calls group the header additions into
     * one update.
     */
    private void init(Context context) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        GridRow headerRow = new GridRow(this);
        GridColumn headerColumn = new GridColumn(this, "", "");
        headerColumn.topLeftHeader = true;
        // Width of the row header strip, and so of the top-left panel that sets the cells' left
        // origin.
        headerColumn.setWidth(28);
        headerRows.beginUpdate();
        headerColumns.beginUpdate();
        headerRows.add(headerRow);
        headerColumns.add(headerColumn);
        topLeftCells = new GridPanel(this, GridCellType.TOP_LEFT, headerRows, headerColumns);
        topLeftCells.originX = 0;
        topLeftCells.originY = 0;
        headerRows.endUpdate();
        headerColumns.endUpdate();

        // Shares headerRows with the top-left panel and columns with the cells, so a column width
        // change moves the header and the cells together.
        columnHeaders = new GridPanel(this, GridCellType.COLUMN_HEADER, headerRows, columns);
        columnHeaders.originX = topLeftCells.getWidth();

        rowHeaders = new GridPanel(this, GridCellType.ROW_HEADER, rows, headerColumns);
        rowHeaders.originY = topLeftCells.getHeight();

        cells = new GridPanel(this, GridCellType.CELL, rows, columns);
        cells.originX = topLeftCells.getWidth();
        cells.originY = topLeftCells.getHeight();

        // The tap listener is stored as well as added, so setSelectionMode can reach its range.
        singleDoubleTouchListener = new SingleDoubleTouchListener(this);
        touchListeners.add(singleDoubleTouchListener);
        touchListeners.add(new ColumnResizeTouchListener(this));

        // The view is made focusable so its key listener receives keys; setWillNotDraw(false) is
        // needed because a ViewGroup otherwise skips onDraw.
        setOnKeyListener(new GridOnKeyListener(this));
        setFocusable(true);
        setWillNotDraw(false);

        // In the layout editor preview, EditModeData.setupGrid is given the grid.
        if (isInEditMode()) {
            EditModeData.setupGrid(this);
        }
    }

    public GridRow getNewGridRow(Object object) {
        return new GridRow(this, object);
    }

    /**
     * Content width capped at the canvas width. For example, columns totalling 900 plus a header
     * of 60 give 960, and with a 720 canvas the result is 720.
     */
    int getActualGridWidth() {
        int width = getMaxGridWidth();
        if (width > renderEngine.canvasWidth) {
            width = renderEngine.canvasWidth;
        }

        return width;
    }

    /**
     * The row header strip counts toward the width only when row headers are shown, in modes ALL
     * and ROW.
     */
    int getHeaderWidth() {
        return (headersVisibility == GridHeadersVisibility.ALL || headersVisibility == GridHeadersVisibility.ROW) ? topLeftCells.getWidth() : 0;
    }

    int getMaxGridWidth() {
        return columns.getTotalSize() + getHeaderWidth();
    }

    /**
     * The column header strip counts toward the height only when column headers are shown, in
     * modes ALL and COLUMN.
     */
    int getHeaderHeight() {
        return (headersVisibility == GridHeadersVisibility.ALL || headersVisibility == GridHeadersVisibility.COLUMN) ? topLeftCells.getHeight() : 0;
    }

    int getMaxGridHeight() {
        return rows.getTotalSize() + getHeaderHeight();
    }

    /**
     * Content height capped at the canvas height, in the same way as getActualGridWidth.
     */
    int getActualGridHeight() {
        int height = getMaxGridHeight();
        if (height > renderEngine.canvasHeight) {
            height = renderEngine.canvasHeight;
        }

        return height;
    }

    /**
     * Order: the rendering event, then showGroups synced to the group descriptions, then the
     * columns on a full update only, then the rows; header origins, pan limits and the view range
     * are recomputed in every case. With no collection view only the last two steps run.
     */
    public void refresh(boolean fullUpdate) {
        if (collectionView != null) {
            onRendering();
            ObservableList groupDescriptions = collectionView.getGroupDescriptions();
            if (groupDescriptions != null) {
                // When the value changes, setShowGroups runs refresh(false) inside this call, so
                // the rows are bound there and again below.
                setShowGroups(groupDescriptions.size() > 0);
            }
            if (fullUpdate) {
                // only rebind columns when fullUpdate is passed
                // this way we can avoid resetting columns when the user turns groups on/off
                bindColumns();
            }
            bindRows();
        }

        headersVisibilityChanged();
        calculateViewRange();
    }

    public void setCellValue(int row, int col, Object value) {
        setCellValue(GridCellType.CELL, row, col, value);
    }

    /**
     * The cell type decides which collections getRow and getColumn index into.
     */
    public void setCellValue(GridCellType cellType, int row, int col, Object value) {
        GridColumn gridColumn = getColumn(cellType, col);
        GridRow gridRow = getRow(cellType, row);
        setValue(gridRow, gridColumn, value);
    }

    /**
     * A non-null value is written only when it fits the column's data type, and a value that does
     * not fit is dropped without notice; null is written in every case. For example, an INTEGER
     * column takes an Integer, Short or Byte but not a Long, while a DECIMAL column takes any
     * Number; any other data type takes anything.
     */
    void setValue(GridRow gridRow, GridColumn gridColumn, Object value) {
        if (value != null) {
            boolean setValue = false;
            if (DataType.INTEGER == gridColumn.getDataType()) {
                if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                    setValue = true;
                }
            } else if (DataType.DECIMAL == gridColumn.getDataType()) {
                if (value instanceof Number) {
                    setValue = true;
                }
            } else if (DataType.BOOLEAN == gridColumn.getDataType()) {
                if (value instanceof Boolean) {
                    setValue = true;
                }
            } else if (DataType.DATE == gridColumn.getDataType()) {
                if (value instanceof Date) {
                    setValue = true;
                }
            } else if (DataType.STRING == gridColumn.getDataType()) {
                if (value instanceof String) {
                    setValue = true;
                }
            } else {
                setValue = true;
            }

            if (setValue) {
                setFinalValue(gridRow, gridColumn, value);
            }
        } else {
            setFinalValue(gridRow, gridColumn, null);
        }
    }

    /**
     * Every write from setValue goes through this method.
     */
    void setFinalValue(GridRow gridRow, GridColumn gridColumn, Object value) {
        gridColumn.setValue(gridRow, value);
    }

    String getDisplayValue(GridRow row, GridColumn column) {
        return getDisplayValue(GridCellType.CELL, row, column);
    }

    /**
     * Column and row header cells read from the row's columnHeaderValues and fall back to the
     * column name when that text is null or blank; other cells read the data item. The inherited
     * implementation check sends every cell down the data item path when it is true.
     */
    String getDisplayValue(GridCellType cellType, GridRow row, GridColumn column) {
        String displayValue;

        if (!isXamarinImplementation() && (GridCellType.COLUMN_HEADER == cellType || GridCellType.ROW_HEADER == cellType)) {
            displayValue = column.getDisplayValue(row.columnHeaderValues);
            if (displayValue == null || displayValue.trim().isEmpty()) {
                displayValue = column.getName();
            }
        } else {
            displayValue = column.getDisplayValue(row.getDataItem());
        }

        return displayValue;
    }

    public Object getValue(int row, int col) {
        return getValue(GridCellType.CELL, row, col);
    }

    public Object getValue(GridCellRange range) {
        return getValue(GridCellType.CELL, range);
    }


    public Object getValue(GridCellType cellType, GridCellRange range) {
        return getValue(cellType, range.row, range.col);
    }


    /**
     * Bound grids read the property named by the column binding from the data item through a
     * reflective getter; unbound grids ask the column, passing columnHeaderValues for row header
     * cells and the data item otherwise.
     */
    public Object getValue(GridCellType cellType, int row, int col) {
        GridRow gridRow = getRow(cellType, row);
        GridColumn gridColumn = getColumn(cellType, col);
        boolean inUnboundMode = inUnboundMode();

        return !inUnboundMode ? ReflectionUtil.invokeGetterMethod(gridRow.getDataItem(), gridColumn.getBinding()) : gridColumn.getValue(
                GridCellType.ROW_HEADER == cellType ? gridRow.columnHeaderValues
                        : gridRow.getDataItem()
        );
    }

    /**
     * Cells and row headers share the data rows; column headers and the top-left corner use the
     * single header row.
     */
    GridRow getRow(GridCellType cellType, int row) {
        return cellType == GridCellType.CELL || cellType == GridCellType.ROW_HEADER ? rows.get(row) : headerRows.get(row);
    }

    /**
     * Cells and column headers share the data columns; row headers and the top-left corner use the
     * single header column.
     */
    GridColumn getColumn(GridCellType cellType, int column) {
        return cellType == GridCellType.CELL || cellType == GridCellType.COLUMN_HEADER ? columns.get(column) : headerColumns.get(column);
    }

    /**
     * The grid is unbound when it has neither an items source nor a collection view; when the
     * inherited implementation check is true, only itemsSource is considered.
     */
    boolean inUnboundMode() {
        boolean unbound = true;
        if (isXamarinImplementation()) {
            if (itemsSource != null) {
                unbound = false;
            }
        } else if (itemsSource != null || collectionView != null) {
            unbound = false;
        }
        return unbound;
    }

    /**
     * Stores the new scale and pan in the engine and their absolute values in scrollPosition, then
     * raises the scroll event, which may start an incremental load, before recomputing what is
     * visible.
     */
    void refreshRenderingByScalePan(float scale, int currentPanX, int currentPanY) {
        renderEngine.scale = scale;
        renderEngine.panX = currentPanX;
        renderEngine.panY = currentPanY;
        scrollPosition.x = Math.abs(currentPanX);
        scrollPosition.y = Math.abs(currentPanY);
        onScrollPositionChanged(EventArgs.empty);
        calculateViewRange();
    }

    /**
     * Clears the cell cache so cells are rebuilt. Dividing the pan by the scale gives the unscaled
     * content offset, and getItemAt maps an offset to an index; the last index is looked up at
     * that offset plus the canvas size. For example, panX -300 at scale 1.5 gives offset 200, so
     * with a 720 canvas the columns at 200 and at 920 bound the view.
     */
    void calculateViewRange() {
        cellFactory.clearCache();

        viewRange.col = columns.getItemAt(Math.round(Math.abs(renderEngine.panX / renderEngine.scale)));
        viewRange.col2 =  columns.getItemAt(Math.round(Math.abs(renderEngine.panX / renderEngine.scale)) + renderEngine.canvasWidth);

        viewRange.row = rows.getItemAt(Math.round(Math.abs(renderEngine.panY / renderEngine.scale)));
        viewRange.row2 = rows.getItemAt(Math.round(Math.abs(renderEngine.panY / renderEngine.scale)) + renderEngine.canvasHeight);

        if (topLeftCells != null) {
            topLeftCells.calculateViewRange();
        }

        if (columnHeaders != null) {
            columnHeaders.calculateViewRange();
        }

        if (rowHeaders != null) {
            rowHeaders.calculateViewRange();
        }

        if (cells != null) {
            cells.calculateViewRange();
        }

        invalidate();
    }

    /**
     * Runs only with autoGenerateColumns. The property names of the first item become the columns,
     * and the value each property has on that item sets the data type and keyboard input type. An
     * empty or null list leaves the columns cleared.
     */
    private void bindColumns() {
        if (autoGenerateColumns) {
            GridColumn column;
            List<Object> list = collectionView.getItems();
            List<String> propertyNameList = list != null && list.size() > 0
                    ? ReflectionUtil.getAllPropertyNames(list.get(0)) : new ArrayList<String>();
            Object refObject;
            if (list != null && list.size() > 0) {
                refObject = list.get(0);
            } else {
                refObject = null;
            }

            columns.beginUpdate();
            columns.clear();

            for (String propertyName : propertyNameList) {
                column = new GridColumn(this, propertyName, propertyName);
                column.styleName();
                if (refObject != null) {
                    Object value = ReflectionUtil.invokeGetterMethod(refObject, propertyName);
                    DataType dataType;
                    int inputType = InputType.TYPE_CLASS_TEXT;

                    // Only Integer maps to INTEGER; a Long or a Short falls into the Number test
                    // and becomes DECIMAL, and a null value fails every test and becomes OBJECT.
                    if (value instanceof Integer) {
                        dataType = DataType.INTEGER;
                        inputType = InputType.TYPE_CLASS_NUMBER;
                    } else if (value instanceof Float || value instanceof Double || value instanceof Number) {
                        dataType = DataType.DECIMAL;
                        inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                    } else if (value instanceof Boolean) {
                        dataType = DataType.BOOLEAN;
                    } else if (value instanceof Date) {
                        dataType = DataType.DATE;
                    } else if (value instanceof String) {
                        dataType = DataType.STRING;
                    } else {
                        dataType = DataType.OBJECT;
                    }

                    column.setDataType(dataType);
                    column.setInputType(inputType);
                }

                // A handler may cancel the column or replace e.column, so the column the args hold
                // after the event is the one added.
                GridAutoGeneratingColumnEventArgs e = new GridAutoGeneratingColumnEventArgs(column.getDataType(), propertyName, column);
                onAutoGeneratingColumn(e);
                if (!e.isCancel()) {
                    columns.add(e.column);
                }
            }

            columns.endUpdate();
        }
    }

    private void addNewEmptyRow() {
    }

    /**
     * Raises loadingRows first; a cancel leaves the current rows untouched and skips loadedRows.
     * Otherwise the rows are cleared and rebuilt, grouped when the view has groups and showGroups
     * is set and flat otherwise; open detail rows are then put back at their cached indexes, and
     * loadedRows is raised with the same args.
     */
    void bindRows() {
        hasNewEmptyRow = false;
        cellFactory.clearCache();

        CancelEventArgs eventArgs = new CancelEventArgs();
        onLoadingRows(eventArgs);
        if (!eventArgs.isCancel()) {

            rows.beginUpdate();
            rows.clear();
            GridRow row;

            List<Object> list = collectionView.getItems();
            List<CollectionViewGroup> groups = collectionView.getGroups();
            if (groups != null && groups.size() > 0 && showGroups) {
                for (CollectionViewGroup group : groups) {
                    addGroup(group);
                }
            } else {
                for (Object object : list) {
                    row = getNewGridRow(object);
                    rows.add(row);
                }

                if (allowAddNew && !hasNewEmptyRow) {
                    addNewEmptyRow();
                }
            }

            // Detail rows are inserted at the row indexes they are cached under, in cache order,
            // after all data and group rows exist.
            if (gridDetailProvider != null && gridDetailProvider.detailRowCache.size() > 0) {
                for (int i = 0; i < gridDetailProvider.detailRowCache.size(); i++) {
                    GridDetailRow detailRow = gridDetailProvider.detailRowCache.valueAt(i);
                    rows.add(detailRow.index, detailRow);
                }
            }
            rows.endUpdate();
            onLoadedRows(eventArgs);
        }
    }

    /**
     * Adds rows depth first: the group's header row, then its items when it is a bottom-level
     * group, or else each subgroup in turn. For example, group A with subgroups A1 (two items) and
     * A2 (one item) gives A, A1, item, item, A2, item.
     */
    void addGroup(CollectionViewGroup group) {
        GridRow row;
        GridGroupRow groupRow = new GridGroupRow(this);
        groupRow.setLevel(group.getLevel());
        groupRow.setDataItem(group);
        rows.add(groupRow);

        if (group.isBottomLevel()) {
            List<Object> items = group.getItems();
            int size = items != null ? items.size() : 0;
            for (int i = 0; i < size; i++) {
                row = getNewGridRow(items.get(i));
                rows.add(row);
            }
        } else {
            List<CollectionViewGroup> groups = group.getGroups();
            int size = groups != null ? groups.size() : 0;
            for (int i = 0; i < size; i++) {
                addGroup(groups.get(i));
            }
        }
    }

    /**
     * Tests only the current selection range; no other state is consulted.
     */
    public GridSelectedState getSelectedState(int row, int col) {
        return selection.containsCell(row, col) ? GridSelectedState.SELECTED : GridSelectedState.NONE;
    }

    /**
     * Scrolls only when show is true, and then to the top-left cell of the range.
     */
    public void select(GridCellRange cellRange, boolean show) {
        setSelection(cellRange);
        if (show) {
            scrollIntoView(cellRange.row, cellRange.col);
        }
    }

    public HitTestInfo hitTest(Point point) {
        return new HitTestInfo(this, point);
    }

    /**
     * Content rect: padding plus header sizes give the top-left corner, the cell panel's size
     * gives the far corner, and both far edges are capped at the canvas size that onMeasure has
     * already set.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int left = getPaddingLeft() + rowHeaders.getWidth();
        int top = getPaddingTop() + columnHeaders.getHeight();
        int right = left + cells.getWidth();

        if (right > renderEngine.canvasWidth) {
            right = renderEngine.canvasWidth;
        }

        int bottom = top + cells.getHeight();
        if (bottom > renderEngine.canvasHeight) {
            bottom = renderEngine.canvasHeight;
        }

        mContentRect.set(left, top, right, bottom);
    }

    /**
     * The engine is rebuilt only for a positive size that differs from the canvas it already has,
     * so repeated measure passes at the same size keep it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (width > 0 && height > 0) {
            if (renderEngine.canvasWidth != width || renderEngine.canvasHeight != height) {
                refreshRenderEngine(width, height);
            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Editor views placed outside this rectangle, such as over the headers after panning, are
     * clipped.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Child views are drawn only inside the cells area.
        canvas.clipRect(cells.originX, cells.originY, cells.originX + cells.getWidth(), cells.originY + cells.getHeight());
        super.dispatchDraw(canvas);
    }

    /**
     * Drawing order sets what overlaps: cells first, then scroll bars, then the column and row
     * headers over the cells, then the top-left corner, then touch listener overlays and the outer
     * border. The border is drawn with pan offsets switched off so it stays fixed to the view.
     * internalOnRendered is reported only when no scroll is in progress.
     */
    @Override
    @SuppressLint("DrawAllocation")
    protected final void onDraw(Canvas canvas) {
        if (getLayerType() != LAYER_TYPE_HARDWARE) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
        super.onDraw(canvas);

        if (renderEngine != null) {
            renderEngine.canvas = canvas;
            cells.draw();
            drawScrollbars();
            if (GridHeadersVisibility.ALL == headersVisibility || GridHeadersVisibility.COLUMN == headersVisibility) {
                columnHeaders.draw();
            }

            if (GridHeadersVisibility.ALL == headersVisibility || GridHeadersVisibility.ROW == headersVisibility) {
                rowHeaders.draw();
            }

            if (GridHeadersVisibility.ALL == headersVisibility) {
                topLeftCells.draw();
            }

            for (ITouchListener listener : touchListeners) {
                listener.draw();
            }

            if (borderWidth != null && borderColor != null && borderWidth > 0) {
                renderEngine.setStrokeColor(borderColor);
                renderEngine.setStrokeWidth(borderWidth);
                renderEngine.considerPanXOffset = false;
                renderEngine.considerPanYOffset = false;
                renderEngine.drawRect(0, 0, renderEngine.canvasWidth, renderEngine.canvasHeight, Paint.Style.STROKE);
            }

            if (!gestureHandler.scrollingInProgress) {
                super.internalOnRendered();
            }
        }

        // Draw the edge effects without the parent clipping otherwise they would be clipped out.
        gestureHandler.drawEdgeEffectsUnclipped(canvas);
    }

    /**
     * The thumb length is the visible fraction of the content, and its position follows the scroll
     * fraction. For example, a 720 viewport over 1440 of content with a 60 header gives a thumb of
     * (720 - 60) * 0.5 = 330; at a pan of 360 it starts 60 + 360/720 * (720 - 330 - 60) = 225 from
     * the left edge. The pan is added to the drawn coordinates.
     */
    private void drawScrollbars() {
        int scrollBarThickNess = 6;
        int scrollBarColor = fontColor;
        float widthViewPort = getWidth();
        float heightViewPort = getHeight();
        float left = getLeft();
        float top = getTop();
        float widthActual = getMaxGridWidth();
        float heightActual = getMaxGridHeight();
        float panX = scrollPosition.x;
        float panY = scrollPosition.y;
        if (widthActual > 0 && heightActual > 0) {
            float visibleScaleX = widthViewPort / widthActual;
            float visibleScaleY = heightViewPort / heightActual;
            if (visibleScaleX < 1) {
                renderEngine.setStrokeWidth(scrollBarThickNess);
                renderEngine.setStrokeColor(scrollBarColor);
                float scrollBarWidth = (widthViewPort - getHeaderWidth()) * visibleScaleX;
                float scrollBarPositionX = getHeaderWidth() + left + panX / (widthActual - widthViewPort) * (widthViewPort - scrollBarWidth - getHeaderWidth());
                renderEngine.drawLine(scrollBarPositionX + panX, top + heightViewPort - 3 + panY, scrollBarPositionX + scrollBarWidth + panX,
                        top + heightViewPort - 3 + panY);
            }

            if (visibleScaleY < 1) {
                renderEngine.setStrokeWidth(scrollBarThickNess);
                renderEngine.setStrokeColor(scrollBarColor);
                float scrollBarHeight = (heightViewPort - getHeaderHeight()) * visibleScaleY;
                float scrollBarPositionY = getHeaderHeight() + top + panY / (heightActual - heightViewPort) * (heightViewPort - scrollBarHeight - getHeaderHeight());
                renderEngine.drawLine(left + widthViewPort - 3 + panX, scrollBarPositionY + panY, left + widthViewPort - 3 + panX, scrollBarPositionY + scrollBarHeight + panY);
            }
        }
    }

    public void autoSizeRow(int row) {
        autoSizeRows(row, row, false);
    }

    public void autoSizeRow(int row, boolean header) {
        autoSizeRows(row, row, header);
    }

    public void autoSizeRows(int startRow, int endRow) {
        autoSizeRows(startRow, endRow, false);
    }

    /**
     * Does nothing in NONE mode. Without wrapped columns each row gets the font size plus top and
     * bottom padding; for example, 16 + 6 + 10 gives 32. The wrapped branch measures the data item
     * of each row even when header is true.
     */
    public void autoSizeRows(int startRow, int endRow, boolean header) {
        if (GridAutoSizeMode.NONE != autoSizeMode) {
            float additionalPadding = cellPaddingTop + cellPaddingBottom;
            GridRow row;
            boolean wordWrap = hasWordWrappedColumn();

            for (int i = startRow; i <= endRow; i++) {
                if (header) {
                    row = headerRows.get(i);
                } else {
                    row = rows.get(i);
                }

                // For wrapped text, the tallest measured column sets the height. If nothing is
                // taller than fontSize, the plain height is used. The wrapped branch scales
                // padding through getDimensionSize and writes size directly, then marks the rows
                // for new positions as setHeight does. The wrap width takes off the left and right
                // padding in pixels, rounded as the cell drawing does.
                if (wordWrap && (GridAutoSizeMode.BOTH == autoSizeMode || GridAutoSizeMode.CELLS == autoSizeMode)) {
                    float additionalLeftRightPadding = Math.round(CanvasRenderEngine.getDimensionSize(cellPaddingLeft)) + Math.round(CanvasRenderEngine.getDimensionSize(cellPaddingRight));
                    float maxHeight = fontSize;
                    renderEngine.setTextSize(fontSize);
                    renderEngine.setTypeface(fontTypeface);
                    for (GridColumn col : columns) {
                        if (col.wordWrap) {
                            float height = renderEngine.measureMultilineText(col.getRenderSize() - additionalLeftRightPadding, col.getDisplayValue(row.getDataItem()), false);
                            if (height > maxHeight) {
                                maxHeight = height;
                            }
                        }
                    }

                    if (maxHeight != fontSize) {
                        row.size = Math.round(CanvasRenderEngine.getDimensionSize(additionalPadding) + maxHeight);
                        row.onPropertyChanged();
                    } else {
                        row.setHeight(Math.round(fontSize + additionalPadding));
                    }
                } else {
                    row.setHeight(Math.round(fontSize + additionalPadding));
                }
            }
        }
    }

    private boolean hasWordWrappedColumn() {
        for (GridColumn col : columns) {
            if (col.isWordWrap()) {
                return true;
            }
        }

        return false;
    }

    public void autoSizeColumn(int col) {
        autoSizeColumns(col, col);
    }

    public void autoSizeColumn(int col, boolean header) {
        autoSizeColumns(col, col, header);
    }

    public void autoSizeColumns(int startCol, int endCol) {
        autoSizeColumns(startCol, endCol, false);
    }

    /**
     * Auto-sizes each column that does not wrap words, and every column in HEADERS mode. The width
     * is the widest of the column name (when column headers are visible in BOTH or HEADERS mode)
     * and each row's display text (in BOTH or CELLS mode), plus the scaled left and right padding.
     * For example, text 120 wide with padding scaling to 15 gives 135.
     */
    public void autoSizeColumns(int startCol, int endCol, boolean header) {
        if (GridAutoSizeMode.NONE != autoSizeMode) {
            float additionalPadding = FlexGridCanvasRenderEngine.getDimensionSize(cellPaddingLeft) + FlexGridCanvasRenderEngine.getDimensionSize(cellPaddingRight);
            GridColumn col;
            for (int i = startCol; i <= endCol; i++) {
                if (header) {
                    col = headerColumns.get(i);
                } else {
                    col = columns.get(i);
                }
                if (!col.wordWrap || GridAutoSizeMode.HEADERS == autoSizeMode) {
                    float largestWidth = 0;
                    if (GridHeadersVisibility.areColumnHeadersVisible(headersVisibility) && (GridAutoSizeMode.BOTH == autoSizeMode || GridAutoSizeMode.HEADERS == autoSizeMode)) {
                        String displayString = col.getName();
                        if (displayString != null) {
                            // The header font size applies when set; otherwise the cell font size
                            // is used.
                            renderEngine.setTextSize((columnHeaderFontSize != null) ? columnHeaderFontSize : fontSize);
                            SizeF size = renderEngine.measureStringNoScale(displayString);
                            if (size != null) {
                                largestWidth = size.width;
                            }
                        }
                    }

                    if (GridAutoSizeMode.BOTH == autoSizeMode || GridAutoSizeMode.CELLS == autoSizeMode) {
                        renderEngine.setTextSize(fontSize);
                        // Every data row is measured; header only switches the display text to the
                        // column header value of each row.
                        for (GridRow row : rows) {
                            String displayString = getDisplayValue(header ? GridCellType.COLUMN_HEADER : GridCellType.CELL, row, col);

                            if (displayString != null) {
                                SizeF size = renderEngine.measureStringNoScale(displayString);
                                if (size != null && size.width > largestWidth) {
                                    largestWidth = size.width;
                                }
                            }
                        }
                    }
                    // The width type is reset so the measured width is taken as fixed, and it is
                    // set without further density scaling because the padding was already scaled.
                    col.columnWidthType = 0;
                    col.setWidthNoDPScale(Math.round(largestWidth + additionalPadding));
                }
            }
        }
    }

    /**
     * Column and row positions are passed negated, matching the negative pan, and no higher than
     * 0: setScrollPosition flips positive values, which would scroll the first row and column
     * away.
     */
    public void scrollIntoView(int row, int col) {
        GridRow gridRow = rows.get(row);
        GridColumn gridCol = columns.get(col);
        // For example, a column at position 500 with width 100 gives x = min(0, -400) = -400,
        // while the first column at 0 gives min(0, 100) = 0, so the view stays at the left edge.
        setScrollPosition(Math.min(0, -gridCol.position + gridCol.getRenderSize()), Math.min(0, -gridRow.position + gridRow.getRenderSize()));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, enabled or not, so the grid keeps the whole gesture. A
        // press first reports onTapped; when the selection handler does not consume the event, the
        // listeners get the release or move and the gesture handler gets the event.
        if (isEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                super.onTapped(new Point(Math.round(event.getX()), Math.round(event.getY())));
            }

            touching = true;

            if (!selectionHandler.onTouchEvent(event)) {
                int action = event.getAction();
                int x = Math.round(event.getX());
                int y = Math.round(event.getY());
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        for (ITouchListener listener : touchListeners) {
                            listener.onUp(x, y);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        for (ITouchListener listener : touchListeners) {
                            listener.onMove(x, y);
                        }
                        break;
                }
                gestureHandler.onTouchEvent(event);
            }
            touching = false;
        }

        return true;
    }

    /**
     * Returns false when a handler cancels the collapse; unlike most raisers, it is not gated by
     * disposed.
     */
    public boolean onGroupCollapsedChanging(GridCellRangeEventArgs e) {
        groupCollapsedChanging.raise(this, e);
        return !e.isCancel();
    }

    public boolean onGroupCollapsedChanged(GridCellRangeEventArgs e) {
        groupCollapsedChanged.raise(this, e);
        return !e.isCancel();
    }


    /**
     * Rebuilds the engine at the new size, then re-measures everything that depends on it. The
     * header row height is set once, from the largest of the row header, cell and column header
     * font sizes plus top and bottom padding; for example, fonts of 16 and 18 with padding 6 and
     * 10 give 34. Each collection is marked dirty and updated before the origins, pan limits and
     * view range are recomputed. postInvalidate is used because this runs during measuring.
     */
    private void refreshRenderEngine(int width, int height) {
        renderEngine = new FlexGridCanvasRenderEngine(isInEditMode(), width, height);
        gestureHandler.calculateAndRenderSubsets();
        if (columns != null && columns.size() > 0) {
            columns.get(0).onWidthChanged();
        }

        if (headerRows.getDefaultSize() == Integer.MIN_VALUE) {
            float fontSize = Math.max(rowHeaderFontSize != null ? rowHeaderFontSize : 0, this.fontSize);
            float columnHeaderSize = Math.max(columnHeaderFontSize != null ? columnHeaderFontSize : 0, fontSize);
            headerRows.setDefaultSize(Math.round(cellPaddingTop + columnHeaderSize + cellPaddingBottom));
        }
        headerRows.setDirty(true);
        headerRows.update();

        if (rows.getDefaultSize() == Integer.MIN_VALUE) {
            rows.setDefaultSize(Integer.MIN_VALUE);
        }

        if (rows.getDefaultGroupSize() == Integer.MIN_VALUE) {
            rows.setDefaultGroupSize(Integer.MIN_VALUE);
        }

        rows.setDirty(true);
        rows.update();

        columns.setDirty(true);
        columns.update();

        headersVisibilityChanged();
        calculateViewRange();
        postInvalidate();
    }

    /**
     * Hiding uses this view's window token, so it works when the editor view holds focus.
     */
    public void toggleKeyboard(boolean show) {
        if (show) {
            inputMethodManager.toggleSoftInput(48, 0);
        } else {
            inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
    }

    /**
     * Commits any open edit first, because collapsing moves rows. Group rows at the given level or
     * deeper are collapsed and shallower ones expanded; for example, level 1 expands level 0 and
     * collapses levels 1 and 2.
     */
    public void collapseGroupsToLevel(int level) {
        finishEditing(false);
        for (GridRow row : rows) {
            if (row instanceof GridGroupRow) {
                ((GridGroupRow) row).setCollapsed(((GridGroupRow) row).getLevel() >= level);
            }
        }
    }

    public void startEditing(boolean fullEdit, int row, int column) {
        startEditing(fullEdit, row, column, false);
    }

    void startEditing(boolean fullEdit, int row, int column, boolean isUsingPhysicalKeyboard) {
        // The merged range of the cell is used, so editing one cell of a merged block edits the
        // whole block.
        GridCellRange range = mergeManager.getMergedRange(GridCellType.CELL, new GridCellRange(row, column));
        editRange.row = range.row;
        editRange.row2 = range.row2;
        editRange.col = range.col;
        editRange.col2 = range.col2;
        // With -1 for the row or column only editRange is set; no editor is built.
        if (row != -1 && column != -1) {
            GridRow gridRow = rows.get(row);
            GridColumn gridColumn = columns.get(column);
            // Cells inside the frozen counts do not pan. For example, with frozenColumns 2, column
            // 1 gives 2 > 2, which is false, so no offset applies; column 2 gives 3 > 2 and
            // follows the pan.
            renderEngine.considerPanXOffset = ((column + 1) > frozenColumns) ? true : false;
            renderEngine.considerPanYOffset = ((row + 1) > frozenRows) ? true : false;

            Rect cellRect = renderEngine.adjustRectWithPanOffset(cells.originX + gridColumn.position, cells.originY + gridRow.position,
                    cells.originX + gridColumn.position + gridColumn.getRenderSize(), cells.originY + gridRow.position + gridRow.getRenderSize());

            // The item is put into edit state before the editor is built, so commitEdit or
            // cancelEdit in finishEditing can end it.
            if (collectionView instanceof IEditableCollectionView) {
                ((IEditableCollectionView) collectionView).editItem(gridRow.getDataItem());
            }

            View editor = cellFactory.createCellEditor(cells, editRange, cellRect, isUsingPhysicalKeyboard);
            if (editor != null) {
                editor.setOnKeyListener(new GridCellOnKeyListener(this));
            }

            GridCellEditEventArgs args = new GridCellEditEventArgs(cells, editRange, editor, false);
            // Handlers may cancel or swap the editor through args before the edit begins.
            onPrepareCellForEdit(args);
            if (!args.isCancel()) {
                activeEditor = args.getEditor();
                GridCellRangeEventArgs eventArgs = new GridCellRangeEventArgs(cells, editRange);
                // A cancel here hides the editor and closes the keyboard; otherwise updating and
                // editingGidColumn mark the edit as open for finishEditing.
                onBeginningEdit(eventArgs);
                if (eventArgs.isCancel()) {
                    if (editor != null) {
                        editor.setVisibility(GONE);
                        toggleKeyboard(false);
                    }
                    editRange.invalidate();
                } else {
                    updating = true;
                    editingGidColumn = gridColumn;
                    invalidate();
                }
            } else {
                if (editor != null) {
                    editor.setVisibility(GONE);
                }
                activeEditor = args.getEditor();
                if (activeEditor != null) {
                    activeEditor = args.getEditor();
                    addView(activeEditor);
                    // The left padding is 5% and the top padding 1% of the cell height; the
                    // margins put the editor on the cell rect in view coordinates.
                    activeEditor.setPadding(Math.round(cellRect.height() * 0.05f), Math.round(cellRect.height() * 0.01f), 0, 0);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Math.round(cellRect.width()), Math.round(cellRect.height()));
                    layoutParams.leftMargin = Math.round(cellRect.left);
                    layoutParams.topMargin = Math.round(cellRect.top);
                    activeEditor.setLayoutParams(layoutParams);
                    activeEditor.requestFocus();
                }
                editRange.invalidate();
            }
        }
    }

    public void startEditing(int row, int column) {
        startEditing(true, row, column);
    }

    /**
     * Runs only while an edit is open. A cancel calls cancelEdit on an editable view and raises no
     * events. A commit raises cellEditEnding, which can still cancel; otherwise it may add a new
     * item, writes the editor text and commits, and cellEditEnded follows in both cases. The
     * cleanup at the end runs either way.
     */
    public void finishEditing(boolean cancel) {
        if (updating && editRange.isValid()) {
            if (collectionView instanceof IEditableCollectionView && cancel) {
                ((IEditableCollectionView) collectionView).cancelEdit();
            }

            if (!cancel) {
                GridCellRangeEventArgs e = new GridCellRangeEventArgs(cells, editRange);
                onCellEditEnding(e);
                if (collectionView instanceof IEditableCollectionView) {
                    if (e.isCancel()) {
                        ((IEditableCollectionView) collectionView).cancelEdit();
                    } else {
                        // check whether we need to add a new row
                        int cnt = collectionView.getItems().size();
                        // A new item is added when the edited row is the row just past the last
                        // item. For example, with 10 items, editing row 10 adds one; an empty list
                        // adds none.
                        if (allowAddNew && (editRange.row == cnt || editRange.row2 == cnt) && cnt > 0) {
                            ((CollectionView) collectionView).addNew(newRowDataItem);
                            ((CollectionView) collectionView).editNew();
                            hasNewEmptyRow = false;
                        }

                        if (activeEditor != null && !cancel) {
                            String value = "";
                            // The text is read from the editor itself or from the first TextView
                            // that findTextView finds inside it.
                            if (activeEditor instanceof TextView) {
                                value = ((TextView) activeEditor).getText().toString();
                            } else if (activeEditor instanceof ViewGroup) {
                                TextView textView = findTextView((ViewGroup) activeEditor);
                                if (textView != null) {
                                    value = textView.getText().toString();
                                }
                            }

                            // Empty text clears the cell to null. Other text is converted to the
                            // column's type and written only when the conversion gives a non-null
                            // value, so text that cannot be converted leaves the old value in
                            // place.
                            if (value != null && !value.isEmpty()) {
                                Object object = cellFactory.convertStringToObjectValue(editingGidColumn, value);
                                if (object != null) {
                                    cellFactory.setValue(editingGidColumn, object);
                                }
                            } else {
                                cellFactory.setValue(editingGidColumn, null);
                            }
                        }
                        ((IEditableCollectionView) collectionView).commitEdit();
                    }
                }
                onCellEditEnded(e);
            }

            if (activeEditor != null) {
                activeEditor.setVisibility(GONE);
            }
            activeEditor = null;
            toggleKeyboard(false);
            updating = false;
            editingGidColumn = null;
            editRange.invalidate();
            postInvalidate();
        }
    }

    /**
     * Scans children in order and stops at the first child that is a TextView or a ViewGroup; a
     * nested group's result, null included, is returned without looking at later siblings.
     */
    private TextView findTextView(ViewGroup viewGroup) {
        TextView view = null;

        int childCount = viewGroup.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = viewGroup.getChildAt(i);

            if (child instanceof TextView) {
                view = (TextView) child;
                break;
            } else if (child instanceof ViewGroup) {
                view = findTextView((ViewGroup) child);
                break;
            }
        }

        return view;
    }

    public ICollectionView getCollectionView() {
        return collectionView;
    }

    public boolean isShowGroups() {
        return showGroups;
    }


    public GridSelectionMode getSelectionMode() {
        return selectionMode;
    }

    /**
     * A mode change clears the selection to an empty range; NONE also drops the pending press hit
     * and the tap listener's range, so no leftover highlight is drawn.
     */
    public void setSelectionMode(GridSelectionMode selectionMode) {
        if (this.selectionMode != selectionMode) {
            this.selectionMode = selectionMode;
            setSelection(new GridCellRange());
            if (GridSelectionMode.NONE == this.selectionMode) {
                if (gestureHandler != null) {
                    gestureHandler.downHitTestInfo = null;
                }
                if (singleDoubleTouchListener != null && singleDoubleTouchListener.range != null) {
                    singleDoubleTouchListener.range.invalidate();
                }
            }
            invalidate();
        }
    }

    public boolean isAllowSorting() {
        return allowSorting;
    }

    public void setAllowSorting(boolean allowSorting) {
        this.allowSorting = allowSorting;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * A redraw is posted only when read-only is being switched on; switching it off does not post
     * one.
     */
    public void setReadOnly(boolean readOnly) {
        if (this.readOnly != readOnly) {
            if (!this.readOnly) {
                postInvalidate();
            }
            this.readOnly = readOnly;
        }
    }

    public Event getLoadedRows() {
        return loadedRows;
    }

    public Integer getBorderColor() {
        return borderColor;
    }


    public void setBorderColor(Integer gridBorderColor) {
        if (borderColor != gridBorderColor) {
            borderColor = gridBorderColor;
            invalidate();
        }
    }

    public Float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(Float gridBorderWidth) {
        if (borderWidth != gridBorderWidth) {
            borderWidth = gridBorderWidth;
            invalidate();
        }
    }

    public float getCellPaddingLeft() {
        return cellPaddingLeft;
    }

    public void setCellPaddingLeft(float cellPaddingLeft) {
        if (this.cellPaddingLeft != cellPaddingLeft) {
            this.cellPaddingLeft = cellPaddingLeft;
            postInvalidate();
        }
    }

    public float getCellPaddingTop() {
        return cellPaddingTop;
    }

    public void setCellPaddingTop(float cellPaddingTop) {
        if (this.cellPaddingTop != cellPaddingTop) {
            this.cellPaddingTop = cellPaddingTop;
            postInvalidate();
        }
    }

    public float getCellPaddingRight() {
        return cellPaddingRight;
    }

    public void setCellPaddingRight(float cellPaddingRight) {
        if (this.cellPaddingRight != cellPaddingRight) {
            this.cellPaddingRight = cellPaddingRight;
            postInvalidate();
        }
    }

    public float getCellPaddingBottom() {
        return cellPaddingBottom;
    }

    public void setCellPaddingBottom(float cellPaddingBottom) {
        if (this.cellPaddingBottom != cellPaddingBottom) {
            this.cellPaddingBottom = cellPaddingBottom;
            postInvalidate();
        }
    }

    public Integer getAlternatingRowBackgroundColor() {
        return alternatingRowBackgroundColor;
    }

    public void setAlternatingRowBackgroundColor(Integer alternatingRowBackgroundColor) {
        if (this.alternatingRowBackgroundColor != alternatingRowBackgroundColor) {
            this.alternatingRowBackgroundColor = alternatingRowBackgroundColor;
            invalidate();
        }
    }

    public boolean isTouching() {
        return touching;
    }

    public boolean isUpdating() {
        return updating;
    }

    /**
     * Only the flag changes; no redraw or editor change follows.
     */
    public void setUpdating(boolean updating) {
        if (this.updating != updating) {
            this.updating = updating;
        }
    }

    public Integer getSelectionBackgroundColor() {
        return selectionBackgroundColor;
    }

    public void setSelectionBackgroundColor(Integer selectionBackgroundColor) {
        if (this.selectionBackgroundColor != selectionBackgroundColor) {
            this.selectionBackgroundColor = selectionBackgroundColor;
            invalidate();
        }
    }

    public Integer getSelectionAdornerColor() {
        return selectionAdornerColor;
    }

    public void setSelectionAdornerColor(Integer selectionAdornerColor) {
        if (this.selectionAdornerColor != selectionAdornerColor) {
            this.selectionAdornerColor = selectionAdornerColor;
            invalidate();
        }
    }

    public Integer getSelectionFontColor() {
        return selectionFontColor;
    }

    public void setSelectionFontColor(int selectionFontColor) {
        if (this.selectionFontColor != selectionFontColor) {
            this.selectionFontColor = selectionFontColor;
            invalidate();
        }
    }

    public GridCellRange getSelection() {
        return selection;
    }

    public GridCellRange getViewRange() {
        return viewRange;
    }

    void setViewRange(GridCellRange viewRange) {
        if (this.viewRange != viewRange) {
            this.viewRange = viewRange;
            invalidate();
        }
    }

    /**
     * Falls back to the collection view's source collection when no list was set directly.
     */
    public List<? extends Object> getItemsSource() {
        return itemsSource == null && collectionView != null ? collectionView.getSourceCollection() : itemsSource;
    }

    /**
     * Reuses an existing collection view: its change handler is detached before the source is
     * swapped and attached again afterward, so the swap itself does not reach cvCollectionChanged.
     * A full refresh then rebuilds columns and rows. The incremental loading flag is left as it
     * was.
     */
    public void setItemsSource(List<? extends Object> itemsSource) {
        if (this.itemsSource != itemsSource) {
            if (collectionView != null) {
                collectionView.getCollectionChanged().removeHandler(cvCollectionChanged, this);
            } else {
                collectionView = new CollectionView<>(itemsSource);
            }
            collectionView.setSourceCollection(itemsSource);
            this.itemsSource = itemsSource;
            onItemSourceChanged(EventArgs.empty);
            collectionView.getCollectionChanged().addHandler(cvCollectionChanged, this);
            refresh(true);
        }
    }

    /**
     * Zeroes the pan in both the gesture handler and the engine; scrollPosition is left unchanged.
     */
    private void resetPanPositions() {
        gestureHandler.currentPanX = gestureHandler.currentPanY = 0;
        renderEngine.panX = renderEngine.panY = 0;
    }

    public GridPanel getColumnHeaders() {
        return columnHeaders;
    }

    public GridPanel getRowHeaders() {
        return rowHeaders;
    }

    public GridPanel getCells() {
        return cells;
    }

    public GridPanel getTopLeftCells() {
        return topLeftCells;
    }

    public boolean getAutoGenerateColumns() {
        return autoGenerateColumns;
    }

    /**
     * Always runs a full refresh, even when the value is unchanged.
     */
    public void setAutoGenerateColumns(boolean autoGenerateColumns) {
        this.autoGenerateColumns = autoGenerateColumns;
        refresh(true);
    }

    public GridHeadersVisibility getHeadersVisibility() {
        return headersVisibility;
    }

    public void setHeadersVisibility(GridHeadersVisibility headersVisibility) {
        if (this.headersVisibility != headersVisibility) {
            this.headersVisibility = headersVisibility;
            headersVisibilityChanged();
            invalidate();
        }
    }

    /**
     * Places the panels for the header mode and sets the pan limits to the content size plus the
     * visible header strips. For example, in ALL mode with columns totalling 900 and a top-left
     * width of 60, the horizontal limit is 960. A panel whose origin is not set in a mode keeps
     * its last origin.
     */
    public void headersVisibilityChanged() {
        if (cells != null && topLeftCells != null && columnHeaders != null && rowHeaders != null) {
            switch (headersVisibility) {
                case ALL:
                    cells.originX = topLeftCells.getWidth();
                    cells.originY = topLeftCells.getHeight();
                    columnHeaders.originX = topLeftCells.getWidth();
                    rowHeaders.originY = topLeftCells.getHeight();

                    gestureHandler.setMaxPanX(columns.getTotalSize() + topLeftCells.getWidth());
                    gestureHandler.setMaxPanY(rows.getTotalSize() + topLeftCells.getHeight());
                    break;
                case COLUMN:
                    columnHeaders.originX = 0;
                    cells.originX = 0;
                    cells.originY = topLeftCells.getHeight();

                    gestureHandler.setMaxPanY(rows.getTotalSize() + topLeftCells.getHeight());
                    gestureHandler.setMaxPanX(columns.getTotalSize());
                    break;
                case NONE:
                    cells.originX = 0;
                    cells.originY = 0;

                    gestureHandler.setMaxPanX(columns.getTotalSize());
                    gestureHandler.setMaxPanY(rows.getTotalSize());
                    break;
                case ROW:
                    rowHeaders.originY = 0;
                    cells.originX = topLeftCells.getWidth();
                    cells.originY = 0;

                    gestureHandler.setMaxPanY(rows.getTotalSize());
                    gestureHandler.setMaxPanX(columns.getTotalSize() + topLeftCells.getWidth());
                    break;
            }
        }
    }

    /**
     * Acts only when the range changes, null included, as compared by equals. selectionChanging is
     * raised but its result is not checked, so the change always follows, then selectionChanged, a
     * new view range and a redraw.
     */
    public void setSelection(GridCellRange selection) {
        if ((this.selection != null || selection != null) && ((this.selection == null && selection != null) || (this.selection != null && selection == null)
                || !this.selection.equals(selection))) {
            onSelectionChanging(new GridCellRangeEventArgs(cells, selection));
            this.selection = selection;
            onSelectionChanged(new GridCellRangeEventArgs(cells, selection));
            calculateViewRange();
            postInvalidate();
        }
    }

    public GridRowCollection getRows() {
        return rows;
    }

    public GridColumnCollection getColumns() {
        return columns;
    }


    public boolean showSort() {
        return showSort;
    }

    public void setShowSort(boolean showSort) {
        if (this.showSort != showSort) {
            this.showSort = showSort;
            invalidate();
        }
    }

    /**
     * Runs a partial refresh, so the columns survive switching grouping on or off.
     */
    public void setShowGroups(boolean showGroups) {
        if (this.showGroups != showGroups) {
            this.showGroups = showGroups;
            refresh(false);
        }
    }

    public Event getLoadingRows() {
        return loadingRows;
    }

    public Event getGroupCollapsedChanging() {
        return groupCollapsedChanging;
    }

    public Event getGroupCollapsedChanged() {
        return groupCollapsedChanged;
    }

    public int getGroupRowBackgroundColor() {
        return groupRowBackgroundColor;
    }

    public void setGroupRowBackgroundColor(int groupRowBackgroundColor) {
        if (this.groupRowBackgroundColor != groupRowBackgroundColor) {
            this.groupRowBackgroundColor = groupRowBackgroundColor;
            invalidate();
        }
    }

    public Integer getGroupRowFontColor() {
        return groupRowFontColor;
    }

    public void setGroupRowFontColor(Integer groupRowFontColor) {
        if (this.groupRowFontColor != groupRowFontColor) {
            this.groupRowFontColor = groupRowFontColor;
            invalidate();
        }
    }

    public String getGroupHeaderFormat() {
        return groupHeaderFormat;
    }

    public void setGroupHeaderFormat(String groupHeaderFormat) {
        if (this.groupHeaderFormat != groupHeaderFormat) {
            this.groupHeaderFormat = groupHeaderFormat;
            invalidate();
        }
    }

    public GridCellRange getEditRange() {
        return editRange;
    }


    /**
     * Moves the change handler from the old view to the new one, records whether the new view
     * supports incremental loading, and runs a full refresh.
     */
    public void setCollectionView(ICollectionView collectionView) {
        if (this.collectionView != collectionView) {
            if (this.collectionView != null) {
                this.collectionView.getCollectionChanged().removeHandler(cvCollectionChanged, this);
            }
            this.collectionView = collectionView;
            iSupportIncrementalLoading = this.collectionView instanceof ISupportIncrementalLoading;
            onItemSourceChanged(EventArgs.empty);
            this.collectionView.getCollectionChanged().addHandler(cvCollectionChanged, this);
            refresh(true);
        }
    }

    public GridCellFactory getCellFactory() {
        return cellFactory;
    }


    public void setCellFactory(GridCellFactory cellFactory) {
        this.cellFactory = cellFactory;
    }

    public View getActiveEditor() {
        return activeEditor;
    }


    public void setActiveEditor(View activeEditor) {
        if (this.activeEditor != activeEditor) {
            this.activeEditor = activeEditor;
            invalidate();
        }
    }

    public int getGridLinesColor() {
        return gridLinesColor;
    }

    public void setGridLinesColor(int gridLinesColor) {
        if (this.gridLinesColor != gridLinesColor) {
            this.gridLinesColor = gridLinesColor;
            invalidate();
        }
    }

    public GridLinesVisibility getGridLinesVisibility() {
        return gridLinesVisibility;
    }

    public void setGridLinesVisibility(GridLinesVisibility gridLinesVisibility) {
        if (this.gridLinesVisibility != gridLinesVisibility) {
            this.gridLinesVisibility = gridLinesVisibility;
            invalidate();
        }
    }

    public int getHeaderGridLinesColor() {
        return headerGridLinesColor;
    }

    public void setHeaderGridLinesColor(int headerGridLinesColor) {
        if (this.headerGridLinesColor != headerGridLinesColor) {
            this.headerGridLinesColor = headerGridLinesColor;
            invalidate();
        }
    }

    public Event getSelectionChanged() {
        return selectionChanged;
    }

    public Event getSelectionChanging() {
        return selectionChanging;
    }

    public Event getCellEditEnding() {
        return cellEditEnding;
    }

    public Event getCellEditEnded() {
        return cellEditEnded;
    }

    public Event getItemSourceChanged() {
        return itemSourceChanged;
    }

    public Event getBeginningEdit() {
        return beginningEdit;
    }

    public Float getRowHeaderFontSize() {
        return rowHeaderFontSize;
    }

    public void setRowHeaderFontSize(Float rowHeaderFontSize) {
        if (this.rowHeaderFontSize != rowHeaderFontSize) {
            this.rowHeaderFontSize = rowHeaderFontSize;
            invalidate();
        }
    }

    public Typeface getRowHeaderFontTypeface() {
        return rowHeaderFontTypeface;
    }

    public void setRowHeaderFontTypeface(Typeface rowHeaderFontTypeface) {
        if (this.rowHeaderFontTypeface != rowHeaderFontTypeface) {
            this.rowHeaderFontTypeface = rowHeaderFontTypeface;
            invalidate();
        }
    }

    public Integer getRowHeaderBackgroundColor() {
        return rowHeaderBackgroundColor;
    }

    public void setRowHeaderBackgroundColor(Integer rowHeaderBackgroundColor) {
        if (this.rowHeaderBackgroundColor != rowHeaderBackgroundColor) {
            this.rowHeaderBackgroundColor = rowHeaderBackgroundColor;
            invalidate();
        }
    }

    public Integer getRowHeaderFontColor() {
        return rowHeaderFontColor;
    }

    public void setRowHeaderFontColor(Integer rowHeaderFontColor) {
        if (this.rowHeaderFontColor != rowHeaderFontColor) {
            this.rowHeaderFontColor = rowHeaderFontColor;
            invalidate();
        }
    }

    public Float getColumnHeaderFontSize() {
        return columnHeaderFontSize;
    }

    public void setColumnHeaderFontSize(Float columnHeaderFontSize) {
        if (this.columnHeaderFontSize != columnHeaderFontSize) {
            this.columnHeaderFontSize = columnHeaderFontSize;
            invalidate();
        }
    }

    public Typeface getColumnHeaderFontTypeface() {
        return columnHeaderFontTypeface;
    }

    public void setColumnHeaderFontTypeface(Typeface columnHeaderFontTypeface) {
        if (this.columnHeaderFontTypeface != columnHeaderFontTypeface) {
            this.columnHeaderFontTypeface = columnHeaderFontTypeface;
            invalidate();
        }
    }

    public Integer getColumnHeaderBackgroundColor() {
        return columnHeaderBackgroundColor;
    }

    public void setColumnHeaderBackgroundColor(Integer columnHeaderBackgroundColor) {
        if (this.columnHeaderBackgroundColor != columnHeaderBackgroundColor) {
            this.columnHeaderBackgroundColor = columnHeaderBackgroundColor;
            invalidate();
        }
    }

    public Integer getColumnHeaderFontColor() {
        return columnHeaderFontColor;
    }

    public void setColumnHeaderFontColor(Integer columnHeaderFontColor) {
        if (this.columnHeaderFontColor != columnHeaderFontColor) {
            this.columnHeaderFontColor = columnHeaderFontColor;
            invalidate();
        }
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        if (this.fontColor != fontColor) {
            this.fontColor = fontColor;
            invalidate();
        }
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        if (this.fontSize != fontSize) {
            this.fontSize = fontSize;
            invalidate();
        }
    }

    public Typeface getFontTypeface() {
        return fontTypeface;
    }

    public void setFontTypeface(Typeface fontTypeface) {
        if (this.fontTypeface != fontTypeface) {
            this.fontTypeface = fontTypeface;
            invalidate();
        }
    }

    /**
     * The view background is updated only on a change. Because the field starts as TRANSPARENT, a
     * transparent theme color in init does not reach super.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        if (this.backgroundColor != backgroundColor) {
            this.backgroundColor = backgroundColor;
            super.setBackgroundColor(backgroundColor);
            invalidate();
        }
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getGridLinesWidth() {
        return gridLinesWidth;
    }

    public void setGridLinesWidth(float gridLinesWidth) {
        if (this.gridLinesWidth != gridLinesWidth) {
            this.gridLinesWidth = gridLinesWidth;
            invalidate();
        }
    }

    public Point getScrollPosition() {
        return scrollPosition;
    }


    public void setScrollPosition(Point scrollPosition) {
        setScrollPosition(scrollPosition.x, scrollPosition.y);
    }

    /**
     * Compares absolute values with the current position, and negates positive inputs before
     * scrolling, because the gesture handler takes pan offsets of 0 or less.
     */
    private void setScrollPosition(int x, int y) {
        if ((scrollPosition.x != Math.abs(x) || (scrollPosition.y != Math.abs(y)))) {
            gestureHandler.scrollToPosition(x > 0 ? -x : x, y > 0 ? -y : y);
        }
    }

    public Event getScrollPositionChanged() {
        return scrollPositionChanged;
    }

    public Integer getSelectionAdornerBorderColor() {
        return selectionAdornerBorderColor;
    }

    public void setSelectionAdornerBorderColor(Integer selectionAdornerBorderColor) {
        this.selectionAdornerBorderColor = selectionAdornerBorderColor;
    }

    public int getRowBackgroundColor() {
        return rowBackgroundColor;
    }

    public void setRowBackgroundColor(int rowBackgroundColor) {
        this.rowBackgroundColor = rowBackgroundColor;
    }

    public GridAllowResizing getAllowResizing() {
        return allowResizing;
    }

    public void setAllowResizing(GridAllowResizing allowResizing) {
        this.allowResizing = allowResizing;
    }

    public GridAutoSizeMode getAutoSizeMode() {
        return autoSizeMode;
    }

    public void setAutoSizeMode(GridAutoSizeMode autoSizeMode) {
        this.autoSizeMode = autoSizeMode;
    }

    public int getFrozenRows() {
        return frozenRows;
    }

    public void setFrozenRows(int frozenRows) {
        this.frozenRows = frozenRows;
    }

    public int getFrozenColumns() {
        return frozenColumns;
    }

    public void setFrozenColumns(int frozenColumns) {
        this.frozenColumns = frozenColumns;
    }

    public Event getCellTapped() {
        return cellTapped;
    }

    public Event getCellDoubleTapped() {
        return cellDoubleTapped;
    }

    public Event getCellLongPressed() {
        return cellLongPressed;
    }

    public Event getAutoGeneratingColumns() {
        return autoGeneratingColumns;
    }

    public Event getResizedColumn() {
        return resizedColumn;
    }

    public Event getSortedColumn() {
        return sortedColumn;
    }

    public Event getSortingColumn() {
        return sortingColumn;
    }

    public GridAllowMerging getAllowMerging() {
        return allowMerging;
    }

    public void setAllowMerging(GridAllowMerging allowMerging) {
        this.allowMerging = allowMerging;
    }

    public GridMergeManager getMergeManager() {
        return mergeManager;
    }

    public void setMergeManager(GridMergeManager mergeManager) {
        this.mergeManager = mergeManager;
    }

    public boolean isTouchFeedback() {
        return touchFeedback;
    }

    public void setTouchFeedback(boolean touchFeedback) {
        this.touchFeedback = touchFeedback;
    }

    public int getNewRowBackgroundColor() {
        return newRowBackgroundColor;
    }

    public Event getRowAdded() {
        return rowAdded;
    }

    public void setNewRowBackgroundColor(int newRowBackgroundColor) {
        this.newRowBackgroundColor = newRowBackgroundColor;
    }

    public void setRowAdded(Event rowAdded) {
        this.rowAdded = rowAdded;
    }

    public Event getPrepareCellForEdit() {
        return prepareCellForEdit;
    }

    public void setPrepareCellForEdit(Event prepareCellForEdit) {
        this.prepareCellForEdit = prepareCellForEdit;
    }

    public void setRendering(Event rendering) {
        this.rendering = rendering;
    }

    public Event getRendering() {
        return rendering;
    }

    /**
     * Raised with null args and not gated by disposed; refresh raises it before rebinding.
     */
    public void onRendering() {
        rendering.raise(this, null);
    }


    /**
     * Keeps the rows in step with the collection view's change notifications, mapping item indexes
     * to row indexes through rowIndexOfItem so that open detail rows are skipped.
     */
    private final IEventHandler cvCollectionChanged = new IEventHandler(){

        @Override
        public void call(Object sender, Object args) {
            NotifyCollectionChangedEventArgs notifyArgs = (NotifyCollectionChangedEventArgs)args;
            NotifyCollectionChangedAction action = notifyArgs.action;
            // Any detail row for the removed item is hidden before the switch below removes the
            // data rows. Source indexes are turned into row indexes, past the open detail rows.
            if (action == NotifyCollectionChangedAction.REMOVE) {
                if (gridDetailProvider != null) {
                    gridDetailProvider.hideDetail(rowIndexOfItem(notifyArgs.oldStartingIndex));
                }
            }

            switch (notifyArgs.action) {
                case RESET:
                    if (gridDetailProvider != null) {
                        gridDetailProvider.hideDetail();
                    }

                    // Columns are rebuilt only when they are generated and none exist yet, so
                    // existing or user-made columns survive a reset.
                    refresh(autoGenerateColumns && columns.size() == 0);
                    break;
                case ADD:
                    if (notifyArgs.newItems != null) {
                        int rowIndex = rowIndexOfItem(notifyArgs.newStartingIndex);
                        // New items are inserted in reverse at the same row index, so they end up
                        // in source order. For example, items a and b at row r: b is inserted at
                        // r, then a at r, giving a, b.
                        for (int i = notifyArgs.newItems.size() - 1; i >= 0; i--) {
                            rows.add(rowIndex, getNewGridRow(notifyArgs.newItems.get(i)));
                        }
                    }
                    break;
                case REMOVE:
                    // The selection is invalidated because removed rows shift the indexes it
                    // points to.
                    selection.invalidate();

                    // reset pan positions when no column is sorted
                    if (sortedColumnIndex == -1) {
                        resetPanPositions();
                    }

                    // The row of the item at oldStartingIndex is removed oldItems.size() times.
                    // Later rows shift up after each removal, so this clears one contiguous block.
                    int rowIndex = rowIndexOfItem(notifyArgs.oldStartingIndex);
                    for (int i = 0; i < notifyArgs.oldItems.size(); i++) {
                        rows.remove(rowIndex);
                    }
                    break;
                case REPLACE:
                    // A source item set at oldStartingIndex: its row now shows the item the source
                    // holds there. A committed edit reports the edited item as newItems instead,
                    // which its row already shows.
                    if (notifyArgs.oldItems != null) {
                        rows.get(rowIndexOfItem(notifyArgs.oldStartingIndex)).setDataItem(collectionView.getSourceCollection().get(notifyArgs.oldStartingIndex));
                    }
                    break;
            }
            // The detail rows that the change moved are cached again under their new indexes.
            // Every open detail row is cached, so an empty cache means there is nothing to move.
            if (gridDetailProvider != null && gridDetailProvider.detailRowCache.size() > 0) {
                gridDetailProvider.detailRowCache.clear();
                for (int i = 0; i < rows.size(); i++) {
                    if (rows.get(i) instanceof GridDetailRow) {
                        gridDetailProvider.detailRowCache.put(i, (GridDetailRow) rows.get(i));
                    }
                }
            }
        }
    };

    /**
     * The row index of the source item at itemIndex: data rows are counted and the detail rows
     * open above it are passed over. An index past the last item gives the end of the rows.
     */
    private int rowIndexOfItem(int itemIndex) {
        // Group rows count as data rows here, since only detail rows are skipped. For example,
        // with rows [item0, detail, item1], index 1 passes item0 and then the detail row and
        // returns 2, the row of item1.
        int rowIndex = 0;
        while (rowIndex < rows.size() && (itemIndex > 0 || rows.get(rowIndex) instanceof GridDetailRow)) {
            if (!(rows.get(rowIndex) instanceof GridDetailRow)) {
                itemIndex--;
            }
            rowIndex++;
        }
        return rowIndex;
    }
}
