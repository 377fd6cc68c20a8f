/*
 * Loads the user's collected files page by page and toggles or records a collect on one file.
 * loadUserCollects and collectInstru each build a map, hand the service call to
 * RetrofitManager.requestWithToast, and post the resumed RequestState into userCollect or
 * collectState. The two fields are independent, so a collect does not reload userCollect by
 * itself.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.net.RetrofitManager;
import app.request.RequestState;

import com.zalterio.vbook.bean.StateCode;
import com.zalterio.vbook.bean.UserCollectBean;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

/**
 * 用户-->收藏-->文件
 */
public class UserCollectViewModel extends BaseViewModel {
    //用户收藏
    public MutableLiveData<RequestState<UserCollectBean.DataDTO>> userCollect = new MutableLiveData<>();
    //收藏的结果
    public MutableLiveData<RequestState<StateCode.DataBean>> collectState = new MutableLiveData<>();

    public void loadUserCollects(Context context, int pageSize, int pageNum) {
        //基本请求
        Map<String, String> params = new HashMap<>();
        // pageSize and pageNum are sent as text, and no type entry is added. For example, (20, 3)
        // sends pageSize=20 and pageNum=3.
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNum", String.valueOf(pageNum));

        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().getUserCollect(params),
                context,
                true,
                new Continuation<RequestState<UserCollectBean.DataDTO>>() {

                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            // A failure resumes with a Kotlin Result failure object instead of a
                            // RequestState, so the cast throws and userCollect keeps its last
                            // page.
                            userCollect.postValue((RequestState<UserCollectBean.DataDTO>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    //收藏
    public void collectInstru(Context context, int instruId) {
        Map<String, Object> params = new HashMap<>();
        // instruId is boxed as an Integer here, whereas FormViewModel.collectInstru puts a String
        // into the same kind of map.
        params.put("instruId", instruId);
        // The third argument is false for this collect call, as in the other collect requests,
        // while list loads pass true.
        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().collectInstru(params),
                context,
                false,
                new Continuation<RequestState<StateCode.DataBean>>() {

                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            // Each collect result replaces collectState. Two collects finishing
                            // close together may show observers only the second, because of
                            // postValue.
                            collectState.postValue((RequestState<StateCode.DataBean>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }
}
