package app.net;

import i.c3.v.a_2;
import i.c3.w.m0;

/**
 * Supplies ApiFactory's HttpLogInterceptor; each invoke returns a newly constructed instance.
 */
public final class HttpLogInterceptorFactory extends m0<HttpLogInterceptor> implements a_2<HttpLogInterceptor> {
    public static final HttpLogInterceptorFactory INSTANCE = new HttpLogInterceptorFactory();

    @Override
    @o.c.a.d
    public final HttpLogInterceptor invoke() {
        return new HttpLogInterceptor();
    }

    public HttpLogInterceptorFactory() {
        super(0);
    }
};
