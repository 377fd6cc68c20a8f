package com.google.ar.core.exceptions;

/** Stand-in of ARCore's exception of the same name. */
public class UnavailableSdkTooOldException extends UnavailableException {
    public UnavailableSdkTooOldException() {
    }

    public UnavailableSdkTooOldException(String message) {
        super(message);
    }
}
