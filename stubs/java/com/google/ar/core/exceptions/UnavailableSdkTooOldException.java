// Stand-in for ARCore's com.google.ar.core.exceptions.UnavailableSdkTooOldException (ARCore needs a device; see ArCoreApk).
package com.google.ar.core.exceptions;

public class UnavailableSdkTooOldException extends UnavailableException {
    public UnavailableSdkTooOldException() {
    }

    public UnavailableSdkTooOldException(String message) {
        super(message);
    }
}
