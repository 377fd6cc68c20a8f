/*
 * Shows rows of images from URL strings and loads each one into a CustormImageView with Glide.
 * addImages appends URLs and rebinds all rows. A row click passes that row's URL to the registered
 * OnImageClickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalterio.vbook.R;
import com.zalterio.vbook.view.CustormImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ImageViewHolder> {

    private Context context;
    private List<String> images = new ArrayList<>();
    private OnImageClickListener listener;
    private RecyclerView recyclerView;

    public NewsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    public void addImages(List<String>data){
        // Appends to the URLs already held. Nothing in this adapter removes or replaces them.
        images.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        Glide.with(context).load(images.get(position)).into(holder.coverView);
        // The click uses the position captured at bind time. Because addImages rebinds every row,
        // that position stays current after appends. A listener must be set before rows are
        // clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onImageClick(images.get(position));
            }
        });
    }
    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news,parent,false));
    }
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept while the adapter is attached and set to null on detach.
        this.recyclerView = recyclerView;
    }
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }


    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public CustormImageView coverView;


        public ImageViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.im);
        }
    }

    public void setOnItemClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public interface OnImageClickListener {
        void onImageClick(String img);
    }

}
