package com.norronex.xuni.core;

/**
 * Describes how the items of a collection view are sorted into groups.
 */
public abstract class GroupDescription {

    /**
     * Given an item, returns the name of the group it belongs to.
     *
     * @param item  The item.
     * @param level The grouping level.
     * @return The group name.
     */
    public abstract String groupNameFromItem(Object item, int level);

    /**
     * Tests whether a group name matches the name given for an item.
     *
     * @param groupName The name of the group.
     * @param value     The name given for the item.
     * @return true if the item belongs to the group.
     */
    public boolean namesMatch(Object groupName, Object value) {
        return groupName == null ? value == null : groupName.equals(value);
    }
}
