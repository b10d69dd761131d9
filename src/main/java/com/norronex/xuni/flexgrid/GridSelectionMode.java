/*
 * Selection modes, each with a fixed integer id used for conversion.
 */
package com.norronex.xuni.flexgrid;

public enum GridSelectionMode
{

  NONE(0),
  CELL          (1),
  CELL_RANGE    (2),
  ROW           (3),
  ROW_RANGE     (4);

  final int id;
  GridSelectionMode(int id)
  {
    this.id = id;
  }

  /**
   * Linear search over the values; an unknown id returns NONE instead of failing.
   */
  static GridSelectionMode fromId(int id)
  {
    for (GridSelectionMode type : GridSelectionMode.values()) {
      if (type.id == id) return type;
    }
    return NONE;
  }
}
