package com.norronex.xuni.core;

import java.util.List;

/**
 * Provides data for the CollectionChanged event.
 */
public class NotifyCollectionChangedEventArgs extends EventArgs {

    /**
     * Gets the action that caused the event.
     */
    public NotifyCollectionChangedAction action = null;

    /**
     * Gets the list of new items involved in the change.
     */
    public List<?> newItems;

    /**
     * Gets the index at which the change occurred.
     */
    public int newStartingIndex = -1;

    /**
     * Gets the list of items affected by a Replace, Remove, or Move action.
     */
    public List<?> oldItems;

    /**
     * Gets the index at which a Move, Remove, or Replace action occurred.
     */
    public int oldStartingIndex = -1;

    /**
     * Reset event argument.
     */
    public static NotifyCollectionChangedEventArgs reset
            = new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET);

    /**
     * Initializes a new instance of NotifyCollectionChangedEventArgs class with one specified action.
     * @param action - Action that caused the event.
     */
    public NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction action){
        // The lists stay null and both indexes stay -1, the value used here for "no position". The
        // shared reset instance is built this way.
        this.action = action;
    }

    /**
     * Initializes a new instance of NotifyCollectionChangedEventArgs class with one specified action,
     * newItems, newStartingIndex, oldItems and oldStartingIndex.
     * @param action - Action that caused the event.
     * @param newItems - The items on which the action occurred.
     * @param newStartingIndex - The index at which the change occurred.
     * @param oldItems - The items that were affected by replace or remove actions.
     * @param oldStartingIndex - The index at which a move, remove or replace action occurred.
     */
    public NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction action, List<?> newItems, int newStartingIndex,
                                            List<?> oldItems, int oldStartingIndex){
        // The lists are stored as given, not copied, so later changes to them show through this
        // object.
        this.action = action;
        this.newItems = newItems;
        this.newStartingIndex = newStartingIndex;
        this.oldItems = oldItems;
        this.oldStartingIndex = oldStartingIndex;
    }

    /**
     * Initializes a new instance of NotifyCollectionChangedEventArgs class.
     */
    public NotifyCollectionChangedEventArgs(){
    }
}
