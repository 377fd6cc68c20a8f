/*
 * Shows paged search results for saved items, with sort tabs, a brand filter and pull-to-refresh
 * or load-more. Refresh or load-more adjusts page and calls searchUserCollects, and the
 * userCollect observer appends each page into collections and rebuilds the adapter from it. When
 * the first page is empty, a fallback list is requested, shown under a header view, and followed
 * by a request for keyword tags. Tapping a tag writes to an activity-scoped KeywordViewModel whose
 * observer sets searchContent and refreshes. The sort buttons, brand dialog and keyword all end in
 * autoRefresh.
 */
package app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.activity.ZalteRioDetailActivity;
import com.zalterio.vbook.bean.SearchLabelBean;
import com.zalterio.vbook.bean.UserCollectBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.dialog.BrandDialog;
import app.net.StatefulLiveDataKt;
import app.request.ApiError;
import app.request.ApiResult;
import app.ui.adapter.MyCollectAdapter;
import app.ui.base.BaseFragment;
import app.ui.util.DensityUtil;
import app.viewmodel.KeywordViewModel;
import app.viewmodel.UserSearchViewModel;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.view.flowlayout.TagAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public class SearchMovieFragment extends BaseFragment<UserSearchViewModel> implements View.OnClickListener {

    private TextView sortDefault, sortCollect, sortShare;
    private TextView filterBrand;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MyCollectAdapter adapter;
    public LinearLayoutManager layoutManager;
    public BrandDialog filterDialog;
    /**
     * Query inputs sent with every request; the two strings start from the fragment arguments and
     * searchContent changes when the shared keyword changes.
     */
    private String searchContent = "", searchKey = "";
    /**
     * page is 1-based; refresh resets it to 1 and load-more increments it.
     */
    private int pageSize = 10, page = 1;
    private List<String> brands = new ArrayList<>();
    /**
     * totalPages stays -1 until a response with a page count arrives.
     */
    private int sortType = 1, totalPages = -1;
    /**
     * Accumulates every page loaded since the last refresh; the adapter is always rebuilt from
     * this whole list.
     */
    private List<UserCollectBean.DataDTO.ListDTO> collections = new ArrayList<>();
    private View headerView;
    public List<String> recommendKeywords = new ArrayList<>();
    private TagAdapter tagAdapter;
    public TagFlowLayout tagLayout;
    private boolean tagSelected = false;
    public TextView emptyText;
    public int searchType = 1;
    public KeywordViewModel keywordViewModel;

    @Override
    public Class getViewModelClass() {
        return UserSearchViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_movie;
    }

    @Override
    public void initData() {
        // Uses the adapter created in initView, so initView must have run first.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (baseQuickAdapter == null || baseQuickAdapter.getData() == null || position < 0 || position >= baseQuickAdapter.getData().size() || view == null) {
                    return;
                }

                if (position >= baseQuickAdapter.getData().size()) {
                    return;
                }
                UserCollectBean.DataDTO.ListDTO dataDTO = (UserCollectBean.DataDTO.ListDTO) baseQuickAdapter.getData().get(position);
                if (view != null && view.getId() == R.id.ll_mycollect_item_root){
                    // Only taps on the item root view open the detail screen; other child views do
                    // nothing here.
                    ZalteRioDetailActivity.startZalteRioDetailActivity(getContext(), dataDTO.id, dataDTO.goodsId, 1);
                }
            }
        });
    }

    @Override
    public void initView() {
        // getArguments() is expected to be non-null, as set by newInstance; missing keys fall back
        // to "".
        searchContent = getArguments().getString("search_content_key", "");
        searchKey = getArguments().getString("search_key_key", "");

        // 配置recyclerView
        adapter = new MyCollectAdapter(R.layout.item_mycollect_book);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.addData(collections);
        // Triggers the refresh listener, which performs the first page request.
        refreshLayout.autoRefresh();



        StatefulLiveDataKt.observeState(viewModel.userCollect, this, new Function1<ApiResult<UserCollectBean.DataDTO>, Unit>() {
            @Override
            public Unit invoke(ApiResult<UserCollectBean.DataDTO> result) {
                result.onSuccess(new Function1<UserCollectBean.DataDTO, Unit>() {
                    @Override
                    public Unit invoke(UserCollectBean.DataDTO dataDTO) {
                        // Without a page count the adapter is just redrawn from collections, and
                        // totalPages keeps its old value.
                        if (dataDTO == null || dataDTO.pageCount == null){
                            adapter.setNewInstance(null);
                            adapter.addData(collections);
                        }else{
                            totalPages = dataDTO.pageCount;
                            // A page is appended only while page is within the reported page
                            // count, so a page past the end adds nothing.
                            if (page <= dataDTO.pageCount && dataDTO.list != null){
                                collections.addAll(dataDTO.list);
                                adapter.setNewInstance(null);
                                adapter.addData(collections);
                            }
                        }

                        // A non-empty page removes the fallback header. An empty first page
                        // instead loads the fallback list; on later pages an empty result changes
                        // nothing.
                        if (dataDTO != null && dataDTO.list != null && dataDTO.list.size() > 0){
                            adapter.removeHeaderView(headerView);
                        }else{
                            // 第一页没有结果时加载推荐内容
                            if (page == 1){
                                // Picks 4 when a search key was passed in and 1 otherwise. The
                                // same value is later reused for the label request.
                                searchType = !TextUtils.isEmpty(searchKey) ? 4 : 1;
                                viewModel.loadUserCollectList(getContext(), searchType, searchKey);
                            }
                        }

                        // Stops further load-more once the current page reaches the last one; for
                        // example, with page 3 and totalPages 3 the footer shows no more data.
                        // While totalPages is -1 this is always true.
                        if (page >= totalPages){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        return null;
                    }
                });

                result.onError(new Function1<ApiError, Unit>() {
                    @Override
                    public Unit invoke(ApiError apiError) {
                        // Undoes the increment from onLoadMore, so a failed load of page 3 resets
                        // page to 2 and the next load-more retries page 3.
                        if (page > 1){
                            page--;
                        }
                        return null;
                    }
                });
                result.onComplete(new kotlin.jvm.functions.Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Runs whether the request succeeded or failed, so the refresh and
                        // load-more indicators always stop.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        return null;
                    }
                });

                return null;
            }
        });


        StatefulLiveDataKt.observeState(viewModel.userCollectList, this, new Function1<ApiResult<List<UserCollectBean.DataDTO.ListDTO>>, Unit>() {
            @Override
            public Unit invoke(ApiResult<List<UserCollectBean.DataDTO.ListDTO>> result) {
                result.onSuccess(new Function1<List<UserCollectBean.DataDTO.ListDTO>, Unit>() {
                    @Override
                    public Unit invoke(List<UserCollectBean.DataDTO.ListDTO> listDTOS) {
                        // The fallback list replaces collections entirely and is shown beneath the
                        // header view, which holds the empty text and the tag layout.
                        if (listDTOS != null){
                            collections.clear();
                            collections.addAll(listDTOS);
                            adapter.setNewInstance(null);
                            adapter.setHeaderView(headerView);
                            adapter.addData(collections);
                            // Labels are requested only after the fallback list has loaded, so the
                            // tags appear in a header that is already attached.
                            viewModel.loadSearchLabels(getContext(), searchContent, searchType, searchKey);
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


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Clearing before the request means the success handler appends page 1 into an
                // empty list.
                page = 1;
                collections.clear();
                requestCollections();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                page++;
                requestCollections();
            }
        });

        filterDialog = new BrandDialog(getActivity(), new BrandDialog.BrandListener() {
            @Override
            public void onBrandsSelected(List<String> list) {
                brands = list;
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                refreshLayout.autoRefresh();
                filterDialog.dismiss();
            }
        });


        // Scoped to the activity, so other fragments of the same activity share this keyword and
        // can trigger a new search here.
        keywordViewModel = new ViewModelProvider(getActivity()).get(KeywordViewModel.class);
        keywordViewModel.keyword.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                searchContent = s;
                refreshLayout.autoRefresh();
            }
        });

        StatefulLiveDataKt.observeState(viewModel.searchLabels, this, new Function1<ApiResult<SearchLabelBean.DataDTO>, Unit>() {
            @Override
            public Unit invoke(ApiResult<SearchLabelBean.DataDTO> result) {
                result.onSuccess(new Function1<SearchLabelBean.DataDTO, Unit>() {
                    @Override
                    public Unit invoke(SearchLabelBean.DataDTO dataDTO) {
                        if (dataDTO != null){
                            // Replaces the keyword list and rebuilds the tag adapter around it; a
                            // null DataDTO leaves the old tags in place.
                            recommendKeywords = dataDTO.list;
                            initTagFlow();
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
    }

    private void initTagFlow() {
        tagAdapter = new TagAdapter(recommendKeywords) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                View convertView = View.inflate(getContext(), R.layout.item_recommend, null);
                TextView txContent = convertView.findViewById(R.id.tx_content);
                // Reads from the field at bind time, so the tags always reflect the current
                // recommendKeywords list.
                txContent.setText(recommendKeywords.get(position));
                return convertView;
            }
        };
        tagLayout.setAdapter(tagAdapter);

        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (recommendKeywords != null) {
                    /**
                     * 根据热搜词去调用搜索逻辑
                     */
                    tagSelected = true;
                    // Does not search directly. The shared keyword's observer sets searchContent
                    // and calls autoRefresh.
                    keywordViewModel.setKeyword(recommendKeywords.get(position));
                }
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });
    }

    private void requestCollections(){
        // Sends the current values of every query field, so sort, brand and keyword changes made
        // before a refresh all take effect.
        viewModel.searchUserCollects(getContext(), searchContent, page, pageSize, sortType, brands, searchKey);
    }

    @Override
    public void initListener() {
        sortDefault = rootView.findViewById(R.id.tv_sort_default);
        sortCollect = rootView.findViewById(R.id.tv_sort_collect);
        sortShare = rootView.findViewById(R.id.tv_sort_share);
        filterBrand = rootView.findViewById(R.id.tv_filter_brand);
        recyclerView = rootView.findViewById(R.id.rv_search_movie);
        refreshLayout = rootView.findViewById(R.id.s_r_search_movie);
        sortDefault.setOnClickListener(this);
        sortCollect.setOnClickListener(this);
        sortShare.setOnClickListener(this);
        filterBrand.setOnClickListener(this);
        // The header is inflated without a parent and is attached to the adapter only when the
        // fallback list is shown.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_non_search_header, null);
        tagLayout = headerView.findViewById(R.id.tag_search_recommend);
        emptyText = headerView.findViewById(R.id.tv_non_search);
    }

    /**
     * Creates the fragment with both strings in its arguments, which initView reads back under the
     * same keys.
     */
    public static SearchMovieFragment newInstance(String searchContent, String key){
        Bundle bundle = new Bundle();
        bundle.putString("search_content_key", searchContent);
        bundle.putString("search_key_key", key);
        SearchMovieFragment movieFragment = new SearchMovieFragment();
        movieFragment.setArguments(bundle);
        return movieFragment;
    }

    private void selectSort(int id){
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        layoutManager.scrollToPositionWithOffset(0, 0);

        // Every tab is first reset to the unselected look, and only the tapped tab is then
        // highlighted.
        int gray = getContext().getColor(R.color.color_9e9e9f);
        int darkBlack = getContext().getColor(R.color.color_2A2626);
        sortDefault.setTextColor(gray);
        sortCollect.setTextColor(gray);
        sortShare.setTextColor(gray);

        sortDefault.setBackgroundColor(getContext().getColor(R.color.transparent));
        sortCollect.setBackgroundColor(getContext().getColor(R.color.transparent));
        sortShare.setBackgroundColor(getContext().getColor(R.color.transparent));

        switch (id){
            case R.id.tv_sort_default:
                // Each tab sets its own sort code (1, 4 or 5) and resets page to 1. The refresh at
                // the end also resets page and clears collections.
                sortType = 1;
                page = 1;
                sortDefault.setTextColor(darkBlack);
                sortDefault.setBackgroundResource(R.drawable.round_gray_bg3);
                sortDefault.setPadding(DensityUtil.dpToPx(getContext(), 13.0F), DensityUtil.dpToPx(getContext(), 4.0F),
                        DensityUtil.dpToPx(getContext(), 13.0F), DensityUtil.dpToPx(getContext(), 4.0F));
                break;
            case R.id.tv_sort_collect:
                sortType = 4;
                page = 1;
                sortCollect.setTextColor(darkBlack);
                sortCollect.setBackgroundResource(R.drawable.round_gray_bg3);
                sortCollect.setPadding(DensityUtil.dpToPx(getContext(), 13.0F), DensityUtil.dpToPx(getContext(), 4.0F),
                        DensityUtil.dpToPx(getContext(), 13.0F), DensityUtil.dpToPx(getContext(), 4.0F));
                break;
            case R.id.tv_sort_share:
                sortType = 5;
                page = 1;
                sortShare.setTextColor(darkBlack);
                sortShare.setBackgroundResource(R.drawable.round_gray_bg3);
                sortShare.setPadding(DensityUtil.dpToPx(getContext(), 13.0F), DensityUtil.dpToPx(getContext(), 4.0F),
                        DensityUtil.dpToPx(getContext(), 13.0F), DensityUtil.dpToPx(getContext(), 4.0F));
                break;
            // Unknown ids still reach autoRefresh below and reload with the current sort.
            default:
                break;
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.tv_filter_brand:
                filterDialog.show();
                break;
            case R.id.tv_sort_default:
            case R.id.tv_sort_collect:
            case R.id.tv_sort_share:
                // All three sort tabs go through selectSort, which highlights the tapped tab from
                // its id.
                selectSort(v.getId());
        }
    }




}
