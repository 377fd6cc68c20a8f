/*
 * Downloads a file from a URL into the model cache directory and reports the outcome to one
 * registered listener. getInstance returns a lazily created shared manager, and setListener must
 * be called before download because every callback path uses the listener. Each download builds
 * its own OkHttp client with a 10-second connect timeout and runs asynchronously, so the listener
 * methods run on OkHttp's background thread, not the caller's.
 */
package app.net;

import app.ui.util.ModelCacheHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {

    private static DownloadManager instance;
    /**
     * One listener per manager; a later setListener call replaces it, including for downloads
     * already in progress.
     */
    private DownloadListener listener;

    public static DownloadManager getInstance() {
        if(instance == null){
            synchronized(DownloadManager.class){
                if(instance == null ){
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once; the file is created under ModelCacheHelper.getModelCacheDir() and any
     * existing file with that name is overwritten.
     */
    public void download(String url, final String fileName){
        Request request = new Request.Builder().url(url).build();
        new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .build()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onFail();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        BufferedInputStream is = null;
                        byte[] buf = new byte[8192];
                        int len = 0;
                        FileOutputStream fos = null;
                        ResponseBody body = null;
                        try {
                            // A cancelled call is reported as a failure without reading the body.
                            if (call.isCanceled()) {
                                listener.onFail();
                                return;
                            }
                            if(response.isSuccessful()) {
                                body = response.body();
                                long total = body.contentLength();
                                long sum = 0;
                                is = new BufferedInputStream(body.byteStream());
                                File file = new File(ModelCacheHelper.getModelCacheDir(), fileName);
                                fos = new FileOutputStream(file);
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                    fos.flush();
                                    sum += len;
                                    // 长度未知时不计算进度
                                    if (total > 0) {
                                        // Example: with total 200 bytes and sum 50, progress is
                                        // 50*100/200 = 25; multiplying before dividing keeps
                                        // integer precision, and long arithmetic avoids overflow
                                        // for large files.
                                        int progress = (int) (sum * 100 / total);
                                        listener.onProgress(progress);
                                    }
                                }
                                listener.onComplete();
                            } else {
                                listener.onFail();
                            }
                        } catch (Exception e) {
                            listener.onFail();
                        }finally {
                            if(body != null)
                                body.close();
                            if (is != null) is.close();
                            if (fos != null) fos.close();
                        }
                    }
                });
    }

    public interface DownloadListener{
        void onComplete();
        void onFail();
        void onProgress(int progress);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
