/*
 * Shows the detail screen for one work, identified by the "instruId" extra, and lets the user play
 * its video, see author, labels, counts and product info, and share, like, edit, delete or open
 * the AR and 3D views. initView binds every view and reads the id. initData registers the share
 * and detail observers and requests the detail, whose success goes to bindData. initListener
 * routes clicks to onClick and the video drag callbacks to the time overlay. Every request
 * converts instructionId with toInt, which throws NumberFormatException when the extra is missing
 * or not numeric.
 */
package com.zalterio.vbook.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import cn.jzvd.JZDataSource
import cn.jzvd.JZUtils
import cn.jzvd.Jzvd

import com.zalterio.vbook.R
import com.zalterio.vbook.base.BaseActivity
import com.zalterio.vbook.bean.CheckBean
import com.zalterio.vbook.bean.ZalteRioShareBean
import com.zalterio.vbook.bean.ShareBean
import com.zalterio.vbook.bean.ShareType
import com.zalterio.vbook.player.HomeJzvd
import com.zalterio.vbook.view.ZalteRioWorkDeleteCenter
import com.umeng.analytics.MobclickAgent

import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup

import app.net.StatefulLiveDataKt.StateObserver
import app.request.ApiResult
import app.request.RequestState
import app.ui.util.UiLabels
import org.greenrobot.eventbus.EventBus
import app.ui.util.NetworkUtils
import app.ui.util.UserSession
import app.ui.util.formatCount
import app.ui.util.loadImage
import app.ui.util.shareUM
import app.viewmodel.CheckDetailViewModel

import java.util.HashMap

import kotlinx.coroutines.launch

/**
 * Registers itself as the click listener for every clickable view, so onClick tells the sources
 * apart only by view id.
 */
class CheckDetailActivity : BaseActivity<CheckDetailViewModel>(), View.OnClickListener {

    private lateinit var shareTextView: TextView
    private lateinit var likeTextView: TextView
    private lateinit var nameView: TextView
    private lateinit var timeView: TextView
    private lateinit var labelView: TextView
    private lateinit var contentView: TextView
    private lateinit var commodityClickView: View
    private lateinit var commodityCard: CardView
    /**
     * Filled from the goods' app_3d_model by bindData and passed to ARActivity; stays empty when
     * the work has no goods.
     */
    private var threeDModelPath = ""
    private lateinit var videoPlayer: HomeJzvd

    override fun getLayoutId(): Int {
        return R.layout.zalterio_detail_3_layout
    }

    /**
     * Applies the immersive status bar setup from ImmersionBar before returning false to the base
     * class.
     */
    override fun changeBaseBar(): Boolean {
        ImmersionBar.with(this).init()
        return false
    }

    override fun getViewModleClass(): Class<CheckDetailViewModel> {
        return CheckDetailViewModel::class.java
    }

    /**
     * Every lateinit view must be assigned here before initData, initListener or bindData touches
     * it; reading one earlier throws UninitializedPropertyAccessException. A missing extra leaves
     * instructionId as an empty string.
     */
    override fun initView() {
        instructionId = intent.extras?.getString("instruId") ?: ""
        contentView = findViewById(R.id.zalterio_bottom_bg_2_content)
        videoPlayer = findViewById(R.id.zalterio_detail_jzvd)
        nameView = findViewById(R.id.moviewbook_bottom_bg_1_name)
        timeView = findViewById(R.id.moviewbook_bottom_bg_1_time)
        labelView = findViewById(R.id.zalterio_bottom_bg_2_lable)
        likeTextView = findViewById(R.id.zalterio_bottom_bg_2_like_tv)
        shareTextView = findViewById(R.id.zalterio_bottom_bg_2_share_tv)
        likeImage = findViewById(R.id.zalterio_bottom_bg_2_like_iv)
        collectionShareGroup = findViewById(R.id.collection_share_group)
        commodityImage = findViewById(R.id.commodity_iv)
        commodityTitle = findViewById(R.id.commodity_title)
        commodityTitleDetail = findViewById(R.id.commodity_title_detail)
        commodityContent = findViewById(R.id.commodity_content)
        commodityCard = findViewById(R.id.commodity_card)
        closeImage = findViewById(R.id.zalterio_detail_close_iv)
        commodityTextView = findViewById(R.id.zalterio_detail_commodity_tv)
        smallCommodityGroup = findViewById(R.id.zalterio_detail_small_commodity_group)
        commodityClickView = findViewById(R.id.zalterio_detail_commodity_click)
        commodityForwardImage = findViewById(R.id.zalterio_detail_commodity_forward_iv)
        commodityIcon = findViewById(R.id.zalterio_detail_commodity_iv)
        commodityTextView = findViewById(R.id.zalterio_detail_commodity_tv)
        shareClickView = findViewById(R.id.zalterio_bottom_bg_2_share_click)
        likeClickView = findViewById(R.id.zalterio_bottom_bg_2_like_click)
        deleteImage = findViewById(R.id.zalterio_detail_delete_iv)
        updateImage = findViewById(R.id.zalterio_detail_update_iv)
        threeDImage = findViewById(R.id.moviewbook_three_d_iv)
        arImage = findViewById(R.id.moviewbook_ar_iv)
        progressSeekBar = findViewById(R.id.home_item_video_progress)
        detailShowLayout = findViewById(R.id.zalterio_detail_show)
        commoditySeekLayout = findViewById(R.id.commodity_detail_seek)
        dragGroup = findViewById(R.id.zalterio_seekbar_drag_group)
        currentTimeView = findViewById(R.id.zalterio_current_time)
        totalTimeView = findViewById(R.id.zalterio_total_time)
        labelImage = findViewById(R.id.zalterio_bottom_bg_2_lable_iv)
        // Assigning flags replaces all paint flags, including anti-aliasing, with the underline
        // flag alone, which is why isAntiAlias is switched back on afterwards.
        val paint = shareTextView.paint //获取画笔
        paint.flags = (Paint.UNDERLINE_TEXT_FLAG) //下划线
        paint.color = ContextCompat.getColor(this, R.color.color_ffffff)
        paint.isAntiAlias = true
        val paint2 = likeTextView.paint //获取画笔
        paint2.flags = (Paint.UNDERLINE_TEXT_FLAG) //下划线
        paint2.color = ContextCompat.getColor(this, R.color.color_ffffff)
        paint2.isAntiAlias = true
    }

    private lateinit var closeImage: ImageView
    private lateinit var likeClickView: View
    private lateinit var likeImage: ImageView
    private lateinit var commodityImage: ImageView
    private lateinit var commodityTitle: TextView
    private lateinit var commodityTitleDetail: TextView
    private lateinit var commodityContent: TextView
    private lateinit var commodityTextView: TextView
    private lateinit var commodityForwardImage: ImageView
    private lateinit var commodityIcon: ImageView
    private lateinit var collectionShareGroup: Group
    private lateinit var smallCommodityGroup: Group
    private lateinit var deleteImage: ImageView
    private lateinit var updateImage: ImageView
    private lateinit var shareClickView: View
    private lateinit var threeDImage: ImageView
    private lateinit var arImage: ImageView
    private lateinit var progressSeekBar: SeekBar
    private lateinit var detailShowLayout: ConstraintLayout
    private lateinit var commoditySeekLayout: ConstraintLayout
    private lateinit var dragGroup: Group
    private lateinit var currentTimeView: TextView
    private lateinit var totalTimeView: TextView
    private lateinit var labelImage: ImageView
    private var instructionId = ""
    /**
     * Local copy of the like count, seeded by bindData and changed by toggleLike.
     */
    private var likeCount = 0
    /**
     * A value of 1 means liked; toggleLike treats any other value as not liked.
     */
    private var collectionState = 0
    /**
     * Set to true by bindData when the work has no goods, and false otherwise.
     */
    private var isThreeLevel = false
    /**
     * Goods id passed to the 3D detail screen; it stays 0 when the work has no goods.
     */
    private var goodsId = 0

    /**
     * Flips the like state shown on screen without any request. For example, a count of 12 in
     * state 1 becomes 11 in state 0, and pressing again returns it to 12 in state 1.
     */
    fun toggleLike() {
        if (collectionState == 1) {
            likeImage.setImageResource(R.drawable.zalterio_detail_unlike)
            likeCount--
            likeTextView.text = formatCount(likeCount)
            collectionState = 0
        } else {
            likeImage.setImageResource(R.drawable.sc_xin)
            likeCount++
            likeTextView.text = formatCount(likeCount)
            collectionState = 1
        }
    }

    /**
     * Puts the id under the "instruId" key, which initView reads back; start is only an alias for
     * launch.
     */
    companion object Launcher {
        @JvmStatic
        fun launch(
            activity: Activity, instruId: String
        ) {
            val intent = Intent(activity, CheckDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("instruId", instruId)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun start(activity: Activity, instruId: String) = launch(activity, instruId)
    }

    /**
     * Runs the delete request; once the server has deleted the work, the works list is told to
     * reload and this screen closes. A failure only ends the loading (the request shows its toast).
     */
    private suspend fun deleteWork(activity: Activity) {
        // dismissLoading runs for every state the flow emits, so the loading dialog closes
        // whatever the outcome; only Success posts the update action and finishes.
        viewModel.requestDelete(activity, instructionId.toInt()).collect { state ->
            dismissLoading()
            if (state is RequestState.Success) {
                EventBus.getDefault().post(hashMapOf("action" to UiLabels.updateAction))
                activity.finish()
            }
        }
    }


    /**
     * Fills the screen from the loaded detail. The video path is also kept in videoPath so
     * onResume can rebuild the player with the same looping source.
     */
    fun bindData(data: CheckBean) {
        data.cover_url?.apply {
            videoPlayer.posterImageView.loadImage(this, this@CheckDetailActivity)
        }
        // The seek bar is shown and handed to the player before setUp, so playback progress can
        // drive it.
        progressSeekBar.isVisible = true
        videoPlayer.initProgressView(progressSeekBar)
        videoPath = data.video_url
        videoPlayer.setUp(
            JZDataSource(videoPath, "").apply {
                looping = true
            }
        )
        videoPlayer.startVideoAfterPreloading()
        // Falls back to an empty path when goods or its model are null.
        threeDModelPath = data.goods?.app_3d_model ?: ""
        // The nickname is followed by a middle dot separator.
        nameView.text = data.nickname + " \u00b7"
        timeView.text = data.instruction_time
        // When is_examine is 1 or 3, the share and like group is swapped for the small commodity
        // strip and delete is offered; only 3 also shows the update button.
        if (data.is_examine == 1 || data.is_examine == 3) {
            collectionShareGroup.isVisible = false
            smallCommodityGroup.isVisible = true
            commodityCard.isVisible = false
            if (data.is_examine == 3) {
                updateImage.isVisible = true
            }
            deleteImage.isVisible = true
        }
        contentView.text = data.name
        // Builds the label from the type. For example, a type "Kitchen" gives "#Kitchen", and a
        // null or empty type leaves the label empty.
        val str = StringBuilder()
        if (!TextUtils.isEmpty(data.instruction_type)) {
            str.append("#").append(data.instruction_type)
        }
        // Grades 1 and 2 each pick their own badge image; any other grade hides the badge.
        when (data.quality_grade) {
            1 -> {
                labelImage.setImageResource(R.mipmap.zalterio_choice_img)
                labelImage.isVisible = true
            }
            2 -> {
                labelImage.setImageResource(R.mipmap.zalterio_recommend_img)
                labelImage.isVisible = true
            }
            else -> {
                labelImage.isVisible = false
            }
        }
        labelView.text = str.toString()
        shareTextView.text = formatCount(data.share_count_int)
        likeCount = data.collection_count_int
        // The server's like state seeds the local state, so the first toggle starts from it.
        collectionState = data.is_collection
        likeTextView.text = formatCount(likeCount)
        if (collectionState == 1) {
            likeImage.setImageResource(R.drawable.sc_xin)
        } else {
            likeImage.setImageResource(R.drawable.zalterio_detail_unlike)
        }
        // Fills the large commodity card only when goods exist; the title joins the brand with "
        // |" and puts the goods name after a space.
        data.goods?.apply {
            commodityImage.loadImage(this.img ?: "", this@CheckDetailActivity)
            commodityTitle.text = data.brand_name + " |"
            commodityTitleDetail.text = " " + this.name
            commodityContent.text = this.model
        }
        // With goods, goodsId is taken and the large card is preferred. Without goods, the
        // three-level icon is used. For example, brand "A", type "B" and model "C" give "A | B |
        // C".
        if (data.goods != null) {
            goodsId = data.goods!!.id
            commodityIcon.setImageResource(R.drawable.zalterio_detail_commodity_img)
            commodityTextView.text = data.brand_name + " | " + data.product_type_name + " | " + data.goods!!.model
            smallCommodityGroup.isVisible = false
            commodityCard.isVisible = true
            isThreeLevel = false
        } else {
            commodityIcon.setImageResource(R.drawable.zalterio_detail_three_level_img)
            commodityTextView.text = data.brand_name + " | " + data.product_type_name + " | " + (data.goods?.model ?: "")
            smallCommodityGroup.isVisible = true
            commodityCard.isVisible = false
            isThreeLevel = true
        }
        // These last lines run after both branches, so the large card and the icon always end
        // hidden, and the small strip always ends visible, whatever the goods or is_examine
        // values.
        commodityCard.isVisible = false // 隐藏卡片
        commodityIcon.isVisible = false
        contentView.isVisible = true
        smallCommodityGroup.isVisible = true
    }

    /**
     * Share success dismisses the loading that the share click started and opens the share panel
     * with the HTML type. Detail success hides the placeholder and binds the data.
     */
    override fun initData() {
        viewModel.apply {
            shareData.observe(this@CheckDetailActivity, StateObserver(ApiResult<ShareBean>().apply {
                onSuccess { data ->
                    dismissLoading()
                    shareUM(this@CheckDetailActivity, ZalteRioShareBean(data, ShareType.HTML, -1, -1), null, 111)
                }
            }))
            checkData.observe(this@CheckDetailActivity, StateObserver(ApiResult<CheckBean>().apply {
                onSuccess { data ->
                    placeHolderView.hide()
                    bindData(data)
                }
            }))
        }
        // Without a network, only the error placeholder is shown and no request is sent; its
        // button in initListener retries the same check.
        if (NetworkUtils.isNetworkAvailable(this)) {
            placeHolderView.showLoading()
            viewModel.requestCheckData(this, instructionId.toInt())
        } else {
            placeHolderView.showNetworkError()
        }
    }

    /**
     * Besides the clicks, the drag callbacks swap the detail layout for the time overlay while the
     * user scrubs the video, then swap it back.
     */
    override fun initListener() {
        commodityCard.setOnClickListener(this)
        closeImage.setOnClickListener(this)
        commodityClickView.setOnClickListener(this)
        shareClickView.setOnClickListener(this)
        likeClickView.setOnClickListener(this)
        updateImage.setOnClickListener(this)
        deleteImage.setOnClickListener(this)
        threeDImage.setOnClickListener(this)
        arImage.setOnClickListener(this)
        deleteImage.setOnClickListener(this)
        // Both times are formatted by JZUtils.stringForTime; the total comes from the player's
        // duration at the moment dragging starts.
        videoPlayer.setStartDragListener { _, progress ->
            currentTimeView.text = JZUtils.stringForTime(progress).toString()
            totalTimeView.text = JZUtils.stringForTime(videoPlayer.duration).toString()
            detailShowLayout.isVisible = false
            dragGroup.isVisible = true
        }
        videoPlayer.setEndDragListener {
            detailShowLayout.isVisible = true
            dragGroup.isVisible = false
        }
        // Only the current time changes while dragging; the total set at the start stays.
        videoPlayer.setChangeDragListener {
            currentTimeView.text = JZUtils.stringForTime(it).toString()
        }
        placeHolderView.setButtonClickListener {
            if (NetworkUtils.isNetworkAvailable(this)) {
                placeHolderView.showLoading()
                viewModel.requestCheckData(this, instructionId.toInt())
            } else {
                placeHolderView.showNetworkError()
            }
        }
    }

    /**
     * Code 999 matches the edit launch in onClick; a successful edit closes this screen.
     */
    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.zalterio_detail_close_iv -> {
                finish()
            }
            // The loading started here is dismissed by the shareData observer. An analytics event
            // records the work id.
            R.id.zalterio_bottom_bg_2_share_click -> {
                showLoading()
                viewModel.requestShare(this, instructionId.toInt())
                val map = HashMap<String, String>()
                map["name_id"] = instructionId
                MobclickAgent.onEvent(this, "shareMBVideo", map);
            }
            // A like requires login; otherwise the login screen opens. toggleLike changes only
            // what is shown on screen.
            R.id.zalterio_bottom_bg_2_like_click -> {
                if (UserSession.isLoggedIn()) {
                    toggleLike()
                    val map = HashMap<String, String>()
                    map["name_id"] = instructionId
                    MobclickAgent.onEvent(this, "collectMBVideo", map);
                } else {
                    LoginActivity.start(this)
                }
            }
            // Opens the editor for result with code 999, which onActivityResult checks.
            R.id.zalterio_detail_update_iv -> {
                PublishActivity.launchForResult(this, 999, instructionId.toInt())
            }
            // Deletion runs only after the popup's delete listener fires. The coroutine runs in
            // lifecycleScope, so it is cancelled if the activity is destroyed first.
            R.id.zalterio_detail_delete_iv -> {
                XPopup.Builder(this).moveUpToKeyboard(false).enableDrag(true).asCustom(ZalteRioWorkDeleteCenter(this).apply {
                    setDeleteListener {
                        showLoading()
                        lifecycleScope.launch { deleteWork(this@CheckDetailActivity) }
                    }
                }).show()
            }
            // The path is empty when the work has no goods model.
            R.id.moviewbook_ar_iv -> {
                ARActivity.launch(this, threeDModelPath)
            }
            R.id.moviewbook_three_d_iv -> {
                // Passes goodsId, which is 0 when the work has no goods.
                ZalteRioDetailActivity.startZalteRioDetailActivity(this, null, goodsId, ZalteRioDetailActivity.THREE_D_TYPE)
            }
        }
    }

    private var videoPath = ""

    /**
     * Releases videos only if this screen's player is the current one, so a player owned by
     * another screen keeps playing.
     */
    override fun onDestroy() {
        if (Jzvd.CURRENT_JZVD == videoPlayer) {
            Jzvd.releaseAllVideos()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pauses whichever player is current, as the Jzvd library tracks it.
        Jzvd.goOnPlayOnPause()
    }

    /**
     * Resumes when this screen's player is still current. Otherwise it rebuilds the looping source
     * from videoPath, which stays empty until bindData has run.
     */
    override fun onResume() {
        super.onResume()
        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD == videoPlayer) {
            Jzvd.goOnPlayOnResume()
        } else {
            videoPlayer.setUp(
                JZDataSource(videoPath, "").apply {
                    looping = true
                }
            )
            videoPlayer.startVideoAfterPreloading()
        }
    }

    /**
     * Fades the large card into the small strip over 1000 ms. At an animated value of 0.25, the
     * card's alpha is 0.75 and the strip's parts are at 0.25. The strip is made visible at the
     * start, and the card is hidden at the end so it no longer takes clicks.
     */
    private fun animateCommodityCard() {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { currentAnimator ->
            commodityCard.alpha = 1 - currentAnimator.animatedValue as Float
            commodityTextView.alpha = currentAnimator.animatedValue as Float
            commodityForwardImage.alpha = currentAnimator.animatedValue as Float
            commodityIcon.alpha = currentAnimator.animatedValue as Float
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                smallCommodityGroup.isVisible = true
            }

            override fun onAnimationEnd(animation: Animator?) {
                commodityCard.isVisible = false
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        animator.duration = 1000
        animator.start()
    }
}
