/*
 * A grid row that holds a data item and header values keyed by column index, on top of the size
 * and flags kept by GridRowCol.
 */
package com.norronex.xuni.flexgrid;

import android.annotation.SuppressLint;

import com.norronex.xuni.core.render.CanvasRenderEngine;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class GridRow extends GridRowCol {

	private Object dataItem;
	Map<Integer, Object> columnHeaderValues = new HashMap<Integer, Object>();

	public GridRow(FlexGrid flexGrid) {
		super(flexGrid);
		rowColFlags = (byte) 23;
	}

	public GridRow(FlexGrid flexGrid, Object dataItem) {
		this(flexGrid);
		this.dataItem = dataItem;
	}

	public int getHeight() {
		return size;
	}

	/**
	 * The raw height is compared with the stored size, which holds the converted value. A change
	 * stores the converted height, rounded, and fires a property change.
	 */
	public void setHeight(int height) {
		if (size != height) {
			size = Math.round(CanvasRenderEngine.getDimensionSize(height));
			onPropertyChanged();
		}
	}

	@SuppressLint("UseSparseArrays")
	public Object getDataItem() {
		// A row without a data item gets an empty HashMap, so this never returns null, and paste
		// treats such rows as Map-backed.
		if (dataItem == null) {
			dataItem = new HashMap<Integer, Object>();
		}
		return dataItem;
	}

	public void setDataItem(Object dataItem) {
		this.dataItem = dataItem;
	}

	public Map<Integer, Object> getColumnHeaderValues() {
		return columnHeaderValues;
	}

	public void setColumnHeaderValues(Map<Integer, Object> columnHeaderValues) {
		this.columnHeaderValues = columnHeaderValues;
	}

}
