/*
 * Home screen showing a paged feed of video rows under a banner header, with pull-to-refresh,
 * load-more, a search button and an avatar that leads to login or the profile. initView binds
 * views, reads the cached user from preferences and starts the update check. initData, only when
 * the network is connected, wires the LiveEvents observers, EventBus and the presenter's list and
 * banner results, then sends the first list and banner requests. A three-count latch is counted
 * down as the list, banner and update requests complete; a background thread waiting on it posts
 * message 100002, and the handler then calls refreshAll on the static instance. Scroll listeners
 * drive video autoplay and release, and a second back press within the delay kills the process.
 */
package com.zalterio.vbook.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.jzvd.Jzvd;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.bumptech.glide.Glide;
import com.zalterio.vbook.R;
import com.zalterio.vbook.adapter.BannerAdapter;
import com.zalterio.vbook.adapter.HomeListAdapter;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.CaozuoBean;
import com.zalterio.vbook.bean.DetailToMainBean;
import com.zalterio.vbook.bean.LogBean;
import com.zalterio.vbook.bean.LsBean;
import com.zalterio.vbook.bean.UpdateBeanData;
import com.zalterio.vbook.lifecycle.DownloadLifecycle;
import com.zalterio.vbook.net.RequestUtils;
import com.zalterio.vbook.net.request.RequestCallback;
import com.zalterio.vbook.presenter.MainPresenter;
import com.zalterio.vbook.util.AppManager;
import com.zalterio.vbook.util.DateUtils;
import com.zalterio.vbook.util.EventKeys;
import com.zalterio.vbook.util.ImageUtils;
import com.zalterio.vbook.util.LiveEvents;
import com.zalterio.vbook.util.LogUtils;
import com.zalterio.vbook.util.NetUtils;
import com.zalterio.vbook.util.ScrollHelper;
import com.zalterio.vbook.util.SpUtils;
import com.zalterio.vbook.util.UserCache;
import com.zalterio.vbook.view.CustormImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import h.i.a.m;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<MainPresenter> {

    /**
     * Set in initView and cleared in onDestroy; the handler's 100002 case reaches the activity
     * only through this static field, so a late message after destruction does nothing.
     */
    public static MainActivity mainInstance;
    private SmartRefreshLayout srl;
    private HomeListAdapter listAdapter;
    private RecyclerView lv;
    /**
     * One-based page number sent with each list request; onRefresh resets it to 1 and onLoadMore
     * increments it before requesting, e.g. 1 then 2 then 3 as the user keeps loading more.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private Banner bn;
    private RecyclerViewHeader header_view;
    private RefreshHandler handler;

    private ImageView bt_sr;
    private CustormImageView im;

    /**
     * Static flag read by refreshIfPending in onResume; when set, the row at refreshData is
     * refreshed and both values are reset.
     */
    public static boolean needRefresh = false;
    /**
     * -1 means no row is pending; the item click listener stores the tapped position here.
     */
    private int refreshData = -1;

    /**
     * Shared state for the row opened in detail: onResume updates that row and releases videos
     * when getChanage() is true, otherwise it resumes playback.
     */
    public static CaozuoBean caozuoState = new CaozuoBean(-1, false);
    // counted down once each by the list, banner and update requests
    private CountDownLatch  latch = new CountDownLatch(3);
    /**
     * True only during the back-press window after a first press; handler message 100000 sets it
     * back to false.
     */
    private boolean exitApp = false;

    private LinearLayoutManager manager;

    @Override
    public Class<MainPresenter> getPresenterClass() {
        return MainPresenter.class;
    }

    @Override
    @SuppressLint("ResourceType")
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Offline, only the error placeholder is shown and nothing is registered or requested;
     * onReloadClick calls this method again, so setup then happens on the later connected call.
     */
    @Override
    public void initData() {
        if (!NetUtils.isConnected(MainActivity.this)) {
            placeHolderView.showError();
            return;
        }
        placeHolderView.showContent();
        // A DetailToMainBean arriving under the list key updates the matching row through the
        // adapter; other values are ignored.
        LiveEvents.INSTANCE.get(EventKeys.Companion.list())
                .observe(this, new Observer<Object>() {
                    @Override
                    public void onChanged(Object o) {
                        if (o instanceof DetailToMainBean) {
                            getListAdapter(MainActivity.this).updateFromDetail((DetailToMainBean) o);
                        }
                    }
                });
        // Under the refresh key, the whole list is redrawn only when the DetailToMainBean reports
        // getNeedRefresh() as true.
        LiveEvents.INSTANCE.get(EventKeys.Companion.refresh())
                .observe(this, new Observer<Object>() {
                    @Override
                    public void onChanged(Object o) {
                        if (o instanceof DetailToMainBean) {
                            if (((DetailToMainBean) o).getNeedRefresh()) {
                                getListAdapter(MainActivity.this).notifyDataSetChanged();
                            }
                        }
                    }
                });
        handler = new RefreshHandler(this);
        initStatusBar();
        // Set to false while this screen exists; onDestroy sets it back to true.
        Jzvd.TOOL_BAR_EXIST = false;
        EventBus.getDefault().register(this);
        // List and banner results go to bind methods that attach the success and completion
        // handlers defined below.
        RequestUtils.observe(presenter.getListData(), this, this::bindLsResult);
        RequestUtils.observe(presenter.getBannerData(), this, this::bindBannerResult);
        loadData();
        // The banner header is inflated and attached to the list before initBannerView, which
        // looks up the banner view inside this header.
        header_view =
                RecyclerViewHeader.g(MainActivity.this, R.layout.banner_layout);
        header_view.e(lv);
        initBannerView();
        setScrollListeners();
        presenter.attachView(this);
        // The avatar is loaded only when the trimmed cached URL is longer than two characters.
        if (UserCache.avatarUrl.trim().length() > 2) {
            ImageUtils.load(im, UserCache.avatarUrl, this, R.drawable.head_placeholder);
        }
        // The wait runs on its own thread because latch.await blocks until all three counts are
        // released.
        new Thread(this::awaitLoadsThenRefresh).start();

    }
    /**
     * Attaches success and completion handlers to the list result; it returns null as the Unit
     * result, like the other Unit-typed callbacks here.
     */
    private Unit bindLsResult(RequestCallback<LsBean.DataBean> c) {
        c.onSuccess(this::handleListData);
        c.onComplete(this::onListLoaded);
        return null;
    }

    private Unit bindBannerResult(RequestCallback<List> c) {
        c.onSuccess(this::showBanner);
        c.onComplete(this::onBannerLoaded);
        return null;
    }

    /**
     * If interrupted, the stack trace is printed and message 100002 is still sent, so refreshAll
     * can run before all three requests finish.
     */
    private void awaitLoadsThenRefresh() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(100002);
    }

    /**
     * A null list leaves the adapter untouched; otherwise isLoadMore chooses between appending the
     * page to the current rows and replacing them.
     */
    private Unit handleListData(LsBean.DataBean data) {
        if (data.getList() == null) return null;
        if (data.isLoadMore()) {
            listAdapter.addData(data.getList());
        } else {
            listAdapter.setData(data.getList());
        }
        return null;
    }

    /**
     * Counts the latch down once per call and ends the pull-to-refresh animation.
     */
    private Unit onListLoaded() {
        latch.countDown();
        srl.finishRefresh();
        return null;
    }

    /**
     * A new adapter is built for each banner result; a click logs the item id and opens the detail
     * screen without animation using the item's URL value and image.
     */
    private Unit showBanner(List banners) {
        BannerAdapter bnAdapter = new BannerAdapter(this, banners);
        bnAdapter.setOnItemClickListener((parent, view, position, data) -> {
            LogUtils.log("" + data.id);
            DetailActivity.startWithoutAnimation(MainActivity.this,"" + data.app_url.value,"",data.img);
        });
        // Pages advance every 5000 ms.
        bn.setLoopTime(5000L);
        //设置适配器
        bn.setAdapter(bnAdapter);
        //设置指示器
        bn.setIndicator(new CircleIndicator(getApplicationContext()));
        bn.setBannerGalleryEffect(18, 10);
        bn.setIndicatorSelectedColor(Color.parseColor("#FF7C49"));
        bn.setIndicatorNormalColor(Color.parseColor("#e1e1e1"));
        return null;
    }

    private Unit onBannerLoaded() {
        latch.countDown();
        return null;
    }

    private void setScrollListeners() {
        // When a detached row holds the player that is currently playing, all videos are released
        // unless that player is in full screen.
        lv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                Jzvd jzvd = view.findViewById(R.id.vd);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        lv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay is chosen only once scrolling settles, over the range from the first to
                // the last visible position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ScrollHelper.autoPlay(recyclerView, R.id.vd, manager.findFirstVisibleItemPosition(),
                            manager.findLastVisibleItemPosition());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every vertical move passes the visible range and 0.2F to ScrollHelper; moves
                // with dy of 0 skip it.
                if (dy != 0) {
                    ScrollHelper.shrinkOutOfView(manager.findFirstVisibleItemPosition(),
                            manager.findLastVisibleItemPosition(), 0.2F);
                }
            }
        });
    }

    /**
     * Sends the update request; a non-null result whose is_upload() is non-zero is posted on the
     * detail key as a Message with what 100006 and the result as obj. Completion counts the latch
     * down, giving the third of its three counts.
     */
    private void checkUpdate() {
        RequestUtils.observe(presenter.getUpdateInfo(), this,
                new Function1<RequestCallback<UpdateBeanData>, Unit>() {
                    @Override
                    public Unit invoke(RequestCallback<UpdateBeanData> c) {
                        c.onSuccess(nav -> {
                            if (nav != null) {
                                if (nav.is_upload() != 0) {
                                    Message message = Message.obtain();
                                    message.what = 100006;
                                    message.obj = nav;
                                    LiveEvents.INSTANCE.get(EventKeys.Companion.detail())
                                            .setValue(message);
                                }
                            }
                            return null;
                        });
                        c.onComplete(this::onUpdateLoaded);
                        return null;
                    }
                    private Unit onUpdateLoaded() {
                        latch.countDown();
                        return null;
                    }
                });
    }

    @Override
    public void initListeners() {
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A token longer than two characters counts as logged in and opens the personal
                // screen; otherwise the login screen opens.
                if(UserCache.token.length()>2)
                {
                    Intent intent = new Intent(MainActivity.this, PersonalActivity.class);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        bt_sr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SerachActivity.class);
                startActivity(intent);
            }
        });
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 and requests without the load-more flag.
                pageIndex = 1;
                refreshFromStart(MainActivity.this);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                pageIndex = pageIndex+1;
                loadMoreFrom(MainActivity.this,refreshlayout);
                // The load-more indicator is finished right after the request is sent, not when
                // its result arrives.
                refreshlayout.finishLoadMore();
            }
        });
    }
    /**
     * Runs from onResume; does nothing unless needRefresh was set.
     */
    private void refreshIfPending() {
        if (needRefresh) {
            listAdapter.refreshItem(refreshData);
            needRefresh = false;
            refreshData = -1;
        }
    }
    /**
     * A first press sets exitApp and schedules message 100000 after DateUtils.BACK_DELAY to clear
     * it; a second press inside that window kills this process.
     */
    private void handleBackPress() {
        if (exitApp) {
            Process.killProcess(Process.myPid());
        } else {
            m.q(R.string.main_back_twice);
            exitApp = true;
            handler.sendEmptyMessageDelayed(100000, DateUtils.BACK_DELAY);
        }
    }
    private void loadData() {
        presenter.requestList(pageIndex, pageSize, false, this);
    }
    private void loadMore(RefreshLayout refreshlayout) {
        presenter.requestList(pageIndex, pageSize, true, this);
    }
    private void loadMoreFrom(MainActivity mainActivity, RefreshLayout refreshlayout) {
        mainActivity.loadMore(refreshlayout);
    }

    private void refreshFromStart(MainActivity mainActivity) {
        mainActivity.loadData();
    }
    private void initBannerView() {
        bn = header_view.findViewById(R.id.bn);
        initStatusBar();
        presenter.requestBanner(this);
    }
    /**
     * Creates the layout manager kept in manager, which the scroll listeners use for visible
     * positions, and the adapter that the other methods here read.
     */
    private void initRecyclerView() {
        manager = new LinearLayoutManager(this);
        lv.setLayoutManager(manager);
        listAdapter = new HomeListAdapter(this);
        lv.setAdapter(listAdapter);
        ((SimpleItemAnimator) lv.getItemAnimator()).setSupportsChangeAnimations(true);
        listAdapter.setOnItemClickListener((parentView, itemData, position) -> {
            // Clicks are ignored unless the class name of the activity reported by AppManager as
            // current contains MainActivity.
            if(!AppManager.instance().current().getLocalClassName().contains("MainActivity")) return;
            // The position is stored both for refreshIfPending and in caozuoState for onResume.
            refreshData = position;
            MainActivity.caozuoState.setPosition(position);
            DetailActivity.startWithAnimation(MainActivity.this, itemData,""+itemData.id);
            overridePendingTransition(0, 0);
        });
    }

    @Override
    public void onReloadClick(View view) {
        initData();
    }

    public void refreshAdapter() {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    public RefreshHandler getRefreshHandler() {
        return handler;
    }

    /**
     * Holds the activity weakly, so a pending delayed message does not keep it reachable; case
     * 100000 goes through that reference, while case 100002 uses the static mainInstance.
     */
    public static class RefreshHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public RefreshHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // back-press window elapsed
                case 100000:
                    if (activityRef.get() != null) {
                        setExitPending((MainActivity) activityRef.get(), false);
                    }
                    break;
                // all initial requests have finished
                case 100002:
                    if (mainInstance != null) {
                        mainInstance.refreshAll();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public MainPresenter createPresenter() {
        return presenter;
    }
    /**
     * Each value falls back to an empty string when nothing is stored.
     */
    public void loadUserInfo() {
        UserCache.token = SpUtils.get(this,UserCache.TOKEN_KEY,"");
        UserCache.avatarUrl = SpUtils.get(this,UserCache.AVATAR_KEY,"");
        UserCache.nickname = SpUtils.get(this,UserCache.NICKNAME_KEY,"");
    }
    /**
     * Delivered on the main thread after a LogBean event. It reloads the cached user, the banner
     * and the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageEventBus(LogBean logBean) {
        loadUserInfo();
        presenter.requestBanner(this);
        pageIndex = 1;
        loadData();
        Glide.with(this).load(UserCache.avatarUrl).into(im);
    }

    private static HomeListAdapter getListAdapter(MainActivity activity) {
        return activity.listAdapter;
    }

    private static boolean setExitPending(MainActivity activity, boolean flag) {
        activity.exitApp = flag;
        return flag;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }
    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true the press is consumed and the exit window is not
        // started.
        if (Jzvd.backPress()) {
            return;
        }
        handleBackPress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.TOOL_BAR_EXIST = true;
        // Cleared so a 100002 message handled after destruction finds no instance.
        mainInstance = null;
        listAdapter.release();
        // The static ScrollHelper position and the shared video state outlive this activity, so
        // both are reset here.
        ScrollHelper.playingPosition = -1;
        Jzvd.releaseAllVideos();
        EventBus.getDefault().unregister(this);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
        LiveEvents.INSTANCE.clear(EventKeys.Companion.detail());

    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserCache.avatarUrl.trim().length() > 2){
            Glide.with(this).load(UserCache.avatarUrl).into(im);
        }
        else{
            im.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.log_image_txt));
        }

        if (!caozuoState.getChanage()) {
            Jzvd.goOnPlayOnResume();
        } else {
            // The row at the stored position is updated and videos are released instead of
            // resumed.
            listAdapter.updateItem(caozuoState.getPosition());
            Jzvd.releaseAllVideos();
        }
        refreshIfPending();
    }
    @Override
    public void initView() {
        getLifecycle().addObserver(new DownloadLifecycle(this,this));
        UserCache.token = SpUtils.get(getApplicationContext(),UserCache.TOKEN_KEY,"");
        UserCache.avatarUrl = SpUtils.get(getApplicationContext(),UserCache.AVATAR_KEY,"");
        mainInstance = this;
        loadUserInfo();
        // The update request starts here; a count-down that lands before the waiting thread calls
        // await still counts toward the latch.
        checkUpdate();
        srl = findViewById(R.id.sr);
        lv = findViewById(R.id.lv);
        im = findViewById(R.id.im);
        bt_sr = findViewById(R.id.bt_sr);
        initRecyclerView();
    }
}
