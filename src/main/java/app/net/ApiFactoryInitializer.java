/*
 * Function0 that ApiFactory's synchronized Lazy invokes to build the singleton; each invoke
 * constructs a new ApiFactory, so only the Lazy keeps it to one instance.
 */
package app.net;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

// 创建ApiFactory单例
public final class ApiFactoryInitializer extends Lambda<ApiFactory> implements Function0<ApiFactory> {
    public static final ApiFactoryInitializer INSTANCE = new ApiFactoryInitializer();

    @Override
    @NotNull
    public final ApiFactory invoke() {
        return new ApiFactory();
    }

    public ApiFactoryInitializer() {
        super(0);
    }
};
