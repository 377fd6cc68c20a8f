/*
 * Feeds a picture grid built from LocalMedia entries plus a trailing add cell that stays while the
 * list holds fewer than maxCount entries. Add and picture cells share one layout, and
 * onBindViewHolder decides for each position whether it shows the add icon or a loaded picture
 * with a delete badge. Removals through the delete badge or removeItem change mediaList and then
 * send matching remove, insert and range-change notifications; removeSilently changes the list
 * with none. Add clicks go to the OnDeleteListener, while taps and long presses go to listeners
 * set separately.
 */
package app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalterio.vbook.R;

import app.image.OnItemClickListener;

import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {
    // 定义一个常量"PictureSelector"，用于日志输出
    public static final String TAG = "PictureSelector";

    // 定义一个常量"ITEM_TYPE_ADD"，用于表示图片列表中添加按钮的类型，值为1
    public static final int ITEM_TYPE_ADD = 1;

    // 定义一个常量"ITEM_TYPE_CONTENT"，用于表示图片列表中图片的类型，值为2
    public static final int ITEM_TYPE_CONTENT = 2;

    // 使用"LayoutInflater"对象来实例化XML布局文件中定义的View
    private final LayoutInflater inflater;

    // 定义一个"OnDeleteListener"接口变量，用于处理添加按钮的点击事件
    private final OnDeleteListener deleteListener;

    // 定义一个"List"类型变量，用于存储图片列表，类型为"LocalMedia"
    private List<LocalMedia> mediaList = new ArrayList<>();

    // 定义一个"int"类型变量，用于存储图片列表中最大允许的图片数量
    private int maxCount = 8;

    // 定义一个"OnItemClickListener"类型变量，用于处理图片列表中图片的点击事件
    private com.luck.picture.lib.listener.OnItemClickListener itemClickListener;

    // 定义一个"OnItemClickListener"类型变量，用于处理图片列表中图片的长按事件
    private OnItemClickListener itemLongClickListener;

    // 定义一个"TextView"类型变量，用于显示图片列表中图片数量的文本
    private TextView countText;

    // 构造函数，用于初始化"PictureAdapter"对象
    public PictureAdapter(Context context, OnDeleteListener deleteListener, TextView textView) {
        // 使用"LayoutInflater"对象来实例化XML布局文件中定义的View
        inflater = LayoutInflater.from(context);

        // 传入的"OnDeleteListener"接口变量，用于处理添加按钮的点击事件
        this.deleteListener = deleteListener;

        // 传入的"TextView"对象，用于显示图片列表中图片数量的文本
        countText = textView;
    }

    // 判断是否为添加按钮的位置
    private boolean isAddPosition(int position) {
        // The add cell sits one past the last picture, e.g. with 3 pictures it is position 3; when
        // the list is full getItemCount leaves out that position, so it never binds.
        return position == mediaList.size();
    }

    // 定义一个点击添加按钮时要调用的方法
    private void onAddClick(View view) {
        // 调用"OnDeleteListener"接口中的方法，用于处理添加按钮的点击事件
        deleteListener.onAddClick();
    }

    // 定义一个点击删除按钮时要调用的方法
    private void onDeleteClick(PictureViewHolder holder, View view) {
        // 获取删除按钮的位置
        int position = holder.getAbsoluteAdapterPosition();

        // 判断删除位置是否合法
        if (position != RecyclerView.NO_POSITION && mediaList.size() > position) {
            // 删除图片列表中对应位置的图片
            mediaList.remove(position);

            // 刷新"RecyclerView"中对应位置的图片
            notifyItemRemoved(position);
            // A full grid had no add cell; it comes back at the end.
            if (mediaList.size() == maxCount - 1) notifyItemInserted(mediaList.size());

            // 刷新"RecyclerView"中剩余图片的位置和数量
            notifyItemRangeChanged(position, mediaList.size());

            // 更新"TextView"中显示的图片数量
            countText.setText("图片上传(" + mediaList.size() + "/" + "8" + ")");
        }
    }

    // 定义一个点击图片项时要调用的方法
    private void onItemClick(PictureViewHolder holder, View view) {
        // 获取被点击的图片项的位置
        int position = holder.getAbsoluteAdapterPosition();

        // 调用"OnItemClickListener"接口中的方法，用于处理图片项的点击事件
        itemClickListener.onItemClick(view, position);
    }

    // 定义一个长按图片项时要调用的方法
    private boolean onItemLongClick(PictureViewHolder holder, View view) {
        // 获取被长按的图片项的位置
        int position = holder.getAbsoluteAdapterPosition();

        // 调用"OnItemClickListener"接口中的方法，用于处理图片项的长按事件
        itemLongClickListener.onItemClick(holder, position, view);

        // 返回true表示事件已处理
        return true;
    }

    // 删除指定位置的图片
    public void removeItem(int position) {
        try {
            // 判断删除位置是否合法
            if (position != RecyclerView.NO_POSITION && mediaList.size() > position) {
                // 删除图片列表中对应位置的图片
                mediaList.remove(position);

                // 刷新"RecyclerView"中对应位置的图片
                notifyItemRemoved(position);
                // Same rule as the delete path: going from 8 to 7 with maxCount 8 makes
                // getItemCount grow by the add cell again.
                if (mediaList.size() == maxCount - 1) notifyItemInserted(mediaList.size());

                // 刷新"RecyclerView"中剩余图片的位置和数量
                notifyItemRangeChanged(position, mediaList.size());
            }
        } catch (Exception e) {
            // Exceptions from removal or notification are printed and not rethrown.
            e.printStackTrace();
        }
    }

    // 获取图片列表
    public List<LocalMedia> getMediaList() {
        // Returns the held list itself, so edits made through it send no notifications.
        return mediaList == null ? new ArrayList<>() : mediaList;
    }

    // 获取列表项的数量
    @Override
    public int getItemCount() {
        // With maxCount 8, 5 pictures give 6 items including the add cell, and 8 pictures give 8
        // with no add cell.
        if (mediaList.size() < maxCount) {
            return mediaList.size() + 1;
        } else {
            return mediaList.size();
        }
    }

    // 获取列表项的类型，可以通过判断是否为添加按钮的位置来区分不同的类型
    @Override
    public int getItemViewType(int position) {
        if (isAddPosition(position)) {
            return ITEM_TYPE_ADD;
        }
        return ITEM_TYPE_CONTENT;
    }

    // 绑定"RecyclerView"中的列表项
    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {
        // 判断列表项的类型
        if (getItemViewType(position) == ITEM_TYPE_ADD) {
            // 如果是添加按钮的位置，则显示添加图片的图标，点击时触发添加图片的操作
            holder.imageView.setImageResource(R.mipmap.add_img);
            // The add cell gets only a click on the image view; the delete badge is INVISIBLE
            // rather than GONE, so it keeps its layout space.
            holder.imageView.setOnClickListener(v -> onAddClick(v));
            holder.deleteView.setVisibility(View.INVISIBLE);
        } else {
            // 如果是其他位置，则显示图片，并设置点击和长按事件
            holder.deleteView.setVisibility(View.VISIBLE);
            // Bound with the holder rather than the position, so onDeleteClick reads the adapter
            // position current at click time.
            holder.deleteView.setOnClickListener(v -> onDeleteClick(holder, v));
            LocalMedia media = mediaList.get(position);
            media.getChooseModel();
            String path;
            // Path choice: if isCut() is true and isCompressed() is false, getCutPath() is used;
            // if both are false, getPath() is used; whenever isCompressed() is true,
            // getCompressPath() is used.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (!media.isCut() && !media.isCompressed()) {
                // 原图
                path = media.getPath();
            } else {
                // 压缩过
                path = media.getCompressPath();
            }
            // The logging below only reports paths and sizes and does not change what is
            // displayed.
            Log.i(TAG, "原图地址::" + media.getPath());
            if (media.isCut()) {
                Log.i(TAG, "裁剪地址::" + media.getCutPath());
            }
            if (media.isCompressed()) {
                Log.i(TAG, "压缩地址::" + media.getCompressPath());
                // Reads the compressed file's length on each bind and divides by 1024, so 2048
                // bytes logs as 2k.
                Log.i(TAG, "压缩后文件大小::" + new File(media.getCompressPath()).length() / 1024 + "k");
            }
            if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                Log.i(TAG, "Android Q特有地址::" + media.getAndroidQToPath());
            }
            if (media.isOriginal()) {
                Log.i(TAG, "是否开启原图功能::" + true);
                Log.i(TAG, "开启原图功能后地址::" + media.getOriginalPath());
            }

            // 满足 PictureMimeType.isContent 判断且未裁剪、未压缩时以 Uri 加载，否则直接加载路径
            if (PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed()) {
                // Both branches use center crop with full disk caching; they differ only in
                // loading a parsed Uri or the raw path string.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .load(Uri.parse(path))
                        .apply(options)
                        .into(holder.imageView);
            } else {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(holder.imageView);
            }

            // Listeners are attached only if set before this bind; a recycled holder keeps any
            // listener set on an earlier bind.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
            }

            if (itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(v -> onItemLongClick(holder, v));
            }
        }
    }

    /**
     * 创建"RecyclerView"中列表项的ViewHolder
     */
    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gv_filter_image, parent, false);
        return new PictureViewHolder(view);
    }


    /**
     * Removes from the list with no notify call, so the caller must refresh the view; positions at
     * or past the size are ignored.
     */
    public void removeSilently(int removePosition) {
        if (mediaList != null && removePosition < mediaList.size()) {
            mediaList.remove(removePosition);
        }
    }

    /**
     * imageView shows either the add icon or the picture; deleteView is the badge that triggers
     * removal.
     */
    public static class PictureViewHolder
            extends RecyclerView.ViewHolder {
        public ImageView imageView, deleteView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.fiv);
            deleteView = itemView.findViewById(R.id.iv_del);
        }
    }

    public void setItemLongClickListener(OnItemClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setOnItemClickListener(com.luck.picture.lib.listener.OnItemClickListener l) {
        this.itemClickListener = l;
    }

    /**
     * Its only callback fires when the add cell's image is tapped.
     */
    public interface OnDeleteListener {
        void onAddClick();
    }

    /**
     * Stores the caller's list reference and sends no notification.
     */
    public void setMediaList(List<LocalMedia> list) {
        this.mediaList = list;
    }

    /**
     * Changes getItemCount and the add-cell reinsert check; sends no notification.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
