package com.norronex.xuni.core.globalization;

import com.norronex.xuni.core.DataType;

/**
 * Formats values into text by a format string.
 */
public interface IXuniValueFormatter {

    /**
     * @param value  The value to format.
     * @param format The format string.
     * @return The formatted text.
     */
    String format(Object value, String format);

    /**
     * @param value    The value to format.
     * @param format   The format string.
     * @param dataType The type of the value.
     * @return The formatted text.
     */
    String format(Object value, String format, DataType dataType);
}
