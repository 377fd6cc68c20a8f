/*
 * Fetches the whole form list with no parameters and posts the reply, wrapped in a RequestState,
 * to formList for observers of this view model.
 */
package app.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.net.RetrofitManager;
import app.request.RequestState;

import com.zalterio.vbook.bean.FormBean;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class FormViewModel2 extends BaseViewModel {

    public MutableLiveData<RequestState<List<FormBean.DataBean>>> formList = new MutableLiveData<>();

    public void loadForms(Context context) {
        // getForms takes no map, so every call requests the same list; the reply reaches
        // resumeWith through the anonymous Continuation.
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().getForms(),
                context, true, new Continuation<RequestState<List<FormBean.DataBean>>>() {
                    @NonNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NonNull Object o) {
                        try {
                            // Casts to RequestState before posting; a failed result is not a
                            // RequestState, so the cast throws, the stack trace is printed below,
                            // and formList stays unchanged.
                            formList.postValue((RequestState<List<FormBean.DataBean>>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
