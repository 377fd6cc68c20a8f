/*
 * Item tap callback for RecyclerView rows; implementers supply onItemClick, and long presses reuse
 * it unless onItemLongClick is overridden.
 */
package app.image;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * description ： Item的一些点击事件
 */
public interface OnItemClickListener {
    /**
     * Item点击事件
     */
    void onItemClick(RecyclerView.ViewHolder viewHolder, int position, View v);

    /**
     * Item长按事件，默认同点击
     */
    default void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position, View v) {
        onItemClick(viewHolder, position, v);
    }
}
