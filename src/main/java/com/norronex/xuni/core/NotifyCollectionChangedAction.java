package com.norronex.xuni.core;

/**
 * Describes the action that caused a collection changed event.
 */
public enum NotifyCollectionChangedAction {
    /**
     * One or more items were added to the collection.
     */
    ADD,
    /**
     * One or more items were removed from the collection.
     */
    REMOVE,
    /**
     * One or more items were replaced in the collection.
     */
    REPLACE,
    /**
     * The content of the collection changed dramatically.
     */
    RESET
}
