/*
 * Binds and handles clicks for the top-level catalog rows, the ContentsDTO nodes that
 * CatalogAdapter maps to type 1. A full bind sets the title and shows the arrow only for entries
 * with children. It also colours a childless entry that is being read and sets the arrow angle
 * from the expanded state. Clicking an entry with children expands or collapses it through the
 * adapter with EXPAND_PAYLOAD, which routes the rebind to the payload overload so the arrow
 * animates. Clicking a childless entry marks it as being read and reports it to
 * OnCatalogClickListener.
 */
package app.ui.adapter;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.PdfCatalogBean;

import app.ui.util.Logger;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;

import java.util.List;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;

import org.jetbrains.annotations.NotNull;

/**
 * 一级目录数据
 */
public class FirstLevelCatalogProvider extends BaseNodeProvider {

    /**
     * Set through setScanPosition. In this class it is only written to the debug log in convert.
     */
    private int scanPosition = -1;    public interface OnCatalogClickListener {
        void onCatalogClick(PdfCatalogBean.DataDTO.ContentsDTO catalogData, int position);
    }
    public OnCatalogClickListener listener;
    public void setOnCatalogClickListener(OnCatalogClickListener listener) {
        this.listener = listener;
    }
    @Override
    public int getItemViewType() {
        // Must equal the value CatalogAdapter.getItemType returns for ContentsDTO.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_catalog_node_first;
    }

    public void setScanPosition(int scanPosition) {
        this.scanPosition = scanPosition;
    }
    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode entity) {
        PdfCatalogBean.DataDTO.ContentsDTO catalogTitleData = (PdfCatalogBean.DataDTO.ContentsDTO) entity;
        helper.setText(R.id.tv_catalog_title_first, catalogTitleData.label);
        ImageView ivPick = helper.getView(R.id.iv_catalog_pick);
        TextView tvTitle = helper.getView(R.id.tv_catalog_title_first);
        // The arrow is hidden for entries without children, since clicking those reports the entry
        // instead of expanding it.
        if (catalogTitleData.getChildNode().size()>0){
            ivPick.setVisibility(View.VISIBLE);
        }else {
            ivPick.setVisibility(View.GONE);
        }
        // The reading colour applies only to childless entries. An entry with children stays black
        // even when isReading is true.
        if ((catalogTitleData.getChildNode().size() <= 0) && (catalogTitleData.isReading)) {
            tvTitle.setTextColor(getContext().getColor(R.color.color_ff9042));
        } else {
            tvTitle.setTextColor(getContext().getColor(R.color.black));
        }
        // Expanded is 0 degrees and collapsed is 180, the same end angles animateArrow uses, so a
        // full bind and an animated one leave the arrow in the same place.
        if (catalogTitleData.isExpanded()) {
            ivPick.setRotation(0);
        } else {
            ivPick.setRotation(180);
        }
        Logger.printDebug("scanPos"+scanPosition);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item, @NotNull List<?> payloads) {
        // Only the EXPAND_PAYLOAD payload does anything here. Any other payload leaves the row
        // unchanged.
        for (Object payload : payloads) {
            if (payload instanceof Integer && (Integer) payload == CatalogAdapter.EXPAND_PAYLOAD) {
                animateArrow(helper, item, true);
            }
        }
    }

    /**
     * Turns the arrow to 0 degrees if the entry is expanded and to 180 if it is collapsed. With
     * isAnimate it does this over 200 ms with deceleration, and without it the angle is set at
     * once.
     */
    private void animateArrow(BaseViewHolder helper, BaseNode item, boolean isAnimate) {

        BaseExpandNode entity = (PdfCatalogBean.DataDTO.ContentsDTO) item;

        ImageView ivPick = helper.getView(R.id.iv_catalog_pick);
        if (entity.isExpanded()) {
            //使用动画
            if (isAnimate) {
                ViewCompat.animate(ivPick).setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .rotation(0F)
                        .start();
            } else {
                //直接设置角度
                ivPick.setRotation(0F);

            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(ivPick).setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .rotation(180F)
                        .start();
            } else {
                ivPick.setRotation(180F);
            }


        }

    }
    @Override
    public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode item, int position) {
        PdfCatalogBean.DataDTO.ContentsDTO catalogTitleData = (PdfCatalogBean.DataDTO.ContentsDTO) item;
        // 有子目录时展开或收起，否则作为阅读项通知点击
        if (catalogTitleData.getChildNode().size()>0){
            // Entries with children pass EXPAND_PAYLOAD, the value convert (with payloads) looks
            // for to animate the arrow.
            getAdapter().expandOrCollapse(position, true, true, CatalogAdapter.EXPAND_PAYLOAD);
        }else {
            // The flag is set only on the node and the row is not rebound here, so the reading
            // colour shows at its next full bind. A listener must be set before such entries are
            // clicked.
            catalogTitleData.isReading = true;
            listener.onCatalogClick(catalogTitleData,position);
        }
    }
}
