package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.KingkongItemBinding
import app.ui.base.BaseViewHolder2
import app.ui.util.loadImage
import com.zalterio.vbook.activity.ZalteRioKingKongSecActivity
import com.zalterio.vbook.bean.KingKongType

/**
 * The category shortcuts of the home header. A tap opens the category list of that type.
 */
class KingKongAdapter(val context: Context) :
    BaseAdapter<KingKongType.TypeListBean, KingKongAdapter.KingKongViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KingKongViewHolder {
        return KingKongViewHolder(KingkongItemBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: KingKongViewHolder, position: Int) {
        holder.bindView(dataList[position], position)
    }

    inner class KingKongViewHolder(val binding: KingkongItemBinding) :
        BaseViewHolder2<KingKongType.TypeListBean>(binding.root) {
        override fun bindView(bean: KingKongType.TypeListBean, position: Int) {
            binding.kingkongItemTv.text = bean.name
            bean.img?.let { binding.kingkongItemIv.loadImage(it, context) }
            binding.root.setOnClickListener {
                ZalteRioKingKongSecActivity.startZalteRioKingKongSecActivity(context, bean.type, bean.name ?: "")
            }
        }
    }
}
