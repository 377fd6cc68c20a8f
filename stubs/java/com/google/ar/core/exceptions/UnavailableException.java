package com.google.ar.core.exceptions;

/** Stand-in: ARCore cannot be used on this device (base of the specific reasons). */
public class UnavailableException extends Exception {
    public UnavailableException() {
    }

    public UnavailableException(String message) {
        super(message);
    }
}
