/*
 * Profile screen with two tabs over one fragment container: position 0 shows a ListFragment and
 * position 1 an OtherFragment. initView binds views and sets up the tab strip; initData, when
 * connected, commits the first fragment and fetches user info from ApiUrls.USER_INFO to fill
 * avatar and phone. Tab taps swap fragments through a fresh transaction, but only after initData
 * has created the manager and both fragments. onResume reloads avatar and nickname from UserCache
 * each time the screen returns.
 */
package com.zalterio.vbook.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.UserBean;
import com.zalterio.vbook.fragment.ListFragment;
import com.zalterio.vbook.fragment.OtherFragment;
import com.zalterio.vbook.net.ApiUrls;
import com.zalterio.vbook.net.HttpClient;
import com.zalterio.vbook.util.NetUtils;
import com.zalterio.vbook.util.UserCache;
import com.zalterio.vbook.view.AppTitleView;
import com.zalterio.vbook.view.CustormImageView;
import com.zhengsr.tablib.view.flow.TabFlowLayout;

import com.alibaba.fastjson.JSON;
import h.v.a.f.b.c;

import java.util.ArrayList;
import java.util.Arrays;

public class PersonalActivity extends  BaseActivity {

    public static final int REQUEST_CODE = 9999;
    private HttpClient httpClient;
    private TabFlowLayout tab_layout;
    /**
     * Two labels made by splitting on a single space, one per tab; positions 0 and 1 map to the
     * list and the other fragment.
     */
    private ArrayList<String>  tabAdapter = new ArrayList<>(Arrays.asList("作品 收藏".split((" "))));
    private ListFragment listFragment;
    private OtherFragment otherFragment;
    /**
     * Index of the highlighted tab; it starts at 0 to match the list fragment that setupFragments
     * commits first.
     */
    private int selectPosition = 0;
    private FragmentManager manager;
    /**
     * Replaced with a new transaction on each tab switch, since a committed transaction cannot be
     * reused.
     */
    private FragmentTransaction transaction;
    private RelativeLayout re_back;
    private TextView bt;
    private ImageView im_set;
    private CustormImageView im;
    private TextView tx_name;
    private TextView tx_phone;


    /**
     * No presenter class is given for this screen.
     */
    @Override
    public Class getPresenterClass() {
        return null;
    }

    @Override
    @SuppressLint("ResourceType")
    public int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public void initData() {
        // Offline, no fragments are created, which leaves tab switching off through the null check
        // in the tab tap handler.
        if (!NetUtils.isConnected(PersonalActivity.this)) {
            if (placeHolderView != null) {
                placeHolderView.showError();
            }
            return;
        }
        if (placeHolderView != null) {
            placeHolderView.showContent();
        }
        setupFragments();
        loadUser();
    }

    @Override
    public void initListeners() {
        titleView.setRightListener(new AppTitleView.OnRightClickListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(PersonalActivity.this, SetActivity.class);
                startActivity(intent);
            }
        });
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalActivity.this, EditActivity.class);
                startActivity(intent);
            }
        });
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishActivity.start(PersonalActivity.this, -1);
            }
        });
    }

    @Override
    public void onReloadClick(View view) {
        initData();
    }

    @Override
    public void initView() {
        im = findViewById(R.id.im);
        tx_name = findViewById(R.id.tx_name);
        tx_phone = findViewById(R.id.tx_phone);
        tab_layout = findViewById(R.id.tab_search_top);
        re_back = findViewById(R.id.re_back);
        im_set = findViewById(R.id.im_set);
        bt = findViewById(R.id.bt);
        titleView.init();
        setupTabs();
    }

    private void setupTabs() {
        tab_layout.F(ContextCompat.getColor(this, R.color.color_000000));
        tab_layout.I(ContextCompat.getColor(this, R.color.color_80000000));
        // The overridden a colors each label by whether its position equals selectPosition and
        // sets its text, while the overridden h handles taps.
        tab_layout.setAdapter(new c<String>(R.layout.item_tap, tabAdapter) {
            @Override
            public void a(View view, String item, int position) {
                if (position == selectPosition) {
                    r(view, R.id.item_text,
                            ContextCompat.getColor(PersonalActivity.this, R.color.color_000000));
                } else {
                    r(view, R.id.item_text,
                            ContextCompat.getColor(PersonalActivity.this, R.color.color_80000000));
                }
                q(view, R.id.item_text, item);
            }

            @Override
            public void h(View view, String item, int position) {
                super.h(view, item, position);
                // Tapping the tab that is already selected does nothing.
                if (selectPosition == position) return;
                // Fragments exist only after a connected initData has run.
                if (getFragmentManager(PersonalActivity.this) == null) return;
                // The previous tab view is found by its index among the layout's children, e.g.
                // switching from 0 to 1 gives child 0 the unselected color and the tapped view the
                // selected one.
                View previous = getTabLayout(PersonalActivity.this).getChildAt(selectPosition);
                r(previous, R.id.item_text,
                        ContextCompat.getColor(PersonalActivity.this, R.color.color_80000000));
                r(view, R.id.item_text,
                        ContextCompat.getColor(PersonalActivity.this, R.color.color_000000));
                selectPosition = position;
                transaction = getFragmentManager(PersonalActivity.this).beginTransaction();
                // Each switch removes the other fragment and puts the chosen one in the container,
                // all in a single commit.
                if (position == 0) {
                    getTransaction(PersonalActivity.this).remove(getOtherFragment(PersonalActivity.this));
                    getTransaction(PersonalActivity.this).replace(R.id.fr, getListFragment(PersonalActivity.this));
                } else {
                    getTransaction(PersonalActivity.this).remove(getListFragment(PersonalActivity.this));
                    getTransaction(PersonalActivity.this).replace(R.id.fr, getOtherFragment(PersonalActivity.this));
                }
                getTransaction(PersonalActivity.this).commit();
            }
        });
    }

    /**
     * Creates both fragments on each connected initData and shows the list fragment first; a
     * reload through onReloadClick builds new instances.
     */
    private void setupFragments() {
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        listFragment = new ListFragment();
        otherFragment = new OtherFragment();
        transaction.replace(R.id.fr, listFragment);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * The name comes from UserCache rather than the response, while the avatar and phone come from
     * bean.data.
     */
    private void bindUser(UserBean bean) {
        Glide.with(getApplicationContext()).load(bean.data.user_photo).into(im);
        tx_name.setText(UserCache.nickname);
        tx_phone.setText(bean.data.mobile);
    }

    /**
     * The response is logged and parsed with fastjson; only a statusCode of 200 fills the views,
     * and onStart and onFinish do nothing.
     */
    private void loadUser() {
        httpClient = HttpClient.getInstance();
        httpClient.request(ApiUrls.USER_INFO, new HttpClient.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                Log.e("mb", result);
                UserBean bean = JSON.parseObject(result, UserBean.class);
                if (bean.statusCode == 200) {
                    bindUser(bean);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        Glide.with(getApplicationContext()).load(UserCache.avatarUrl).into(im);
        tx_name.setText(UserCache.nickname);
    }

    /**
     * These accessors read fields of the given activity and are used by the anonymous tab adapter.
     */
    private TabFlowLayout getTabLayout(PersonalActivity activity) {
        return activity.tab_layout;
    }

    private FragmentTransaction getTransaction(PersonalActivity activity) {
        return activity.transaction;
    }

    private FragmentManager getFragmentManager(PersonalActivity activity) {
        return activity.manager;
    }

    private OtherFragment getOtherFragment(PersonalActivity activity) {
        return activity.otherFragment;
    }

    private ListFragment getListFragment(PersonalActivity activity) {
        return activity.listFragment;
    }
}
