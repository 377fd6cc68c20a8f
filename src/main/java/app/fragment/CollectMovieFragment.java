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

import f.d.a.c.a.b0.e_2;
import f.i.a.k_2;
import f.p.b.b_2;
import f.t.a.b.d.d.h_2;

import app.ui.adapter.UserCollectAdapter;
import app.ui.base.BaseFragment;
import app.net.StatefulLiveDataKt;
import app.request.ApiError;
import app.request.ApiResult;
import app.request.RequestState;
import app.ui.util.ResourceUtils;
import app.ui.util.UiLabels;
import app.viewmodel.UserCollectViewModel;

import i.c3.v.a_2;
import i.c3.v.l_2;
import i.k2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

import o.a.a.c_2;
import o.a.a.m_2;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 动画收藏记录
 */
public class CollectMovieFragment extends BaseFragment<UserCollectViewModel> {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private UserCollectAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Page numbers start at 1, and each request asks for pageSize rows.
     */
    private int pageSize = 10;
    private int page = 1;
    /**
     * Stays -1 until a success carries pageCount.
     */
    private int totalPages = -1;
    private List<UserCollectBean.DataDTO.ListDTO> list = new ArrayList<>();
    /**
     * Set by refreshData and cleared only by the movie-collect or all-collect refresh actions.
     * While it is set, onResume keeps the loaded list.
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

    /**
     * Any other action leaves refreshing untouched, so returning to the screen does not reload.
     */
    @m_2(threadMode = ThreadMode.MAIN)
    public void getMessageEventBus(HashMap<String, String> map) {
        String action = map.get("action");
        if (action.equals(UiLabels.actionRefreshMovieCollect) || action.equals(UiLabels.actionRefreshAllCollect))
            refreshing = false;
    }



    @Override
    public void initView() {
        // Pairs with c_2.f().A(this) in onDestroy.
        c_2.f().v(this);
        adapter = new UserCollectAdapter(getContext(), R.layout.item_mycollect_book);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_collect, null);
        adapter.a1(emptyView);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The adapter shares this list object, and each load mutates it and passes it again.
        adapter.t(list);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on per-fragment AutoSize adaptation so that isBaseOnWidth below applies to this
        // fragment.
        AutoSizeConfig.getInstance().setCustomFragment(true);
    }

    @Override
    public boolean isBaseOnWidth() {
        // false makes AutoSize scale this fragment by screen height instead of width.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        c_2.f().A(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!refreshing)
            refreshData();
    }

    @Override
    public void initData() {
        refreshLayout.l0(new h_2() {
            @Override
            public void f(@NonNull @o.c.a.d f.t.a.b.d.a.f_2 refreshLayout) {
                refreshData();
            }

            @Override
            public void l(@NonNull @o.c.a.d f.t.a.b.d.a.f_2 refreshLayout) {
                // page is increased before requesting, so the new rows are appended to the rows
                // already shown.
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
        StatefulLiveDataKt.observeState(viewModel.userCollect, this, new l_2<ApiResult<UserCollectBean.DataDTO>, k2>() {
            @Override
            public k2 invoke(ApiResult<UserCollectBean.DataDTO> result) {
                result.onSuccess(new l_2<UserCollectBean.DataDTO, k2>() {


                    @Override
                    public k2 invoke(UserCollectBean.DataDTO data) {
                        // A null body or a missing pageCount keeps list and totalPages unchanged
                        // and only rebinds the current rows.
                        if (data != null&&data.pageCount!=null) {
                            totalPages = data.pageCount;
                            // Rows are appended only while page is within pageCount. For example,
                            // with pageCount 3 a request for page 4 adds nothing.
                            if (page<=data.pageCount){
                                list.addAll(data.list);
                                adapter.r1(null);
                                adapter.t(list);
                            }
                        } else {
                            adapter.r1(null);
                            adapter.t(list);
                        }
                        // With pageCount 3, this runs once page reaches 4.
                        if(page>totalPages){
                            refreshLayout.z();
                        }
                        return null;
                    }
                });
                // Failure and completion both run L() and h(), matching the offline path in
                // requestData.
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

                UserCollectBean.DataDTO.ListDTO item = (UserCollectBean.DataDTO.ListDTO) adapter.P().get(position);
                // Only taps on the item root are handled.
                if (view.getId() == R.id.ll_mycollect_item_root) {
                    // isOnline 0 marks an unavailable work, and the only action offered is
                    // cancelling the collection.
                    if (item.isOnline == 0) {
                        new b_2.b_3(getContext())
                                .e0(false).N(true)
                                .t(new CustomComfirm(getContext(), "作品已失效", "取消收藏", "好", new CustomComfirm.Listener() {
                                    @Override
                                    public void onCancel() {
                                        cancelCollectRequest(item.id);
                                    }

                                    @Override
                                    public void onConfirm() {

                                    }
                                }))
                                .J();
                    } else {
                        // Movies pass both the record id and goodsId, with 1 as the last argument.
                        // The manual list passes null and 2.
                        ZalteRioDetailActivity.startZalteRioDetailActivity(getContext(), item.id, item.goodsId, 1);
                    }
                }


            }
        });

        // Registered once here, so each cancel from cancelCollectRequest is handled by this
        // observer. dismissLoading in onComplete ends the showLoading started there.
        StatefulLiveDataKt.observeState(viewModel.collectState, this, new l_2<ApiResult<StateCode.DataBean>, k2>() {
            @Override
            public k2 invoke(ApiResult<StateCode.DataBean> result) {
                result.onSuccess(new l_2<StateCode.DataBean, k2>() {
                    @Override
                    public k2 invoke(StateCode.DataBean dataBeanApiResult) {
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

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collects_movie;
    }

    @Override
    public void initListener() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.s_r_collects);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_collects);
    }

    /**
     * The list is cleared and page reset before requestData, so results never mix with the old
     * list. This relies on layoutManager from initView.
     */
    private void refreshData() {
        refreshing = true;
        layoutManager.scrollToPositionWithOffset(0, 0);
        list.clear();
        page = 1;
        requestData();
    }

    /**
     * When there is no network, L() and h() still run even though no request is sent.
     */
    private void requestData() {
        if (!isNetworkAvailable()) {
            k_2.u(ResourceUtils.getResourceString(R.string.request_click_failed));
            refreshLayout.L();
            refreshLayout.h();
        } else
            viewModel.loadUserCollects(getContext(),page, pageSize);
    }

    /**
     * Loading is dismissed by the collectState observer set up in initData.
     */
    private void cancelCollectRequest(int id) {
        showLoading();
        viewModel.collectInstru(getContext(), id);
    }
}
