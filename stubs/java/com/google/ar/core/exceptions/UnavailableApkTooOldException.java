// Stand-in for ARCore's com.google.ar.core.exceptions.UnavailableApkTooOldException (ARCore needs a device; see ArCoreApk).
package com.google.ar.core.exceptions;

public class UnavailableApkTooOldException extends UnavailableException {
    public UnavailableApkTooOldException() {
    }

    public UnavailableApkTooOldException(String message) {
        super(message);
    }
}
