/*
 * Robolectric tests for a masked text field. Tests type one character per commitText call through
 * its input connection and delete with deleteSurroundingText, as a keyboard does. Each test builds
 * the field in an activity, sizes it to 600 x 100 and focuses it. It then checks the shown text,
 * the cursor, the unmasked value, whether the mask is full, and the text-changed events that a
 * subclass records.
 */
package com.norronex.xuni.input.mask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.norronex.xuni.input.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Typing into a masked field through the input method, as a keyboard does. */
@RunWith(RobolectricTestRunner.class)
public class XuniMaskedTextViewTest {

    private Activity activity;
    /**
     * Each text-changed event's args, filled by the subclass that create() builds.
     */
    private final List<TextChangedEventArgs> changes = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private XuniMaskedTextView show(XuniMaskedTextView view) {
        activity.setContentView(view);
        // Measured and laid out by hand at exactly 600 x 100, so the field has a size without
        // waiting for a layout pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 100);
        view.requestFocus();
        return view;
    }

    private XuniMaskedTextView create() {
        // Records each event's args before the field's own handling runs.
        return new XuniMaskedTextView(activity) {
            @Override
            public void onTextChanged(TextChangedEventArgs args) {
                changes.add(args);
                super.onTextChanged(args);
            }
        };
    }

    private static void type(XuniMaskedTextView view, String keys) {
        InputConnection ic = view.onCreateInputConnection(new EditorInfo());
        // One commit per character, so each keystroke goes through the mask separately.
        for (char c : keys.toCharArray()) {
            ic.commitText(String.valueOf(c), 1);
        }
    }

    private static void backspace(XuniMaskedTextView view) {
        // Removes one character before the cursor, as a backspace key does.
        view.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
    }

    @Test
    public void typingFillsDigitsLettersAndSkipsLiterals() {
        XuniMaskedTextView view = show(create());
        view.setMask("(00) >LL-<AA");
        // Each input position shows the '_' prompt, and the literals "(", ")", space and "-" are
        // shown as they are.
        assertEquals("(__) __-__", view.getText().toString());
        view.setSelection(0);

        type(view, "12ab3C");

        // Letters after '>' come out upper-case and those after '<' lower-case; the cursor passes
        // over the literals.
        assertEquals("(12) AB-3c", view.getText().toString());
        assertEquals("12AB3c", view.getValue());
        assertTrue(view.isMaskFull());
        // One event per typed character, six in all.
        assertEquals(6, changes.size());
        // The first event's new text is the raw edit, "1" inserted before the prompts, not yet
        // masked.
        assertEquals("1(__) __-__", changes.get(0).getNewText());
        assertEquals("(__) __-__", changes.get(0).getOldText());

        backspace(view);   // an emptied position makes the mask not full again
        assertEquals("(12) AB-3_", view.getText().toString());
        assertFalse(view.isMaskFull());
    }

    @Test
    public void rejectedCharactersLeaveTextAndCursor() {
        XuniMaskedTextView view = show(create());
        view.setMask("00-L");
        view.setSelection(0);

        type(view, "x1");   // a letter in a digit position is refused
        // 'x' is refused, so '1' fills the first digit position.
        assertEquals("1_-_", view.getText().toString());
        type(view, " ");    // '0' is required: no space
        assertEquals("1_-_", view.getText().toString());
        // The cursor stays after the '1'.
        assertEquals(1, view.getSelectionStart());
        assertFalse(view.isMaskFull());
        assertEquals("1", view.getValue());
        // One event for each of "x", "1" and " ", accepted or not.
        assertEquals(3, changes.size());   // raised for rejected edits too
    }

    @Test
    public void optionalPositionsTakeSpacesAndInsertShiftsRight() {
        XuniMaskedTextView view = show(create());
        view.setMask("99?a");
        view.setSelection(0);
        // Spaces go into the '9' and '?' positions and digits into the rest, and the mask still
        // counts as full.
        type(view, " 5 7");
        assertEquals(" 5 7", view.getText().toString());
        assertTrue(view.isMaskFull());

        view.setMask("0000");
        view.setSelection(0);
        type(view, "12");
        // Back to the start, to insert before "12".
        view.setSelection(0);
        type(view, "9");   // insert mode: the entered digits move one position right
        assertEquals("912_", view.getText().toString());
        assertEquals(1, view.getSelectionStart());

        // The cursor is after the third position; the two backspaces clear the '2' and then the
        // '1', giving "9___".
        view.setSelection(3);
        backspace(view);
        backspace(view);
        assertEquals("9___", view.getText().toString());
        view.setSelection(0);
        type(view, "8");   // the shift moves empty positions on empty: deleted digits stay deleted
        assertEquals("89__", view.getText().toString());
    }

    @Test
    public void recomposedWordAndRemovedMask() {
        XuniMaskedTextView view = show(create());
        view.setMask("LLLL");
        view.setSelection(0);
        type(view, "ab");
        InputConnection ic = view.onCreateInputConnection(new EditorInfo());
        // Marks "ab" as the composing word, so the commit below replaces it instead of inserting.
        ic.setComposingRegion(0, 2);   // the keyboard replaces the word it typed
        ic.commitText("ax", 1);
        // The replacement "ax" goes through the mask at the same two positions.
        assertEquals("ax__", view.getText().toString());

        view.setMask(null);   // without a mask the field takes plain text
        view.setText("");
        type(view, "x");
        assertEquals("x", view.getText().toString());
    }

    @Test
    public void xmlMaskWithPromptCharAndPlaceholderAndValue() {
        XuniMaskedTextView view = new XuniMaskedTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mask, "AAA-000")
                .addAttribute(R.attr.promptChar, "*")
                .build());
        show(view);
        // Three letter-or-digit prompts, the literal '-', and three digit prompts, all shown with
        // '*'.
        assertEquals("***-***", view.getText().toString());

        view.setValue("ab1-23");   // the literal is skipped, a rejected character stops the rest
        // "a", "b" and "1" fill the first three positions, the '-' is skipped, and "2" and "3"
        // take two digit positions, leaving one prompt.
        assertEquals("ab1-23*", view.getText().toString());
        view.setValue("ab1-2x9");
        // 'x' is refused in a digit position, so the '9' after it is never placed.
        assertEquals("ab1-2**", view.getText().toString());

        view.setPlaceHolder("code");   // with a hint, an empty mask shows the hint instead of prompts
        assertEquals("", view.getText().toString());
        view.setSelection(0);
        type(view, "Z");
        // Typing into the empty field brings back the prompts around the entered 'Z'.
        assertEquals("Z**-***", view.getText().toString());
    }
}
