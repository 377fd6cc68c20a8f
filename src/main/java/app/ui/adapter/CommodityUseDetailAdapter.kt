package app.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.BaseViewHolder2
import app.ui.util.formatCount
import app.ui.util.loadImage
import com.zalterio.vbook.R
import com.zalterio.vbook.activity.ZalteRioDetailActivity
import com.zalterio.vbook.bean.AoubtZalteRioBean

/**
 * The two-column cards of a goods page tab.
 */
class CommodityUseDetailAdapter(val activity: Activity) :
    BaseAdapter<AoubtZalteRioBean, CommodityUseDetailAdapter.UseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UseViewHolder {
        return UseViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_feed_video_card, parent, false))
    }

    override fun onBindViewHolder(holder: UseViewHolder, position: Int) {
        holder.bindView(dataList[position], position)
    }

    inner class UseViewHolder(view: View) : BaseViewHolder2<AoubtZalteRioBean>(view) {
        private val cover: ImageView = view.findViewById(R.id.feed_card_cover)!!
        private val name: TextView = view.findViewById(R.id.feed_card_name)!!
        private val grade: ImageView = view.findViewById(R.id.feed_card_grade)!!
        private val count: TextView = view.findViewById(R.id.feed_card_count)!!

        override fun bindView(bean: AoubtZalteRioBean, position: Int) {
            bean.cover_url?.let { cover.loadImage(it, activity) }
            name.text = bean.name
            count.text = formatCount(bean.collection_count)
            ThreeDAboutZalteRioAdapter.showGrade(grade, bean.quality_grade)
            itemView.setOnClickListener {
                ZalteRioDetailActivity.startZalteRioDetailActivity(activity, bean.id, bean.goods_id, ZalteRioDetailActivity.VIDEO_TYPE)
            }
        }
    }
}
