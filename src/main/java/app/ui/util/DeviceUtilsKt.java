/*
 * Reports whether Build.MANUFACTURER matches one fixed manufacturer name, ignoring case.
 */
package app.ui.util;

import android.os.Build;

public final class DeviceUtilsKt {
    
    public static final boolean isEMUI() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
