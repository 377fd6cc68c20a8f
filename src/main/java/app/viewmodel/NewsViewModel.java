/*
 * Fetches one entry by id from the getMessageDetail endpoint and posts the RequestState to
 * newsResult through a Continuation passed to the Kotlin suspend function requestWithToast.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.zalterio.vbook.bean.NewsBeans;

import java.util.HashMap;
import java.util.Map;

import app.request.RequestState;
import app.net.RetrofitManager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public class NewsViewModel extends BaseViewModel {
    public MutableLiveData<RequestState<NewsBeans.DataBean>> newsResult = new MutableLiveData<>();

    public void loadNews(Context context, int id) {
        Map<String, String> params = new HashMap<>();
        // The id is turned into text by concatenation, so id 42 is sent as id=42. Zero and
        // negative ids are sent unchanged.
        params.put("id", id + "");

        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().getMessageDetail(params),
                context,
                true,
                new Continuation<RequestState<NewsBeans.DataBean>>() {
                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        // EmptyCoroutineContext sets no dispatcher, so resumeWith may run off the
                        // main thread. postValue still delivers on the main thread.
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            newsResult.postValue((RequestState<NewsBeans.DataBean>) o);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }
}
