/*
 * Shows one paged list of videos for the content type given in the "type" argument, with
 * pull-to-refresh and load-more, and auto-plays a video item in view. initListener builds the list
 * and requests page 1. Responses arrive through viewModel.formData, observed in initView: page 1
 * replaces the items and later pages are appended. page and pageCount track paging, and a failed
 * load-more rolls page back so it can be retried. videoPlayer, playPosition and needsRefresh are
 * set through public setters and steer what happens on hide, show, pause, resume and scroll. Item
 * taps go through a login check, whose callback reloads or records a favorite.
 */
package app.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.zalterio.vbook.R;
import com.zalterio.vbook.activity.HomeActivity;
import com.zalterio.vbook.bean.FormBeanContent;
import com.zalterio.vbook.bean.ZalteRioCollectionBean;
import com.zalterio.vbook.utils.LoginHelp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import app.net.StatefulLiveDataKt;
import app.request.ApiResult;
import app.ui.adapter.ExplainAdapter;
import app.ui.base.BaseFragment;
import app.ui.util.AppUtilsKt;
import app.ui.util.LiveDataBusKeys;
import app.ui.util.LiveEventHub;
import app.ui.util.NetworkUtils;
import app.ui.util.VideoScrollHelper;
import app.viewmodel.FormViewModel;

import kotlin.Unit;

import app.ui.util.ToastUtils;

import java.util.List;

public class ExplainContentFragment extends BaseFragment<FormViewModel> implements LoginHelp.LoginSuccessCallback {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private ExplainAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * page is 1-based. pageCount comes from the last response and stays 0 until the first one
     * arrives. So a load-more before any data raises page to 2, which exceeds 0, and reports no
     * more data.
     */
    private int page = 1;     // 当前页数
    private int pageCount = 0;
    private int contentType; // 视频类型

    // 记录当前正在播放的视频的 position
    private int playPosition = -1;
    private Jzvd videoPlayer;
    // 是否需要在可见时自动播放
    private boolean needsRefresh = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_explain_content;
    }

    /**
     * Runs only when the flag is set and the home pager shows index 1. It posts to the list so
     * that the visible positions are read after layout.
     */
    private void loadIfNeeded() {
        if (needsRefresh && isHomeTabSelected()) {
            recyclerView.post(this::updateVisibleVideos);
        }
    }

    private void observeData() {
        StatefulLiveDataKt.observeState(viewModel.formData, getViewLifecycleOwner(), this::bindRequestResult);
    }

    private boolean isHomeTabSelected(){
        // The cast requires the host activity to be HomeActivity.
        return ((HomeActivity) requireActivity()).getViewPager().getCurrentItem() == 1;
    }

    private void updateVisibleVideos() {
        // Passes the visible range and the vd_h player view id to VideoScrollHelper, together with
        // this fragment.
        VideoScrollHelper.autoPlayVideoWithCallback(
                this,
                recyclerView,
                R.id.vd_h,
                layoutManager.findFirstVisibleItemPosition(),
                layoutManager.findLastVisibleItemPosition()
        );
    }

    /**
     * Replaces the list and ends the refresh animation. The tap listener is set again on every
     * first-page load. A tap sends the item id in a Bundle to the login check, with this fragment
     * as the callback.
     */
    private void showFirstPage(List<FormBeanContent.DataBean.ListBean> dataBeans) {
        adapter.setItems(dataBeans);
        refreshLayout.finishRefresh();
        adapter.setOnItemClickListener(new ExplainAdapter.ExplainItemClickListener() {
            @Override
            public void onItemClick(FormBeanContent.DataBean.ListBean data) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", data.id);
                getLoginHelper().checkLogin(requireContext(), ExplainContentFragment.this, null, bundle);
            }
        });
    }

    private void onFavoriteChanged(Object any) {
        refreshLayout.autoRefresh();
    }

    /**
     * On failure, a page-1 load just ends the refresh as unsuccessful. A later page decrements
     * page, so the next load-more requests the same page again. For example, if page 3 fails, page
     * becomes 2 and the next load-more asks for 3. Errors go to onRequestFailed.
     */
    private Unit bindRequestResult(ApiResult<FormBeanContent.DataBean> formResult) {
        formResult.onSuccess(this::appendOrShow);
        formResult.onFailure(error -> {
            if (page == 1) {
                refreshLayout.finishRefresh(false);
            } else {
                page--;
                refreshLayout.finishLoadMore(false);
            }
            return null;
        });
        formResult.onError(this::onRequestFailed);
        return null;
    }

    private Unit appendOrShow(FormBeanContent.DataBean dataBean) {
        // pageCount is refreshed on every response, so the load-more limit follows the latest
        // reply.
        pageCount = dataBean.pageCount;
        List<FormBeanContent.DataBean.ListBean> data = dataBean.list;
        if (page == 1) {
            showFirstPage(data);
        } else {
            appendPage(data);
        }
        return null;
    }

    /**
     * Clears the loading indicator, then tries to start playback if loadIfNeeded allows it.
     */
    private Unit onRequestFailed() {
        dismissLoading();
        loadIfNeeded();
        return null;
    }

    private void appendPage(List<FormBeanContent.DataBean.ListBean> dataBeans) {
        adapter.appendItems(dataBeans);
        refreshLayout.finishLoadMore();
    }


    public void setVideoPlayer(Jzvd videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void setPlayPosition(int position) {
        this.playPosition = position;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    @Override
    public Class getViewModelClass() {
        return FormViewModel.class;
    }

    @Override
    public void initView() {
        showLoadingNoCancel();
        observeData();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // When offline, the refresh ends as failed and no request is sent. Otherwise
                // paging restarts at page 1 with a page size of 10.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    refreshLayout.finishRefresh(false);
                    ToastUtils.show("网络好像有点儿问题，请检查后重试");
                    return;
                }
                page = 1;
                viewModel.loadFormList(contentType, page, 10, getActivity());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    refreshLayout.finishLoadMore(false);
                    ToastUtils.show("网络好像有点儿问题，请检查后重试");
                    return;
                }
                // page is increased before the limit check. For example, with pageCount 3 and page
                // 3, page becomes 4, which is greater than 3, so the list is marked as having no
                // more data and no request is sent. page stays at 4 until a refresh resets it to
                // 1.
                page++;
                if (page > pageCount) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                viewModel.loadFormList(contentType, page, 10, getActivity());
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pauses only if the globally current player is this fragment's videoPlayer, so video from
        // another list is left alone.
        if (hidden) { // 不可见时暂停
            if (Jzvd.CURRENT_JZVD != videoPlayer) {
                return;
            }
            Jzvd.goOnPlayOnPause();
        } else { // 可见时继续播放
            // On becoming visible, it resumes this fragment's own player if that player is
            // current. Otherwise, if VideoScrollHelper.playingPosition is set, it plays the item
            // at this fragment's playPosition. Failing both, it auto-picks from the visible range.
            if (videoPlayer != null && Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD == videoPlayer) {
                Jzvd.goOnPlayOnResume(); // 自己的视频，继续播放
            } else {
                if (VideoScrollHelper.playingPosition >= 0) { // 匹配全局播放的视频的page页，则播放
                    AppUtilsKt.playListItemVideo(
                            recyclerView, playPosition, R.id.vd_h, layoutManager.findFirstVisibleItemPosition());
                } else {
                    VideoScrollHelper.autoPlayVideoWithCallback(
                            this,
                            recyclerView,
                            R.id.vd_h,
                            layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition()
                    );
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden fragments are skipped, because onHiddenChanged already paused or resumed them.
        if (this.isHidden()) {
            return;
        }
        if (Jzvd.CURRENT_JZVD != videoPlayer) {
            return;
        }
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.isHidden()) {
            return;
        }
        // Same choice as in onHiddenChanged, except that the branch tests this fragment's own
        // playPosition and not the helper's playingPosition. loadIfNeeded then runs after playback
        // has been handled.
        if (videoPlayer != null && Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD == videoPlayer) {
            Jzvd.goOnPlayOnResume(); // 自己的视频，继续播放
        } else {
            if (playPosition >= 0) { // 匹配全局播放的视频的page页，则播放
                AppUtilsKt.playListItemVideo(recyclerView, playPosition, R.id.vd_h, layoutManager.findFirstVisibleItemPosition());
            } else {
                VideoScrollHelper.autoPlayVideoWithCallback(
                        this,
                        recyclerView,
                        R.id.vd_h,
                        layoutManager.findFirstVisibleItemPosition(),
                        layoutManager.findLastVisibleItemPosition()
                );
            }
        }
        loadIfNeeded();
    }

    @Override
    public void initData() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, a video is chosen again from the items now visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 停止滑动
                    VideoScrollHelper.autoPlayVideoWithCallback(
                            ExplainContentFragment.this,
                            recyclerView,
                            R.id.vd_h,
                            layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition()
                    );
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement matters here. The playing position and visible range are
                // passed to VideoScrollHelper with the 0.2f value, and the helper decides whether
                // to release the video.
                if (dy != 0) { // 纵向滑动时，释放滑出可见范围的视频
                    VideoScrollHelper.releaseIfOutOfViewRange(
                            playPosition,
                            layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition(),
                            0.2f
                    );
                }
            }
        });

        LiveEventHub.INSTANCE.getChannel(LiveDataBusKeys.accessor.getCollectionNotifKey()).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // The cast assumes only ZalteRioCollectionBean values are posted on this channel.
                ZalteRioCollectionBean zalteRioCollectionBean = (ZalteRioCollectionBean) o;
                // Type 101 rebinds only the affected row, passing the id as a change payload. Type
                // 103 reloads from page 1. Any other type is ignored.
                switch (zalteRioCollectionBean.getType()) {
                    case 101:
                        adapter.notifyItemChanged(zalteRioCollectionBean.getPosition(), zalteRioCollectionBean.getId());
                        break;
                    case 103:
                        page = 1;
                        viewModel.loadFormList(contentType, page, 10, getActivity());
                        break;
                }
            }
        });

        // A post on the logout channel starts autoRefresh, which runs the refresh listener and
        // reloads page 1.
        LiveEventHub.INSTANCE.getChannel(LiveDataBusKeys.accessor.getLogoutKey()).observe(this, this::onFavoriteChanged);
    }

    @Override
    public void initListener() {
        recyclerView = rootView.findViewById(R.id.lv);
        refreshLayout = rootView.findViewById(R.id.smartRf);
        // This layout manager supplies the first and last visible positions used by every playback
        // decision.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        Bundle bundle = getArguments();
        // The arguments must exist and carry "type". ExplainFragment sets this when it creates the
        // fragment.
        contentType = bundle.getInt("type");
        adapter = new ExplainAdapter(this, getActivity());
        recyclerView.setAdapter(adapter);
        // The first page is requested here with page 1 and a size of 10.
        viewModel.loadFormList(contentType, page, 10, getActivity());
    }

    @Override
    public void loginCallback(@NonNull Bundle args, boolean hasLogin) {
        // When hasLogin is true, the list reloads from page 1, or the refresh ends as failed if
        // offline. Otherwise collectInstru is sent for the tapped id, with -1 if the id is absent,
        // and the same id is logged as an analytics event.
        if (hasLogin) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                refreshLayout.finishRefresh(false);
                ToastUtils.show("网络好像有点儿问题，请检查后重试");
                return;
            }
            page = 1;
            viewModel.loadFormList(contentType, page, 10, getActivity());
        } else {
            viewModel.collectInstru(args.getInt("id", -1) + "", getActivity());
            MobclickAgent.onEvent(getActivity(), "collectMBVideo", args.getInt("id", -1) + "");
        }
    }
}
