/*
 * Shows one instruction's detail screen: a video player at the top, a header with the item's
 * details, like and collect toggles, and a two-column grid of related videos that loads more pages
 * as the user scrolls. initView finds the activity views. initData reads the intent extras, starts
 * playback, builds the grid and its header, binds the header views, then requests the detail and
 * the first list page. initListener wires load-more, like and collect. Every request uses
 * instruId, which a tap on a grid item replaces. pageSize, videoList and usefulCount hold the
 * paging and like state between callbacks.
 */
package com.zalterio.vbook.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.bumptech.glide.Glide;
import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.DtListBean;
import com.zalterio.vbook.bean.DtlBean;
import com.zalterio.vbook.bean.StateCode;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import h.i.a.m_2;
import lib.app.core.adapter.VideoListAdapter;
import lib.app.core.http.ApiUrls;
import lib.app.core.http.HttpClient;
import lib.app.core.util.EventActions;
import lib.app.core.util.JsonUtils;
import lib.app.core.util.NetworkUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import p.w;

import org.greenrobot.eventbus.EventBus;

public class DetailActivity_2 extends BaseActivity {
    private ImageView backButton;
    private LinearLayout linearLayout;
    private FrameLayout surfaceContainer;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private VideoListAdapter adapter;

    private GridLayoutManager layoutManager;

    private RecyclerViewHeader header;

    //head
    private ImageView coverImage;
    private TextView titleText;
    private TextView userNameText;
    private TextView timeText;
    private TextView viewCountText;
    private TextView likeCountText;

    private TextView brandText;
    private TextView modelText;
    private TextView goodsNameText;
    private TextView typeText1;
    private TextView typeText2;
    private TextView typeText3;

    private ImageView likeIcon;
    private ImageView collectIcon;
    private TextView collectText;

    /**
     * Local copy of every loaded list item; load-more pages are appended here and the whole list
     * is handed back to the adapter.
     */
    private List<DtListBean.DataBean.ListBean> videoList = new ArrayList<>();
    /**
     * Page number sent as the pageSize query parameter; starts at 1, goes up by one per load-more,
     * and goes back down by one when that load fails.
     */
    private int pageSize = 1;

    /**
     * Set only in onLoadMore, so it is non-null whenever a load-more result or failure needs to
     * finish the indicator.
     */
    private RefreshLayout refreshLayout;

    private Jzvd videoPlayer;

    private String instruId;
    private String videoUrl;
    /**
     * Like count as last set by showDetail, then moved by one on each successful like toggle.
     */
    private int usefulCount;

    @Override
    @SuppressLint("ResourceType")
    public int getLayoutId() {
        return R.layout.actvity_detail_2;
    }

    @Override
    public Class getTargetClass() {
        return null;
    }

    /**
     * Runs the same loads as initData when the network is back; while still offline the error view
     * stays as it is.
     */
    @Override
    public void onReload(View view) {
        if (NetworkUtils.isConnected(this)){
            loadDetail();
            loadList(false);

            statusLayout.showContent();
        }
    }

    /**
     * Fills the header from the detail endpoint; failure and error callbacks leave the header
     * unchanged.
     */
    private void loadDetail() {
        HttpClient.getInstance().get(ApiUrls.INSTRUCTION_DETAIL + "?instruId=" + instruId + "&widthStatus=0", new HttpClient.HttpCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onSuccess(String json) {
                DtlBean bean = JsonUtils.INSTANCE.fromJson(json, DtlBean.class);
                showDetail(bean);
            }
        });
    }

    /**
     * isLoad false replaces the adapter's data with the returned page. True appends it through
     * appendList. Only statusCode 200 changes the data; for a load more, other codes and failed
     * calls step pageSize back and finish the load-more indicator.
     */
    private void loadList(boolean isLoad) {
        HttpClient.getInstance().get(ApiUrls.INSTRUCTION_LIST + "?instruId=" + instruId + "&pageSize=" + pageSize, new HttpClient.HttpCallback() {
            @Override
            public void onFailure() {
                loadMoreFailed(isLoad);
            }

            @Override
            public void onError() {
                loadMoreFailed(isLoad);
            }

            @Override
            public void onSuccess(String json) {
                Log.e("mb",ApiUrls.INSTRUCTION_LIST + "?instruId=2075");
                DtListBean bean = JsonUtils.INSTANCE.fromJson(json, DtListBean.class);
                // Any other status is handled like a failed call, so a failed page 3 steps
                // pageSize back to 2 and the next load-more asks for page 3 again.
                if (bean.statusCode == 200){
                    if (!isLoad){
                        // A first-page load replaces both the local copy and the adapter contents,
                        // so items from an earlier instruId do not remain.
                        videoList.clear();
                        videoList.addAll(bean.data.list);
                        adapter.setNewData(bean.data.list);
                    } else {
                        appendList(bean);
                    }
                } else {
                    loadMoreFailed(isLoad);
                }
            }
        });
    }

    /**
     * Only a load-more undoes its page increment; a failed first-page load leaves pageSize and the
     * list untouched.
     */
    private void loadMoreFailed(boolean isLoad) {
        if (isLoad) {
            pageSize--;
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Looks these views up in the header, so it must run after the header is created; initListener
     * relies on likeIcon and collectIcon being set here.
     */
    private void bindViews(){
        titleText = header.findViewById(R.id.tx_1);
        userNameText = header.findViewById(R.id.tx_user_name);
        timeText = header.findViewById(R.id.tx_time);
        viewCountText = header.findViewById(R.id.tx_num);
        likeCountText = header.findViewById(R.id.tx_dz_num);
        coverImage = header.findViewById(R.id.im);
        brandText = header.findViewById(R.id.tx_br_name);
        modelText = header.findViewById(R.id.tx_br1);
        goodsNameText = header.findViewById(R.id.tx_br2);
        typeText1 = header.findViewById(R.id.l_t_tx1);
        typeText2 = header.findViewById(R.id.l_t_tx2);
        typeText3 = header.findViewById(R.id.l_t_tx3);
        likeIcon = header.findViewById(R.id.im_dz);
        collectIcon = header.findViewById(R.id.im_coll);
        collectText = header.findViewById(R.id.tx_coll);
    }

    private void showDetail(DtlBean bean){
        titleText.setText(bean.data.name);
        userNameText.setText(bean.data.nickname);
        timeText.setText(bean.data.instruction_time + "发布" );
        viewCountText.setText(bean.data.visit_count_int + "");
        likeCountText.setText(bean.data.useful_count_int + "");
        Glide.with(this).load(bean.data.cover_url).into(coverImage);
        brandText.setText(bean.data.goods.name + "");
        modelText.setText(bean.data.goods.model);
        goodsNameText.setText(bean.data.goods.name);

        // type_names is expected as three parts split by "/", for example "a/b/c" fills the three
        // labels; any other count leaves all three with their previous text.
        List<String> list = Arrays.asList(bean.data.type_names.split("/"));
        if (list != null && list.size() == 3){
            typeText1.setText(list.get(0));
            typeText2.setText(list.get(1));
            typeText3.setText(list.get(2));
        }
        // Seeds the like counter from the server so later like toggles count up or down from this
        // value.
        usefulCount = bean.data.useful_count_int;
        // is_collec of 1 selects the filled icon with the collected label in orange; any other
        // value selects the empty icon with the plain label in grey.
        if (bean.data.is_collec == 1){
            collectIcon.setImageResource(R.drawable.coll_im);
            collectText.setText("已收藏");
            collectText.setTextColor(Color.parseColor("#FA562B"));
        } else {
            collectIcon.setImageResource(R.drawable.coll_im_null);
            collectText.setText("收藏");
            collectText.setTextColor(Color.parseColor("#919191"));
        }

        if (bean.data.is_useful == 1){
            likeIcon.setImageResource(R.drawable.dz);
        } else {
            likeIcon.setImageResource(R.drawable.dz_null);
        }
    }

    /**
     * Adds the new page after the items already held, gives the adapter the full accumulated list,
     * then stops the load-more spinner.
     */
    private void appendList(DtListBean bean){
        for (int i = 0; i < bean.data.list.size(); i++){
            videoList.add(bean.data.list.get(i));
        }
        adapter.setData(videoList);
        refreshLayout.finishLoadMore();
    }


    /**
     * Every item goes to the superclass handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();
        return super.onOptionsItemSelected(item);
    }


    /**
     * When Jzvd.backPress reports it handled the press, the activity stays open; otherwise the
     * activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        finish();
    }

    @Override
    public void initData() {
        // Both extras come from the launching intent: "id" selects the instruction and "url" is
        // the first video played.
        instruId = getIntent().getStringExtra("id");
        videoUrl = getIntent().getStringExtra("url");

        // Playback starts before the network check, so the player is set up even when the loads
        // below are skipped.
        videoPlayer.setUp(videoUrl, "");
        videoPlayer.startVideo();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Resets paging state before the first load, so the first request always asks for page 1.
        pageSize = 1;
        videoList.clear();
        smartRefreshLayout.F(false);
        // Two columns per row.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recycler, View itemView, int position, DtListBean.DataBean.ListBean bean) {
                videoPlayer.setUp(bean.video_url, "");
                videoPlayer.startVideo();
                // From here on, instruId points at the tapped item. Later detail, like, collect and
                // list requests use it, and the list below is reloaded from page one for it.
                instruId = bean.id + "";
                pageSize = 1;
                loadDetail();
                loadList(false);
            }
        });
        // The header is created and attached before bindViews, which searches inside it.
        header = RecyclerViewHeader.g(this, R.layout.detail_item_head);
        header.e(recyclerView);
        bindViews();
        // Offline, the error view is shown and no request is made; onReload retries later.
        if (!NetworkUtils.isConnected(this)){
            statusLayout.showNetworkError();
            return;
        }

        statusLayout.showContent();
        loadDetail();
        loadList(false);

    }

    @Override
    public void initListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                DetailActivity_2.this.refreshLayout = refreshLayout;
                pageSize++;
                loadList(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLike();
            }
        });
        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view shown here is hidden by every callback of requestCollect,
                // including failures.
                showLoading();
                requestCollect();
            }
        });
    }

    /**
     * Sends instruId as a form field and shows the collect state the server returns, not a locally
     * flipped one; a non-200 reply changes nothing but the loading view.
     */
    private void requestCollect(){
        HttpClient client = HttpClient.getInstance();
        w body = new w.a_2().a("instruId", instruId).c();
        client.post(ApiUrls.COLLECT, body, new HttpClient.HttpCallback() {
            @Override
            public void onFailure() {
                hideLoading();
            }

            @Override
            public void onError() {
                hideLoading();
            }

            @Override
            public void onSuccess(String json) {
                StateCode bean = JsonUtils.INSTANCE.fromJson(json, StateCode.class);
                hideLoading();
                if (bean.statusCode == 200){
                    if (bean.data.is_collection == 1){
                        collectIcon.setImageResource(R.drawable.coll_im);
                        collectText.setText("已收藏");
                        collectText.setTextColor(Color.parseColor("#FA562B"));
                    } else {
                        collectIcon.setImageResource(R.drawable.coll_im_null);
                        collectText.setText("收藏");
                        collectText.setTextColor(Color.parseColor("#919191"));
                    }
                    // Posts a REFRESH action on the default EventBus so subscribers elsewhere can
                    // reload after the change.
                    Map<String, Object> map = new HashMap<>();
                    map.put("action", EventActions.REFRESH);
                    EventBus.getDefault().post(map);
                }
            }
        });
    }

    /**
     * The server reports the new like state, but the count is moved locally by one: with a count
     * of 5, a like shows 6 and a following unlike shows 5 again. No loading view is shown for this
     * request.
     */
    private void requestLike(){
        HttpClient client = HttpClient.getInstance();
        w body = new w.a_2().a("instruId", instruId).c();
        client.post(ApiUrls.USEFUL, body, new HttpClient.HttpCallback() {
            @Override
            public void onFailure() {
                m_2.r("1111");
            }

            @Override
            public void onError() {
                m_2.r("222222");
            }

            @Override
            public void onSuccess(String json) {

                StateCode bean = JsonUtils.INSTANCE.fromJson(json, StateCode.class);
                if (bean.statusCode == 200){
                    if (bean.data.is_useful == 1){

                        likeIcon.setImageResource(R.drawable.dz);
                        usefulCount += 1;
                        likeCountText.setText(usefulCount + "");
                    } else {
                        usefulCount -= 1;
                        likeIcon.setImageResource(R.drawable.dz_null);
                        likeCountText.setText(usefulCount + "");
                    }
                    // Same REFRESH broadcast as after a collect, sent only on status 200.
                    Map<String, Object> map = new HashMap<>();
                    map.put("action", EventActions.REFRESH);
                    EventBus.getDefault().post(map);
                }
            }
        });
    }

    /**
     * Finds only the views in the activity layout; the header views are found later in bindViews,
     * and initData uses videoPlayer, so this must run first.
     */
    @Override
    public void initView() {
        smartRefreshLayout = findViewById(R.id.smartRf);
        recyclerView = findViewById(R.id.lv);
        backButton = findViewById(R.id.im_back);
        surfaceContainer = findViewById(R.id.surface_container);
        linearLayout = findViewById(R.id.ll);
        videoPlayer = findViewById(R.id.vd);
    }
}
