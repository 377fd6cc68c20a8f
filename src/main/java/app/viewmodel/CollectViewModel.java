/*
 * Loads a page of collected goods and sends a goods state update, posting each result to its own
 * LiveData. Each method passes a Continuation to the Kotlin suspend function requestWithToast, and
 * that Continuation's resumeWith posts the result.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.zalterio.vbook.bean.GoodsCollectBean;
import com.zalterio.vbook.bean.StateCode;

import java.util.HashMap;
import java.util.Map;

import app.request.RequestState;
import app.net.RetrofitManager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public class CollectViewModel extends BaseViewModel {
    public MutableLiveData<RequestState<GoodsCollectBean.DataDTO>> collectResult = new MutableLiveData<>();
    public MutableLiveData<RequestState<StateCode.DataBean>> collectStateResult = new MutableLiveData<>();

    public void loadCollects(Context context, int pageSize, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNum", String.valueOf(pageNum));
        // Type is fixed at 3. Page 1 of 20 is sent as pageSize=20, pageNum=1, type=3.
        params.put("type", String.valueOf(3));

        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().getGoodsCollect(params),
                context,
                true,
                new Continuation<RequestState<GoodsCollectBean.DataDTO>>() {
                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            collectResult.postValue((RequestState<GoodsCollectBean.DataDTO>) o);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void checkCollectState(Context context, int goodsId, String code) {
        // The map holds Object values because type goes in as the Integer 3 while goodsId is
        // converted to a String. The code goes in unchanged, so a null code is stored as null.
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", String.valueOf(goodsId));
        params.put("code", code);
        params.put("type", 3);

        // Uses the same updateGoodsState endpoint as GoodsViewModel.loadGoodsState, which sends
        // type 4 instead of 3. This call passes false where loadCollects passes true.
        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().updateGoodsState(params),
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
                            // When the suspend call fails, o is not a RequestState, so the cast
                            // throws, the trace is printed and collectStateResult keeps its old
                            // value.
                            collectStateResult.postValue((RequestState<StateCode.DataBean>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
