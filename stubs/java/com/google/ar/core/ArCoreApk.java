// Stand-in for ARCore's com.google.ar.core.ArCoreApk (com.google.ar:core is served, but ARCore runs only on a
// device with Google Play Services for AR, and Sceneform, which no registry serves, is built on it; so both stand
// in together). This host stands in for an AR-capable device with ARCore installed: Android N or later is
// SUPPORTED_INSTALLED, older is UNSUPPORTED_DEVICE_NOT_CAPABLE; requestInstall answers INSTALLED.
package com.google.ar.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import com.google.ar.core.exceptions.UnavailableUserDeclinedInstallationException;

public class ArCoreApk {
    private static final ArCoreApk INSTANCE = new ArCoreApk();

    public enum Availability {
        UNKNOWN_ERROR, UNKNOWN_CHECKING, UNKNOWN_TIMED_OUT, UNSUPPORTED_DEVICE_NOT_CAPABLE,
        SUPPORTED_NOT_INSTALLED, SUPPORTED_APK_TOO_OLD, SUPPORTED_INSTALLED;

        public boolean isSupported() {
            return this == SUPPORTED_NOT_INSTALLED || this == SUPPORTED_APK_TOO_OLD || this == SUPPORTED_INSTALLED;
        }

        public boolean isUnsupported() {
            return this == UNSUPPORTED_DEVICE_NOT_CAPABLE;
        }

        public boolean isTransient() {
            return this == UNKNOWN_CHECKING;
        }

        public boolean isUnknown() {
            return this == UNKNOWN_ERROR || this == UNKNOWN_CHECKING || this == UNKNOWN_TIMED_OUT;
        }
    }

    public enum InstallStatus {
        INSTALLED, INSTALL_REQUESTED
    }

    public static ArCoreApk getInstance() {
        return INSTANCE;
    }

    public Availability checkAvailability(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Availability.SUPPORTED_INSTALLED : Availability.UNSUPPORTED_DEVICE_NOT_CAPABLE;
    }

    public InstallStatus requestInstall(Activity activity, boolean userRequestedInstall)
            throws UnavailableDeviceNotCompatibleException, UnavailableUserDeclinedInstallationException {
        if (!checkAvailability(activity).isSupported()) {
            throw new UnavailableDeviceNotCompatibleException("This device does not support AR");
        }
        return InstallStatus.INSTALLED;
    }
}
