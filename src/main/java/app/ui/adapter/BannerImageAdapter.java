/*
 * Shows banner images in a banner view and reports taps on them. Each bound item loads its image
 * URL with Glide. The item also gets a click handler that works out the tapped index from the
 * RecyclerView, which is stored on attach and cleared on detach. It then passes that index and its
 * banner entry to the optional listener. Clicks therefore rely on the adapter still being attached
 * when the tap happens.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.BnBean;
import com.youth.banner.adapter.BannerAdapter;

import app.ui.adapter2.ImageViewHolder;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter<BnBean.DataBean, ImageViewHolder> {
    /**
     * Kept apart from the superclass data so both binding and clicks can index the same list
     * passed to the constructor.
     */
    private Context context;
    private List<BnBean.DataBean> banners;
    private OnItemClickListener listener;
    private RecyclerView recyclerView;

    public BannerImageAdapter(Context context, List<BnBean.DataBean> datas) {
        super(datas);
        banners = datas;
        this.context = context;
    }

    @Override
    public void onBindView(ImageViewHolder holder, BnBean.DataBean data, int position, int size) {
        // The image comes from the shared list at the bound position, not from the data argument.
        Glide.with(context)
                .load(banners.get(position).img)
                .into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index comes from the view's adapter position at click time, minus one, so a
                // child at adapter position 3 reports banner 2, and that index also picks the
                // entry handed to the listener.
                int position = recyclerView.getChildAdapterPosition(v) - 1;
                if (listener != null) {
                    listener.onItemClick(recyclerView, v, position, banners.get(position));
                }
            }
        });
    }

    @Override
    public ImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_banner, parent, false);
        // Forces the inflated item to fill the banner in both directions, whatever the layout file
        // declares.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new ImageViewHolder(view);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Saved so click handlers can turn a tapped view back into an adapter position.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position, BnBean.DataBean data);
    }
}
