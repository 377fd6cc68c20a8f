// Stand-in for XPopup's com.lxj.xpopup.core.DrawerPopupView: the content is a full-height drawer at the
// start edge of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class DrawerPopupView extends BasePopupView {
    public DrawerPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    void applyContainerLayout(FrameLayout.LayoutParams params) {
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.START;
    }

    @Override
    int implGravity() {
        return Gravity.START;
    }
}
