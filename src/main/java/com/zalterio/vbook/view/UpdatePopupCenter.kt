package com.zalterio.vbook.view

import android.content.Context
import android.os.Message
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.util.LiveDataBusKeys
import app.ui.util.LiveEventHub
import com.lxj.xpopup.core.CenterPopupView
import com.zalterio.vbook.R
import com.zalterio.vbook.bean.UpdateBeanData

/**
 * The update popup that DownloadLifecycle shows for the upgrade info. Its buttons post on the
 * download-progress channel, which DownloadLifecycle handles: "update" 100003 (download),
 * "later" / "exit" 100009 (a forced update leaves the app).
 */
class UpdatePopupCenter(context: Context, private val data: UpdateBeanData) : CenterPopupView(context) {

    private lateinit var versionText: TextView
    private lateinit var contentText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private lateinit var noticeText: TextView
    private lateinit var sureButton: TextView
    private lateinit var cancelButton: TextView

    /** True from the start of a download until it ends, fails or is cancelled. */
    var isDownloading = false
        private set

    override fun getImplLayoutId(): Int = R.layout.update_popup_center

    override fun onCreate() {
        super.onCreate()
        versionText = findViewById(R.id.update_version)!!
        contentText = findViewById(R.id.update_content)!!
        progressBar = findViewById(R.id.update_progress)!!
        progressText = findViewById(R.id.update_progress_text)!!
        noticeText = findViewById(R.id.update_notice)!!
        sureButton = findViewById(R.id.update_sure)!!
        cancelButton = findViewById(R.id.update_cancel)!!

        versionText.text = context.getString(R.string.update_version, data.version_code ?: "")
        contentText.text = data.upgrade_point ?: ""
        // A forced update offers no "later": the only way out is to leave the app.
        cancelButton.setText(if (data.is_upload() == 2) R.string.update_exit else R.string.update_later)
        sureButton.setOnClickListener { post(100003, data) }
        cancelButton.setOnClickListener { post(100009, null) }
        resetToIdleState()
    }

    private fun post(what: Int, obj: Any?) {
        val message = Message.obtain()
        message.what = what
        message.obj = obj
        LiveEventHub.hub.with<Message>(LiveDataBusKeys.accessor.getDownloadProgress()).postValue(message)
    }

    /** The download runs: the buttons give way to the progress bar. */
    fun showDownloading() {
        isDownloading = true
        sureButton.visibility = View.GONE
        cancelButton.visibility = View.GONE
        noticeText.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        progressText.visibility = View.VISIBLE
        setDownloadProgress(0f)
    }

    /** Back to the buttons (a forced update stays open after its download). */
    fun resetToIdleState() {
        isDownloading = false
        progressBar.visibility = View.GONE
        progressText.visibility = View.GONE
        noticeText.visibility = View.GONE
        sureButton.visibility = View.VISIBLE
        cancelButton.visibility = View.VISIBLE
        sureButton.setText(R.string.update_sure)
    }

    fun showCancelNotice() {
        noticeText.setText(R.string.update_cancel_notice)
        noticeText.visibility = View.VISIBLE
    }

    fun hideCancelNotice() {
        noticeText.visibility = View.GONE
    }

    fun showDownloadError() {
        resetToIdleState()
        noticeText.setText(R.string.update_download_error)
        noticeText.visibility = View.VISIBLE
        sureButton.setText(R.string.update_retry)
    }

    /** [percentage] from 0 to 1. */
    fun setDownloadProgress(percentage: Float) {
        val percent = (percentage * 100).toInt().coerceIn(0, 100)
        progressBar.progress = percent
        progressText.text = "$percent%"
    }
}
