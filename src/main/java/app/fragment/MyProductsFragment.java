/*
 * Lists the user's products page by page with pull-to-refresh and load-more. Each page is added to
 * products, and the adapter is rebuilt from that list on every response. Load-more raises
 * pageIndex, and a failed or offline request lowers it again; pageCount from the server closes
 * load-more once the last page has arrived. Tapping an offline item offers to delete it through
 * removeProduct, whose result observer scrolls to the top and refreshes. Tapping a live item opens
 * one of two detail screens depending on its review state. needRefresh and EventBus messages
 * decide whether onResume reloads from page 1.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.activity.CheckDetailActivity;
import com.zalterio.vbook.activity.ZalteRioDetailActivity;
import com.zalterio.vbook.bean.EmptyBean;
import com.zalterio.vbook.bean.UserCollectBean;
import com.zalterio.vbook.view.CustomComfirm;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.lxj.xpopup.XPopup;
import app.ui.adapter.UserCollectStatusAdapter;
import app.ui.base.BaseFragment;
import app.net.StatefulLiveDataKt;
import app.request.ApiError;
import app.request.ApiResult;
import app.ui.util.ResourceUtils;
import app.ui.util.ToastUtils;
import app.ui.util.UiLabels;
import app.viewmodel.UserCollectViewModel2;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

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

//我的作品
public class MyProductsFragment extends BaseFragment<UserCollectViewModel2> {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private UserCollectStatusAdapter adapter;
    /**
     * A fixed page size, sent with every request.
     */
    private int pageSize = 10;
    /**
     * The 1-based page to request next; reset to 1 on each refresh.
     */
    private int pageIndex = 1;
    /**
     * The page total from the last response that carried one; -1 until such a response arrives.
     */
    private int pageCount = -1;
    /**
     * Every item loaded since the last refresh, across all pages; the adapter is refilled from
     * this list.
     */
    private List<UserCollectBean.DataDTO.ListDTO> products = new ArrayList<>();

    /**
     * onResume reloads only while this is false; loads started here or in refreshProducts set it
     * true, and the refresh, update and reload events set it false.
     */
    private boolean needRefresh = false;
    @Override
    public Class<UserCollectViewModel2> getViewModelClass() {
        return UserCollectViewModel2.class;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_procucts;
    }

    @Override
    public void initView() {

        // Registered here and unregistered in onDestroy, so events arrive from initView until the
        // fragment is destroyed.
        EventBus.getDefault().register(this);

        adapter = new UserCollectStatusAdapter(R.layout.item_mycollect_book);
        // Inflated with no parent; shown whenever the adapter holds no items.
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_product, null));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Shows any items kept from an earlier view of this same fragment instance; on the first
        // run the list is empty.
        adapter.addData(products);
        observeRemoveResult();

        // Observed with the fragment itself as lifecycle owner, not its view.
        StatefulLiveDataKt.observeState(viewModel.userCollect, this, new Function1<ApiResult<UserCollectBean.DataDTO>, Unit>() {
            private Unit handleCollectData(UserCollectBean.DataDTO data) {
                // A page is appended only while pageIndex is within pageCount. E.g. with pageCount
                // 3, pages 1 to 3 are appended, and the check below fires once page 3 has come,
                // so no load-more asks for page 4.
                if (data != null && data.pageCount != null) {
                    pageCount = data.pageCount;
                    if (pageIndex <= data.pageCount){
                        products.addAll(data.list);
                        // setNewInstance(null) gives the adapter a fresh empty list, and addData
                        // then fills it with every page so far; e.g. after two pages of 10, the
                        // adapter holds 20 items.
                        adapter.setNewInstance(null);
                        adapter.addData(products);
                    }
                }else {
                    adapter.setNewInstance(null);
                    adapter.addData(products);
                }
                // With pageCount still -1, e.g. after a first response without a pageCount, 1 >=
                // -1 holds and load-more is closed at once.
                if (pageIndex >= pageCount) {
                    //没有更多数据
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                return null;
            }

            // Closes both indicators, since the same response can end either a refresh or a
            // load-more.
            private Unit finishLoading(){
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                return null;
            }

            @Override
            public Unit invoke(ApiResult<UserCollectBean.DataDTO> apiResult) {
                apiResult.onSuccess(data -> handleCollectData(data));
                apiResult.onError(new Function1<ApiError, Unit>() {
                    @Override
                    public Unit invoke(ApiError apiError) {
                        // Undoes the increment made by onLoadMore, so the next load-more asks for
                        // the same page again; page 1 is never lowered to 0.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        return null;
                    }
                });
                apiResult.onFinally(() -> finishLoading());
                return null;
            }

        });
        // Set before autoRefresh so that the onResume which follows does not start a second load
        // of page 1.
        needRefresh = true;
        // autoRefresh plays the refresh animation and reaches onRefresh, set in initData, which
        // clears the list and requests page 1.
        refreshLayout.autoRefresh();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoSizeConfig.getInstance().setCustomFragment(true);
    }

    /**
     * The arguments are an empty Bundle; no parameters are passed.
     */
    public static MyProductsFragment newInstance() {
        Bundle args = new Bundle();
        MyProductsFragment fragment = new MyProductsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageEventBus(HashMap<String,String> eventHashMap) {
        // Expects an "action" entry; without one, receiveAction is null and the equals call
        // throws.
        String receiveAction = eventHashMap.get("action");
        if (receiveAction.equals(UiLabels.refreshAction) || receiveAction.equals(UiLabels.updateAction) || receiveAction.equals(UiLabels.reloadAction)){
            needRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // E.g. if a refresh event arrived while another screen was on top, needRefresh is false,
        // so returning here reloads page 1 and sets it true again.
        if (!needRefresh){
            refreshProducts();
        }
    }

    /**
     * The non-cancelable dialog stays up until the removal observer's onFinally dismisses it.
     */
    private void removeProduct(int productId) {
        showLoadingNoCancel();
        viewModel.removeCollect(getContext(), productId);
    }

    /** Registered once, from initView: every removal's result reaches this one observer. */
    private void observeRemoveResult() {
        StatefulLiveDataKt.observeState(viewModel.emptyResult, this, new Function1<ApiResult<EmptyBean>, Unit>() {
            @Override
            public Unit invoke(ApiResult<EmptyBean> emptyBeanApiResult) {
                emptyBeanApiResult.onSuccess(new Function1<EmptyBean, Unit>() {
                    @Override
                    public Unit invoke(EmptyBean emptyBean1) {
                        //成功重新刷新页面即可
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // Scrolls to the top before refreshing, since the refresh rebuilds the
                        // list from page 1.
                        layoutManager.scrollToPositionWithOffset(0, 0);
                        refreshLayout.autoRefresh();
                        return null;
                    }
                });
                emptyBeanApiResult.onError(new Function1<ApiError, Unit>() {
                    @Override
                    public Unit invoke(ApiError apiError) {
                        ToastUtils.showToast("删除失败");
                        return null;
                    }
                });
                emptyBeanApiResult.onFinally(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Runs after both success and error, closing the dialog opened by
                        // removeProduct in either case.
                        dismissLoading();
                        return null;
                    }
                });

                return null;
            }
        });

    }

    /**
     * Like onRefresh, but it also scrolls to the top, sets needRefresh, and sends the request
     * without the refresh animation.
     */
    private void refreshProducts() {
        needRefresh = true;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
        products.clear();
        pageIndex = 1;
        requestProducts();
    }

    private void requestProducts() {
        // When offline, shows a toast, rolls back a load-more page increment and closes both
        // indicators without calling the view model.
        if (!isNetworkAvailable()) {
            com.hjq.toast.ToastUtils.show(ResourceUtils.getResourceString(R.string.request_click_failed));
            if (pageIndex > 1) {
                pageIndex--;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        viewModel.loadUserCollect(getContext(), pageIndex, pageSize);
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Clears the gathered pages before page 1 is requested.
                products.clear();
                pageIndex = 1;
                requestProducts();
            }

            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Raised before the request; the error and offline paths lower it again.
                pageIndex++;
                requestProducts();
            }
        });

        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
                // Ignores taps with a missing view or adapter data, and positions outside the data
                // list.
                if (baseAdapter == null || baseAdapter.getData() == null || position < 0 || position >= baseAdapter.getData().size() || view == null)
                    return;
                if (position >= baseAdapter.getData().size()) return;
                UserCollectBean.DataDTO.ListDTO item = (UserCollectBean.DataDTO.ListDTO) baseAdapter.getData().get(position);
                // Only taps on the row root act; taps on other child views fall through.
                if (view.getId() == R.id.ll_mycollect_item_root) {
                    // isOnline 0 marks an item that can only be deleted; the dialog's onCancel
                    // callback sends the removal, and onConfirm does nothing.
                    if (item.isOnline == 0) { //失效状态  要进行删除操作
                        //提醒框
                        new XPopup.Builder(getContext())
                                .moveUpToKeyboard(false)
                                .enableDrag(true)
                                .asCustom(new CustomComfirm(getContext(), "作品已失效", "删除", "好", new CustomComfirm.Listener() {
                                    @Override
                                    public void onCancel() {
                                        //删除提供的接口
                                        removeProduct(item.id);
                                    }

                                    @Override
                                    public void onConfirm() {

                                    }
                                }))
                                .show();
                        return;
                    }
                    //还存在的时候  查看详情
                    if (!isNetworkAvailable()) {
                        ToastUtils.showToast("网络异常，请连接网络后重试");
                        return;
                    }
                    //不同状态有不同的操作
                    if (item.isExamine == 2){
                        ZalteRioDetailActivity.startZalteRioDetailActivity(getContext(), item.id, item.goodsId, 1);
                    }else {
                        CheckDetailActivity.start(getActivity(), String.valueOf(item.id));
                    }

                }
            }
        });
    }

    @Override
    public void initListener() {
        // Views are bound here; initView and initData use refreshLayout and recyclerView, so they
        // depend on this running first.
        refreshLayout =rootView.findViewById(R.id.s_r_products);
        recyclerView = rootView.findViewById(R.id.rv_products);
    }


}
