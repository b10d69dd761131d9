/*
 * Robolectric tests that type into an auto-complete field through its input connection and then
 * read the suggestion adapter. setUp puts the view in an activity window with four fruits, shown
 * by their "name" field, and records every filtering event. type() waits until exactly one more
 * event has arrived, because the filter result comes back from another thread. The tests compare
 * the adapter's names, the popup state and the highlight spans with the expected matches.
 */
package com.norronex.xuni.input.autocomplete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norronex.xuni.core.IEventHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Typing into the field and reading the suggestions it shows. */
@RunWith(RobolectricTestRunner.class)
public class XuniAutoCompleteTextViewTest {

    /**
     * Item type. Its "name" field is shown through setDisplayMemberPath("name"), and shown() casts
     * adapter items back to it.
     */
    static class Fruit {
        String name;

        Fruit(String name) {
            this.name = name;
        }
    }

    private XuniAutoCompleteTextView view;
    /**
     * Every filtering event's args, in the order raised. type() counts them to know when a pass is
     * done, and tests read filter strings from them.
     */
    private final List<FilteringEventArgs> filterings = new ArrayList<>();

    @Before
    public void setUp() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        view = new XuniAutoCompleteTextView(activity);
        view.setDisplayMemberPath("name");
        view.setItemsSource(Arrays.asList(new Fruit("Apple"), new Fruit("Banana"), new Fruit("Grape"),
                new Fruit("Pineapple")));
        view.getFilteringEvent().addHandler(new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                filterings.add((FilteringEventArgs) args);
            }
        }, this);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(300, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        controller.windowFocusChanged(true);
        // The window manager tells the window it is visible; the drop-down shows only then.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        view.requestFocus();
        // Runs posted main-looper work so focus and layout settle before the first test types.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types over the whole text through the input method, then waits for the filter thread. */
    private void type(String text) {
        // The poll below stops once the list grows past this size.
        int before = filterings.size();
        InputConnection ic = view.onCreateInputConnection(new EditorInfo());
        // Selecting the whole text makes commitText replace it, so each call sets the field rather
        // than appending.
        ic.setSelection(0, view.length());
        ic.commitText(text, 1);
        // Polls at most 2000 times with 5 ms sleeps, about 10 s, and idles the main looper each
        // pass so results posted back from the filter thread are delivered.
        for (int i = 0; i < 2000 && filterings.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A timeout, or a second event from one edit, fails here.
        assertEquals("Filtering raised", before + 1, filterings.size());
    }

    /**
     * The adapter's items as a string such as "[Apple, Grape]", in adapter order.
     */
    private String shown() {
        ListAdapter adapter = view.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Fruit) adapter.getItem(i)).name);
        }
        return names.toString();
    }

    @Test
    public void containsIsDefaultAndHighlightsTheMatch() {
        // Matching ignores case: "Apple", "Grape" and "Pineapple" contain "ap", and "Banana" does
        // not.
        type("ap");
        assertEquals("[Apple, Grape, Pineapple]", shown());
        assertTrue(view.isPopupShowing());
        assertEquals("ap", filterings.get(0).getFilterString());

        // Row 1 is "Grape"; the "ap" in "Grape" starts at index 2 and ends before 4, which the
        // span must cover.
        TextView row = (TextView) view.getAdapter().getView(1, null, new FrameLayout(view.getContext()));
        Spanned text = (Spanned) row.getText();
        assertEquals("Grape", text.toString());
        Object[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(4, text.getSpanEnd(spans[0]));
    }

    @Test
    public void startsWithAndMaxItems() {
        view.setMatchType(MatchType.STARTS_WITH);
        type("ap");
        // Only "Apple" begins with "ap".
        assertEquals("[Apple]", shown());

        view.setMatchType(MatchType.CONTAINS);
        view.setMaxItems(2);
        view.setMinLength(1);   // by default two characters are needed
        type("p");
        // "p" matches Apple, Grape and Pineapple; max items 2 keeps the first two in source order.
        assertEquals("[Apple, Grape]", shown());
    }

    @Test
    public void filteringHandlerChangesTheResult() {
        // A second handler, run on the same args that build the shown list, drops the first match.
        view.getFilteringEvent().addHandler(new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                ((FilteringEventArgs) args).getFilteredItems().remove(0);
            }
        }, this);
        type("ap");
        assertEquals("[Grape, Pineapple]", shown());   // Apple removed by the handler
        type("an");
        assertEquals("[]", shown());   // only Banana matched
        // With no suggestions left the popup closes.
        assertFalse(view.isPopupShowing());
    }

    @Test
    public void emptyTextShowsNoSuggestionsAndPickFillsText() {
        type("gr");
        assertEquals("[Grape]", shown());
        // performCompletion fills the text from the selected list row.
        view.setListSelection(0);
        view.performCompletion();
        assertEquals("Grape", view.getText().toString());

        type("ap");
        assertTrue(view.isPopupShowing());
        type("");
        assertEquals("", view.getText().toString());
        // Clearing the text still raises filtering, with a null filter string rather than "".
        assertEquals(null, filterings.get(filterings.size() - 1).getFilterString());
        assertEquals("[]", shown());
        assertFalse(view.isPopupShowing());
    }
}
