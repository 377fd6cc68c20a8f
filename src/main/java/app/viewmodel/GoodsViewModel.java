/*
 * Sends a goods state update and loads a PDF catalog and share info, posting each RequestState to
 * its own LiveData. Each method hands its API call to requestWithToast with a Continuation whose
 * resumeWith posts the result. All three pass false as the third argument, whereas the loaders in
 * ChannelViewModel pass true.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.zalterio.vbook.bean.PdfCatalogBean;
import com.zalterio.vbook.bean.ShareBean;
import com.zalterio.vbook.bean.StateCode;

import java.util.HashMap;
import java.util.Map;

import app.request.RequestState;
import app.net.RetrofitManager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public class GoodsViewModel extends BaseViewModel {
    public MutableLiveData<RequestState<StateCode.DataBean>> goodsStateResult = new MutableLiveData<>();
    public MutableLiveData<RequestState<ShareBean>> shareResult = new MutableLiveData<>();
    public MutableLiveData<RequestState<PdfCatalogBean.DataDTO>> pdfCatalogResult = new MutableLiveData<>();

    public void loadGoodsState(Context context, int goodsId,String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", String.valueOf(goodsId));
        // String.valueOf turns a null code into the text "null".
        // CollectViewModel.checkCollectState, by contrast, stores the code unchanged.
        params.put("code", String.valueOf(code));
        // Type 4 separates this call from CollectViewModel's use of the same endpoint with type 3.
        // It goes in as an Integer, which is why the map is Object-valued.
        params.put("type", 4);

        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().updateGoodsState(params),
                context,
                false,
                new Continuation<RequestState<StateCode.DataBean>>() {
                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        // With no dispatcher in the context, resumeWith runs wherever the suspend
                        // call finishes, and postValue hands the value to the main thread.
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            goodsStateResult.postValue((RequestState<StateCode.DataBean>) o);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void loadPdfCatalog(Context context, int pdfId) {
        Map<String, String> params = new HashMap<>();
        // pdfId 8 is sent as pdfId=8.
        params.put("pdfId", String.valueOf(pdfId));

        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().getPdfCatalog(params),
                context,
                false,
                new Continuation<RequestState<PdfCatalogBean.DataDTO>>() {
                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            // A failed call resumes with a non-RequestState object, so the cast
                            // throws, the catch prints it and pdfCatalogResult is left unchanged.
                            pdfCatalogResult.postValue((RequestState<PdfCatalogBean.DataDTO>) o);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void loadShareInfo(Context context, int shareId) {
        // The map takes Integer values directly. Type is fixed at 4, whereas
        // ShareViewModel.loadShare takes the type from its caller for the same getShareInfo call.
        Map<String, Integer> params = new HashMap<>();
        params.put("type", 4);
        params.put("shareId", shareId);

        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().getShareInfo(params),
                context,
                false,
                new Continuation<RequestState<ShareBean>>() {
                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            shareResult.postValue((RequestState<ShareBean>) o);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }
}
