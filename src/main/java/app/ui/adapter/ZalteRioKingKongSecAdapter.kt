/*
 * Binds each list bean to one item row: a looping video with a cover poster and a size ratio
 * picked by screen_type, the goods image and text, a collect icon and a grade badge. The host
 * context is used as an Activity for density scaling and as ZalteRioKingKongSecActivity when the
 * video is tapped, so the adapter only works inside that screen. A video tap stores the row
 * position and player on that activity and then opens the detail page. A collect tap flips
 * is_collection on the bean itself when logged in, then always hands the bean to
 * collectionListener.
 */
package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.util.UserSession
import app.ui.util.loadImage
import app.ui.util.loadSmallImage
import com.zalterio.vbook.R
import com.zalterio.vbook.activity.ZalteRioDetailActivity
import com.zalterio.vbook.activity.ZalteRioKingKongSecActivity
import app.ui.base.BaseViewHolder2
import com.zalterio.vbook.bean.FormBeanContent
import com.zalterio.vbook.bean.ZalteRioCollectionBean
import com.zalterio.vbook.databinding.ZalterioKingkongSecItemLayoutBinding
import com.zalterio.vbook.player.ItemJzvd
import me.jessyan.autosize.AutoSize

class ZalteRioKingKongSecAdapter(
    val context: Context
) : BaseAdapter<FormBeanContent.DataBean.ListBean, ZalteRioKingKongSecAdapter.ZalteRioKingKongSecViewHolder>() {

    /**
     * Invoked after every tap on the collect icon, whether or not the user is logged in; when
     * logged in, the bean's is_collection has already been flipped.
     */
    var collectionListener: ((FormBeanContent.DataBean.ListBean) -> Unit)? = null


    override fun onBindViewHolder(holder: ZalteRioKingKongSecViewHolder, position: Int) {
        holder.bindView(dataList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZalteRioKingKongSecViewHolder {
        val binding = ZalterioKingkongSecItemLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return ZalteRioKingKongSecViewHolder(binding)
    }

    inner class ZalteRioKingKongSecViewHolder(val binding: ZalterioKingkongSecItemLayoutBinding) :
        BaseViewHolder2<FormBeanContent.DataBean.ListBean>(binding.root) {
        
        override fun bindView(bean: FormBeanContent.DataBean.ListBean, position: Int) {
            // Rescales density to a 375-wide design base on every bind; this throws
            // ClassCastException if context is not an Activity.
            AutoSize.autoConvertDensity(context as Activity, 375f, true);

            binding.apply {
                // 设置视频
                zalterioItemVideo.setLocalUp(bean.video_url, isLoop = true)

                // With no cover URL, the poster and the background alpha are left as they were.
                bean.cover_url?.let { coverUrl ->
                    zalterioItemVideo.posterImageView.loadImage(
                        coverUrl,
                        zalterioItemVideo.context,
                        placeView = if (bean.screen_type == 1) R.mipmap.placeholder_video_v else R.mipmap.placeholder_video_h
                    )
                    zalterioItemVideo.updateBgAlpha(coverUrl)
                }

                // 动态设置视频比例
                val params = zalterioItemVideo.layoutParams as ConstraintLayout.LayoutParams
                // With "w,4:3", width is derived from height (a height of 300 gives a width of
                // 400); with "h,16:9", height is derived from width (a width of 360 gives a height
                // of 202.5).
                if (bean.screen_type == 1) {
                    // 垂直视频
                    params.dimensionRatio = "w,4:3"
                } else {
                    // 水平视频 - 16:9比例
                    params.dimensionRatio = "h,16:9"
                }
                // Setting layoutParams again makes the view lay out with the new ratio.
                zalterioItemVideo.layoutParams = params

                // 设置静音按钮
                muteButton.setOnClickListener {
                    toggleMute(it)
                }

                // 设置视频点击事件
                zalterioItemVideo.uiClick = {
                    // 保存当前位置和播放器
                    (this@ZalteRioKingKongSecAdapter.context as ZalteRioKingKongSecActivity).currentPosition = position
                    (this@ZalteRioKingKongSecAdapter.context as ZalteRioKingKongSecActivity).currentPlayer = binding.zalterioItemVideo

                    // 跳转到详情页
                    ZalteRioDetailActivity.startZalteRioDetailActivity(
                        context = this@ZalteRioKingKongSecAdapter.context,
                        id = bean.id,
                        goodsId = bean.goods.id,
                        type = 1,
                        bean = ZalteRioCollectionBean(101, position, bean.id)
                    )
                }

                // 设置商品图片
                bean.goods.img?.let { img ->
                    zalterioItemIv.loadSmallImage(img, this@ZalteRioKingKongSecAdapter.context)
                }

                // 设置商品信息
                val goods = bean.goods

                nameView.text = bean.name
                brandView.text = "${goods.brand_name} | ${goods.pro_type_name} | ${goods.model}"

                // 设置收藏状态
                if (bean.is_collection == 1) {
                    // Both branches set an icon because recycled holders still carry the previous
                    // row's state.
                    collectImage.setImageResource(R.mipmap.zalterio_item_collection)
                } else {
                    collectImage.setImageResource(R.mipmap.zalterio_item_uncollection)
                }

                // 收藏按钮点击事件
                collectImage.setOnClickListener {
                    // 登录状态检测
                    onCollectClick(
                        bean,
                        binding,
                        this@ZalteRioKingKongSecAdapter,
                        it
                    )
                }

                // 设置品质等级
                when (bean.quality_grade) {
                    // Grades 1 and 2 each show their own badge; any other value hides it with
                    // GONE, so it takes no space.
                    1 -> {
                        gradeImage.setImageResource(R.mipmap.zalterio_choice_img)
                        gradeImage.visibility = View.VISIBLE
                    }

                    2 -> {
                        gradeImage.setImageResource(R.mipmap.zalterio_recommend_img)
                        gradeImage.visibility = View.VISIBLE
                    }

                    else -> {
                        gradeImage.visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Flips the class-level mute flag on ItemJzvd, so the setting is shared by every player
         * rather than kept per row.
         */
        private fun toggleMute(view: View) {
            ItemJzvd.PLAY_MUTE = !ItemJzvd.PLAY_MUTE
        }

        private fun onCollectClick(
            bean: FormBeanContent.DataBean.ListBean,
            binding: ZalterioKingkongSecItemLayoutBinding,
            adapter: ZalteRioKingKongSecAdapter,
            it: View
        ) {
            // 收藏
            if (UserSession.isLoggedIn()) {
                // Changing the bean in place keeps the new state when the row is rebound later;
                // when not logged in, neither the bean nor the icon changes.
                if (bean.is_collection == 1) {
                    // 已经收藏了，取消收藏
                    bean.is_collection = 0

                    binding.collectImage.setImageResource(R.mipmap.zalterio_item_uncollection)
                } else {
                    bean.is_collection = 1
                    binding.collectImage.setImageResource(R.mipmap.zalterio_item_collection)
                }
            }
            // Runs even when not logged in, so the listener sees every tap.
            adapter.collectionListener?.invoke(bean)

        }
    }
}
