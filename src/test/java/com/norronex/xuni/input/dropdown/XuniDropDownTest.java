/*
 * Robolectric tests, with native graphics so drawn pixels can be read, for a control made of a
 * header, a button and a popup that holds a content view. setUp puts it 400 px wide in a
 * FrameLayout with a TextView header and 200 px high content, lays out the window, and then
 * records each opening-changing and opening-changed event as text. Tests tap views with synthetic
 * touches, set properties by code or attributes, and read the package-visible popUp and
 * popupTopPosition fields to check what is shown and where.
 */
package com.norronex.xuni.input.dropdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norronex.xuni.core.IEventHandler;
import com.norronex.xuni.input.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Opening and closing the drop-down by taps, by code and by a tap outside it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XuniDropDownTest {

    private Activity activity;
    private XuniDropDown dropDown;
    /**
     * 200 px high, the height later expected inside the popup.
     */
    private View content;
    /**
     * Entries such as "changing true" and "changed true", in the order raised.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        dropDown = new XuniDropDown(activity);
        TextView header = new TextView(activity);
        header.setText("Header");
        dropDown.setHeader(header);
        content = new View(activity);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        dropDown.setDropdown(content);
        FrameLayout root = new FrameLayout(activity);
        root.addView(dropDown, new FrameLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        controller.windowFocusChanged(true);
        layout(root);
        // Added after the first layout, so the list holds only what each test itself causes.
        dropDown.getDropDownOpenChanging().addHandler(new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                events.add("changing " + ((DropDownOpenChangeEventArgs) args).isDropDownOpen());
            }
        }, this);
        dropDown.getDropDownOpenChanged().addHandler(new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                events.add("changed " + ((DropDownOpenChangeEventArgs) args).isDropDownOpen());
            }
        }, this);
    }

    /** Lets the window measure and lay out its views (the screen is 320 x 470 px). */
    private static void layout(View root) {
        // Requests a new pass and idles the looper so it runs before the caller asserts on sizes
        // or positions.
        root.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * x and y are in the view's own coordinates and may lie outside it, as the outside-tap test
     * needs. Both events are recycled after dispatch, then the looper is idled so posted work
     * runs.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapCenter(View view) {
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    @Test
    public void buttonTapOpensAndClosesWithEvents() {
        assertSame(content, dropDown.getDropdown());
        tapCenter(dropDown.getHeader());   // BUTTON_TAP: the header does not open it
        assertFalse(dropDown.isDropDownOpen());

        tapCenter(dropDown.getButton());
        assertTrue(dropDown.isDropDownOpen());
        // The popup is really shown, not only the flag set.
        assertTrue(dropDown.popUp.isShowing());
        // The content keeps its 200 px layout height inside the popup.
        assertEquals(200, content.getHeight());

        tapCenter(dropDown.getButton());
        assertFalse(dropDown.isDropDownOpen());
        assertFalse(dropDown.popUp.isShowing());
        // Each toggle raises changing, then changed, both carrying the new state.
        assertEquals("[changing true, changed true, changing false, changed false]", events.toString());

        dropDown.setShowButton(false);   // the header alone then gives the control its height
        layout((View) dropDown.getParent());
        assertTrue(dropDown.getHeight() > 0);
    }

    @Test
    public void headerTapCancelCodeAndOutsideTap() {
        // HEADER_TAP lets a header tap open it.
        dropDown.setDropDownBehavior(DropDownBehavior.HEADER_TAP);
        // Cancels any change, so nothing opens while it is registered.
        IEventHandler cancel = new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                ((DropDownOpenChangeEventArgs) args).setCancel(true);
            }
        };
        dropDown.getDropDownOpenChanging().addHandler(cancel, this);
        tapCenter(dropDown.getHeader());
        assertFalse(dropDown.isDropDownOpen());   // cancelled: stays closed, no changed event
        assertFalse(dropDown.popUp.isShowing());
        assertEquals("[changing true]", events.toString());
        // Removed so the next tap goes through.
        dropDown.getDropDownOpenChanging().removeHandler(cancel, this);

        tapCenter(dropDown.getHeader());
        assertTrue(dropDown.popUp.isShowing());
        dropDown.setDropDownOpen(true);   // no change, no event
        // Three entries: the cancelled "changing true", then "changing true" and "changed true";
        // setting the same value adds none.
        assertEquals(3, events.size());

        View popupRoot = dropDown.popUp.getContentView().getRootView();
        // (-5, -5) lies outside the popup's root view, so it counts as a tap outside.
        tap(popupRoot, -5, -5);   // a tap outside the drop-down
        assertFalse(dropDown.popUp.isShowing());
        assertFalse(dropDown.isDropDownOpen());
        assertEquals("changed false", events.get(events.size() - 1));

        dropDown.setDropDownOpen(true);   // by code
        assertTrue(dropDown.popUp.isShowing());

        ((ViewGroup) dropDown.getParent()).removeView(dropDown);   // leaving the window closes it
        assertFalse(dropDown.popUp.isShowing());
        assertFalse(dropDown.isDropDownOpen());
    }

    @Test
    public void directionChoosesAboveOrBelow() {
        View root = (View) dropDown.getParent();   // the popup height is known before it is first shown
        // Expected offset when the popup opens above: up by the header height plus the 200 px
        // content; 0 means it opens below.
        int above = -(dropDown.getHeader().getHeight() + 200);
        // Each case is a direction, the control's top margin in the window, and the expected
        // popupTopPosition.
        Object[][] cases = {
                {DropDownDirection.ForceBelow, 300, 0},
                {DropDownDirection.ForceAbove, 0, above},
                {DropDownDirection.AboveOrBelow, 100, 0},      // 100 px above: not enough room
                {DropDownDirection.AboveOrBelow, 250, above},
                {DropDownDirection.BelowOrAbove, 100, 0},
                {DropDownDirection.BelowOrAbove, 300, above},  // would pass the window bottom
        };
        for (Object[] c : cases) {
            ((FrameLayout.LayoutParams) dropDown.getLayoutParams()).topMargin = (Integer) c[1];
            dropDown.setDropDownDirection((DropDownDirection) c[0]);
            layout(root);
            // The message names the case, for example "AboveOrBelow at 100".
            assertEquals(c[0] + " at " + c[1], c[2], dropDown.popupTopPosition);
        }
        // Nested 300 px down in another container, the control is as low in the window as above.
        FrameLayout inner = new FrameLayout(activity);
        ((ViewGroup) root).removeView(dropDown);
        // The control now sits at the top of a container placed 300 px down.
        inner.addView(dropDown, new FrameLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams innerParams = new FrameLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT);
        innerParams.topMargin = 300;
        ((ViewGroup) root).addView(inner, innerParams);
        // The direction is still BelowOrAbove from the last case, so with the control 300 px down
        // the popup goes above, as in that case.
        layout(root);
        assertEquals(above, dropDown.popupTopPosition);

        View later = new View(activity);   // content set after layout (data loaded later) counts too
        later.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        dropDown.setDropdown(later);
        shadowOf(Looper.getMainLooper()).idle();
        // The position is worked out again for the 150 px content.
        assertEquals(-(dropDown.getHeader().getHeight() + 150), dropDown.popupTopPosition);
    }

    @Test
    public void replacedButtonOpensAndLeavesTheHeaderItsWidth() {
        Button button = new Button(activity);
        button.setText("v");
        // Replaces the default button; tapping the new one must still open the drop-down.
        dropDown.setButton(button);
        layout((View) dropDown.getParent());
        assertTrue(button.getLeft() > dropDown.getWidth() / 2);   // the header keeps most of the row
        tapCenter(button);
        assertTrue(dropDown.isDropDownOpen());
    }

    @Test
    public void borderShowsAroundTheDropDown() {
        dropDown.setDropDownBorderColor(Color.RED);
        // With a 4 px border, a pixel at x = 1, halfway down the popup, lies inside the left edge
        // of the border.
        dropDown.setDropDownBorderWidth(4);
        dropDown.setDropDownOpen(true);
        View popupRoot = dropDown.popUp.getContentView().getRootView();
        layout(popupRoot);
        Bitmap bitmap = Bitmap.createBitmap(popupRoot.getWidth(), popupRoot.getHeight(), Bitmap.Config.ARGB_8888);
        popupRoot.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(1, popupRoot.getHeight() / 2));
    }

    @Test
    public void fullScreenModeFillsTheWindow() {
        View decor = activity.getWindow().getDecorView();
        // Full-screen mode sizes the popup to the window's decor view.
        dropDown.setDropDownMode(DropDownMode.FULL_SCREEN);
        dropDown.setDropDownOpen(true);
        layout(decor);
        View popupRoot = dropDown.popUp.getContentView().getRootView();
        assertEquals(decor.getWidth(), popupRoot.getWidth());
        assertEquals(decor.getHeight(), popupRoot.getHeight());

        dropDown.setDropDownOpen(false);
        dropDown.setDropDownMode(DropDownMode.DEFAULT);
        dropDown.setDropDownOpen(true);
        layout(decor);
        // In default mode the popup root is again only as high as the 200 px content.
        assertEquals(200, dropDown.popUp.getContentView().getRootView().getHeight());
    }

    @Test
    public void openFromXmlShowsOnceTheWindowHasFocus() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Attributes as an inflated layout would pass them, asking for an open drop-down of 120 px
        // opened by header taps.
        XuniDropDown xml = new XuniDropDown(controller.get(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dropDownOpen, "true")
                .addAttribute(R.attr.dropDownBehavior, "HEADER_TAP")
                .addAttribute(R.attr.dropDownHeight, "120")
                .build());
        controller.get().setContentView(xml);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(xml.isDropDownOpen());
        // The open flag comes from the attribute, but the popup waits until the window has focus.
        assertFalse(xml.popUp.isShowing());
        assertEquals(DropDownDirection.BelowOrAbove, xml.getDropDownDirection());   // the code's default

        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(xml.popUp.isShowing());
        // The dropDownHeight attribute gives the content 120 px.
        assertEquals(120, xml.getDropdown().getHeight());
        xml.getHeader().requestFocus();   // the default header is an EditText: once focused, a tap toggles
        tapCenter(xml.getHeader());
        assertFalse(xml.isDropDownOpen());
    }
}
