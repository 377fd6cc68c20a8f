package app.ui.util;

import android.os.Build;

@i.h0(d1 = {"\0\b\n\0\n\u0002\u0010\u000b\n\0\u001a\u0006\u0010\0\u001a\u00020\u0001\u00a8\u0006\u0002"}, d2 = {"isEMUI", "", "app_officialRelease"}, k = 2, mv = {1, 5, 1}, xi = 48)
public final class DeviceUtilsKt {
    
    public static final boolean isEMUI() {
        return i.l3.b0.K1("HUAWEI", Build.MANUFACTURER, true);
    }
}
