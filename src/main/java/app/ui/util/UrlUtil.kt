package app.ui.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Message
import androidx.core.content.FileProvider
import app.net.RetrofitManager
import com.zalterio.vbook.MyApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import java.io.File

/**
 * Paths and the new-version APK: where files go, the downloaded APK written with its progress
 * (messages 100004/100005 on the download-progress channel that DownloadLifecycle shows) and
 * handed to the package installer, and the cancel flag of a running download.
 */
class UrlUtil {

    companion object {
        /** Set to stop a running download; the writers check it between blocks. */
        @JvmStatic
        var isCancelled = false

        /** The update popup's "cancel the download": the same flag as [isCancelled]. */
        @JvmStatic
        var exitFlag: Boolean
            get() = isCancelled
            set(value) {
                isCancelled = value
            }

        /** The app's own files folder (external when there is one). */
        @JvmStatic
        fun getRootPath(): String {
            val context: Context = MyApplication.getInstance()
            return (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath
        }

        @JvmField
        val PROVIDER = UrlProvider()

        @JvmStatic
        val provider: UrlProvider
            get() = PROVIDER

        @JvmStatic
        val manager: DownloadManager
            get() = DownloadManager
    }

    class UrlProvider {
        fun getInstance(): UrlProvider = this

        /** A server path as a full URL (absolute URLs stay as they are). */
        fun formatUrl(url: String?): String {
            if (url.isNullOrEmpty() || url.contains("://")) {
                return url ?: ""
            }
            return RetrofitManager.baseUlr() + url.trimStart('/')
        }

        fun current(): ApkInstaller = ApkInstaller
    }

    /** The downloaded new version. */
    object ApkInstaller {
        private const val PROGRESS = 100004
        private const val FINISHED = 100005

        fun apkName(): String = "vbook_update.apk"

        fun apkFile(): File = File(File(getRootPath(), "apk"), apkName())

        /** Remembers which version was downloaded, so it is installed without downloading again. */
        fun saveVersion(version: String) {
            PrefsHelper.setDownloadFinished(version)
        }

        /**
         * Writes the downloaded APK while posting its progress (0..1), then hands it to the
         * installer. A cancelled or failed download leaves no file and no saved version.
         */
        suspend fun installResponse(body: ResponseBody, name: String) {
            val file = File(File(getRootPath(), "apk"), name)
            val done = withContext(Dispatchers.IO) {
                isCancelled = false
                file.parentFile?.mkdirs()
                val total = body.contentLength()
                var written = 0L
                var lastPercent = -1
                try {
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (!isCancelled) {
                                val len = input.read(buffer)
                                if (len == -1) {
                                    break
                                }
                                output.write(buffer, 0, len)
                                written += len
                                val percent = if (total > 0) (written * 100 / total).toInt() else 0
                                if (percent != lastPercent) {
                                    lastPercent = percent
                                    post(PROGRESS, percent / 100f)
                                }
                            }
                        }
                    }
                    !isCancelled
                } catch (e: Exception) {
                    false
                }
            }
            if (done) {
                post(PROGRESS, 1f)
            } else {
                file.delete()
                PrefsHelper.setDownloadFinished("")
            }
            post(FINISHED, null)
            if (done) {
                installApk()
            }
        }

        /** Opens the package installer for the downloaded APK, if it is there. */
        fun installApk() {
            val context: Context = MyApplication.getInstance()
            val file = apkFile()
            if (!file.isFile) {
                PrefsHelper.setDownloadFinished("")
                return
            }
            val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            } else {
                Uri.fromFile(file)
            }
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
        }

        private fun post(what: Int, obj: Any?) {
            val message = Message.obtain()
            message.what = what
            message.obj = obj
            LiveEventHub.hub.with<Message>(LiveDataBusKeys.accessor.getDownloadProgress()).postValue(message)
        }
    }

    /** The download's leftovers once it has ended. */
    object DownloadManager {
        fun release(context: Context) {
            isCancelled = false
        }
    }
}
