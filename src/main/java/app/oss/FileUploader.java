/*
 * Uploads one local file by PUTting its raw bytes to the API host's root under a directory and a
 * generated file name, then reports back through an UploadListener. A caller sets suffix,
 * directory and listener on UploadBuilder, builds, and calls upload; the shared OkHttpClient runs
 * the call asynchronously. ProgressBody streams the file and posts progress per chunk, and
 * storedUrl takes the final address from the reply or falls back to the PUT address. A missing
 * file, a network error and a non-2xx reply all end in deliverFailure.
 */
package app.oss;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.net.RetrofitManager;
import app.ui.util.AppUtilsKt;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads one local file to the object store as {@code <directory>/<ossFileName><suffix>}
 * (PUT with the raw bytes) and reports progress, the stored file's URL, or the failure.
 */
public class FileUploader {
    /**
     * One client shared by every uploader; the five-minute write timeout bounds the time spent
     * streaming the request body.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.MINUTES)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * Every listener callback is posted through this handler, so it runs on the main thread even
     * though OkHttp answers on its own threads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String suffix;
    private final String directory;
    private final UploadListener listener;

    private FileUploader(UploadBuilder builder) {
        suffix = builder.suffix;
        directory = builder.directory;
        listener = builder.listener;
    }

    /**
     * The object store sits at the root of the API host.
     */
    static String uploadBaseUrl() {
        HttpUrl api = HttpUrl.get(RetrofitManager.INSTANCE.baseUlr());
        return api.scheme() + "://" + api.host() + ":" + api.port() + "/";
    }

    public void upload(String localPath) {
        // A null path fails through the same file-not-found branch as a path that is missing or is
        // a directory.
        File file = localPath == null ? null : new File(localPath);
        if (file == null || !file.isFile()) {
            deliverFailure(-1, "file not found: " + localPath);
            return;
        }
        // Slashes at both ends of the directory are stripped so the key has exactly one separator:
        // "/htdocs/uploads/" becomes "htdocs/uploads/" followed by the generated name.
        String key = directory.replaceAll("^/+|/+$", "") + "/" + AppUtilsKt.ossFileName(suffix);
        final String url = uploadBaseUrl() + key;
        Request request = new Request.Builder()
                .url(url)
                .put(new ProgressBody(file, MediaType.parse(contentType(suffix))))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                deliverFailure(-1, e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read before the status check so that a failing reply's text becomes
                // the onFailure message.
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    deliverFailure(response.code(), body);
                    return;
                }
                String stored = storedUrl(body, url);
                mainHandler.post(() -> {
                    if (listener != null) listener.onSuccess(stored);
                });
            }
        });
    }

    /**
     * The store may answer with the address it keeps the file at ({"url"} or {"data":{"url"}});
     * otherwise the file is at the address it was put to.
     */
    private static String storedUrl(String body, String putUrl) {
        try {
            // For example {"data":{"url":"x"}} steps into data and returns x; a null or absent url
            // falls through to putUrl, and a body that is not a JSON object throws and is caught
            // below.
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            if (json.has("data") && json.get("data").isJsonObject()) json = json.getAsJsonObject("data");
            if (json.has("url") && !json.get("url").isJsonNull()) return json.get("url").getAsString();
        } catch (RuntimeException ignored) {
            // not JSON: the PUT address is the file's address
        }
        return putUrl;
    }

    private static String contentType(String suffix) {
        // Matching is on the end of the suffix, ignoring case: ".JPG" gives image/jpeg, and an
        // empty or null suffix gives application/octet-stream.
        String s = suffix == null ? "" : suffix.toLowerCase();
        if (s.endsWith(".png")) return "image/png";
        if (s.endsWith(".jpg") || s.endsWith(".jpeg")) return "image/jpeg";
        if (s.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private void deliverFailure(int code, String msg) {
        mainHandler.post(() -> {
            if (listener != null) listener.onFailure(code, msg);
        });
    }

    /**
     * Streams the file and reports every written chunk.
     */
    private class ProgressBody extends RequestBody {
        private final File file;
        private final MediaType type;

        ProgressBody(File file, MediaType type) {
            this.file = file;
            this.type = type;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            // OkHttp uses this length for the Content-Length header, and writeTo uses it as the
            // progress total.
            return file.length();
        }

        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {
            long total = contentLength();
            long sent = 0;
            try (Source source = Okio.source(file)) {
                long read;
                // Each read moves at most 64 KiB into the sink's buffer; flushing after each read
                // means progress counts bytes already passed on toward the network, not bytes
                // still waiting in the buffer.
                while ((read = source.read(sink.getBuffer(), 64 * 1024)) != -1) {
                    sink.flush();
                    sent += read;
                    // The lambda needs an effectively final copy of sent, taken at the moment this
                    // chunk is counted.
                    final long current = sent;
                    mainHandler.post(() -> {
                        if (listener != null) listener.onProgress(current, total);
                    });
                }
            }
        }
    }

    /**
     * Builder; the callers spell its setters in three ways (with-, plain and set-).
     */
    public static class UploadBuilder {
        private String suffix = "";
        /**
         * Used when no directory setter is called.
         */
        private String directory = "htdocs/uploads";
        private UploadListener listener;

        /**
         * The with- and plain-named variants forward to this setter and the other set- setters, so
         * a change here reaches every spelling.
         */
        public UploadBuilder setSuffix(String suffix) {
            this.suffix = suffix;
            return this;
        }

        public UploadBuilder withSuffix(String suffix) {
            return setSuffix(suffix);
        }

        public UploadBuilder suffix(String suffix) {
            return setSuffix(suffix);
        }

        public UploadBuilder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public UploadBuilder withDirectory(String directory) {
            return setDirectory(directory);
        }

        public UploadBuilder directory(String directory) {
            return setDirectory(directory);
        }

        public UploadBuilder setListener(UploadListener listener) {
            this.listener = listener;
            return this;
        }

        public UploadBuilder listener(UploadListener listener) {
            return setListener(listener);
        }

        public FileUploader build() {
            return new FileUploader(this);
        }
    }
}
