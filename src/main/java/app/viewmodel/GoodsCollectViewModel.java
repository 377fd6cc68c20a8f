/*
 * Fetches the user's collected goods page by page and sends a collect request for a single good.
 * Both methods build a parameter map, call RetrofitManager.requestWithToast with the matching
 * service call, and get the result back through an inline Continuation. That continuation posts
 * the RequestState to goodsCollect for the page or collectResult for the collect action. The two
 * LiveData fields are independent, so a collect does not reload the list by itself.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.net.RetrofitManager;
import app.request.RequestState;

import com.zalterio.vbook.bean.GoodsCollectBean;
import com.zalterio.vbook.bean.StateCode;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

/**
 * 用户-->收藏-->商品
 */
public class GoodsCollectViewModel extends BaseViewModel {
    //用户收藏
    public MutableLiveData<RequestState<GoodsCollectBean.DataDTO>> goodsCollect = new MutableLiveData<>();
    //收藏的结果
    public MutableLiveData<RequestState<StateCode.DataBean>> collectResult = new MutableLiveData<>();

    //获取用户商品收藏数据
    public void loadGoodsCollect(Context context, int pageSize, int pageNum) {
        // Every value is sent as text and type is fixed at 4. For example, loadGoodsCollect(ctx,
        // 20, 1) sends pageSize=20, pageNum=1 and type=4.
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("type", String.valueOf(4));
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
                            // postValue may run off the main thread. A failed resume arrives as a
                            // Kotlin Result failure object, so the cast throws and goodsCollect
                            // keeps its last page.
                            goodsCollect.postValue((RequestState<GoodsCollectBean.DataDTO>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * The outcome lands in collectResult, not goodsCollect, so any refresh of the list has to be
     * started by whoever observes it.
     */
    public void collectGoods(Context context, int collectId, String phone) {
        Map<String, Object> params = new HashMap<>();
        // goodsId is the int collectId turned into text. For example, 15 becomes "15".
        params.put("goodsId", String.valueOf(collectId));
        // phone is sent under code, and a null phone becomes the text null because String.valueOf
        // takes the Object overload here.
        params.put("code", String.valueOf(phone));
        // type is put as the Integer 4, so this Object map mixes text and numbers, unlike the
        // all-text map in loadGoodsCollect.
        params.put("type", 4);
        // The third argument is false here, while the list load passes true.
        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().collectGoods(params),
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
                            // Casting a failure result throws and is only printed, so observers of
                            // collectResult get no value for a failed request.
                            collectResult.postValue((RequestState<StateCode.DataBean>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }
}
