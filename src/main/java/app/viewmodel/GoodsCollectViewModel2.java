/*
 * Loads one page of collected goods and posts the reply to goodsCollect, using requestWithToast
 * with an anonymous Continuation in the same way as the other view models.
 */
package app.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.net.RetrofitManager;
import app.request.RequestState;

import com.zalterio.vbook.bean.GoodsCollectBean;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class GoodsCollectViewModel2 extends BaseViewModel {
    public MutableLiveData<RequestState<GoodsCollectBean.DataDTO>> goodsCollect = new MutableLiveData<>();

    /**
     * Unlike the loads in CollectionViewModel, no "type" entry is added, so the request carries
     * only the paging values as strings, e.g. {pageSize="10", pageNum="2"}.
     */
    public void loadGoodsCollect(Context context, int pageSize, int pageNum) {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", String.valueOf(pageSize));
        map.put("pageNum", String.valueOf(pageNum));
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
                    // postValue is used because resumeWith may run off the main thread; a failure
                    // result fails the cast and is only printed below.
                    goodsCollect.postValue((RequestState<GoodsCollectBean.DataDTO>) o);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
