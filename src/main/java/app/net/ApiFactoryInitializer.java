package app.net;

import i.c3.v.a_2;
import i.c3.w.m0;

// 创建ApiFactory单例
public final class ApiFactoryInitializer extends m0<ApiFactory> implements a_2<ApiFactory> {
    /**
     * Stateless; invoke returns a new ApiFactory every time it is called.
     */
    public static final ApiFactoryInitializer INSTANCE = new ApiFactoryInitializer();

    @Override
    @o.c.a.d
    public final ApiFactory invoke() {
        return new ApiFactory();
    }

    public ApiFactoryInitializer() {
        super(0);
    }
};
