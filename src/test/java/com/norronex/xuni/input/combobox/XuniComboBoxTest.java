/*
 * Robolectric tests that work a combo box as a user would: taps on its button and header, clicks
 * on list rows, and text committed through the header's input connection. setUp gives it three
 * fruits shown by name and valued by code, a placeholder, and a counter of selected-index-changed
 * events. Tests then check the index, item, value, text and that counter. Some tests build their
 * own combo in a fresh activity, from attributes or with an app-supplied row view.
 */
package com.norronex.xuni.input.combobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norronex.xuni.core.IEventHandler;
import com.norronex.xuni.input.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Picking from the list and typing into the editable header, as a user does. */
@RunWith(RobolectricTestRunner.class)
public class XuniComboBoxTest {

    static class Fruit {
        String name;
        /**
         * Read as the selected value through setSelectedValuePath("code"): 10, 20 and 30.
         */
        int code;

        Fruit(String name, int code) {
            this.name = name;
            this.code = code;
        }
    }

    /**
     * Shared by setUp and the assertions; assertSame against these elements shows the selected
     * item is the same object.
     */
    private final List<Fruit> fruits = Arrays.asList(
            new Fruit("Apple", 10), new Fruit("Banana", 20), new Fruit("Blueberry", 30));
    private XuniComboBox combo;
    /**
     * Raised by user picks; tests check how many arrived.
     */
    private int selectedIndexChanged;

    @Before
    public void setUp() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        combo = new XuniComboBox(controller.get());
        combo.setDisplayMemberPath("name");
        combo.setSelectedValuePath("code");
        combo.setPlaceholder("Pick a fruit");
        combo.setItemsSource(fruits);
        combo.getSelectedIndexChanged().addHandler(new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                selectedIndexChanged++;
            }
        }, this);
        controller.get().setContentView(combo);
        controller.windowFocusChanged(true);
        // Lets layout run after window focus so the button and header have sizes before tap() uses
        // their centers.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a down and an up event 50 ms apart at the view's center and dispatches them to the
     * view itself, then idles so posted clicks and popup changes run.
     */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        idle();
    }

    @Test
    public void openListAndPickAnItem() {
        EditText header = (EditText) combo.getHeader();
        assertEquals("", header.getText().toString());
        // No selection yet, so the header is empty and shows the placeholder as its hint.
        assertEquals("Pick a fruit", header.getHint().toString());

        tap(combo.getButton());
        assertTrue(combo.isDropDownOpen());
        ListView list = combo.getListView();
        // The list is tall enough to lay out all three rows as children.
        assertEquals(3, list.getChildCount());
        TextView row = (TextView) list.getChildAt(1);
        // Default rows carry the library's textView1 id.
        assertEquals(R.id.textView1, row.getId());
        assertEquals("Banana", row.getText().toString());

        // Acts as a tap on row 1 (position 1, id 1).
        list.performItemClick(row, 1, 1);
        idle();
        assertFalse(combo.isDropDownOpen());
        assertEquals(1, combo.getSelectedIndex());
        assertSame(fruits.get(1), combo.getSelectedItem());
        assertEquals(20, combo.getSelectedValue());
        assertEquals("Banana", combo.getText());
        // A single pick raises exactly one event.
        assertEquals(1, selectedIndexChanged);

        combo.setDropDownOpen(true);   // the picked row is highlighted; picking it again clears the text
        idle();
        // The selected row's background is a ColorDrawable in the combo's selected color.
        assertEquals(combo.getSelectedBackgroundColor(),
                ((android.graphics.drawable.ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertEquals("", combo.getText());
        assertEquals(2, selectedIndexChanged);
        // -1 means nothing is selected.
        assertEquals(-1, combo.getSelectedIndex());
        assertNull(combo.getSelectedItem());
    }

    @Test
    public void multipleSelectionRowTappedOffAndOnAgain() {
        // Selects every item, so the row clicks below toggle items in a multiple selection.
        combo.selectAll();
        tap(combo.getButton());
        ListView list = combo.getListView();
        list.performItemClick(list.getChildAt(1), 1, 1);   // deselects Banana
        idle();
        // Reopened so the second click goes to a showing list.
        combo.setDropDownOpen(true);
        idle();
        list.performItemClick(list.getChildAt(1), 1, 1);   // selects it again
        idle();
        // Banana, picked again, goes to the end of the text, and the index reports the latest
        // pick.
        assertEquals("Apple,Blueberry,Banana", combo.getText());
        assertEquals(1, combo.getSelectedIndex());
        assertSame(fruits.get(1), combo.getSelectedItem());
    }

    @Test
    public void pickingAnItemThatBeginsAnEarlierOneShowsItsOwnText() {
        // Replaces the items. The second name is a prefix of the first, so text-based completion
        // alone would give "Saw horse".
        combo.setItemsSource(Arrays.asList(new Fruit("Saw horse", 1), new Fruit("Saw", 2)));
        tap(combo.getButton());
        ListView list = combo.getListView();
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertEquals(1, combo.getSelectedIndex());
        assertEquals("Saw", combo.getText());   // not auto-completed to "Saw horse"
    }

    @Test
    public void appRowViewIsNotReusedForAnotherRow() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        XuniComboBox custom = new XuniComboBox(controller.get()) {
            @Override
            public void onGettingDropDownItemView(GettingDropDownItemViewEventArgs args) {
                // Only position 0 gets the app's own TextView, flagged as customized.
                if (args.position == 0) {
                    TextView own = new TextView(args.parent.getContext());
                    own.setText("** Kerosene **");
                    args.view = own;
                    args.usingCustomizedItemView = true;
                }
            }
        };
        custom.setDisplayMemberPath("name");
        List<Fruit> many = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            many.add(new Fruit("Fuel " + i, i));
        }
        custom.setItemsSource(many);
        // 100 px shows only a few of the 30 rows, so scrolling has to recycle row views.
        custom.setDropDownHeight(100);
        controller.get().setContentView(custom);
        controller.windowFocusChanged(true);
        idle();
        tap(custom.getButton());
        ListView list = custom.getListView();
        list.scrollListBy(list.getChildAt(0).getHeight() + 1);   // row 0's view is recycled for a new row
        idle();
        TextView last = (TextView) list.getChildAt(list.getChildCount() - 1);
        // The newly bound last row shows its own "Fuel n" text; the reused view of row 0 would
        // show "** Kerosene **".
        assertEquals("Fuel " + list.getLastVisiblePosition(), last.getText().toString());
    }

    @Test
    public void typingCompletesToFirstMatchAndSelectsExactText() {
        EditText header = (EditText) combo.getHeader();
        header.requestFocus();
        InputConnection ic = header.onCreateInputConnection(new EditorInfo());
        // "b" completes to "Banana", the first item starting with b, and the added tail "anana"
        // stays selected from 1 to 6.
        ic.commitText("b", 1);
        assertEquals("Banana", header.getText().toString());
        assertEquals(1, header.getSelectionStart());
        assertEquals(6, header.getSelectionEnd());

        ic.commitText("l", 1);   // replaces the completed tail
        // Now "bl" matches only "Blueberry"; the typed part runs to 2.
        assertEquals("Blueberry", header.getText().toString());
        assertEquals(2, header.getSelectionStart());

        // Text that equals an item's display text selects that item.
        header.setText("Apple");
        assertEquals(0, combo.getSelectedIndex());
        header.setText("apple");   // selecting needs the exact text
        assertEquals(-1, combo.getSelectedIndex());
        assertNull(combo.getSelectedItem());

        // With auto-complete off, committed text stays as typed.
        combo.setAutoComplete(false);
        header.setText("");
        // A new connection after setText, for the field's current text.
        ic = header.onCreateInputConnection(new EditorInfo());
        ic.commitText("b", 1);
        assertEquals("b", header.getText().toString());
    }

    @Test
    public void selectedValueSelectsMatchingItem() {
        // Finds the item whose code is 30, Blueberry at index 2, and shows its name.
        combo.setSelectedValue(30);
        assertEquals(2, combo.getSelectedIndex());
        assertEquals("Blueberry", combo.getText());
        combo.setSelectedValue(99);   // no match: the selection stays
        assertEquals(2, combo.getSelectedIndex());
        // Selections made by code raise no selected-index-changed event.
        assertEquals(0, selectedIndexChanged);   // only user picks raise it
    }

    @Test
    public void notEditableFromXmlOpensByHeaderTap() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Attributes as an inflated layout would pass them; isEditable "false" makes the header
        // read-only.
        XuniComboBox xml = new XuniComboBox(controller.get(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.displayMemberPath, "name")
                .addAttribute(R.attr.isEditable, "false")
                .addAttribute(R.attr.selectedIndex, "1")
                .build());
        xml.setItemsSource(fruits);
        assertEquals("Banana", xml.getText());   // selectedIndex applies once items are set
        assertSame(fruits.get(1), xml.getSelectedItem());
        controller.get().setContentView(xml);
        controller.windowFocusChanged(true);
        idle();
        tap(xml.getHeader());   // the first tap opens the list instead of focusing the field
        assertTrue(xml.isDropDownOpen());
        // The header did not take focus from the tap.
        assertFalse(xml.getHeader().isFocused());
        assertEquals("Apple", ((TextView) xml.getListView().getChildAt(0)).getText().toString());
        tap(combo.getHeader());   // editable: the header takes text, only the button opens
        assertFalse(combo.isDropDownOpen());
    }
}
