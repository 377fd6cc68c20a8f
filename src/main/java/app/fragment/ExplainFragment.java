/*
 * Shows a strip of up to four category tabs and the video list for the selected category. The
 * category list is loaded through the view model and observed in initView. Each loaded entry
 * labels a tab view, and the first tab is selected automatically. Switching tabs finds the child
 * fragment by the category name, creates an ExplainContentFragment with that category's type if
 * none exists, and hides or shows fragments rather than replacing them, so each list keeps its
 * state. A placeholder view shows network errors and lets the user retry the load.
 */
package app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalterio.vbook.R;
import com.zalterio.vbook.activity.SearchActivity;
import com.zalterio.vbook.bean.FormBean;
import com.zalterio.vbook.view.place.PlaceHolderView;

import app.net.StatefulLiveDataKt;
import app.request.ApiResult;
import app.ui.base.BaseFragment;
import app.ui.util.NetworkUtils;
import app.viewmodel.FormViewModel2;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 ：视频教学
 */
public class ExplainFragment extends BaseFragment<FormViewModel2> implements View.OnClickListener {
    private List<TextView> tabViews = new ArrayList<>();
    private FragmentManager fragmentManager;

    private TextView tab1;
    private TextView tab2;
    private TextView tab3;
    private TextView tab4;
    private View searchView;

    /**
     * -1 means this instance has not switched yet. The first switch then hides every visible
     * child, including any the manager already holds.
     */
    private int currentIndex = -1;
    private int selectedTab = 0;

    private FragmentTransaction transaction;
    private Fragment currentFragment;

    private PlaceHolderView placeHolder;
    private List<FormBean.DataBean> tabs;

    @Override
    public Class getViewModelClass() {
        return FormViewModel2.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_explain;
    }

    @Override
    public void initView() {
        // The load is started before the observer is attached. The observer uses the fragment's
        // view lifecycle as its lifecycle owner.
        viewModel.loadForms(getActivity());
        loadTabs();
        checkNetwork();
    }

    private void loadTabs() {
        StatefulLiveDataKt.observeState(viewModel.formList, getViewLifecycleOwner(), this::onTabsRequest);
    }

    private void initFragments() {
        fragmentManager = getChildFragmentManager();
        transaction = this.fragmentManager.beginTransaction();
        // Every successful tab load selects the first tab again.
        switchFragment(0);
        highlightTab(tab1);
    }

    private void bindTabs() {
        // Up to four tabs are bound; a tab without an entry is hidden, so no tap reads past the list.
        if (tabs == null || tabs.isEmpty()) return;
        for (int i = 0; i < tabViews.size(); i++) {
            // For example, three entries show and label tab1 to tab3 and hide tab4.
            tabViews.get(i).setVisibility(i < tabs.size() ? View.VISIBLE : View.GONE);
            if (i < tabs.size()) tabViews.get(i).setText(tabs.get(i).name);
        }

        initFragments();
    }

    /**
     * A failure switches the placeholder to its network-error state. Success stores the list and
     * binds the tabs.
     */
    private Unit onTabsRequest(ApiResult<List<FormBean.DataBean>> tabsResult) {
        tabsResult.onSuccess(this::applyTabs);
        // Errors show the placeholder error state so the user can retry.
        tabsResult.onFailure(error -> {
            placeHolder.showNetworkError();
            return null;
        });
        return null;
    }

    private Unit applyTabs(List<FormBean.DataBean> dataBeans) {
        tabs = dataBeans;
        bindTabs();
        return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_1:
                selectedTab = 0;
                highlightTab(tab1);
                switchFragment(0);
                break;
            case R.id.tx_2:
                selectedTab = 1;
                highlightTab(tab2);
                switchFragment(1);
                break;
            case R.id.tx_3:
                selectedTab = 2;
                highlightTab(tab3);
                switchFragment(2);
                break;
            case R.id.tx_4:
                selectedTab = 3;
                highlightTab(tab4);
                switchFragment(3);
                break;

            case R.id.view_ser:
                SearchActivity.start(getActivity());
                break;
        }
    }

    private void highlightTab(TextView tabView) {
        // The selected tab gets the filled background with white text. All other tabs get the
        // empty background with grey text.
        for (int i = 0; i < tabViews.size(); i++) {
            TextView currentView = tabViews.get(i);
            if (tabView == currentView) {
                currentView.setBackgroundResource(R.drawable.explain_bt);
                currentView.setTextColor(Color.WHITE);
            } else {
                currentView.setBackgroundResource(R.drawable.explain_bt_null);
                currentView.setTextColor(Color.parseColor("#959696"));
            }
        }
    }


    @Override
    public void initData() {
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        searchView.setOnClickListener(this);
        placeHolder.setButtonClickListener(new PlaceHolderView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                // The retry reloads the categories only when the network is available, and then
                // shows the placeholder again.
                if (checkNetwork()) {
                    viewModel.loadForms(getContext());
                    placeHolder.show();
                }
            }
        });
    }

    @Override
    public void initListener() {
        tab1 = rootView.findViewById(R.id.tx_1);
        tab2 = rootView.findViewById(R.id.tx_2);
        tab3 = rootView.findViewById(R.id.tx_3);
        tab4 = rootView.findViewById(R.id.tx_4);
        searchView = rootView.findViewById(R.id.view_ser);
        placeHolder = rootView.findViewById(R.id.place_view);
        // The placeholder is shown before any data arrives.
        placeHolder.show();
        tabViews.add(tab1);
        tabViews.add(tab2);
        tabViews.add(tab3);
        tabViews.add(tab4);
    }

    private boolean checkNetwork() {
        // This also shows the network-error state when offline, in addition to returning the
        // result.
        boolean available = NetworkUtils.isNetworkAvailable(getContext());
        if (!available)
            placeHolder.showNetworkError();
        return available;
    }

    /**
     * 切换内容
     */
    private void switchFragment(int index) {
        // The network check only updates the placeholder. Switching goes on even when offline.
        checkNetwork();

        // Taps before the categories arrive do nothing.
        if (tabs == null) return;
        // Fragments are tagged by category name, so two categories with the same name would share
        // one fragment.
        Fragment fragment = this.fragmentManager.findFragmentByTag(tabs.get(index).name);
        transaction = this.fragmentManager.beginTransaction();
        if (fragment == null) { // 不存在则创建
            Bundle bundle = new Bundle();
            bundle.putInt("type", tabs.get(index).type);
            fragment = new ExplainContentFragment();
            fragment.setArguments(bundle);
        }
        // After the first switch, only the previously shown fragment is hidden.
        if (currentIndex != -1) { // 上次选中不为默认，即说明之前有选中的，把之前的fragment隐藏
            transaction.hide(currentFragment);
        } else { // 上次选中是默认值，说明fragment不是正常显示或隐藏的，先检查所有的fragment，把不是隐藏的都隐藏
            List<Fragment> fragments = this.fragmentManager.getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment value = fragments.get(i);
                if (!value.isHidden()) {
                    transaction.hide(value);
                }
            }
        }
        // An existing fragment is shown again with its list intact. A new one is added to
        // container fr under its category-name tag.
        if (fragment.isAdded()) { // 存在则直接显示，否则添加
            transaction.show(fragment).commit();
        } else {
            transaction.add(R.id.fr, fragment, tabs.get(index).name).commit();
        }
        // Remembered so that the next switch knows which fragment to hide.
        currentFragment = fragment;
        currentIndex = index;
    }
}
