/*
 * Checks that a cursor-backed collection view loads rows a page at a time through its
 * incremental-loading interface. A small subclass reads names from a MatrixCursor and records each
 * page size it is asked for. The test runs background work on the calling thread and then idles
 * the main looper so that each load finishes before the asserts. Collection-changed events are
 * collected to check where each batch was inserted and how many items it held.
 */
package com.norronex.xuni.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CursorCollectionViewTest {

    /** Reads the rows of a cursor a page at a time, as an app's subclass does. */
    static class NameCursorView extends CursorCollectionView<String> {
        private final Cursor cursor;
        /**
         * Every page size passed in, null included, in call order; the last assert compares it
         * with the sizes the test asked for.
         */
        final List<Integer> requested = new ArrayList<>();

        NameCursorView(Cursor cursor) {
            super(new ObservableList<String>());
            this.cursor = cursor;
        }

        @Override
        public List<String> getPageAsync(Integer pageSize) {
            requested.add(pageSize);
            // A null size means a default page of two rows, so the first load takes Ann and Bob.
            int size = pageSize != null ? pageSize : 2;
            List<String> page = new ArrayList<>();
            // Stops early when the cursor runs out, so a page can be shorter than asked and a
            // drained cursor yields an empty list.
            while (page.size() < size && cursor.moveToNext()) {
                page.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
            return page;
        }
    }

    @Test
    public void loadsMoreRowsFromCursor() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name"});
        String[] names = {"Ann", "Bob", "Cid", "Dan", "Eve"};
        for (int i = 0; i < names.length; i++) cursor.addRow(new Object[]{i, names[i]});

        // Runs any AsyncTask work on the calling thread; idling the main looper afterwards
        // delivers the results.
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable r) {
                r.run();
            }
        });
        NameCursorView view = new NameCursorView(cursor);
        final List<NotifyCollectionChangedEventArgs> events = new ArrayList<>();
        view.getCollectionChanged().addHandler(new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                events.add((NotifyCollectionChangedEventArgs) args);
            }
        }, this);

        ISupportIncrementalLoading loader = view;
        assertTrue(loader.hasMoreItems());
        loader.loadMoreItemsAsync(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Ann, Bob]", view.getItems().toString());
        assertEquals(NotifyCollectionChangedAction.ADD, events.get(0).action);
        assertEquals(0, events.get(0).newStartingIndex);

        // The second load starts at index 2, after the first two rows, and asks for three, which
        // takes the remaining rows.
        loader.loadMoreItemsAsync(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Ann, Bob, Cid, Dan, Eve]", view.getItems().toString());
        assertEquals(2, events.get(1).newStartingIndex);
        assertEquals(3, events.get(1).newItems.size());
        assertEquals("[null, 3]", view.requested.toString());
        cursor.close();
    }
}
