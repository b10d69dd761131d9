package com.norronex.xuni.core;

/**
 * Handler of an {@link Event}. It receives the object that raised the event and the event data.
 */
public interface IEventHandler {

    /**
     * Called when the event is raised.
     *
     * @param sender The object that raised the event.
     * @param args   The event data, usually an {@link EventArgs}.
     */
    void call(Object sender, Object args);
}
