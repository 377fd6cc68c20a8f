/*
 * Connects a LiveData of RequestState to per-state handlers. observeState lets the caller fill an
 * ApiResult with handlers through init, then registers a StateObserver tied to the owner's
 * lifecycle. On each state change, onChanged dispatches to the matching handler, after which the
 * completion handlers run.
 */
package app.net;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.request.ApiError;
import app.request.ApiResult;
import app.request.RequestState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public  final class StatefulLiveDataKt {

    public static final <T> void observeState(@NotNull MutableLiveData<RequestState<T>> liveData, @NotNull LifecycleOwner owner, @NotNull Function1<? super ApiResult<T>, Unit> init) {
        Intrinsics.checkNotNullParameter(liveData, "<this>");
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(init, "init");
        // init runs once, before observing, so the handlers are set before any state is delivered,
        // including a value liveData already holds.
        ApiResult<T> apiResult = new ApiResult<>();
        init.invoke(apiResult);
        liveData.observe(owner, new StateObserver<>(apiResult));
    }

    /**
     * Observes a RequestState LiveData with an ApiResult: Loading, Success (non-null data) and
     * Failed go to onLoading, onSuccess and onError; onComplete and onFinally follow every state.
     */
    public static final class StateObserver<T> implements Observer<RequestState<T>> {
        /**
         * Kept for the observer's lifetime; handlers are read through getters on every change, so
         * replacing one in the ApiResult affects later states.
         */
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
                    // Example: a Success with null data calls nothing here, yet onComplete and
                    // then onFinally still run in the finally block.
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
                // onComplete runs before onFinally; both also run for state types that none of the
                // branches match.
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
