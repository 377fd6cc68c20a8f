/*
 * Function0 that ApiFactory's headerInterceptor Lazy invokes to create its HeaderInterceptor; each
 * Lazy calls it once per ApiFactory, and each invoke returns a new instance.
 */
package app.net;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class HeaderInterceptorFactory extends Lambda<ApiFactory.HeaderInterceptor> implements Function0<ApiFactory.HeaderInterceptor> {
    public static final HeaderInterceptorFactory INSTANCE = new HeaderInterceptorFactory();

    @Override
    @NotNull
    public final ApiFactory.HeaderInterceptor invoke() {
        return new ApiFactory.HeaderInterceptor();
    }

    public HeaderInterceptorFactory() {
        super(0);
    }
}
