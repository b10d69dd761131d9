package com.norronex.xuni.flexgrid;

/**
 * Values of {@link FlexGridDetailProvider#setDetailVisibilityMode(int)}: which rows show their
 * details and how a tap toggles them. A tap on a row header toggles the detail in every mode; a tap
 * on a data cell toggles it only in SELECTION mode.
 */
public final class DetailVisibilityMode {

    /**
     * Only the detail of the selected row is shown; tapping a cell selects its row and shows its
     * detail, hiding the others.
     */
    public static final int SELECTION = 0;

    /**
     * One detail at a time: showing a detail hides the others.
     */
    public static final int EXPAND_SINGLE = 1;

    /**
     * Any number of details can be shown at once.
     */
    public static final int EXPAND_MULTIPLE = 2;

    private DetailVisibilityMode() {
    }

    static boolean useSelection(int mode) {
        return mode == SELECTION;
    }

    static boolean isSingle(int mode) {
        return mode == SELECTION || mode == EXPAND_SINGLE;
    }

    static boolean isMultiple(int mode) {
        return mode == EXPAND_MULTIPLE;
    }
}
