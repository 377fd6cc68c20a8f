/*
 * Shows a feed of FrBean list items. Each row has a cover image, an HTML title, an author,
 * counters, optional brand, goods and model labels, an offline marker and a play time. Data
 * arrives through setItems (replace), addItems (append) or clearItems, and each is followed by a
 * full refresh. The adapter keeps the RecyclerView it is attached to, so a row click can look up
 * the row's current position and pass that item to OnFrItemClickListener.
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

import app.ui.util.AppUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class FrAdapter extends RecyclerView.Adapter<FrAdapter.FrViewHolder> {

    private Context context;
    /**
     * setItems and addItems copy the given elements into this list, so the adapter never keeps the
     * caller's list.
     */
    private List<FrBean.DataBean.ListBean> items = new ArrayList<>();
    private OnFrItemClickListener listener;
    private RecyclerView recyclerView;

    public FrAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<FrBean.DataBean.ListBean> data) {
        // A null list is ignored. Otherwise the items are appended after the current ones and all
        // rows are rebound.
        if (data == null) return;
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull FrViewHolder holder, int position) {
        FrBean.DataBean.ListBean item = items.get(position);
        // Glide loads the cover URL into this row's image view.
        Glide.with(context).load(item.cover_url).into(holder.coverImage);
        // Html.fromHtml renders any markup in the name, so tags in the data show as formatting
        // rather than as text.
        holder.title.setText(Html.fromHtml(item.name));
        holder.nickname.setText(item.nickname);
        holder.visitCount.setText(item.visit_count);
        holder.usefulCount.setText(item.useful_count);
        holder.instructionTime.setText(item.instruction_time);
        // Each optional label sets its visibility in both branches because holders are recycled.
        // Without the else branch, a label shown for an earlier item would stay visible. Brand
        // names go through limitNum with 5, and goods name and model go through it with 10.
        if (!TextUtils.isEmpty(items.get(position).brand_name)){
            holder.brandName.setVisibility(View.VISIBLE);
            holder.brandName.setText(AppUtilsKt.limitNum(items.get(position).brand_name, 5));
        }else {
            holder.brandName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(items.get(position).goods_name)){
            holder.goodsName.setVisibility( View.VISIBLE);
            holder.goodsName.setText(AppUtilsKt.limitNum(items.get(position).goods_name, 10));
        }else {
            holder.goodsName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(items.get(position).goods_model)){
            holder.goodsModel.setVisibility(View.VISIBLE);
            holder.goodsModel.setText(AppUtilsKt.limitNum(items.get(position).goods_model, 10));
        }else {
            holder.goodsModel.setVisibility(View.GONE);
        }
        // Only is_online equal to 0 shows the state overlay with its fixed text. Any other value
        // hides the overlay.
        if (items.get(position).is_online ==0){
            holder.stateLayout.setVisibility(View.VISIBLE);
            holder.stateText.setText("已下架");
        }else {
            holder.stateLayout.setVisibility(View.GONE);
        }

        // Play time is written only when present. An empty value clears whatever text the view
        // already held.
        if (!TextUtils.isEmpty(items.get(position).time_len)) {
            holder.playTime.setText(items.get(position).time_len);
        } else {
            holder.playTime.setText("");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at click time rather than captured at bind time, so it
                // follows inserts and removals. NO_POSITION, returned for a row that is being
                // removed or not yet laid out, makes the click do nothing.
                int ip = recyclerView.getChildAdapterPosition(v);
                if (ip == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(v,items.get(ip));
                }
            }
        });
    }
    @NonNull
    @Override
    public FrViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FrViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fr, parent, false));
    }

    /**
     * Replaces the contents with the given elements and rebinds every row.
     */
    public void setItems(List<FrBean.DataBean.ListBean> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored for the click-time position lookup and cleared again on detach.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public class FrViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView nickname;
        public TextView visitCount;
        public TextView usefulCount;
        public TextView instructionTime;
        public TextView brandName;
        public TextView goodsName;
        public TextView goodsModel;
        public ImageView coverImage;
        public TextView stateText;
        public View stateLayout;
        public TextView playTime;

        public FrViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tx_1);
            nickname = itemView.findViewById(R.id.tx_2);
            visitCount = itemView.findViewById(R.id.l_tx1);
            usefulCount = itemView.findViewById(R.id.l_tx2);
            instructionTime = itemView.findViewById(R.id.l_tx3);
            brandName = itemView.findViewById(R.id.l_t_tx1);
            goodsName = itemView.findViewById(R.id.l_t_tx2);
            goodsModel = itemView.findViewById(R.id.l_t_tx3);
            coverImage = itemView.findViewById(R.id.im);
            stateText = itemView.findViewById(R.id.tx_state);
            stateLayout = itemView.findViewById(R.id.re_state);
            playTime = itemView.findViewById(R.id.tv_play_time);
        }
    }

    public interface OnFrItemClickListener {
        void onItemClick(View view, FrBean.DataBean.ListBean item);
    }

    public void setOnItemClickListener(OnFrItemClickListener listener) {
        this.listener = listener;
    }
}
