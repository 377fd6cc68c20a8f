/*
 * Binds collected manual items: it loads the cover through the goods image helper, writes brand,
 * type and model as one line, and shows the offline label when the item is offline. The
 * constructor registers the card root so taps reach the child-click listener.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.GoodsCollectBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.ui.util.GlideHelper;

import org.jetbrains.annotations.NotNull;

public class CollectManualAdapter extends BaseQuickAdapter<GoodsCollectBean.DataDTO.ListDTO, BaseViewHolder> {
    public CollectManualAdapter(int layoutResId) {
        super(layoutResId);
        addChildClickViewIds(R.id.cv_manual_root);
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder,  GoodsCollectBean.DataDTO.ListDTO listDTO) {
        ImageView iv_manual_cover = holder.getView(R.id.iv_manual_cover);
        TextView tv_is_invalid = holder.getView(R.id.tv_is_invalid);
        TextView tv_info = holder.getView(R.id.tv_info);

        GlideHelper.loadGoodsImage(getContext(),iv_manual_cover,listDTO.img);
        // Fields are joined with " | " as plain text; a null field shows as the word null.
        tv_info.setText(listDTO.brandName + " | " + listDTO.typeName + " | " + listDTO.model);
        // Visibility is set in both branches so recycled rows are reset.
        if (listDTO.isOnline==0){//0：下线，1：正常
            tv_is_invalid.setVisibility(View.VISIBLE);
        }else {
            tv_is_invalid.setVisibility(View.GONE);
        }
    }
}
