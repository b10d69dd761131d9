package com.norronex.xuni.core.view;

/**
 * Thrown when a control is used without a valid license.
 */
public class UnauthorizedAccessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UnauthorizedAccessException(String message) {
        super(message);
    }
}
