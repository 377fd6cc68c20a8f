package app.ui.util

/**
 * Callbacks of one [DownloadUtils] transfer, called on the main thread: start, progress (fraction,
 * percent, bytes so far, total bytes), finish, or error.
 */
interface DownloadListener {
    fun onStart()

    fun onProgress(progressF: Float, progress: Int, current: Long, total: Long)

    fun onFinsh()

    fun onError(e: Throwable)
}
