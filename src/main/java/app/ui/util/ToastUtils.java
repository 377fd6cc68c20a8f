package app.ui.util;

public class ToastUtils {

    // 17 = Gravity.CENTER
    public static void showToast(int resouceId) {
        com.hjq.toast.ToastUtils.setGravity(17, 0, 0);
        com.hjq.toast.ToastUtils.show(resouceId);
    }


    /**
     * Called with the same arguments as the resource-id overload.
     */
    public static void showToast(String toast) {
        com.hjq.toast.ToastUtils.setGravity(17, 0, 0);
        com.hjq.toast.ToastUtils.show(toast);
    }

    public static void show(String toast) {
        showToast(toast);
    }
}
