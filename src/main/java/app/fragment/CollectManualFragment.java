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

import f.d.a.c.a.b0.e_2;
import f.i.a.k_2;
import f.p.b.b_2;
import f.t.a.b.d.d.h_2;

import app.ui.adapter.CollectManualAdapter;
import app.ui.base.BaseFragment;
import app.net.StatefulLiveDataKt;
import app.request.ApiError;
import app.request.ApiResult;
import app.ui.util.ResourceUtils;
import app.ui.util.UiLabels;
import app.viewmodel.GoodsCollectViewModel;

import i.c3.v.a_2;
import i.c3.v.l_2;
import i.k2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import o.a.a.c_2;
import o.a.a.m_2;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 手工书收藏记录
 */
public class CollectManualFragment extends BaseFragment<GoodsCollectViewModel> {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private CollectManualAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Page numbers start at 1, and each request asks for pageSize rows of the current page.
     */
    private int pageSize = 10;
    private int page = 1;
    /**
     * Stays -1 until a successful response carries pageCount. The page > totalPages check runs
     * only after a success.
     */
    private int totalPages = -1;
    private List<GoodsCollectBean.DataDTO.ListDTO> list = new ArrayList<>();
    /**
     * Set by refreshData and cleared only by the refresh actions in getMessageEventBus. While it
     * is set, onResume does not reload.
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
     * Only the manual-collect and all-collect refresh actions clear refreshing, so the next
     * onResume reloads from page 1.
     */
    @m_2(threadMode = ThreadMode.MAIN)
    public void getMessageEventBus(HashMap<String, String> map) {
        String action = map.get("action");
        if (action.equals(UiLabels.actionRefreshManualCollect) || action.equals(UiLabels.actionRefreshAllCollect))
            refreshing = false;
    }

    @Override
    public void initView() {
        // Pairs with c_2.f().A(this) in onDestroy.
        c_2.f().v(this);
        adapter = new CollectManualAdapter(R.layout.item_manual_book);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_collect, null);
        adapter.a1(emptyView);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // recyclerView is looked up in initListener, which has to run before this.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The adapter gets the fragment's own list object. Later loads change that list and pass
        // it in again.
        adapter.t(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        c_2.f().A(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the flag, every return to this screen would clear the list and reload page 1.
        if (!refreshing)
            refreshData();
    }

    @Override
    public void initData() {
        //观察数据变化，更新到UI上面
        StatefulLiveDataKt.observeState(viewModel.goodsCollect, this, new l_2<ApiResult<GoodsCollectBean.DataDTO>, k2>() {
            @Override
            public k2 invoke(ApiResult<GoodsCollectBean.DataDTO> result) {
                result.onSuccess(new l_2<GoodsCollectBean.DataDTO, k2>() {
                    @Override
                    public k2 invoke(GoodsCollectBean.DataDTO data) {
                        // A null body or a missing pageCount leaves list and totalPages as they
                        // were and only rebinds the current rows.
                        if (data != null&&data.pageCount!=null) {
                            totalPages = data.pageCount;
                            if (totalPages<=data.pageCount){
                                list.addAll(data.list);
                                adapter.r1(null);
                                adapter.t(list);
                            }
                        } else {
                            adapter.r1(null);
                            adapter.t(list);
                        }
                        // With pageCount 2, a request for page 3 takes this branch and a request
                        // for page 2 does not.
                        if(page>totalPages){
                            refreshLayout.z();
                        }
                        return null;
                    }
                });
                // Error and completion both run L() and h(), the same pair requestData runs when
                // offline.
                result.onError(new l_2<ApiError, k2>() {
                    @Override
                    public k2 invoke(ApiError apiError) {
                        refreshLayout.L();
                        refreshLayout.h();
                        return null;
                    }
                });
                result.onComplete(new a_2<k2>() {
                    @Override
                    public k2 invoke() {
                        refreshLayout.L();
                        refreshLayout.h();
                        return null;
                    }
                });
                return null;
            }
        });

        refreshLayout.l0(new h_2() {
            @Override
            public void f(@NonNull @o.c.a.d f.t.a.b.d.a.f_2 refreshLayout) {
                refreshData();
            }

            @Override
            public void l(@NonNull @o.c.a.d f.t.a.b.d.a.f_2 refreshLayout) {
                // page is increased before the request, so a success appends that page's rows to
                // the rows already loaded.
                page++;
                requestData();
            }
        });

        adapter.setOnItemChildClickListener(new e_2() {
            @Override
            public void e(f.d.a.c.a.f_2<?, ?> adapter, View view, int position) {
                if (adapter == null
                        || adapter.P() == null
                        || position < 0
                        || position >= adapter.P().size()
                        || view == null) {
                    return;
                }

                if (position >= adapter.P().size()) {
                    return;
                }
                GoodsCollectBean.DataDTO.ListDTO item = (GoodsCollectBean.DataDTO.ListDTO) adapter.P().get(position);
                // Only taps on the card root are handled. Other child views are ignored.
                if (view.getId() == R.id.cv_manual_root){
                    // isOnline 0 marks a work that is no longer available. The dialog offers to
                    // cancel the collection, and 好 does nothing further.
                    if (item.isOnline == 0) {
                        new b_2.b_3(getContext())
                                .e0(false).N(true)
                                .t(new CustomComfirm(getContext(), "作品已失效", "取消收藏", "好", new CustomComfirm.Listener() {
                                    @Override
                                    public void onCancel() {
                                        cancelCollectRequest(item.id, item.code);
                                    }

                                    @Override
                                    public void onConfirm() {

                                    }
                                }))
                                .J();

                    } else {
                        // Manual books pass 2 as the last argument, while CollectMovieFragment
                        // passes 1.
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
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.s_r_collect_manual);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_collect_manual);
    }

    /**
     * The list is cleared and page is reset before requestData, so the next success starts from an
     * empty list. The scroll needs layoutManager from initView.
     */
    private void refreshData() {
        refreshing = true;
        layoutManager.scrollToPositionWithOffset(0, 0);
        list.clear();
        page = 1;
        requestData();
    }

    /**
     * When offline no request is made, but L() and h() still run, as they would after a failed
     * request.
     */
    private void requestData() {
        if (!isNetworkAvailable()) {
            k_2.u(ResourceUtils.getResourceString(R.string.request_click_failed));
            refreshLayout.L();
            refreshLayout.h();
        } else
            viewModel.loadGoodsCollect(getContext(), page, pageSize);
    }

    /**
     * The showLoading here is matched only by dismissLoading in onComplete. A successful cancel
     * scrolls to the top before C().
     */
    private void cancelCollectRequest(int id, String code) {
        showLoading();
        viewModel.collectGoods(getContext(), id, code);
        StatefulLiveDataKt.observeState(viewModel.collectResult, this, new l_2<ApiResult<StateCode.DataBean>, k2>() {
            @Override
            public k2 invoke(ApiResult<StateCode.DataBean> result) {
                result.onSuccess(new l_2<StateCode.DataBean, k2>() {
                    @Override
                    public k2 invoke(StateCode.DataBean dataBean) {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                        refreshLayout.C();
                        return null;
                    }
                });
                result.onError(new l_2<ApiError, k2>() {
                    @Override
                    public k2 invoke(ApiError apiError) {
                        return null;
                    }
                });
                result.onComplete(new a_2<k2>() {
                    @Override
                    public k2 invoke() {
                        dismissLoading();
                        return null;
                    }
                });
                return null;
            }
        });

    }
}
