/*
 * A list-item video player view built on the Jzvd player through BaseJzvd. It hides the library's
 * top and bottom bars, progress bars and start button, and adds a mute toggle and a positioned
 * watermark. A mute flag in the companion object is shared by every instance. Setting it changes
 * the volume of whichever Jzvd is current, and each instance re-applies it in onStatePreparing and
 * onStatePlaying. init inflates an extra controller layout, binds its views, wires the mute click
 * and positions the watermark after layout. A tap on the poster starts playback, and a tap on the
 * blank area goes to uiClick.
 */
package com.zalterio.vbook.player

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.ui.util.Logger
import cn.jzvd.JZUtils
import cn.jzvd.Jzvd
import com.zalterio.vbook.R
import java.lang.ref.WeakReference

class ItemJzvd : BaseJzvd {
    /**
     * Runs at the end of onClickUiToggle, after the bars are hidden; when null, a blank tap only
     * hides the bars.
     */
    var uiClick: (() -> Unit)? = null
    /**
     * Runs in clickPoster just before startVideo, and only after the URL and Wi-Fi checks pass.
     */
    var posterClick: (() -> Unit)? = null

    companion object {
        @JvmStatic
        var PLAY_MUTE: Boolean = true
            set(mute) {
                // The field is stored first, so the check below reads the new value. Only
                // CURRENT_JZVD is changed at once; other instances read the flag when they next
                // prepare or play.
                field = mute
                if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.mediaInterface != null) {
                    if (PLAY_MUTE) {
                        Jzvd.CURRENT_JZVD.mediaInterface.setVolume(0f, 0f)
                    } else {
                        Jzvd.CURRENT_JZVD.mediaInterface.setVolume(1f, 1f)
                    }
                }
            }

        fun changeMute() {
        }
    }

    private val imageview: ImageView by lazy { ImageView(context) }

    /**
     * These are assigned in initView, which init calls after inflating item_video_controller;
     * reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var video_mute_iv: ImageView
    private lateinit var video_watermark: ImageView
    private lateinit var watermark_h: Guideline
    private lateinit var watermark_v: Guideline
    private lateinit var watermark_container: FrameLayout

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * data[0] sets the vertical guideline and data[1] the horizontal one, so the list needs at
     * least two entries. For example, [0.8, 0.1] puts the guides at 80% across and 10% down.
     * Assigning layoutParams again makes the new percents take effect.
     */
    fun changeWaterMarkLocation(data: List<Float>, animate: Boolean = false) {
        video_watermark.visibility = View.GONE
        val vParams = watermark_v.layoutParams as ConstraintLayout.LayoutParams
        val hParams = watermark_h.layoutParams as ConstraintLayout.LayoutParams
        vParams.guidePercent = data[0]
        hParams.guidePercent = data[1]
        watermark_v.layoutParams = vParams
        watermark_h.layoutParams = hParams
        video_watermark.visibility = View.VISIBLE
        // With animate set, alpha goes from 0 to 1 over 500 ms. onAnimationStart sets alpha to 0
        // so the first frame starts transparent, and onAnimationEnd pins alpha to exactly 1.
        if (animate) {
            val va = ValueAnimator()
            va.setFloatValues(0f, 1.0f)
            va.duration = 500
            va.addUpdateListener {
                val currentValue = it.animatedValue as Float
                video_watermark.alpha = currentValue
            }
            va.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    video_watermark.alpha = 1f
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    video_watermark.visibility = View.VISIBLE
                    video_watermark.alpha = 0f
                }

            })
            va.start()
        }
    }


    override fun changeUIToPreparingChangeUrl() {
        super.changeUIToPreparingChangeUrl()
        Logger.logDebugTagged("play", "changeUIToPreparingChangeUrl" + this)

    }

    override fun changeUIToPreparingPlaying() {
        // super is not called here. The bar visibilities passed in have no effect, because
        // setAllControlsVisiblity forces those bars hidden. updateStartImage then leaves the start
        // button GONE.
        if (screen == Jzvd.SCREEN_NORMAL || screen == Jzvd.SCREEN_FULLSCREEN) {
            setAllControlsVisiblity(
                View.VISIBLE,
                View.VISIBLE,
                View.INVISIBLE,
                View.VISIBLE,
                posterImageView.visibility,
                View.INVISIBLE,
                View.INVISIBLE
            )
            updateStartImage()
        }
        Logger.logDebugTagged("play", "changeUIToPreparingPlaying" + this)
    }

    override fun changeUiToError() {
        super.changeUiToError()
        Logger.logDebugTagged("play", "changeUiToError" + this)
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        // The bars are forced GONE after super, so this item shows no bars in the normal state,
        // whatever super set.
        bottomContainer.visibility = View.GONE
        topContainer.visibility = View.GONE
        Logger.logDebugTagged("play", "changeUiToNormal" + this)
    }

    override fun changeUiToPauseClear() {
        super.changeUiToPauseClear()
        Logger.logDebugTagged("play", "changeUiToPauseClear" + this)
    }

    override fun changeUiToPlayingClear() {
        super.changeUiToPlayingClear()
        Logger.logDebugTagged("play", "changeUiToPlayingClear" + this)
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        Logger.logDebugTagged("play", "changeUiToPlayingShow" + this)
    }

    override fun changeUiToPreparing() {
        super.changeUiToPreparing()
        Logger.logDebugTagged("play", "changeUiToPreparing" + this)
    }

    override fun clickPoster() {
        // A missing data source, an empty URL map or a null current URL shows a toast and stops
        // here.
        if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.currentUrl == null) {
            Toast.makeText(
                jzvdContext, resources.getString(R.string.no_url), Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (state == Jzvd.STATE_NORMAL) {
            // A URL that does not start with "file" or "/" counts as remote. When remote, off
            // Wi-Fi and before the tip was shown, the Wi-Fi dialog appears instead of playback.
            if (!jzDataSource.currentUrl.toString().startsWith("file")
                && !jzDataSource.currentUrl.toString().startsWith("/")
                && !JZUtils.isWifiConnected(
                    jzvdContext
                ) && !WIFI_TIP_DIALOG_SHOWED
            ) {
                showWifiDialog()
                return
            }
            posterClick?.invoke()
            startVideo()
        } else if (state == STATE_AUTO_COMPLETE) {
            onClickUiToggle()
        }
    }

    override fun dissmissControlView() {
        // Controls are hidden only while playback is active. The work is posted through
        // startButton, so it runs later on the UI thread's queue.
        if (state != Jzvd.STATE_NORMAL && state != Jzvd.STATE_ERROR
            && state != Jzvd.STATE_AUTO_COMPLETE
        ) {
            startButton.post {
                bottomContainer.visibility = View.INVISIBLE
                topContainer.visibility = View.INVISIBLE
                startButton.visibility = View.INVISIBLE
                if (clarityPopWindow != null) {
                    clarityPopWindow.dismiss()
                }
                // The bottom progress bar stays as it is only in the tiny screen mode.
                if (screen != Jzvd.SCREEN_TINY) {
                    bottomProgressBar.visibility = View.GONE
                }
            }
        }
    }

    override fun init(context: Context?) {
        super.init(
            WeakReference<Context>(context).get()
        )
        bottomContainer.visibility = View.GONE
        topContainer.visibility = View.GONE
        bottomProgressBar.visibility = View.GONE
        startButton.visibility = View.GONE
        posterImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Inflating must come before initView, because requireViewById looks up ids from this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.item_video_controller, this)
        initView()
        initListener()
        // Posted so the watermark is placed after the poster has been laid out.
        posterImageView.post {
            changeWaterMarkLocation(posterImageView.findWatermarkLocation(8f, 9f), false)
        }
    }

    private fun initListener() {
        video_mute_iv.setOnClickListener {
            // The assignment goes through the PLAY_MUTE setter, which changes the current player's
            // volume; only the icon is updated here.
            PLAY_MUTE = !PLAY_MUTE
            if (PLAY_MUTE) {
                video_mute_iv.setImageResource(R.mipmap.item_video_mute_img)
            } else {
                video_mute_iv.setImageResource(R.mipmap.item_video_volume_img)
            }
        }
    }

    private fun initView() {
        watermark_h = requireViewById(R.id.watermark_h)
        watermark_v = requireViewById(R.id.watermark_v)
        video_mute_iv = requireViewById(R.id.video_mute_iv)
        watermark_container = requireViewById(R.id.watermark_container)
        video_watermark = requireViewById(R.id.video_watermark)
    }

    /**
     * 点击事件
     */
    override fun onClickUiToggle() {
        // super is not called, so the base toggle behaviour is replaced: bars are hidden and the
        // click is handed to uiClick.
        Logger.logInfoTagged("JZVD", "click blank")
        bottomContainer.visibility = View.GONE
        topContainer.visibility = View.GONE

        uiClick?.invoke()
    }

    override fun onProgress(progress: Int, position: Long, duration: Long) {
        super.onProgress(progress, position, duration)
        Logger.logDebugTagged("position_video", position.toString())
    }

    override fun onStateNormal() {
        super.onStateNormal()
        // The mute icon stays hidden until onStatePlaying shows it.
        video_mute_iv.visibility = View.GONE
        watermark_container.removeAllViews()
    }

    override fun onStatePlaying() {
        super.onStatePlaying()

        // The shared flag is applied again here, since it may have changed while this view was not
        // current. The mute icon appears only when a media interface exists.
        if (mediaInterface != null) {
            if (PLAY_MUTE) {
                mediaInterface.setVolume(0f, 0f)
                video_mute_iv.setImageResource(R.mipmap.item_video_mute_img)
            } else {
                mediaInterface.setVolume(1f, 1f)
                video_mute_iv.setImageResource(R.mipmap.item_video_volume_img)
            }
            video_mute_iv.visibility = View.VISIBLE
        }
    }

    override fun onStatePreparing() {
        super.onStatePreparing()

        // The volume is set already in preparing, so the chosen mute state holds as soon as a
        // media interface exists.
        if (mediaInterface != null) {
            if (PLAY_MUTE) {
                mediaInterface.setVolume(0f, 0f)
            } else {
                mediaInterface.setVolume(1f, 1f)
            }
        }
    }

    override fun setAllControlsVisiblity(
        topCon: Int,
        bottomCon: Int,
        startBtn: Int,
        loadingPro: Int,
        posterImg: Int,
        bottomPro: Int,
        retryLayout: Int
    ) {
        // topCon, bottomCon, loadingPro and bottomPro are ignored, and their views are always
        // hidden. Only startBtn, posterImg and retryLayout are passed through.
        topContainer.visibility = View.INVISIBLE
        bottomContainer.visibility = View.INVISIBLE
        startButton.visibility = startBtn
        loadingProgressBar.visibility = View.GONE
        posterImageView.visibility = posterImg
        Logger.logDebugTagged("play","loadingPro==="+loadingPro+"posterImg==="+posterImg)
        bottomProgressBar.visibility = View.GONE
        mRetryLayout.visibility = retryLayout
    }

    override fun updateStartImage() {
        // The icon is cleared and the start button kept GONE in every state, so a poster tap is
        // the only way to start playback.
        startButton.setImageDrawable(null)
        startButton.visibility = View.GONE
    }
}
