package com.google.ar.core.exceptions;

/** Stand-in of ARCore's exception of the same name. */
public class UnavailableArcoreNotInstalledException extends UnavailableException {
    public UnavailableArcoreNotInstalledException() {
    }

    public UnavailableArcoreNotInstalledException(String message) {
        super(message);
    }
}
