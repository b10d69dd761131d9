package com.norronex.xuni.flexgrid;

import android.view.KeyEvent;
import android.view.View;

/**
 * On key-event handler for keyboard-interaction with the grid.
 */
class GridCellOnKeyListener implements View.OnKeyListener {

    /**
     * The grid to which the on-key-event listener was attached.
     */
    private FlexGrid grid;

    /**
     * Initializes a new instance of a {@link GridCellOnKeyListener}.
     * @param grid The grid to which the on-key event listener was attached.
     */
    GridCellOnKeyListener(FlexGrid grid) {
        this.grid = grid;
    }

    /**
     * Handle the key events.
     * @param v view from which event arose (not used).
     * @param keyCode keycode of the key-char.
     * @param event event that triggered the key-press.
     * @return {@code true} if key will be consumed, {@code false} otherwise.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only key-down is handled, and key-up events pass through unconsumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ESCAPE:
                    // Escape passes true and Enter passes false to finishEditing. Other keys are
                    // not consumed, so they go on to normal handling.
                    grid.finishEditing(true);
                    consumed = true;
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    grid.finishEditing(false);
                    consumed = true;
                    break;
                default:
                    break;
            }
        }
        return consumed;
    }
}
