/*
 * Shows a bottom popup with three buttons: the first two hand their clicks to one listener
 * supplied by the caller, and the third closes the popup. The views are looked up and wired in
 * onCreate, so the listener field is read only at that point.
 */
package com.zalterio.vbook.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.zalterio.vbook.R;

public class CustomEdit extends BottomPopupView {
    private final Activity activity;
    private Button button1;
    private Button button2;
    private Button cancelButton;
    public View.OnClickListener listener;
    public CustomEdit(@NonNull Activity context, View.OnClickListener listener) {
        super(context);
        this.activity=context;
        this.listener=listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.bottom_popup_edit;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        button1=findViewById(R.id.bt_1);
        button2=findViewById(R.id.bt_2);
        cancelButton=findViewById(R.id.bt_3);
        initListeners();
    }

    private void initListeners() {
        // Cancel calls dismiss() only and never invokes the listener.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomEdit.this.dismiss();
            }
        });
        // Both buttons share one listener, which receives the clicked View and can tell the two
        // apart by id; neither button closes the popup unless the listener does.
        button1.setOnClickListener(listener);
        button2.setOnClickListener(listener);
    }


}
