/*
 * Selects whether the user may resize grid columns.
 */
package com.norronex.xuni.flexgrid;

public enum GridAllowResizing {
    /**
     * No resizing.
     */
    NONE(0),
    /**
     * Allows resizing columns.
     */
    COLUMNS(1);

    final int id;

    GridAllowResizing(int id) {
        this.id = id;
    }

    static GridAllowResizing fromId(int id) {
      for(GridAllowResizing iresize: GridAllowResizing.values()){
          if(iresize.id == id){
              return iresize;
          }
      }
      // An id that matches no constant falls back to COLUMNS, not NONE.
      return COLUMNS;
    }
}
