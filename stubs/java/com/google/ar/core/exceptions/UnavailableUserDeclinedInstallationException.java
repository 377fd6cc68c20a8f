// Stand-in for ARCore's com.google.ar.core.exceptions.UnavailableUserDeclinedInstallationException (ARCore needs a device; see ArCoreApk).
package com.google.ar.core.exceptions;

public class UnavailableUserDeclinedInstallationException extends UnavailableException {
    public UnavailableUserDeclinedInstallationException() {
    }

    public UnavailableUserDeclinedInstallationException(String message) {
        super(message);
    }
}
