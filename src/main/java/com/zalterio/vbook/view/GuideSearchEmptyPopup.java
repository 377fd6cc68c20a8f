package com.zalterio.vbook.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.zalterio.vbook.R;

/**
 * "No result" notice of the guide search. Its button closes it and hands the button to the
 * listener.
 */
public class GuideSearchEmptyPopup extends CenterPopupView {
    private View.OnClickListener listener;

    public GuideSearchEmptyPopup(@NonNull Context context) {
        super(context);
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_guide_search_empty;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_guide_empty_sure).setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onClick(view);
            }
        });
    }
}
