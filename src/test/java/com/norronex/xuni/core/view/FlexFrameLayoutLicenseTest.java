/*
 * Checks what a frame-layout control does when no license key is present. Reporting the first
 * render raises the Rendered event and shows a modal dialog that cannot be cancelled, with the
 * expected title and message, yet the control still draws its background. Pressing the dialog's
 * button then throws an exception carrying the same message as the dialog. The PlainControl
 * subclass lets the test raise the render notification itself after a fixed layout.
 */
package com.norronex.xuni.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.norronex.xuni.core.IEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlexFrameLayoutLicenseTest {

    /** A control as the libraries make one: it reports rendered after its first draw. */
    static class PlainControl extends FlexFrameLayout {
        PlainControl(Activity activity) {
            super(activity);
        }

        /**
         * Lets the test raise the render notification directly.
         */
        void rendered() {
            internalOnRendered();
        }
    }

    @Test
    public void checkLicenseWithoutKeyShowsInvalidDialogAndStillDraws() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlainControl control = new PlainControl(activity);
        activity.setContentView(control);
        control.setBackgroundColor(Color.BLUE);
        // Exact 40 x 30 measure and layout so the control has a size before getImage is called.
        control.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
        control.layout(0, 0, 40, 30);

        final List<Object> rendered = new ArrayList<>();
        control.getRendered().addHandler(new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                rendered.add(sender);
            }
        }, this);
        // The dialog is looked up only after this call, so the render notification is what the
        // test expects to bring it up.
        control.rendered();
        assertEquals(1, rendered.size());
        assertSame(control, rendered.get(0));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.contains("invalid or missing"));
        assertEquals("Xuni", shadowOf(dialog).getTitle().toString());
        // Not cancelable, so the back key does not dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(1, new C1LicenseChecker().VerifyLicense(activity, ""));

        // the control is drawn even so
        Bitmap image = control.getImage();
        // Pixel (20, 15) is the centre of the 40 x 30 image.
        assertEquals(Color.BLUE, image.getPixel(20, 15));
        assertEquals(Color.BLUE, control.getBackgroundColor());

        // OK on the dialog refuses the use of the control
        try {
            // The exception may come from the click or from the looper run that follows; either
            // way the message must match the dialog text.
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            fail("no UnauthorizedAccessException");
        } catch (UnauthorizedAccessException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
