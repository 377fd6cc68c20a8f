// Stand-in for ARCore's com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException (ARCore needs a device; see ArCoreApk).
package com.google.ar.core.exceptions;

public class UnavailableArcoreNotInstalledException extends UnavailableException {
    public UnavailableArcoreNotInstalledException() {
    }

    public UnavailableArcoreNotInstalledException(String message) {
        super(message);
    }
}
