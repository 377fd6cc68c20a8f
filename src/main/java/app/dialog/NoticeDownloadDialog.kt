/*
 * Downloads the file at modelPath into cacheModel while showing progress. Both must be set before
 * the dialog's view is created, or the dialog closes at once. onViewCreated either reports a
 * non-empty cached file right away or launches a coroutine on lifecycleScope. That coroutine
 * fetches the body through RetrofitManager, saves it on the IO dispatcher and posts each
 * percentage to the bar on the main thread. Success dismisses the dialog and passes the absolute
 * path to downloadSuccess; failure leaves the dialog open with a failure text and a toast.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.net.RetrofitManager
import app.ui.util.ToastUtils
import com.zalterio.vbook.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Downloads the 3D model of the AR screen into its cache file, showing the progress, and reports
 * the local path. A model already in the cache is reported at once, without a download.
 */
class NoticeDownloadDialog : DialogFragment() {
    var modelPath: String = ""
    lateinit var cacheModel: File

    /**
     * This value is read in onCreateView and onViewCreated, so setCancelableOutside only takes
     * effect if it is called before the view is created.
     */
    private var cancelableOutside = true
    private var onClose: (() -> Unit)? = null
    private var downloadSuccess: ((String) -> Unit)? = null
    private var progressBar: ProgressBar? = null
    private var progressText: TextView? = null

    fun setCancelableOutside(cancelable: Boolean) {
        cancelableOutside = cancelable
    }

    fun setOnClose(block: () -> Unit) {
        onClose = block
    }

    fun setDownloadSuccess(block: (String) -> Unit) {
        downloadSuccess = block
    }

    fun showDialog(manager: FragmentManager) {
        show(manager, TAG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_notice_download, container, false)
        progressBar = view.findViewById(R.id.notice_download_progress)
        progressText = view.findViewById(R.id.notice_download_text)
        // The close icon dismisses without waiting for saved state and then runs onClose. A
        // running download is cancelled along with lifecycleScope when the fragment is destroyed.
        view.findViewById<ImageView>(R.id.notice_download_close)?.setOnClickListener {
            dismissAllowingStateLoss()
            onClose?.invoke()
        }
        // isCancelable governs the back key, and setCanceledOnTouchOutside in onViewCreated
        // governs taps outside the dialog.
        isCancelable = cancelableOutside
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(cancelableOutside)
        // With no destination file there is nowhere to save, so the dialog closes and neither
        // callback runs.
        if (!::cacheModel.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        // A file of length 0 counts as missing and is downloaded again.
        if (cacheModel.exists() && cacheModel.length() > 0) {
            finishWith(cacheModel)
            return
        }
        lifecycleScope.launch {
            val body = RetrofitManager.downloadFile(modelPath)
            // A null body and a failed save both end as false, which shows the failure text.
            val saved = body?.let { withContext(Dispatchers.IO) { save(it) } } ?: false
            if (saved) {
                finishWith(cacheModel)
            } else {
                progressText?.text = getString(R.string.feed_download_failed)
                ToastUtils.showToast(R.string.feed_download_failed)
            }
        }
    }

    /**
     * Writes the body to a part file first and renames it, so a broken download leaves no cache.
     */
    private suspend fun save(body: okhttp3.ResponseBody): Boolean {
        // The part file sits in the same folder as cacheModel, so the final step is a rename
        // within that folder.
        val part = File(cacheModel.path + ".part")
        cacheModel.parentFile?.mkdirs()
        return try {
            val total = body.contentLength()
            body.byteStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        // contentLength is -1 when the size is unknown, and then the bar is not
                        // moved. Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 /
                        // 12,000,000 = 25.
                        if (total > 0) {
                            val percent = (done * 100 / total).toInt()
                            withContext(Dispatchers.Main) { progressBar?.progress = percent }
                        }
                    }
                }
            }
            // The rename result becomes the return value, so a failed rename counts as a failed
            // download.
            part.renameTo(cacheModel)
        } catch (e: Exception) {
            // Any read or write error lands here and removes the partial file. The cancellation
            // thrown from withContext when the scope ends is also an Exception, so it lands here
            // too.
            part.delete()
            false
        }
    }

    private fun finishWith(file: File) {
        // The bar is set full for both a cache hit and a finished download. The callback then runs
        // after the dismiss has been requested.
        progressBar?.progress = 100
        dismissAllowingStateLoss()
        downloadSuccess?.invoke(file.absolutePath)
    }

    companion object {
        const val TAG = "NoticeDownloadDialog"
    }
}
