/*
 * Centered popup that shows ar_notice_layout and dismisses itself when the close image is tapped;
 * the listener is bound in onCreate, once the layout exists.
 */
package com.zalterio.vbook.view;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.core.CenterPopupView;
import com.zalterio.vbook.R;

import org.jetbrains.annotations.NotNull;

public final class ARNoticePopup extends CenterPopupView {
    private ImageView closeImg;
    public ARNoticePopup(@NotNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.ar_notice_layout;
    }

    @Override
    public void onCreate() {
        closeImg = findViewById(R.id.close_img);
        closeImg.setOnClickListener(v -> dismiss());
    }

}
