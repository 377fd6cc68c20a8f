package com.zalterio.vbook.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.BrandSearchBean;
import com.zalterio.vbook.bean.FormBean;
import com.zalterio.vbook.bean.SearchNoticeBean;
import com.zalterio.vbook.bean.TagBean;
import com.zalterio.vbook.view.CustomComfirm;
import com.zalterio.vbook.view.GuideSearchEmptyPopup;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import f.d.a.c.a.b0.e_2;
import f.d.a.c.a.f_2;
import f.h.a.i_2;
import app.ui.adapter.SpecificNameAdapter;
import app.ui.adapter.SearchWordAdapter;
import app.net.StatefulLiveDataKt;
import app.ui.util.ResourceUtils;
import app.ui.util.PrefsHelper;
import app.ui.util.AppUtilsKt;
import app.viewmodel.BaseViewModel;
import app.viewmodel.SearchViewModel;
import app.request.ApiResult;
import f.z.a.a.b_2;

import i.c3.v.l_2;
import i.k2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search entry screen with two modes. In the normal mode a query opens SearchResultActivity. In
 * guide mode (guideFlag) the query runs a brand search in place, and a match is returned to the
 * caller through setResult.
 */
public class SearchActivity extends BaseActivity<SearchViewModel> implements View.OnClickListener {
    private SpecificNameAdapter specificAdapter;
    private String historyKey = "search_tag";//历史搜索
    private String searchKey = "";//key
    private String searchTip = "";//搜索提示
    public static final String EXTRA_SEARCH_KEY = "search_key_key";
    public static final String EXTRA_SEARCH_TIP = "search_tip_key";
    public static final String EXTRA_GUIDE_FLAG = "guide_flag";
    private static final int REQUEST_CODE_SEARCH = 9999;
    private boolean guideFlag = false;

    private EditText searchEdit;
    private ImageView clearButton;
    private TextView cancelButton;
    private ImageView historyDelButton;
    private TagFlowLayout historyTagLayout;
    private RecyclerView wordsRecycler;
    private SearchWordAdapter wordsAdapter;
    private b_2 historyAdapter;
    private RelativeLayout historyTitleLayout;
    private RecyclerView specificRecycler;
    private TextView specificTitle;
    private TextView tipsText;

    public List<TagBean> historyTags = new ArrayList<>();

    @Override
    public Class getViewModelClass() {
        return SearchViewModel.class;
    }

    @Override
    public void initData() {
        // Bundle.getString with a default also returns the default when the stored value is null,
        // so start() and startWithKey(), which put null extras, leave searchKey and searchTip as
        // "" rather than null.
        searchKey = getIntent().getExtras().getString(EXTRA_SEARCH_KEY, "");
        searchTip = getIntent().getExtras().getString(EXTRA_SEARCH_TIP, "");
        guideFlag = getIntent().getExtras().getBoolean(EXTRA_GUIDE_FLAG, false);
        i_2.Y2(this)
                .c0(true).P(true).P0();
        wordsAdapter = new SearchWordAdapter(R.layout.item_search_words);
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(g.a.a.a_2.a());
        linerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wordsRecycler.setLayoutManager(linerLayoutManager);
        wordsRecycler.setAdapter(wordsAdapter);
        // The tip only becomes the hint when it is non-empty. Inside a scoped search (searchKey
        // set) it is prefixed with "搜", so tip "A" shows as "搜A".
        if (!TextUtils.isEmpty(searchTip)) {
            if (TextUtils.isEmpty(searchKey)) {
                searchEdit.setHint(searchTip);
            } else {
                searchEdit.setHint("搜" + searchTip);
            }
        }
        specificAdapter = new SpecificNameAdapter(R.layout.item_search_specific);
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(g.a.a.a_2.a(), 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        specificRecycler.setLayoutManager(gridLayoutManager);
        specificRecycler.setAdapter(specificAdapter);
        // There are three start states. With a key, the server notice is loaded and the tips line
        // is shown. Without a key outside guide mode, the forms grid is loaded. Guide mode without
        // a key loads neither.
        if (!TextUtils.isEmpty(searchKey)) {
            viewModel.loadSearchNotice(this, searchKey);
            tipsText.setVisibility(View.VISIBLE);
        } else if (!guideFlag) {
            viewModel.loadForms(this);
            specificTitle.setVisibility(View.VISIBLE);
            specificRecycler.setVisibility(View.VISIBLE);
        }
        // historyAdapter must exist before refreshHistory runs, because refreshHistory calls
        // historyAdapter.e(); onResume and doSearch both call refreshHistory.
        initHistoryTags();

        StatefulLiveDataKt.observeState(((SearchViewModel) viewModel).brandSearch, this, result -> bindBrandSearch(result));
    }


    private void initHistoryTags() {
        historyAdapter = new b_2<TagBean>(historyTags) {
            @Override
            public View d(FlowLayout parent, int position, TagBean array) {
                //最多显示20个字符
                View view = View.inflate(getApplicationContext(), R.layout.item_tag, null);
                TextView tv = (TextView) view.findViewById(R.id.tx);
                // Only the label is shortened. A 25-character tag shows its first 20 characters
                // plus "...", while the stored tag and the searched text stay full.
                if (historyTags.get(position).tag.length() > 20) {
                    tv.setText(historyTags.get(position).tag.substring(0, 20) + "...");
                } else {
                    tv.setText(historyTags.get(position).tag);
                }
                return view;
            }
        };
        historyTagLayout.setAdapter(historyAdapter);
        historyTagLayout.setOnTagClickListener(new TagFlowLayout.c_2() {
            @Override
            public boolean a(View view, int position, FlowLayout parent) {
                if (historyTags != null) {
                    String key = historyTags.get(position).tag;
                    // The tapped tag moves to the front of history and the list is saved as JSON
                    // before the search starts. The saved copy is therefore current even if this
                    // screen is left.
                    historyTags = AppUtilsKt.changeNewTagToFirst(historyTags, key, getSearchKey(SearchActivity.this));
                    String jsonString = f.b.a.a_2.toJSONString(historyTags);
                    PrefsHelper.putString(SearchActivity.this, getHistoryKey(SearchActivity.this), jsonString);
                    SearchActivity.getSearchEdit(SearchActivity.this).setText(key);
                    // Cursor at the end of the restored text, e.g. position 4 for a 4-character
                    // key.
                    SearchActivity.getSearchEdit(SearchActivity.this).setSelection(key.length());
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("搜索", key);
                    MobclickAgent.onEvent(SearchActivity.this, "MBSearch", map);
                    doSearch(key);
                }
                return false;
            }
        });
    }

    private k2 onBrandSearchComplete() {
        dismissLoading();
        return null;
    }

    private k2 onBrandSelected(BrandSearchBean ret) {
        // An index of -1 means no brand matched, and the user stays here with a popup. Any other
        // index goes back to the caller under the "serache_index" extra, with RESULT_OK.
        if(ret.getIndex() != -1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("serache_index", ret.getIndex());
            intent.putExtras(bundle);
            // 设置结果，并进行传送
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            GuideSearchEmptyPopup popup = new GuideSearchEmptyPopup(this);
            // Dismissing the popup reopens the keyboard on the search field so the user can type
            // again.
            popup.setListener(view1 -> {
                showKeyboardFromView(view1);
            });
            new f.p.b.b_2.b_3(this)
                    .e0(Boolean.FALSE)
                    .N(true)
                    .t(popup).J();
        }
        return null;
    }

    private void showKeyboardFromView(View view1) {
        AppUtilsKt.showSoftInputFromWindow(SearchActivity.this, searchEdit);
    }

    @Override
    public void initListener() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = v.getText().toString().trim();
                    // A blank submit with no tip to fall back on only shows a notice, and the
                    // event is consumed so the keyboard does not act on it.
                    if (content.equals("") && TextUtils.isEmpty(SearchActivity.getSearchTip(SearchActivity.this))) {
                        f.i.a.k_2.u(ResourceUtils.getString(R.string.search_empty_notice));
                        return true;
                    }
                    // A blank submit searches the tip instead. With tip "X" and an empty box, "X"
                    // is logged, stored in history and searched.
                    if (TextUtils.isEmpty(content)) {
                        content = SearchActivity.getSearchTip(SearchActivity.this);
                    }
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("搜索", content);
                    MobclickAgent.onEvent(SearchActivity.this, "MBSearch", map);
                    String jsonString = f.b.a.a_2.toJSONString(AppUtilsKt.changeNewTagToFirst(getHistoryList(), content, getSearchKey(SearchActivity.this)));
                    PrefsHelper.putString(SearchActivity.this, getHistoryKey(SearchActivity.this), jsonString);
                    // setText fires afterTextChanged below, so writing the final query into the
                    // box also requests hints or guide results for it.
                    SearchActivity.getSearchEdit(SearchActivity.this).setText(content);
                    SearchActivity.getSearchEdit(SearchActivity.this).setSelection(content.length());
                    doSearch(content);
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the clear button and loads live results: brand results in
                // guide mode, word hints otherwise. Empty text hides both the clear button and the
                // hint list.
                if (s.toString().length() > 0) {
                    SearchActivity.getClearButton(SearchActivity.this).setVisibility(View.VISIBLE);
                    if (SearchActivity.isGuide(SearchActivity.this)) {
                        ((SearchViewModel) SearchActivity.getGuidePresenter(SearchActivity.this)).loadSearchResults(g.a.a.a_2.a(), s.toString());
                    } else {
                        ((SearchViewModel) SearchActivity.getSearchPresenter(SearchActivity.this)).loadSearchHints(g.a.a.a_2.a(), s.toString());
                    }
                } else {
                    SearchActivity.getClearButton(SearchActivity.this).setVisibility(View.GONE);
                    SearchActivity.getWordsRecycler(SearchActivity.this).setVisibility(View.GONE);
                }
            }
        });
        StatefulLiveDataKt.observeState(((SearchViewModel) viewModel).searchWords, this, new l_2<ApiResult<List<String>>, k2>() {
            @Override
            public k2 invoke(ApiResult<List<String>> result) {
                result.onSuccess(new l_2<List<String>, k2>() {
                    @Override
                    public k2 invoke(List<String> ret) {
                        // A null list leaves the hints untouched. An empty list still replaces the
                        // adapter data but does not make the list visible. The list is not shown
                        // while the activity is finishing.
                        if (ret != null) {
                            if (ret.size() > 0) {
                                if (!isFinishing()) {
                                    SearchActivity.getWordsRecycler(SearchActivity.this).setVisibility(View.VISIBLE);
                                }
                            }
                            SearchActivity.getWordsAdapter(SearchActivity.this).r1(null);
                            SearchActivity.getWordsAdapter(SearchActivity.this).t(ret);
                        }
                        return null;
                    }
                });
                result.onComplete(new i.c3.v.a_2<k2>() {
                    @Override
                    public k2 invoke() {
                        return null;
                    }
                });
                return null;
            }
        });
        wordsAdapter.setOnItemChildClickListener(new e_2() {
            @Override
            public void e(f_2 adapter, View view, int position) {
                // Ignore clicks whose position falls outside the current data, e.g. a stale click
                // after the list was replaced.
                if (adapter == null || adapter.P() == null || position < 0 || position >= adapter.P().size() || view == null) {
                    return;
                }
                if (position >= adapter.P().size()) {
                    return;
                }
                String title = (String) adapter.P().get(position);
                // Hint entries are HTML. Converting them to plain text keeps markup out of both
                // the stored history and the query.
                title = Html.fromHtml(title).toString();
                if (view.getId() == R.id.cl_search_words_root) {
                    String jsonString = f.b.a.a_2.toJSONString(AppUtilsKt.changeNewTagToFirst(getHistoryList(), title, getSearchKey(SearchActivity.this)));
                    PrefsHelper.putString(SearchActivity.this, getHistoryKey(SearchActivity.this), jsonString);
                    doSearch(title);
                }
            }
        });
        StatefulLiveDataKt.observeState(((SearchViewModel) viewModel).forms, this, t -> bindSpecificResult(t));
        StatefulLiveDataKt.observeState(((SearchViewModel) viewModel).searchNotice, this, t -> bindNotice(t));
        specificAdapter.setOnItemChildClickListener(new e_2() {
            @Override
            public void e(f_2 adapter, View view, int position) {
                if (adapter == null || adapter.P() == null || position < 0 || position >= adapter.P().size() || view == null) {
                    return;
                }
                if (position >= adapter.P().size()) {
                    return;
                }
                if (view.getId() == R.id.tv_specific_name) {
                    FormBean.DataBean dataBean = (FormBean.DataBean) adapter.P().get(position);
                    // The form's numeric type becomes the key of a new, scoped search screen.
                    startWithKey(SearchActivity.this, dataBean.type + "");
                }
            }
        });
    }

    /**
     * Guide mode searches in place: loading shows until the brandSearch result arrives, and
     * history is refreshed because this screen stays visible. Normal mode opens the result screen
     * with the scope key, and history refreshes in onResume on return.
     */
    private void doSearch(String key) {
        if (guideFlag) {
            showLoading();
            viewModel.loadBrandSearch(this, key);
            refreshHistory();
        } else {
            SearchResultActivity.startForResult(SearchActivity.this, REQUEST_CODE_SEARCH, key, searchKey);
        }
    }

    private k2 bindNotice(ApiResult<SearchNoticeBean.DataDTO> t) {
        t.onSuccess((l_2<SearchNoticeBean.DataDTO, k2>)
                dto -> showSearchNotice(dto));
        t.onComplete(() -> {
            return null;
        });
        return null;
    }

    /**
     * The server default also replaces searchTip, so a blank submit afterwards searches this
     * default.
     */
    private k2 showSearchNotice(SearchNoticeBean.DataDTO dto) {
        searchEdit.setHint(dto.searchDefault);
        tipsText.setText(dto.searchNotice);
        searchTip = dto.searchDefault;
        return null;
    }

    private k2 bindSpecificResult(ApiResult<List> t) {
        t.onSuccess((l_2<List, k2>) formList -> updateSpecificList(formList));
        t.onComplete(() -> {
            return null;
        });
        return null;
    }

    private k2 updateSpecificList(List list) {
        specificAdapter.r1(null);
        specificAdapter.t(list);
        return null;
    }

    /**
     * Completion closes the loading opened in doSearch. Success additionally decides between
     * returning a result and showing the empty popup.
     */
    private k2 bindBrandSearch(ApiResult<BrandSearchBean> t) {
        t.onSuccess((l_2<BrandSearchBean, k2>) ret -> {
            return onBrandSelected(ret);
        });
        t.onComplete(() -> {
            return onBrandSearchComplete();
        });
        return null;
    }

    @Override
    public void initView() {
        searchEdit = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_search_clear);
        cancelButton = findViewById(R.id.tv_search_cancel);
        historyDelButton = findViewById(R.id.iv_history_del);
        historyTagLayout = findViewById(R.id.tag_search_history);
        wordsRecycler = findViewById(R.id.rv_search_words);
        historyTitleLayout = findViewById(R.id.rl_history_title);
        specificRecycler = findViewById(R.id.rv_search_specific);
        specificTitle = findViewById(R.id.tv_search_specific);
        tipsText = findViewById(R.id.tv_search_tips);
        cancelButton.setOnClickListener(this::onClick);
        clearButton.setOnClickListener(this::onClick);
        historyDelButton.setOnClickListener(this::onClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    public List<TagBean> getHistoryList() {
        // With nothing stored, "[]" parses to an empty list, which hides the history title.
        String content = PrefsHelper.getString(SearchActivity.this, historyKey, "[]");
        return f.b.a.a_2.parseArray(content, TagBean.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @o.c.a.e_2 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                finish();
                break;
            case R.id.iv_search_clear:
                searchEdit.setText("");
                break;
            case R.id.iv_history_del:
                new f.p.b.b_2.b_3(SearchActivity.this).e0(Boolean.FALSE)
                        .N(true)
                        .t(new CustomComfirm(SearchActivity.this, ResourceUtils.getString(R.string.delete_search_history), "取消", "确定", new CustomComfirm.Listener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                // Removing the key makes the next read return the "[]" default, so
                                // the refresh empties the tags and hides the title.
                                PrefsHelper.remove(SearchActivity.this, getHistoryKey(SearchActivity.this));
                                refreshHistoryOf(SearchActivity.this);
                            }
                        }))
                        .J();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hide the keyboard while paused; onResume shows it again.
        AppUtilsKt.hideSoftInputFromWindow(searchEdit);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload history on every resume, so searches saved from other screens appear here.
        refreshHistory();
        // Posted so the keyboard request runs after the current resume pass, once the field can
        // take focus.
        searchEdit.post(new Runnable() {
            @Override
            public void run() {
                SearchActivity.this.showKeyboard();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void showKeyboard() {
        AppUtilsKt.showSoftInputFromWindow(SearchActivity.this, searchEdit);
    }

    /**
     * Static accessors let the anonymous listeners above read and drive this instance's fields.
     */
    public static String getSearchTip(SearchActivity searchActivity) {
        return searchActivity.searchTip;
    }

    public static String getSearchKey(SearchActivity searchActivity) {
        return searchActivity.searchKey;
    }

    public static SearchWordAdapter getWordsAdapter(SearchActivity searchActivity) {
        return searchActivity.wordsAdapter;
    }

    public static void refreshHistoryOf(SearchActivity searchActivity) {
        searchActivity.refreshHistory();
    }

    public static String getHistoryKey(SearchActivity searchActivity) {
        return searchActivity.historyKey;
    }

    public static EditText getSearchEdit(SearchActivity searchActivity) {
        return searchActivity.searchEdit;
    }

    public static void doSearchOf(SearchActivity searchActivity, String key) {
        searchActivity.doSearch(key);
    }

    public static ImageView getClearButton(SearchActivity searchActivity) {
        return searchActivity.clearButton;
    }

    public static boolean isGuide(SearchActivity searchActivity) {
        return searchActivity.guideFlag;
    }

    public static BaseViewModel getGuidePresenter(SearchActivity searchActivity) {
        return searchActivity.viewModel;
    }

    public static BaseViewModel getSearchPresenter(SearchActivity searchActivity) {
        return searchActivity.viewModel;
    }

    public static RecyclerView getWordsRecycler(SearchActivity searchActivity) {
        return searchActivity.wordsRecycler;
    }

    private void refreshHistory() {
        historyTags.clear();
        historyTags.addAll(getHistoryList());
        if (historyTags.size() > 0) {
            historyTitleLayout.setVisibility(View.VISIBLE);
        } else {
            historyTitleLayout.setVisibility(View.GONE);
        }
        historyAdapter.e();
    }

    /**
     * These entry points never set the guide flag, so screens opened through them always use
     * normal mode.
     */
    public static void start(Context context) {
        startWithKeyAndTip(context, null, null);
    }
    public static void startWithTip(Context context, String key) {
        startWithKeyAndTip(context, null, key);
    }

    public static void startWithKey(Context context, String key) {
        startWithKeyAndTip(context, key, null);
    }


    public static void startWithKeyAndTip(Context context, String key, String tip) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_SEARCH_KEY, key);
        intent.putExtra(EXTRA_SEARCH_TIP, tip);
        context.startActivity(intent);
    }

    /**
     * Only the guide flag is set; key and tip default to "". The caller has to start this for a
     * result to receive "serache_index".
     */
    public static Intent guideIntent(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_GUIDE_FLAG, true);
        return intent;
    }
}
