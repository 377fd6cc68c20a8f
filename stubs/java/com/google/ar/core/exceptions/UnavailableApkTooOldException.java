package com.google.ar.core.exceptions;

/** Stand-in of ARCore's exception of the same name. */
public class UnavailableApkTooOldException extends UnavailableException {
    public UnavailableApkTooOldException() {
    }

    public UnavailableApkTooOldException(String message) {
        super(message);
    }
}
