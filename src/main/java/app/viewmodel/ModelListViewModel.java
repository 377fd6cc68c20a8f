/*
 * Loads a page of models and sends a collect request for one goods item, publishing each reply in
 * its own LiveData field. Both methods hand an ApiService call to RetrofitManager.requestWithToast
 * with an anonymous Continuation whose resumeWith posts the result. Unlike the other view models
 * here, both methods take context as their last parameter.
 */
package app.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.net.RetrofitManager;
import app.request.RequestState;

import com.zalterio.vbook.bean.ModelListBeans;
import com.zalterio.vbook.bean.ScBean;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class ModelListViewModel extends BaseViewModel {
    public MutableLiveData<RequestState<ModelListBeans.DataBean>> modelList = new MutableLiveData<>();

    /**
     * Reply of collectGoods, kept apart from modelList, so a collect call does not refresh the
     * model page by itself.
     */
    public MutableLiveData<RequestState<ScBean.DataBean>> scData = new MutableLiveData<>();

    public void loadModelList(int pageSize,int pageNum,Context context) {

        // Paging values go into a Map<String, Integer> as numbers, not as strings as in the other
        // list loads; for example pageSize 10 stays the Integer 10.
        Map<String, Integer> map = new HashMap<>();
        map.put("pageSize", pageSize);
        map.put("pageNum",pageNum );
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().getModelList(map),
                context, true, new Continuation<RequestState<ModelListBeans.DataBean>>() {
                    @NonNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NonNull Object o) {
                        try {
                            // Each new page replaces the previous value of modelList; pages are
                            // not appended here.
                            modelList.postValue((RequestState<ModelListBeans.DataBean>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * goodsId and code are already strings and go into the map unchanged, so a null argument stays
     * null.
     */
    public void collectGoods(String goodsId, String code, Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        map.put("code", code);
        // Passes true as the third argument, the same value the list loads use.
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().collectModel(map),
                context, true, new Continuation<RequestState<ScBean.DataBean>>() {
                    @NonNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NonNull Object o) {
                        try {
                            // A failure result fails the cast and is only printed, so scData gets
                            // no value for a failed collect.
                            scData.postValue((RequestState<ScBean.DataBean>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
