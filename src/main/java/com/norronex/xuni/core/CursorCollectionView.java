package com.norronex.xuni.core;

import android.os.AsyncTask;

import java.util.List;

/**
 * This is the cursor based collection view that interacts with a cursor and iteratively loads it's items.
 */
public abstract class CursorCollectionView<T> extends CollectionView<T> implements ISupportIncrementalLoading {

    public CursorCollectionView(List<T> sourceCollection){
        super(sourceCollection);
    }

    /**
     * Gets whether or not the cursor based collection view has more items.
     * @return Always true.
     */
    public boolean hasMoreItems()
    {
       // Never reports an end of data, so a caller that checks this keeps requesting pages.
       return true;
    }

    /**
     * Gets called by the collection view objects to fetch further items.
     * @param count The number of items to load.
     */
    public void loadMoreItemsAsync(Integer count)
    {
       // Each call starts its own task, and each task appends its page when it finishes.
       AsyncTask<Integer, Void, Integer> task=new FetchPageAsyncTask(this);
       task.execute(count);
    }

    /**
     * This is the method that needs to be overridden in the derived classes to elaborate on how to read from the underlying cursor.
     * @param pageSize The number of items in each page.
     * @return The list objects read asynchronously.
     */
    public abstract  List<T> getPageAsync(Integer pageSize);

    private class FetchPageAsyncTask extends AsyncTask<Integer, Void, Integer> {
        List<T> list = null;
        CollectionView<T> collectionView = null;
        public FetchPageAsyncTask(CollectionView<T> collectionView)
        {
            this.collectionView = collectionView;
        }

        @Override
        protected Integer doInBackground(Integer... count) {
            // Runs on a background thread, so getPageAsync implementations run off the UI thread.
            // A null count is passed on as a null page size.
            list = getPageAsync((count != null && count[0] != null) ? count[0]:null);
            return list.size();
        }

        @Override
        protected void onPostExecute(Integer count) {
            // Runs on the UI thread, so the loaded page is appended there.
            collectionView.addAll(list);
        }
    }
}
