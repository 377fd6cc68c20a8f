package app.ui.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter over a list of rows: setData replaces the rows, addData appends a page.
 */
abstract class BaseAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    val dataList: MutableList<T> = mutableListOf()

    val data: MutableList<T>
        get() = dataList

    open fun setData(list: List<T>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    open fun addData(list: List<T>) {
        val start = dataList.size
        dataList.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun getItemCount(): Int = dataList.size
}
