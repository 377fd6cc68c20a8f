package app.ui.util;

import f.i.a.k_2;

public class ToastUtils {

    // 17 = Gravity.CENTER
    public static void showToast(int resouceId) {
        k_2.n(17, 0, 0);
        k_2.t(resouceId);
    }


    /**
     * Called with the same arguments as the resource-id overload.
     */
    public static void showToast(String toast) {
        k_2.n(17, 0, 0);
        k_2.u(toast);
    }
}
