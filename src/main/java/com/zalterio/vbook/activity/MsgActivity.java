/*
 * Shows a paged list of messages with load-more and opens NewsActivity for a clicked item.
 * initData subscribes to the view model's result stream before requesting page 1, then builds the
 * adapter; initView must run first because initData uses the list view, and initData before
 * initListener because that uses the adapter. Each result goes through bindListResult to
 * onListLoaded, which fills the list for page 1 and appends for later pages. Load-more advances
 * page and stops once it passes the pageCount from the last response. An EventBus MsgItemBean with
 * the read action updates one row's read status in place.
 */
package com.zalterio.vbook.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.MsgBeans;
import com.zalterio.vbook.bean.MsgItemBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ui.adapter.MessageAdapter;
import app.net.StatefulLiveDataKt;
import app.request.ApiResult;
import app.ui.util.NetworkUtils;
import app.ui.util.UiLabels;
import app.viewmodel.MessageViewModel;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import kotlin.Unit;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgActivity extends BaseActivity<MessageViewModel> {

    private MessageAdapter adapter;
    private SmartRefreshLayout smartRefreshLayout;
    private List<MsgBeans.DataBean.ListBean> list;
    private RecyclerView lv;
    private TextView txt;
    /**
     * One-based number of the last page requested; rolled back when a later page fails.
     */
    private int page=1;
    /**
     * Total pages from the latest response; 0 until the first one arrives.
     */
    private int pageCount=0;

    @Override
    public Class<MessageViewModel> getViewModelClass() {
        return MessageViewModel.class;
    }

    @Override
    public void initData() {
        requestList();
        viewModel.loadMessages(this,page);
        adapter=new MessageAdapter(this);
        lv.setLayoutManager(new LinearLayoutManager(this));
        lv.setAdapter(adapter);

        EventBus.getDefault().register(this);
    }


    @Override
    public void initListener() {
        adapter.setOnItemClickListener(new MessageAdapter.OnMessageClickListener() {
            @Override
            public void onItemClick(View view, MsgBeans.DataBean.ListBean data, int position) {
                Intent intent=new Intent(MsgActivity.this, NewsActivity.class);
                intent.putExtra("id",data.id);
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });
        // Refresh is disabled in initView, so load-more is the only paging gesture.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!NetworkUtils.isNetworkConnected(MsgActivity.this)) {
                    smartRefreshLayout.finishLoadMore(false);
                    ToastUtils.show("网络好像有点儿问题，请检查后重试");
                    return;
                }
                // With pageCount 3 and page 3 loaded, the next pull makes page 4, which ends
                // loading and marks no more data without a request.
                page++;
                if (page > pageCount) {
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.setNoMoreData(true);
                    return;
                }
                viewModel.loadMessages(MsgActivity.this,page);
            }
        });
    }

    @Override
    public void initView() {
        lv= findViewById(R.id.lv);
        txt= findViewById(R.id.tx);
        smartRefreshLayout = findViewById(R.id.smartRf);
        smartRefreshLayout.setEnableRefresh(false);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_layout;
    }

    private void requestList() {
        StatefulLiveDataKt.observeState(((MessageViewModel) viewModel).messageResult, this, result -> bindListResult(result));
    }

    /**
     * The empty-state text shows only when page 1 has no items; the items are still handed to the
     * adapter.
     */
    private void showList() {
        if (list.size() > 0) {
            txt.setVisibility(View.GONE);
        } else {
            txt.setVisibility(View.VISIBLE);
        }
        adapter.addItems(list);
    }

    private Unit bindListResult(ApiResult <MsgBeans.DataBean> result) {
        result.onSuccess(data -> onListLoaded(data));
        result.onFailure(error -> {
            // A failed later page is finished as failed and the page is rolled back.
            if (page > 1) {
                page--;
                smartRefreshLayout.finishLoadMore(false);
            }
            return null;
        });
        // Completion needs no work here; success and failure handle the refresh layout themselves.
        result.onComplete(() -> null);
        return null;
    }

    /**
     * Keeps the latest page's items and page count; page 1 goes to showList, later pages are
     * appended and finish the load-more.
     */
    private Unit onListLoaded(MsgBeans.DataBean data) {
        List<MsgBeans.DataBean.ListBean> items = data.list;
        list = items;
        pageCount = data.pageCount;
        if (page == 1) {
            showList();
        } else {
            appendList(items);
        }
        return null;
    }

    private void appendList(List<MsgBeans.DataBean.ListBean> items) {
        adapter.appendItems(items);
        smartRefreshLayout.finishLoadMore();
    }

    /**
     * The position indexes the adapter's item list, and is_tips is copied into read_status before
     * that single row is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageEventBus(MsgItemBean msg) {
        if (msg.action.equals(UiLabels.MSG_READ_ACTION)) {
            MsgBeans.DataBean.ListBean itemListBean = (MsgBeans.DataBean.ListBean) adapter.getItemList().get(msg.position);
            itemListBean.read_status=msg.is_tips ;
            adapter.notifyItemChanged(msg.position);
        }
    }

    /**
     * Matches the register call made in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
