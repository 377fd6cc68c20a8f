/*
 * Bottom-sheet menu for one work, opened from StateActivity with its id and status. The status
 * picks the layout: 1 uses bottom_popup, every other value bottom_popup_2. Button bt deletes the
 * work, bt_2 and the root area dismiss, and btn_edit is wired only for status 3, opening
 * PublishActivity. After a successful delete the sheet closes, the host activity finishes and a
 * refresh event goes out through EventBus.
 */
package com.zalterio.vbook.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.zalterio.vbook.R;
import com.zalterio.vbook.activity.PublishActivity;
import com.zalterio.vbook.activity.StateActivity;
import com.zalterio.vbook.event.EventActions;
import com.zalterio.vbook.net.ApiUrls;
import com.zalterio.vbook.net.HttpClient;

import java.util.HashMap;
import java.util.Map;

import p.w;

import org.greenrobot.eventbus.EventBus;

public class CustomPopupBottom extends BottomPopupView {
    private StateActivity activity;
    private String id;
    private int type;
    private Button bt;
    public CustomPopupBottom(@NonNull Context context,String id,int type) {
        super(context);
        // The cast throws ClassCastException for any context that is not a StateActivity; the
        // reference is used to finish it after deletion.
        this.activity=(StateActivity)context;
        this.id=id;
        this.type = type;
    }
    @Override
    public int getImplLayoutId() {
        // Type 1 is the value StateActivity holds for works under review.
        if (type==1) {
            return R.layout.bottom_popup;
        }else {
            return R.layout.bottom_popup_2;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteWork();
            }
        });

        findViewById(R.id.bt_2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (type==3){
            findViewById(R.id.btn_edit).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(id)){
                        // Integer.parseInt throws NumberFormatException for a non-numeric id; an
                        // empty id skips opening the editor but still dismisses.
                        PublishActivity.start(getContext(),Integer.parseInt(id));
                    }
                    dismiss();
                }
            });
        }
        findViewById(R.id.rl_bottom_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    /**
     * 删除作品
     */
    private void deleteWork(){
        // Posts the id under the instruId form field; on failure nothing happens and the sheet
        // stays open.
        HttpClient.getInstance().post(ApiUrls.DELETE_WORK, new w.a_2().a("instruId",id).c(), new HttpClient.HttpCallback() {

            @Override
            public void onFailure() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String s) {
                // Dismiss first, then finish the host, then post a map whose "action" key tells
                // subscribers to refresh the published-works data.
                dismiss();
                activity.finish();
                Map<String, Object> map = new HashMap<>();
                map.put("action", EventActions.Action_REFRESH_PUSH);
                EventBus.getDefault().post(map);
            }
        });
    }
}
