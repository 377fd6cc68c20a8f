/*
 * A video player view built on JzvdStd that plays a proxied URL and remembers the playback
 * position, keyed by the original unproxied URL, in one cache shared by every instance. setLocalUp
 * stores the original URL in the data source's urlsMap under ORIGNA_URL. saveCache, onStatePause,
 * onStopTrackingTouch and relaseAllVideoes write videoSeekCache, and onStatePlaying reads it to
 * seek back. The class also supplies its own layout and texture view, shows non-wifi warnings as
 * toasts instead of a dialog, and can set a blurred image behind the video.
 */
package com.zalterio.vbook.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import cn.jzvd.JZDataSource
import cn.jzvd.JZUtils
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import coil.Coil
import coil.request.ImageRequest
import coil.transform.BlurTransformation
import com.zalterio.vbook.MyApplication
import com.zalterio.vbook.R
import app.ui.util.getProxyUrl
import app.ui.util.ResourceUtils
import com.hjq.toast.ToastUtils
import cn.jzvd.JZMediaSystem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class BaseJzvd(
    context: Context?,
    attrs: AttributeSet?
) : JzvdStd(context, attrs) {


    private lateinit var blurImage: ImageView
    lateinit var child_content: FrameLayout

    /**
     * child_content is lateinit, so calling this before init has run throws instead of skipping.
     * The added view fills the container.
     */
    fun addChildContent(view: View) {
        child_content?.let {
            it.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Any previous texture view is removed first, so the container never holds two surfaces. The
     * media interface is the listener, so it receives the new surface.
     */
    override fun addTextureView() {
        textureView?.let {
            textureViewContainer.removeView(it)
        }

        //在这里去改textureview
        textureView = MBTextureView(context.applicationContext).apply {
            this.surfaceTextureListener = mediaInterface
        }

        val layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
        textureViewContainer.addView(textureView, layoutParams)
    }

    /**
     * The player is taken off the activity's decor view and put back at blockIndex in the top
     * container of CONTAINER_LIST, replacing the view at that index.
     */
    override fun gotoNormalScreen() {
        gobakFullscreenTime = System.currentTimeMillis()
        val vg = JZUtils.scanForActivity(jzvdContext)
            .window.decorView as ViewGroup//徹底刪除view
        vg.removeView(this)
        // Without this check, removeViewAt would go out of range when the container has no child
        // at blockIndex.
        if (CONTAINER_LIST.last.childCount > blockIndex) {
            CONTAINER_LIST.last.removeViewAt(blockIndex)
        }
        CONTAINER_LIST.last.addView(this, blockIndex, blockLayoutParams)
        // The pop must come after addView, because CONTAINER_LIST.last is the target container
        // until then.
        CONTAINER_LIST.pop()
        setScreenNormal()
        JZUtils.showStatusBar(jzvdContext)
        JZUtils.setRequestedOrientation(jzvdContext, NORMAL_ORIENTATION)
        JZUtils.showSystemUI(jzvdContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.zalterio_player_home
    }

    override fun init(context: Context?) {
        super.init(context)
        blurImage = requireViewById(R.id.blur_img)
        child_content = requireViewById(R.id.child_content)
    }

    override fun onStatePause() {
        super.onStatePause()
        saveCache()
    }

    override fun onStatePlaying() {
        val origna_url = jzDataSource.urlsMap[ORIGNA_URL] ?: ""
        // The seek only happens when the cache was last written for this source's original URL.
        if (videoSeekCache.key == origna_url) {
            mediaInterface.seekTo(videoSeekCache.record)
        }
        super.onStatePlaying()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        super.onStopTrackingTouch(seekBar)
        val origna_url = jzDataSource.urlsMap[ORIGNA_URL] ?: ""
        videoSeekCache.key = origna_url
        // Progress is a percentage. For example, progress 40 with a duration of 300000 ms gives 40
        // * 300000 / 100 = 120000 ms. Multiplying before dividing keeps the precision.
        videoSeekCache.record = (seekBar?.progress ?: 1) * duration / 100
    }

    override fun registerWifiListener(context: Context?) {
        context ?: return

        mIsWifi = JZUtils.isWifiConnected(context)
        // The connectivity receiver is registered here and removed in unregisterWifiListener.
        // mIsWifi keeps the state at registration.
        @Suppress("DEPRECATION")
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(mbWifiReceiver, filter)

    }


    /**
     * Lazy creation gives the same receiver object to register and unregister, which
     * unregisterReceiver needs in order to match it.
     */
    private val mbWifiReceiver by lazy {

        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                @Suppress("DEPRECATION")
                if (ConnectivityManager.CONNECTIVITY_ACTION == intent!!.action) {
                    val isWifi = JZUtils.isWifiConnected(context)
                    // 非wifi网络时只提示一次，暂停和出错状态不提示
                    if (MyApplication.enabled && !isWifi && !WIFI_TIP_DIALOG_SHOWED && (state != STATE_PAUSE && state != STATE_ERROR)) {
                        ToastUtils.show(ResourceUtils.getResourceString(R.string.wifi_player_notice))
                        MyApplication.enabled = false
                    }
                }
            }
        }
    }

    /**
     * This overwrites the single shared cache entry, so only the last saved video can be resumed.
     */
    fun saveCache() {
        val url = jzDataSource.urlsMap[ORIGNA_URL] ?: ""
        videoSeekCache.key = url
        videoSeekCache.record = currentPositionWhenPlaying
    }

    /**
     * The proxied URL is what plays, while the unproxied url is kept as the cache key.
     */
    fun setLocalUp(
        url: String,
        title: String = "",
        isLoop: Boolean = false
    ) {
        val application = MyApplication.getInstance()
        val proxyUrl = url.getProxyUrl(application)
        val dataSource = JZDataSource(proxyUrl, title)
        dataSource.looping = isLoop
        // 保存原始地址，用作播放进度缓存的key
        dataSource.urlsMap[ORIGNA_URL] = url

        setUp(dataSource, 0, JZMediaSystem::class.java)
    }

    override fun setUp(url: String?, title: String?) {
        setUp(url, title, 0, JZMediaSystem::class.java)
    }

    fun setUp(jzDataSource: JZDataSource?) {
        setUp(jzDataSource, 0, JZMediaSystem::class.java)
    }

    /**
     * A toast replaces the wifi dialog. showNotice is a companion flag, so the toast appears at
     * most once for all players until it is set to true again. Playback then resumes or starts.
     */
    override fun showWifiDialog() {
        if (showNotice && !JZUtils.isWifiConnected(context)) {
            showNotice = false
            ToastUtils.show(ResourceUtils.getResourceString(R.string.wifi_player_notice))
        }

        if (state == STATE_PAUSE) {
            startButton.performClick()
        } else {
            startVideo()
        }
    }

    override fun unregisterWifiListener(context: Context?) {
        context ?: return
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That case is logged and ignored.
        try {
            context.unregisterReceiver(mbWifiReceiver)
        } catch (ie: IllegalArgumentException) {
            ie.printStackTrace()
        }
    }

    fun updateBgAlpha(image: String) {
        context?.let { ctx ->
            val request = ImageRequest.Builder(ctx).data(image)
                .transformations(
                    BlurTransformation(
                        applicationContext,
                        25F,
                        15F
                    )
                )
                .build()
            // execute suspends rather than blocking the main thread. If it returns no drawable,
            // the container's background is cleared.
            GlobalScope.launch(Dispatchers.Main) {
                //用coil解析出一个高斯模糊的图片
                textureViewContainer.setBackground(
                    Coil.imageLoader(ctx).execute(request).drawable
                )
            }
        }
    }


    companion object {

        private const val ORIGNA_URL = "origna_url"

        /**
         * There is one key/position pair, shared by all players.
         */
        @JvmField
        val videoSeekCache = JzvdPlayRecord("", 0L)

        var showNotice = true

        /**
         * The current player's position is saved when it is a BaseJzvd, and the player is then
         * reset.
         */
        @JvmStatic
        fun relaseAllVideoes() {
            Jzvd.CURRENT_JZVD?.let { jzvd ->
                if (jzvd is BaseJzvd) {
                    jzvd.saveCache()
                }
                Jzvd.CURRENT_JZVD.reset()
            }
        }

    }


}
