/*
 * Binds first-level type entries as text labels. The entry whose id equals selectedId gets a white
 * background, highlight text color and 13 sp text, while the others get a grey background and 11
 * sp. setSelectedId only stores the value, so callers must notify the adapter for rows to restyle.
 */
package app.ui.adapter;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.TypeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.NotNull;

public class TypeFirstAdapter extends BaseQuickAdapter<TypeBean.DataDTO.FirstDTO, BaseViewHolder> {

    private int selectedId = -1;
    /**
     * The argument is compared with each entry's id in convert, not with a list position.
     */
    public void setSelectedId(int position) {
        this.selectedId = position;
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, TypeBean.DataDTO.FirstDTO second) {
        TextView name = holder.getView(R.id.tv_select_type_title);
        name.setText(second.name);
        if (selectedId == second.id) {
            name.setBackgroundColor(getContext().getColor(R.color.white));
            name.setTextColor(getContext().getColor(R.color.color_fe7d3c));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else {
            name.setBackgroundColor(getContext().getColor(R.color.color_f3f3f3));
            name.setTextColor(getContext().getColor(R.color.color_2e2e2e));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }

    }

    public TypeFirstAdapter(int layoutResId) {
        super(layoutResId);
    }

}
