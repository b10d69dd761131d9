/*
 * Base for a grid row or column that keeps its flag bits, requested size and own min/max bounds,
 * and turns them into a render size. The owning collection assigns position, index and list while
 * it recomputes layout. Ordering by position lets that collection binary-search for the item at a
 * pixel offset. Any setter that changes a value marks the collection dirty and invalidates the
 * grid, so layout is rebuilt on the next update.
 */
package com.norronex.xuni.flexgrid;

import com.norronex.xuni.core.render.CanvasRenderEngine;

import java.util.Comparator;

public abstract class GridRowCol implements Comparable<GridRowCol>, Comparator<GridRowCol>
{
  @Override
  public int compareTo(GridRowCol another)
  {
	  return Integer.valueOf(position).compareTo(another.position);

  }

  /**
   * Orders by position, as compareTo does; the collection's getItemAt binary search depends on
   * positions increasing with index.
   */
  @Override public int compare(GridRowCol lhs, GridRowCol rhs)
  {
		if (lhs.position < rhs.position) return -1;
		if (lhs.position == rhs.position) return 0;
		return 1;
  }

  /**
   * Marking the owning list dirty makes its next update() recompute every position and total; with
   * no list set, only a redraw is requested.
   */
  protected void onPropertyChanged()
  {
		if (list != null)
				list.setDirty(true);
		flexGrid.invalidate();
  }


public GridRowColCollection<? extends GridRowCol> list = null;
protected int rowColFlags;
/**
 * A negative value means no explicit size, so getRenderSize falls back to the collection default.
 */
protected int size = -1;

protected Integer minSize, maxSize;
protected final FlexGrid flexGrid;
public int position = -1,index = -1;

protected GridRowCol(FlexGrid flexGrid)
{
	this.flexGrid = flexGrid;
}

public int getRowColFlags() {return rowColFlags;}
public void setRowColFlags(int value) {rowColFlags = value;}


public int getSize() {return size;}

public boolean isReadOnly() {return hasFlag(512);}
public void setReadOnly(boolean value) {setFlag(512, value);}


public boolean hasFlag(int flag) {return ((rowColFlags & flag) != 0);}

/**
 * Returns true only when the bit actually flips; setting a flag to its current value fires no
 * event.
 */
protected boolean setFlag(int flag, boolean value,boolean invokePropertyChangedEvent)
{
  boolean changed = false;

  //
  // compare existing flag value with the new one
  if (value != hasFlag(flag))
  {
    rowColFlags = (value ? rowColFlags | flag : rowColFlags & ~flag);
	if(invokePropertyChangedEvent)
      onPropertyChanged();
    changed = true;
  }

  // return true if flag changed
  return changed;
}
protected boolean setFlag(int flag, boolean value)
{
	return setFlag(flag,value,true);
}

protected boolean setFlagNonPropertyChanged(int flag,boolean value)
{
	return setFlag(flag,value,false);
}

/* * Gets the visibility of this row or column.
*/
public boolean getVisible() {return hasFlag(1);}
/* * Sets the visibility of this row or column.
*/
public void setVisible(boolean value) {setFlag(1, value);}
/* * Gets a value that indicates whether this row or column is visible.
*/
public boolean isVisible() {return hasFlag(1) && !hasFlag(128);}


protected void setMinSize(Integer value)
{
	if ((minSize == null && value != null) || (minSize != null && minSize != value))
	{
      minSize = Math.round(CanvasRenderEngine.getDimensionSize(value == null ? 0 : value));
      onPropertyChanged();
	}
}

protected void setMaxSize(Integer value)
{
	if ((maxSize == null && value != null) || (maxSize != null && maxSize != value))
	{
      maxSize = Math.round(CanvasRenderEngine.getDimensionSize(value == null ? 0 : value));
      onPropertyChanged();
	}
}

/**
 * Hidden items render at 0. An explicit size is clamped first by the collection bounds and then by
 * this item's own, so the item's bounds win: size 50, list max 40 and own min 45 give 40, then 45.
 * A negative size inside a list takes the list default (the group default for group rows) without
 * clamping.
 */
public int getRenderSize()
{
  //
  // not visible? size is zero
  if (!isVisible()) return 0;

  //
  // get actual and default sizes
  int sz = size, defSize;
  GridRowColCollection<? extends GridRowCol> list = this.list;
  if(sz >= 0 || list == null)
  {
	  if(list != null)
	  {
		  if(list.getMinSize() != null && sz < list.getMinSize())
			sz = list.getMinSize();
		  if(list.getMaxSize() != null && sz > list.getMaxSize())
				sz = list.getMaxSize();
	  }
	  if (minSize != null && sz < minSize) sz = minSize;
	  if (maxSize != null && sz > maxSize) sz = maxSize;
  }
  else //size < 0
  {
	  defSize = (this instanceof GridGroupRow)
	      ? ((GridRowCollection)list).getDefaultGroupSize()
	      : list.getDefaultSize();
	  sz = defSize;
  }

  //
  // return result
  return sz;
}

public boolean isAllowMerging() {return hasFlag(8);}
public void setAllowMerging(boolean value) {setFlag(8, value);}
}
