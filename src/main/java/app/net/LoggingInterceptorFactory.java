package app.net;

import i.c3.v.a_2;
import i.c3.w.m0;

/**
 * Supplies ApiFactory's LoggingInterceptor; a new instance is created on every invoke call.
 */
public final class LoggingInterceptorFactory extends m0<LoggingInterceptor>
        implements a_2<LoggingInterceptor> {
    public static final LoggingInterceptorFactory INSTANCE = new LoggingInterceptorFactory();

    @Override
    @o.c.a.d
    public final LoggingInterceptor invoke() {
        return new LoggingInterceptor();
    }

    public LoggingInterceptorFactory() {
        super(0);
    }
};
