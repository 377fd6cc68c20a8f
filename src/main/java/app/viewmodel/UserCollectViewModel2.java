/*
 * Loads a page of the user's collected instructions and removes one collected item, posting each
 * reply to its own LiveData field. Both methods hand an ApiService call to
 * RetrofitManager.requestWithToast with an anonymous Continuation that posts the RequestState it
 * receives. removeCollect does not reload the list, so refreshed data after a removal needs a
 * separate loadUserCollect call.
 */
package app.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.net.RetrofitManager;
import app.request.RequestState;

import com.zalterio.vbook.bean.EmptyBean;
import com.zalterio.vbook.bean.UserCollectBean;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class UserCollectViewModel2 extends BaseViewModel {
    /**
     * Filled from getUserInstructions, although the field is typed with UserCollectBean's data.
     */
    public MutableLiveData<RequestState<UserCollectBean.DataDTO>> userCollect = new MutableLiveData<>();

    /**
     * Reply of removeCollect only, separate from the list in userCollect.
     */
    public MutableLiveData<RequestState<EmptyBean>> emptyResult = new MutableLiveData<>();

    /**
     * pageSize and pageNum are sent as strings, e.g. 20 and 3 become "20" and "3".
     */
    public void loadUserCollect(Context context, int pageSize, int pageNum) {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", String.valueOf(pageSize));
        map.put("pageNum", String.valueOf(pageNum));
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().getUserInstructions(
                map), context, true, new Continuation<RequestState<UserCollectBean.DataDTO>>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(@NonNull Object o) {
                try {
                    userCollect.postValue((RequestState<UserCollectBean.DataDTO>) o);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The map is typed Map<String, Object>, but instruId is still turned into a string here,
     * whereas CollectionViewModel.updateInstruState sends it as an Integer.
     */
    public void removeCollect(Context context, int instruId) {
        Map<String, Object> map = new HashMap<>();
        map.put("instruId", String.valueOf(instruId));
        // Passes false as the third argument, as the update calls in CollectionViewModel do.
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().removeCollect(
                map), context, false, new Continuation<RequestState<EmptyBean>>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(@NonNull Object o) {
                try {
                    // A failure result fails the cast and is only printed, so emptyResult gets no
                    // value for a failed removal.
                    emptyResult.postValue((RequestState<EmptyBean>) o);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
