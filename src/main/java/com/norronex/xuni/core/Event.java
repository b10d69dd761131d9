package com.norronex.xuni.core;

import java.util.ArrayList;

/**
 * An event that keeps a list of handlers, each registered together with the object that owns it.
 * Raising the event calls the handlers in the order they were added.
 */
public class Event {

    private ArrayList<IEventHandler> handlers = new ArrayList<>();
    private ArrayList<Object> owners = new ArrayList<>();

    /**
     * Adds a handler to the event.
     *
     * @param handler The handler to call when the event is raised.
     * @param self    The object that registers the handler; it is used again to remove it.
     */
    public void addHandler(IEventHandler handler, Object self) {
        handlers.add(handler);
        owners.add(self);
    }

    /**
     * Removes a handler that was added with the same owner.
     *
     * @param handler The handler to remove.
     * @param self    The object that registered the handler.
     */
    public void removeHandler(IEventHandler handler, Object self) {
        for (int i = handlers.size() - 1; i >= 0; i--) {
            if (handlers.get(i) == handler && owners.get(i) == self) {
                handlers.remove(i);
                owners.remove(i);
            }
        }
    }

    /**
     * Removes every handler of the event.
     */
    public void removeAllHandlers() {
        handlers.clear();
        owners.clear();
    }

    /**
     * Gets whether the event has any handler.
     */
    public boolean hasHandlers() {
        return handlers.size() > 0;
    }

    /**
     * Raises the event. The handlers are copied first, so a handler may add or remove handlers
     * while the event is being raised.
     *
     * @param sender The object that raises the event.
     * @param args   The event data.
     */
    public void raise(Object sender, Object args) {
        ArrayList<IEventHandler> list = new ArrayList<>(handlers);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).call(sender, args);
        }
    }
}
