package app.net;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.request.ApiError;
import app.request.ApiResult;
import app.request.RequestState;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = "\u00002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u001aS\u0010\0\u001a\u00020\u0001\"\u0004\b\0\u0010\u0002*\u0018\u0012\n\u0012\b\u0012\u0004\u0012\u0002H\u00020\u00040\u0003j\b\u0012\u0004\u0012\u0002H\u0002`\u00052\u0006\u0010\u0006\u001a\u00020\u00072\u001d\u0010\b\u001a\u0019\u0012\n\u0012\b\u0012\u0004\u0012\u0002H\u00020\n\u0012\u0004\u0012\u00020\u00010\t\u00a2\u0006\u0002\b\u000bH\u0086\b\u00f8\u0001\0*(\u0010\f\u001a\u0004\b\0\u0010\u0002\"\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u0002H\u00020\u00040\r2\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u0002H\u00020\u00040\r*(\u0010\u000e\u001a\u0004\b\0\u0010\u0002\"\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u0002H\u00020\u00040\u00032\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u0002H\u00020\u00040\u0003\u0082\u0002\u0007\n\u0005\b\u009920\u0001\u00a8\u0006\u000f", d2 = {"obseverState",
        "", "T", "Landroidx/lifecycle/MutableLiveData;", "Lcom/zalterio/vbook/net/data/RequestState;",
        "Lcom/zalterio/vbook/net/StatefulMutableLiveData;", "owner", "Landroidx/lifecycle/LifecycleOwner;", "init",
        "Lkotlin/Function1;", "Lcom/zalterio/vbook/net/data/ResultBuilder;", "Lkotlin/ExtensionFunctionType;",
        "StatefulLiveData", "Landroidx/lifecycle/LiveData;", "StatefulMutableLiveData", "app_officialRelease"}, k = 2, mv = {1,
        5, 1}, xi = 48)
public  final class StatefulLiveDataKt {

    public static final <T> void observeState(@NotNull MutableLiveData<RequestState<T>> $this$obseverState, @NotNull LifecycleOwner owner, @NotNull Function1<? super ApiResult<T>, Unit> init) {
        Intrinsics.checkNotNullParameter($this$obseverState, "<this>");
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(init, "init");
        ApiResult<T> apiResult = new ApiResult<>();
        init.invoke(apiResult);
        $this$obseverState.observe(owner, new StateObserver<>(apiResult));
    }

    /**
     * Observes a RequestState LiveData with an ApiResult: Loading, Success (non-null data) and
     * Failed go to onLoading, onSuccess and onError; onComplete and onFinally follow every state.
     */
    public static final class StateObserver<T> implements Observer<RequestState<T>> {
        private final ApiResult<T> apiResult;

        public StateObserver(@NotNull ApiResult<T> apiResult) {
            this.apiResult = apiResult;
        }

        @Override
        public void onChanged(RequestState<T> state) {
            try {
                if (state instanceof RequestState.Loading) {
                    Function0<Unit> onLoading = apiResult.getOnLoading();
                    if (onLoading != null) {
                        onLoading.invoke();
                    }
                } else if (state instanceof RequestState.Success) {
                    Function1<T, Unit> onSuccess = apiResult.getOnSuccess();
                    if (onSuccess != null && state.getData() != null) {
                        T data = state.getData();
                        onSuccess.invoke(data);
                    }
                } else if (state instanceof RequestState.Failed) {
                    Function1<ApiError, Unit> onError = apiResult.getOnError();
                    if (onError != null && state.getError() != null) {
                        ApiError error = state.getError();
                        onError.invoke(error);
                    }
                }
            } catch (Exception e) {
                // 回调中的异常被忽略，仍会执行完成回调
            } finally {
                Function0<Unit> onComplete = apiResult.getOnComplete();
                if (onComplete != null) {
                    onComplete.invoke();
                }
                Function0<Unit> onFinally = apiResult.getOnFinally();
                if (onFinally != null) {
                    onFinally.invoke();
                }
            }
        }
    }
}
