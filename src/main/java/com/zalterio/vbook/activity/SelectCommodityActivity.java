/*
 * Shows commodities for a brand and product type in a three-column grid and lets the user pick one
 * to return to the caller. The brand id, type id and any preselected id come from the launch
 * intent in initData, which then fetches the list through CommodityViewModel. initData uses the
 * recycler that initView looks up, so initView must run first. A tap stores the bean in
 * selectedCommodity and highlights it in the adapter. The confirm button returns that bean with
 * RESULT_OK, or shows a toast if nothing is chosen yet.
 */
package com.zalterio.vbook.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.CommodityBean;

import app.ui.adapter.CommodityAdapter;
import app.net.StatefulLiveDataKt;
import app.request.ApiResult;
import app.viewmodel.CommodityViewModel;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public class SelectCommodityActivity extends BaseActivity<CommodityViewModel> implements View.OnClickListener {
    /**
     * The first three keys carry the launch arguments. EXTRA_COMMODITY_NAME_MODEL_KEY is the
     * result key, and the caller reads the Serializable ListDTO from it.
     */
    public static final String EXTRA_SELECTED_COMMODITY_ID_KEY = "selected_commodity_id_key";
    public static final String EXTRA_PRO_TYPE_ID_KEY = "pro_type_id_key";
    public static final String EXTRA_BRAND_ID_KEY = "brand_id_key";
    public static final String EXTRA_COMMODITY_NAME_MODEL_KEY = "commodity_name_model_key";
    /**
     * These defaults match the fallbacks passed to getIntExtra in initData. A selectedCommodityId
     * of -1 means the caller sent no preselection, which is always the case after launch().
     */
    private int brandId = 0;
    private int proTypeId = 0;
    private int selectedCommodityId = -1;

    /**
     * This is the backing list for the grid. Click positions index into it, so its order must
     * match the adapter's.
     */
    public List<CommodityBean.DataDTO.ListDTO> commodities;
    public ImageView leftIconView;
    public TextView titleView;
    public Button sureButton;


    private RecyclerView commodityRecycler;
    private CommodityAdapter adapter;
    /**
     * Stays null until a tap or a preselection match sets it, and the confirm button refuses to
     * finish while it is null.
     */
    public CommodityBean.DataDTO.ListDTO selectedCommodity;

    public static void launchForResult(final Activity activity, final int brandId, int proTypeId, int selectedId, int requestCode) {
        Intent intent = new Intent(activity, SelectCommodityActivity.class);
        intent.putExtra(EXTRA_BRAND_ID_KEY, brandId);
        intent.putExtra(EXTRA_PRO_TYPE_ID_KEY, proTypeId);
        intent.putExtra(EXTRA_SELECTED_COMMODITY_ID_KEY, selectedId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses startActivity, so no result reaches the caller, and the missing selected-id extra
     * leaves selectedCommodityId at -1.
     */
    public static void launch(final Context context, final int brandId, int proTypeId) {
        Intent intent = new Intent(context, SelectCommodityActivity.class);
        intent.putExtra(EXTRA_BRAND_ID_KEY, brandId);
        intent.putExtra(EXTRA_PRO_TYPE_ID_KEY, proTypeId);
        context.startActivity(intent);
    }

    @Override
    public Class<CommodityViewModel> getViewModelClass() {
        return CommodityViewModel.class;
    }

    @Override
    public void initData() {
        brandId = getIntent().getIntExtra(EXTRA_BRAND_ID_KEY, 0);
        proTypeId = getIntent().getIntExtra(EXTRA_PRO_TYPE_ID_KEY, 0);
        selectedCommodityId = getIntent().getIntExtra(EXTRA_SELECTED_COMMODITY_ID_KEY, -1);
        // GridLayoutManager extends LinearLayoutManager, so the declared type still allows
        // setOrientation. Three columns, scrolling vertically.
        LinearLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        commodityRecycler.setLayoutManager(manager);
        commodities = new ArrayList<>();
        adapter = new CommodityAdapter(this, R.layout.item_select_commodity);
        adapter.addData(commodities);
        commodityRecycler.setAdapter(adapter);

        loadCommodities();


        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A position at or past the end of the backing list is ignored, so the selection
                // is unchanged.
                if (position < commodities.size()) {
                    selectedCommodity = commodities.get(position);
                    getAdapter().setSelectedId(selectedCommodity.id);
                }
            }
        });

        // Seeds the highlight with the caller's id before any data arrives. The bean itself is
        // resolved later in refreshSelectedCommodity.
        adapter.setSelectedId(selectedCommodityId);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fullScreen(true).fitsSystemWindows(true).init();
        titleView = findViewById(R.id.tv_title);
        leftIconView = findViewById(R.id.imv_title_left_icon);
        leftIconView.setOnClickListener(this);
        commodityRecycler = findViewById(R.id.rv_commodity);
        titleView.setText("选择商品");
        leftIconView.setVisibility(View.VISIBLE);
        sureButton = findViewById(R.id.btn_commodity_sure);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_title_left_icon:
                finish();
                break;
            case R.id.btn_commodity_sure:
                // 设置结果数据
                if (selectedCommodity == null) {
                    com.hjq.toast.ToastUtils.show("请选择商品");
                } else {
                    // The result carries the whole selected bean, not just its id, so the caller
                    // gets the name and model without another request.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(EXTRA_COMMODITY_NAME_MODEL_KEY, selectedCommodity);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public int getLayoutId() {
        return R.layout.activity_select_commodity;
    }

    /**
     * Starts the fetch and then observes viewModel.commodity with this activity as lifecycle
     * owner. On success with a non-empty list, the backing list is replaced and the preselected id
     * is mapped to a bean. On error, only the loading indicator is dismissed.
     */
    private void loadCommodities() {
        showLoading();
        viewModel.loadCommodity(this, brandId, proTypeId);
        StatefulLiveDataKt.observeState(viewModel.commodity, this, new Function1<ApiResult<CommodityBean.DataDTO>, Unit>() {

            @Override
            public Unit invoke(ApiResult<CommodityBean.DataDTO> apiResult) {
                apiResult.onSuccess(new Function1<CommodityBean.DataDTO, Unit>() {
                    @Override
                    public Unit invoke(CommodityBean.DataDTO result) {
                        // A null result, a null list or an empty list leaves the grid and the
                        // selection as they were.
                        if (result != null && result.list != null && result.list.size() > 0) {
                            // Skips the update once the activity is finishing, so a late response
                            // does not touch a closing screen.
                            if (isFinishing()) {
                                return null;
                            }
                            commodities.clear();
                            commodities.addAll(result.list);
                            // Runs before the adapter update, so that a preselected id passed by
                            // the caller becomes selectedCommodity and confirm works without a
                            // tap.
                            refreshSelectedCommodity(commodities);
                            getAdapter().addData(commodities);
                        }
                        return null;
                    }
                });

                apiResult.onError(new Function0<Unit>() {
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

    /**
     * Scans the list for the id passed by the caller. If ids repeat, the last match wins. No match
     * leaves selectedCommodity unchanged, and with id -1 nothing matches. Each item id must be
     * non-null, because intValue is called on it.
     */
    private void refreshSelectedCommodity(List<CommodityBean.DataDTO.ListDTO> commodities) {
        for (CommodityBean.DataDTO.ListDTO item : commodities) {
            if (item.id.intValue() == selectedCommodityId) {
                selectedCommodity = item;
            }
        }
    }

    /**
     * Lets the anonymous callbacks reach the adapter field.
     */
    private CommodityAdapter getAdapter() {
        return adapter;
    }
}
