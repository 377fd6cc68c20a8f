/*
 * Binds a user's collected videos: cover, duration, HTML title, goods line, an optional #-prefixed
 * instruction type tag and a featured mark. Every optional view gets a visibility on each bind, so
 * recycled rows don't keep earlier tags or marks.
 */
package app.ui.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.UserCollectBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.ui.util.GlideHelper;

import org.jetbrains.annotations.NotNull;

/**
 * 我的收藏 Adapter
 */
public class MyCollectAdapter extends BaseQuickAdapter<UserCollectBean.DataDTO.ListDTO, BaseViewHolder> {

    public MyCollectAdapter(int layoutResId) {
        super(layoutResId);
        // Taps on the row root reach BaseQuickAdapter's child-click listener.
        addChildClickViewIds(R.id.ll_mycollect_item_root);//绑定点击事件。
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder holder, UserCollectBean.DataDTO.ListDTO movieCollect) {
        //封面
        ImageView coverView = holder.getView(R.id.iv_goods_cover);
        //精选标识
        ImageView jingxuanView = holder.getView(R.id.iv_goods_jinxuan);
        //无效图片标识
        TextView isInvalidView = holder.getView(R.id.tv_is_invalid);

        //标题
        TextView titleView = holder.getView(R.id.tv_goods_title);
        //商品信息
        TextView goodsView = holder.getView(R.id.tv_goods_name);
        //商品型号
        TextView goodsNameView = holder.getView(R.id.tv_goods_name_type);
        //商品功能
        TextView goodsTypeView = holder.getView(R.id.tv_goods_type);
        //时间
        TextView timeView = holder.getView(R.id.tv_goods_time);

        //图片加载
        GlideHelper.loadMovieImage(getContext(), coverView, movieCollect.coverUrl);
        timeView.setText(movieCollect.timeLen);

        // Plain concatenation without HTML parsing, unlike the title; null fields show as the word
        // null.
        goodsView.setText(movieCollect.brandName + " | " + movieCollect.typeName + " | " + movieCollect.goodsModel);

        // An empty or null instruType hides the tag; otherwise it is shown with a leading #, for
        // example "安装" becomes "#安装".
        if (!TextUtils.isEmpty(movieCollect.instruType)) {

            goodsTypeView.setVisibility(View.VISIBLE);
            goodsTypeView.setText("#" + movieCollect.instruType);
        } else {
            goodsTypeView.setVisibility(View.GONE);
        }

        titleView.setText(Html.fromHtml(movieCollect.name));
        // Only qualityGrade 1 shows the featured mark; every other value hides it.
        if (movieCollect.qualityGrade == 1) {
            jingxuanView.setVisibility(View.VISIBLE);
        } else {
            jingxuanView.setVisibility(View.GONE);
        }

    }


}
