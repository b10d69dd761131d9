/*
 * Exercises FlexGrid under Robolectric with native graphics, so drawing yields real pixels that
 * can be asserted on. setUp places a fresh grid in a resumed Activity, binds it to thirty
 * generated Items and lays it out at 480 by 320 pixels. The helpers then drive the grid the way an
 * app would: touch and key events go through dispatch, and drawing goes to a bitmap. Each test
 * asserts on grid state, on the event names collected in log, or on bitmap pixels. JUnit creates a
 * new instance for every test, so items and log start empty each time.
 */
package com.norronex.xuni.flexgrid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.IEventHandler;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.core.PropertyGroupDescription;
import com.norronex.xuni.core.SortDescription;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * FlexGrid tests, each driving the grid as an app does: created in an Activity, bound to a list,
 * laid out, drawn, touched and keyed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlexGridTest {

    /**
     * Holds one field of each kind the grid turns into a column: text, whole number, decimal, flag
     * and date. The fields are read in declaration order, which becomes column order 0 to 4 in the
     * auto-column assertions.
     */
    public static class Item implements Serializable {
        String name;
        int qty;
        double price;
        boolean active;
        Date date;

        Item(String name, int qty, double price, boolean active, Date date) {
            this.name = name;
            this.qty = qty;
            this.price = price;
            this.active = active;
            this.date = date;
        }
    }

    /**
     * Entry for a GridDataMap keyed by id and shown by label; id is a boxed Integer so an entry
     * can carry no id at all.
     */
    public static class Code {
        Integer id;
        String label;

        Code(Integer id, String label) {
            this.id = id;
            this.label = label;
        }
    }

    /**
     * Shared by setUp and every test; items is the plain list first bound as the items source, so
     * tests edit its objects directly.
     */
    Activity activity;
    FlexGrid grid;
    List<Item> items = new ArrayList<>();
    /**
     * Collects one string per handled event from logger, in the order the events fire.
     */
    List<String> log = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the Activity to the resumed state, so the grid can be attached and given
        // focus.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new FlexGrid(activity);
        activity.setContentView(grid, new ViewGroup.LayoutParams(480, 320));
        // Worked values: i=0 gives name "na", qty 1, price 0.0, active true; i=1 gives "nh", qty
        // 2, price 1.25, active false; i=2 gives "no", qty 3, price 2.50. Qty cycles 1,2,3, so
        // there are ten items of each, and active alternates, so there are fifteen true and
        // fifteen false.
        for (int i = 0; i < 30; i++) {
            // noon UTC of day 1000 + i, so the month is the same in every time zone
            items.add(new Item("n" + (char) ('a' + (i * 7) % 26), i % 3 + 1, i * 1.25, i % 2 == 0, new Date(86400000L * (1000 + i) + 43200000L)));
        }
        grid.setItemsSource(items);
        // An explicit measure and layout gives the grid its final size without waiting for a
        // frame, so cell bounds and hit tests return real coordinates as soon as setUp ends.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 320);
    }

    /**
     * The bitmap matches the laid-out size, and ARGB_8888 keeps full color, so getPixel can be
     * compared exactly with Color.rgb values.
     */
    Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A point inside a cell of the panel, away from the column edges where resizing starts. */
    static Point at(GridPanel panel, int row, int col) {
        Rect r = panel.getCellBounds(row, col);
        // The x offset is at most 20 pixels and never past the middle of the cell, so narrow cells
        // are still hit inside; the y offset is the vertical center.
        return new Point(r.left + Math.min(20, r.width() / 2), r.centerY());
    }

    void touch(int action, long down, Point p) {
        // Every event of one gesture shares the down time, while the event time is the current
        // uptime, so looper idling between calls shows up as elapsed gesture time. The meta state
        // is 0, so no modifier keys are attached.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p.x, p.y, 0);
        grid.dispatchTouchEvent(e);
        e.recycle();
    }

    void tap(Point p) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, p);
        touch(MotionEvent.ACTION_UP, t, p);
        // Advancing the paused main looper by 500 ms runs anything the grid posted for that time,
        // so its response to the tap is complete before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    boolean key(int code) {
        // Only a key-down is sent, with no key-up, and the result reports whether the grid
        // consumed the key.
        return grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    IEventHandler logger(final String name) {
        return new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                // When the args carry a cell range, the row and column are appended to the name,
                // so "sorting0,0" means row 0, column 0. Any other args log the bare name.
                GridCellRange r = args instanceof GridCellRangeEventArgs ? ((GridCellRangeEventArgs) args).getCellRange() : null;
                log.add(r == null ? name : name + r.row + "," + r.col);
            }
        };
    }

    /**
     * Each row's data item is cast to Item, so this may only be called while every row is a data
     * row, with no group or detail rows present.
     */
    List<String> names() {
        List<String> names = new ArrayList<>();
        for (GridRow row : grid.getRows()) {
            names.add(((Item) row.getDataItem()).name);
        }
        return names;
    }

    /**
     * Five columns come from Item's five fields, each typed from its field. Formats give "2.50"
     * for price 2.5, and the date format gives "1972-09" for item 0, whose date lies 1000 days
     * after the epoch. The qty of item 1 is 1%3+1 = 2, shown as "2".
     */
    @Test
    public void autoColumnsFormatsHeadersFrozenAlternatingAndScroll() {
        GridColumnCollection cols = grid.getColumns();
        assertEquals(5, cols.size());
        assertEquals("Name", cols.get(0).getName());
        assertEquals(Arrays.asList(DataType.STRING, DataType.INTEGER, DataType.DECIMAL, DataType.BOOLEAN, DataType.DATE),
                Arrays.asList(cols.get(0).getDataType(), cols.get(1).getDataType(), cols.get(2).getDataType(), cols.get(3).getDataType(), cols.get(4).getDataType()));
        cols.get(2).setFormat("0.00");
        cols.get(4).setFormat("yyyy-MM");
        assertEquals("2.50", cols.get(2).getDisplayValue(items.get(2)));
        assertEquals("1972-09", cols.get(4).getDisplayValue(items.get(0)));
        assertEquals("2", cols.get(1).getDisplayValue(items.get(1)));

        // (5,5) lies inside both the column-header band and the row-header band, which is the
        // top-left corner cell.
        assertEquals(GridCellType.TOP_LEFT, grid.hitTest(new Point(5, 5)).cellType);
        HitTestInfo header = grid.hitTest(at(grid.getColumnHeaders(), 0, 2));
        assertEquals(GridCellType.COLUMN_HEADER, header.cellType);
        assertEquals(2, header.column);
        HitTestInfo rowHeader = grid.hitTest(at(grid.getRowHeaders(), 3, 0));
        assertEquals(GridCellType.ROW_HEADER, rowHeader.cellType);
        assertEquals(3, rowHeader.row);

        int red = Color.rgb(255, 0, 0);
        grid.setAlternatingRowBackgroundColor(red);
        // Freezing comes before scrolling, so scrollIntoView must pan only the unfrozen area to
        // bring row 25 and column 3 into view.
        grid.setFrozenRows(1);
        grid.setFrozenColumns(1);
        grid.scrollIntoView(25, 3);
        assertTrue(grid.getScrollPosition().y > 0 && grid.getScrollPosition().x > 0);
        GridCellRange view = grid.getViewRange();
        assertTrue(view.row <= 25 && 25 <= view.row2 && view.col <= 3 && 3 <= view.col2);

        // frozen row 0 and column 0 stay where they were; the rest is panned
        Point frozen = new Point(grid.getCells().originX + 10, grid.getCells().originY + 10);
        HitTestInfo hit = grid.hitTest(frozen);
        assertEquals(0, hit.row);
        assertEquals(0, hit.column);
        // 130 and 64 pixels past the frozen point land in the scrolled part; after the pan its row
        // is past 2 and its column past 1.
        HitTestInfo panned = grid.hitTest(new Point(frozen.x + 130, frozen.y + 64));
        assertTrue(panned.row > 2 && panned.column > 1);

        Bitmap bitmap = draw();
        // The x position is 5 pixels inside the right end of frozen column 0, clear of the
        // left-aligned text, so the pixel shows only the background.
        int x = grid.getCells().originX + cols.get(0).getRenderSize() - 5;
        // Row 0 is even and is painted with the alternating color, so the asserts that follow
        // expect red exactly on even rows, in both the panned and the frozen parts.
        assertEquals(red, bitmap.getPixel(x, frozen.y));
        assertEquals(panned.row % 2 == 0, bitmap.getPixel(frozen.x + 130 + 60, frozen.y + 64) == red);
        assertEquals(panned.row % 2 == 0, bitmap.getPixel(x, frozen.y + 64) == red);

        // back to the first cell: row 0 and column 0 come into view again
        grid.scrollIntoView(0, 0);
        assertEquals(new Point(0, 0), grid.getScrollPosition());
    }

    /**
     * Each header tap fires a sorting event and then a sorted event for row 0 of the header, so
     * the log grows by two per tap that sorts. The first tap sorts ascending and the second
     * reverses the order.
     */
    @Test
    public void tapOnColumnHeaderSortsAscendingThenDescending() {
        grid.getSortingColumn().addHandler(logger("sorting"), this);
        grid.getSortedColumn().addHandler(logger("sorted"), this);
        tap(at(grid.getColumnHeaders(), 0, 0));
        List<String> sorted = new ArrayList<>(names());
        java.util.Collections.sort(sorted);
        assertEquals(sorted, names());
        assertEquals(SortDirection.ASCENDING, grid.getColumns().get(0).getSortDirection());
        assertEquals(Arrays.asList("sorting0,0", "sorted0,0"), log);

        tap(at(grid.getColumnHeaders(), 0, 0));
        java.util.Collections.reverse(sorted);
        assertEquals(sorted, names());
        assertEquals(SortDirection.DESCENDING, grid.getColumns().get(0).getSortDirection());
        assertEquals(Arrays.asList("sorting0,0", "sorted0,0", "sorting0,0", "sorted0,0"), log);

        // another column takes over the sort and clears the first arrow
        tap(at(grid.getColumnHeaders(), 0, 2));
        assertEquals(SortDirection.NONE, grid.getColumns().get(0).getSortDirection());
        assertEquals(SortDirection.ASCENDING, grid.getColumns().get(2).getSortDirection());
        // Three sorting taps so far, at two log entries each, gives 6.
        assertEquals(6, log.size());
        draw();

        // under a sort by two columns, a tap on the second one sorts by it alone, flipped
        ObservableList<SortDescription> sorts = grid.getCollectionView().getSortDescriptions();
        // The clear and the two adds are wrapped in one update, so the view applies the two-key
        // sort once instead of after each change.
        sorts.beginUpdate();
        sorts.clear();
        sorts.add(new SortDescription("qty", true));
        sorts.add(new SortDescription("price", true));
        sorts.endUpdate();
        // Price is ascending as the second key; the tap flips it to descending and drops qty. The
        // highest price, 29*1.25 = 36.25, belongs to items[29], which therefore comes first.
        tap(at(grid.getColumnHeaders(), 0, 2));
        assertEquals(1, sorts.size());
        assertEquals("price", sorts.get(0).getProperty());
        assertFalse(sorts.get(0).isAscending());
        assertEquals(SortDirection.DESCENDING, grid.getColumns().get(2).getSortDirection());
        assertEquals(items.get(29), grid.getRows().get(0).getDataItem());
        assertEquals(8, log.size());

        // With sorting off, a header tap changes neither the order nor any column's direction and
        // fires no events, so the log stays at 8.
        grid.setAllowSorting(false);
        List<String> before = names();
        tap(at(grid.getColumnHeaders(), 0, 0));
        assertEquals(before, names());
        assertEquals(SortDirection.NONE, grid.getColumns().get(0).getSortDirection());
        assertEquals(8, log.size());
    }

    @Test
    public void groupRowsCollapseAndExpand() {
        // Grouping by active adds one header row per value: 30 data rows plus 2 group rows gives
        // 32. The true group holds rows 1 to 15, so the false group's header sits at row 16.
        grid.getCollectionView().getGroupDescriptions().add(new PropertyGroupDescription("active"));
        assertTrue(grid.isShowGroups());
        GridRowCollection rows = grid.getRows();
        assertEquals(32, rows.size());
        GridGroupRow first = (GridGroupRow) rows.get(0);
        GridGroupRow second = (GridGroupRow) rows.get(16);
        assertEquals("\u25e2 Active: true (15 items)", first.getDisplayString());
        // The placeholders take the group value, the item count and the nesting level: false, 15
        // and 0 for the second group.
        grid.setGroupHeaderFormat("{value}|{count}|{level}");
        assertEquals("\u25e2 false|15|0", second.getDisplayString());
        draw();

        grid.getGroupCollapsedChanged().addHandler(logger("collapsed"), this);
        // A tap on a group row toggles it. The group event carries column -1, so the log reads
        // "collapsed0,-1".
        tap(at(grid.getCells(), 0, 1));
        assertTrue(first.isCollapsed());
        assertEquals(Arrays.asList("collapsed0,-1"), log);
        assertTrue(first.getDisplayString().startsWith("\u25b6"));
        assertFalse(rows.get(1).isVisible());
        // Rows of a collapsed group become invisible and take no height.
        assertEquals(0, rows.get(15).getRenderSize());
        draw();
        // After drawing, the second group header starts right where the collapsed first header
        // ends.
        assertEquals(first.getRenderSize(), second.position);

        // a second tap on the group row opens it again
        tap(at(grid.getCells(), 0, 1));
        assertFalse(first.isCollapsed());
        assertTrue(rows.get(15).isVisible());

        // Level 0 collapses every top-level group, leaving only the two header heights in the
        // total size; level 1 opens them again.
        grid.collapseGroupsToLevel(0);
        assertTrue(first.isCollapsed() && second.isCollapsed());
        assertEquals(first.getRenderSize() + second.getRenderSize(), rows.getTotalSize());
        grid.collapseGroupsToLevel(1);
        assertFalse(first.isCollapsed() || second.isCollapsed());

        // a cancelled change leaves the group as it is
        grid.getGroupCollapsedChanging().addHandler(new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                ((GridCellRangeEventArgs) args).setCancel(true);
            }
        }, this);
        // The changing handler cancels, so the request to collapse is dropped and the group's rows
        // stay visible.
        first.setIsCollapsed(true);
        assertFalse(first.isCollapsed());
        assertTrue(rows.get(1).isVisible());
    }

    @Test
    public void selectionModesByTapCodeAndKeys() {
        grid.getSelectionChanging().addHandler(logger("changing"), this);
        grid.getSelectionChanged().addHandler(logger("changed"), this);

        // In NONE mode a tap selects nothing, no selection events fire and arrow keys are not
        // consumed.
        grid.setSelectionMode(GridSelectionMode.NONE);
        log.clear();
        tap(at(grid.getCells(), 1, 0));
        assertFalse(grid.getSelection().isValid());
        assertTrue(log.isEmpty());
        assertFalse(key(KeyEvent.KEYCODE_DPAD_DOWN));

        grid.setSelectionMode(GridSelectionMode.CELL);
        log.clear();
        tap(at(grid.getCells(), 2, 1));
        // The four-argument range is row, row2, col, col2, so this is the single cell at row 2,
        // column 1.
        assertEquals(new GridCellRange(2, 2, 1, 1), grid.getSelection());
        assertEquals(Arrays.asList("changing2,1", "changed2,1"), log);
        assertEquals(GridSelectedState.SELECTED, grid.getSelectedState(2, 1));
        assertEquals(GridSelectedState.NONE, grid.getSelectedState(2, 2));

        // Focus is requested so the key events that follow reach the grid's key handling.
        grid.requestFocus();
        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(key(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(new GridCellRange(3, 3, 2, 2), grid.getSelection());
        // Tab and Enter are consumed without moving the selection
        assertTrue(key(KeyEvent.KEYCODE_TAB));
        assertTrue(key(KeyEvent.KEYCODE_ENTER));
        assertEquals(new GridCellRange(3, 3, 2, 2), grid.getSelection());
        // The two-argument range is row then column: row 0, last column 4. Up and Right at those
        // edges leave the selection where it is.
        grid.select(new GridCellRange(0, 4), true);
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(new GridCellRange(0, 0, 4, 4), grid.getSelection());

        grid.setSelectionMode(GridSelectionMode.CELL_RANGE);
        // In CELL_RANGE mode a row-header tap selects the whole row, columns 0 to 4, and a cell
        // tap narrows the selection back to one cell.
        tap(at(grid.getRowHeaders(), 4, 0));
        assertEquals(new GridCellRange(4, 4, 0, 4), grid.getSelection());
        tap(at(grid.getCells(), 5, 2));
        assertEquals(new GridCellRange(5, 5, 2, 2), grid.getSelection());
        draw();

        grid.setSelectionMode(GridSelectionMode.ROW);
        // In ROW mode any cell tap selects its full row, and Down moves to the full next row.
        tap(at(grid.getCells(), 3, 1));
        assertEquals(new GridCellRange(3, 3, 0, 4), grid.getSelection());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(new GridCellRange(4, 4, 0, 4), grid.getSelection());

        grid.setSelectionMode(GridSelectionMode.ROW_RANGE);
        // In ROW_RANGE mode a code-set range spanning rows 2 to 6 is kept as given.
        grid.select(new GridCellRange(2, 6, 0, 4), true);
        assertEquals(new GridCellRange(2, 6, 0, 4), grid.getSelection());
        draw();
    }

    @Test
    public void ctrlVPastesAnOverlappingCopyAndPassesOverAClipWithoutText() {
        tap(at(grid.getCells(), 0, 0));
        grid.requestFocus();
        String a = items.get(0).name, b = items.get(1).name;
        grid.select(new GridCellRange(0, 1, 0, 0), true);
        // Ctrl is pressed once with no release, and later events carry no meta state, so the C and
        // V that follow act as copy and paste.
        key(KeyEvent.KEYCODE_CTRL_LEFT);
        key(KeyEvent.KEYCODE_C);
        grid.select(new GridCellRange(1, 0), true);
        key(KeyEvent.KEYCODE_V);
        // Rows 0 and 1 were copied and pasted starting at row 1, so the source overlaps the
        // target. The result a, a, b shows that the pasted text is the one captured at copy time,
        // not row 1 as it reads after the first pasted cell.
        assertEquals(Arrays.asList(a, a, b), names().subList(0, 3));

        // a clip holding only a link pastes nothing
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("content://items/1")));
        // The key is still consumed when the clip holds no text, and no cell changes.
        assertTrue(key(KeyEvent.KEYCODE_V));
        assertEquals(Arrays.asList(a, a, b), names().subList(0, 3));
    }

    @Test
    public void tapThatStopsAFlingOnlyStopsIt() {
        grid.setSelectionMode(GridSelectionMode.CELL);
        // This tap sets the selection that must survive the fling-stopping tap below.
        tap(at(grid.getCells(), 1, 1));
        Point from = at(grid.getCells(), 6, 1);
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, from);
        for (int i = 1; i <= 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Steps 1 and 2 are MOVE events at 40 and 80 pixels up, and step 3 is the UP at 120
            // pixels, each 10 ms apart, which releases the drag with speed.
            touch(i < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, t, new Point(from.x, from.y - 40 * i));
        }
        // the tap comes while the grid still glides
        t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, at(grid.getCells(), 2, 2));
        touch(MotionEvent.ACTION_UP, t, at(grid.getCells(), 2, 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The selection is still cell 1,1, so the tap at 2,2 only halted the scroll.
        assertEquals(new GridCellRange(1, 1, 1, 1), grid.getSelection());
    }

    @Test
    public void cancelledDragsLeaveNoHandleOrColumnGrabbed() {
        grid.setSelectionMode(GridSelectionMode.CELL_RANGE);
        grid.select(new GridCellRange(2, 3, 1, 2), true);
        Rect corner = grid.getCells().getCellBounds(3, 2);
        long t = SystemClock.uptimeMillis();
        // The touch lands on the bottom-right corner of the selected range, 3,2, where the range
        // handle sits.
        touch(MotionEvent.ACTION_DOWN, t, new Point(corner.right, corner.bottom));
        touch(MotionEvent.ACTION_MOVE, t, at(grid.getCells(), 5, 3));
        touch(MotionEvent.ACTION_CANCEL, t, at(grid.getCells(), 5, 3));
        // The extension made before the cancel is kept: rows 2 to 5 and columns 1 to 3.
        assertEquals(new GridCellRange(2, 5, 1, 3), grid.getSelection());
        // a later touch away from the handles selects its own cell
        Point p = at(grid.getCells(), 6, 3);
        t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, p);
        // A one-pixel move stays a tap, and with no handle left grabbed it selects the touched
        // cell.
        touch(MotionEvent.ACTION_MOVE, t, new Point(p.x + 1, p.y));
        touch(MotionEvent.ACTION_UP, t, p);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(new GridCellRange(6, 6, 3, 3), grid.getSelection());

        // a cancelled resize drag leaves no column to resize on a later tap
        GridColumn name = grid.getColumns().get(0);
        int width = name.getRenderSize();
        Rect header = grid.getColumnHeaders().getCellBounds(0, 0);
        // Four pixels inside the header's right border, which is where a column resize starts.
        Point edge = new Point(header.right - 4, header.centerY());
        t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, edge);
        touch(MotionEvent.ACTION_MOVE, t, new Point(edge.x - 20, edge.y));
        touch(MotionEvent.ACTION_CANCEL, t, new Point(edge.x - 20, edge.y));
        tap(at(grid.getCells(), 2, 2));
        // The width after the later tap equals the width before the cancelled drag, so the
        // 20-pixel drag was not applied.
        assertEquals(width, name.getRenderSize());
    }

    @Test
    public void editCommitCancelReadOnlyAndBooleanToggle() {
        grid.getBeginningEdit().addHandler(logger("begin"), this);
        grid.getCellEditEnding().addHandler(logger("ending"), this);
        grid.getCellEditEnded().addHandler(logger("ended"), this);

        // A committed edit fires begin, ending and ended for the edited cell, writes the text to
        // the item's field, clears the active editor and hides the EditText.
        grid.startEditing(1, 0);
        EditText editor = (EditText) grid.getActiveEditor();
        assertEquals(items.get(1).name, editor.getText().toString());
        assertEquals(View.VISIBLE, editor.getVisibility());
        draw();
        editor.setText("Zed");
        grid.finishEditing(false);
        assertEquals("Zed", items.get(1).name);
        assertEquals(Arrays.asList("begin1,0", "ending1,0", "ended1,0"), log);
        assertNull(grid.getActiveEditor());
        assertEquals(View.GONE, editor.getVisibility());

        grid.startEditing(2, 2);
        ((EditText) grid.getActiveEditor()).setText("7.5");
        grid.finishEditing(false);
        assertEquals(7.5, items.get(2).price, 0);

        // text that does not parse leaves the value
        grid.startEditing(0, 1);
        ((EditText) grid.getActiveEditor()).setText("abc");
        grid.finishEditing(false);
        // Item 0's qty is 0%3+1 = 1; "abc" is not a number, so it stays 1.
        assertEquals(1, items.get(0).qty);

        log.clear();
        grid.startEditing(1, 0);
        ((EditText) grid.getActiveEditor()).setText("Nope");
        // A cancel logs only the begin event and writes nothing back.
        grid.finishEditing(true);
        assertEquals("Zed", items.get(1).name);
        assertEquals(Arrays.asList("begin1,0"), log);
        // after the cancel the list and the grid hold the same item, so a commit reaches the list
        grid.startEditing(1, 0);
        ((EditText) grid.getActiveEditor()).setText("Yes");
        grid.finishEditing(false);
        assertEquals("Yes", items.get(1).name);

        // boolean cells toggle at once, without an editor
        grid.startEditing(4, 3);
        assertNull(grid.getActiveEditor());
        assertFalse(items.get(4).active);
        grid.finishEditing(false);

        // While read-only, even two taps on the same cell open no editor and leave the grid out of
        // its updating state.
        grid.setReadOnly(true);
        tap(at(grid.getCells(), 6, 0));
        tap(at(grid.getCells(), 6, 0));
        assertFalse(grid.isUpdating());
        assertNull(grid.getActiveEditor());
        grid.setReadOnly(false);
        // Row 6, column 0 is already selected by the earlier taps; once editing is allowed, this
        // tap opens an editor holding the cell's text.
        tap(at(grid.getCells(), 6, 0));
        assertTrue(grid.isUpdating());
        assertEquals(items.get(6).name, ((TextView) grid.getActiveEditor()).getText().toString());
        grid.finishEditing(true);

        // A read-only column blocks editing of its cells even when the grid itself allows edits.
        grid.getColumns().get(0).setReadOnly(true);
        grid.startEditing(7, 0);
        assertNull(grid.getActiveEditor());
        grid.finishEditing(false);
        assertEquals(items.get(7).name, grid.getColumns().get(0).getDisplayValue(items.get(7)));
    }

    @Test
    public void resizeByDragAndAutoSize() {
        grid.getResizedColumn().addHandler(logger("resized"), this);
        GridColumn name = grid.getColumns().get(0);
        int width = name.getRenderSize();
        Rect header = grid.getColumnHeaders().getCellBounds(0, 0);
        Point edge = new Point(header.right - 4, header.centerY());
        long t = SystemClock.uptimeMillis();
        // Dragging the name column's right edge 40 pixels left and releasing makes it 40 pixels
        // narrower. One resized event fires, with row -1 and column 0.
        touch(MotionEvent.ACTION_DOWN, t, edge);
        touch(MotionEvent.ACTION_MOVE, t, new Point(edge.x - 40, edge.y));
        draw();
        touch(MotionEvent.ACTION_UP, t, new Point(edge.x - 40, edge.y));
        assertEquals(width - 40, name.getRenderSize());
        assertEquals(Arrays.asList("resized-1,0"), log);

        // dragging below the minimum width stops at the minimum
        t = SystemClock.uptimeMillis();
        // The edge has moved 40 pixels left with the column, so the next drag starts on the new
        // border.
        edge.x -= 40;
        touch(MotionEvent.ACTION_DOWN, t, edge);
        // The release lies 200 pixels left of the border, far past the minimum, so the width stops
        // at getMinWidth.
        touch(MotionEvent.ACTION_UP, t, new Point(edge.x - 200, edge.y));
        assertEquals(name.getMinWidth(), name.getRenderSize());

        grid.setAllowResizing(GridAllowResizing.NONE);
        Rect qty = grid.getColumnHeaders().getCellBounds(0, 1);
        t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, new Point(qty.right - 4, qty.centerY()));
        touch(MotionEvent.ACTION_UP, t, new Point(qty.right - 44, qty.centerY()));
        // With resizing off the drag changes nothing. The expected value is the name column's
        // first width, which the qty column shares by default.
        assertEquals(width, grid.getColumns().get(1).getRenderSize());

        // Auto-sizing fits content, so the formatted dates make column 4 wider than the default
        // width.
        grid.autoSizeColumn(4);
        int dateWidth = grid.getColumns().get(4).getRenderSize();
        assertTrue(dateWidth > width);
        grid.autoSizeColumns(1, 2);
        assertTrue(grid.getColumns().get(1).getRenderSize() < grid.getColumns().get(2).getRenderSize());
        // Row 0 is set taller by hand; auto-sizing rows 0 and 1 brings it back to the height of an
        // untouched row.
        grid.getRows().get(0).setHeight(80);
        grid.autoSizeRows(0, 1);
        assertEquals(grid.getRows().get(2).getRenderSize(), grid.getRows().get(0).getRenderSize());
        // With auto-size mode NONE, neither autoSizeRow nor autoSizeColumn changes a size, so row
        // 0 keeps 80 and column 4 keeps its fitted width.
        grid.setAutoSizeMode(GridAutoSizeMode.NONE);
        grid.getRows().get(0).setHeight(80);
        grid.autoSizeRow(0);
        grid.autoSizeColumn(4, false);
        assertEquals(80, grid.getRows().get(0).getRenderSize());
        assertEquals(dateWidth, grid.getColumns().get(4).getRenderSize());
    }

    @Test
    public void mergedCellsAndDataMap() {
        // Rows 0 to 2 now share a name. Merging needs both the column flag and the grid's CELLS
        // mode; with the column flag alone a cell stays single.
        items.get(1).name = items.get(0).name;
        items.get(2).name = items.get(0).name;
        grid.getColumns().get(0).setAllowMerging(true);
        GridMergeManager merge = grid.getMergeManager();
        assertTrue(merge.getMergedRange(GridCellType.CELL, new GridCellRange(1, 0)).isSingleCell());
        grid.setAllowMerging(GridAllowMerging.CELLS);
        assertEquals(new GridCellRange(0, 2, 0, 0), merge.getMergedRange(GridCellType.CELL, new GridCellRange(1, 0)));
        assertTrue(merge.getMergedRange(GridCellType.CELL, new GridCellRange(1, 1)).isSingleCell());
        draw();
        grid.setSelectionMode(GridSelectionMode.CELL);
        // A tap on any part of the merged block selects the whole range, rows 0 to 2.
        tap(at(grid.getCells(), 2, 0));
        assertEquals(new GridCellRange(0, 2, 0, 0), grid.getSelection());

        // with more frozen rows than rows, merging stops at the last row
        grid.setFrozenRows(31);
        assertEquals(new GridCellRange(29, 0), merge.getMergedRange(GridCellType.CELL, new GridCellRange(29, 0)));
        draw();
        grid.setFrozenRows(0);

        GridColumn qty = grid.getColumns().get(1);
        // The map shows qty 2 as "Two". Item 2 has qty 3, which is not in the map, so it shows an
        // empty string.
        qty.setDataMap(new GridDataMap(Arrays.asList(new Code(1, "One"), new Code(2, "Two")), "id", "label"));
        assertEquals("Two", qty.getDisplayValue(items.get(1)));
        assertEquals("", qty.getDisplayValue(items.get(2)));
        // with sorting off, a tap on the header of a drop-down column edits no data cell
        qty.setShowDropDown(true);
        grid.setAllowSorting(false);
        tap(at(grid.getColumnHeaders(), 0, 1));
        assertNull(grid.getActiveEditor());
        // grouped by the mapped column, the group header shows the display value
        grid.getCollectionView().getGroupDescriptions().add(new PropertyGroupDescription("qty"));
        assertEquals("\u25e2 Qty: One (10 items)", ((GridGroupRow) grid.getRows().get(0)).getDisplayString());
        draw();
        // a map entry without an id is passed over when the header is named
        qty.setDataMap(new GridDataMap(Arrays.asList(new Code(null, "None"), new Code(1, "One")), "id", "label"));
        assertEquals("\u25e2 Qty: One (10 items)", ((GridGroupRow) grid.getRows().get(0)).getDisplayString());
    }

    @Test
    public void detailRowsShowHideAndModes() {
        // Creating the provider with the grid is all that makes row-header taps open and close
        // detail rows, as the asserts below show.
        FlexGridDetailProvider details = new FlexGridDetailProvider(grid);
        // The created event lets the handler supply the view placed in each new detail row's
        // frame.
        details.getDetailCellCreated().addHandler(new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                DetailCellCreatedEventArgs e = (DetailCellCreatedEventArgs) args;
                TextView view = new TextView(activity);
                view.setText("detail of " + ((Item) e.getRow().getDataItem()).name);
                e.content = view;
            }
        }, this);
        // A row-header tap on row 1 inserts a detail row at index 2, giving 31 rows. Drawing shows
        // its frame holding the handler's view. A second tap removes the row and takes the frame
        // out of the grid's children.
        tap(at(grid.getRowHeaders(), 1, 0));
        GridRowCollection rows = grid.getRows();
        assertEquals(31, rows.size());
        GridDetailRow detail = (GridDetailRow) rows.get(2);
        assertTrue(details.isDetailVisible(rows.get(1)));
        draw();
        assertEquals(View.VISIBLE, detail.parentFrame.getVisibility());
        assertEquals("detail of " + items.get(1).name, ((TextView) detail.parentFrame.getChildAt(0)).getText());
        tap(at(grid.getRowHeaders(), 1, 0));
        assertEquals(30, rows.size());
        assertEquals(-1, grid.indexOfChild(detail.parentFrame));

        // In EXPAND_SINGLE mode opening a detail under row 0 closes the one under row 3, so only
        // index 1 is a detail row.
        details.setDetailVisibilityMode(DetailVisibilityMode.EXPAND_SINGLE);
        details.showDetail(3, true);
        details.showDetail(0, true);
        assertEquals(31, rows.size());
        assertTrue(rows.get(1) instanceof GridDetailRow);
        assertFalse(rows.get(5) instanceof GridDetailRow);
        // a header tap that closes the detail above selects the tapped row where it now stands
        tap(at(grid.getRowHeaders(), 5, 0));
        assertTrue(rows.get(5) instanceof GridDetailRow);
        assertEquals(4, grid.getSelection().row);

        details.hideDetail();
        assertEquals(30, rows.size());
        // In SELECTION mode selecting a cell in row 6 opens its detail right below, at index 7.
        details.setDetailVisibilityMode(DetailVisibilityMode.SELECTION);
        tap(at(grid.getCells(), 6, 1));
        assertTrue(rows.get(7) instanceof GridDetailRow);
        assertEquals(31, rows.size());
        assertEquals(6, grid.getSelection().row);

        details.hideDetail();
        // The callback makes only active items, those with an even index, have details. Row 1 is
        // inactive, so its tap adds nothing; row 2 is active, so its tap adds a detail.
        details.setRowHasDetail(new IFunction() {
            @Override
            public Object execute(Object... args) {
                return ((Item) ((GridRow) args[0]).getDataItem()).active;
            }
        });
        details.setDetailVisibilityMode(DetailVisibilityMode.EXPAND_MULTIPLE);
        tap(at(grid.getRowHeaders(), 1, 0));
        assertEquals(30, rows.size());
        tap(at(grid.getRowHeaders(), 2, 0));
        assertEquals(31, rows.size());

        // hiding a detail moves the details below it up, so each can be hidden and shown again
        details.showDetail(5, false);
        details.hideDetail(2);
        details.hideDetail(4);
        assertEquals(30, rows.size());
        details.showDetail(5, false);
        assertTrue(rows.get(6) instanceof GridDetailRow);
    }

    @Test
    public void customCellFactoryDrawsCells() {
        final int blue = Color.rgb(0, 0, 255);
        final List<String> drawn = new ArrayList<>();
        // Cells of column 1 are filled blue by the factory; every other cell falls through to the
        // default drawing.
        grid.setCellFactory(new GridCellFactory(grid) {
            @Override
            public void createCellContent(GridPanel panel, FlexGridCanvasRenderEngine engine, GridCellRange range, Rect cellRect) {
                if (panel.getCellType() == GridCellType.CELL && range.col == 1) {
                    drawn.add(range.row + "," + range.col);
                    engine.setFillColor(blue);
                    engine.drawRect(cellRect.left, cellRect.top, cellRect.width(), cellRect.height(), Paint.Style.FILL);
                } else {
                    super.createCellContent(panel, engine, range, cellRect);
                }
            }
        });
        Bitmap bitmap = draw();
        assertTrue(drawn.contains("0,1"));
        Rect qty = grid.getCells().getCellBounds(2, 1);
        Rect name = grid.getCells().getCellBounds(2, 0);
        // The qty cell center is blue, while the right end of the name cell in the same row is
        // not, so default drawing still applies there.
        assertEquals(blue, bitmap.getPixel(qty.centerX(), qty.centerY()));
        assertNotEquals(blue, bitmap.getPixel(name.right - 5, name.centerY()));
    }

    @Test
    public void wrappedTextIsClippedToItsCell() {
        // Row 2's name wraps into many lines, more than its row height can hold.
        grid.getColumns().get(0).setWordWrap(true);
        items.get(2).name = "WWW WWW WWW WWW WWW WWW WWW WWW";
        Bitmap bitmap = draw();
        // lines past the row's height are cut off, so the row below shows only its own name
        Rect below = grid.getCells().getCellBounds(3, 0);
        // The scan covers the right half of row 3's name cell, minus a small margin. Row 3's own
        // short name is drawn at the left, so only overflow from row 2 could darken these pixels.
        for (int x = below.centerX(); x < below.right - 6; x++) {
            for (int y = below.top + 2; y < below.bottom - 2; y++) {
                assertTrue(Color.red(bitmap.getPixel(x, y)) > 128);
            }
        }
    }

    @Test
    public void textWiderThanItsCellKeepsTheCharactersThatFit() {
        // Row 3's long name does not wrap.
        items.get(3).name = "Hello world, how are you";
        Bitmap bitmap = draw();
        // the text is cut at the cell's edge, so ink reaches its last 20 pixels
        Rect cell = grid.getCells().getCellBounds(3, 0);
        boolean inked = false;
        // Any pixel with low red in the cell's last 20 pixels counts as ink, which shows the
        // characters that fit are drawn up to the edge.
        for (int x = cell.right - 20; x < cell.right - 2; x++) {
            for (int y = cell.top + 2; y < cell.bottom - 2; y++) {
                inked |= Color.red(bitmap.getPixel(x, y)) < 128;
            }
        }
        assertTrue(inked);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void autoSizeRowsFitsWrappedLinesAtHighDensity() {
        GridColumn name = grid.getColumns().get(0);
        name.setWordWrap(true);
        items.get(0).name = "one two three four five six seven eight nine ten eleven twelve";
        grid.autoSizeRow(0);
        // the lines as the cell wraps them, inside its padding in pixels, fit the row
        int padding = Math.round(FlexGridCanvasRenderEngine.getDimensionSize(5));
        // The row must hold the height the engine measures for the text, wrapped at the column
        // width less the padding on both sides, plus 16 dp.
        float lines = grid.renderEngine.measureMultilineText(name.getRenderSize() - 2 * padding, items.get(0).name, false);
        assertTrue(lines + FlexGridCanvasRenderEngine.getDimensionSize(16) <= grid.getRows().get(0).getRenderSize());
        // the next row is drawn below the taller row, not over its lines
        draw();
        assertEquals(grid.getCells().getCellBounds(0, 0).bottom, grid.getCells().getCellBounds(1, 0).top);
        // widths are given in dp, so 100 after 50 is twice 100 pixels
        name.setWidth(50);
        name.setWidth(100);
        assertEquals(200, name.getRenderSize());
    }

    @Test
    public void observableListChangesShowInTheGrid() {
        // An ObservableList reports each change, so set, remove and add reach the grid's rows
        // without rebinding.
        ObservableList<Item> list = new ObservableList<>();
        list.addAll(items.subList(0, 24));
        grid.setItemsSource(list);
        Item replacement = new Item("nz", 1, 1, true, new Date(0));
        list.set(2, replacement);
        assertSame(replacement, grid.getRows().get(2).getDataItem());

        // with a detail open under row 1, each change reaches the row of its item
        new FlexGridDetailProvider(grid);
        // A detail opens under row 1, which holds items[1] at this point.
        tap(at(grid.getRowHeaders(), 1, 0));
        // Removing index 0 moves items[1] to index 0, and its detail moves with it. Data rows then
        // map as i for i below 1 and i+1 for the rest, skipping the detail at index 1.
        list.remove(0);
        list.remove(3);
        list.add(5, new Item("added", 1, 1, true, new Date(0)));
        list.set(6, new Item("set", 1, 1, true, new Date(0)));
        GridRowCollection rows = grid.getRows();
        assertTrue(rows.get(1) instanceof GridDetailRow);
        assertEquals(list.size() + 1, rows.size());
        for (int i = 0; i < list.size(); i++) {
            assertSame(list.get(i), rows.get(i < 1 ? i : i + 1).getDataItem());
        }
        // the moved detail closes, and the next row's detail opens under it
        tap(at(grid.getRowHeaders(), 0, 0));
        tap(at(grid.getRowHeaders(), 1, 0));
        assertTrue(rows.get(2) instanceof GridDetailRow);
        tap(at(grid.getRowHeaders(), 1, 0));

        // sorted by name, a removed item takes its own row and an added one lands in order
        tap(at(grid.getColumnHeaders(), 0, 0));
        list.remove(items.get(1));
        list.add(new Item("nc", 1, 1, true, new Date(0)));
        List<String> sorted = new ArrayList<>();
        for (Item item : list) {
            sorted.add(item.name);
        }
        java.util.Collections.sort(sorted);
        assertEquals(sorted, names());
    }

    @Test
    public void xmlHeaderGridLinesColorColorsOnlyTheHeaderLines() {
        // The grid is built from XML attributes instead of setters: red for cell grid lines and
        // green for header grid lines.
        grid = new FlexGrid(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.flexGrid_gridLinesColor, "#FF0000")
                .addAttribute(R.attr.flexGrid_headerGridLinesColor, "#00FF00").build());
        activity.setContentView(grid, new ViewGroup.LayoutParams(480, 320));
        grid.setItemsSource(items);
        // No measure or layout is called for this grid, so the main looper is idled to let the new
        // content view be laid out before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = draw();
        // The left border of header column 1 is sampled in the header band at y=16 and again in
        // row 1's cells. Green must lead in the header and red in the cells, each by more than 64.
        int x = grid.getColumnHeaders().getCellBounds(0, 1).left;
        int header = bitmap.getPixel(x, 16);
        int cell = bitmap.getPixel(x, grid.getCells().getCellBounds(1, 1).centerY());
        assertTrue(Color.green(header) > Color.red(header) + 64);
        assertTrue(Color.red(cell) > Color.green(cell) + 64);
    }
}
