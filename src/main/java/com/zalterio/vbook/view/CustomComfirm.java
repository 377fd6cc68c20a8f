/*
 * Shows a bottom popup with a message and two text buttons, and passes the user's choice to a
 * Listener. The constructor stores the texts and the listener. When the layout is created,
 * onCreate copies the texts into the views and wires the clicks, and every click ends by
 * dismissing the popup.
 */
package com.zalterio.vbook.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.zalterio.vbook.R;

public class CustomComfirm extends BottomPopupView {
    private Listener listener;
    private final Context context;

    /**
     * These public texts are copied into the views only in onCreate, so changing them afterwards
     * does not update what is shown.
     */
    public String cancelText, confirmText, content;

    public CustomComfirm(@NonNull Context context, String content, String cancle, String confirm, Listener listener) {
        super(context);
        this.context = context;
        this.content = content;
        cancelText = cancle;
        confirmText = confirm;
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.layout_confirm;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_confirm = findViewById(R.id.tv_confirm);
        TextView tv_content = findViewById(R.id.tv_content);
        tv_cancel.setText(cancelText);
        tv_confirm.setText(confirmText);
        tv_content.setText(content);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss().
                listener.onCancel();
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
                dismiss();
            }
        });
        // A tap on the root calls dismiss() only, and neither callback.
        findViewById(R.id.rl_confirm_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Each method fires from its own text button; the click handlers call the listener without a
     * null check, so the constructor needs a non-null listener.
     */
    public interface Listener {
        void onCancel();

        void onConfirm();
    }
}
