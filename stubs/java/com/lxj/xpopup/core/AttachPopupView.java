// Stand-in for XPopup's com.lxj.xpopup.core.AttachPopupView: the content hangs from the top of the screen
// (the app gives it no anchor view).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    void applyContainerLayout(FrameLayout.LayoutParams params) {
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        params.topMargin = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
