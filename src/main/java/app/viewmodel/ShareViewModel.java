/*
 * Sends a collect request for 3D goods and loads share info, posting each RequestState to its own
 * LiveData through Continuations passed to requestWithToast. The class also holds two Boolean
 * LiveData flags, which it only stores and never writes.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.zalterio.vbook.bean.CollBean;
import com.zalterio.vbook.bean.ShareBean;

import java.util.HashMap;
import java.util.Map;

import app.request.RequestState;
import app.net.RetrofitManager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public class ShareViewModel extends BaseViewModel {
    public MutableLiveData<RequestState<CollBean.DataBean>> collResult = new MutableLiveData<>();
    /**
     * Starts at false instead of unset, so a new observer receives false immediately.
     */
    public MutableLiveData<Boolean> collectFlag = new MutableLiveData<>(false);
    public MutableLiveData<RequestState<ShareBean>> shareResult = new MutableLiveData<>();
    /** Whether the 3D page is shown; the page loads its web view on the first shown state. */
    public MutableLiveData<Boolean> visibleState = new MutableLiveData<>();

    public void collectGoods(String goodsId, String code, String type, Context context) {
        Map<String, String> params = new HashMap<>();
        // All three values are put in exactly as the caller gives them, including type. A null
        // argument is therefore stored as null.
        params.put("goodsId", goodsId);
        params.put("code", code);
        params.put("type", type);

        // Passes false as the third argument, while loadShare passes true.
        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().collectThreeDGoods(params),
                context,
                false,
                new Continuation<RequestState<CollBean.DataBean>>() {
                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            collResult.postValue((RequestState<CollBean.DataBean>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void loadShare(int type, int goodsId, Context context) {
        Map<String, Integer> params = new HashMap<>();
        params.put("type", type);
        // The goodsId argument is sent under the key shareId, together with a type the caller
        // chooses. GoodsViewModel.loadShareInfo uses the same endpoint with the type fixed at 4.
        params.put("shareId", goodsId);

        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().getShareInfo(params),
                context,
                true,
                new Continuation<RequestState<ShareBean>>() {
                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            // On failure, o is Kotlin's failure wrapper rather than a
                            // RequestState, so the cast throws and shareResult is not updated.
                            shareResult.postValue((RequestState<ShareBean>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
