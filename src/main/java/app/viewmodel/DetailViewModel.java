/*
 * Loads one detail record from the API service and publishes the result in a single LiveData.
 * loadDetail builds a query map and hands the service call to RetrofitManager.requestWithToast.
 * The anonymous Continuation then posts the returned RequestState into detail, which observers
 * read through getDetail.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.net.RetrofitManager;
import app.request.RequestState;

import com.zalterio.vbook.bean.DtlBean;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public class DetailViewModel extends BaseViewModel {

    /**
     * Starts with no value and keeps only the latest result, so a second loadDetail replaces the
     * first whatever instruId it used.
     */
    private MutableLiveData<RequestState<DtlBean.DataBean>> detail = new MutableLiveData<>();

    public void loadDetail(String instruId, Context context, boolean isCache) {

        Map<String, String> params = new HashMap<>();
        params.put("instruId", instruId);
        // widthStatus is sent as the fixed text 0 on every call.
        params.put("widthStatus", "0");

        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().getInstruDetail(params),
                context,
                true,
                new Continuation<RequestState<DtlBean.DataBean>>() {

                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        // The context carries no Job or dispatcher, so the thread this
                        // continuation resumes on is chosen by requestWithToast.
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            // If the call resumes with a failure, Kotlin passes a Result failure
                            // object instead of a RequestState. The cast then throws, the trace is
                            // printed and detail keeps its old value.
                            detail.postValue((RequestState<DtlBean.DataBean>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    public MutableLiveData<RequestState<DtlBean.DataBean>> getDetail() {
        return detail;
    }
}
