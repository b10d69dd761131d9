package com.norronex.xuni.flexgrid;

import com.norronex.xuni.core.util.ReflectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Contains a map of the values to be displayed in a column based on its data values.
 */
public class GridDataMap {

    /**
     * Parallel lists: the display value for keys.get(i) is values.get(i). Both stay null when the
     * source collection is null.
     */
    public List<Object> keys;
    public List<Object> values;

    /**
     * Builds the map from the properties of the given items.
     * @param itemsSource Collection of objects to be used as data map.
     * @param valuePath Name of the property to use as actual value.
     * @param displayMemberPath Name of the property to use to get display text for each item.
     */
    public GridDataMap(Collection itemsSource, String valuePath, String displayMemberPath) {
        if (itemsSource != null) {
            int count = itemsSource.size();
            this.keys = new ArrayList<>(count);
            this.values = new ArrayList<>(count);
            for (Object item : itemsSource) {
                this.keys.add(ReflectionUtil.invokeGetterMethod(item, valuePath));
                this.values.add(ReflectionUtil.invokeGetterMethod(item, displayMemberPath));
            }
        }
    }

    /**
     * Retrieves a display value based on a value from the data map.
     * @param value The actual value to be replaced by the display text.
     * @return The display text that corresponds to the value, or null if there is none.
     */
    public Object getDisplayValue(Object value) {
        int i = this.keys.indexOf(value);
        // Uses the first key equal to value. A missing key, or one with no value at that position,
        // gives null.
        return this.values.size() > i && i >= 0 ? this.values.get(i) : null;
    }

    /**
     * <p>
     *    Warning: do not use this method. Internal use only.
     * </p>
     */
    Object getDisplayValueForGroupedKey(Object groupKey) {
        // Matches by string form, so a key Integer 3 matches a group name "3". With no match, the
        // group key's own text is shown.
        for (int i = 0; i < keys.size(); i++) {
            Object key = keys.get(i);
            if (key != null && key.toString().equals(groupKey.toString())) {
                return values.get(i);
            }
        }
        return groupKey.toString();
    }
}
