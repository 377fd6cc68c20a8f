/*
 * Shows a list of entries with a cover image, name, uploader nickname and upload time in a
 * RecyclerView. Every inflated row sends its clicks to the adapter's own onClick. onClick turns
 * the clicked view into a position through the RecyclerView saved in onAttachedToRecyclerView and
 * cleared in onDetachedFromRecyclerView, then passes the position and item to the registered
 * DetailItemClickListener. setItems replaces the list and appendItems extends it; both refresh the
 * whole list.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.DtListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情列表适配器类用于管理和展示详细信息的列表。
 *
 * 该类继承自 RecyclerView.Adapter，并实现了 View.OnClickListener 接口以处理项的点击事件。
 * 主要功能包括数据项的显示、加载和处理点击事件。
 */
public class DetailListAdapter extends RecyclerView.Adapter<DetailListAdapter.DetailViewHolder> implements View.OnClickListener {
    /**
     * Used both for inflating rows and as the Glide context, so it has to stay valid for as long
     * as the adapter is in use.
     */
    private Context context;
    /**
     * Holds only the most recently created holder; binding always uses the holder RecyclerView
     * passes in.
     */
    private DetailViewHolder viewHolder;
    // LOG TAG
    public static final String TAG = "AdapterRecyclerView";
    // 所有list
    private List<DtListBean.DataBean.ListBean> items = new ArrayList<>();
    private boolean enabled = false;
    // RecyclerView
    private RecyclerView recyclerView;

    /**
     * Returns the adapter's live list, so changes made through it appear on screen only after a
     * notify call.
     */
    public List<DtListBean.DataBean.ListBean> getItems() {
        return this.items;
    }

    // 数据适配器接口
    public interface DetailItemClickListener {
        public void onItemClick(RecyclerView parent, View view, int position, DtListBean.DataBean.ListBean item);
    }

    // 条目点击监听
    private DetailItemClickListener itemClickListener;






    @Override
    @SuppressLint("LongLogTag")
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        // 1. 设置相应的数据
        DtListBean.DataBean.ListBean data = items.get(position);
        Glide.with(context).load(data.cover_url).into(holder.imageView);
        holder.nameView.setText(data.name);
        // 姓名
        holder.userNameView.setText(data.nickname);
        // 时间
        holder.timeView.setText(data.instruction_time + "上传");
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }


    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so layout_* attributes on the XML root are not applied and
        // the RecyclerView supplies default layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.detail_item, null);
        viewHolder = new DetailViewHolder(itemView);
        itemView.setOnClickListener(this::onClick);
        return viewHolder;
    }



    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list don't
     * show; a null argument empties the list.
     */
    public void setItems(List<DtListBean.DataBean.ListBean> items) {
        this.items.clear();
        this.items.addAll(items == null ? new ArrayList<>() : items);
        notifyDataSetChanged();
    }

    // 数据添加
    public void appendItems(List<DtListBean.DataBean.ListBean> items) {
        // Unlike setItems there is no null check, so a null list throws from addAll.
        this.items.addAll(items);
        notifyDataSetChanged();

    }

    // 当 RecyclerView 添加到 View 树时：获取 RecyclerView 对象
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        // 获取当前点击位置
        int position = recyclerView.getChildAdapterPosition(v);
        // 将事件传递给外层
        if (itemClickListener != null) {
            if (position < 0) return;

            itemClickListener.onItemClick(recyclerView, v, position, items.get(position));
        }

    }

    // 当 RecyclerView 从 View 树移除时：释放 RecyclerView 引用
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }




    /**
     * Replaces any earlier listener; with none set, clicks are ignored.
     */
    public void setOnItemClickListener(DetailItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // 自定义的 ViewHolder，持有每个 Item 的的所有界面元素
    public class DetailViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameView;
        //姓名
        public TextView userNameView;
        //时间
        public TextView timeView;


        public DetailViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.im);
            nameView = view.findViewById(R.id.tx_name);
            userNameView = view.findViewById(R.id.tx_user_name);
            timeView = view.findViewById(R.id.tx_time);

        }

    }


    public DetailListAdapter(Context context) {
        this.context = context;
    }


}
