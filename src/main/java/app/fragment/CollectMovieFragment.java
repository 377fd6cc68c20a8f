/*
 * Shows a paged list of collected items from UserCollectViewModel inside a pull-to-refresh layout,
 * and lets the user remove an item whose isOnline is 0. initListener finds the views, initView
 * builds the adapter, and initData wires the refresh listener, the data and removal observers and
 * the tap listener. userCollect results append to the shared list field and redraw the adapter,
 * while collectState results scroll to the top and start an automatic refresh. Refresh and
 * load-more both go through requestData, and the refreshing flag decides whether onResume reloads.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.activity.ZalteRioDetailActivity;
import com.zalterio.vbook.bean.StateCode;
import com.zalterio.vbook.bean.UserCollectBean;
import com.zalterio.vbook.view.CustomComfirm;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.ui.adapter.UserCollectAdapter;
import app.ui.base.BaseFragment;
import app.net.StatefulLiveDataKt;
import app.request.ApiError;
import app.request.ApiResult;
import app.request.RequestState;
import app.ui.util.ResourceUtils;
import app.ui.util.UiLabels;
import app.viewmodel.UserCollectViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 动画收藏记录
 */
public class CollectMovieFragment extends BaseFragment<UserCollectViewModel> {
    /**
     * Assigned only in initListener; initView and initData use them, so initListener has to run
     * first.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private UserCollectAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * pageSize is the item count per request, and page is the 1-based number of the last page
     * requested.
     */
    private int pageSize = 10;
    private int page = 1;
    /**
     * Stays -1 until a success carries pageCount, and keeps its last value when a later response
     * lacks it.
     */
    private int totalPages = -1;
    /**
     * Accumulates every page loaded since the last refreshData; the adapter is always redrawn from
     * this list.
     */
    private List<UserCollectBean.DataDTO.ListDTO> list = new ArrayList<>();
    /**
     * True from refreshData until the EventBus handler clears it; onResume reloads only while it
     * is false.
     */
    private boolean refreshing = false;
    public static CollectMovieFragment newInstance() {

        Bundle args = new Bundle();

        CollectMovieFragment fragment = new CollectMovieFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Class<UserCollectViewModel> getViewModelClass() {
        return UserCollectViewModel.class;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageEventBus(HashMap<String, String> map) {
        // Reads the "action" entry; either refresh action clears refreshing so the next onResume
        // reloads from page 1.
        String action = map.get("action");
        if (action.equals(UiLabels.actionRefreshMovieCollect) || action.equals(UiLabels.actionRefreshAllCollect))
            refreshing = false;
    }



    @Override
    public void initView() {
        // Pairs with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        adapter = new UserCollectAdapter(getContext(), R.layout.item_mycollect_book);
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on AutoSize's per-fragment adaptation so that this fragment's isBaseOnWidth
        // setting applies.
        AutoSizeConfig.getInstance().setCustomFragment(true);
    }

    @Override
    public boolean isBaseOnWidth() {
        // Returning false makes AutoSize scale this fragment by screen height instead of width.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while a refreshData call is still marked as pending, so resuming again keeps the
        // loaded pages.
        if (!refreshing)
            refreshData();
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                refreshData();
            }

            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // page is raised before the request, and the error and offline paths lower it
                // again if the load does not happen.
                page++;
                requestData();
            }
        });

        viewModel.userCollect.observe(this, new Observer<RequestState<UserCollectBean.DataDTO>>() {
            @Override
            public void onChanged(RequestState<UserCollectBean.DataDTO> dataDTORequestState) {

            }
        });

        //观察数据变化，更新到UI上面
        StatefulLiveDataKt.observeState(viewModel.userCollect, this, new Function1<ApiResult<UserCollectBean.DataDTO>, Unit>() {
            @Override
            public Unit invoke(ApiResult<UserCollectBean.DataDTO> result) {
                result.onSuccess(new Function1<UserCollectBean.DataDTO, Unit>() {


                    @Override
                    public Unit invoke(UserCollectBean.DataDTO data) {
                        if (data != null&&data.pageCount!=null) {
                            totalPages = data.pageCount;
                            // Appends only while page is within pageCount. With pageCount 3, a
                            // response for page 4 leaves list and the adapter as they were, but
                            // the check below still marks no more data.
                            if (page<=data.pageCount){
                                list.addAll(data.list);
                                // Empties the adapter and adds back the whole accumulated list, so
                                // the rows match list rather than only the newest page.
                                adapter.setNewInstance(null);
                                adapter.addData(list);
                            }
                        } else {
                            adapter.setNewInstance(null);
                            adapter.addData(list);
                        }
                        // With pageCount 3, this runs once page reaches 3.
                        if(page>=totalPages){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        return null;
                    }
                });
                // Failure and completion both run finishRefresh() and finishLoadMore(), matching the
                // offline path in requestData.
                result.onError(new Function1<ApiError, Unit>() {
                    @Override
                    public Unit invoke(ApiError apiError) {
                        // Undoes the earlier page++ so the next pull-up asks for the same page: a
                        // failed page 2 leaves page at 1, and page 1 is never lowered.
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

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // Returns for a null argument or a position outside the adapter's data, keeping
                // get(position) below in range.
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

                UserCollectBean.DataDTO.ListDTO item = (UserCollectBean.DataDTO.ListDTO) adapter.getData().get(position);
                // Only taps on the row root react. An item with isOnline 0 opens a dialog whose
                // cancel button sends the removal by item id, while its confirm button does
                // nothing. Any other item opens the detail screen with its id and goodsId.
                if (view.getId() == R.id.ll_mycollect_item_root) {
                    if (item.isOnline == 0) {
                        new XPopup.Builder(getContext())
                                .moveUpToKeyboard(false).enableDrag(true)
                                .asCustom(new CustomComfirm(getContext(), "作品已失效", "取消收藏", "好", new CustomComfirm.Listener() {
                                    @Override
                                    public void onCancel() {
                                        cancelCollectRequest(item.id);
                                    }

                                    @Override
                                    public void onConfirm() {

                                    }
                                }))
                                .show();
                    } else {
                        ZalteRioDetailActivity.startZalteRioDetailActivity(getContext(), item.id, item.goodsId, 1);
                    }
                }


            }
        });

        // Handles the result of a removal: success scrolls to the first row and runs autoRefresh,
        // which calls onRefresh and reloads from page 1; failure shows a toast; completion closes
        // the loading dialog.
        StatefulLiveDataKt.observeState(viewModel.collectState, this, new Function1<ApiResult<StateCode.DataBean>, Unit>() {
            @Override
            public Unit invoke(ApiResult<StateCode.DataBean> result) {
                result.onSuccess(new Function1<StateCode.DataBean, Unit>() {
                    @Override
                    public Unit invoke(StateCode.DataBean dataBeanApiResult) {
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
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collects_movie;
    }

    @Override
    public void initListener() {
        refreshLayout = rootView.findViewById(R.id.s_r_collects);
        recyclerView = rootView.findViewById(R.id.rv_collects);
    }

    private void refreshData() {
        // Order matters: list is cleared and page reset before requestData, so the success handler
        // appends page 1 to an empty list.
        refreshing = true;
        layoutManager.scrollToPositionWithOffset(0, 0);
        list.clear();
        page = 1;
        requestData();
    }

    /**
     * When there is no network, finishRefresh() and finishLoadMore() still run even though no
     * request is sent.
     */
    private void requestData() {
        // Without a network, it shows the same toast as a failed request and steps page back, so a
        // later load-more asks for the same page.
        if (!isNetworkAvailable()) {
            ToastUtils.show(ResourceUtils.getResourceString(R.string.request_click_failed));
            if (page > 1)
                page--;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        } else
            viewModel.loadUserCollects(getContext(),page, pageSize);
    }

    /**
     * Its showLoading is matched only by dismissLoading in the collectState onComplete handler.
     */
    private void cancelCollectRequest(int id) {
        showLoading();
        viewModel.collectInstru(getContext(), id);
    }
}
