/*
 * Runs one search screen: it reads a term, shows live hints while typing, keeps a history of past
 * terms as JSON in preferences, and then either opens SearchResultActivity or, in guide mode, runs
 * a brand lookup and returns an index to the caller. initView binds the view fields and initData
 * reads the extras. initData also builds the adapters and registers the brand observer, and
 * initListener attaches the input handlers and the remaining LiveData observers. initData and
 * initListener dereference fields set earlier, so the order initView, initData, initListener is
 * required. historyTags is shared between the tag adapter and refreshHistory, which rebuilds it
 * from preferences on every resume and after each guide-mode search.
 */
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

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import app.ui.adapter.SpecificNameAdapter;
import app.ui.adapter.SearchWordAdapter;
import app.net.StatefulLiveDataKt;
import app.ui.util.ResourceUtils;
import app.ui.util.PrefsHelper;
import app.ui.util.AppUtilsKt;
import app.viewmodel.BaseViewModel;
import app.viewmodel.SearchViewModel2;
import app.request.ApiResult;
import com.zhy.view.flowlayout.TagAdapter;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity<SearchViewModel2> implements View.OnClickListener {
    private SpecificNameAdapter specificAdapter;
    /**
     * Preference key for the history JSON. getHistoryList reads it, the tag click, search action
     * and hint click overwrite it, and the delete confirmation removes it.
     */
    private String historyKey = "search_tag";//历史搜索
    /**
     * Scope key from the extras. When it is non-empty, initData loads a notice instead of the form
     * list. It is also passed to changeNewTagToFirst and forwarded to the result screen.
     */
    private String searchKey = "";//key
    /**
     * Fallback term used when the user submits an empty box. It starts from the extras and is
     * replaced by the notice's default once that arrives.
     */
    private String searchTip = "";//搜索提示
    public static final String EXTRA_SEARCH_KEY = "search_key_key";
    public static final String EXTRA_SEARCH_TIP = "search_tip_key";
    public static final String EXTRA_GUIDE_FLAG = "guide_flag";
    /**
     * onActivityResult only forwards to super, so nothing here reacts to what the result screen
     * returns under this code.
     */
    private static final int REQUEST_CODE_SEARCH = 9999;
    /**
     * True only for intents built by guideIntent. It switches typing to loadSearchResults and
     * makes doSearch run a brand lookup instead of opening results.
     */
    private boolean guideFlag = false;

    private EditText searchEdit;
    private ImageView clearButton;
    private TextView cancelButton;
    private ImageView historyDelButton;
    private TagFlowLayout historyTagLayout;
    private RecyclerView wordsRecycler;
    private SearchWordAdapter wordsAdapter;
    private TagAdapter historyAdapter;
    private RelativeLayout historyTitleLayout;
    private RecyclerView specificRecycler;
    private TextView specificTitle;
    private TextView tipsText;

    /**
     * Backing list handed to historyAdapter at construction. refreshHistory clears and refills it
     * in place so the adapter keeps seeing the same list object.
     */
    public List<TagBean> historyTags = new ArrayList<>();

    @Override
    public Class getViewModelClass() {
        return SearchViewModel2.class;
    }

    @Override
    public void initData() {
        // Bundle.getString with a default also returns the default when the stored value is null.
        // Because start passes nulls, searchKey and searchTip both come out as "".
        searchKey = getIntent().getExtras().getString(EXTRA_SEARCH_KEY, "");
        searchTip = getIntent().getExtras().getString(EXTRA_SEARCH_TIP, "");
        guideFlag = getIntent().getExtras().getBoolean(EXTRA_GUIDE_FLAG, false);
        ImmersionBar.with(this)
                .fullScreen(true).fitsSystemWindows(true).init();
        wordsAdapter = new SearchWordAdapter(R.layout.item_search_words);
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(getApplicationContext());
        linerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wordsRecycler.setLayoutManager(linerLayoutManager);
        wordsRecycler.setAdapter(wordsAdapter);
        // With a tip and no key, the hint is the tip as is. With both, the tip gets a fixed
        // prefix. With no tip, the layout's own hint stays.
        if (!TextUtils.isEmpty(searchTip)) {
            if (TextUtils.isEmpty(searchKey)) {
                searchEdit.setHint(searchTip);
            } else {
                searchEdit.setHint("搜" + searchTip);
            }
        }
        specificAdapter = new SpecificNameAdapter(R.layout.item_search_specific);
        // A three-column grid; GridLayoutManager is a LinearLayoutManager subclass, so the
        // variable type still fits.
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        specificRecycler.setLayoutManager(gridLayoutManager);
        specificRecycler.setAdapter(specificAdapter);
        // Three cases. A key loads the notice and shows the tips line; no key outside guide mode
        // loads the form list and shows that section; guide mode without a key loads neither.
        if (!TextUtils.isEmpty(searchKey)) {
            viewModel.loadSearchNotice(this, searchKey);
            tipsText.setVisibility(View.VISIBLE);
        } else if (!guideFlag) {
            viewModel.loadForms(this);
            specificTitle.setVisibility(View.VISIBLE);
            specificRecycler.setVisibility(View.VISIBLE);
        }
        // historyAdapter must exist before refreshHistory runs, because refreshHistory calls
        // historyAdapter.notifyDataChanged(); onResume and doSearch both call refreshHistory.
        initHistoryTags();

        // Brand results only arrive after doSearch in guide mode asks for them.
        StatefulLiveDataKt.observeState(viewModel.brandResult, this, result -> bindBrandSearch(result));
    }


    /**
     * Builds the flow-layout adapter over historyTags. Labels longer than 20 characters are cut: a
     * 25-character tag shows its first 20 characters plus "...".
     */
    private void initHistoryTags() {
        historyAdapter = new TagAdapter<TagBean>(historyTags) {
            @Override
            public View getView(FlowLayout parent, int position, TagBean array) {
                //最多显示20个字符
                View view = View.inflate(getApplicationContext(), R.layout.item_tag, null);
                TextView tv = view.findViewById(R.id.tx);
                if (historyTags.get(position).tag.length() > 20) {
                    tv.setText(historyTags.get(position).tag.substring(0, 20) + "...");
                } else {
                    tv.setText(historyTags.get(position).tag);
                }
                return view;
            }
        };
        historyTagLayout.setAdapter(historyAdapter);
        historyTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The clicked tag moves to the front through changeNewTagToFirst and the list is
                // saved. The box is then filled with the tag and the cursor set at its end, an
                // analytics event is logged, and the search runs.
                if (historyTags != null) {
                    String key = historyTags.get(position).tag;
                    historyTags = AppUtilsKt.changeNewTagToFirst(historyTags, key, getSearchKey(SearchActivity.this));
                    String jsonString = com.alibaba.fastjson.JSON.toJSONString(historyTags);
                    PrefsHelper.putString(SearchActivity.this, getHistoryKey(SearchActivity.this), jsonString);
                    SearchActivity.getSearchEdit(SearchActivity.this).setText(key);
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

    /**
     * Completion callback of the brand lookup. It hides the loading indicator shown by doSearch;
     * it returns null to satisfy the Kotlin Unit function type.
     */
    private Unit onBrandSearchComplete() {
        dismissLoading();
        return null;
    }

    /**
     * An index of -1 means no brand matched, so a popup opens whose listener brings the keyboard
     * back. Any other index is returned to the caller under "serache_index" with RESULT_OK, and
     * the screen closes.
     */
    private Unit onBrandSelected(BrandSearchBean ret) {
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
            popup.setListener(view1 -> {
                showKeyboardFromView(view1);
            });
            new com.lxj.xpopup.XPopup.Builder(this)
                    .moveUpToKeyboard(Boolean.FALSE)
                    .enableDrag(true)
                    .asCustom(popup).show();
        }
        return null;
    }

    /**
     * The passed view is ignored; the keyboard is always opened for searchEdit.
     */
    private void showKeyboardFromView(View view1) {
        AppUtilsKt.showSoftInputFromWindow(SearchActivity.this, searchEdit);
    }

    @Override
    public void initListener() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions return false so the system
                // handles them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = v.getText().toString().trim();
                    // An empty box with no tip shows a toast and stops. An empty box with a tip
                    // searches the tip instead: with tip "abc" and blank input, "abc" is saved,
                    // shown in the box and searched.
                    if (content.equals("") && TextUtils.isEmpty(SearchActivity.getSearchTip(SearchActivity.this))) {
                        com.hjq.toast.ToastUtils.show(ResourceUtils.getString(R.string.search_empty_notice));
                        return true;
                    }
                    if (TextUtils.isEmpty(content)) {
                        content = SearchActivity.getSearchTip(SearchActivity.this);
                    }
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("搜索", content);
                    MobclickAgent.onEvent(SearchActivity.this, "MBSearch", map);
                    // The history is rebuilt from preferences rather than from historyTags, and
                    // the new JSON replaces the stored value.
                    String jsonString = com.alibaba.fastjson.JSON.toJSONString(AppUtilsKt.changeNewTagToFirst(getHistoryList(), content, getSearchKey(SearchActivity.this)));
                    PrefsHelper.putString(SearchActivity.this, getHistoryKey(SearchActivity.this), jsonString);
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
                // Non-empty text shows the clear button and requests suggestions for the current
                // text. Both presenter getters return the same viewModel; only the method called
                // differs by mode. Emptied text hides the clear button and the hint list.
                if (s.toString().length() > 0) {
                    SearchActivity.getClearButton(SearchActivity.this).setVisibility(View.VISIBLE);
                    if (SearchActivity.isGuide(SearchActivity.this)) {
                        ((SearchViewModel2) SearchActivity.getGuidePresenter(SearchActivity.this)).loadSearchResults(getApplicationContext(), s.toString());
                    } else {
                        ((SearchViewModel2) SearchActivity.getSearchPresenter(SearchActivity.this)).loadSearchHints(getApplicationContext(), s.toString());
                    }
                } else {
                    SearchActivity.getClearButton(SearchActivity.this).setVisibility(View.GONE);
                    SearchActivity.getWordsRecycler(SearchActivity.this).setVisibility(View.GONE);
                }
            }
        });
        StatefulLiveDataKt.observeState(viewModel.hintList, this, new Function1<ApiResult<List<String>>, Unit>() {
            @Override
            public Unit invoke(ApiResult<List<String>> result) {
                result.onSuccess(new Function1<List<String>, Unit>() {
                    @Override
                    public Unit invoke(List<String> ret) {
                        // A null list leaves the hints untouched. An empty list clears the adapter
                        // but does not hide the recycler; only a non-empty list makes it visible,
                        // and not while the activity is finishing.
                        if (ret != null) {
                            if (ret.size() > 0) {
                                if (!isFinishing()) {
                                    SearchActivity.getWordsRecycler(SearchActivity.this).setVisibility(View.VISIBLE);
                                }
                            }
                            // setNewInstance(null) empties the adapter before addData, so each
                            // response replaces the previous hints.
                            SearchActivity.getWordsAdapter(SearchActivity.this).setNewInstance(null);
                            SearchActivity.getWordsAdapter(SearchActivity.this).addData(ret);
                        }
                        return null;
                    }
                });
                result.onComplete(new kotlin.jvm.functions.Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                });
                return null;
            }
        });
        wordsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null || adapter.getData() == null || position < 0 || position >= adapter.getData().size() || view == null) {
                    return;
                }
                if (position >= adapter.getData().size()) {
                    return;
                }
                String title = (String) adapter.getData().get(position);
                // Hint strings can carry HTML markup; fromHtml plus toString keeps only the text,
                // which is what gets saved and searched.
                title = Html.fromHtml(title).toString();
                // Only a click on the row root searches. Unlike the IME path, the edit box is not
                // updated with the chosen hint.
                if (view.getId() == R.id.cl_search_words_root) {
                    String jsonString = com.alibaba.fastjson.JSON.toJSONString(AppUtilsKt.changeNewTagToFirst(getHistoryList(), title, getSearchKey(SearchActivity.this)));
                    PrefsHelper.putString(SearchActivity.this, getHistoryKey(SearchActivity.this), jsonString);
                    doSearch(title);
                }
            }
        });
        StatefulLiveDataKt.observeState(viewModel.formList, this, t -> bindSpecificResult((ApiResult) t));
        StatefulLiveDataKt.observeState(viewModel.noticeData, this, t -> bindNotice(t));
        specificAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null || adapter.getData() == null || position < 0 || position >= adapter.getData().size() || view == null) {
                    return;
                }
                if (position >= adapter.getData().size()) {
                    return;
                }
                // Tapping a form name opens a new SearchActivity whose scope key is the form's
                // type, so that screen loads a notice instead of forms. This one stays on the back
                // stack.
                if (view.getId() == R.id.tv_specific_name) {
                    FormBean.DataBean dataBean = (FormBean.DataBean) adapter.getData().get(position);
                    startWithKey(SearchActivity.this, dataBean.type + "");
                }
            }
        });
    }

    /**
     * Guide mode stays on this screen, shows loading and refreshes the history right away, since
     * callers have just written it. Otherwise the result screen opens, and the history is reloaded
     * by onResume when the user comes back.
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

    private Unit bindNotice(ApiResult<SearchNoticeBean.DataDTO> t) {
        t.onSuccess((Function1<SearchNoticeBean.DataDTO, Unit>)
                dto -> showSearchNotice(dto));
        t.onComplete(() -> {
            return null;
        });
        return null;
    }

    /**
     * The server default replaces both the hint and searchTip, so a later empty submission
     * searches this default. It also overrides the prefixed hint set in initData.
     */
    private Unit showSearchNotice(SearchNoticeBean.DataDTO dto) {
        searchEdit.setHint(dto.searchDefault);
        tipsText.setText(dto.searchNotice);
        searchTip = dto.searchDefault;
        return null;
    }

    private Unit bindSpecificResult(ApiResult<List> t) {
        // The list arrives untyped and is added to the adapter as is; the items are cast to
        // FormBean.DataBean only when clicked.
        t.onSuccess((Function1<List, Unit>) formList -> updateSpecificList(formList));
        t.onComplete(() -> {
            return null;
        });
        return null;
    }

    /**
     * Clears and then refills, so an empty list empties the form grid.
     */
    private Unit updateSpecificList(List list) {
        specificAdapter.setNewInstance(null);
        specificAdapter.addData(list);
        return null;
    }

    /**
     * Success routes to onBrandSelected and completion to onBrandSearchComplete, which dismisses
     * the loading.
     */
    private Unit bindBrandSearch(ApiResult<BrandSearchBean> t) {
        t.onSuccess((Function1<BrandSearchBean, Unit>) ret -> {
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
        // "[]" is the fallback when nothing is stored, so having no history yields an empty list.
        // Each call parses the stored JSON afresh.
        String content = PrefsHelper.getString(SearchActivity.this, historyKey, "[]");
        return com.alibaba.fastjson.JSON.parseArray(content, TagBean.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                finish();
                break;
            case R.id.iv_search_clear:
                // Setting empty text triggers afterTextChanged, which hides the clear button and
                // the hint list.
                searchEdit.setText("");
                break;
            case R.id.iv_history_del:
                new com.lxj.xpopup.XPopup.Builder(SearchActivity.this).moveUpToKeyboard(Boolean.FALSE)
                        .enableDrag(true)
                        .asCustom(new CustomComfirm(SearchActivity.this, ResourceUtils.getString(R.string.delete_search_history), "取消", "确定", new CustomComfirm.Listener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                // After confirmation, the stored history is removed and
                                // refreshHistory finds an empty list, so the history title is
                                // hidden.
                                PrefsHelper.remove(SearchActivity.this, getHistoryKey(SearchActivity.this));
                                refreshHistoryOf(SearchActivity.this);
                            }
                        }))
                        .show();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, including when the result
        // screen opens.
        AppUtilsKt.hideSoftInputFromWindow(searchEdit);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up terms saved before the result screen opened. The keyboard
        // request is posted to the edit box's queue so it runs after the current resume work.
        refreshHistory();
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
     * Static accessors used by the anonymous listeners; each returns the field directly, so the
     * values are current at call time.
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

    /**
     * Both presenter accessors return the same viewModel instance.
     */
    public static BaseViewModel getGuidePresenter(SearchActivity searchActivity) {
        return searchActivity.viewModel;
    }

    public static BaseViewModel getSearchPresenter(SearchActivity searchActivity) {
        return searchActivity.viewModel;
    }

    public static RecyclerView getWordsRecycler(SearchActivity searchActivity) {
        return searchActivity.wordsRecycler;
    }

    /**
     * Refills historyTags in place and shows the history title only when there is at least one
     * entry.
     */
    private void refreshHistory() {
        historyTags.clear();
        historyTags.addAll(getHistoryList());
        if (historyTags.size() > 0) {
            historyTitleLayout.setVisibility(View.VISIBLE);
        } else {
            historyTitleLayout.setVisibility(View.GONE);
        }
        historyAdapter.notifyDataChanged();
    }

    /**
     * The null key or tip is stored as an explicit null extra, and initData turns it into "".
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
     * Returns the Intent without starting it and sets no key or tip. onBrandSelected's index
     * reaches the caller only if this Intent is launched for a result.
     */
    public static Intent guideIntent(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_GUIDE_FLAG, true);
        return intent;
    }
}
