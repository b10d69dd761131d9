package com.norronex.xuni.core;

import com.norronex.xuni.core.util.ReflectionUtil;

/**
 * Encapsulates a definition of a property group that organizes items by the values of a property.
 */
public class PropertyGroupDescription extends GroupDescription {

    private IFunction converter = null;
    private String propertyName = "";

    /**
     * Initializes a new instance of the PropertyGroupDescription class with the name of the property.
     *
     * @param propertyName The name of the property.
     */
    public PropertyGroupDescription(String propertyName) {
        this.propertyName = propertyName;
    }

    public PropertyGroupDescription(String propertyName, IFunction converter) {
        this.propertyName = propertyName;
        this.converter = converter;
    }

    /**
     * Given an item, returns its group name.
     *
     * @param item  - The item whose group name is returned.
     * @param index - The index level for which to return the name.
     * @return The name of the group to which the item corresponds.
     */
    @Override
    public String groupNameFromItem(Object item, int index) {
        // The index level is not used, so every level gets the same name.
        String result = null;
        Object value = null;

        // A converter replaces the getter lookup entirely and receives the item together with the
        // property name.
        if(converter != null) {
            value = converter.execute(item, propertyName);
        } else {
            value = ReflectionUtil.invokeGetterMethod(item, propertyName);
        }

        // A null value gives a null group name, not the text "null".
        if (value != null) {
            result = value.toString();
        }

        return result;
    }

    /**
     * Tests whether an item should be included in a group whose name is specified.
     *
     * @param groupName - The name of the group.
     * @param value     - The item value that is tested for inclusion in the group.
     * @return True if the group name equals the item value.
     */
    @Override
    public boolean namesMatch(Object groupName, Object value) {
        // Relies on groupName's own equals, so groupName must not be null.
        return groupName.equals(value);
    }

    /**
     * Gets the name of the property.
     */
    public String getPropertyName() {
        return propertyName;
    }

}
