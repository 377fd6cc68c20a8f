/*
 * Builds Retrofit service proxies backed by OkHttp clients for the app's network layer. One shared
 * instance comes from Companion.getInstance, which creates it once through a synchronized Lazy.
 * Each instance builds its OkHttp clients on first use, with timeouts from NetUtils and a
 * HeaderInterceptor that adds token, timestamp, signature and UUID headers to each request. create
 * picks the download client or the regular client by its flag, then adds Gson conversion and a
 * coroutine Deferred call adapter.
 */
package app.net;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * okhttp、Retrofit公共请求实体对象
 */
public final class ApiFactory {

    @NotNull
    public static final Companion companion = new Companion(null);

    /**
     * SYNCHRONIZED mode makes concurrent first calls to getInstance construct only one ApiFactory;
     * later calls return the cached value.
     */
    private static final Lazy<ApiFactory> instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ApiFactoryInitializer.INSTANCE);//单例

    /**
     * Regular-request client, built on the first getClient call and reused by every later create
     * with downloadFlag false.
     */
    @NotNull
    private final Lazy client$delegate;

    /**
     * Download client, built through the same buildClient path, so it has the same timeouts and
     * header interceptor but is a distinct OkHttpClient instance.
     */
    @NotNull
    private final Lazy downLoadClient$delegate;
    @NotNull
    private final Lazy loggingInterceptor$delegate;
    @NotNull
    private final Lazy httpLogInterceptor$delegate;
    /**
     * Created once per ApiFactory and added to both clients, so one interceptor instance handles
     * all their requests.
     */
    @NotNull
    private final Lazy headerInterceptor$delegate;

    /**
     * Holds the flag passed to the most recent create call and is overwritten on each call.
     */
    private boolean downloadFlag;


    public ApiFactory() {
        this.client$delegate = LazyKt.lazy(new Function0<OkHttpClient>() {
            @Override
            public final OkHttpClient invoke() {
                return ApiFactory.buildClient(ApiFactory.this);
            }
        });
        this.downLoadClient$delegate = LazyKt.lazy(new Function0<OkHttpClient>() {
            @Override
            public final OkHttpClient invoke() {
                return ApiFactory.buildClient(ApiFactory.this);
            }
        });
        this.loggingInterceptor$delegate = LazyKt.lazy(LoggingInterceptorFactory.INSTANCE);
        this.httpLogInterceptor$delegate = LazyKt.lazy(HttpLogInterceptorFactory.INSTANCE);
        this.headerInterceptor$delegate = LazyKt.lazy(HeaderInterceptorFactory.INSTANCE);
    }

    private final OkHttpClient getClient() {
        return (OkHttpClient) this.client$delegate.getValue();
    }

    private final OkHttpClient getDownLoadClient() {
        return (OkHttpClient) this.downLoadClient$delegate.getValue();
    }

    private final LogInterceptor getLoggingInterceptor() {
        return (LogInterceptor) this.loggingInterceptor$delegate.getValue();
    }

    private final LogInterceptor getHttpLogInterceptor() {
        return (LogInterceptor) this.httpLogInterceptor$delegate.getValue();
    }

    private final HeaderInterceptor getHeaderInterceptor() {
        return (HeaderInterceptor) this.headerInterceptor$delegate.getValue();
    }


    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    /**
     * Static bridge that the lazy initializers call to reach the private newOkHttpClient of the
     * given instance.
     */
    public static final OkHttpClient buildClient(ApiFactory $this) {
        return $this.newOkHttpClient();
    }

    /**
     * Timeouts are read from NetUtils, in seconds, when the client is built, so changing them
     * afterwards does not affect a client that already exists.
     */
    private final OkHttpClient newOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        NetUtils.Companion consts = NetUtils.Companion;
        builder.connectTimeout(consts.getConnectTimeout(), TimeUnit.SECONDS);
        builder.readTimeout(consts.getReadTimeout(), TimeUnit.SECONDS);
        builder.writeTimeout(consts.getWriteTimeout(), TimeUnit.SECONDS);
        builder.addInterceptor(getHeaderInterceptor());
        return builder.build();
    }

    /**
     * Retrofit rejects a baseUrl whose path does not end in a slash; the first call for each flag
     * value also triggers construction of the matching client.
     */
    public final <T> T create(@NotNull String baseUrl, @NotNull Class<T> clazz, boolean downloadFlag) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        this.downloadFlag = downloadFlag;
        if (downloadFlag) {
            builder.client(getDownLoadClient());
        } else {
            builder.client(getClient());
        }

        builder.addConverterFactory(GsonConverterFactory.create());
        // Lets service methods return a kotlinx Deferred, as DownloadService does.
        builder.addCallAdapterFactory(CoroutineCallAdapterFactory.create());
        Retrofit retrofit = builder.build();
        return retrofit.create(clazz);
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final ApiFactory getInstance() {
            return (ApiFactory) ApiFactory.getInstanceLazy().getValue();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * header拦截器，用于输入必要的信息
     */
    public static final class HeaderInterceptor implements Interceptor {

        /**
         * Values are read from NetUtils on every call, so a changed token or timestamp applies to
         * the next request; LinkedHashMap keeps the header order fixed.
         */
        private final Map<String, String> initHeader() {
            Map<String, String> header = new LinkedHashMap<>();
            HeaderParams headerParams = NetUtils.Companion.getHeaderParams();
            header.put("X-Token", headerParams.getToken());
            header.put("X-TimeStamp", headerParams.getTimeStamp());
            header.put("X-ApiSign", headerParams.getApiSign());
            header.put("X-UUID", headerParams.getUuid());
            return header;
        }

        @Override
        @NotNull
        public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            if (!initHeader().isEmpty()) {
                Request.Builder builder = request.newBuilder();

                for (Map.Entry<String, String> entry : initHeader().entrySet()) {
                    // addHeader appends rather than replaces, so a request that already carries
                    // one of these names ends up with both values.
                    builder.addHeader(entry.getKey(), entry.getValue());
                }

                return chain.proceed(builder.build());
            } else {
                return chain.proceed(request);
            }
        }
    }
}
