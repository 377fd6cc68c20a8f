/*
 * Holds the settings rows, each inflated from item_setting_layout into a SettingViewHolder.
 * setData swaps in a copy of the given list and redraws every row. Each bind attaches a click
 * listener that reports the tapped view and the row's position.
 */
package app.core.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.SettingViewHolder
import com.zalterio.vbook.R
import com.zalterio.vbook.bean.SettingAdapterBean

/**
 * The rows of the settings screen. A tap hands the row view and its position to [onItemClick].
 */
class SettingAdapter(private val onItemClick: (View, Int) -> Unit) :
    RecyclerView.Adapter<SettingViewHolder>() {

    var data: MutableList<SettingAdapterBean> = mutableListOf()
        private set

    fun setData(list: List<SettingAdapterBean>) {
        data = list.toMutableList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_setting_layout, parent, false)
        return SettingViewHolder(view)
    }

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        holder.bindView(data[position], position)
        // The position is read when the tap happens, so a row that has moved since binding reports
        // where it is now. While the row is being removed it can be RecyclerView.NO_POSITION.
        holder.itemView.setOnClickListener { onItemClick(it, holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = data.size
}
