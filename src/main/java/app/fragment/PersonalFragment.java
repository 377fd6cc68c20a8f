/*
 * Builds the user's profile screen: a header with nickname, masked phone and round portrait read
 * from UserSession, a settings button with a notice dot, and a two-tab ViewPager of child
 * fragments. Each onResume rebinds the header and requests fresh user info and tips. User info is
 * written to preferences, while tips drive the dot and are handed to SetActivity. The fragment is
 * registered with EventBus from initView until onDestroy and switches to the second tab when a
 * publish action arrives. Views are found in initListener, which must run before initView uses
 * viewPager and tabLayout.
 */
package app.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.net.StatefulLiveDataKt;
import app.request.ApiResult;
import app.ui.base.BaseFragment;
import app.ui.util.GlideHelper;
import app.ui.util.PrefsHelper;
import app.ui.util.UiLabels;
import app.ui.util.UserSession;
import app.viewmodel.UserViewModel;

import com.google.android.material.tabs.TabLayout;
import com.zalterio.vbook.R;
import com.zalterio.vbook.activity.EditActivity;
import com.zalterio.vbook.activity.PublishActivity;
import com.zalterio.vbook.activity.SetActivity;
import com.zalterio.vbook.bean.LogBean;
import com.zalterio.vbook.bean.TipsInfoBean;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalFragment extends BaseFragment<UserViewModel> implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView publishButton;
    private TextView phoneText;
    private TextView nameText;
    private ImageView portraitView;
    private ImageView settingButton;
    private View msgTipView;

    private MyProductsFragment favoriteFragment;
    private MyCollectsFragment worksFragment;
    /**
     * Pages in adapter order; the page at index i pairs with titles[i] in PersonalPagerAdapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Latest tips; null until the first successful tips result, and passed as-is to SetActivity.
     */
    private TipsInfoBean tipsInfo;

    @Override
    public Class getViewModelClass() {
        return UserViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_layout;
    }

    @Override
    public void initView() {
        // Matched by the unregister call in onDestroy. getMessageEventBus is delivered on the main thread.
        EventBus.getDefault().register(this);
        StatefulLiveDataKt.observeState(viewModel.userInfoResult, this, result -> {
            result.onSuccess(dataDTO -> {
                if (dataDTO != null) {
                    // Stores the photo, nickname and mobile under the UserSession keys; the header
                    // views are not updated here.
                    PrefsHelper.putString(getContext(), UserSession.IMAGE_KEY, dataDTO.userPhoto);
                    PrefsHelper.putString(getContext(), UserSession.NAME_KEY, dataDTO.nickname);
                    PrefsHelper.putString(getContext(), UserSession.MOBILE_KEY, dataDTO.mobile);
                }
                return null;
            });
            result.onError(error -> null);
            result.onComplete(() -> null);
            return null;
        });
        StatefulLiveDataKt.observeState(viewModel.tipsResult, this, result -> handleTips(result));
        //ViewPager
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null && !fragmentList.isEmpty()) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof MyProductsFragment) {
                    fragments.add(fragment);
                }
                if (fragment instanceof MyCollectsFragment) {
                    fragments.add(fragment);
                }
            }
        } else {
            favoriteFragment = MyProductsFragment.newInstance();
            worksFragment = MyCollectsFragment.newInstance();
            fragments.add(worksFragment);
            fragments.add(favoriteFragment);
        }
        // Behavior 0 is BEHAVIOR_SET_USER_VISIBLE_HINT, so pages receive setUserVisibleHint calls
        // when they become current.
        PersonalPagerAdapter pagerAdapter = new PersonalPagerAdapter(getChildFragmentManager(), 0);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Tab labels come from getPageTitle, so the tabs are linked only after the adapter is
        // attached.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        viewPager = rootView.findViewById(R.id.vp_person);
        tabLayout = rootView.findViewById(R.id.tl_person);
        publishButton = rootView.findViewById(R.id.btn_pub);
        publishButton.setOnClickListener(this);
        phoneText = rootView.findViewById(R.id.tv_user_phone);
        phoneText.setOnClickListener(this);
        nameText = rootView.findViewById(R.id.tv_user_name);
        nameText.setOnClickListener(this);
        portraitView = rootView.findViewById(R.id.iv_portrait);
        portraitView.setOnClickListener(this);
        settingButton = rootView.findViewById(R.id.iv_setting);
        settingButton.setOnClickListener(this);
        msgTipView = rootView.findViewById(R.id.v_msg_tip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pub: {
                PublishActivity.launch(getContext(), -1);
                break;
            }
            case R.id.iv_portrait:
            case R.id.tv_user_phone:
            case R.id.tv_user_name: {
                Intent intent = new Intent(getContext(), EditActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.iv_setting: {
                SetActivity.start(getContext(), tipsInfo);
                break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        bindUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageEventBus(HashMap<String, String> pMap) {
        // Only the publish action is handled; it selects the second page, at index 1.
        if (pMap.get("action").equals(UiLabels.PUBLISH_ACTION)) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * 绑定用户信息
     */
    private void bindUserInfo() {
        LogBean.DataBean userBean = UserSession.getUserInfo();
        nameText.setText(userBean.nickname);
        String phone = "";
        // Masks the middle digits: 12345678901 becomes 123****8901, keeping the first three
        // characters and everything from index 7 on.
        if (!TextUtils.isEmpty(userBean.mobile)) {
            phone = userBean.mobile.substring(0, 3) + "****" + userBean.mobile.substring(7);
        }
        GlideHelper.loadCircleImage(getContext(), portraitView, userBean.user_photo);
        phoneText.setText(phone);
        // Runs on every resume, so user info and tips are fetched again each time the page returns
        // to the front.
        viewModel.loadUserInfo(getContext());
        viewModel.loadTips(getContext(), UserSession.getAppVersionName(requireContext()));
    }

    /**
     * Returns null as the Unit the Kotlin observer callback expects; errors are ignored, which
     * leaves the dot and tipsInfo unchanged.
     */
    private Unit handleTips(ApiResult<TipsInfoBean> result) {
        result.onSuccess(tips -> {
            // The dot is shown if either flag is 1 and hidden otherwise.
            if (tips.is_tips() == 1 || tips.is_upload() == 1) {
                msgTipView.setVisibility(View.VISIBLE);
            } else {
                msgTipView.setVisibility(View.GONE);
            }
            tipsInfo = tips;
            return null;
        });
        return null;
    }

    /**
     * PagerAdapter
     */
    public class PersonalPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;

        /**
         * An inner class, so getItem reads the outer fragments list; getCount is fixed by the two
         * titles, so fragments needs at least two entries.
         */
        public PersonalPagerAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
            titles = new String[]{"收藏", "作品"};
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
