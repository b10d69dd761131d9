/*
 * An ArrayList that tells listeners through an Event when an add, insert, remove, replace or clear
 * changes it, passing NotifyCollectionChangedEventArgs that carry the action, the affected items
 * and their indexes. Each override changes the list through ArrayList first and raises the event
 * afterwards, and only when handlers are attached and no batch update is running. beginUpdate and
 * endUpdate bracket a batch: events are dropped in between and a single RESET is raised at the
 * end.
 */
package com.norronex.xuni.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ObservableList<E> extends ArrayList<E>
		implements INotifyCollectionChanged {

	private static final long serialVersionUID = 1L;

	/**
	 * Handlers register on this event through getCollectionChanged; hasHandlers lets each change
	 * skip building event data when nobody listens.
	 */
	protected Event collectionChanged = new Event();
	
	/**
	 * True between beginUpdate and endUpdate; while it is set, changes are made without events.
	 */
	protected boolean isUpdating=false;

	@Override
	public boolean add(E object) {
		super.add(object);

		if (!isUpdating) {
			if (collectionChanged.hasHandlers()) {
				List<Object> list = new ArrayList<Object>();
				list.add(object);
				// The appended item sits at the last index, so adding to a list of 3 items reports
				// newStartingIndex 3.
				raiseCollectionChanged(NotifyCollectionChangedAction.ADD, list,
						super.size() - 1);
			}
		}

		return true;
	}

	@Override
	public void add(int index, E object) {
		super.add(index, object);
		
		if(!isUpdating){
			if(collectionChanged.hasHandlers()){
				List<Object> list = new ArrayList<Object>();
				list.add(object);
				raiseCollectionChanged(NotifyCollectionChangedAction.ADD, list, index);
			}
		}
	}

	@Override
	public boolean addAll(Collection<? extends E> collection) {
		boolean result = false;

		if (!isUpdating && collectionChanged.hasHandlers()) {
			// The size is read before adding because it is the index of the first new item: 3
			// existing items plus 2 new ones report ADD at index 3. An empty collection makes
			// super.addAll return false, so no event is raised.
			int oldSize = size();
			if (super.addAll(collection)) {
				List<Object> list = new ArrayList<Object>();
				list.addAll(collection);
				raiseCollectionChanged(NotifyCollectionChangedAction.ADD,
						list, oldSize);
				result = true;
			}
		} else {
			result = super.addAll(collection);
		}

		return result;
	}

	@Override
	public boolean addAll(int index, Collection<? extends E> collection) {
		boolean result=false;
		
		if(!isUpdating && collectionChanged.hasHandlers()){
			if(super.addAll(index, collection)){
				List<Object> list = new ArrayList<Object>();
				list.addAll(collection);
				raiseCollectionChanged(NotifyCollectionChangedAction.ADD, list, index);
				result=true;
			}
		}else{
			result=super.addAll(index, collection);
		}
		
		return result;
	}

	@Override
	public void clear() {
		super.clear();

		if (!isUpdating) {
			if (collectionChanged.hasHandlers()) {
				raiseCollectionChanged(NotifyCollectionChangedAction.RESET);
			}
		}
	}

	@Override
	public E remove(int index) {
		E objectRemoved=super.remove(index);
		
		if(!isUpdating){
			if(collectionChanged.hasHandlers()){
				
				List<Object> list = new ArrayList<Object>();
				list.add(objectRemoved);
				// REMOVE carries no new items (null, -1), only the removed item and the index it
				// had.
				raiseCollectionChanged(NotifyCollectionChangedAction.REMOVE, null, -1, list, index);
			}
		}

		return objectRemoved;
	}

	@Override
	public boolean remove(Object object) {
		boolean result=false;
		
		if(!isUpdating && collectionChanged.hasHandlers()){
			// The index has to be found before removing, since the item is gone afterwards.
			// Removal drops the first equal element, which is the one indexOf found, so for [a, b,
			// a] the event reports index 0. An absent object returns false with no event.
			int index=super.indexOf(object);
			if(index!=-1){
				if(super.remove(object)){
					List<Object> list = new ArrayList<Object>();
					list.add(object);
					raiseCollectionChanged(NotifyCollectionChangedAction.REMOVE, null, -1, list, index);
					result=true;
				}
			}
		}else{
			result=super.remove(object);
		}
		
		return result;
	}

	@Override
	public E set(int index, E object) {
		E previousObject=super.set(index, object);
		
		if(!isUpdating){
			if(collectionChanged.hasHandlers()){
				List<Object> list = new ArrayList<Object>();
				list.add(previousObject);
				List<Object> newList = new ArrayList<Object>();
				newList.add(object);
				// REPLACE reports the new item and the previous item at the same index.
				raiseCollectionChanged(NotifyCollectionChangedAction.REPLACE, newList, index, list, index);
			}
		}
		
		return previousObject;
	}

	public void beginUpdate() {
		isUpdating = true;
	}

	public void endUpdate() {
		isUpdating = false;
		// RESET is raised even if nothing changed during the batch, so listeners rebuild from the
		// whole list.
		raiseCollectionChanged(NotifyCollectionChangedAction.RESET);
	}

	private void raiseCollectionChanged(NotifyCollectionChangedAction action) {
		raiseCollectionChanged(action, null, -1, null, -1);
	}

	private void raiseCollectionChanged(NotifyCollectionChangedAction action,
			List<Object> newItems, int newStartingIndex) {
		raiseCollectionChanged(action, newItems, newStartingIndex, null, -1);
	}

	private void raiseCollectionChanged(NotifyCollectionChangedAction action,
			List<Object> newItems, int newStartingIndex,
			List<Object> oldItems, int oldStartingIndex) {
		onCollectionChanged(new NotifyCollectionChangedEventArgs(action,
				newItems, newStartingIndex, oldItems, oldStartingIndex));
	}
	
	@Override
	public void onCollectionChanged(NotifyCollectionChangedEventArgs e) {
		// isUpdating is checked again here, so events raised directly through this public method
		// during a batch are also dropped.
		if (collectionChanged != null && !isUpdating)
			collectionChanged.raise(this, e);
	}

	@Override
	public Event getCollectionChanged(){ return collectionChanged; }
}
