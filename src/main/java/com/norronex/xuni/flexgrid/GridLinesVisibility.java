/*
 * Maps integer ids to grid-line modes and decides whether a mode draws a cell's bottom edge or its
 * side edge; unknown ids fall back to NONE.
 */
package com.norronex.xuni.flexgrid;

public enum GridLinesVisibility {
    NONE(0),
    COLUMN(1),
    ROW(2),
    ALL(3);

    final int id;
    GridLinesVisibility(int id)
    {
        this.id = id;
    }

    static GridLinesVisibility fromId(int id) {
        for(GridLinesVisibility v : values()){
            if(v.id == id){
                return v;
            }
        }
        return NONE;
    }

    /**
     * Bottom edges need ROW or ALL and side edges need COLUMN or ALL, so ROW with isBottom false
     * gives false.
     */
    static boolean canDrawBorder(GridLinesVisibility linesVis,boolean isBottom) {
        return isBottom && (ROW == linesVis || ALL == linesVis) || !isBottom && (COLUMN == linesVis || ALL == linesVis);
    }
}
