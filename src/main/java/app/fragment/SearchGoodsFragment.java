/*
 * Shows goods search results in a two-column grid with pull-to-refresh and load-more paging, plus
 * sort tabs and a brand filter dialog that all feed the same search request. initListener binds
 * the views and inflates the header that initView then uses, so it has to run first. Each refresh
 * resets page to 1 and clears goodsData, each load-more bumps page, and the goodsCollect observer
 * appends the page and rebuilds the adapter from goodsData. An empty first page triggers a
 * fallback list shown under a no-results header, then a label request whose tags, when tapped, set
 * an activity-scoped keyword that restarts the search.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.activity.ZalteRioDetailActivity;
import com.zalterio.vbook.bean.GoodsCollectBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.dialog.BrandDialog;
import app.net.StatefulLiveDataKt;
import app.ui.adapter.Collect3dAdapter;
import app.ui.base.BaseFragment;
import app.ui.util.DensityUtil;
import app.viewmodel.GoodsSearchViewModel;
import app.viewmodel.KeywordViewModel;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsFragment extends BaseFragment<GoodsSearchViewModel> implements View.OnClickListener{
    private TextView sortDefaultView;
    private TextView sortCollectView;
    private TextView sortShareView;
    private TextView filterBrandView;
    private RecyclerView goodsList;
    private SmartRefreshLayout refreshLayout;
    /**
     * Query text sent with every search; set from the arguments and replaced whenever the shared
     * keyword changes.
     */
    private String searchContent = "";
    private String searchKey = "";
    private int pageSize = 10;
    /**
     * One-based page number; reset to 1 by refresh and by the sort tabs, raised by load-more,
     * lowered again if a load-more fails.
     */
    private int page =  1;
    /**
     * Brand names chosen in BrandDialog, sent as they are with every request; starts empty.
     */
    private List<String> brandFilter = new ArrayList<>();
    /**
     * Sort value sent with the request; starts at 1, the same value the default tab sets.
     */
    private int sortType = 1;
    /**
     * Total page count from the last response that carried one; -1 until then.
     */
    private int pageCount = -1;
    /**
     * Items from every page loaded so far; the adapter is rebuilt from this whole list rather than
     * being handed only the new page.
     */
    private List<GoodsCollectBean.DataDTO.ListDTO> goodsData  = new ArrayList<>();
    public BrandDialog brandFilterDialog;

    public GridLayoutManager layoutManager;
    private Collect3dAdapter goodsAdapter;

    public List<String> recommendTags = new ArrayList<>();
    public TagFlowLayout recommendTagLayout;
    private TagAdapter tagAdapter;
    /**
     * Holds the no-results text and the recommend tag layout; attached to the adapter only while
     * the fallback list is shown.
     */
    private View headerView;
    public int gridSpanCount = 2;
    public TextView nonSearchText;
    /**
     * Obtained from the activity's ViewModelProvider, so every fragment of that activity shares
     * this instance and its keyword.
     */
    public KeywordViewModel sharedViewModel;

    /**
     * Stores both strings under the keys that initView reads back; a fragment built without this
     * has null arguments, and initView would fail on getArguments().
     */
    public static SearchGoodsFragment newInstance(String searchContent,String searchKey) {
        Bundle args = new Bundle();
        args.putString("search_content_key",searchContent);
        args.putString("search_key_key",searchKey);
        SearchGoodsFragment fragment = new SearchGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public Class getViewModelClass() {
        return GoodsSearchViewModel.class;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_goods;
    }
    @Override
    public void initView() {
        // A missing key falls back to an empty string.
        searchContent = getArguments().getString("search_content_key","");
        searchKey = getArguments().getString("search_key_key","");
        goodsAdapter = new Collect3dAdapter(getContext(), R.layout.item_my_collects_3d);
        layoutManager = new GridLayoutManager(getContext(),2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        goodsList.setLayoutManager(layoutManager);
        goodsList.setAdapter(goodsAdapter);
        // goodsData is still empty here; the autoRefresh call below requests the first page.
        goodsAdapter.addData(goodsData);
        refreshLayout.autoRefresh();
        StatefulLiveDataKt.observeState(viewModel.goodsCollect, this, apiResult -> {
            apiResult.onSuccess( result -> {
                // The no-results header is removed only when the first page actually has items;
                // later pages leave it alone.
                if(page == 1 && result != null && result.list != null && !result.list.isEmpty()){
                    goodsAdapter.removeHeaderView(headerView);
                }
                if(result != null && result.pageCount != null){
                    pageCount = result.pageCount;
                    // Example: with pageCount 3, page 3 is appended; a page past the count, say 4,
                    // appends nothing and only redraws the existing items.
                    if(page <= result.pageCount){
                        goodsData.addAll(result.list);
                        // setNewInstance(null) empties the adapter, then addData puts back every
                        // accumulated item, so the grid is redrawn in full for each page.
                        goodsAdapter.setNewInstance(null);
                        goodsAdapter.addData(goodsData);
                    }
                }else{
                    // Without a count, pageCount keeps its previous value and nothing is appended;
                    // the adapter is only redrawn from goodsData.
                    goodsAdapter.setNewInstance(null);
                    goodsAdapter.addData(goodsData);
                }
                List<GoodsCollectBean.DataDTO.ListDTO> list = result != null ? result.list : null;
                // nothing found on the first page: load the fallback list
                if ((list == null || list.size() <= 0) && page == 1){
                    viewModel.loadGoodsCollectList(getContext(),searchKey);
                }
                // If no count has arrived yet, pageCount is still -1, so page 1 >= -1 holds and
                // this branch runs too.
                if(page >= pageCount){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                return null;
            });
            // A failed load-more rolls page back so the next load-more asks for the same page
            // again; a failed first page stays at 1.
            apiResult.onError(error -> {
                if(page > 1){
                    page--;
                }
                return null;
            });
            // Stops both the refresh and the load-more indicators, whichever one started this
            // request.
            apiResult.onError(() -> {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                return null;
            });
            return null;
        });

        // Fallback list for an empty first page: it replaces goodsData, puts the no-results header
        // above the items, then asks for search labels with type 2, whose result fills the
        // header's tags.
        StatefulLiveDataKt.observeState(viewModel.goodsCollectList, this, apiResult -> {
            apiResult.onSuccess( result -> {
                if(result != null) {
                    goodsData.clear();
                    goodsData.addAll(result);
                    goodsAdapter.setNewInstance(null);
                    // 3dp of left padding, converted to pixels for the screen density.
                    nonSearchText.setPadding(DensityUtil.dp2px(getContext(),3),0,0,0);
                    goodsAdapter.setHeaderView(headerView);
                    goodsAdapter.addData(goodsData);
                    viewModel.loadSearchLabels(getContext(), searchContent, 2, searchKey);
                }
                return null;
            });
            apiResult.onError(() -> {
                return null;
            });
            return null;
        });

        // Both paths go through loadGoods, which reads the current page, sortType, brandFilter and
        // searchContent.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing before the request means the first-page response starts a fresh list
                // instead of being appended to old results.
                page =1;
                goodsData.clear();
                loadGoods();
            }
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request; the error callback above lowers it again if the
                // request fails.
                page++;
                loadGoods();
            }
        });

        brandFilterDialog = new BrandDialog(getActivity(), new BrandDialog.BrandListener() {
            @Override
            public void onBrandsSelected(List<String> selectedLapels) {
                // The selection replaces the previous filter entirely; the grid then jumps to the
                // top and a refresh reloads from page 1.
                brandFilter = selectedLapels;
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) goodsList.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(0,0);
                refreshLayout.autoRefresh();
                brandFilterDialog.dismiss();
            }
        });

        sharedViewModel = new ViewModelProvider(getActivity()).get(KeywordViewModel.class);
        // Each new keyword, including one set by a tag tap, replaces searchContent and reloads
        // from page 1.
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
                    // The field is replaced before the adapter is rebuilt, because the adapter's
                    // getView and the click handler both read tags from this field.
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
        // Only taps on the view with id cl_3d_item open the detail screen; taps on other child
        // views do nothing.
        goodsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                if(adapter == null){
                    return;
                }
                if(adapter.getData() == null){
                    return;
                }
                // Positions outside the adapter's current data return before the item is read.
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
                    case R.id.cl_3d_item:
                        // Passes the item's id, a null second argument and 0 as the last argument.
                        ZalteRioDetailActivity.startZalteRioDetailActivity(getContext(),null,dataDTO.id,0);
                        break;
                }
            }
        });
    }

    /**
     * Runs each time labels arrive; builds a new TagAdapter over recommendTags and a click handler
     * that publishes the tapped tag as the new keyword.
     */
    private void setupRecommendTags() {
                tagAdapter = new TagAdapter(recommendTags) {
                    @Override
                    public View getView(FlowLayout parent, int position, Object data) {
                        View view = View.inflate(getContext(), R.layout.item_recommend, null);
                        TextView textView = view.findViewById(R.id.tx_content);
                        // Text comes from the recommendTags field, not the data argument, so the
                        // field must still be the list the adapter was built with.
                        textView.setText(recommendTags.get(position));
                        return view;
                    }
                };
                recommendTagLayout.setAdapter(tagAdapter);
                recommendTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        if(recommendTags != null){
                            // Setting the keyword reaches the keyword observer, which sets
                            // searchContent and starts a refresh.
                            sharedViewModel.setKeyword(recommendTags.get(position));
                        }
                        return false;
                    }
                });
    }

    @Override
    public void initListener() {
        // Binds the views that initView relies on, together with headerView below, so this must
        // run before initView.
        sortDefaultView = rootView.findViewById(R.id.tv_sort_default);
            sortCollectView = rootView.findViewById(R.id.tv_sort_collect);
        sortShareView = rootView.findViewById(R.id.tv_sort_share);
        filterBrandView = rootView.findViewById(R.id.tv_filter_brand);
        goodsList = rootView.findViewById(R.id.rv_search_goods);
        refreshLayout = rootView.findViewById(R.id.s_r_search_goods);

        sortDefaultView.setOnClickListener(this);
        sortCollectView.setOnClickListener(this);
        sortShareView.setOnClickListener(this);
        filterBrandView.setOnClickListener(this);
        // Inflated without a parent; it shows only while the adapter holds it as a header.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_non_search_header, null);
        recommendTagLayout = headerView.findViewById(R.id.tag_search_recommend);
        nonSearchText = headerView.findViewById(R.id.tv_non_search);
    }

    /**
     * Refresh, load-more, sort changes and brand changes all build the request from these fields.
     */
    private void loadGoods() {
        viewModel.searchGoodsCollects(getContext(),searchContent,page,pageSize,sortType,brandFilter,searchKey);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sort_default:
            case R.id.tv_sort_collect:
            case R.id.tv_sort_share:
                updateSortTabs(v.getId());
                break;
            case R.id.tv_filter_brand:
                brandFilterDialog.show();
                break;
        }
    }

    /**
     * Resets all three tabs to the unselected color and a transparent background, highlights the
     * tapped one, stores its sort value and reloads from page 1.
     */
    private void updateSortTabs(int id) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) goodsList.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0,0);
        int dark_blue = getContext().getColor(R.color.color_9e9e9f);
        int blue = getContext().getColor(R.color.color_2A2626);
        sortDefaultView.setTextColor(dark_blue);
        sortCollectView.setTextColor(dark_blue);
        sortShareView.setTextColor(dark_blue);
        sortDefaultView.setBackgroundColor(getContext().getColor(R.color.transparent));
        sortCollectView.setBackgroundColor(getContext().getColor(R.color.transparent));
        sortShareView.setBackgroundColor(getContext().getColor(R.color.transparent));
        switch (id) {
            case R.id.tv_sort_default:
                sortType = 1;
                page = 1;
                sortDefaultView.setTextColor(blue);
                sortDefaultView.setBackgroundResource(R.drawable.round_gray_bg3);
                // The selected tab gets 13dp of horizontal and 4dp of vertical padding, set after
                // its background.
                sortDefaultView.setPadding(DensityUtil.dp2px(getContext(),13),DensityUtil.dp2px(getContext(),4),DensityUtil.dp2px(getContext(),13),DensityUtil.dp2px(getContext(),4));
                break;
            case R.id.tv_sort_collect:
                sortType = 4;
                page =1;
                sortCollectView.setTextColor(blue);
                sortCollectView.setBackgroundResource(R.drawable.round_gray_bg3);
                sortCollectView.setPadding(DensityUtil.dp2px(getContext(),13),DensityUtil.dp2px(getContext(),4),DensityUtil.dp2px(getContext(),13),DensityUtil.dp2px(getContext(),4));
                break;
            case R.id.tv_sort_share:
                sortType = 5;
                page = 1;
                sortShareView.setTextColor(blue);
                sortShareView.setBackgroundResource(R.drawable.round_gray_bg3);
                sortShareView.setPadding(DensityUtil.dp2px(getContext(),13),DensityUtil.dp2px(getContext(),4),DensityUtil.dp2px(getContext(),13),DensityUtil.dp2px(getContext(),4));
                break;
        }
        // autoRefresh leads to onRefresh, which clears goodsData and sets page to 1.
        refreshLayout.autoRefresh();
    }
}
