/*
 * Sends GET and POST requests through one shared OkHttp client and delivers each outcome to a
 * RequestCallback on the Android main thread. Each request gets auth headers freshly taken from
 * NetUtils and is enqueued. OkHttp's worker-thread callback then posts a success, failure or
 * HTTP-error runnable to mainHandler. Failures and HTTP errors first pass through handleError,
 * which shows a toast or, for 401, the token-invalid popup, and only then reach the callback.
 * Tagged POSTs can be cancelled through cancelRequests.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.ui.util.AppUtilsKt;
import app.ui.util.CurrentActivityHolder;
import app.ui.util.NetworkUtils;
import app.ui.util.ResourceUtils;

import com.lxj.xpopup.core.BasePopupView;
import com.zalterio.vbook.MyApplication;
import com.zalterio.vbook.R;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpManager {

    private volatile static HttpManager sInstance;
    private static HttpManager sCachedInstance;
    private BasePopupView loadingPopup;
    private Handler mainHandler;
    private  OkHttpClient okHttpClient;

    private HttpManager() {
        okHttpClient = new OkHttpClient();
        // Bound to the main looper so every callback, toast and popup triggered by a response runs
        // on the UI thread, not on OkHttp's worker thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazily builds the shared instance on first use under the class lock; the inner check stops
     * two threads that both passed the outer check from creating two instances.
     */
    public static HttpManager getInstance() {
        if (sInstance == null) {
            synchronized (HttpManager.class) {
                if (sCachedInstance == null) {
                    sCachedInstance = new HttpManager();
                    sInstance = sCachedInstance;
                }
            }
        }
        return sCachedInstance;
    }

    /**
     * get 请求
     */
    public void get(String url, final RequestCallback callback) {
        Log.e("mb", url);
        // With no network nothing is sent, but a toast is shown and postFailure still runs
        // onFailure on the main thread, so the caller always hears back.
        if (!NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) { //没联网
            com.hjq.toast.ToastUtils.show(MyApplication.getInstance().getResources().getString(R.string.request_click_failed));
            postFailure(-1, ResourceUtils.getResourceString(R.string.request_click_failed), callback);
            return;
        }
        // Header values are fetched per request, so a token or signature changed between calls is
        // picked up; GET sends no X-UUID header, unlike postRequest.
        HeaderParams headers = NetUtils.Companion.getHeaderParams();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("X-Token", headers.getToken()) //动态新增token
                .addHeader("X-ApiSign", headers.getApiSign()) //动态新增signStr
                .addHeader("X-TimeStamp", headers.getTimeStamp()) //动态新增timStr
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                postFailure(-1, e.getMessage(), callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx counts as success, and the body is read into a String on the worker
                // thread before posting; other codes go to postHttpError with the real status, so
                // a 401 reaches handleUnauthorized.
                if (response != null && response.isSuccessful()) {  //请求成功
                    postSuccess(response.body().string(), callback);
                } else {//请求失败
                    postHttpError(response.code(), response.message(), callback);
                    response.close();
                }
            }
        });
    }

    /**
     * post 请求
     */
    public void post(String url, RequestBody body, final RequestCallback callback) {
        postRequest(url, body, callback, null);
    }

    /**
     * post 请求
     */
    public void postRequest(String url, RequestBody body, final RequestCallback callback, Object tag) {
        if (!NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) { //没联网
            com.hjq.toast.ToastUtils.show(ResourceUtils.getResourceString(R.string.request_failed));
            postFailure(-1, ResourceUtils.getResourceString(R.string.request_failed), callback);
            return;
        }
        HeaderParams headers = NetUtils.Companion.getHeaderParams();
        Request request;
        // The two builders differ only in .tag(tag), which is what cancelRequests compares with
        // equals to find this call later.
        if (tag == null) {
            request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("X-Token", headers.getToken()) //动态新增token
                    .addHeader("X-ApiSign", headers.getApiSign()) //动态新增signStr
                    .addHeader("X-TimeStamp", headers.getTimeStamp()) //动态新增timStr
                    .addHeader("X-UUID", headers.getUuid()) //动态新增uuid
                    .build();
        } else {
            request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("X-Token", headers.getToken()) //动态新增token
                    .addHeader("X-ApiSign", headers.getApiSign()) //动态新增signStr
                    .addHeader("X-TimeStamp", headers.getTimeStamp()) //动态新增timStr
                    .addHeader("X-UUID", headers.getUuid()) //动态新增uuid
                    .tag(tag)
                    .build();
        }
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                String content = e.toString();
                // OkHttp fails a cancelled call with an IOException whose text includes Canceled;
                // skipping those means calls stopped by cancelRequests raise no toast and no
                // callback.
                if (!content.contains("Canceled")) {  //不是因为主动取消导致
                    postFailure(-1, e.getMessage(), callback);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null) {
                    if (response.isSuccessful()) { //请求成功
                        postSuccess(response.body().string(), callback);
                    } else { //请求失败
                        postHttpError(response.code(), response.message(), callback);
                        response.close();
                    }
                }
            }
        });
    }

    /**
     * 根据tag取消某一类请求
     *
     * @param tag 标签
     */
    public void cancelRequests(Object tag) {
        // Both dispatcher lists are scanned because a tagged call may still be queued or already
        // running; every match is cancelled, and a null tag cancels nothing.
        if (tag != null) {
            Call call = null;
            if (okHttpClient != null) {
                for (Call c : okHttpClient.dispatcher().queuedCalls()) {
                    if (tag.equals(c.request().tag())) {
                        call = c;
                        call.cancel();
                    }
                }
                for (Call c : okHttpClient.dispatcher().runningCalls()) {
                    if (tag.equals(c.request().tag())) {
                        call = c;
                        call.cancel();
                    }
                }
            }
        }
    }

    /**
     * 显示错误提示，内容为空时显示网络错误
     *
     * @param message 提示内容
     */
    private void showToast(String message) {
        com.hjq.toast.ToastUtils.show(TextUtils.isEmpty(message) ?
                MyApplication.getInstance().getResources().getString(R.string.net_error) : message);
    }

    /**
     * 处理错误情况
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void handleError(int code, String message) {
        // Example: 401 shows the token-invalid popup and no toast; 500 with Internal Server Error
        // toasts that text; -1 with timeout toasts request_failed; a null or empty message toasts
        // net_error.
        if (code == 401) {
            handleUnauthorized();
        } else {
            if ("timeout".equals(message)) {
                message = ResourceUtils.getResourceString(R.string.request_failed);
            }
            showToast(message);
        }
    }


    /**
     * Reuses one stored popup: an existing one is reshown if hidden, otherwise a new dialog is
     * stored, and its callback clears the stored value so a later 401 builds a fresh dialog.
     */
    private void handleUnauthorized() {
        CurrentActivityHolder.getInstance().getActivity();
        // 登录无效（请重新登录）
        if (AppUtilsKt.getCurrentPopup()!=null) {
            if (!AppUtilsKt.getCurrentPopup().isShow()){
                AppUtilsKt.getCurrentPopup().show();
            }
            return;
        }

        AppUtilsKt.setCurrentPopup(AppUtilsKt.showTokenInvalidDialog(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                AppUtilsKt.setCurrentPopup(null);
                return null;
            }
        }));
    }


    private Handler getMainHandler() {
        return mainHandler;
    }

    private void postSuccess(final String message, final RequestCallback callback) {
        // Exceptions from onSuccess are printed and swallowed so they do not escape the
        // main-thread runnable and crash the app.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    try {
                        callback.onSuccess(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void postFailure(final int code, final String errorMessage, final RequestCallback callback) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // handleError runs before onFailure, so the toast or 401 popup appears even when
                // callback is null.
                HttpManager.this.handleError(code, errorMessage);
                if (callback != null) {
                    try {
                        callback.onFailure();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void postHttpError(final int code, final String errorMessage, final RequestCallback callback) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Same order as postFailure, but the real HTTP status is passed, and onHttpError
                // lets callers tell a server error from a network failure.
                HttpManager.this.handleError(code, errorMessage);
                if (callback != null) {
                    try {
                        callback.onHttpError();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Methods are invoked on the main thread, failures only after handleError; cancelled tagged
     * POSTs invoke none.
     */
    public interface RequestCallback {
        void onSuccess(String message);

        void onFailure();

        void onHttpError();
    }
}
