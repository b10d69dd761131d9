package com.norronex.xuni.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A view over a source collection with a current item, filtering, sorting and grouping.
 */
public interface ICollectionView<T> extends INotifyCollectionChanged {

    boolean canFilter();

    boolean canGroup();

    boolean canSort();

    T getCurrentItem();

    int getCurrentPosition();

    boolean isEmpty();

    ObservableList<SortDescription> getSortDescriptions();

    ObservableList<GroupDescription> getGroupDescriptions();

    ArrayList<CollectionViewGroup<T>> getGroups();

    List<T> getSourceCollection();

    void setSourceCollection(List<T> sourceCollection);

    IPredicate<T> getFilter();

    void setFilter(IPredicate<T> filter);

    ArrayList<T> getItems();

    boolean contains(Object item);

    boolean moveCurrentTo(Object item);

    boolean moveCurrentToFirst();

    boolean moveCurrentToLast();

    boolean moveCurrentToNext();

    boolean moveCurrentToPosition(int index);

    boolean moveCurrentToPrevious();

    void onCurrentChanged();

    boolean onCurrentChanging(CancelEventArgs e);

    void refresh();

    void beginUpdate();

    void endUpdate();

    void deferUpdate(IFunction fn);
}
