/*
 * Loads one type record by id and the type names for a product type, posting each reply to its own
 * LiveData field through requestWithToast and an anonymous Continuation. The two requests are
 * independent and may be made in either order.
 */
package app.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.net.RetrofitManager;
import app.request.RequestState;

import com.zalterio.vbook.bean.TypeBean;
import com.zalterio.vbook.bean.TypeNamesBean;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class TypeViewModel extends BaseViewModel {
    /**
     * Reply of loadType only.
     */
    public MutableLiveData<RequestState<TypeBean.DataDTO>> typeData = new MutableLiveData<>();

    /**
     * Reply of loadTypeNames only, so a names reply never overwrites the type record.
     */
    public MutableLiveData<RequestState<TypeNamesBean.DataDTO>> typeNamesData = new MutableLiveData<>();

    public void loadType(Context context, int id) {
        Map<String, String> map = new HashMap<>();
        // id is sent as a string, e.g. 7 becomes "7".
        map.put("id", String.valueOf(id));
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().getType(
                map), context, true, new Continuation<RequestState<TypeBean.DataDTO>>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(@NonNull Object o) {
                // The catch below is empty, so a failed reply is dropped without any log: a
                // failure result cannot be cast to RequestState, and typeData keeps its last
                // value.
                try {
                    typeData.postValue((RequestState<TypeBean.DataDTO>) o);
                } catch (Exception e) {
                }
            }
        });
    }

    public void loadTypeNames(Context context, int proTypeId) {
        Map<String, String> map = new HashMap<>();
        // proTypeId is sent as a string, e.g. 12 becomes "12".
        map.put("proTypeId", String.valueOf(proTypeId));
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().getTypeNames(
                map), context, true, new Continuation<RequestState<TypeNamesBean.DataDTO>>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(@NonNull Object o) {
                // Failures here are silently dropped by the empty catch, in the same way as in
                // loadType.
                try {
                    typeNamesData.postValue((RequestState<TypeNamesBean.DataDTO>) o);
                } catch (Exception e) {
                }
            }
        });
    }
}
