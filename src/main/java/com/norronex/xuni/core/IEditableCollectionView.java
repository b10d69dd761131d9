package com.norronex.xuni.core;

import java.util.Collection;

/**
 * A collection view that can add, edit and remove items of its source.
 */
public interface IEditableCollectionView<T> extends ICollectionView<T> {

    boolean canAddNew();

    boolean canCancelEdit();

    boolean canRemove();

    boolean isAddingNew();

    boolean isEditingItem();

    T currentAddItem();

    T currentEditItem();

    T addNew();

    void cancelNew();

    void commitNew();

    void editItem(T item);

    void cancelEdit();

    void commitEdit();

    boolean add(T item);

    void add(int index, T item);

    boolean addAll(Collection<? extends T> items);

    boolean addAll(int index, Collection<? extends T> items);

    void clear();

    T set(int index, T item);

    boolean remove(T item);

    T removeAt(int index);
}
