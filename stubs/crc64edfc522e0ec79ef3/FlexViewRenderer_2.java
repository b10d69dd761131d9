package crc64edfc522e0ec79ef3;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the Xamarin.Forms renderer base of the chart renderer; the Forms host itself is not rebuilt. */
public class FlexViewRenderer_2 extends android.widget.FrameLayout {
    public FlexViewRenderer_2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FlexViewRenderer_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexViewRenderer_2(Context context) {
        super(context);
    }
}
