/*
 * Shows search results as a single-column list with pull-to-refresh and load-more paging, without
 * sort tabs or brand filters. initListener binds the list, the refresh layout and the no-results
 * header that initView then wires up, so it has to run first. Refresh resets page to 1 and clears
 * goodsData, load-more bumps page, and each response is appended to goodsData before the adapter
 * is rebuilt from it. An empty first page loads a fallback list by type under the header, then
 * search labels with type 3, and tapping a tag sets the activity-scoped keyword whose observer
 * reloads the search.
 */
package app.fragment;

import android.os.Bundle;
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
import com.zalterio.vbook.bean.GoodsCollectBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.net.StatefulLiveDataKt;
import app.ui.adapter.ManualCollectAdapter;
import app.ui.base.BaseFragment;
import app.viewmodel.GoodsListViewModel;
import app.viewmodel.KeywordViewModel;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchManualFragment extends BaseFragment<GoodsListViewModel> {
    private RecyclerView goodsList;
    private SmartRefreshLayout refreshLayout;
    private String searchContent = "";
    private String searchKey = "";
    private int pageSize = 10;
    /**
     * One-based page number; reset by refresh, raised by load-more, lowered again if a load-more
     * fails.
     */
    private int page =  1;
    private int pageCount = -1;
    /**
     * Items from every page loaded so far; the adapter is always redrawn from this list.
     */
    private List<GoodsCollectBean.DataDTO.ListDTO> goodsData  = new ArrayList<>();

    /**
     * Taken from the activity's ViewModelProvider, so fragments of the same activity share one
     * keyword.
     */
    public KeywordViewModel sharedViewModel;

    public LinearLayoutManager layoutManager;
    private ManualCollectAdapter goodsAdapter;

    public List<String> recommendTags = new ArrayList<>();
    public TagFlowLayout recommendTagLayout;
    private TagAdapter tagAdapter;
    private View headerView;
    public int columnCount = 3;
    public TextView nonSearchText;

    /**
     * Stores both strings under the keys that initView reads back with an empty-string default.
     */
    public static SearchManualFragment newInstance(String searchContent,String searchKey) {
        Bundle args = new Bundle();
        args.putString("search_content_key",searchContent);
        args.putString("search_key_key",searchKey);
        SearchManualFragment fragment = new SearchManualFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public Class getViewModelClass() {
        return GoodsListViewModel.class;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_manual;
    }
    @Override
    public void initView() {
        searchContent = getArguments().getString("search_content_key","");
        searchKey = getArguments().getString("search_key_key","");
        goodsAdapter = new ManualCollectAdapter(R.layout.item_manual_book);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        goodsList.setLayoutManager(layoutManager);
        goodsList.setAdapter(goodsAdapter);
        // goodsData is still empty here; the autoRefresh call below requests the first page.
        goodsAdapter.addData(goodsData);
        refreshLayout.autoRefresh();

        StatefulLiveDataKt.observeState(viewModel.goodsCollect, this, apiResult -> {
            apiResult.onSuccess( result -> {
                // The header is removed only when the first page brings items; later pages leave
                // it as is.
                if(page == 1 && result != null && result.list != null && !result.list.isEmpty()){
                    goodsAdapter.removeHeaderView(headerView);
                }
                if(result != null && result.pageCount != null){
                    pageCount = result.pageCount;
                    // A page past the reported count appends nothing; the list is still redrawn
                    // from goodsData.
                    if(page <= result.pageCount){
                        goodsData.addAll(result.list);
                        // Empties the adapter, then re-adds every accumulated item.
                        goodsAdapter.setNewInstance(null);
                        goodsAdapter.addData(goodsData);
                    }
                }else{
                    goodsAdapter.setNewInstance(null);
                    goodsAdapter.addData(goodsData);
                }
                List<GoodsCollectBean.DataDTO.ListDTO> list = result != null ? result.list : null;
                // nothing found on the first page: load the fallback list
                if ((list == null || list.size() <= 0) && page == 1){
                    // The fallback here is requested by type, with searchKey as its argument.
                    viewModel.loadGoodsCollectByType(getContext(),searchKey);
                }
                // If no count has arrived yet, pageCount is still -1, so page 1 >= -1 holds and
                // this branch runs too.
                if(page >= pageCount){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                return null;
            });
            // Rolls back a failed load-more so the next attempt asks for the same page.
            apiResult.onError(error -> {
                if(page > 1){
                    page--;
                }
                return null;
            });
            // Stops both the refresh and the load-more indicators.
            apiResult.onError(() -> {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                return null;
            });
            return null;
        });

        // Fallback list: it replaces goodsData, shows the header above it, then requests labels
        // with type 3 to fill the header's tags.
        StatefulLiveDataKt.observeState(viewModel.goodsCollectList, this, apiResult -> {
            apiResult.onSuccess( result -> {
                if(result != null) {
                    goodsData.clear();
                    goodsData.addAll(result);
                    goodsAdapter.setNewInstance(null);
                    goodsAdapter.setHeaderView(headerView);
                    goodsAdapter.addData(goodsData);
                    viewModel.loadSearchLabels(getContext(), searchContent, 3, searchKey);
                }
                return null;
            });
            apiResult.onError(() -> {
                return null;
            });
            return null;
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing first means page 1 starts a fresh list rather than adding to stale
                // items.
                page =1;
                goodsData.clear();
                loadGoods();
            }
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request and lowered by the error callback if the request
                // fails.
                page++;
                loadGoods();
            }
        });

        sharedViewModel = new ViewModelProvider(getActivity()).get(KeywordViewModel.class);
        // A new keyword, such as one from a tag tap, replaces searchContent and reloads from page
        // 1.
        sharedViewModel.keyword.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                searchContent = s;
                refreshLayout.autoRefresh();
            }
        });

        StatefulLiveDataKt.observeState(viewModel.searchLabels, this, apiResult -> {
            apiResult.onSuccess( result -> {
                if(result != null) {
                    // The field must hold the new list before the adapter is built, because
                    // getView and the click handler read tags from it.
                    recommendTags = result.list;
                    setupRecommendTags();
                }
                return null;
            });
            apiResult.onError(() -> {
                return null;
            });
            return null;
        });
    }
    @Override
    public void initData() {
        // Only the view with id cv_manual_root opens the detail screen.
        goodsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                if(adapter == null){
                    return;
                }
                if(adapter.getData() == null){
                    return;
                }
                // Positions outside the current data return before the item is read.
                if(position < 0 || position >= adapter.getData().size()){
                    return;
                }
                if(view == null){
                    return;
                }
                if(position >= adapter.getData().size()){
                    return;
                }
                GoodsCollectBean.DataDTO.ListDTO dataDTO = (GoodsCollectBean.DataDTO.ListDTO)adapter.getData().get(position);
                switch (view.getId()){
                    case R.id.cv_manual_root:
                        // Passes the item's id, a null second argument and 2 as the last argument.
                        ZalteRioDetailActivity.startZalteRioDetailActivity(getContext(),null,dataDTO.id,2);
                        break;
                }
            }
        });
    }

    /**
     * Rebuilt on every label result; tapping a tag publishes it as the shared keyword.
     */
    private void setupRecommendTags() {
                tagAdapter = new TagAdapter(recommendTags) {
                    @Override
                    public View getView(FlowLayout parent, int position, Object data) {
                        View view = View.inflate(getContext(), R.layout.item_recommend, null);
                        TextView textView = view.findViewById(R.id.tx_content);
                        // Text comes from the recommendTags field rather than the data argument.
                        textView.setText(recommendTags.get(position));
                        return view;
                    }
                };
                recommendTagLayout.setAdapter(tagAdapter);
                recommendTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        if(recommendTags != null){
                            sharedViewModel.setKeyword(recommendTags.get(position));
                        }
                        return false;
                    }
                });
    }

    @Override
    public void initListener() {
        // Binds the views initView needs, along with headerView, so this has to run before
        // initView.
        goodsList = rootView.findViewById(R.id.rv_search_manual);
        refreshLayout = rootView.findViewById(R.id.s_r_search_manual);
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_non_search_header, null);
        recommendTagLayout = headerView.findViewById(R.id.tag_search_recommend);
        nonSearchText = headerView.findViewById(R.id.tv_non_search);
    }

    /**
     * Always sends sort value 0 and a new empty brand list, along with the current page and
     * searchContent.
     */
    private void loadGoods() {
        viewModel.searchGoodsCollects(getContext(),searchContent,page,pageSize,0,new ArrayList<>(),searchKey);
    }
}
