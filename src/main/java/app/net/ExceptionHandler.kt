package app.net

import android.os.Handler
import android.os.Looper

/**
 * Shows a failed request to the user through HttpManager's handleError: a statusCode or HTTP code
 * 401 opens the login-expired dialog (always); any other failure is a toast when errorDeal agrees.
 */
class ExceptionHandler {

    fun catchException(e: Exception, errorDeal: (Exception) -> Boolean = { true }) {
        if (e is java.util.concurrent.CancellationException || !errorDeal(e)) return
        val msg = if (e is ApiException || e.message == "timeout") e.message else null
        show(-1, msg)
    }

    fun catchHttpException(code: Int, msg: String?, errorDeal: (Exception) -> Boolean) {
        if (code == 401 || errorDeal(Exception(msg))) show(code, msg)
    }

    private fun show(code: Int, msg: String?) {
        Handler(Looper.getMainLooper()).post { HttpManager.getInstance().handleError(code, msg) }
    }

    companion object {
        @JvmStatic
        val instance: ExceptionHandler by lazy { ExceptionHandler() }
    }
}
