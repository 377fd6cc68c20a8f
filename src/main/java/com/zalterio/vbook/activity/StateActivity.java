/*
 * Shows the review detail of one submitted work, identified by the "id" intent extra. The "action"
 * extra is kept as a status code until the server's is_examine replaces it. Every onResume fetches
 * the detail again and bindData fills the product image, video, status text, reason row and up to
 * three type labels. onPause releases all video players. The menu button opens CustomPopupBottom
 * with the current id and action, so the menu layout follows the most recently loaded status.
 */
package com.zalterio.vbook.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.StateBean;
import com.zalterio.vbook.net.ApiUrls;
import com.zalterio.vbook.net.HttpClient;
import com.zalterio.vbook.view.CustomPopupBottom;
import com.zalterio.vbook.view.JzvdStdRv;

import com.alibaba.fastjson.JSON;
import com.lxj.xpopup.XPopup;

import java.util.Arrays;
import java.util.List;

public class StateActivity extends BaseActivity {
    /**
     * Work id from the intent; it is sent as the instruId query value and handed to the popup.
     */
    private String id;
    private ImageView ims;
    private TextView txBr1,txBrName,txBr2,txTime,txName,txNickName,txState,txtShi,tvLabel1,tvLabel2,tvLabel3;
    private JzvdStdRv jzVideo;
    /**
     * Defaults to 0 when the extra is absent; bindData overwrites it with is_examine.
     */
    private int action;
    private LinearLayout llCheckState;
    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        action = getIntent().getIntExtra("action",0);
    }

    @Override
    @SuppressLint("ResourceType")
    public int getLayoutId() {
        return R.layout.activity_state;
    }

    @Override
    public void initView() {
        ims = findViewById(R.id.ims);
        txState = findViewById(R.id.tx_state);
        txBr1 = findViewById(R.id.tx_br1);
        txBr2 = findViewById(R.id.tx_br2);
        txName = findViewById(R.id.tx_name);
        txNickName = findViewById(R.id.tx_nick_name);
        txTime = findViewById(R.id.tx_time);
        txtShi = findViewById(R.id.tx_tshi);
        llCheckState = findViewById(R.id.ll_check_state);
        txBrName = findViewById(R.id.tx_br_name);
        tvLabel1 = findViewById(R.id.tv_label_1);
        tvLabel2 = findViewById(R.id.tv_label_2);
        tvLabel3 = findViewById(R.id.tv_label_3);
        jzVideo = findViewById(R.id.jz_state_video);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The popup is built on each click, so it reads the action value current at that moment;
        // CustomPopupBottom casts its context to StateActivity, so this activity must be passed.
        findViewById(R.id.re_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出作品操作菜单
                new XPopup.Builder(i.a.a.a_2.a()).moveUpToKeyboard(false)
                        .enableDrag(false)
                        .dismissOnTouchOutside(true)
                        .asCustom(new CustomPopupBottom(StateActivity.this, id, action))
                        .show();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground; onResume loads again and calls
        // setUp again.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Loading here rather than once at creation refreshes status and labels every time the
        // user returns to this screen.
        loadData();
    }
    /**
     * 获取作品审核详情
     */
    private void loadData() {
        // id is concatenated into the query as-is; widthStatus is always 0 here.
        HttpClient.getInstance().get(ApiUrls.WORK_STATE+"?instruId="+id+"&widthStatus=0", new HttpClient.HttpCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String data) {
                StateBean bean = JSON.parseObject(data,StateBean.class);
                // Only statusCode 200 binds; other codes, like onFailure, leave the views as they
                // were.
                if (bean.statusCode==200){
                    bindData(bean.data);
                }
            }
        });
    }
    private void bindData(StateBean.DataBean data){
        // Requires data.goods to be non-null.
        Glide.with(this).load(data.goods.img).into(ims);
        jzVideo.setUp(data.video_url, "");
        Glide.with(this).load(data.cover_url).into(jzVideo.posterImageView);
        // Status 1 shows the under-review text, clears the reason and hides its row; 3 shows
        // not-approved and reveals the row only when examine_desc is non-empty; any other value
        // leaves status text and row untouched.
        if (data.is_examine==1){
            txState.setText("审核中...");
            txtShi.setText("");
            llCheckState.setVisibility(View.GONE);
        }
        if (data.is_examine==3){
            txState.setText("未通过审核");
            if (!TextUtils.isEmpty(data.examine_desc)) {
                txtShi.setText(data.examine_desc);
                llCheckState.setVisibility(View.VISIBLE);
            }
        }
        action = data.is_examine;
        txName.setText(data.name);
        txBr1.setText(data.goods.name);
        txBr2.setText(data.goods.model);
        txNickName.setText(data.nickname);
        txTime.setText(data.instruction_time);
        txBrName.setText(data.brand_name);
        // Splits type_names on "/" into at most three labels, e.g. "A/B" shows A and B and hides
        // label 3, "/B" hides label 1 and shows B; String.split drops trailing empties, so "A//"
        // gives only A.
        List<String> list = Arrays.asList(data.type_names.split("/"));
        if(list != null) {
            if (list.size()>0&&!TextUtils.isEmpty(list.get(0))) {
                tvLabel1.setVisibility(View.VISIBLE);
                tvLabel1.setText(list.get(0));
            } else {
                tvLabel1.setVisibility(View.GONE);
            }
            if (list.size()>1&&!TextUtils.isEmpty(list.get(1))) {
                tvLabel2.setVisibility(View.VISIBLE);
                tvLabel2.setText(list.get(1));
            } else {
                tvLabel2.setVisibility(View.GONE);
            }
            if (list.size()>2&&!TextUtils.isEmpty(list.get(2))) {
                tvLabel3.setVisibility(View.VISIBLE);
                tvLabel3.setText(list.get(2));
            } else {
                tvLabel3.setVisibility(View.GONE);
            }
        } else {
            tvLabel1.setVisibility(View.GONE);
            tvLabel2.setVisibility(View.GONE);
            tvLabel3.setVisibility(View.GONE);
        }
    }
    @Override
    public void initListener() {

    }

    @Override
    public Class getTargetClass() {
        return null;
    }
}
