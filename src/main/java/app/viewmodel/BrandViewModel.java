/*
 * Fetches the brand list and publishes the outcome through brandsResult. requestWithToast is a
 * Kotlin suspend function called from Java, so the request is given a hand-built Continuation
 * whose resumeWith posts the result.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.zalterio.vbook.bean.BrBean;

import java.util.HashMap;
import java.util.List;

import app.request.RequestState;
import app.net.RetrofitManager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public class BrandViewModel extends BaseViewModel {
    public MutableLiveData<RequestState<List<BrBean.DataBean>>> brandsResult = new MutableLiveData<>();

    public void loadBrands(Context context) {
        HashMap<String, String> params = new HashMap<>();

        // The request is sent with an empty params map. postValue lets resumeWith run on any
        // thread and delivers the value to observers on the main thread.
        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().getBrands(params),
                context,
                true,
                new Continuation<RequestState<List<BrBean.DataBean>>>() {
                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            // If the suspend call throws, resumeWith receives Kotlin's failure
                            // wrapper instead of a RequestState. The cast then throws, the catch
                            // prints the trace and nothing is posted.
                            brandsResult.postValue((RequestState<List<BrBean.DataBean>>) o);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }
}
