package app.net;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies ApiFactory's LoggingInterceptor (LogInterceptor); a new instance is created on every invoke call.
 */
public final class LoggingInterceptorFactory extends Lambda<LogInterceptor>
        implements Function0<LogInterceptor> {
    public static final LoggingInterceptorFactory INSTANCE = new LoggingInterceptorFactory();

    @Override
    @NotNull
    public final LogInterceptor invoke() {
        return new LogInterceptor();
    }

    public LoggingInterceptorFactory() {
        super(0);
    }
};
