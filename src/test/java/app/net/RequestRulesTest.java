/*
 * Exercises RetrofitManager.requestWithToast end to end under Robolectric. setUp starts a local
 * HTTP server on a free port and points the vbook.baseUrl property at it. Each test sets the
 * status, body or delay of the reply, calls an ApiService route through run, and checks the
 * RequestState and the log of received requests. The cases cover how status codes and missing data
 * map to error codes, the 401 logout path and its single dialog, failing without a network, a
 * change of base URL, and StateObserver's dispatch to ApiResult callbacks.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.lxj.xpopup.core.BasePopupView;
import com.sun.net.httpserver.HttpServer;
import com.zalterio.vbook.R;
import com.zalterio.vbook.activity.HomeActivity;
import com.zalterio.vbook.bean.BaseGsonBean;
import com.zalterio.vbook.bean.UserInfoBean;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.request.RequestState;
import app.ui.util.AppUtilsKt;
import app.ui.util.CurrentActivityHolder;
import app.ui.util.PrefsHelper;
import app.ui.util.UserSession;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Deferred;
import retrofit2.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The request rules of RetrofitManager, through ApiService against a local HTTP server that
 * answers each request with the status and body the test sets.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    private HttpServer server;
    private int httpStatus;
    private String body;
    private long delayMs;
    /**
     * One line per request, in the form METHOD URI token=<X-Token header>, in arrival order; tests
     * index it to check what each call sent.
     */
    private final List<String> requests = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " token=" + exchange.getRequestHeaders().getFirst("X-Token"));
            try {
                // delayMs stays 0 unless a test raises it, so replies are immediate by default.
                Thread.sleep(delayMs);
            } catch (InterruptedException ignored) {
            }
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // A length of -1 tells the server that no body follows, which is how the 204 case
            // sends an empty reply.
            exchange.sendResponseHeaders(httpStatus, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Set before any call so that RetrofitManager sends every test's requests to this server.
        System.setProperty("vbook.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("vbook.baseUrl");
        // Clears the activity registered by the 401 test so that later tests start without one.
        CurrentActivityHolder.getInstance().setActivity(null);
    }

    @SuppressWarnings("unchecked")
    private <T> RequestState<T> run(Deferred<Response<BaseGsonBean<T>>> call) throws Exception {
        // runBlocking drives the suspend function from Java. The lambda's continuation is cast to
        // the request's result type, and the boolean argument is true in every call.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                RetrofitManager.INSTANCE.requestWithToast(call, context, true, (Continuation<RequestState<T>>) (Continuation<?>) continuation));
    }

    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        // Reads the arguments as key, value pairs. The LinkedHashMap keeps their order, which the
        // query-string check in the success test relies on.
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    @Test
    public void successNeedsHttp2xxStatusCode200AndData() throws Exception {
        httpStatus = 200;
        body = "{\"code\":200,\"statusCode\":200,\"message\":\"ok\",\"data\":{\"nickname\":\"Ann\",\"mobile\":\"139\"}}";
        RequestState<UserInfoBean.DataDTO> state = run(RetrofitManager.INSTANCE.getApiService().getUserInfo());
        assertTrue(state instanceof RequestState.Success);
        assertEquals("Ann", state.getData().nickname);
        // The token header is recorded too, but only this route's method and path are checked
        // here.
        assertTrue(requests.get(0), requests.get(0).startsWith("GET /v4/user/info"));

        // a query map goes on the URL of the route, relative to the base
        run(RetrofitManager.INSTANCE.getApiService().getTips(params("versionName", "1.0", "appId", "2")));
        assertTrue(requests.get(1), requests.get(1).startsWith("GET /v1/user/tips?versionName=1.0&appId=2"));

        // statusCode 200 without data is no success: -3
        body = "{\"code\":200,\"statusCode\":200,\"message\":\"ok\",\"data\":null}";
        RequestState<UserInfoBean.DataDTO> noData = run(RetrofitManager.INSTANCE.getApiService().getUserInfo());
        assertTrue(noData instanceof RequestState.Failed);
        // -3 marks a reply with a 2xx status but no data; the empty 204 reply gets the same code.
        assertEquals(-3, noData.getError().getCode());

        // another statusCode fails with that code and the body's message
        body = "{\"code\":200,\"statusCode\":500,\"message\":\"busy\",\"data\":{}}";
        RequestState<UserInfoBean.DataDTO> refused = run(RetrofitManager.INSTANCE.getApiService().getUserInfo());
        // The body's statusCode becomes the error code even though the HTTP status was 200.
        assertEquals(500, refused.getError().getCode());
        assertEquals("busy", refused.getError().getErrorMessage());

        // an HTTP error fails with the HTTP code
        httpStatus = 502;
        body = "{}";
        // A non-2xx HTTP status decides the code, although this body has no statusCode at all.
        assertEquals(502, run(RetrofitManager.INSTANCE.getApiService().getUserInfo()).getError().getCode());
    }

    @Test
    public void statusCode401IsTheLoggedOutPath() throws Exception {
        // With the cached token emptied, the header is expected to carry the stored preference
        // value, as the assertion on the request checks.
        UserSession.cachedToken = "";
        PrefsHelper.putString(context, UserSession.TOKEN_KEY, "tok-1");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Registered as the activity in front; the later start of HomeActivity is read from this
        // activity.
        CurrentActivityHolder.getInstance().setActivity(activity);
        httpStatus = 200;
        body = "{\"code\":200,\"statusCode\":401,\"message\":\"token invalid\",\"data\":null}";

        RequestState<UserInfoBean.DataDTO> state = run(RetrofitManager.INSTANCE.getApiService().getUserInfo());
        assertTrue(state instanceof RequestState.Failed);
        assertEquals(401, state.getError().getCode());
        assertTrue(requests.get(0), requests.get(0).endsWith("token=tok-1"));

        // the login-expired dialog (HttpManager.handleError) shows on the main thread, once
        shadowOf(Looper.getMainLooper()).idle();
        BasePopupView popup = AppUtilsKt.getCurrentPopup();
        assertNotNull(popup);
        assertTrue(popup.isShow());
        // A second 401 must not stack another dialog: the same popup stays the current one.
        run(RetrofitManager.INSTANCE.getApiService().getUserInfo());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(popup, AppUtilsKt.getCurrentPopup());

        // its button clears the session and goes back to the home screen
        popup.findViewById(R.id.dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click empties the stored token, and the next activity started is HomeActivity.
        assertEquals("", UserSession.getToken());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void missingBodyIsMinus3() throws Exception {
        // A 204 reply with no body yields -3, the same as the data:null case.
        httpStatus = 204;
        body = null;
        RequestState<UserInfoBean.DataDTO> state = run(RetrofitManager.INSTANCE.getApiService().getUserInfo());
        assertEquals(-3, state.getError().getCode());
    }

    @Test
    public void noNetworkFailsAtOnceWithMinus1() throws Exception {
        httpStatus = 200;
        body = "{\"statusCode\":200,\"data\":{}}";
        assertTrue(run(RetrofitManager.INSTANCE.getApiService().getUserInfo()) instanceof RequestState.Success);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the request is expected to fail before it is sent. Any request
        // that reached the server would wait 3000 ms, so the bound of 2000 ms shows that none did.
        shadowOf(cm).setActiveNetworkInfo(null);
        delayMs = 3000;
        Deferred<Response<BaseGsonBean<UserInfoBean.DataDTO>>> call = RetrofitManager.INSTANCE.getApiService().getUserInfo();
        long start = System.currentTimeMillis();
        RequestState<UserInfoBean.DataDTO> state = run(call);
        // the reply is not waited for
        assertTrue(System.currentTimeMillis() - start < 2000);
        assertEquals(-1, state.getError().getCode());
    }

    @Test
    public void baseUrlFollowsTheSetting() throws Exception {
        httpStatus = 200;
        body = "{\"statusCode\":200,\"data\":{}}";
        run(RetrofitManager.INSTANCE.getApiService().getUserInfo());
        // Only the first server has been hit so far.
        assertEquals(1, requests.size());

        // a second server: the cached service follows the new base
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> otherRequests = new ArrayList<>();
        other.createContext("/", exchange -> {
            otherRequests.add(exchange.getRequestURI().toString());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        other.start();
        try {
            // The new base has a path, so routes resolve under /api/app/. The service built for
            // the earlier call must pick up the new property instead of keeping the old host.
            System.setProperty("vbook.baseUrl", "http://127.0.0.1:" + other.getAddress().getPort() + "/api/app/");
            assertTrue(run(RetrofitManager.INSTANCE.getApiService().getUserInfo()) instanceof RequestState.Success);
            assertEquals("/api/app/v4/user/info", otherRequests.get(0));
            // The first server saw no further request, so nothing went to the old base.
            assertEquals(1, requests.size());
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void stateObserverDispatchesToTheApiResult() {
        List<String> calls = new ArrayList<>();
        app.request.ApiResult<String> result = new app.request.ApiResult<>();
        result.onSuccess(data -> { calls.add("success " + data); return kotlin.Unit.INSTANCE; });
        result.onFailure(error -> { calls.add("failure " + error.getCode()); return kotlin.Unit.INSTANCE; });
        result.onError(() -> { calls.add("done"); return kotlin.Unit.INSTANCE; });
        androidx.lifecycle.MutableLiveData<RequestState<String>> data = new androidx.lifecycle.MutableLiveData<>();
        // StateObserver turns each RequestState it receives into calls on the ApiResult callbacks.
        data.observeForever(new StatefulLiveDataKt.StateObserver<>(result));

        data.setValue(new RequestState.Success<>("a"));
        data.setValue(new RequestState.Failed<>(null, new app.request.ApiError(401, "login")));
        // The callback registered through onError runs after each success and each failure, so
        // every value yields two entries.
        assertEquals(java.util.Arrays.asList("success a", "done", "failure 401", "done"), calls);
    }
}
