/*
 * Static helpers that drive the soft keyboard through the system InputMethodManager. They can show
 * it for a given EditText after giving that field focus, hide it for whichever view has focus in
 * an Activity, or flip its current visibility.
 */
package app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    /**
     * Focuses the EditText and shows the soft keyboard for it
     */
    public static void showKeyboard(final EditText editText, final Context mContext) {
        // The field is made focusable and given focus first, because showSoftInput acts on the
        // focused view and may ignore the request otherwise.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    public static void hideKeyboard(final Context mContext) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException. When no view has focus, the method does nothing.
        Activity act = (Activity) mContext;
        if (act.getCurrentFocus() != null) {
            InputMethodManager manager = ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /*
     输入法显示，那么调用后就隐藏，否则就显示。
    */
    public static void toggleKeyboard(final Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
    }
}
