/*
 * Binds one name chip per third-level entry. setSelectedId only stores the id; each later convert
 * compares the item's id with it and picks the orange or the gray background and text color.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.TypeBean;

/**
 * Third-level categories of one second-level row; the item whose id is selected is marked.
 */
public class TypeThirdAdapter extends BaseQuickAdapter<TypeBean.DataDTO.ListDTO.ThirdDTO, BaseViewHolder> {

    /**
     * Starts at -1, so no chip is marked until an id is set, unless an item itself carries the id
     * -1.
     */
    private int selectedId = -1;

    public TypeThirdAdapter(Context context, int layoutResId) {
        // The context argument is not kept; convert reads its colors through the adapter's own
        // getContext().
        super(layoutResId);
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TypeBean.DataDTO.ListDTO.ThirdDTO item) {
        TextView name = holder.getView(R.id.tv_type_third_name);
        name.setText(item.name);
        // A null id never counts as selected, and the null check also keeps the Integer from being
        // unboxed while it is null.
        boolean selected = item.id != null && item.id == selectedId;
        name.setBackgroundResource(selected ? R.drawable.round_orange_bg2 : R.drawable.round_gray_bg3);
        name.setTextColor(getContext().getColor(selected ? R.color.color_fe7d3c : R.color.color_2e2e2e));
    }
}
