package com.norronex.xuni.core;

import java.util.List;

/**
 * An item whose properties are read and written by name, for items that come from Xamarin and
 * have no Java fields.
 */
public interface XamarinXuniObject {

    List<String> getPropertyNames();

    Object getPropertyValue(String propertyName);

    void setPropertyValue(String propertyName, Object value) throws Exception;
}
