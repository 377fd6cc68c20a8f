/*
 * Fetches the handbook list with no parameters and publishes the reply through handBookList as a
 * RequestState wrapping a list.
 */
package app.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.net.RetrofitManager;
import app.request.RequestState;

import com.zalterio.vbook.bean.HandBookBean;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class HandBookViewModel extends BaseViewModel {

    public MutableLiveData<RequestState<List<HandBookBean.DataBean>>> handBookList = new MutableLiveData<>();

    public void loadHandBooks(Context context) {
        // getHandBooks takes no map, so repeated calls request the same list, and each reply
        // overwrites the previous one in handBookList.
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().getHandBooks(),
                context, true, new Continuation<RequestState<List<HandBookBean.DataBean>>>() {
                    @NonNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NonNull Object o) {
                        try {
                            // A failed result cannot be cast to RequestState, so the catch prints
                            // it and handBookList keeps its last value.
                            handBookList.postValue((RequestState<List<HandBookBean.DataBean>>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
