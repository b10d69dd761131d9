package com.norronex.xuni.flexgrid;

import android.view.View;
import android.widget.FrameLayout;

import com.norronex.xuni.core.EventArgs;

/**
 * Provides data for the DetailCellCreated event of {@link FlexGridDetailProvider}. A handler sets
 * content to the view to show below the row; without it the detail row stays empty.
 */
public class DetailCellCreatedEventArgs extends EventArgs {

    private final GridRow row;
    private final FrameLayout layout;

    /**
     * The view shown in the detail row. It is added to the layout by the provider.
     */
    public View content;

    /**
     * @param row The {@link GridRow} whose detail is being created.
     * @param layout The frame that will host the content.
     */
    public DetailCellCreatedEventArgs(GridRow row, FrameLayout layout) {
        this.row = row;
        this.layout = layout;
    }

    public GridRow getRow() {
        return row;
    }

    public FrameLayout getLayout() {
        return layout;
    }
}
