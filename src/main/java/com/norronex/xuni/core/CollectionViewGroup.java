package com.norronex.xuni.core;

import java.util.ArrayList;

/**
 * A group of items made by a collection view from one of its group descriptions. Bottom-level
 * groups hold items; upper-level groups hold subgroups and, after the view is built, all the items
 * of their subgroups.
 */
public class CollectionViewGroup<T> {

    private GroupDescription groupDescription;
    private String name;
    private int level;
    private boolean isBottomLevel;
    private ArrayList<T> items = new ArrayList<>();
    private ArrayList<CollectionViewGroup<T>> groups = new ArrayList<>();

    public CollectionViewGroup(GroupDescription groupDescription, String name, int level, boolean isBottomLevel) {
        this.groupDescription = groupDescription;
        this.name = name;
        this.level = level;
        this.isBottomLevel = isBottomLevel;
    }

    public GroupDescription getGroupDescription() {
        return groupDescription;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public boolean isBottomLevel() {
        return isBottomLevel;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public ArrayList<CollectionViewGroup<T>> getGroups() {
        return groups;
    }

    /**
     * Calculates an aggregate over the items of the group.
     *
     * @param aggType The kind of aggregate.
     * @param binding The property to aggregate.
     * @return The aggregate, or null when an item lacks the property.
     */
    public Object getAggregate(Aggregate aggType, String binding) {
        try {
            return Aggregate.getAggregate(aggType, items, binding);
        } catch (Exception e) {
            return null;
        }
    }
}
