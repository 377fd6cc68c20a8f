/*
 * Fetches paged collection lists and sends collection-state updates, exposing each server reply as
 * a RequestState in its own LiveData field. Every public method builds a parameter map and hands
 * the matching ApiService call to RetrofitManager.requestWithToast, together with the context and
 * an anonymous Continuation. That Continuation's resumeWith posts the reply to exactly one field.
 * The two goods-collection loads differ only in the "type" value (3 or 4) and the field they fill,
 * so observers of one type never receive the other's pages. Calls share no state besides these
 * fields.
 */
package app.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.net.RetrofitManager;
import app.request.RequestState;

import com.zalterio.vbook.bean.GoodsCollectBean;
import com.zalterio.vbook.bean.StateCode;
import com.zalterio.vbook.bean.UserCollectBean;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class CollectionViewModel extends BaseViewModel {

    /**
     * Reply of loadUserCollectList; a no-argument MutableLiveData holds no value until the first
     * reply is posted.
     */
    public MutableLiveData<RequestState<UserCollectBean.DataDTO>> userCollect = new MutableLiveData<>();
    /**
     * Filled only by loadGoodsCollectType3, so type-3 pages are observed apart from type-4 pages
     * in goodsCollectType4.
     */
    public MutableLiveData<RequestState<GoodsCollectBean.DataDTO>> goodsCollectType3 = new MutableLiveData<>();
    public MutableLiveData<RequestState<GoodsCollectBean.DataDTO>> goodsCollectType4 = new MutableLiveData<>();

    /**
     * Results of the three state updates: updateGoodsState3, updateGoodsState4 and
     * updateInstruState each post to their own field, so the reply to one update is never read as
     * another's.
     */
    public MutableLiveData<RequestState<StateCode.DataBean>> stateType3 = new MutableLiveData<>();
    public MutableLiveData<RequestState<StateCode.DataBean>> stateType4 = new MutableLiveData<>();
    public MutableLiveData<RequestState<StateCode.DataBean>> stateInstru = new MutableLiveData<>();

    /**
     * Requests page pageNum of size pageSize for type-3 goods with every value as a string, e.g.
     * pageSize 20 and pageNum 1 give {pageSize="20", pageNum="1", type="3"}.
     */
    public void loadGoodsCollectType3(Context context, int pageSize, int pageNum) {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", String.valueOf(pageSize));
        map.put("pageNum", String.valueOf(pageNum));
        map.put("type", String.valueOf(3));
        // requestWithToast takes a Continuation as its last argument, the form in which a Kotlin
        // suspend function is called from Java, and the reply is delivered through resumeWith.
        // Load methods pass true as the third argument, while the update methods below pass false.
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().getGoodsCollect(
                map), context, true, new Continuation<RequestState<GoodsCollectBean.DataDTO>>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                // An empty context sets no dispatcher, so resumeWith may run on whichever thread
                // the request finishes on.
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(@NonNull Object o) {
                try {
                    // postValue hands the value to the main thread and can be called from any
                    // thread; if several replies are posted before it runs, only the last is
                    // delivered. On failure o is a Kotlin Result failure rather than a
                    // RequestState, so the cast throws and the field keeps its previous value.
                    goodsCollectType3.postValue((RequestState<GoodsCollectBean.DataDTO>) o);
                } catch (Exception e) {
                    // Failures are only printed here, so observers receive no error state from
                    // this path.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same request as loadGoodsCollectType3 but with type "4", and the reply fills
     * goodsCollectType4.
     */
    public void loadGoodsCollectType4(Context context, int pageSize, int pageNum) {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", String.valueOf(pageSize));
        map.put("pageNum", String.valueOf(pageNum));
        map.put("type", String.valueOf(4));
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().getGoodsCollect(
                map), context, true, new Continuation<RequestState<GoodsCollectBean.DataDTO>>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(@NonNull Object o) {
                try {
                    goodsCollectType4.postValue((RequestState<GoodsCollectBean.DataDTO>) o);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The user-collection request carries no type entry, so the map holds only the two paging
     * values as strings.
     */
    public void loadUserCollectList(Context context, int pageSize, int pageNum) {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", String.valueOf(pageSize));
        map.put("pageNum", String.valueOf(pageNum));
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().getUserCollectList(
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
     * Map values mix types: goodsId is sent as a string, code as given (a null code stays null),
     * and type as the Integer 3.
     */
    public void updateGoodsState3(Context context, int goodsId, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsId", String.valueOf(goodsId));
        map.put("code", code);
        map.put("type", 3);

        // Passes false as the third requestWithToast argument, where the load methods pass true.
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().updateGoodsState(
                map), context, false, new Continuation<RequestState<StateCode.DataBean>>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(@NonNull Object o) {
                try {
                    stateType3.postValue((RequestState<StateCode.DataBean>) o);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Works like updateGoodsState3 with type 4, except that code goes through String.valueOf, so a
     * null code is sent as the four-character string "null" rather than null.
     */
    public void updateGoodsState4(Context context, int goodsId, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsId", String.valueOf(goodsId));
        map.put("code", String.valueOf(code));
        map.put("type", 4);
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().updateGoodsState(
                map), context, false, new Continuation<RequestState<StateCode.DataBean>>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(@NonNull Object o) {
                try {
                    stateType4.postValue((RequestState<StateCode.DataBean>) o);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends only instruId, as an Integer rather than a string; for example 42 stays the number 42
     * in the map.
     */
    public void updateInstruState(Context context, int instruId) {
        Map<String, Object> map = new HashMap<>();
        map.put("instruId", instruId);
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().updateInstruState(
                map), context, false, new Continuation<RequestState<StateCode.DataBean>>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(@NonNull Object o) {
                try {
                    // The reply goes only to stateInstru; a failure result fails the cast and is
                    // printed like the other callbacks.
                    stateInstru.postValue((RequestState<StateCode.DataBean>) o);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
