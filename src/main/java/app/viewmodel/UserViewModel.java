/*
 * Loads tip info for an app version name and the user info, posting each RequestState to its own
 * LiveData. Both go through a Continuation given to the Kotlin suspend function requestWithToast,
 * and both pass false as the third argument.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.zalterio.vbook.bean.TipsInfoBean;
import com.zalterio.vbook.bean.UserInfoBean;

import java.util.HashMap;

import app.request.RequestState;
import app.net.RetrofitManager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public class UserViewModel extends BaseViewModel {
    public MutableLiveData<RequestState<UserInfoBean.DataDTO>> userInfoResult = new MutableLiveData<>();
    public MutableLiveData<RequestState<TipsInfoBean>> tipsResult = new MutableLiveData<>();

    public void loadTips(Context context, String versionName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("versionName", versionName);
        // appId is fixed at "2", and the caller's version name goes in unchanged, so a null
        // versionName is stored as null.
        map.put("appId", "2");

        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().getTips(map),
                context,
                false,
                new Continuation<RequestState<TipsInfoBean>>() {
                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            tipsResult.postValue((RequestState<TipsInfoBean>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void loadUserInfo(Context context) {
        // Each call posts a fresh value to userInfoResult, so observers see only the latest of
        // several loads.
        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().getUserInfo(),
                context,
                false,
                new Continuation<RequestState<UserInfoBean.DataDTO>>() {
                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            // If the suspend call fails, o is not a RequestState, so the cast
                            // throws, the trace is printed and userInfoResult keeps its previous
                            // value.
                            userInfoResult.postValue((RequestState<UserInfoBean.DataDTO>) o);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
    }
}
