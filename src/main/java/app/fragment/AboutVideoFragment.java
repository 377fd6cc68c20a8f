/*
 * Shows a paged list of related videos in a RecyclerView inside a SmartRefreshLayout, and opens a
 * video detail screen when an item is tapped. initListener reads key, goodsId and instrucId from
 * the arguments, finds both views and attaches the adapter. initView and initData use those
 * fields, so they stay null until initListener has run. initData registers success, failure and
 * error callbacks on the view model's list LiveData and requests page 1, and each load-more
 * requests the next page. The request calls and the callbacks share pageIndex, and the callbacks
 * use it to choose between replacing and appending the list.
 */
package app.fragment;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.activity.AboutVideoActivity;
import com.zalterio.vbook.bean.AboutVideoItemBean;
import com.zalterio.vbook.bean.AboutVideoListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.activity.VideoDetailLauncher;
import app.ui.adapter.ThreeDAboutZalteRioAdapter;
import app.ui.base.BaseFragment;
import divider.SpaceItemDecoration;
import app.net.StatefulLiveDataKt;
import app.request.ApiError;
import app.request.ApiResult;
import app.ui.util.AppUtilsKt;
import app.viewmodel.AboutVideoViewModel;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class AboutVideoFragment extends BaseFragment<AboutVideoViewModel> {
    private SmartRefreshLayout three_d_about_refresh; // 刷新
    private RecyclerView three_d_about_content;
    private ThreeDAboutZalteRioAdapter listAdapter; // 列表
    /**
     * Used as-is when the fragment has no arguments bundle; instrucId then stays 0.
     */
    private int goodsId = 1;
    private int instrucId;
    @NotNull
    private String key = "1";
    /**
     * 1-based page number; 1 means the adapter data is replaced and higher values mean it is
     * appended.
     */
    private int pageIndex = 1;

    @Override
    public void initData() {
        //监听列表数据
        LiveData listData = viewModel.getListData();
        // Collects the three outcome callbacks, which the StateObserver below dispatches for each
        // state the LiveData emits.
        ApiResult<AboutVideoListBean> result = new ApiResult<>();
        result.onSuccess(new Function1<AboutVideoListBean, Unit>() {

            @Override
            public Unit invoke(AboutVideoListBean aboutVideoListBean) {
                List<AboutVideoItemBean> list = aboutVideoListBean.getList();
                if (list != null) {
                    // Page 1 replaces whatever the adapter holds, so a fresh load does not stack
                    // on old rows; later pages are appended.
                    if (pageIndex == 1) {
                        listAdapter.setData(CollectionsKt.toMutableList(list));
                    } else {
                        listAdapter.addData(CollectionsKt.toMutableList(list));
                    }
                }
                // A page with fewer than 10 items, or no list, is taken as the last one: 7 items
                // stops load-more, while exactly 10 leaves it enabled.
                if (aboutVideoListBean.getList() == null || aboutVideoListBean.getList().size() < 10) {
                    three_d_about_refresh.finishLoadMoreWithNoMoreData();
                } else {
                    three_d_about_refresh.finishLoadMore();
                }
                return Unit.INSTANCE;
            }
        });
        result.onFailure(new Function1<ApiError, Unit>() {

            @Override
            public Unit invoke(ApiError it) {

                //刷新收起
                if (pageIndex == 1) {
                    three_d_about_refresh.finishRefresh(false);
                } else {
                    pageIndex--;
                    three_d_about_refresh.finishLoadMore(false);
                }
                return Unit.INSTANCE;
            }
        });
        result.onError(new Function0<Unit>() {

            @Override
            public Unit invoke() {
                // Closes the loading dialog opened before the first request.
                dismissLoading();
                return Unit.INSTANCE;
            }
        });
        listData.observe(this, new StatefulLiveDataKt.StateObserver<>(result));

        //请求数据
        showLoadingNoCancel();
        // pageIndex is still 1 here, so the success callback replaces the adapter data.
        viewModel.requestAboutList(requireContext(), this.goodsId, this.instrucId, this.key, this.pageIndex);
    }

    @Override
    public void initView() {
        // Pre-increment, so the request asks for the next page and the success callback sees
        // pageIndex above 1 and appends.
        three_d_about_refresh.setOnLoadMoreListener(it -> {
            viewModel.requestAboutList(requireContext(), this.goodsId,
                    this.instrucId, this.key, ++this.pageIndex);
        });
        ((this.listAdapter)).setOnItemClickListener((view, bean) -> {

            // The cast requires the hosting activity to be an AboutVideoActivity; any other host
            // throws ClassCastException.
            VideoDetailLauncher.launch((AboutVideoActivity) requireActivity(), bean.getId(), bean.getGoods_id());
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initListener() {
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            key = arguments.getString("key");
            // Bundle.getString returns null for a missing key, and key must stay non-null for the
            // requests.
            if (key == null) {
                key = "1";
            }
            // Bundle.getInt returns 0 when the key is absent, so a bundle without these entries
            // turns goodsId from 1 into 0.
            goodsId = arguments.getInt("goodsId");
            instrucId = arguments.getInt("instrucId");

        }
        three_d_about_content = this.rootView.findViewById(R.id.three_d_about_content);
        three_d_about_refresh = this.rootView.findViewById(R.id.three_d_about_refresh);


        //设置适配器数据 3D列表
        listAdapter = new ThreeDAboutZalteRioAdapter();
        three_d_about_content.setAdapter(listAdapter);
        // Vertical gap of 11dp between rows, converted to pixels for the decoration.
        int space = (int) AppUtilsKt.dpToPx(11);
        SpaceItemDecoration decor = new SpaceItemDecoration(1);
        decor.setVerticalSpace(space);
        three_d_about_content.addItemDecoration(decor);

    }

    @Override
    public int getLayoutId() {
        return R.layout.about_video_fragment_layout;
    }

    @Override
    @NotNull
    public Class<AboutVideoViewModel> getViewModelClass() {
        return AboutVideoViewModel.class;
    }

}
