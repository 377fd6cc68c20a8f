/*
 * Loads messages and posts the RequestState to messageResult through a Continuation handed to the
 * Kotlin suspend function requestWithToast.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.zalterio.vbook.bean.MsgBeans;

import java.util.HashMap;
import java.util.Map;

import app.request.RequestState;
import app.net.RetrofitManager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public class MessageViewModel extends BaseViewModel {
    public MutableLiveData<RequestState<MsgBeans.DataBean>> messageResult = new MutableLiveData<>();

    public void loadMessages(Context context, int pageSize) {
        Map<String, String> params = new HashMap<>();
        // pageNum is fixed at "10" on every call, while pageSize comes from the caller, so
        // pageSize 20 sends pageNum=10, pageSize=20.
        params.put("pageNum", "10");
        params.put("pageSize", pageSize + "");

        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().getMessages(params),
                context,
                true,
                new Continuation<RequestState<MsgBeans.DataBean>>() {
                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            // If the suspend call fails, o is not a RequestState, so the cast
                            // throws, the trace is printed and messageResult keeps its previous
                            // value.
                            messageResult.postValue((RequestState<MsgBeans.DataBean>) o);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }
}
