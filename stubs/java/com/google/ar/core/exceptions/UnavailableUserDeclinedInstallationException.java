package com.google.ar.core.exceptions;

/** Stand-in of ARCore's exception of the same name. */
public class UnavailableUserDeclinedInstallationException extends UnavailableException {
    public UnavailableUserDeclinedInstallationException() {
    }

    public UnavailableUserDeclinedInstallationException(String message) {
        super(message);
    }
}
