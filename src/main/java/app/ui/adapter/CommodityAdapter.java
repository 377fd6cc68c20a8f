/*
 * Binds commodity list entries into rows showing image, name and model, and marks the entry whose
 * id equals the selected id with a visible check image. Cells are padded by their place in each
 * run of three. setSelectedId stores the id and redraws every row, so the mark moves without the
 * caller notifying any items.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.CommodityBean;

import app.ui.util.DensityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.NotNull;

public class CommodityAdapter extends BaseQuickAdapter<CommodityBean.DataDTO.ListDTO, BaseViewHolder> {

    /**
     * -1 before any selection; the check image shows only for an entry whose id equals this value.
     */
    private int selectedId = -1;
    private int itemPadding;

    public CommodityAdapter(Context context, int layoutResId) {
        super(layoutResId);
        // 10 dp converted to pixels once, from the context passed in, and reused on every bind.
        itemPadding = DensityUtil.dp2px(context, 10);
    }

    public void setSelectedId(int id) {
        selectedId = id;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, CommodityBean.DataDTO.ListDTO listDTO) {

        ImageView iv = holder.getView(R.id.iv_commodity_img);
        TextView name = holder.getView(R.id.tv_commodity_name);
        TextView model = holder.getView(R.id.tv_commodity_model);
        ImageView selected = holder.getView(R.id.iv_commodity_selected);
        ConstraintLayout cl = holder.getView(R.id.cl_commodity_select);

        Glide.with(getContext()).load(listDTO.img).into(iv);
        name.setText(listDTO.name);
        model.setText(listDTO.model);

        if (selectedId == listDTO.id) {
            selected.setVisibility(View.VISIBLE);
        } else {
            selected.setVisibility(View.GONE);
        }

        // Positions 1 and 2 of each run of three get left padding, e.g. position 4 (4 % 3 == 1);
        // positions 0, 3 and 6 get none. Both branches set padding, so a recycled holder drops its
        // old value.
        if (holder.getAdapterPosition() % 3 == 1 || holder.getAdapterPosition() % 3 == 2) {
            cl.setPadding(itemPadding, 0, 0, 0);
        } else {
            cl.setPadding(0, 0, 0, 0);
        }

    }
}
