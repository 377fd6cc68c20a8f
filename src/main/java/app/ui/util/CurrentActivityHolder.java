/*
 * Holds the most recently set Activity for the whole process. The instance is created lazily
 * through a nested holder class and keeps the Activity only by weak reference, so it does not keep
 * that Activity alive. getActivity returns null before any setActivity call and after the Activity
 * has been collected.
 */
package app.ui.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class CurrentActivityHolder {

    private CurrentActivityHolder() {
    }

    private WeakReference<Activity> activityRef;

    public static class SingletonHolder {
        private static CurrentActivityHolder instance = new CurrentActivityHolder();

        private SingletonHolder() {
        }

        public static CurrentActivityHolder getInstance() {
            return SingletonHolder.instance;
        }
    }

    public static CurrentActivityHolder getInstance() {
        return CurrentActivityHolder.SingletonHolder.getInstance();
    }

    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
