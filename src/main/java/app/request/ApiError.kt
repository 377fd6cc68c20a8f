package app.request

/**
 * A failed request: code is the body's statusCode, the HTTP code, or -1 (no network / other
 * failure), -2 (cancelled), -3 (no body or no data).
 */
data class ApiError(val code: Int, val errorMessage: String) {
    val message: String
        get() = errorMessage
}
