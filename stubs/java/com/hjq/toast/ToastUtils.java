// Stand-in for Toast library's com.hjq.toast.ToastUtils (getActivity/ToastUtils, not served by any registry):
// shows a real android.widget.Toast on the main thread, with the gravity set by setGravity, replacing the one
// still showing.
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows each text as a plain system Toast from Toast.makeText, with no custom view, unlike the
 * library, which draws its toasts from a configurable style.
 */
public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Application sApplication;
    private static Toast sToast;
    private static int sGravity;
    private static int sXOffset;
    private static int sYOffset;
    private static boolean sGravitySet;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static boolean isInit() {
        return sApplication != null;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
        sGravitySet = true;
    }

    public static void show(int id) {
        Context context = context();
        try {
            show(context.getResources().getText(id));
        } catch (android.content.res.Resources.NotFoundException e) {
            show(String.valueOf(id));
        }
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    public static void show(CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            MAIN.post(() -> showNow(text));
        }
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    private static void showNow(CharSequence text) {
        cancel();
        Toast toast = Toast.makeText(context(), text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (sGravitySet) {
            toast.setGravity(sGravity, sXOffset, sYOffset);
        }
        sToast = toast;
        toast.show();
    }

    private static Context context() {
        if (sApplication == null) {
            // Not initialised by the app: take the running application, as the library's own provider does.
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Application) {
                    sApplication = (Application) app;
                }
            } catch (ReflectiveOperationException ignored) {
                // falls through to the exception below
            }
        }
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils is not initialised: call ToastUtils.init(application)");
        }
        return sApplication;
    }
}
