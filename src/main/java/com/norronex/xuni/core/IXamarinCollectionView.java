package com.norronex.xuni.core;

/**
 * Members that a collection view implemented on the Xamarin side offers to the Java controls.
 */
public interface IXamarinCollectionView {

    void addSortDescription(String property, boolean ascending);

    void editItem(int index, String name);

    boolean flipSortDescription(String property);
}
