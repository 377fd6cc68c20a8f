package app.net;

import i.c3.v.a_2;
import i.c3.w.m0;

/**
 * Supplies ApiFactory's header interceptor; every invoke creates a new HeaderInterceptor instance.
 */
public final class HeaderInterceptorFactory extends m0<ApiFactory.HeaderInterceptor> implements a_2<ApiFactory.HeaderInterceptor> {
    public static final HeaderInterceptorFactory INSTANCE = new HeaderInterceptorFactory();

    @Override
    @o.c.a.d
    public final ApiFactory.HeaderInterceptor invoke() {
        return new ApiFactory.HeaderInterceptor();
    }

    public HeaderInterceptorFactory() {
        super(0);
    }
}
