package com.norronex.xuni.core;

/**
 * A collection view that loads its items page by page.
 */
public interface ISupportIncrementalLoading {

    /**
     * Gets whether more items can be loaded.
     */
    boolean hasMoreItems();

    /**
     * Starts loading more items.
     *
     * @param count The number of items to load, or null for the default page size.
     */
    void loadMoreItemsAsync(Integer count);
}
