/*
 * Drives a vertical feed of looping video items, each row holding a HomeJzvd player, author and
 * description text, like and share counts and a goods card. refreshDatas or appendDatas fill the
 * shared datas list, onCreateViewHolder inflates a row, and onBindViewHolder fills it through
 * bindView and wires the drag and click listeners. Every click is reported to itemClickListener as
 * the clicked view's id plus the row position. A partial update carrying START_PLAY skips the full
 * bind and only starts playback. Items in datas are also mutated in place: the like toggle changes
 * their counts, and bindView rewrites their video URLs.
 */
package app.ui.adapter

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZDataSource
import cn.jzvd.JZUtils
import cn.jzvd.Jzvd

import com.zalterio.vbook.MyApplication
import com.zalterio.vbook.R
import com.zalterio.vbook.activity.LoginActivity
import com.zalterio.vbook.bean.Goods
import com.zalterio.vbook.bean.ZalteRioListItem
import com.zalterio.vbook.player.HomeJzvd
import com.zalterio.vbook.view.ExpandableTextView

import app.databinding.HomeMovieItemLayoutBinding
import app.ui.util.UserSession
import app.ui.util.Logger.logDebugTagged
import app.ui.util.loadImage
import app.ui.util.formatCount

import java.util.ArrayList

class HomeMovieAdapter(context: Context) : RecyclerView.Adapter<HomeMovieAdapter.HomeMovieViewHolder>() {
    /**
     * Backing list for all rows; getDatas returns this same list rather than a copy, so direct
     * edits show only after a notify call.
     */
    private val datas: MutableList<ZalteRioListItem> = ArrayList()
    var context: Context
    /**
     * One callback for every clickable view in a row; callers tell the clicks apart by the view id
     * passed as clickId.
     */
    var itemClickListener: ((clickId: Int, position: Int) -> Unit)? = null

    init {
        this.context = context
    }

    fun getDatas(): MutableList<ZalteRioListItem> {
        return datas
    }

    /**
     * Replaces all items, then notifyDataSetChanged rebinds every visible row; an empty list
     * clears the feed.
     */
    fun refreshDatas(datas: List<ZalteRioListItem>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Adds to the end but still notifies the whole data set, so every visible row is rebound, not
     * just the new ones.
     */
    fun appendDatas(datas: List<ZalteRioListItem>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: HomeMovieViewHolder, position: Int) {
        // Stores the bound position on the card; commodityCard and animatedCard are the same view,
        // so the animation callbacks read this tag to ignore a recycled row.
        holder.commodityCard.setTag(R.id.zalterioItemKey, position)
        holder.homeItemVideoView.setTag(R.id.zalterioItemPlayerKey, position)
        holder.bindView(datas, position)
        // Dragging the player's progress hides the detail overlay and shows the time readout; l is
        // the drag position, shown against the player's total duration.
        holder.homeItemVideoView.setStartDragListener { e, l ->
            holder.currentTime.setText(JZUtils.stringForTime(l).toString())
            holder.totalTime.setText(JZUtils.stringForTime(holder.homeItemVideoView.duration).toString())
            holder.detailShow.setVisibility(View.GONE)
            holder.seekbarDragGroup.setVisibility(View.VISIBLE)
        }
        // When the drag ends, the overlay and the readout swap back.
        holder.homeItemVideoView.setEndDragListener { e ->
            holder.detailShow.setVisibility(View.VISIBLE)
            holder.seekbarDragGroup.setVisibility(View.GONE)
        }
        // Keeps the current-time text in step with the drag while the finger moves.
        holder.homeItemVideoView.setChangeDragListener { progress ->
            holder.currentTime.setText(
                JZUtils.stringForTime(progress).toString()
            )
        }
        // These listeners capture position at bind time; notifyDataSetChanged in refreshDatas and
        // appendDatas rebinds rows, which resets them.
        holder.commodityCard.setOnClickListener { itemClickListener?.invoke(it.id, position) }
        holder.commodityClick.setOnClickListener { itemClickListener?.invoke(it.id, position) }
        holder.shareClick.setOnClickListener { itemClickListener?.invoke(it.id, position) }
        // Like toggle: logged-out users are sent to LoginActivity and nothing else happens,
        // including the callback.
        holder.likeClick.setOnClickListener {
            if (!UserSession.isLoggedIn()) {
                LoginActivity.start(context)
                return@setOnClickListener
            }
            // Flips the flag and adjusts the count locally before notifying the caller, for
            // example a liked item with 12 becomes unliked with 11, while an unliked 12 becomes
            // 13.
            if (datas[position].is_collection() == 1) {
                datas[position].set_collection(0)
                holder.likeText.setText(
                    formatCount(
                        --datas[position].collection_count_int
                    )
                )
                holder.likeIcon.setImageResource(R.drawable.zalterio_detail_unlike)
            } else {
                datas[position].set_collection(1)
                holder.likeText.setText(
                    formatCount(
                        ++datas[position].collection_count_int
                    )
                )
                holder.likeIcon.setImageResource(R.drawable.sc_xin)

            }
            // Reached only by a logged-in user, after the local state has already changed, so the
            // caller sees the new flag and count.
            itemClickListener?.invoke(it.id, position)
        }
        holder.threeDIcon.setOnClickListener { itemClickListener?.invoke(it.id, position) }
        holder.arIcon.setOnClickListener { itemClickListener?.invoke(it.id, position) }
    }

    override fun onBindViewHolder(
        holder: HomeMovieViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // With no payload, super falls through to the two-argument full bind above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {//局部更新数据，只更新需要更新的itemView的显示
            val zalteRioListItem = datas[position]
            // Only the first payload is checked; any other payload leaves the row as it was, with
            // no rebind at all.
            if (START_PLAY == payloads[0]) {
                holder.startVideo(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeMovieViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val holder = HomeMovieItemLayoutBinding.inflate(LayoutInflater.from(context),parent,false)
        // Both views are hidden once per created row, not on each bind.
        holder.root.findViewById<ImageView>(R.id.zalterio_detail_close_iv).visibility = View.GONE
        holder.root.findViewById<View>(R.id.zalterio_detail_bottom_place).visibility = View.GONE
        return HomeMovieViewHolder(holder)
    }


    /**
     * Caches each row's views once through findViewById on itemView, so binds reuse these
     * references.
     */
    open inner class HomeMovieViewHolder(var binding: HomeMovieItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        val homeItemVideoView: HomeJzvd = itemView.findViewById(R.id.zalterio_detail_jzvd)

        //获取到播放视频界面的Ui显示界面
        var detailShow: ConstraintLayout = itemView.findViewById(R.id.zalterio_detail_show)

        //获取到悬浮控制进度和暂停开始的UI
        var commodityDetailSeek: ConstraintLayout = itemView.findViewById(R.id.commodity_detail_seek)

        //获取到seekbar的显示
        var seekbarDragGroup: Group = itemView.findViewById(R.id.zalterio_seekbar_drag_group)

        //拖动seek是否显示当前时长
        var currentTime: TextView = itemView.findViewById(R.id.zalterio_current_time)
        var totalTime: TextView = itemView.findViewById(R.id.zalterio_total_time)

        //获取到悬浮进度条
        val homeItemVideoProgress: SeekBar = itemView.findViewById(R.id.home_item_video_progress)

        val commodityCard: CardView = itemView.findViewById(R.id.commodity_card)

        //获取到右下角的详情文字
        val nameText: TextView = itemView.findViewById(R.id.moviewbook_bottom_bg_1_name)
        val timeText: TextView = itemView.findViewById(R.id.moviewbook_bottom_bg_1_time)

        val contentText: ExpandableTextView = itemView.findViewById(R.id.zalterio_bottom_bg_2_content)
        val labelText: TextView = itemView.findViewById(R.id.zalterio_bottom_bg_2_lable)
        val shareText: TextView = itemView.findViewById(R.id.zalterio_bottom_bg_2_share_tv)
        val likeText: TextView = itemView.findViewById(R.id.zalterio_bottom_bg_2_like_tv)
        val likeIcon: ImageView = itemView.findViewById(R.id.zalterio_bottom_bg_2_like_iv)

        //获取到商品图标
        val commodityIcon: ImageView = itemView.findViewById(R.id.commodity_iv)


        //获取到商品3D和AR图标
        val threeDIcon: ImageView = itemView.findViewById(R.id.moviewbook_three_d_iv)
        val arIcon: ImageView = itemView.findViewById(R.id.moviewbook_ar_iv)


        //获取到商品标题
        val commodityTitle: TextView = itemView.findViewById(R.id.commodity_title)
        val commodityTitleDetail: TextView = itemView.findViewById(R.id.commodity_title_detail)
        val commodityContent: TextView = itemView.findViewById(R.id.commodity_content)

        //获取到动画显示的内容
        val detailCommodityIcon: ImageView = itemView.findViewById(R.id.zalterio_detail_commodity_iv)
        val detailCommodityText: TextView = itemView.findViewById(R.id.zalterio_detail_commodity_tv)
        val smallCommodityGroup: Group = itemView.findViewById(R.id.zalterio_detail_small_commodity_group)

        /**
         * Same id as commodityCard, so both fields point at one CardView.
         */
        val animatedCard: CardView = itemView.findViewById(R.id.commodity_card)
        val updateIcon: ImageView = itemView.findViewById(R.id.zalterio_detail_update_iv)
        val deleteIcon: ImageView = itemView.findViewById(R.id.zalterio_detail_delete_iv)
        val forwardIcon: ImageView = itemView.findViewById(R.id.zalterio_detail_commodity_forward_iv)
        val labelIcon: ImageView = itemView.findViewById(R.id.zalterio_bottom_bg_2_lable_iv)
        val commodityClick: View = itemView.findViewById(R.id.zalterio_detail_commodity_click)
        val shareClick: View = itemView.findViewById(R.id.zalterio_bottom_bg_2_share_click)
        val likeClick: View = itemView.findViewById(R.id.zalterio_bottom_bg_2_like_click)

        private fun resetCardAlpha(position: Int) {
            // Puts the card back to full opacity after the fade driven by updateAnimation.
            this@HomeMovieViewHolder.animatedCard.alpha = 1.0f
            val item = datas[position]
        }

        // 定义动画方法
        private fun animate(position: Int) {
            // Runs 0 to 1 over 1000 ms; each frame passes this holder to updateAnimation.
            val animator1 = ValueAnimator.ofFloat(0f,1f)
            animator1.addUpdateListener { animation ->
                updateAnimation(position,this, animation)
            }
            animator1.addListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(p0: Animator?) {
                    // Shows the small goods group only if the card is still tagged with this
                    // animation's position.
                    if (animatedCard.getTag(R.id.zalterioItemKey) !is Int || position!= (animatedCard.getTag(R.id.zalterioItemKey) as Int)) return
                    smallCommodityGroup.visibility = View.VISIBLE

                }

                override fun onAnimationEnd(p0: Animator?) {
                    if (animatedCard.getTag(R.id.zalterioItemKey) !is Int || position!= (animatedCard.getTag(R.id.zalterioItemKey) as Int)) {
                        datas[animatedCard.getTag(R.id.zalterioItemKey) as Int].showAnimatFinsh= true
                        return
                    }
                    logDebugTagged("why==hyw","position="+position)
                    animatedCard.visibility = View.GONE

                    // Records completion on the item so bindView can show the finished state after
                    // the row is recycled.
                    datas[position].showAnimatFinsh = true
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationRepeat(p0: Animator?) {
                }

            })
            animator1.duration = 1000
            animator1.start()
        }

        private fun updateAnimation(position: Int,holder: HomeMovieViewHolder, animator: ValueAnimator) {

            // Frames for a position the row no longer shows are dropped, so a reused row is not
            // faded.
            if (holder.animatedCard.getTag(R.id.zalterioItemKey) !is Int || position!= holder.animatedCard.getTag(R.id.zalterioItemKey) as Int) return
            // Cross-fade: at animatedValue 0.25 the card is at alpha 0.75 while the small goods
            // text and icons are at 0.25.
            holder.animatedCard.alpha = 1f - animator.animatedValue as Float
            holder.detailCommodityText.alpha = animator.animatedValue as Float
            holder.forwardIcon.alpha = animator.animatedValue as Float
            holder.detailCommodityIcon.alpha = animator.animatedValue as Float

        }

        /**
         * A static call on Jzvd; it does not reference this holder's player.
         */
        fun pauseVideo() {
            Jzvd.goOnPlayOnPause()
        }

        /**
         * Reuses the URL that bindView already routed through the proxy, sets it looping, starts
         * it through startVideoAfterPreloading, then restores the card alpha.
         */
        fun startVideo(position: Int) {
            homeItemVideoView.setUp(
                JZDataSource(
                    datas[position].video_url,
                    ""
                ).apply {
                    looping = true
                }
            )
            homeItemVideoView.startVideoAfterPreloading()
            resetCardAlpha(position)
        }

        /**
         * Fills every view of the row from one item. It also mutates the item: video_url is
         * replaced and catchVideo is set.
         */
        fun bindView(
            movieItemBeans: List<ZalteRioListItem>,
            position: Int
        ) {
            logDebugTagged("why", "aaa")
            val movieItemBean = movieItemBeans[position]
            homeItemVideoView.posterImageView.loadImage(movieItemBean.cover_url?:"",binding.root.context)
            // Proxy rewriting happens once per item; catchVideo stops later binds from passing the
            // rewritten URL through getProxyUrl again.
            if(!movieItemBean.catchVideo) {
                movieItemBean.video_url = MyApplication.getComponent(context).getProxyUrl(movieItemBean.video_url)
                movieItemBean.catchVideo = true

            }
            //为jzvd设置自定义拖动的控件
            homeItemVideoView.initProgressView(homeItemVideoProgress)
            // Prepares the player with the proxied URL but does not start it; playback starts only
            // through startVideo.
            homeItemVideoView.setUp(JZDataSource(movieItemBean.video_url, "").apply {
                looping = true
            })

            nameText.setText(movieItemBean.nickname)
            timeText.setText(movieItemBean.instruction_time)
            contentText.setContent(movieItemBean.name)
            var labels = StringBuilder()
            // Label reads as "#" plus instruction_type, or stays empty when the type is null or
            // blank.
            if (!TextUtils.isEmpty(movieItemBean.instruction_type)) {
                labels.append("#")
                labels.append(movieItemBean.instruction_type)
            }
            // Grade 1 shows the choice badge and grade 2 the recommend badge; any other grade
            // hides the badge.
            when(movieItemBean.quality_grade) {
                1-> {
                    labelIcon.setImageResource(R.mipmap.zalterio_choice_img)
                    labelIcon.visibility = View.VISIBLE
                }
                2-> {
                    labelIcon.setImageResource(R.mipmap.zalterio_recommend_img)
                    labelIcon.visibility = View.VISIBLE
                }
                else-> {
                    labelIcon.visibility = View.GONE
                }
            }

            labelText.setText(labels.toString())
            shareText.setText(formatCount(movieItemBean.share_count_int))
            likeText.setText(formatCount(movieItemBean.collection_count_int))

            if (movieItemBean.is_collection() == 1){
                likeIcon.setImageResource(R.drawable.sc_xin)
            } else {
                likeIcon.setImageResource(R.drawable.zalterio_detail_unlike)
            }
            val goods: Goods? = movieItemBean.goods
            // The 3D icon is shown only when status_3d equals 2.
            if(goods != null) {
                commodityIcon.loadImage(goods.img?:"",commodityIcon.context)
                if (goods.status_3d == 2) {
                    threeDIcon.visibility = View.VISIBLE
                } else {
                    threeDIcon.visibility = View.GONE
                }
            } else {
                // Without goods the image is cleared, so a recycled row does not keep the previous
                // item's picture.
                commodityIcon.setImageDrawable(null)
                threeDIcon.visibility = View.GONE
            }

            // For items whose animation already ended, the end state is shown at once: small group
            // visible, card gone.
            if (movieItemBean.showAnimatFinsh) {
                logDebugTagged("why","showAnimatFinsh="+movieItemBean.showAnimatFinsh)
                smallCommodityGroup.visibility = View.VISIBLE
                animatedCard.visibility = View.GONE

            }

        }

    }

    companion object {
        /**
         * Sent as the payload of a partial update, for example notifyItemChanged(position,
         * START_PLAY), and matched with == in the payload bind.
         */
        const val START_PLAY: String = "start_play"
    }
}
