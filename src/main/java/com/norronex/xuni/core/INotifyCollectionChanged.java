package com.norronex.xuni.core;

/**
 * Notifies listeners of changes to a collection, such as when items are added or removed.
 */
public interface INotifyCollectionChanged {

    /**
     * Gets the event raised when the collection changes.
     */
    Event getCollectionChanged();

    /**
     * Raises the collection changed event.
     *
     * @param e The event data.
     */
    void onCollectionChanged(NotifyCollectionChangedEventArgs e);
}
