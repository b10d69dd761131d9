package com.norronex.xuni.flexgrid;

import com.norronex.xuni.core.IEventHandler;
import com.norronex.xuni.core.NotifyCollectionChangedEventArgs;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.core.render.CanvasRenderEngine;

import java.util.Collections;

/**
 * Base class for the {@link GridRowCollection} and {@link GridColumnCollection} classes.
 * 
 * @param <T> RowColumn type
 */
public abstract class GridRowColCollection<T extends GridRowCol> extends ObservableList<T> {
	private static final long serialVersionUID = 1L;

	/**
	 * update() adds the sizes of items at frozen indexes into totalFrozenSize.
	 */
	abstract boolean isFrozen(int index);

	int totalFrozenSize;

	protected boolean isDirty = false;
	protected int totalSize;
	protected Integer minSize;
	protected Integer maxSize;

	protected abstract void updateMaxPan();

	protected GridRowColCollection(FlexGrid flexGrid, int defaultSize) {
		this.flexGrid = flexGrid;
		this.defaultSize = defaultSize;
		// Its position is overwritten on every getItemAt call.
		this.dummyForCompare = new GridRow(flexGrid); // only used as a search key
		this.collectionChanged.addHandler(new IEventHandler() {
			@Override
			public void call(Object sender, Object e) {

			}
		}, this);

	}

	protected int defaultSize = Integer.MIN_VALUE;
	protected final FlexGrid flexGrid;

	public int getTotalSize() {
		update();
		return totalSize;
	}

	@Override
	public void onCollectionChanged(NotifyCollectionChangedEventArgs e) {
		// Dirty is set even during a batch so the update after the batch catches up. Listeners are
		// not told while updating, and a null argument is sent as a reset.
		isDirty = true;
		if (!isUpdating) {
			update();
			super.onCollectionChanged((e == null) ? NotifyCollectionChangedEventArgs.reset : e);

		}
	}

	@Override
	public void beginUpdate() {
		// update() does nothing while isUpdating, so pending layout is flushed before batching
		// starts.
		update();
		super.beginUpdate();
	}

	/* *
	 * Updates the collections dimensions.
	 * 
	 * @return True if any updates were required, false otherwise.
	 */
	public boolean update() {
		boolean updated = false;
		if (isDirty && !isUpdating) {

			// Each position is the running sum of the render sizes before it. For example, sizes
			// 30, 0 (hidden) and 40 give positions 0, 30 and 30 and a total of 70. Index and list
			// are reassigned too, so moved items stay consistent.
			isDirty = false;
			int pos = 0, i, count = super.size();
			totalFrozenSize = 0;
			for (i = 0; i < count; i++) {

				T row = super.get(i);
				row.position = pos;
				row.index = i;
				row.list = this;
				int rowSize = row.getRenderSize();

				// keep track of frozen size
				if (this.isFrozen(i))
					totalFrozenSize += rowSize;

				// keep track of total size
				pos += rowSize;

			}
			totalSize = pos;
			updateMaxPan();
			flexGrid.headersVisibilityChanged();
			this.flexGrid.calculateViewRange();
			updated = true;

		}
		return updated;
	}

	private GridRowCol dummyForCompare;

	/**
	 * Returns the index of the item whose span holds the position. A miss gives the insertion
	 * point minus one, the preceding item. For example, positions 0, 30 and 70 and a query of 45
	 * give 1. A query before the first item gives -1.
	 */
	public int getItemAt(int position) {

		dummyForCompare.position = position;
		int result = Collections.binarySearch(this, dummyForCompare);
		if (result < 0)
			result = ~result - 1;
		return result;

	}

	@Override
	public boolean add(T object) {

		super.add(object);
		// List is set at once so property changes on the new item mark this collection dirty.
		object.list = this;
		return true;
	}

	/**
	 * Gets or sets the default size for rows and columns in this collection. The size of a row or column is specified when it is created. When not 
	 *        specified, the default size is used.
	 */
	public int getDefaultSize() {
		return this.defaultSize;
	}

	public Integer getMinSize() {
		return minSize;
	}

	public void setMinSize(Integer minSize) {
		this.minSize = minSize;
	}

	public Integer getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(Integer maxSize) {
		this.maxSize = maxSize;
	}

	public void setDirty(boolean dirty) {
		this.isDirty = dirty;
	}

	public void setDefaultSize(int defaultSize) {
		this.defaultSize = Math.round(CanvasRenderEngine.getDimensionTextSize(defaultSize));
		setDirty(true);
		flexGrid.invalidate();
	}

}
