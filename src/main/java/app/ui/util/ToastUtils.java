/*
 * Shows centered toasts through the com.hjq.toast library and sets center gravity again before
 * each message. show(String) does the same as showToast(String).
 */
package app.ui.util;

import android.view.Gravity;

public class ToastUtils {

    public static void showToast(int resouceId) {
        com.hjq.toast.ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        com.hjq.toast.ToastUtils.show(resouceId);
    }


    public static void showToast(String toast) {
        com.hjq.toast.ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        com.hjq.toast.ToastUtils.show(toast);
    }

    public static void show(String toast) {
        showToast(toast);
    }
}
