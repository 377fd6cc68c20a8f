/*
 * Binds collected goods items into a two-column style list. It reads the item's card, cover, name
 * and status views, then gives the card a left or right margin depending on whether the row
 * position is odd or even, plus a fixed top margin. It then loads the cover image, the collection
 * count and a combined brand, type and model line. A label shows when the item is offline. Clicks
 * on the item container are reported through the base adapter's child-click mechanism.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.GoodsCollectBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.ui.util.DensityUtil;
import app.ui.util.GlideHelper;

import org.jetbrains.annotations.NotNull;

public class Collect3dAdapter2 extends BaseQuickAdapter<GoodsCollectBean.DataDTO.ListDTO, BaseViewHolder> {
    private int leftGap;
    private int rightGap;
    private int topGap;

    public Collect3dAdapter2(Context context, int layoutResId) {
        super(layoutResId);
        // The gaps are turned from dp into pixels once, here, so binding only reuses the pixel
        // values.
        leftGap = DensityUtil.dpToPx(context, 5.0f);
        rightGap = DensityUtil.dpToPx(context, 5.0f);
        topGap = DensityUtil.dpToPx(context, 13.5f);

        // Registers the item container so the base adapter sends its taps to the child-click
        // listener.
        addChildClickViewIds(R.id.cl_3d_item);
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, GoodsCollectBean.DataDTO.ListDTO listDTO) {
        ConstraintLayout cl_3d_item = holder.getView(R.id.cl_3d_item);
        FrameLayout cv_3d_root = (CardView) holder.getView(R.id.cv_3d_root);
        ImageView iv_collect_3d_cover = holder.getView(R.id.iv_collect_3d_cover);
        ImageView iv_3d_logo = holder.getView(R.id.iv_3d_logo);
        TextView tv_3d_collect = holder.getView(R.id.tv_3d_collect);
        TextView tv_is_invalid = holder.getView(R.id.tv_is_invalid);
        TextView tv_product_name_3d = holder.getView(R.id.tv_product_name_3d);
        // Odd positions get the left gap and even positions the right gap. For example, position 1
        // gets a left margin of 5dp in pixels, while positions 0 and 2 get a right margin. Every
        // position gets the 13.5dp top gap. Fresh LinearLayout params are set each time, so a
        // recycled card never keeps the other side's margin.
        if (holder.getBindingAdapterPosition() % 2 == 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = leftGap;
            params.topMargin = topGap;
            cv_3d_root.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = rightGap;
            params.topMargin = topGap;
            cv_3d_root.setLayoutParams(params);
        }


        GlideHelper.loadGoodsImage(getContext(), iv_collect_3d_cover, listDTO.img);
        tv_3d_collect.setText(listDTO.collectionCount);
        // The joined brand, type and model text is parsed as HTML, so any markup in those fields
        // is rendered rather than shown literally.
        tv_product_name_3d.setText(Html.fromHtml(listDTO.brandName + " | " + listDTO.typeName + " | " + listDTO.model));
        // Both branches set the visibility, so a recycled row never keeps the label from an
        // earlier item.
        if (listDTO.isOnline == 0) {//0：下线，1：正常
            tv_is_invalid.setVisibility(View.VISIBLE);
        } else {
            tv_is_invalid.setVisibility(View.GONE);
        }

    }

}
