/*
 * Shows the user's collected works as a paged two-column grid with pull-to-refresh and load-more.
 * Pages accumulate in list, and on each successful response the adapter is emptied and refilled
 * from that list, while page and pageCount decide when load-more is exhausted. Tapping an item
 * opens its detail screen; for an item whose isOnline is 0, a dialog instead offers to cancel the
 * collection, and a successful cancel scrolls to the top and triggers a full refresh. dataLoaded
 * makes onResume reload only once until an EventBus message clears it again. initView must find
 * the views before initObserver and initData use them, and the EventBus registration made in
 * initObserver is released in onDestroy.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.activity.ZalteRioDetailActivity;
import com.zalterio.vbook.bean.GoodsCollectBean;
import com.zalterio.vbook.bean.StateCode;
import com.zalterio.vbook.view.CustomComfirm;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.ui.adapter.Collect3dAdapter2;
import app.ui.base.BaseFragment;
import app.net.StatefulLiveDataKt;
import app.request.ApiResult;
import app.ui.util.ResourceUtils;
import app.ui.util.UiLabels;
import app.viewmodel.CollectViewModel;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * description : 我的收藏 ——> 收藏的作品
 */
public class CollectsGoodsFragment extends BaseFragment<CollectViewModel> {


    private RecyclerView recyclerView;

    /**
     * Passed to loadCollects as the number of items per page.
     */
    private int pageSize = 10; // 单页条数
    /**
     * 1-based; load-more advances it before requesting, and a failed or skipped request steps it
     * back.
     */
    private int page = 1; // 页码
    /**
     * Stays -1 until a successful response carries a page count.
     */
    private int pageCount = -1; //  页码总数 未初始化

    /**
     * Holds every page loaded since the last refresh; the adapter is rebuilt from it rather than
     * from the single page just received.
     */
    private List<GoodsCollectBean.DataDTO.ListDTO> list = new ArrayList<>();
    private Collect3dAdapter2 adapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * GridLayoutManager extends LinearLayoutManager, which is why the casts before
     * scrollToPositionWithOffset succeed.
     */
    public GridLayoutManager layoutManager;

    /**
     * While false, the next onResume reloads from page 1; refreshList sets it, and the EventBus
     * handler clears it.
     */
    private boolean dataLoaded = false;

    public static CollectsGoodsFragment newInstance() {
        Bundle args = new Bundle();
        CollectsGoodsFragment fragment = new CollectsGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Shows a loading dialog that cannot be dismissed and asks the view model to change the
     * collection state; the outcome arrives through the collectStateResult observer in initData.
     */
    private void cancelCollect(int id, String code) {
        showLoadingNoCancel();
        viewModel.checkCollectState(getContext(), id, code);
    }

    @Override
    public Class getViewModelClass() {
        return CollectViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collects_goods;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initObserver() {

        // Needed for getMessageEventBus to receive posted maps; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        adapter = new Collect3dAdapter2(getContext(), R.layout.item_my_collects_3d);
        // Inflated with a null parent; the adapter shows it while it holds no items.
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_collect, null));
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Fills the adapter with whatever list already holds, which is empty on the fragment's
        // first creation.
        adapter.addData(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 刷新收藏列表
     */
    private void refreshList() {
        // Set before the request, so later resumes do not reload again until an EventBus message
        // clears the flag.
        dataLoaded = true;
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        // Clearing the accumulated items and resetting page makes the next success rebuild the
        // grid from the first page.
        list.clear();
        page = 1;
        requestCollects();
    }

    @Override
    public void onResume() {
        super.onResume();
        // dataLoaded starts false, so the first resume always loads.
        if (!dataLoaded) {
            this.refreshList();
        }
    }

    @Override
    public void initData() {
        StatefulLiveDataKt.observeState(viewModel.collectResult, this,
                new Function1<ApiResult<GoodsCollectBean.DataDTO>, Unit>() {
                    @Override
                    public Unit invoke(ApiResult<GoodsCollectBean.DataDTO> result) {
                        result.onSuccess(dataDTO -> {
                                    // When the response carries a page count, it is stored, this
                                    // page's items are appended to list, and the adapter is
                                    // emptied and refilled with the whole accumulated list.
                                    if ((dataDTO != null ? dataDTO.pageCount : null) != null) {
                                        pageCount = dataDTO.pageCount;
                                        if (pageCount <= dataDTO.pageCount) {
                                            list.addAll(dataDTO.list);
                                            adapter.setNewInstance(null);
                                            adapter.addData(list);
                                        }
                                    } else {
                                        // Without a page count, this page's items are not added,
                                        // and the adapter is refilled from the existing list only.
                                        adapter.setNewInstance(null);
                                        adapter.addData(list);
                                    }
                                    // This fires once page has reached the total. With pageCount 3,
                                    // it fires when page reaches 3.
                                    if (page >= pageCount) {
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                    return null;
                                }
                        );
                        result.onFailure(it -> {
                                    // Either a refresh or a load-more may have started this
                                    // request, so both indicators are finished; page steps back so
                                    // that a failure at page 3 leaves it at 2 and the next
                                    // load-more retries 3.
                                    if (page > 1) page--;
                                    smartRefreshLayout.finishRefresh();
                                    smartRefreshLayout.finishLoadMore();
                                    return null;
                                }
                        );
                        result.onError(() -> {
                                    // Closes both indicators for this outcome too, but leaves page
                                    // unchanged.
                                    smartRefreshLayout.finishRefresh();
                                    smartRefreshLayout.finishLoadMore();
                                    return null;
                                }
                        );
                        return null;
                    }
                });
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1 and discards the accumulated items.
                refreshList();
            }

            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Page is advanced before the request and is rolled back if the request fails.
                page++;
                requestCollects();
            }
        });

        /*
         * 添加监听
         */
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Ignores clicks with a null view or data, or with a position outside the
                // adapter's data.
                if (adapter == null || adapter.getData() == null || position < 0 || position >= adapter.getData().size() || view == null) {
                    return;
                }
                if (position >= adapter.getData().size()) {
                    return;
                }
                GoodsCollectBean.DataDTO.ListDTO item =
                        ((GoodsCollectBean.DataDTO.ListDTO) adapter.getData().get(position));
                // Only clicks on the item's cl_3d_item child are handled; other child views do
                // nothing.
                if (view.getId() == R.id.cl_3d_item) {
                    // An item with isOnline 0 gets a dialog whose cancel button cancels the
                    // collection, while its confirm button only closes it.
                    if (item.isOnline == 0) {
                        CustomComfirm popView = new CustomComfirm(
                                getContext(),
                                "作品已失效",
                                "取消收藏",
                                "好",
                                new CustomComfirm.Listener() {
                                    @Override
                                    public void onCancel() {
                                        cancelCollect(item.id, item.code);
                                    }

                                    @Override
                                    public void onConfirm() {
                                    }
                                });
                        new XPopup.Builder(getContext())
                                .moveUpToKeyboard(Boolean.FALSE)
                                .enableDrag(true)
                                .asCustom(popView)
                                .show();
                    } else {
                        // Online items open the detail screen by id, passing null and 0 for the
                        // other two arguments.
                        ZalteRioDetailActivity.startZalteRioDetailActivity(getContext(), null, item.id, 0);
                    }
                }
            }
        });
        StatefulLiveDataKt.observeState(viewModel.collectStateResult, this,
                new Function1<ApiResult<StateCode.DataBean>, Unit>() {
                    @Override
                    public Unit invoke(ApiResult<StateCode.DataBean> result) {
                        result.onSuccess(it -> {
                                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                                    smartRefreshLayout.autoRefresh();
                                    return null;
                                }
                        );
                        result.onFailure(it -> {
                                    // A failed state change only shows a toast; the list is left
                                    // as it is.
                                    ToastUtils.show(ResourceUtils.getResourceString(R.string.request_click_failed));
                                    return null;
                                }
                        );
                        result.onError(() -> {
                                    // The loading dialog from cancelCollect is dismissed on
                                    // every outcome.
                                    dismissLoading();
                                    return null;
                                }
                        );
                        return null;
                    }
                });

    }


    private void requestCollects() {
        // With no network, no request is sent: the user sees a toast, page steps back the same way
        // as on failure, and both indicators are closed.
        if (!isNetworkAvailable()) {
            ToastUtils.show(ResourceUtils.getResourceString(R.string.request_click_failed));
            if (page > 1) page--;
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            return;
        }
        viewModel.loadCollects(getContext(), page, pageSize);
    }


    @Override
    public void initView() {
        smartRefreshLayout = rootView.findViewById(R.id.s_r_collect_goods);
        recyclerView = rootView.findViewById(R.id.rv_collect_goods);


    }


    /**
     * MAIN delivers each posted HashMap on the main thread, so the handler can touch fragment
     * state directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageEventBus(HashMap<String, String> maps) {

        // Both recognised actions only clear dataLoaded, so the list reloads on the next onResume
        // rather than at once; other actions are ignored.
        if (maps.get("action").equals(UiLabels.ACTION_COLLECT_CHANGED)) {
            dataLoaded = false;
        } else if (maps.get("action").equals(UiLabels.ACTION_LIST_CHANGED)) {
            dataLoaded = false;
        }


    }

}
