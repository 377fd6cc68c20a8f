package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.BaseViewHolder2
import app.ui.util.formatCount
import app.ui.util.loadImage
import com.zalterio.vbook.R
import com.zalterio.vbook.bean.AboutVideoItemBean

/**
 * Cards of the related-video list. A tap reports the card's bean.
 */
class ThreeDAboutZalteRioAdapter : BaseAdapter<AboutVideoItemBean, ThreeDAboutZalteRioAdapter.AboutViewHolder>() {

    private var onItemClick: ((View, AboutVideoItemBean) -> Unit)? = null

    fun setOnItemClickListener(listener: (View, AboutVideoItemBean) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutViewHolder {
        return AboutViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_feed_video_card, parent, false))
    }

    override fun onBindViewHolder(holder: AboutViewHolder, position: Int) {
        holder.bindView(dataList[position], position)
    }

    inner class AboutViewHolder(view: View) : BaseViewHolder2<AboutVideoItemBean>(view) {
        private val cover: ImageView = view.findViewById(R.id.feed_card_cover)!!
        private val name: TextView = view.findViewById(R.id.feed_card_name)!!
        private val grade: ImageView = view.findViewById(R.id.feed_card_grade)!!
        private val count: TextView = view.findViewById(R.id.feed_card_count)!!

        override fun bindView(bean: AboutVideoItemBean, position: Int) {
            bean.cover_url?.let { cover.loadImage(it, itemView.context) }
            name.text = bean.name
            count.text = formatCount(bean.collection_count)
            showGrade(grade, bean.quality_grade)
            itemView.setOnClickListener { onItemClick?.invoke(it, bean) }
        }
    }

    companion object {
        /**
         * quality_grade 1 = choice, 2 = recommended; other values show no badge.
         */
        @JvmStatic
        fun showGrade(grade: ImageView, qualityGrade: Int) {
            when (qualityGrade) {
                1 -> {
                    grade.setImageResource(R.mipmap.zalterio_choice_img)
                    grade.visibility = View.VISIBLE
                }
                2 -> {
                    grade.setImageResource(R.mipmap.zalterio_recommend_img)
                    grade.visibility = View.VISIBLE
                }
                else -> grade.visibility = View.GONE
            }
        }
    }
}
