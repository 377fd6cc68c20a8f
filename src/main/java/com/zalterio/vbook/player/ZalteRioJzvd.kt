/*
 * A video player view on top of BaseJzvd that inflates its own controller layout and keeps the
 * base top and bottom bars hidden outside fullscreen. A separate play/pause icon and an optional
 * external SeekBar stand in for those bars. Base callbacks for progress, buffering, state and
 * screen changes are mirrored onto that SeekBar and passed on through the nullable lambda fields
 * at the end of the class. A watermark image is placed by two Guidelines whose percentages come
 * from posterImageView.addWatermark, read inside post so the poster has been laid out. The
 * lateinit views are assigned only in init through initView, so methods that touch them need init
 * to have run.
 */
package com.zalterio.vbook.player

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.zalterio.vbook.R

class ZalteRioJzvd(
    context: Context,
    attrs: AttributeSet,
) : BaseJzvd(context, attrs) {
    //播放页播放进度条
    private var movieProgress: SeekBar? = null


    //封面水印
    private lateinit var video_watermark: ImageView
    private lateinit var watermark_v: Guideline
    private lateinit var watermark_h: Guideline
    /**
     * Source size handed to addWatermark on every screen switch; both stay 0 unless a caller sets
     * them first.
     */
    var videoWidth = 0f
    var videoHeight = 0f

    //播放/暂停图标
    private lateinit var zalterio_playe_iv: ImageView


    /**
     * Sends back button clicks to this view's own click handling; backButton must already be
     * reassigned by initView.
     */
    private fun initListener() {
        backButton.setOnClickListener(this)

    }

    private fun initView() {
        //播放器
        zalterio_playe_iv = requireViewById(R.id.zalterio_playe_iv)
        watermark_h = requireViewById(R.id.watermark_h)
        watermark_v = requireViewById(R.id.watermark_v)
        video_watermark = requireViewById(R.id.video_watermark)
        topContainer = null
        // Swaps in the top bar from the inflated controller layout, so the title, back, battery
        // and time views below are looked up inside that container.
        topContainer  = findViewById( R.id.layout_new_top)
        titleTextView =topContainer.findViewById(R.id.new_title)
        backButton =topContainer.findViewById( R.id.back)
        batteryLevel = topContainer.findViewById( R.id.battery_level)
        videoCurrentTime = topContainer.findViewById( R.id.video_current_time)
        batteryTimeLayout = topContainer.findViewById( R.id.battery_time_layout)
        // A tap on the icon clicks the hidden start button so the base class handles play or
        // pause, then the icon is redrawn from the resulting state.
        zalterio_playe_iv.setOnClickListener {
            startButton.performClick()
            changePlayIcon()
        }
    }

    /**
     * Shows the pause image only while playing; every other state, including preparing or paused,
     * shows the play image.
     */
    fun changePlayIcon() {
        if (state == STATE_PLAYING)
            zalterio_playe_iv.setImageResource(R.mipmap.video_detail_pause)
        else
            zalterio_playe_iv.setImageResource(R.mipmap.video_detail_play)
    }

    //播放器中播放按钮显示/隐藏
    fun changePlayIconShowState() {
        // INVISIBLE counts as not visible here, so an INVISIBLE icon becomes VISIBLE on the next
        // call.
        if (zalterio_playe_iv.visibility == View.VISIBLE) {
            zalterio_playe_iv.setVisibility(GONE)
        } else {
            zalterio_playe_iv.setVisibility(VISIBLE)
        }
    }
    fun changeScreen(){
        clickFullscreen()
    }

    public override fun changeUiToNormal() {
        super.changeUiToNormal()
        // Re-hides the bars that the base normal UI may have shown.
        bottomContainer.setVisibility(GONE)
        topContainer.setVisibility(GONE)
    }


    //按比例移动水印参考线，data[0] 为纵向、data[1] 为横向参考线位置
    fun changeWaterMarkLocation(data: List<Float>, playAni: Boolean = false) {
        // data needs at least two entries or indexing throws; a guidePercent of 0.5 puts a
        // guideline halfway across its parent, and reassigning the layout params makes the new
        // positions take effect.
        video_watermark.setVisibility(View.GONE)
        val layoutParams_v = watermark_v.layoutParams as ConstraintLayout.LayoutParams
        val layoutParams_h = watermark_h.layoutParams as ConstraintLayout.LayoutParams
        layoutParams_v.guidePercent = data[0]
        layoutParams_h.guidePercent = data[1]
        watermark_v.setLayoutParams(layoutParams_v)
        watermark_h.setLayoutParams(layoutParams_h)
        this.video_watermark.setVisibility(View.VISIBLE)
        // With playAni the watermark fades from alpha 0 to 1 over 500 ms; alpha is forced to 0 at
        // start so no frame shows it fully drawn, and set to exactly 1 at the end; without it the
        // watermark simply appears.
        if (playAni) {
            val addAni = ValueAnimator().apply {
                setFloatValues(0f, 1f)
                duration = 500
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        video_watermark.setVisibility(View.VISIBLE)
                        video_watermark.setAlpha(0.0f)
                    }
                    override fun onAnimationEnd(animation: Animator) {
                        video_watermark.setAlpha(1.0f)
                    }

                    override fun onAnimationCancel(animator: Animator) {
                        }
                    override fun onAnimationRepeat(animator: Animator) {
                        }
                })
                addUpdateListener { animation -> video_watermark.setAlpha(animation.animatedValue as Float) }
            }
            addAni.start()
        }
    }

    public override fun dissmissControlView() {
        // Controls are hidden only during active playback states; the work is posted to
        // startButton so it runs on the UI thread after queued messages, and the thin bottom
        // progress bar replaces the controls only in fullscreen.
        if (state != STATE_NORMAL
            && state != STATE_ERROR
            && state != STATE_AUTO_COMPLETE
        ) {
            startButton.post(Runnable {
                bottomContainer.setVisibility(INVISIBLE)
                topContainer.setVisibility(INVISIBLE)
                startButton.setVisibility(INVISIBLE)
                clarityPopWindow?.dismiss()
                if (screen == SCREEN_FULLSCREEN) {
                    bottomProgressBar.setVisibility(VISIBLE)
                }
            })
        }
    }

    public override fun gotoFullscreen() {
        // Fullscreen shows only the thin bottom progress bar, hiding bars, play icon and clarity,
        // then recomputes the watermark with addWatermark's default arguments once the poster is
        // laid out.
        super.gotoFullscreen()
        videoFUllScreenLis?.invoke()
        bottomContainer.setVisibility(GONE)
        topContainer.setVisibility(GONE)
        bottomProgressBar.setVisibility(VISIBLE)
        zalterio_playe_iv.setVisibility(GONE)
        clarity.setVisibility(GONE)
        posterImageView.post {
            val data =
                posterImageView.addWatermark(videoWidth, videoHeight)
            changeWaterMarkLocation(data, false)
        }

    }

    /**
     * Mirrors gotoFullscreen but also hides the bottom progress bar and calls addWatermark with
     * the extra values 8f and 9f.
     */
    public override fun gotoNormalScreen() {
        super.gotoNormalScreen()
        videoNormalScreenLis?.invoke()
        bottomContainer.setVisibility(GONE)
        topContainer.setVisibility(GONE)
        bottomProgressBar.setVisibility(GONE)
        zalterio_playe_iv.setVisibility(GONE)
        posterImageView.post {
            val data = posterImageView.addWatermark(
                videoWidth,
                videoHeight, 8f, 9f
            )
            changeWaterMarkLocation(data, false)
        }
    }


    public override fun init(context: Context?) {
        // Base controls are hidden before the controller layout is inflated into this view;
        // initView must follow the inflate because requireViewById throws when an id is absent.
        super.init(context)

        bottomContainer.setVisibility(GONE)
        topContainer.setVisibility(GONE)
        bottomProgressBar.setVisibility(GONE)
        startButton.setVisibility(GONE)
        posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER)
        LayoutInflater.from(context).inflate(R.layout.zalterio_player_controller, this)
        initView()
        initListener()
    }

    //外置进度条
    fun initProgressView(progress: SeekBar) {
        this.movieProgress = progress
        // Progress is treated as a percentage of the duration: with getDuration() 200000 and i 25
        // the listener receives 50000. Only user-driven changes are reported.
        movieProgress?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean) {
                if (changeDragListener != null) {
                    if (b) {
                        changeDragListener?.invoke((getDuration() * (i / 100f)).toLong())
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Base drag handling runs first, then the listener receives the current position
                // at drag start.
                this@ZalteRioJzvd.onStartTrackingTouch(seekBar)
                startDragListener?.invoke(seekBar, mCurrentPosition)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                this@ZalteRioJzvd.onStopTrackingTouch(seekBar)
                endDragListener?.invoke(seekBar)
            }
        })

    }


    public override fun onClickUiToggle() {
        // Fullscreen keeps the base toggle; otherwise the bars stay hidden and a tap toggles the
        // play icon, notifies uiClick and refreshes the icon.
        if (screen == SCREEN_FULLSCREEN) {
            super.onClickUiToggle()
        } else {
            bottomContainer.setVisibility(GONE)
            topContainer.setVisibility(GONE)
            changePlayIconShowState()
            uiClick?.invoke()
            changePlayIcon()
        }
    }


    public override fun onProgress(progress: Int, position: Long, duration: Long) {
        super.onProgress(progress, position, duration)
        // A zero report is skipped so the external bar is not reset mid-play;
        // startVideoAfterPreloading resets it explicitly. The listener still receives every call,
        // zeros included.
        if (progress != 0) {
            movieProgress?.setProgress(progress)
        }
        videoProgressListener?.invoke(progress, position, duration)
    }


    public override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)

    }

    public override fun onStatePause() {
        super.onStatePause()
    }

    public override fun onStatePlaying() {
        super.onStatePlaying()
        videoPlayingListener?.invoke()
    }

    public override fun onStatePreparing() {
        super.onStatePreparing()
        videoPerparedListener?.invoke()

    }

    public override fun setAllControlsVisiblity(
        topCon: Int, bottomCon: Int, startBtn: Int, loadingPro: Int,
        posterImg: Int, bottomPro: Int, retryLayout: Int,
    ) {
        // Outside fullscreen the topCon, bottomCon and bottomPro arguments are ignored: bars are
        // forced INVISIBLE and the bottom progress bar GONE.
        if (screen == SCREEN_FULLSCREEN) {
            super.setAllControlsVisiblity(
                topCon, bottomCon, startBtn, loadingPro,
                posterImg, bottomPro, retryLayout
            )
        } else {
            topContainer.setVisibility(INVISIBLE)
            bottomContainer.setVisibility(INVISIBLE)
            startButton.setVisibility(startBtn)
            loadingProgressBar.setVisibility(loadingPro)
            posterImageView.setVisibility(posterImg)


            bottomProgressBar.setVisibility(GONE)
            mRetryLayout.setVisibility(retryLayout)
        }
    }

    public override fun setBufferProgress(bufferProgress: Int) {
        super.setBufferProgress(bufferProgress)
        // As with onProgress, a zero buffer value leaves the external bar's secondary progress
        // unchanged.
        if (bufferProgress != 0) {
            movieProgress?.setSecondaryProgress(bufferProgress)
        }
    }

    public override fun startVideo() {
        super.startVideo()
    }

    public override fun startVideoAfterPreloading() {
        super.startVideoAfterPreloading()
        // Resets the external bar here because onProgress never forwards a zero.
        movieProgress?.setProgress(0)
    }


    /**
     * The start button is kept hidden with no image, because zalterio_playe_iv serves as the
     * visible play control.
     */
    public override fun updateStartImage() {
        // The replay label is hidden as well, so finished playback shows no replay text from this
        // view.
        replayTextView.visibility = GONE
        startButton.setVisibility(GONE)
        startButton.setImageDrawable(null)
        startButton.setVisibility(GONE)
    }


    /**
     * Callbacks for the hosting screen; each is invoked with a safe call, so an unset one is
     * skipped.
     */
    var uiClick: (() -> Unit)? = null
    var endDragListener: ((seekBar: SeekBar?) -> Unit)? = null
    var changeDragListener: ((mCurrentTime: Long) -> Unit)? = null
    var startDragListener: ((seekBar: SeekBar?, mCurrentTime: Long) -> Unit)? = null
    var videoProgressListener: ((progress: Int, position: Long, duration: Long) -> Unit)? = null
    var videoPerparedListener: (() -> Unit)? = null
    var videoPlayingListener: (() -> Unit)? = null
    var videoFUllScreenLis: (() -> Unit)? = null
    var videoNormalScreenLis: (() -> Unit)? = null

}
