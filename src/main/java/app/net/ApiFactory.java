package app.net;

import i.b0;
import i.c3.v.a_2;
import i.c3.w.f1;
import i.c3.w.k1;
import i.c3.w.w;
import i.e0;
import i.g0;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import m.a0;
import m.d0;
import m.i0;

import p.u;

/**
 * okhttp、Retrofit公共请求实体对象
 */
public final class ApiFactory {

    @o.c.a.d
    public static final Companion companion = new Companion(null);

    /**
     * Built by ApiFactoryInitializer in synchronized mode; callers reach it through
     * Companion.getInstance().
     */
    private static final b0<ApiFactory> instanceLazy = e0.b(g0.SYNCHRONIZED, ApiFactoryInitializer.INSTANCE);//单例

    @o.c.a.d
    private final b0 client$delegate;

    @o.c.a.d
    private final b0 downLoadClient$delegate;
    @o.c.a.d
    private final b0 loggingInterceptor$delegate;
    @o.c.a.d
    private final b0 httpLogInterceptor$delegate;
    @o.c.a.d
    private final b0 headerInterceptor$delegate;

    private boolean downloadFlag;


    public ApiFactory() {
        // Both entries call buildClient, so normal and download clients get identical timeouts and
        // the same header interceptor.
        this.client$delegate = e0.c(new a_2<d0>() {
            @Override
            public final d0 invoke() {
                return ApiFactory.buildClient(ApiFactory.this);
            }
        });
        this.downLoadClient$delegate = e0.c(new a_2<d0>() {
            @Override
            public final d0 invoke() {
                return ApiFactory.buildClient(ApiFactory.this);
            }
        });
        this.loggingInterceptor$delegate = e0.c(LoggingInterceptorFactory.INSTANCE);
        this.httpLogInterceptor$delegate = e0.c(HttpLogInterceptorFactory.INSTANCE);
        this.headerInterceptor$delegate = e0.c(HeaderInterceptorFactory.INSTANCE);
    }

    private final d0 getClient() {
        return (d0) this.client$delegate.getValue();
    }

    private final d0 getDownLoadClient() {
        return (d0) this.downLoadClient$delegate.getValue();
    }

    private final LoggingInterceptor getLoggingInterceptor() {
        return (LoggingInterceptor) this.loggingInterceptor$delegate.getValue();
    }

    private final HttpLogInterceptor getHttpLogInterceptor() {
        return (HttpLogInterceptor) this.httpLogInterceptor$delegate.getValue();
    }

    private final HeaderInterceptor getHeaderInterceptor() {
        return (HeaderInterceptor) this.headerInterceptor$delegate.getValue();
    }


    public static final b0 getInstanceLazy() {
        return instanceLazy;
    }

    /**
     * Used by the constructor callbacks; it forwards straight to newOkHttpClient on the given
     * instance.
     */
    public static final d0 buildClient(ApiFactory $this) {
        return $this.newOkHttpClient();
    }

    /**
     * For example, mask 4 or 6 gives downloadFlag false, while mask 0 passes bval through
     * unchanged.
     */
    public static /* synthetic */ Object createDefault$default(ApiFactory obj, String url, Class cls, boolean bval, int i, Object obj2) {
        // 掩码第3位表示downloadFlag使用默认值false
        if ((i & 4) != 0) {
            bval = false;
        }

        return obj.create(url, cls, bval);
    }

    /**
     * Timeouts are read from NetUtils each time a client is built, all in seconds; only the header
     * interceptor is added.
     */
    private final d0 newOkHttpClient() {
        d0.b_2 builder = new d0.b_2();
        NetUtils.Companion consts = NetUtils.Companion;
        builder.i(consts.getConnectTimeout(), TimeUnit.SECONDS);
        builder.C(consts.getReadTimeout(), TimeUnit.SECONDS);
        builder.I(consts.getWriteTimeout(), TimeUnit.SECONDS);
        builder.a(getHeaderInterceptor());
        d0 build = builder.d();
        return build;
    }

    /**
     * Each call builds a new service for baseUrl. The flag chooses the client entry and is stored
     * on the instance, so each call overwrites it.
     */
    public final <T> T create(@o.c.a.d String baseUrl, @o.c.a.d Class<T> clazz, boolean downloadFlag) {
        u.b_2 builder = new u.b_2();
        builder.c(baseUrl);
        this.downloadFlag = downloadFlag;
        if (downloadFlag) {
            builder.j(getDownLoadClient());
        } else {
            builder.j(getClient());
        }

        builder.b(p.z.a.a_2.f());
        builder.a(f.l.b.a.a.a.a_2.a.a());
        u retrofit = builder.f();
        return retrofit.g(clazz);
    }

    public static final class Companion {
        public static final /* synthetic */ i.h3.o_2<Object>[] delegates = {k1.r(new f1(k1.d(ApiFactory.Companion.class), "instacne", "getInstacne()Lcom/zalterio/vbook/net/ApiFactory;"))};

        private Companion() {
        }

        @o.c.a.d
        public final ApiFactory getInstance() {
            // Always the one shared ApiFactory held by instanceLazy.
            return (ApiFactory) ApiFactory.getInstanceLazy().getValue();
        }

        /**
         * Called by the companion field, which passes null.
         */
        public Companion(w marker) {
            this();
        }
    }

    /**
     * header拦截器，用于输入必要的信息
     */
    public static final class HeaderInterceptor implements a0 {

        /**
         * A new map is built on every call, so token, timestamp and signature are read from
         * NetUtils again for each request. LinkedHashMap keeps the order X-Token, X-TimeStamp,
         * X-ApiSign, X-UUID.
         */
        private final Map<String, String> initHeader() {
            Map<String, String> header = new LinkedHashMap<>();
            HeaderParams ca = NetUtils.Companion.getHeaderParams();
            header.put("X-Token", ca.getToken());
            header.put("X-TimeStamp", ca.getTimeStamp());
            header.put("X-ApiSign", ca.getApiSign());
            header.put("X-UUID", ca.getUuid());
            return header;
        }

        @Override
        @o.c.a.d
        public i0 intercept(@o.c.a.d a0.a_2 chain) throws IOException {
            i0 proceed;
            m.g0 request = chain.request();
            // initHeader is called again in the loop below, so the headers added come from a
            // second read of HeaderParams.
            if (!initHeader().isEmpty()) {
                m.g0.a_2 builder = request.h();

                for (Map.Entry<String, String> entry : initHeader().entrySet()) {
                    builder.a(entry.getKey(), entry.getValue());
                }

                proceed = chain.proceed(builder.b());
            } else {
                proceed = chain.proceed(request);
            }

            return proceed;
        }
    }
}
