package app.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalterio.vbook.MyApplication;

/**
 * SharedPreference management; string getters return "" when the preferences are unavailable
 */
public class PrefsHelper {

    private static SharedPreferences prefs = null;

    /**
     * Gets the value in the file
     */
    public static boolean getBoolean3(Context context, String key,
                                      boolean defValue) {
        // Needs a non-null context on the first call. Otherwise getPrefs returns null and this
        // throws NullPointerException.
        return getPrefs(context).getBoolean(key, defValue);
    }

    /**
     * Gets the value in the file, defaulting to false
     */
    public static boolean getBoolean2(String key) {
        return getBoolean3(
                MyApplication.getInstance(),
                key, false);
    }

    /**
     * Gets the value in the file
     */
    public static int getInt2(Context context, String key,
                             int defValue) {
        // Same rule as getBoolean3: a null context before anything is cached throws.
        return getPrefs(context).getInt(key, defValue);
    }

    /**
     * Gets the value stored under the download-finished key
     */
    public static String getDownloadFinished() {
        return getString(
                MyApplication.getInstance(),
                downloadFinishedKey, "");
    }

    /**
     * Gets the value in the file
     */
    public static String getString(Context context, String key,
                                   String defValue) {
        SharedPreferences prefsTemp = getPrefs(context);
        if (prefsTemp != null) {
            // defValue applies only when the preferences opened. Otherwise the caller gets "", as
            // the class comment says.
            return prefsTemp.getString(key, defValue);
        } else {
            return "";
        }
    }

    /**
     * Gets the value in the file
     */
    public static String getString(String key, String defValue) {
        return getString(MyApplication.getInstance(),
                key, defValue);
    }

    /**
     * Opens "v_book" once and reuses that instance for every later call, whatever context is
     * passed. Returns null only while nothing is cached and the context is null.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences(
                    "v_book", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Save the values to a file
     */
    public static void putBoolean3(Context context, String key, boolean value) {
        // commit() writes synchronously on the calling thread. Its success result is discarded.
        getPrefs(context).edit().putBoolean(key, value)
                .commit();
    }

    /**
     * Save the values to a file
     */
    public static void putBoolean2(String key, boolean value) {
        putBoolean3(MyApplication.getInstance(),
                key, value);
    }

    /**
     * Save the values to a file
     */
    public static void putInt2(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value)
                .commit();
    }

    /**
     * Save the values to a file
     */
    public static void putString3(Context context, String key,
                                  String value) {
        SharedPreferences prefsTemp = getPrefs(context);
        if (prefsTemp != null) {
            // When the preferences cannot be opened, the value is silently not stored.
            prefsTemp.edit().putString(key, value).commit();
        }

    }

    /**
     * Save the values to a file
     */
    public static void putString2(String key, String value) {
        putString3(
                MyApplication.getInstance(),
                key, value);
    }

    /**
     * Removes the value stored under the key
     */
    public static void remove2(Context context, String key) {
        // Throws NullPointerException under the same null-context condition as the other unchecked
        // calls.
        getPrefs(context).edit().remove(key).commit();
    }

    /**
     * Saves the value under the download-finished key
     */
    public static void setDownloadFinished(String url) {
        putString3(
                MyApplication.getInstance(),
                downloadFinishedKey,
                url);
    }

    /**
     * setDownloadFinished stores the given url under this key, and getDownloadFinished reads it
     * back.
     */
    public static String downloadFinishedKey = "download_new_apk_finsh";

    // Names the callers use for the members above
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getBoolean3(context, key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean3(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        putString3(context, key, value);
    }

    public static void saveString(String key, String value) {
        putString2(key, value);
    }

    public static void remove(Context context, String key) {
        remove2(context, key);
    }

}
