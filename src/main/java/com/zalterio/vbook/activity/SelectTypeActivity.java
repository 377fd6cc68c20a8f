/*
 * Shows a two-level category picker, with first-level titles in one list and the second-level
 * entries for the chosen title in another. initData reads any preselected title and content ids
 * from the intent, builds both lists and fetches through TypeViewModel. Tapping a title stores its
 * id in selectedTitleId and fetches again. Each successful response replaces both lists, selects
 * the first title if none is set, and scrolls to the selected title. The "完成" button takes the
 * content adapter's selected id, requests the type names for it, and returns them with RESULT_OK
 * under EXTRA_TYPE_GOODS_NAME_KEY.
 */
package com.zalterio.vbook.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.TypeBean;
import com.zalterio.vbook.bean.TypeNamesBean;

import app.ui.adapter.TypeFirstAdapter;
import app.ui.adapter.TypeSecondAdapter;
import app.net.StatefulLiveDataKt;
import app.request.ApiResult;
import app.ui.util.DensityUtil;
import app.viewmodel.TypeViewModel;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeActivity extends BaseActivity<TypeViewModel>  implements View.OnClickListener {
    /**
     * The two selected-id keys carry the caller's current choice in. EXTRA_TYPE_GOODS_NAME_KEY
     * carries the Serializable TypeNamesBean.DataDTO back out.
     */
    public static final String EXTRA_SELECTED_TYPE_TITLE_ID_KEY = "selected_type_title_id_key";
    public static final String EXTRA_SELECTED_TYPE_CONTENT_ID_KEY = "selected_type_content_id_key";
    public static final String EXTRA_TYPE_GOODS_NAME_KEY = "type_goods_name_key";

    public TextView titleView;
    public ImageView leftIconView;
    public TextView rightTextView;

    public RecyclerView titleRecycler;
    public RecyclerView contentRecycler;

    public TypeFirstAdapter titleAdapter;
    public TypeSecondAdapter contentAdapter;

    public List<TypeBean.DataDTO.FirstDTO> titles;
    public List<TypeBean.DataDTO.ListDTO> contents;
    /**
     * -1 means no title chosen yet. loadTypes sends 0 in its place, and the first successful
     * response replaces it with the first title's id.
     */
    private int selectedTitleId = -1;
    private int selectedContentId = -1;

    /**
     * The lists are created here so that initData can hand them to the adapters before any
     * response exists.
     */
    public SelectTypeActivity() {
        titles = new ArrayList<>();
        contents = new ArrayList<>();
    }

    /**
     * 跳转
     *
     * @param activity          Activity
     * @param selectedTitleId   Title id
     * @param selectedContentId Type id
     */
    public static void launchForResult(final Activity activity, int selectedTitleId, int selectedContentId, int requestCode) {
        Intent intent = new Intent(activity, SelectTypeActivity.class);
        intent.putExtra(EXTRA_SELECTED_TYPE_TITLE_ID_KEY, selectedTitleId);
        intent.putExtra(EXTRA_SELECTED_TYPE_CONTENT_ID_KEY, selectedContentId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends no extras, so both selected ids fall back to -1 and nothing is highlighted at first.
     */
    public static void launch(final Context context) {
        Intent intent = new Intent(context, SelectTypeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Class<TypeViewModel> getViewModelClass() {
        return TypeViewModel.class;
    }

    @Override
    public void initData() {
        selectedTitleId = getIntent().getIntExtra(EXTRA_SELECTED_TYPE_TITLE_ID_KEY, -1);
        selectedContentId = getIntent().getIntExtra(EXTRA_SELECTED_TYPE_CONTENT_ID_KEY, -1);
        titleRecycler = findViewById(R.id.rv_type_title);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        titleRecycler.setLayoutManager(manager);
        titleAdapter = new TypeFirstAdapter(R.layout.item_select_type_title);
        titleAdapter.addData(titles);
        titleRecycler.setAdapter(titleAdapter);

        contentRecycler = findViewById(R.id.rv_type_content);
        LinearLayoutManager secondLevelLayoutManager = new LinearLayoutManager(this);
        secondLevelLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRecycler.setLayoutManager(secondLevelLayoutManager);
        contentAdapter = new TypeSecondAdapter(R.layout.item_select_type_content);
        contentAdapter.addData(contents);
        // Seeding the content selection from the caller means the done button can submit the
        // preselected entry without a new tap.
        contentAdapter.setSelectedId(selectedContentId);
        contentRecycler.setAdapter(contentAdapter);

        loadTypes();
    }

    @Override
    public void initListener() {
        // The clicked position indexes titles directly, so this relies on the title adapter
        // showing the titles list in the same order.
        titleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The id is unboxed from the bean. The refetch that follows replaces the contents
                // list with the entries for this title.
                selectedTitleId = titles.get(position).id;
                // 刷新数据
                reloadTypes();
            }
        });

    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fullScreen(true).fitsSystemWindows(true).init();
        titleView = findViewById(R.id.tv_title);
        titleView.setText("选择分类");

        leftIconView = findViewById(R.id.imv_title_left_icon);
        leftIconView.setVisibility(View.VISIBLE);
        leftIconView.setOnClickListener(this);

        rightTextView = findViewById(R.id.tv_title_right_tx);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("完成");
        rightTextView.setOnClickListener(this);
        // The cast needs the right-hand title text to sit in a RelativeLayout. The button size of
        // 74 by 25 dp is converted to pixels for the current screen density.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightTextView.getLayoutParams();
        layoutParams.width = DensityUtil.dp2px(this, 74.0F);
        layoutParams.height = DensityUtil.dp2px(this, 25.0F);
        rightTextView.setBackgroundResource(R.drawable.round_orange_bg2);
        rightTextView.setTextColor(getResources().getColor(R.color.white));
        rightTextView.setLayoutParams(layoutParams);
    }

    @Override
    @SuppressLint("ResourceType")
    public int getLayoutId() {
        return R.layout.activity_select_type;
    }

    /**
     * A linear search over titles that returns the index of the first title with this id, or -1.
     * For example, with ids [5, 8, 12] and id 8 it returns 1.
     */
    public int findPositionById(int id) {
        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i).id.intValue() == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_title_left_icon:
                finish();
                break;
            case R.id.tv_title_right_tx:
                // Any id of zero or below counts as no selection, which covers both the -1 default
                // and 0.
                if (contentAdapter.getSelectedId() <= 0) {
                    com.hjq.toast.ToastUtils.show("请选择分类");
                    return;
                }
                submitType(contentAdapter.getSelectedId());
                break;
        }
    }


    private void reloadTypes() {
        loadTypes();
    }

    private void loadTypes() {
        showLoading();
        // Sends 0 rather than a negative id. For example, the first load with the default -1
        // requests title 0.
        viewModel.loadType(this, selectedTitleId < 0 ? 0 : selectedTitleId);
        StatefulLiveDataKt.observeState(viewModel.typeData, this, new Function1<ApiResult<TypeBean.DataDTO>, Unit>() {
            @Override
            public Unit invoke(ApiResult<TypeBean.DataDTO> apiResult) {
                apiResult.onSuccess(new Function1<TypeBean.DataDTO, Unit>() {
                    @Override
                    public Unit invoke(TypeBean.DataDTO result) {
                        // A null result or a null first list skips the whole update. Both lists
                        // then keep their previous contents.
                        if (result != null && result.first != null) {
                            titles.clear();
                            titles.addAll(result.first);
                            // setNewInstance(null) gives the adapter a fresh empty list, so
                            // addData then shows exactly the new titles rather than appending to
                            // the old ones.
                            titleAdapter.setNewInstance(null);
                            titleAdapter.addData(titles);
                            // When no title was chosen, the first returned title becomes selected.
                            // For example, a request with 0 that returns titles [3, 7] selects 3,
                            // while contents stays whatever the server returned for that request.
                            if (selectedTitleId <= 0 && result.first.size() > 0) {
                                selectedTitleId = result.first.get(0).id;
                            }
                            titleAdapter.setSelectedId(selectedTitleId);
                            contents.clear();
                            // Assumes result.list is non-null whenever result.first is, because
                            // addAll is called on it without a check.
                            contents.addAll(result.list);
                            contentAdapter.setNewInstance(null);
                            contentAdapter.addData(contents);
                            // Scrolls the selected title to the top. The position is -1 when
                            // selectedTitleId is not among the returned titles.
                            int targetPostion = findPositionById(selectedTitleId);
                            ((LinearLayoutManager) titleRecycler.getLayoutManager()).scrollToPositionWithOffset(targetPostion, 0);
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
     * Makes a second request for the names of the chosen entry and finishes with them as the
     * result. A null success result leaves the screen open. An error only dismisses the loading
     * indicator.
     */
    private void submitType(int targetId) {
        viewModel.loadTypeNames(this, targetId);
        StatefulLiveDataKt.observeState(viewModel.typeNamesData, this, new Function1<ApiResult<TypeNamesBean.DataDTO>, Unit>() {
            @Override
            public Unit invoke(ApiResult<TypeNamesBean.DataDTO> apiResult) {
                apiResult.onSuccess(new Function1<TypeNamesBean.DataDTO, Unit>() {
                    @Override
                    public Unit invoke(TypeNamesBean.DataDTO result) {
                        if (result != null) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(EXTRA_TYPE_GOODS_NAME_KEY, result);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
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


}
