/*
 * Lists entries with a cover, an HTML title, view, useful and time counts, optional brand, goods
 * and model labels, an offline banner, an approval status text and a play length. Every bind sets
 * each of these views again, so recycled rows keep nothing from earlier items. A row click is
 * turned into a position through the RecyclerView saved on attach and passed with its item to the
 * FrItemClickListener. Static accessors expose the RecyclerView, the listener and the live list.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.FrBean;

import java.util.ArrayList;
import java.util.List;

import app.ui.util.AppUtilsKt;

/**
 * 自定义适配器类用于管理和显示 FR 列表中的项。
 *
 * 该类扩展了 RecyclerView.Adapter，并处理与 FR 数据相关的项，
 * 包括每个项的显示和点击事件处理。
 *
 * 主要功能包括：
 * - 管理数据的加载和显示
 * - 处理项的点击事件
 */
public class FrListAdapter extends RecyclerView.Adapter<FrListAdapter.FrViewHolder> {
    private Context context;

    /**
     * Owned by the adapter; setItems and appendItems copy into it rather than keeping the caller's
     * list.
     */
    private List<FrBean.DataBean.ListBean> items = new ArrayList<>();

    /**
     * Needed by the row click handler to look up the clicked position; it is null before attach
     * and after detach.
     */
    private RecyclerView recyclerView;


    // 数据适配器接口
    public interface FrItemClickListener {
        public void onItemClick(View view, FrBean.DataBean.ListBean item);
    }

    // 条目点击监听
    private FrItemClickListener itemClickListener;



    // 自定义的 ViewHolder，持有每个 Item 的的所有界面元素
    public class FrViewHolder extends RecyclerView.ViewHolder {
         //标题
        public TextView title;
        //副标题
        public TextView subtitle;
        //观看
        public TextView tx1;
        //有用
        public TextView tx2;
        //上传时间
        public TextView tx3;
        //品牌
        public TextView brandName;
        //品类
        public TextView typeName;
        //型号
        public TextView modelName;

        //图片
        public ImageView im;

        /**
         * Gets the offline text when is_online is 0.
         */
        public TextView txState;

        /**
         * Container that is visible only for rows with is_online 0.
         */
        public View reState;

        //播放时间
        public TextView tvPlayTime;

        //审核状态
        public TextView tvApprovalStatus;

        /**
         * Looks up every view once, so binding does no findViewById calls.
         */
        public FrViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tx_1);
            subtitle = itemView.findViewById(R.id.tx_2);
            tx1 = itemView.findViewById(R.id.l_tx1);
            tx2 = itemView.findViewById(R.id.l_tx2);
            tx3 = itemView.findViewById(R.id.l_tx3);
            brandName = itemView.findViewById(R.id.l_t_tx1);
            typeName = itemView.findViewById(R.id.l_t_tx2);
            modelName = itemView.findViewById(R.id.l_t_tx3);
            im = itemView.findViewById(R.id.im);
            txState = itemView.findViewById(R.id.tx_state);
            reState = itemView.findViewById(R.id.re_state);
            tvPlayTime = itemView.findViewById(R.id.tv_play_time);
            tvApprovalStatus = itemView.findViewById(R.id.tv_approval_status);

        }

    }

    public FrListAdapter(Context context) {
        this.context = context;
    }
    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    // 数据添加
    public void appendItems(List<FrBean.DataBean.ListBean> items) {
        // No null check, so a null list throws from addAll.
        this.items.addAll(items);
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(@NonNull FrListAdapter.FrViewHolder holder, int position) {
        // 1. 设置相应的数据
        FrBean.DataBean.ListBean data = items.get(position);

        // Loaded into the holder's ImageView with the adapter's Context.
        Glide.with(context)
                .load(data.cover_url)
                .into(holder.im);


        //标题
        holder.title.setText(Html.fromHtml(data.name));

        // Always cleared, so a recycled row never shows an earlier subtitle.
        holder.subtitle.setText("");

        //观看，有用，上传时间
        holder.tx1.setText(data.visit_count);
        holder.tx2.setText(data.useful_count);
        holder.tx3.setText(data.instruction_time);

        //品牌
        if(!TextUtils.isEmpty(items.get(position).brand_name)) {
            holder.brandName.setVisibility(View.VISIBLE);
            holder.brandName.setText(AppUtilsKt.limitNum(items.get(position).brand_name,5));
        }else {
            holder.brandName.setVisibility(View.GONE);
        }



        //品类
        if(!TextUtils.isEmpty(items.get(position).goods_name)) {
            holder.typeName.setVisibility(View.VISIBLE);
            holder.typeName.setText(AppUtilsKt.limitNum(items.get(position).goods_name,10));
        }else {
            holder.typeName.setVisibility(View.GONE);
        }

        //型号
        if(!TextUtils.isEmpty(items.get(position).goods_model)) {
            holder.modelName.setVisibility(View.VISIBLE);
            holder.modelName.setText(AppUtilsKt.limitNum(items.get(position).goods_model,10));
        }else {
            holder.modelName.setVisibility(View.GONE);
        }

        //下架状态
        if(items.get(position).is_online==0) {
            holder.reState.setVisibility(View.VISIBLE);
            holder.txState.setText("已下架");
        }

        //审核状态
        holder.tvApprovalStatus.setText("");
        if(items.get(position).is_examine==1) {

            holder.tvApprovalStatus.setText("审核中...");
        }
        if(items.get(position).is_examine==3) {

            holder.tvApprovalStatus.setText("未通过审核");
        }

        if (items.get(position).is_online != 0) {
            holder.reState.setVisibility(View.GONE);
        }

        // An empty or null time_len clears the play time text.
        if(!TextUtils.isEmpty(items.get(position).time_len)) {
            holder.tvPlayTime.setText(items.get(position).time_len);
        } else {
            holder.tvPlayTime.setText("");
        }

        // 绑定数据
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取当前点击位置
                int position = recyclerView.getChildAdapterPosition(v);
                // Drops clicks on rows whose adapter position is not yet known, for example during
                // a layout change.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // 将事件传递给外层
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, items.get(position));
                }
            }
        });
    }

    @NonNull
    @Override
    public FrListAdapter.FrViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the XML root's layout params are
        // kept.
        return new FrViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fr, parent, false));
    }

    // 设置 items
    public void setItems(List<FrBean.DataBean.ListBean> items) {
        // No null check, so a null list throws after the existing items are cleared.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    // 当 RecyclerView 添加到 View 树时：获取 RecyclerView 对象
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }


    // 当 RecyclerView 从 View 树移除时：释放 RecyclerView 引用
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    // 在代码中监听
    public void setOnItemClickListener(FrItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns null unless the adapter is currently attached to a RecyclerView.
     */
    public static RecyclerView getRecyclerView(FrListAdapter adapter) {
        return adapter.recyclerView;
    }

    public static FrItemClickListener getItemClickListener(FrListAdapter adapter) {
        return adapter.itemClickListener;
    }

    /**
     * Returns the live, untyped list itself; changes to it bypass notify calls.
     */
    public static List getItems(FrListAdapter adapter) {
        return adapter.items;
    }
}
