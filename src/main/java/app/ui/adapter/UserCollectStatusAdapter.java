/*
 * Binds a user's own uploaded videos along with their review state. It fills the same cover,
 * duration, name, title, badge and offline fields as the plain collection list. It then resets the
 * status overlay and shows a pending or rejected state from the review field, with the rejection
 * reason when there is one. The constructor registers the item root so taps reach the child-click
 * listener.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.UserCollectBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.ui.util.GlideHelper;

import org.jetbrains.annotations.NotNull;

public class UserCollectStatusAdapter extends BaseQuickAdapter<UserCollectBean.DataDTO.ListDTO, BaseViewHolder> {
    public UserCollectStatusAdapter(int layoutResId) {
        super(layoutResId);
        addChildClickViewIds(R.id.ll_mycollect_item_root);
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, UserCollectBean.DataDTO.ListDTO bean) {
        ImageView iv_goods_cover = holder.getView(R.id.iv_goods_cover);
        ImageView iv_goods_jinxuan = holder.getView(R.id.iv_goods_jinxuan);
        TextView tv_check_status = holder.getView(R.id.tv_check_status);
        TextView tv_is_invalid = holder.getView(R.id.tv_is_invalid);
        TextView tv_goods_title = holder.getView(R.id.tv_goods_title);
        TextView tv_goods_name = holder.getView(R.id.tv_goods_name);
        TextView tv_goods_name_type = holder.getView(R.id.tv_goods_name_type);
        TextView tv_goods_type = holder.getView(R.id.tv_goods_type);
        TextView tv_goods_time = holder.getView(R.id.tv_goods_time);
        TextView tv_unpass_reason = holder.getView(R.id.tv_unpass_reason);
        ViewGroup cl_status = (ConstraintLayout) holder.getView(R.id.cl_status);
        GlideHelper.loadMovieImage(getContext(), iv_goods_cover, bean.coverUrl);
        tv_goods_time.setText(bean.timeLen);
        tv_goods_name.setText(bean.brandName + " | " + bean.typeName + " | " + bean.goodsModel);
        // Unlike the plain collection list, an empty or null instrument type hides the tag instead
        // of showing a lone "#".
        if (!TextUtils.isEmpty(bean.instruType)) {
            tv_goods_type.setVisibility(View.VISIBLE);
            tv_goods_type.setText("#" + bean.instruType);
        } else {
            tv_goods_type.setVisibility(View.GONE);
        }
        tv_goods_title.setText(bean.name);
        if (bean.qualityGrade == 1) {
            iv_goods_jinxuan.setVisibility(View.VISIBLE);
        } else {
            iv_goods_jinxuan.setVisibility(View.GONE);
        }
        if (bean.isOnline == 0) {
            tv_is_invalid.setVisibility(View.VISIBLE);
        } else {
            tv_is_invalid.setVisibility(View.GONE);
        }
        // The reason text, status label and translucent background are reset first, so a recycled
        // row that once showed a review state falls back to plain. Any review value other than 1
        // or 3 keeps this reset look.
        tv_unpass_reason.setVisibility(View.GONE);
        cl_status.setBackgroundResource(R.drawable.trans_black_30);
        tv_check_status.setVisibility(View.GONE);
        // 作品状态 1:待审核 3:未通过
        if (bean.isExamine==1){
            // Value 1 shows the in-review label on an amber background.
            tv_check_status.setVisibility(View.VISIBLE);
            tv_check_status.setText("作品审核中");
            cl_status.setBackgroundColor(getContext().getColor(R.color.color_FFAB00));
        }else if (bean.isExamine==3){
            // Value 3 shows the not-passed label on a red background and shows the reason line.
            tv_check_status.setVisibility(View.VISIBLE);
            tv_check_status.setText("未通过审核");
            cl_status.setBackgroundColor(getContext().getColor(R.color.color_F93840_51));
            tv_unpass_reason.setVisibility(View.VISIBLE);
            // A null reason prints only the prefix, so the line never shows the word null.
            tv_unpass_reason.setText("未通过原因："+(bean.examineDesc==null?"":bean.examineDesc));
        }
    }
}
