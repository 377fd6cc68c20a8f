/*
 * Shows the results for one search term as pages in a ViewPager linked to a TabLayout. The term
 * and the scope key come from the extras and are handed to each fragment when it is created. When
 * the scope key is empty there are four pages starting with an all page; otherwise there are
 * three. The view model's keyword LiveData updates the displayed term, and the two clickable views
 * close the screen with different results.
 */
package com.zalterio.vbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.GoodsCollectBean;
import com.zalterio.vbook.bean.UserCollectBean;

import com.gyf.immersionbar.ImmersionBar;
import app.fragment.SearchAllFragment;
import app.fragment.SearchGoodsFragment;
import app.fragment.SearchManualFragment;
import app.fragment.SearchMovieFragment;
import app.viewmodel.KeywordViewModel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SearchResultActivity extends BaseActivity<KeywordViewModel> implements View.OnClickListener {
    private TextView searchContentView;
    /**
     * Term shown at the top. It is updated from viewModel.keyword after start.
     */
    private String searchContent = "";
    public static final String EXTRA_SEARCH_CONTENT = "search_content_key";
    /**
     * Scope key forwarded by SearchActivity. Only whether it is empty changes the page set.
     */
    private String searchKey = "";
    private TextView cancelButton;
    private LinearLayout emptyLayout;
    private ViewPager resultPager;
    private TabLayout resultTabs;
    private List<UserCollectBean.DataDTO.ListDTO> userCollectList = new ArrayList<>();
    private List<GoodsCollectBean.DataDTO.ListDTO> goodsCollectList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private TabLayout.Tab allTab;
    private TabLayout.Tab movieTab;
    private TabLayout.Tab goodsTab;
    private TabLayout.Tab manualTab;
    public SearchAllFragment allFragment;
    public SearchMovieFragment videoFragment;
    public SearchGoodsFragment threeDFragment;
    public SearchManualFragment manualFragment;

    /**
     * Puts the term and the scope key into the extras, and starts this activity for a result with
     * the caller's code.
     */
    public static void startForResult(Activity activity, int code, String key, String searchKey) {
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra(EXTRA_SEARCH_CONTENT, key);
        intent.putExtra(SearchActivity.EXTRA_SEARCH_KEY, searchKey);
        activity.startActivityForResult(intent, code);
    }

    @Override
    public Class getViewModelClass() {
        return KeywordViewModel.class;
    }

    @Override
    public void initData() {
        ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarDarkFont(isTransparentNavigationBar()).init();
        // getString without a default returns null for a missing key; newInstance and setText then
        // receive that null.
        searchContent = getIntent().getExtras().getString(EXTRA_SEARCH_CONTENT);
        searchKey = getIntent().getExtras().getString(SearchActivity.EXTRA_SEARCH_KEY);
        searchContentView.setText(searchContent);
        // These tabs and labels are added first. setupWithViewPager then rebuilds the tabs from
        // the adapter once it is set, so the visible labels come from titles.
        allTab = resultTabs.newTab();
        movieTab = resultTabs.newTab();
        goodsTab = resultTabs.newTab();
        manualTab = resultTabs.newTab();
        allTab.setText("全部");
        movieTab.setText("影书");
        goodsTab.setText("商品");
        manualTab.setText("电子说明书");
        allFragment = SearchAllFragment.newInstance(searchContent, searchKey);
        videoFragment = SearchMovieFragment.newInstance(searchContent, searchKey);
        threeDFragment = SearchGoodsFragment.newInstance(searchContent, searchKey);
        manualFragment = SearchManualFragment.newInstance(searchContent, searchKey);
        setupViewPager();
        // Each new keyword replaces searchContent and the text shown. The fragments keep the term
        // they were created with.
        viewModel.keyword.observe(SearchResultActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                setSearchContent(SearchResultActivity.this, s);
                getContentView(SearchResultActivity.this).setText(getSearchContent(SearchResultActivity.this));
            }
        });
    }

    @Override
    public void initView() {
        searchContentView = findViewById(R.id.tv_search_content);
        resultPager = findViewById(R.id.vp_search);
        resultTabs = findViewById(R.id.tl_search);
        emptyLayout = findViewById(R.id.ll_non_data);
        cancelButton = findViewById(R.id.tv_search_cancel);
        cancelButton.setOnClickListener(this::onClick);
        searchContentView.setOnClickListener(this::onClick);
    }

    @Override
    public KeywordViewModel getViewModel() {
        return viewModel;
    }

    private void setupViewPager() {
        resultTabs.addTab(allTab);
        resultTabs.addTab(movieTab);
        resultTabs.addTab(goodsTab);
        resultTabs.addTab(manualTab);
        // fragments and titles must keep the same length and order, because the adapter indexes
        // both by position. An empty key gives four pages (all, video, 3D, manual); a set key
        // gives three, starting with video.
        if (TextUtils.isEmpty(searchKey)) {
            fragments.add(allFragment);
        }
        fragments.add(videoFragment);
        fragments.add(threeDFragment);
        fragments.add(manualFragment);

        if (TextUtils.isEmpty(searchKey)) {
            titles.add("全部");
        }
        titles.add("视频讲解");
        titles.add("三维描述");
        titles.add("电子说明书");
        resultTabs.setupWithViewPager(resultPager);

        // The offscreen limit of 4 covers every page in both cases, so no fragment is dropped when
        // switching tabs.
        SearchPagerAdapter pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        resultPager.setAdapter(pagerAdapter);
        resultPager.setOffscreenPageLimit(4);
        resultPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
    }

    @Override
    public void initListener() {

    }

    /**
     * Reads the outer fragments and titles lists, so getCount and getItem follow whatever
     * setupViewPager built.
     */
    public class SearchPagerAdapter extends FragmentPagerAdapter {
        public SearchPagerAdapter(@NonNull @NotNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @NonNull
        @NotNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                // Cancel returns RESULT_OK, while tapping the term closes with the default result.
                // SearchActivity passes either result straight to super.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.tv_search_content:
                finish();
                break;
            default:
                break;
        }
    }

    public static String getSearchContent(SearchResultActivity searchResultActivity) {
        return searchResultActivity.searchContent;
    }

    public static String setSearchContent(SearchResultActivity searchResultActivity, String content) {
        searchResultActivity.searchContent = content;
        return content;
    }

    public static TextView getContentView(SearchResultActivity searchResultActivity) {
        return searchResultActivity.searchContentView;
    }

    /**
     * Returns the live list, not a copy.
     */
    public static List getTitles(SearchResultActivity searchResultActivity) {
        return searchResultActivity.titles;
    }

    public static List getFragments(SearchResultActivity searchResultActivity) {
        return searchResultActivity.fragments;
    }

    /**
     * The index is a pager position. With a scope key, 0 is the video page, because the all page
     * is absent.
     */
    public void setCurrentTab(int index) {
        resultPager.setCurrentItem(index);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
