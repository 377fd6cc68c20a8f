/*
 * Looks up a string resource through the application instance, returning an empty string for
 * resource id 0 or when no instance exists.
 */
package app.ui.util;

import com.zalterio.vbook.MyApplication;

public class ResourceUtils {

    public static String getResourceString(int resId) {
        if (resId == 0 || MyApplication.getInstance() == null) {
            return "";
        }
        return MyApplication.getInstance().getResources().getString(resId);
    }

    public static String getString(int resId) {
        return getResourceString(resId);
    }
}
