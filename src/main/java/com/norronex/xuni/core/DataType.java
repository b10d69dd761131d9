package com.norronex.xuni.core;

/**
 * The type of the values of a property, used to choose how values are formatted, edited and
 * scaled.
 */
public enum DataType {
    /**
     * Any object.
     */
    OBJECT,
    /**
     * Text.
     */
    STRING,
    /**
     * Whole numbers.
     */
    INTEGER,
    /**
     * Numbers with a fraction.
     */
    DECIMAL,
    /**
     * true or false.
     */
    BOOLEAN,
    /**
     * Dates and times.
     */
    DATE
}
