/*
 * Turns dp into pixels using the display density, with dp2px and dip2px only delegating to dpToPx,
 * and reads the display width and height in pixels.
 */
package app.ui.popup;

import android.content.Context;

public class DimenUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10.3 dp at
        // density 2.0 is 20.6 + 0.5 = 21.1, which is cast to 21.
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
