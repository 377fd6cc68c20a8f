/*
 * Writes debug text to standard output behind a private switch, prefixing each line with a tag;
 * the other log methods accept messages but discard them.
 */
package app.ui.util;

import android.text.TextUtils;

public class Logger {

    private static final String TAG_PREFIX = "mb:";
    // Console output switch; off by default
    private static boolean debugEnabled = false;

    public static void printDebug(String message) {
        if (debugEnabled) {
            System.out.println(TAG_PREFIX + message);
        }
    }

    public static void printDebugTagged(String tag, String message) {
        if (debugEnabled) {
            // A null or empty tag falls back to the default prefix; prefix and message are joined
            // with no separator, so tag "A:" and message "x" print "A:x".
            String prefix = TextUtils.isEmpty(tag) ? TAG_PREFIX : tag;
            System.out.println(prefix + message);
        }
    }

    // No-op
    public static void logVerbose(String message) {}
    public static void logVerboseTagged(String tag, String message) {}
    public static void logDebug(String message) {}
    public static void logDebugTagged(String tag, String message) {}
    public static void logInfo(String message) {}
    public static void logInfoTagged(String tag, String message) {}
    public static void logWarn(String message) {}
    public static void logWarnTagged(String tag, String message) {}
}
