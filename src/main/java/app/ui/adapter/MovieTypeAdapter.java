package app.ui.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.MovieTypeBean;

/**
 * Grid of movie types; the type whose numeric id equals the selected id is highlighted.
 */
public class MovieTypeAdapter extends BaseQuickAdapter<MovieTypeBean.DataDTO, BaseViewHolder> {

    private int selectedId = -1;

    public MovieTypeAdapter(int layoutResId) {
        super(layoutResId);
        addChildClickViewIds(R.id.tv_movie_type_name);
    }

    /**
     * Takes the type id (not the list position) of the chosen type.
     */
    public void setSelectedPosition(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MovieTypeBean.DataDTO item) {
        TextView name = holder.getView(R.id.tv_movie_type_name);
        name.setText(item.name);
        boolean selected = String.valueOf(selectedId).equals(item.id);
        name.setSelected(selected);
        name.setBackgroundResource(selected ? R.drawable.round_orange_bg4 : R.drawable.round_gray_bg3);
        name.setTextColor(getContext().getColor(selected ? R.color.color_ffffff : R.color.color_2A2626));
    }
}
