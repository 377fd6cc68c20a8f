package app.net;

import app.ui.util.Logger;

import java.io.IOException;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * 自定义网络拦截器
 */

@Metadata(d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0016\u00a8\u0006\u0007", d2 = {"Lcom/zalterio/vbook/net/LoggingInterceptor;",
        "Lokhttp3/Interceptor;", "()V", "intercept", "Lokhttp3/Response;", "chain", "Lokhttp3/Interceptor$Chain;",
        "app_officialRelease"}, k = 1, mv = {1, 5, 1}, xi = 48)
public  final class LogInterceptor implements Interceptor {

    @Override
    @NotNull
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");

        StringBuilder builder = new StringBuilder();
        long startTime = System.nanoTime();

        //请求，调用chain.proceed然后进行网络请求
        Request request = chain.request();
        builder.append(Intrinsics.stringPlus(request.method(), "\n"));
        builder.append(Intrinsics.stringPlus("Sending request\n", request.url()));

        if(Intrinsics.areEqual(request.method(), "POST")) {
            builder.append("?");
            RequestBody requestBody = request.body();
            if (requestBody instanceof FormBody){
                FormBody body = (FormBody)requestBody;
                int i = 0;
                int size = body.size();
                if (size > 0) {
                    do {
                        int j = i;
                        ++i;
                        builder.append(body.name(j) + "=" + body.value(j));
                        if (j != body.size() - 1) {
                            builder.append("&");
                        }
                    } while (i < size);
                }
            }
        }
        StringBuilder headersBuilder = builder.append("\n").append(request.headers());
        Response response = chain.proceed(request);

        //响应
        StringBuilder log = headersBuilder.append("Received response in " + ((System.nanoTime() - startTime) / 1e6) + "ms\n")
                .append("code" + response.code() + "\n");
        Logger.logWarn(log.toString());
        return response;
    }
}
