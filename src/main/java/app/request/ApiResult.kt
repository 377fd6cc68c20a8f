package app.request

/**
 * Callbacks for one observed request (see StatefulLiveDataKt.StateObserver): onLoading, onSuccess
 * (data never null), onError/onFailure (the ApiError), then onComplete and onFinally after every
 * state. The no-argument onError is such a completion hook: callers use it to stop their loaders.
 */
data class ApiResult<T>(
    var onLoading: (() -> Unit)? = null,
    var onSuccess: ((T) -> Unit)? = null,
    var onError: ((ApiError) -> Unit)? = null,
    var onComplete: (() -> Unit)? = null
) {
    var onFinally: (() -> Unit)? = null

    fun onLoading(block: () -> Unit) {
        onLoading = block
    }

    fun onSuccess(block: (T) -> Unit) {
        onSuccess = block
    }

    fun onError(block: (ApiError) -> Unit) {
        onError = block
    }

    fun onFailure(block: (ApiError) -> Unit) {
        onError = block
    }

    fun setErrorHandler(block: (ApiError) -> Unit) {
        onError = block
    }

    @JvmName("onError")
    fun onErrorFinally(block: () -> Unit) {
        onFinally = block
    }

    fun onComplete(block: () -> Unit) {
        onComplete = block
    }

    fun onFinally(block: () -> Unit) {
        onFinally = block
    }
}
