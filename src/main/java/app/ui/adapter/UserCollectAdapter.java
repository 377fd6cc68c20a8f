/*
 * Binds a user's collected videos: cover, duration, title, a brand, type and model line, a tag
 * built from the instrument type, a badge for quality grade 1 and an offline label. There are two
 * constructors. Only the one taking a Context registers the item root for child clicks, and it
 * does not use the Context itself. An adapter built with the layout id alone reports no item taps.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.UserCollectBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.ui.util.GlideHelper;

import org.jetbrains.annotations.NotNull;

public class UserCollectAdapter extends BaseQuickAdapter<UserCollectBean.DataDTO.ListDTO, BaseViewHolder> {

    public UserCollectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, UserCollectBean.DataDTO.ListDTO bean) {
        CardView ll_mycollect_item_root = holder.getView(R.id.ll_mycollect_item_root);
        ImageView iv_goods_cover = holder.getView(R.id.iv_goods_cover);
        ImageView iv_goods_jinxuan = holder.getView(R.id.iv_goods_jinxuan);
        TextView tv_is_invalid = holder.getView(R.id.tv_is_invalid);
        TextView tv_goods_title = holder.getView(R.id.tv_goods_title);
        TextView tv_goods_name = holder.getView(R.id.tv_goods_name);
        TextView tv_goods_name_type = holder.getView(R.id.tv_goods_name_type);
        TextView tv_goods_type = holder.getView(R.id.tv_goods_type);
        TextView tv_goods_time = holder.getView(R.id.tv_goods_time);
        GlideHelper.loadMovieImage(getContext(), iv_goods_cover, bean.coverUrl);
        tv_goods_time.setText(bean.timeLen);
        tv_goods_name.setText(bean.brandName + " | " + bean.typeName + " | " + bean.goodsModel);
        // The tag always gets a leading "#", even when the instrument type is empty or null.
        tv_goods_type.setText("#" + bean.instruType);
        tv_goods_title.setText(bean.name);
        // Only grade 1 shows the badge; any other value hides it.
        if (bean.qualityGrade == 1) {
            iv_goods_jinxuan.setVisibility(View.VISIBLE);
        } else {
            iv_goods_jinxuan.setVisibility(View.GONE);
        }
        // An isOnline value of 0 shows the offline label; any other value hides it. Both branches
        // set the visibility, so recycled rows are reset.
        if (bean.isOnline == 0) {
            tv_is_invalid.setVisibility(View.VISIBLE);
        } else {
            tv_is_invalid.setVisibility(View.GONE);
        }
    }

    public UserCollectAdapter(Context context, int layoutResId) {
        super(layoutResId);
        // This registration is the only difference from the one-argument constructor.
        addChildClickViewIds(R.id.ll_mycollect_item_root);
    }
}
