/*
 * Binds collected goods with a cover image and an HTML brand | type | model line, and registers
 * the card root for BaseQuickAdapter child clicks.
 */
package app.ui.adapter;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.GoodsCollectBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.ui.util.GlideHelper;

import org.jetbrains.annotations.NotNull;

/**
 * 手动收藏适配器类，继承自 BaseQuickAdapter 类。
 * 此类用于处理收藏商品列表的数据展示。
 */
public class ManualCollectAdapter extends BaseQuickAdapter<GoodsCollectBean.DataDTO.ListDTO, BaseViewHolder> {

    public ManualCollectAdapter(int layoutResId) {
        super(layoutResId);
        // Taps on the card root reach the child-click listener.
        addChildClickViewIds(R.id.cv_manual_root);
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder holder, GoodsCollectBean.DataDTO.ListDTO goodsCollect) {
        //图片
        ImageView goodsCover = holder.getView(R.id.iv_manual_cover);
        //无效图片
        TextView invalidTag = holder.getView(R.id.tv_is_invalid);

        TextView textInfo = holder.getView(R.id.tv_info);

        GlideHelper.loadGoodsImage(getContext(), goodsCover, goodsCollect.img);


        // The fields are joined with " | " and parsed as HTML; a null field shows as the word
        // null.
        textInfo.setText(Html.fromHtml(goodsCollect.brandName + " | " + goodsCollect.typeName + " | " + goodsCollect.model));

    }


}
