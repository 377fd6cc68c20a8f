/*
 * Shows one news or feedback record, chosen by the "id" and "position" intent extras, and tells
 * the caller's list to clear that item's tip once the record arrives. initView binds the views and
 * a two-column image grid, and initData then registers the result observer, starts the request and
 * shows a loading indicator. A successful result goes from configureNewsRequest through
 * onNewsLoaded to bindNewsData, which fills the views and dismisses the indicator; an error only
 * dismisses it. initData uses the adapter that initView creates, so initView must run first.
 */
package com.zalterio.vbook.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.MsgItemBean;
import com.zalterio.vbook.bean.NewsBeans;
import com.zalterio.vbook.view.CustormImageView;

import app.ui.adapter.NewsAdapter;
import app.net.StatefulLiveDataKt;
import app.request.ApiError;
import app.request.ApiResult;
import app.ui.util.Logger;
import app.ui.util.UiLabels;
import app.viewmodel.NewsViewModel;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.List;

public class NewsActivity extends BaseActivity<NewsViewModel> {
    //TextView
    private TextView primaryTimeView;
    private TextView secondaryTimeView;
    private TextView describeView;
    private TextView handleDescView;
    //ImageView
    private CustormImageView userPhotoView;
    private CustormImageView servicePhotoView;
    /**
     * Index of this item in the calling list, taken from the "position" extra (0 when absent) and
     * sent back in the clear-tips event.
     */
    private int position;
    private RecyclerView listView;
    private NewsAdapter feedbackAdapter;
    /**
     * Record id from the "id" extra, 0 when absent, passed to loadNews.
     */
    private int newsId;

    @Override
    public Class<NewsViewModel> getViewModelClass() {
        return NewsViewModel.class;
    }


    @Override
    public void initView() {
        newsId = getIntent().getIntExtra("id", 0);
        position = getIntent().getIntExtra("position", 0);
        primaryTimeView = findViewById(R.id.tx_1);
        secondaryTimeView = findViewById(R.id.tx_2);
        describeView = findViewById(R.id.tx_msg_1);
        handleDescView = findViewById(R.id.tx_msg_2);
        userPhotoView = findViewById(R.id.im_1);
        servicePhotoView = findViewById(R.id.im_2);
        listView = findViewById(R.id.lv);
        // Two columns with vertical scrolling, so feedback images fill row by row.
        GridLayoutManager manager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(manager);
        feedbackAdapter = new NewsAdapter(this);
        listView.setAdapter(feedbackAdapter);
    }


    @Override
    public void initData() {
        // Registers the observer before the request starts. The loading indicator shown below is
        // dismissed in bindNewsData on success, or in the error callback.
        loadNewsData();
        viewModel.loadNews(this, newsId);
        showLoading();
        // Tapping an image in the grid opens ImageActivity with that image's url.
        feedbackAdapter.setOnItemClickListener(new NewsAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(String url) {
                ImageActivity.start(NewsActivity.this, url);
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_layout;
    }

    private void loadNewsData() {
        // Each ApiResult emitted by newsResult is handed to configureNewsRequest, which attaches
        // the success and error handlers to it.
        StatefulLiveDataKt.observeState(viewModel.newsResult, this, apiResult -> configureNewsRequest(apiResult));
    }

    /**
     * Bind data that has been fetched.
     *
     * @param bean Bean of DataBean.
     */
    private void bindNewsData(NewsBeans.DataBean bean) {
        // The event carries the clear-tips action, this item's position and is_tips 0, so a
        // subscriber can find the row and clear its tip.
        MsgItemBean msgItemBean = new MsgItemBean();
        msgItemBean.action = UiLabels.clearTipsAction;
        msgItemBean.position = position;
        msgItemBean.is_tips = 0;

        // Tell the message list to clear the tip of this item
        org.greenrobot.eventbus.EventBus.getDefault().post(msgItemBean);
        // The success path must dismiss the indicator that initData showed.
        dismissLoading();
        primaryTimeView.setText(bean.created_at);
        // Both time views show created_at.
        secondaryTimeView.setText(bean.created_at);
        describeView.setText(bean.describe);
        handleDescView.setText(bean.handle_desc);
        Glide.with(this).load(bean.user_photo).into(userPhotoView);
        // Only the service photo has a placeholder, head_img, which shows while the photo loads.
        Glide.with(this).load(bean.service_photo).placeholder(R.mipmap.head_img).into(servicePhotoView);
        Logger.logDebugTagged("mb", bean.service_photo);
        List<String> list = bean.feedback_image;
        // The feedback image urls feed the two-column grid.
        feedbackAdapter.addImages(list);
        // With is_handle 1, the second time, the handle description and the service photo are
        // hidden; with any other value, such as 0, all three are shown.
        if (bean.is_handle == 1) {
            secondaryTimeView.setVisibility(View.GONE);
            handleDescView.setVisibility(View.GONE);
            servicePhotoView.setVisibility(View.GONE);
        } else {
            secondaryTimeView.setVisibility(View.VISIBLE);
            handleDescView.setVisibility(View.VISIBLE);
            servicePhotoView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Configures the request callbacks; the success and error callbacks do work.
     *
     * @param result A wrapper that holds the request callbacks.
     */
    private Unit configureNewsRequest(ApiResult result) {
        result.onSuccess(new Function1<NewsBeans.DataBean, Unit>() {
            @Override
            public Unit invoke(NewsBeans.DataBean data) {
                return onNewsLoaded(data);
            }
        });
        // The complete callback does nothing; the error callback dismisses the loading indicator.
        result.onComplete(() -> null);
        result.onError(new Function1<ApiError, Unit>() {
            @Override
            public Unit invoke(ApiError serverError) {
                dismissLoading();
                return null;
            }
        });
        // Returns null to satisfy the Unit result that the observer lambda in loadNewsData
        // expects.
        return null;
    }


    /**
     * Operations after successfully fetched data.
     *
     * @param data Data that has been fetched.
     */
    private Unit onNewsLoaded(NewsBeans.DataBean data) {
        // Returns null as the Unit result that the onSuccess callback needs.
        bindNewsData(data);
        return null;
    }
}
