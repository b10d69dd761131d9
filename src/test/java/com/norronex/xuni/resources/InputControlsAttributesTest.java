/*
 * Constructs each input control from a Robolectric attribute set and checks that the values reach
 * both the control's getters and the child views it draws with. The combo box test also binds two
 * items and builds one list row, to see the display member shown in the item layout. The masked
 * view test checks the prompt-filled text made from the mask and the prompt character. The
 * autocomplete test passes framework attributes instead of the library's own.
 */
package com.norronex.xuni.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norronex.xuni.input.R;
import com.norronex.xuni.input.autocomplete.XuniAutoCompleteTextView;
import com.norronex.xuni.input.combobox.XuniComboBox;
import com.norronex.xuni.input.dropdown.DropDownBehavior;
import com.norronex.xuni.input.dropdown.DropDownDirection;
import com.norronex.xuni.input.dropdown.XuniDropDown;
import com.norronex.xuni.input.mask.XuniMaskedTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InputControlsAttributesTest {

    /**
     * Item for the combo box; name is private and can be read only through getName.
     */
    public static class City {
        private final String name;

        City(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private Activity activity;

    /**
     * A fresh activity, created and resumed by setup(), gives each test its own context and
     * content view.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void comboBoxReadsItsAttributesAndListsItemsInTheItemLayout() {
        XuniComboBox combo = new XuniComboBox(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.displayMemberPath, "name")
                .addAttribute(R.attr.placeholder, "Pick a city")
                .addAttribute(R.attr.text, "Lamp oil")
                .addAttribute(R.attr.isEditable, "false")
                .addAttribute(R.attr.autoComplete, "false")
                .addAttribute(R.attr.textColor, "#FF2244AA")
                .addAttribute(R.attr.textSize, "19")
                .addAttribute(R.attr.gravity, "RIGHT|TOP")
                .addAttribute(R.attr.typeface, "serif")
                .addAttribute(R.attr.textWeight, "BOLD")
                .addAttribute(R.attr.dropDownBehavior, "HEADER_TAP")
                .build());
        activity.setContentView(combo);

        assertEquals("name", combo.getDisplayMemberPath());
        assertFalse(combo.isEditable());
        assertFalse(combo.isAutoComplete());
        assertEquals(0xFF2244AA, combo.getTextColor());
        // The control reports the raw number from XML, while the header field below reports
        // pixels.
        assertEquals(19f, combo.getTextSize(), 0f);
        assertEquals(Gravity.RIGHT | Gravity.TOP, combo.getGravity());
        assertEquals(Typeface.BOLD, combo.getTypeface().getStyle());
        assertEquals(DropDownBehavior.HEADER_TAP, combo.getDropDownBehavior());
        // The placeholder becomes the hint of the header EditText, kept apart from the text
        // attribute checked next.
        assertEquals("Pick a city", ((EditText) combo.getHeader()).getHint().toString());
        // the field shows the text and the look given in XML
        EditText field = (EditText) combo.getHeader();
        assertEquals("Lamp oil", field.getText().toString());
        assertEquals(0xFF2244AA, field.getCurrentTextColor());
        // TextView.getTextSize returns pixels, so 19 read as scaled pixels becomes 19 ×
        // scaledDensity, and the 0.01 delta absorbs float rounding.
        assertEquals(19f * activity.getResources().getDisplayMetrics().scaledDensity, field.getTextSize(), 0.01f);
        assertEquals(Gravity.RIGHT | Gravity.TOP, field.getGravity());
        assertEquals(Typeface.BOLD, field.getTypeface().getStyle());

        // Each row comes from list_item_text, with the display member bound into textView1.
        combo.setItemsSource(Arrays.asList(new City("Oslo"), new City("Bergen")));
        ListView list = combo.getListView();
        // Position 1 is the second item, Bergen; passing null as convertView asks the adapter for
        // a new row view, not a recycled one.
        TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.textView1);
        assertEquals("Bergen", row.getText().toString());
    }

    @Test
    public void dropDownReadsItsAttributes() {
        XuniDropDown dropDown = new XuniDropDown(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dropDownDirection, "ForceAbove")
                .addAttribute(R.attr.dropDownHeight, "150")
                .addAttribute(R.attr.dropDownBorderWidth, "2.5")
                .addAttribute(R.attr.headerBorderWidth, "3")
                .addAttribute(R.attr.buttonColor, "#FF00AA00")
                .addAttribute(R.attr.autoClose, "false")
                .addAttribute(R.attr.showButton, "false")
                .build());
        activity.setContentView(dropDown);

        assertEquals(DropDownDirection.ForceAbove, dropDown.getDropDownDirection());
        // Height and border width come back as doubles, while the header border width is an int.
        assertEquals(150.0, dropDown.getDropDownHeight(), 0.0);
        assertEquals(2.5, dropDown.getDropDownBorderWidth(), 0.0);
        assertEquals(3, dropDown.getHeaderBorderWidth());
        assertEquals(0xFF00AA00, dropDown.getButtonColor());
        assertFalse(dropDown.isAutoClose());
        assertFalse(dropDown.isShowButton());
    }

    @Test
    public void maskedTextViewAppliesMaskAndPromptCharFromXml() {
        XuniMaskedTextView masked = new XuniMaskedTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mask, "000-00")
                .addAttribute(R.attr.promptChar, "#")
                .build());
        activity.setContentView(masked);

        assertEquals("000-00", masked.getMask());
        assertEquals("#", masked.getPromptChar());
        // Each of the five 0 positions shows the prompt character and the literal '-' stays, so
        // mask 000-00 with prompt # gives ###-##.
        assertEquals("###-##", masked.getText().toString());
    }

    @Test
    public void autoCompleteTakesFrameworkAttributes() {
        // These are android.R.attr ids, so the values are read through the framework's
        // AutoCompleteTextView attributes, not the library's R.attr.
        XuniAutoCompleteTextView auto = new XuniAutoCompleteTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.hint, "City")
                .addAttribute(android.R.attr.completionThreshold, "2")
                .build());
        activity.setContentView(auto);

        assertEquals("City", auto.getHint().toString());
        // A completion threshold of 2 means at least two characters must be typed before
        // suggestions are offered.
        assertEquals(2, auto.getThreshold());
    }
}
