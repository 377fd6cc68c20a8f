/*
 * Drives a search screen made of a keyword history kept as JSON under the "tag" preference key, a
 * row of sort tabs, a paged result list and a brand filter panel filled from a brand list request.
 * Submitting a query or tapping a history tag stores the keyword, shows it in searchText and moves
 * the sort row to its first tab. The sort tab handler, the search click and the brand OK button
 * all call performSearch, which fetches page 1 and installs a new SearchAdapter. Load-more then
 * appends later pages to searchResults, using the same searchType and filterParams. initView binds
 * the view fields that every other method dereferences.
 */
package com.zalterio.vbook.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.Bean;
import com.zalterio.vbook.bean.BrBean;
import com.zalterio.vbook.bean.SrBean;
import com.zalterio.vbook.bean.TagBean;
import com.zalterio.vbook.view.LogoutPopupBottom;
import com.zalterio.vbook.view.SlideBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhengsr.tablib.view.flow.TabFlowLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.common.core.adapter.BrandAdapter;
import app.common.core.adapter.SearchAdapter;
import app.common.core.net.ApiUrls;
import app.common.core.net.HttpClient;
import app.common.core.util.KeyboardUtils;
import app.common.core.util.ResourceUtils;
import app.common.core.util.SpUtils;
import app.common.core.util.StringUtils;
import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import h.i.a.m_2;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import h.v.a.f.b.c;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Fields below are shared between the listeners and the HTTP callbacks, so a search, a load-more
 * and the brand panel all read the same searchType, filterParams, pageIndex and searchResults.
 */
public class SerachActivity extends BaseActivity {

    public TabFlowLayout topTabLayout;
    /**
     * History entries, newest first, which loadTagList replaces with a freshly parsed list on each
     * reload, so a reference to an older list stops matching what is stored.
     */
    public List<TagBean> tagList;
    /**
     * Keyword used by the brand OK button; only the editor search action and history tag clicks
     * set it, so it is null until one of those runs.
     */
    private String searchKeyword;
    private BrandAdapter brandAdapter;
    private EditText searchEdit;
    private TextView cancelText;
    private ImageView deleteImage;
    private TagFlowLayout tagLayout;
    private RelativeLayout defaultLayout;
    private RelativeLayout resultsLayout;
    private RelativeLayout filterLayout;
    private RelativeLayout brandPanelLayout;
    private RelativeLayout emptyLayout;
    private ImageView backImage;
    private RelativeLayout backLayout;
    private TextView searchText;
    private RecyclerView resultList;
    private RecyclerView brandList;
    private Button brandCancelButton;
    private Button brandOkButton;
    private SmartRefreshLayout refreshLayout;
    private SearchAdapter searchAdapter;
    /**
     * Context passed to SpUtils for reading and writing the history.
     */
    private SerachActivity activity = this;

    private SlideBar slideBar;
    /**
     * A single TagBean whose tag is overwritten on each editor search before it is inserted at the
     * head of tagList.
     */
    private TagBean currentTag = new TagBean();
    /**
     * Sort order sent with every request; the tab click handler sets it to tab position + 1,
     * giving 1 to 3.
     */
    private int searchType = 1;
    /**
     * Query-string suffix built by the brand OK button, e.g. selected keys 3 and 7 give
     * "&brandIds[]=3&brandIds[]=7"; empty means no brand filter, and tapping searchText clears it.
     */
    private String filterParams = "";
    private RelativeLayout historyLayout;
    private Button brandTransparentButton;
    /**
     * Set to page one's list by performSearch; load-more appends to it and hands it back to the
     * adapter through setData.
     */
    private List<SrBean.DataBean.ListBean> searchResults; // 用于存储搜索结果

    /**
     * Needs a non-null tagList; runs after each reload so the history header disappears when the
     * stored list is empty, as with the "[]" default.
     */
    private void updateHistoryVisibility() {
        // 根据 tagList 是否有内容来设置 historyLayout 的可见性
        if (tagList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    private void hideKeyboard() {
        // 隐藏键盘
        View view = getWindow().peekDecorView();
        // peekDecorView returns null when the window has no decor yet, and then there is no window
        // token to hide the keyboard from.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Flat list behind the brand RecyclerView: one header Bean (viewType 1) per group, followed by
     * that group's brands (viewType 2). Indexes here match adapter positions, which the scroll
     * listener relies on.
     */
    private List<Bean> brandItems = new ArrayList();

    /**
     * Requests the brand groups once, from initData. On failure or error brandAdapter stays null,
     * and the filterLayout click handler checks for that before it opens the panel.
     */
    private void loadBrandData() {
        HttpClient http = HttpClient.getInstance();
        http.get(ApiUrls.BRAND_LIST, new HttpClient.HttpCallback() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        BrBean br = JSON.parseObject(result, BrBean.class);
                        // Clearing first keeps a repeated response from duplicating the entries.
                        brandItems.clear();

                        // Example: two groups holding 3 and 2 brands flatten to 7 items, namely
                        // header, 3 brands, header, 2 brands.
                        for (int i = 0; i < br.data.size(); i++) {
                            BrBean.DataBean data = br.data.get(i);
                            Bean bean1 = new Bean();
                            bean1.domain = data.domain;
                            bean1.viewType = 1;
                            brandItems.add(bean1);

                            for (int j = 0; j < data.list.size(); j++) {
                                Bean bean = new Bean();
                                BrBean.DataBean.ListBean list = data.list.get(j);
                                bean.id = list.id;
                                bean.domain = list.domain;
                                bean.name = list.name;
                                bean.viewType = 2; // 设置viewType为2表示品牌数据
                                brandItems.add(bean);
                            }
                        }

                        // 创建Adapter
                        brandAdapter = new BrandAdapter(SerachActivity.this, brandItems);
                        // The adapter is built only after the list is complete, so the slide bar
                        // and the scroll listener see the final positions.
                        brandList.setLayoutManager(new LinearLayoutManager(SerachActivity.this));
                        brandList.setAdapter(brandAdapter);
                    }
                }
        );
    }

    // 在每次搜索或筛选前，重置 pageIndex
    private int pageIndex = 1;

    /**
     * Starts a new search. It resets to page 1, switches from the history pane to the results
     * pane, and on success replaces the adapter instead of appending to it.
     */
    private void performSearch(String query) {
        //重置页面
        pageIndex = 1;
        KeyboardUtils.hideKeyboard(SerachActivity.this); // 隐藏键盘
        defaultLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // When pageTag is empty it returns before any request, after the panes have already been
        // switched, so the results pane keeps whatever list it held.
        if (StringUtils.isEmpty(pageTag)) {
            return;
        }
        // Example URL: query "a b", searchType 2, first page and brand key 5 give
        // ?searchName=a%20b&searchType=2&pageSize=1&brandIds[]=5, with the page counter sent as
        // pageSize.
        HttpClient http = HttpClient.getInstance();
        // Each of the three callbacks calls hideLoading, so the indicator is dismissed whatever
        // the outcome.
        showLoading();
        // 使用当前选中的 searchType 进行搜索
        http.get(ApiUrls.SEARCH
                        + "?searchName=" + Uri.encode(query)
                        + "&searchType=" + searchType
                        + "&pageSize=" + pageIndex
                        + filterParams

                , new HttpClient.HttpCallback() {
                    @Override
                    public void onFailure() {
                        // Failure and error both clear the shown list and show the empty view, so
                        // an older result set does not stay on screen under a new query.
                        hideLoading();
                        if (searchAdapter != null) {
                            searchAdapter.clearData();
                        }
                        emptyLayout.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onError() {
                        hideLoading();
                        if (searchAdapter != null) {
                            searchAdapter.clearData();
                        }
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(String result) {
                        hideLoading();
                        SrBean sr = JSON.parseObject(result, SrBean.class);
                        // 存储搜索结果
                        List<SrBean.DataBean.ListBean> results = sr.data.list;
                        // Only a null list counts as no results; an empty but non-null list still
                        // takes this branch and installs an empty adapter.
                        if (results != null) {
                            searchResults = results; // 存储搜索结果
                            emptyLayout.setVisibility(View.GONE); // 隐藏空布局
                            // Each search gets a new adapter; load-more relies on searchAdapter
                            // and searchResults holding this page's list.
                            searchAdapter = new SearchAdapter(SerachActivity.this, sr.data.list);
                            resultList.setLayoutManager(new LinearLayoutManager(SerachActivity.this));
                            resultList.setAdapter(searchAdapter);

                            searchAdapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(RecyclerView recyclerView, View view, int position, SrBean.DataBean.ListBean bean) {
                                    // The id is concatenated with "" so it can be passed as a
                                    // String.
                                    DetailActivity.startWithoutAnimation(SerachActivity.this, bean.id + "", bean.video_url, bean.cover_url);
                                }
                            });
                        } else {
                            // 没有搜索结果，显示空视图
                            if (searchAdapter != null) {
                                searchAdapter.clearData();
                            }
                            emptyLayout.setVisibility(View.VISIBLE); // 显示空布局
                        }
                    }

                }
        );
    }

    /**
     * Fetches the next page using the text currently in searchEdit, not searchText, together with
     * the current searchType and filterParams. pageIndex is incremented before the request and
     * decremented on failure or error, so a retry asks for the same page again.
     */
    public void loadMoreResults(final RefreshLayout refreshLayout) {
        pageIndex++;
        HttpClient http = HttpClient.getInstance();
        http.get(ApiUrls.SEARCH
                        + "?searchName=" + Uri.encode(searchEdit.getText().toString().trim())
                        + "&searchType=" + searchType
                        + "&pageSize=" + pageIndex
                        + filterParams
                , new HttpClient.HttpCallback() {
                    @Override
                    public void onFailure() {
                        pageIndex--;
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError() {
                        pageIndex--;
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(String result) {
                        SrBean sr = JSON.parseObject(result, SrBean.class);
                        // 比较当前页码和总页数，如果当前页码不大于总页数，允许加载更多
                        if (pageIndex <= sr.data.pageCount) {
                            //添加数据到之前首页查询的集合
                            for (int i=0;i<sr.data.list.size();i++){
                                SrBean.DataBean.ListBean m=sr.data.list.get(i);
                                // Needs a successful performSearch first, because searchResults
                                // and searchAdapter are set only there.
                                searchResults.add(m);
                            }
                            //更新数据
                            searchAdapter.setData(searchResults);
                            refreshLayout.finishLoadMore();
                        } else {
                            // 没有更多数据可以加载
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                    }
                }
        );
    }

    /**
     * Three labels split on spaces; tab positions 0 to 2 map to searchType 1 to 3 in the tab click
     * handler.
     */
    private ArrayList<String> sortOptions = new ArrayList<>(Arrays.asList("默认排序 播放量多 点赞量多".split(" ")));

    /**
     * Binds the sort tab row. The overrides set each label, bold the selected tab and, on a click,
     * rerun the search with the new sort order.
     */
    private void initTabLayout() {
        topTabLayout = findViewById(R.id.tab_search_top);
        topTabLayout.setAdapter(new c<String>(
                R.layout.item_tap,
                sortOptions
        ) {
            @Override
            public void a(View tab, String text, int position) {
                q(tab, R.id.item_text, text);
            }

            @Override
            public void j(View tab, boolean select) {
                super.j(tab, select);
                // The cast requires the root view of item_tap to be a TextView.
                TextView txt = (TextView) tab;
                if (select) {
                    txt.setTypeface(null, Typeface.BOLD);
                } else {
                    txt.setTypeface(null, Typeface.NORMAL);
                }
            }

            @Override
            public void h(View view, String s, int position) {
                super.h(view, s, position);
                searchType = position + 1; //从1开始，分别是默认排序，播放量多，点赞量多
                // Reads searchText rather than searchEdit, so a new sort applies to the last
                // submitted keyword and not to unsubmitted typing.
                String keyword = searchText.getText().toString().trim();
                performSearch(keyword); // 使用当前关键词进行搜索
            }
        });
    }

    private void hideBrandPanel(View view) {
        brandPanelLayout.setVisibility(View.GONE);
    }

    /**
     * Reruns the search with the keyword shown in searchText and the current sort and brand
     * filter.
     */
    @Override
    public void onSearchClick(View view) {
        String keyword = searchText.getText().toString().trim();
        performSearch(keyword); // 使用当前关键词进行搜索

    }

    /**
     * The "[]" default gives an empty list when nothing is stored, including after the delete
     * action removes the key.
     */
    public List<TagBean> loadTagsFromCache() {
        // 从缓存中获取存储的标签列表
        String tagJson = SpUtils.getString(activity, "tag", "[]");
        return JSON.parseArray(tagJson, TagBean.class);
    }

    @Override
    public Class getPresenterClass() {
        return null;
    }

    @SuppressLint("ResourceType")
    @Override
    public int getLayoutId() {
        return R.layout.search_layout;
    }

    /**
     * loadTagList runs first so updateHistoryVisibility has a list; refreshTagFlow reloads it
     * again before building the tag adapter. The brand request is sent last and completes
     * asynchronously.
     */
    @Override
    public void initData() {
        loadTagList();
        initTabLayout();
        refreshTagFlow();
        refreshLayout.F(false);
        loadBrandData();
    }

    /**
     * Replaces tagList with a fresh copy from preferences, so any in-memory change not yet saved
     * is dropped.
     */
    private void loadTagList() {
        // 从缓存中获取存储的标签列表
        tagList = loadTagsFromCache();
        updateHistoryVisibility();
    }

    @Override
    public void initListener() {
        // Pull-to-refresh does nothing; only load-more is handled.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreResults(refreshLayout);
            }
        });

        // 设置EditText的EditorActionListener
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false and are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 当搜索按钮被点击时
                    String query = v.getText().toString();
                    searchKeyword = query.trim();
                    // Whitespace-only input shows a notice and stops before the history is
                    // touched.
                    if (searchKeyword.equals("")) {
                        m_2.r(ResourceUtils.getString(R.string.search_empty_notice));
                        return true;
                    }
                    searchText.setText(searchKeyword);// 更新UI
                    currentTag.tag = searchKeyword;
                    // Reloading before the insert puts the new entry on top of the saved history;
                    // repeated keywords are not removed, so searching the same word twice stores
                    // it twice.
                    loadTagList();
                    tagList.add(0, currentTag);
                    // Must be saved before refreshTagFlow, which reloads from preferences and
                    // would otherwise drop the new entry.
                    SpUtils.putString(activity, "tag", JSON.toJSONString(tagList));
                    updateHistoryVisibility();
                    refreshTagFlow();
                    hideKeyboard(); // 隐藏键盘
                    // Moves the sort row to its first tab; searchText is set above because the tab
                    // click handler h reads it when it searches.
                    topTabLayout.setItemClickByOutSet(0);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) resultList.getLayoutManager();
                    // resultList has no layout manager until the first successful search installs
                    // one, hence the null check.
                    if (layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }
                    return true;
                }
                return false;
            }
        });
        cancelText.setOnClickListener((View.OnClickListener) v -> finish());

        deleteImage.setOnClickListener((View.OnClickListener) v -> {
            // 弹出提示框，询问是否要清除缓存中的标签
            new XPopup.Builder(i.a.a.a_2.a())
                    .moveUpToKeyboard(false)
                    .enableDrag(true)
                    .asCustom(
                            new LogoutPopupBottom.Builder(SerachActivity.this)
                                    .setShowTitle(true)
                                    .setTitle(ResourceUtils.getString(R.string.delete_search_history))
                                    .setOnButtonClickListener(new LogoutPopupBottom.OnButtonClickListener() {
                                        @Override
                                        public void onConfirm(View v) {
                                            // 用户点击确定按钮，清除缓存中的标签
                                            SpUtils.remove(activity, "tag");
                                            refreshTagFlow(); // 刷新标签列表
                                        }

                                        @Override
                                        public void onCancel(View v) {

                                        }
                                    })
                                    .build()
                    )
                    .show();
        });
        backLayout.setOnClickListener((View.OnClickListener) v -> finish());
        // Returns to the history and input pane, with the results pane set to INVISIBLE rather
        // than GONE. The brand selection and filterParams are cleared so the next search is
        // unfiltered.
        searchText.setOnClickListener(v -> {
            defaultLayout.setVisibility(View.VISIBLE);
            resultsLayout.setVisibility(View.INVISIBLE);
            brandPanelLayout.setVisibility(View.GONE);
            if (brandAdapter != null) {
                brandAdapter.resetSelection();
            }
            filterParams = "";//清除状态

            // 将光标移动到输入框内容的末尾
            searchEdit.setSelection(searchEdit.getText().toString().length());

            // 获得焦点并显示键盘
            KeyboardUtils.showKeyboard(searchEdit, this);
        });
        filterLayout.setOnClickListener(v -> {
            // Does nothing until the brand list has loaded. Each time the panel opens, the
            // adapter's selection is prepared and redrawn; commitSelection runs only from the OK
            // button.
            if (brandAdapter == null) {
                return;
            }
            brandPanelLayout.setVisibility(View.VISIBLE);
            brandAdapter.prepareSelection();
            brandAdapter.notifyDataSetChanged();
        });

        brandCancelButton.setOnClickListener(v -> brandPanelLayout.setVisibility(View.GONE));
        brandOkButton.setOnClickListener(v -> {
            brandPanelLayout.setVisibility(View.GONE);
            // Builds filterParams from the entries whose value is true and skips those set to
            // false.
            Map<Integer, Boolean> selectedPositions = brandAdapter.getSelectedMap();
            filterParams = "";
            for (Map.Entry<Integer, Boolean> entry : selectedPositions.entrySet()) {
                boolean isSelected = entry.getValue();
                if (isSelected) {
                    filterParams += "&brandIds[]=" + entry.getKey();
                }
            }
            // Uses searchKeyword, not searchText, so the filter applies to the last keyword that
            // was submitted or tapped.
            performSearch(searchKeyword); // 使用当前关键词进行搜索
            brandAdapter.commitSelection();
        });
        slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListener() {
            @Override
            public void onTouchLetterChange(boolean isTouched, String index) {

                //滑动到相关索引值位置
                int itemPosition = brandAdapter.getPositionForLetter(index);
                LinearLayoutManager layoutManager = (LinearLayoutManager) brandList.getLayoutManager();
                // Requires brandList to have a layout manager already, which loadBrandData sets on
                // success.
                layoutManager.scrollToPositionWithOffset(itemPosition, 0);
            }
        });

        brandList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the slide bar shows the upper-cased domain of the first
                // visible item; header and brand rows both carry a domain, so either can be at the
                // top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int visibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        Bean bean = brandItems.get(visibleItemPosition);
                        String index = bean.domain;
                        slideBar.setLetter(index.toUpperCase());//更新标签文本
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        // Tapping outside the panel closes it without committing the selection.
        brandTransparentButton.setOnClickListener(view -> hideBrandPanel(view));

    }


    /**
     * Binds every view field used by the rest of the class, so it must run before initData and
     * initListener.
     */
    @Override
    public void initView() {
        // transparent bar
        ImmersionBar.with(this).fullScreen(true).C2(getTitleBarView()).init();
        searchEdit = findViewById(R.id.ed_sr);
        cancelText = findViewById(R.id.tx_qx);
        deleteImage = findViewById(R.id.im_del);
        tagLayout = findViewById(R.id.tag);
        defaultLayout = findViewById(R.id.re_1);
        resultsLayout = findViewById(R.id.re_2);
        filterLayout = findViewById(R.id.re_xs);
        brandPanelLayout = findViewById(R.id.re);
        emptyLayout = findViewById(R.id.re_em);
        backImage = findViewById(R.id.im_back);
        backLayout = findViewById(R.id.back);
        searchText = findViewById(R.id.tx_sr);
        resultList = findViewById(R.id.lv);
        brandList = findViewById(R.id.lv_br);
        brandCancelButton = findViewById(R.id.bt_qx);
        brandOkButton = findViewById(R.id.bt_ok);
        refreshLayout = findViewById(R.id.refresh);
        slideBar = findViewById(R.id.slide);
        historyLayout = findViewById(R.id.search_history_rel);
        brandTransparentButton=findViewById(R.id.btn_brand_transparent);

    }

    // 刷新和更新TagFlowLayout
    public void refreshTagFlow() {
        // 加载新的标签列表
        loadTagList();
        // Builds a new adapter from the freshly loaded tagList on every call, so the flow always
        // matches what is stored.
        tagLayout.setAdapter(new TagAdapter<TagBean>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, TagBean s) {
                View child = View.inflate(SerachActivity.this.getApplicationContext(), R.layout.item_tag, null);
                TextView tx = child.findViewById(R.id.tx);
                // 检查文本长度是否超过 20
                if (tagList.get(position).tag.length() > 20) {
                    String truncatedText = tagList.get(position).tag.substring(0, 20) + "...";
                    tx.setText(truncatedText);
                } else {
                    tx.setText(tagList.get(position).tag);
                }
                return child;
            }
        });
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // 检查 tagList 是否为 null
                if (tagList != null) {
                    // 获取点击的标签内容
                    String clickedTag = tagList.get(position).tag;

                    // 将 TagBean 集合转换为 JSON 字符串
                    String jsonTags = JSON.toJSONString(tagList);


                    // 存储更新后的标签列表
                    SpUtils.putString(activity, "tag", jsonTags);
                    // The list is written back unchanged, so a tap does not reorder the history.
                    // Calling refreshTagFlow here installs a new adapter and listener bound to the
                    // reloaded list.
                    refreshTagFlow(); // 更新历史


                    // 将点击的标签内容设置为 tx_sr 元素的文本内容
                    searchText.setText(clickedTag);
                    // searchKeyword is set so that the brand OK button also searches this tag.
                    searchKeyword = clickedTag;
                    searchEdit.setText(clickedTag);
                    hideKeyboard(); // 隐藏键盘
                    // As with the editor action, searchText is already set when the sort row moves
                    // to its first tab.
                    topTabLayout.setItemClickByOutSet(0);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) resultList.getLayoutManager();
                    if (layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }
                }


                return false;
            }
        });
    }

}
