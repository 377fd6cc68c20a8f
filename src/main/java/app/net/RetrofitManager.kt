/*
 * Runs Retrofit calls as coroutines on the IO dispatcher and turns each reply into a RequestState.
 * A caller passes a Deferred Retrofit response to one of the request overloads. All overloads end
 * in the one that takes an errorDeal function. That overload checks the network, awaits the reply,
 * and sorts it into Success or Failed with an ApiError code. Failures are also passed to
 * ExceptionHandler along with the errorDeal function. The services are built by ApiFactory from
 * the base URL that baseUlr returns.
 */
package app.net

import android.content.Context
import app.request.ApiError
import app.request.RequestState
import app.request.RequestState.Failed
import app.request.RequestState.Success
import app.ui.util.NetworkUtils
import app.ui.util.ResourceUtils
import com.zalterio.vbook.R
import com.zalterio.vbook.bean.BaseGsonBean
import com.hjq.toast.ToastUtils
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import okhttp3.ResponseBody
import retrofit2.Response
import java.util.concurrent.CancellationException

object RetrofitManager {

   // Built for the current base URL and built again when the base changes (vbook.baseUrl).
   private var apiServiceBase: String? = null
   private var apiServiceCache: ApiService? = null
   val apiService: ApiService
       /**
        * Synchronized, so two threads reading at once cannot each build a service or see one base
        * paired with the other's service.
        */
       @Synchronized get() {
           val base = baseUlr()
           // The system property is read on every access, so changing vbook.baseUrl at runtime
           // takes effect on the next read.
           if (apiServiceCache == null || base != apiServiceBase) {
               apiServiceCache = ApiFactory.companion.instance.create(base, ApiService::class.java, false)
               apiServiceBase = base
           }
           return apiServiceCache!!
       }

    /** The same service as apiService (LoginViewModel's name). */
    val httpManager: ApiService
        get() = apiService

    /**
     * Built once, with whatever base URL holds at first use; unlike apiService, a later change of
     * vbook.baseUrl does not rebuild it.
     */
    val downloadService: DownloadService by lazy {
        ApiFactory.companion.instance.create(baseUlr(), DownloadService::class.java, true)
    }

    /** The system property vbook.baseUrl (e.g. "http://127.0.0.1:8123/") points the app at another server. */
    fun baseUlr(): String = System.getProperty("vbook.baseUrl") ?: "https://app-api.example/api/app/"

    fun getBaseUrl(): String = baseUlr()


    // Intentionally empty.
    private fun dealContext(context: Context?) {

    }

    /**
     * 下载请求方法
     */
    suspend fun downloadFile(
        fileUrl: String
    ): ResponseBody? {
        // Any Exception from the await goes to ExceptionHandler and turns into a null result
        // rather than propagating.
        return withContext(Dispatchers.IO) {
            try {
                downloadService.downloadFileAsync(fileUrl).await()
            } catch (e: Exception) {
                ExceptionHandler.instance.catchException(e)
                null
            }
        }
    }

    /**
     * 下载请求方法
     */
    suspend fun <T> downloadRequest(
        deferred: Deferred<T>,
        error: (Exception) -> Unit
    ): T? {
        return withContext(Dispatchers.IO) {
            try {
                deferred.await()
            } catch (e: Exception) {
                ExceptionHandler.instance.catchException(e)
                // The error callback runs on the main thread after ExceptionHandler has seen the
                // exception; the caller then gets null.
                withContext(Dispatchers.Main) { error(e) }
                null
            }
        }
    }

    /**
     * 请求方法,携带错误处理参数
     */
    suspend fun <T> request(
        deferred: Deferred<Response<BaseGsonBean<T>>>,
        context: Context?,
        errorDeal: ((e: Exception) -> Boolean)?
    ): RequestState<T> {
        // With no handler given, ExceptionHandler always receives a function that returns true.
        val errorDealFun = errorDeal ?: { true }
        return withContext(Dispatchers.IO) {
            // When offline, the deferred is never awaited: a toast is shown and Failed with code
            // -1 is returned at once.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.show(ResourceUtils.getString(R.string.request_click_failed))
                return@withContext Failed<T>(
                    null,
                    ApiError(-1, ResourceUtils.getString(R.string.request_click_failed))
                )
            }
            try {
                val response = deferred.await()
                if (response.isSuccessful) {
                    val body = response.body()
                    body?.apply {
                        if (context != null) dealContext(context)
                    }
                    // A 200 statusCode with null data throws ApiException, which the catch below
                    // turns into Failed with code -3.
                    if (body?.statusCode == 200) {
                        body.data?.apply {
                            return@withContext Success(this)
                        }
                        throw ApiException()
                    } else {
                        // A successful HTTP reply with no body also ends as Failed with code -3.
                        if (body == null) throw ApiException()
                        // Example: HTTP 200 with body statusCode 401 reports 401 to the handler,
                        // while HTTP 201 reports 201; the returned ApiError always carries
                        // body.statusCode.
                        val code = if (response.code() == 200) body.statusCode else response.code()
                        val msg = body.message
                        ExceptionHandler.instance.catchHttpException(code, msg, errorDealFun)
                        return@withContext Failed<T>(
                            body,
                            ApiError(
                                body.statusCode,
                                body.message ?: "未知错误"
                            )
                        )
                    }
                } else {
                    // For a non-2xx reply Retrofit's body() is null, so the Failed here carries
                    // the HTTP code and message only.
                    ExceptionHandler.instance.catchHttpException(response.code(), response.message(), errorDealFun)
                    return@withContext Failed<T>(
                        response.body(),
                        ApiError(
                            response.code(),
                            response.message()
                        )
                    )
                }
            } catch (e: Exception) {
                ExceptionHandler.instance.catchException(e, errorDealFun)
                // Codes: -2 for cancellation, -3 for ApiException, and -1 for anything else, the
                // same code the offline case uses.
                when (e) {
                    is CancellationException -> Failed<T>(
                        null,
                        ApiError(
                            -2,
                            e.message ?: "取消请求"
                        )
                    )
                    is ApiException -> Failed<T>(
                        null,
                        ApiError(
                            -3,
                            e.message ?: "没有消息体"
                        )
                    )
                    else -> Failed<T>(null, ApiError(-1, e.message ?: "未知错误"))
                }
            }
        }
    }

    /** request with a handler that decides, per exception, whether the error is shown. */
    suspend fun <T> requestWithErrorDeal(
        deferred: Deferred<Response<BaseGsonBean<T>>>,
        context: Context?,
        errorDeal: ((e: Exception) -> Boolean)?
    ): RequestState<T> = request(deferred, context, errorDeal)

    /** request; isJump false keeps the error toast quiet. */
    @JvmSuppressWildcards
    suspend fun <T> requestWithToast(
        request: Deferred<Response<BaseGsonBean<T>>>,
        context: Context?,
        isJump: Boolean = true
    ): RequestState<T> = suspendCoroutineUninterceptedOrReturn { cont ->
        // The Java view models hand in a continuation with no dispatcher and drop the returned
        // value, so a reply that is back before this call returns reaches them through resumeWith.
        val state = suspend { request(request, context, isJump) }.startCoroutineUninterceptedOrReturn(cont)
        // If the inner request suspended, or the caller's context has a dispatcher, the value is
        // returned as usual. Otherwise the result is delivered through cont.resumeWith and
        // COROUTINE_SUSPENDED is returned. isJump is passed as showToast, so this calls the
        // Boolean overload.
        if (state === COROUTINE_SUSPENDED || cont.context[ContinuationInterceptor] != null) state
        else COROUTINE_SUSPENDED.also {
            @Suppress("UNCHECKED_CAST")
            cont.resumeWith(Result.success(state as RequestState<T>))
        }
    }

    /**
     * Same as requestWithToast with isJump true, written as an extension on the Deferred.
     */
    suspend fun <T> Deferred<Response<BaseGsonBean<T>>>.requestWithToast(context: Context?): RequestState<T> =
        request(this, context, true)

    /**
     * 请求方法,Toast携带参数便于设置错误提示
     */
    suspend fun <T> request(
        deferred: Deferred<Response<BaseGsonBean<T>>>,
        context: Context?,
        showToast: Boolean = true
    ): RequestState<T> {
        return withContext(Dispatchers.IO) {
            // The trailing lambda selects the errorDeal overload. It ignores the exception and
            // returns showToast for every error, and that overload switches to IO again itself.
            request(deferred, context) { showToast }
        }
    }

}
