package com.norronex.xuni.core;

/**
 * Base class of the classes that hold event data.
 */
public class EventArgs {

    /**
     * Event data for events that carry none.
     */
    public static final EventArgs empty = new EventArgs();

    public EventArgs() {
    }
}
