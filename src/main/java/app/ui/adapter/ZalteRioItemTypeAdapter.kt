/*
 * Inflates one chip binding per row and fills in its icon and label from the bean. Every row's
 * click goes to the single listener stored by setOnItemClickListener, which receives the tapped
 * view and the bean's type, not the row's position.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.ZalterioItemTypeBinding
import app.ui.base.BaseViewHolder2
import com.zalterio.vbook.bean.ZalteRioItemTypeBean

/**
 * The chips of an ask row (video, 3D, manual). A tap reports the chip's type.
 */
class ZalteRioItemTypeAdapter(val context: Context) :
    BaseAdapter<ZalteRioItemTypeBean, ZalteRioItemTypeAdapter.TypeViewHolder>() {

    /**
     * Null until a listener is set; taps before then do nothing.
     */
    private var onItemClick: ((View, Int) -> Unit)? = null

    fun setItems(items: List<ZalteRioItemTypeBean>) {
        setData(items)
    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder {
        return TypeViewHolder(ZalterioItemTypeBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
        holder.bindView(dataList[position], position)
    }

    inner class TypeViewHolder(val binding: ZalterioItemTypeBinding) :
        BaseViewHolder2<ZalteRioItemTypeBean>(binding.root) {
        override fun bindView(bean: ZalteRioItemTypeBean, position: Int) {
            binding.itemTypeIcon.setImageResource(bean.iconRes)
            binding.itemTypeText.text = bean.label
            // The listener field is read when the tap happens, so a listener set after the rows
            // were bound still gets their taps.
            binding.root.setOnClickListener { onItemClick?.invoke(it, bean.type) }
        }
    }
}
