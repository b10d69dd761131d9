package com.norronex.xuni.flexchart;

/**
 * The animation a FlexChart is running. Touches are ignored by the tooltip, marker and feedback
 * listeners while it is not NONE.
 */
public enum ProcessingAnimationType {
    /**
     * No animation runs.
     */
    NONE,
    /**
     * The load animation moves every element at once.
     */
    LOADING_ALL,
    /**
     * The load animation moves one series after the other.
     */
    LOADING_SERIES,
    /**
     * The load animation moves one point after the other.
     */
    LOADING_POINT,
    /**
     * The elements move to new values after a collection change.
     */
    UPDATE;

    /**
     * True for the three load animations; NONE and UPDATE are not loading types.
     */
    public static boolean isLoadingType(ProcessingAnimationType type) {
        return LOADING_ALL == type || LOADING_SERIES == type || LOADING_POINT == type;
    }
}
