package crc643f46942d9dd1fff9;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the Xamarin.Forms button renderer; the Forms host itself is not rebuilt. */
public class ButtonRenderer extends android.widget.Button {
    public ButtonRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ButtonRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonRenderer(Context context) {
        super(context);
    }
}
