/*
 * Shared singleton passed to LazyKt.lazy in the ApiFactory constructor, so the LogInterceptor it
 * creates is built only when that Lazy is first read, once per ApiFactory.
 */
package app.net;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies ApiFactory's HttpLogInterceptor (LogInterceptor); each invoke returns a newly constructed instance.
 */
public final class HttpLogInterceptorFactory extends Lambda<LogInterceptor> implements Function0<LogInterceptor> {
    public static final HttpLogInterceptorFactory INSTANCE = new HttpLogInterceptorFactory();

    @Override
    @NotNull
    public final LogInterceptor invoke() {
        return new LogInterceptor();
    }

    public HttpLogInterceptorFactory() {
        super(0);
    }
};
