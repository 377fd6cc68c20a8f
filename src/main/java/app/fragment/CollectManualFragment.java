/*
 * Shows a paged list of collected items from GoodsCollectViewModel inside a pull-to-refresh
 * layout, and lets the user remove an item whose isOnline is 0. initListener finds the two views,
 * initView builds the adapter, and initData wires two observers plus the refresh and tap
 * listeners. goodsCollect results append to the shared list field and redraw the adapter from it.
 * collectResult results scroll to the top and start an automatic refresh. Refresh and load-more
 * both go through requestData, and the refreshing flag decides whether onResume reloads.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.activity.ZalteRioDetailActivity;
import com.zalterio.vbook.bean.GoodsCollectBean;
import com.zalterio.vbook.bean.StateCode;
import com.zalterio.vbook.view.CustomComfirm;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.ui.adapter.CollectManualAdapter;
import app.ui.base.BaseFragment;
import app.net.StatefulLiveDataKt;
import app.request.ApiError;
import app.request.ApiResult;
import app.ui.util.ResourceUtils;
import app.ui.util.UiLabels;
import app.viewmodel.GoodsCollectViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 手工书收藏记录
 */
public class CollectManualFragment extends BaseFragment<GoodsCollectViewModel> {

    /**
     * Assigned only in initListener, and every other method uses these two views, so initListener
     * has to run before initView and initData.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private CollectManualAdapter adapter;
    /**
     * refreshData scrolls this same manager back to the first row.
     */
    public LinearLayoutManager layoutManager;
    /**
     * pageSize is the item count asked for per request, and page is the 1-based number of the last
     * page requested.
     */
    private int pageSize = 10;
    private int page = 1;
    /**
     * Stays -1 until a successful response carries pageCount. The page >= totalPages check runs
     * only after a success.
     */
    private int totalPages = -1;
    /**
     * Holds the items of every page loaded since the last refreshData, in load order. The adapter
     * is redrawn from this list rather than fed one page at a time.
     */
    private List<GoodsCollectBean.DataDTO.ListDTO> list = new ArrayList<>();
    /**
     * Set true by refreshData and set false only by the EventBus handler. While it is true,
     * onResume does not reload, so resuming twice with no refresh event in between keeps the
     * loaded pages.
     */
    private boolean refreshing = false;

    public static CollectManualFragment newInstance() {

        Bundle args = new Bundle();

        CollectManualFragment fragment = new CollectManualFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Class<GoodsCollectViewModel> getViewModelClass() {
        return GoodsCollectViewModel.class;
    }

    /**
     * Reads the "action" entry of a posted map; either refresh action clears refreshing so the
     * next onResume reloads from page 1, and any other action changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageEventBus(HashMap<String, String> map) {
        String action = map.get("action");
        if (action.equals(UiLabels.actionRefreshManualCollect) || action.equals(UiLabels.actionRefreshAllCollect))
            refreshing = false;
    }

    @Override
    public void initView() {
        // Pairs with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        adapter = new CollectManualAdapter(R.layout.item_manual_book);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_collect, null);
        adapter.setEmptyView(emptyView);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Shows whatever list already holds, which is empty on a first creation.
        adapter.addData(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on resume unless a refreshData call is still marked as pending by
        // refreshing.
        if (!refreshing)
            refreshData();
    }

    @Override
    public void initData() {
        //观察数据变化，更新到UI上面
        StatefulLiveDataKt.observeState(viewModel.goodsCollect, this, new Function1<ApiResult<GoodsCollectBean.DataDTO>, Unit>() {
            @Override
            public Unit invoke(ApiResult<GoodsCollectBean.DataDTO> result) {
                // On success the page's items are merged into list and the no-more-data state is
                // set once the last page is reached.
                result.onSuccess(new Function1<GoodsCollectBean.DataDTO, Unit>() {
                    @Override
                    public Unit invoke(GoodsCollectBean.DataDTO data) {
                        // When pageCount is present, totalPages takes its value, so the inner
                        // check compares it with itself and data.list is appended on every such
                        // response. Without pageCount nothing is appended, totalPages keeps its
                        // old value, and the adapter just redraws list.
                        if (data != null&&data.pageCount!=null) {
                            totalPages = data.pageCount;
                            if (totalPages<=data.pageCount){
                                list.addAll(data.list);
                                // Empties the adapter, then adds back the whole accumulated list,
                                // so the rows shown match list instead of only the newest page.
                                adapter.setNewInstance(null);
                                adapter.addData(list);
                            }
                        } else {
                            adapter.setNewInstance(null);
                            adapter.addData(list);
                        }
                        // With pageCount 2, a request for page 2 takes this branch and a request
                        // for page 1 does not.
                        if(page>=totalPages){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        return null;
                    }
                });
                // Error and completion both run finishRefresh() and finishLoadMore(), the same pair
                // requestData runs when offline.
                result.onError(new Function1<ApiError, Unit>() {
                    @Override
                    public Unit invoke(ApiError apiError) {
                        // Undoes the page++ from onLoadMore so the next pull-up retries the same
                        // page: a failed request for page 3 leaves page at 2, and the next load
                        // asks for 3 again. Page 1 is never lowered.
                        if (page > 1)
                            page--;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        return null;
                    }
                });
                result.onComplete(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        return null;
                    }
                });
                return null;
            }
        });

        // Handles the result of a removal: success scrolls to the first row and starts
        // autoRefresh, which calls onRefresh and reloads from page 1; failure shows a toast;
        // completion closes the loading dialog opened by cancelCollectRequest.
        StatefulLiveDataKt.observeState(viewModel.collectResult, this, new Function1<ApiResult<StateCode.DataBean>, Unit>() {
            @Override
            public Unit invoke(ApiResult<StateCode.DataBean> result) {
                result.onSuccess(new Function1<StateCode.DataBean, Unit>() {
                    @Override
                    public Unit invoke(StateCode.DataBean dataBean) {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                        refreshLayout.autoRefresh();
                        return null;
                    }
                });
                result.onError(new Function1<ApiError, Unit>() {
                    @Override
                    public Unit invoke(ApiError apiError) {
                        ToastUtils.show(ResourceUtils.getResourceString(R.string.request_click_failed));
                        return null;
                    }
                });
                result.onComplete(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        dismissLoading();
                        return null;
                    }
                });
                return null;
            }
        });

        // Pull-down restarts from page 1. Pull-up raises page before requesting, and the error and
        // offline paths lower it again.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                refreshData();
            }

            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                page++;
                requestData();
            }
        });

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Returns early for a null argument or a position outside the adapter's data, so
                // the get(position) below stays in range.
                if (adapter == null
                        || adapter.getData() == null
                        || position < 0
                        || position >= adapter.getData().size()
                        || view == null) {
                    return;
                }

                if (position >= adapter.getData().size()) {
                    return;
                }
                GoodsCollectBean.DataDTO.ListDTO item = (GoodsCollectBean.DataDTO.ListDTO) adapter.getData().get(position);
                // Only taps on the card root react. An item with isOnline 0 opens a dialog whose
                // cancel button sends the removal with the item's id and code, while its confirm
                // button does nothing. Any other item opens the detail screen.
                if (view.getId() == R.id.cv_manual_root){
                    if (item.isOnline == 0) {
                        new XPopup.Builder(getContext())
                                .moveUpToKeyboard(false).enableDrag(true)
                                .asCustom(new CustomComfirm(getContext(), "作品已失效", "取消收藏", "好", new CustomComfirm.Listener() {
                                    @Override
                                    public void onCancel() {
                                        cancelCollectRequest(item.id, item.code);
                                    }

                                    @Override
                                    public void onConfirm() {

                                    }
                                }))
                                .show();

                    } else {
                        ZalteRioDetailActivity.startZalteRioDetailActivity(getContext(), null, item.id, 2);

                    }
                }


            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collects_manual;
    }

    @Override
    public void initListener() {
        refreshLayout = rootView.findViewById(R.id.s_r_collect_manual);
        recyclerView = rootView.findViewById(R.id.rv_collect_manual);
    }

    /**
     * Marks refreshing, scrolls up, then clears list and resets page before the request, so the
     * success handler appends page 1 to an empty list.
     */
    private void refreshData() {
        refreshing = true;
        layoutManager.scrollToPositionWithOffset(0, 0);
        list.clear();
        page = 1;
        requestData();
    }

    /**
     * When offline no request is made, but finishRefresh() and finishLoadMore() still run, as they
     * would after a failed request.
     */
    private void requestData() {
        // The offline path mirrors a failed request: it shows the same toast, steps page back and
        // stops both refresh animations.
        if (!isNetworkAvailable()) {
            ToastUtils.show(ResourceUtils.getResourceString(R.string.request_click_failed));
            if (page > 1)
                page--;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        } else
            viewModel.loadGoodsCollect(getContext(), page, pageSize);
    }

    /**
     * The showLoading here is matched only by dismissLoading in onComplete. A successful cancel
     * scrolls to the top before autoRefresh().
     */
    private void cancelCollectRequest(int id, String code) {
        showLoading();
        viewModel.collectGoods(getContext(), id, code);
    }
}
