package com.norronex.xuni.flexpie;

/**
 * The animation a FlexPie is running. Taps and programmatic selection are ignored while it is not
 * NONE.
 */
public enum ProcessingAnimationType {
    /**
     * No animation runs.
     */
    NONE,
    /**
     * The load animation runs, or will run on the next refresh.
     */
    LOADING,
    /**
     * The slices move to new values after a collection change.
     */
    UPDATE,
    /**
     * The pie turns to bring the selected slice to the selected item position.
     */
    SELECTION
}
