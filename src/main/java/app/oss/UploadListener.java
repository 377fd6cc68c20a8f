package app.oss;

import androidx.annotation.Nullable;

/**
 * Callbacks of one {@link FileUploader} upload, delivered on the main thread.
 */
public interface UploadListener {
    /**
     * Bytes sent so far and the size of the whole file.
     */
    void onProgress(long current, long total);

    /**
     * The file is stored; url is its absolute address on the object store.
     */
    void onSuccess(@Nullable String url);

    /**
     * The upload failed: code is the HTTP status, or -1 when no reply came.
     */
    void onFailure(int code, String msg);
}
