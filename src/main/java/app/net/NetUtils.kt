package app.net

import app.ui.util.PrefKeys
import app.ui.util.PrefsHelper
import app.ui.util.UserSession
import java.security.MessageDigest

/**
 * The request headers of both clients (ApiFactory's HeaderInterceptor and HttpManager).
 */
data class HeaderParams(val token: String, val timeStamp: String, val apiSign: String, val uuid: String)

class NetUtils {
    companion object {
        /** Timeouts of the Retrofit clients, in seconds. */
        val connectTimeout = 15L
        val readTimeout = 30L
        val writeTimeout = 30L

        /**
         * Read anew for each request: the stored login token (or ""), the time in seconds, the
         * device id, and a signature over them (md5 of token + timeStamp + uuid).
         */
        fun getHeaderParams(): HeaderParams {
            val token = UserSession.getToken() ?: ""
            val timeStamp = (System.currentTimeMillis() / 1000).toString()
            val uuid = PrefsHelper.getString(PrefKeys.uniqueDeviceIdKey, "") ?: ""
            val digest = MessageDigest.getInstance("MD5").digest((token + timeStamp + uuid).toByteArray())
            val sign = digest.joinToString("") { String.format("%02x", it) }
            return HeaderParams(token, timeStamp, sign, uuid)
        }
    }
}
