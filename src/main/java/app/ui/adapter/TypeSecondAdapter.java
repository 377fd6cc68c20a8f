/*
 * Binds second-level type groups, each with a title and a nested two-column grid of
 * TypeThirdAdapter items. One selectedId is shared across all groups. Tapping a third-level item
 * stores its id, refreshes that grid and rebinds every group, so the mark leaves any other grid.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.TypeBean;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.NotNull;

public class TypeSecondAdapter extends BaseQuickAdapter<TypeBean.DataDTO.ListDTO, BaseViewHolder> {

    private int selectedId = -1;

    public TypeSecondAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, TypeBean.DataDTO.ListDTO listDTO) {
        TextView name = holder.getView(R.id.tv_type_third_title);
        name.setText(listDTO.name);
        RecyclerView rc = holder.getView(R.id.rv_type_third_content);
        // Every bind builds a new layout manager and adapter for the nested grid, so a recycled
        // row shows only the current group's items.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rc.setLayoutManager(manager);
        TypeThirdAdapter adapter = new TypeThirdAdapter(getContext(), R.layout.item_type_third);
        adapter.addData(listDTO.third);
        rc.setAdapter(adapter);
        adapter.setSelectedId(selectedId);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> clickedAdapter, @NonNull View view, int position) {
                // Ignores click positions past the end of this group's third list.
                if (position < listDTO.third.size()) {
                    selectedId = listDTO.third.get(position).id;
                    adapter.setSelectedId(selectedId);
                    adapter.notifyDataSetChanged();
                    // Rebinding all groups passes the new id to each nested adapter, which clears
                    // the old mark in other groups.
                    notifyDataSetChanged();
                }
            }
        });
    }




    public int getSelectedId() {
        return selectedId;
    }

    /**
     * Only stores the id; nested grids pick it up on their next bind.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
