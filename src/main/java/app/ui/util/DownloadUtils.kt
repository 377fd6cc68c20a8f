/*
 * Downloads a file from downloadUrl into cacheFile on a background coroutine and reports start,
 * progress, error and finish through both the lambda fields and downloadListener, always on the
 * main dispatcher. startDownload launches the job, checks the URL and target file, fetches the
 * response body, then hands it to download on the IO dispatcher. download copies the stream and
 * ends in onFinsh or onError. Each launched job is also added to the shared cancelList so
 * cancelAllDownload can stop them together.
 */
package app.ui.util

import android.text.TextUtils
import app.net.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * App下载管理器
 */
class DownloadUtils {


    companion object {
        /**
         * Shared across all instances; each startDownload call appends its job here.
         */
        val cancelList: MutableList<Job> = ArrayList()
        /**
         * Cancels the jobs one at a time, waiting for each to complete before moving to the next.
         */
        suspend fun cancelAllDownload() {
            for (mutableList in cancelList) {
                mutableList.cancelAndJoin()
            }
        }
    }



    /**
     * Both the lambdas and this listener are invoked for each event, so a caller may set either or
     * both; null ones are skipped.
     */
    var downloadListener: DownloadListener? = null
    var downloadStart: (() -> Unit)? = null
    var downloadProgress: ((progressF: Float, progress: Int, current: Long, total: Long) -> Unit)? =
        null
    var downloadError: ((e: Throwable) -> Unit)? = null
    var downloadFinsh: (() -> Unit)? = null
    /**
     * Required target of the download; onError deletes it on any failure, including failures
     * before any bytes are written.
     */
    var cacheFile: File? = null
    var cacheFolder: File? = null
    var needMD5Name: Boolean = false
    var downloadUrl: String = ""
    private var filePath: String = ""
    private var outputStream: FileOutputStream? = null
    private var instream: InputStream? = null
    private var downloadJob: Job? = null

    /**
     * Copies the body into file in 1024-byte chunks, reporting progress after reads, then flushes
     * and reports finish or cancellation.
     */
    private suspend fun download(response: ResponseBody, file: File) {
        try {
            outputStream = FileOutputStream(file)
            instream = response.byteStream()
            var curSize: Long = 0
            var progressIn = 0f
            val totalSize = response.contentLength()

            var len: Int
            val buff = ByteArray(1024)

            // Reset before copying. The loop stops at end-of-stream or once this flag becomes
            // true, and that case is reported as an error rather than a finish.
            UrlUtil.isCancelled = false
            do {
                //监听进度
                len = instream?.read(buff) ?: 0
                if (len != -1) {
                    curSize += len.toLong()
                    outputStream?.write(buff, 0, len)
                }

                // contentLength is -1 when the size is unknown, so progress then stays 0 until
                // read returns -1 and becomes 1. Example: totalSize 2048 and curSize 1024 give
                // 0.5, reported as 50.
                val progress = if (totalSize > 0) (curSize.toFloat() / totalSize.toFloat())
                else if (len == -1) 1f else 0f
                //判断进度变化
                if ((progress - progressIn) >= 0.01 || curSize == totalSize) {
                    onProgress(
                        progress,
                        (progress * 100).toInt(),
                        curSize,
                        totalSize
                    )
                }
            } while (len != -1 && !UrlUtil.isCancelled)

            outputStream?.flush()

            if (UrlUtil.isCancelled) {
                onError(Throwable("下载已取消"))
                return
            }

            //监听完成
            onFinsh()
        } catch (e: Exception) {
            e.printStackTrace()
            // Only the wrapped cause is reported when present, otherwise a generic error; the
            // exception itself is just printed.
            val error = e.cause
                ?: Throwable("未知错误")

            onError(error)
        } finally {
            instream?.close()
            outputStream?.close()
        }
    }

    private suspend fun onError(e: Throwable) {
        // Deleting before notifying means the half-written file is already gone when callbacks
        // run.
        cacheFile?.delete()


        withContext(Dispatchers.Main){
            downloadError?.invoke(e)
            downloadListener?.onError(e)
        }

    }


    private suspend fun onFinsh() {
        withContext(Dispatchers.Main){
            downloadFinsh?.invoke()
            downloadListener?.onFinsh()
        }

    }

    private suspend  fun onProgress(progress: Float, progressInt: Int, curSize: Long, totalSize: Long) {
        withContext(Dispatchers.Main){
            downloadProgress?.invoke(progress, progressInt, curSize, totalSize)
            downloadListener?.onProgress(progress, progressInt, curSize, totalSize)
        }

    }


    private suspend fun onStart() {
        withContext(Dispatchers.Main){
            downloadStart?.invoke()
            downloadListener?.onStart()
        }
    }

    fun startDownload() {
        Logger.logDebugTagged("download", "开始下载")

        // The job is not tied to any lifecycle; it stops through cancelDownload, cancelAllDownload
        // or the cancel flag read in download.
        downloadJob = GlobalScope.launch {

            // Runs before validation, so an empty URL or missing cacheFile still produces a start
            // followed by an error.
            onStart()

            //设置缓存文件
            if (TextUtils.isEmpty(downloadUrl)) {
                onError(Throwable("地址为空"))
                return@launch
            }
            if (cacheFile == null) {
                onError(Throwable("缓存文件为空"))
                return@launch
            }
            if (cacheFolder?.exists() == false) {
                cacheFolder?.mkdirs()
            }

            //下载文件
            val response = RetrofitManager.downloadFile(downloadUrl)
            if (response == null) {
                onError(Throwable("文件下载失败"))
            } else {
                // The blocking copy runs on IO; download switches to Main for each callback.
                withContext(Dispatchers.IO) {
                    filePath = cacheFile!!.absolutePath
                    download(response, cacheFile!!)
                }
            }
        }

        downloadJob?.let {
            cancelList.add(it)
        }
    }


    /**
     * Suspends until the job completes. Cancellation is seen at suspension points such as the Main
     * callbacks, not inside a blocking read.
     */
    suspend fun cancelDownload() {
        downloadJob?.cancelAndJoin()
    }


}
