package com.norronex.xuni.core;

/**
 * Event data for an event that can be cancelled. A handler sets cancel to stop the action that the
 * event announces.
 */
public class CancelEventArgs extends EventArgs {

    private boolean cancel = false;

    public CancelEventArgs() {
    }

    /**
     * Gets whether the action should be cancelled.
     */
    public boolean isCancel() {
        return cancel;
    }

    /**
     * Sets whether the action should be cancelled.
     */
    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
