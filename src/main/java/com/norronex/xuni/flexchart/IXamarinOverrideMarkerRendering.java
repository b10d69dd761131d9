package com.norronex.xuni.flexchart;

import android.view.View;

/**
 * A marker rendering that shows, places and hides its content itself (the Xamarin host). The
 * chart then neither shows nor positions the {@link ChartMarkerView}.
 */
public interface IXamarinOverrideMarkerRendering {
    void hide(View view);

    void setContainerDimensions(View view, float x, float y, float width, float height);

    void show(View view);
}
