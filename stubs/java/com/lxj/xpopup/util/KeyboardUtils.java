// Stand-in for XPopup's com.lxj.xpopup.util.KeyboardUtils: keeps the keyboard listeners of shown popups
// in the static listenerArray (BaseActivity reads it by reflection) and reports the keyboard height.
package com.lxj.xpopup.util;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardUtils {
    private static final SparseArray<ViewTreeObserver.OnGlobalLayoutListener> listenerArray = new SparseArray<>();

    private KeyboardUtils() {
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    /** Height of the soft keyboard over the given window's decor view, 0 when it is hidden. */
    public static int getDecorViewInvisibleHeight(View decorView) {
        Rect outRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(outRect);
        int delta = Math.abs(decorView.getBottom() - outRect.bottom);
        // Less than a fifth of the screen is a navigation/status bar, not a keyboard.
        return delta > decorView.getBottom() / 5 ? delta : 0;
    }

    public static void registerSoftInputChangedListener(final View decorView, final View owner,
                                                        final OnSoftInputChangedListener listener) {
        final int[] last = {getDecorViewInvisibleHeight(decorView)};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            int height = getDecorViewInvisibleHeight(decorView);
            if (height != last[0]) {
                last[0] = height;
                listener.onSoftInputChanged(height);
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        listenerArray.put(System.identityHashCode(owner), layoutListener);
    }

    public static void removeLayoutChangeListener(View decorView, View owner) {
        int key = System.identityHashCode(owner);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = listenerArray.get(key);
        if (layoutListener != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            listenerArray.remove(key);
        }
    }
}
