/*
 * Bottom sheet for a work that can no longer be shown normally. Type 1 offers to cancel a
 * collection entry through userCollectionUrl; any other type offers to delete a taken-down work
 * through instructionDeleteUrl. onCreate sets texts and picks the url, the first button posts the
 * work id to that url, and the second only dismisses. On success the sheet closes and an EventBus
 * map asks subscribers to refresh collections for type 1 or published works otherwise.
 */
package com.zalterio.vbook.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.zalterio.vbook.R;
import com.zalterio.vbook.event.EventActions;
import app.net.ApiUrls;
import app.net.HttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

public class CustomPopupPoint extends BottomPopupView {
    private int type;
    private String id;
    private TextView tx_bt_1,tx_bt_2,tx;
    /**
     * Set in onCreate, which also wires the only button that calls getData, so it is chosen before
     * any request.
     */
    private String url;
    public CustomPopupPoint(@NonNull Context context,String id, int type) {
        super(context);
        this.id = id;
        this.type = type;
    }
    @Override
    public int getImplLayoutId() {
        return R.layout.bottom_popups;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        tx = findViewById(R.id.tx);
        tx_bt_1 = findViewById(R.id.tx_bt_1);
        tx_bt_2 = findViewById(R.id.tx_bt_2);
        if (type==1){//作品隐藏 收藏标签失效
            url = ApiUrls.userCollectionUrl;
            tx.setText("作品已失效");
            tx_bt_1.setText("取消收藏");
            tx_bt_2.setText("好");
        }else { //作品因违规被下架 删除作品
            url = ApiUrls.instructionDeleteUrl;
            tx.setText("作品涉嫌违规，已被下架");
            tx_bt_1.setText("删除作品");
            tx_bt_2.setText("知道了");
        }
        tx_bt_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        tx_bt_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void getData(){
        // Sends the id as the instruId form field to whichever url onCreate chose.
        HttpManager.getInstance().post(url, new FormBody.Builder().add("instruId",id).build(), new HttpManager.RequestCallback() {

            @Override
            public void onFailure() {

            }

            @Override
            public void onHttpError() {

            }

            @Override
            public void onSuccess(String s) {
                dismiss();
                Map<String, Object> map = new HashMap<>();
                // The event mirrors the url choice: type 1 refreshes collections, all other types
                // refresh published works.
                if (type==1) {
                    map.put("action", EventActions.Action_REFRESH_COLLECT);
                    EventBus.getDefault().post(map);
                }else {
                    map.put("action", EventActions.Action_REFRESH_PUSH);
                    EventBus.getDefault().post(map);
                }
                dismiss();
            }
        });
    }
}
