/*
 * Shows a row of handbook images where one position at a time is highlighted with a colored
 * background and tighter image margins, and reports clicks to a listener. The selection lives in
 * selectedPosition. A click or select() swaps it, asks RecyclerView to rebind the previously
 * selected item and restyles the new one directly. The attached RecyclerView is kept between
 * onAttachedToRecyclerView and onDetachedFromRecyclerView so that select() can find the holder
 * currently on screen.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.HandBookBean;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import me.jessyan.autosize.AutoSize;

import org.jetbrains.annotations.NotNull;

public class HandBookAdapter extends RecyclerView.Adapter<HandBookAdapter.HandBookViewHolder> {
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Starts at 0, so the first item is highlighted before any click.
     */
    private int selectedPosition = 0;//当前选中的position
    private OnItemClickListener itemClickListener;//回调接口

    /**
     * Public and returned as-is by getDataList, so changes made through it show up in getItemCount
     * without any notification.
     */
    public List<HandBookBean.DataBean> dataList;

    public HandBookAdapter(Context context, List<HandBookBean.DataBean> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }
    public List<HandBookBean.DataBean> getDataList(){
        return dataList;
    }

    private HandBookViewHolder selectedHolder;
    @Override
    public void onBindViewHolder(@NonNull @NotNull HandBookViewHolder holder, int position) {

        // Recomputes density against a 375 design width on every bind; the cast requires the
        // constructor's context to be an Activity.
        AutoSize.autoConvertDensity((Activity) context, 375, true);
        // Holds whichever holder was bound last, regardless of its position; select() replaces it
        // with the holder shown at the selected position.
        selectedHolder = holder;
        // The selected item gets margins of 2 on every side via UIUtil.dip2px; all other items get 6
        // horizontally and 5 vertically. Both branches set the margins so recycled holders lose
        // the other style.
        if (selectedPosition == position) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFFE9B55));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.imageView.getLayoutParams();
            layoutParams.setMargins(UIUtil.dip2px(context, 2), UIUtil.dip2px(context, 2), UIUtil.dip2px(context, 2), UIUtil.dip2px(context, 2));
            holder.imageView.setLayoutParams(layoutParams);

        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.imageView.getLayoutParams();
            layoutParams.setMargins(UIUtil.dip2px(context, 6), UIUtil.dip2px(context, 5), UIUtil.dip2px(context, 6), UIUtil.dip2px(context, 5));
            holder.imageView.setLayoutParams(layoutParams);

        }
        // Shows head_placeholder until the image for this position loads.
        Glide.with(context)
                .load(dataList.get(position).img)
                .placeholder(R.drawable.head_placeholder)
                .into(holder.imageView);

        // A new listener is set on every bind and captures this bind's position, so it acts on
        // that index until the row is bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked holder is styled at once; only the previously selected position is
                // sent through notifyItemChanged.
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFFE9B55));
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.imageView.getLayoutParams();
                layoutParams.setMargins(UIUtil.dip2px(context, 2), UIUtil.dip2px(context, 2), UIUtil.dip2px(context, 2), UIUtil.dip2px(context, 2));
                holder.imageView.setLayoutParams(layoutParams);

                int preSelected = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(preSelected);
                // itemClickListener must be set before the first click, since it is called with no
                // null check.
                itemClickListener.onItemClick(dataList.get(position));
            }
        });

    }


    public class HandBookViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public HandBookViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.im);
        }
    }

    @NonNull
    @Override
    public HandBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //布局xml
        return new HandBookViewHolder(LayoutInflater.from(context).inflate(R.layout.item_handbook, parent, false));
    }
    /**
     * Changes selectedPosition, notifies the previous item and applies margins of 1.5, not the 2
     * used in bind, to the holder shown at position.
     */
    public void select(int position) {
        int preSelected = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(preSelected);
        // findViewHolderForAdapterPosition gives null when the item is not laid out or no
        // RecyclerView is attached; the normal rebind then styles it.
        RecyclerView.ViewHolder found = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
        if (found == null) {
            notifyItemChanged(position);
            return;
        }
        // The cast holds because this adapter creates only HandBookViewHolder instances.
        selectedHolder = (HandBookViewHolder) found;
        selectedHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFFE9B55));
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) selectedHolder.imageView.getLayoutParams();
        layoutParams.setMargins(UIUtil.dip2px(context, 1.5), UIUtil.dip2px(context, 1.5), UIUtil.dip2px(context, 1.5), UIUtil.dip2px(context, 1.5));
        selectedHolder.imageView.setLayoutParams(layoutParams);
    }
    /**
     * Only stores the value; rows keep their look until they are notified or rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so select() can look up visible holders; cleared on detach.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }



    /**
     * Receives the data item of the clicked row, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(HandBookBean.DataBean data);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
