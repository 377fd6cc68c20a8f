/*
 * Retrofit service that streams a file from an absolute URL and returns its body as a coroutine
 * Deferred.
 */
package app.net;

import kotlinx.coroutines.Deferred;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @GET
    @Streaming
    @NotNull
    Deferred<ResponseBody> downloadFileAsync(@Url @NotNull String url);
}
