package com.norronex.xuni.core;

/**
 * A condition on an item, used to filter a collection view.
 */
public interface IPredicate<T> {

    /**
     * @param item The item to test.
     * @return true if the item passes.
     */
    boolean execute(T item);
}
