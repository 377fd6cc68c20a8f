/*
 * Decides whether a Context may still be used for UI work. An Activity, or a wrapper whose direct
 * base is an Activity, counts as alive only while it is neither finishing nor destroyed. Any other
 * context counts as alive.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * description ：检查界面是否已销毁
 */
public class ActivityStateChecker {

    /**
     * 检查上下文是否存活
     *
     * @param context 上下文
     * @return true 表示上下文存活，false 表示已销毁
     */
    public static boolean isContextAlive(Context context) {
        // Activity extends ContextWrapper, so this test must come before the wrapper test.
        if (context instanceof Activity) {
            return !isActivityFinishedOrDestroyed((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            if (wrapper.getBaseContext() instanceof Activity) {
                return !isActivityFinishedOrDestroyed((Activity) wrapper.getBaseContext());
            }
        }
        return true;
    }

    private static boolean isActivityFinishedOrDestroyed(Activity activity) {
        if (activity == null) {
            return true;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }
}
