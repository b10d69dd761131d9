package com.norronex.xuni.chartcore;

/**
 * Built-in color palettes, as ARGB colors.
 */
public final class Palettes {

    /**
     * Used by a chart whose attributes give no palette: blue, orange, green, pink and brown.
     */
    public static final int[] STANDARD = {0xFF5DA5DA, 0xFFFAA43A, 0xFF60BD68, 0xFFE5126F, 0xFF9D722A};

    private Palettes() {
    }
}
