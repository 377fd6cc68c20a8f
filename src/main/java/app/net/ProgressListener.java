/*
 * Callback that receives a progress value together with its total.
 */
package app.net;

/**
 * 进度监听
 */
public interface ProgressListener {
    void onProgress(long progress, long total);
}
