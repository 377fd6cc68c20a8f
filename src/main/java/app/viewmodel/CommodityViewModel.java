/*
 * Loads the commodity list for one brand and product type and publishes the reply through the
 * commodity LiveData, using the same requestWithToast and Continuation pattern as the other view
 * models in this package.
 */
package app.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.net.RetrofitManager;
import app.request.RequestState;

import com.zalterio.vbook.bean.CommodityBean;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class CommodityViewModel extends BaseViewModel {
    public MutableLiveData<RequestState<CommodityBean.DataDTO>> commodity = new MutableLiveData<>();

    public void loadCommodity(Context context, int brandId, int proTypeId) {
        Map<String, String> map = new HashMap<>();
        map.put("brandId", String.valueOf(brandId));
        map.put("proTypeId", String.valueOf(proTypeId));
        // Both ids are sent as strings, e.g. brandId 5 and proTypeId 12 become "5" and "12".
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().getCommodity(
                map), context, true, new Continuation<RequestState<CommodityBean.DataDTO>>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(@NonNull Object o) {
                // The catch below is empty, so a failed reply (a Result failure that cannot be
                // cast to RequestState) is dropped without any log, and commodity keeps its old
                // value.
                try {

                    commodity.postValue((RequestState<CommodityBean.DataDTO>) o);
                } catch (Exception e) {
                }
            }
        });
    }
}
