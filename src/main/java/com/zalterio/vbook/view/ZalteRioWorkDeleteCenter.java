/*
 * Confirmation popup. The cancel button only dismisses it; the delete button dismisses it and then
 * calls the listener set through setDeleteListener.
 */
package com.zalterio.vbook.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.zalterio.vbook.R;

/**
 * Asks before a work is deleted: cancel only closes, delete closes and then calls the listener.
 */
public class ZalteRioWorkDeleteCenter extends CenterPopupView {

    private DeleteListener deleteListener;

    public ZalteRioWorkDeleteCenter(@NonNull Context context) {
        super(context);
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.zalterio_work_delete_center;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_work_delete_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_work_delete_sure).setOnClickListener((View v) -> {
            // Dismissal comes first and does not depend on a listener; with none set, delete acts
            // like cancel.
            dismiss();
            if (deleteListener != null) {
                deleteListener.onDelete();
            }
        });
    }

    public interface DeleteListener {
        void onDelete();
    }
}
