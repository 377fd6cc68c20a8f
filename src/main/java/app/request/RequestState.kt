package app.request

/**
 * The result of one request, posted into a LiveData and dispatched by StatefulLiveDataKt.
 */
sealed class RequestState<out T> {
    open val data: T?
        get() = null
    open val error: ApiError?
        get() = null

    /** The data of a Success, else null. */
    fun value(): T? = data

    object Loading : RequestState<Nothing>()

    data class Success<out T>(override val data: T) : RequestState<T>()

    /** body is the reply envelope when there was one, else null. */
    data class Failed<out T>(val body: Any?, override val error: ApiError) : RequestState<T>()
}
