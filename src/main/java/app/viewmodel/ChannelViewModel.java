/*
 * Fetches movie types, brand lists, categories, pub info and pubs, each into its own LiveData.
 * Every load method builds a params map and passes the API call to the Kotlin suspend function
 * requestWithToast with a hand-built Continuation, then posts whatever resumeWith receives.
 * Calling the same method again posts again, replacing the earlier value for observers. All five
 * methods pass true as the third argument. MovieTypePopup calls loadMovieTypes and reads
 * movieTypesResult.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.zalterio.vbook.bean.BrBean;
import com.zalterio.vbook.bean.CateBean;
import com.zalterio.vbook.bean.MovieTypeBean;
import com.zalterio.vbook.bean.PubBean;
import com.zalterio.vbook.bean.PubInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.request.RequestState;
import app.net.RetrofitManager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public class ChannelViewModel extends BaseViewModel {
    /**
     * Observed by MovieTypePopup, which ignores null or empty lists.
     */
    public MutableLiveData<RequestState<List<MovieTypeBean.DataDTO>>> movieTypesResult = new MutableLiveData<>();
    public MutableLiveData<RequestState<PubBean.DataDTO>> pubResult = new MutableLiveData<>();
    public MutableLiveData<RequestState<PubInfoBean.DataDTO>> pubInfoResult = new MutableLiveData<>();
    public MutableLiveData<RequestState<CateBean.DataDTO>> cateResult = new MutableLiveData<>();
    public MutableLiveData<RequestState<List<BrBean.DataBean>>> brandsListResult = new MutableLiveData<>();

    public void loadMovieTypes(Context context) {
        HashMap<String, String> map = new HashMap<>();

        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().getMovieTypes(map),
                context,
                true,
                new Continuation<RequestState<List<MovieTypeBean.DataDTO>>>() {
                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        // EmptyCoroutineContext sets no dispatcher, so resumeWith runs on
                        // whichever thread finishes the call. postValue then moves the value to
                        // the main thread.
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            // If several posts arrive before the main thread runs, observers see
                            // only the last one.
                            movieTypesResult.postValue((RequestState<List<MovieTypeBean.DataDTO>>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void loadBrandList(Context context) {
        Map<String, String> params = new HashMap<>();
        // Uses the same getBrands endpoint as BrandViewModel.loadBrands but adds type "2" and
        // posts to brandsListResult, so the two lists are observed separately.
        params.put("type", "2");

        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().getBrands(params),
                context,
                true,
                new Continuation<RequestState<List<BrBean.DataBean>>>() {
                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            brandsListResult.postValue((RequestState<List<BrBean.DataBean>>) o);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void loadCategories(Context context, int brandId, String proTypeIds) {
        Map<String, String> params = new HashMap<>();
        // brandId 5 is sent as "5". String.valueOf on proTypeIds turns a null into the text "null"
        // instead of leaving it null.
        params.put("brandId", String.valueOf(brandId));
        params.put("proTypeIds", String.valueOf(proTypeIds));

        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().getGoodsCate(params),
                context,
                true,
                new Continuation<RequestState<CateBean.DataDTO>>() {
                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            // A failed call delivers a non-RequestState object, so the cast throws
                            // and nothing is posted, and observers keep the previous category
                            // value.
                            cateResult.postValue((RequestState<CateBean.DataDTO>) o);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void loadPubInfo(Context context, int pubId) {
        Map<String, String> params = new HashMap<>();
        // The pub id is sent under the key instruId, so pubId 12 becomes instruId=12.
        params.put("instruId", String.valueOf(pubId));

        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().getPubInfo(params),
                context,
                true,
                new Continuation<RequestState<PubInfoBean.DataDTO>>() {
                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            pubInfoResult.postValue((RequestState<PubInfoBean.DataDTO>) o);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void loadPubs(Context context, Map<String, String> params) {
        // The caller's map goes to the publish call as it is, so the caller chooses every
        // parameter.
        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().publish(params),
                context,
                true,
                new Continuation<RequestState<PubBean.DataDTO>>() {
                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            pubResult.postValue((RequestState<PubBean.DataDTO>) o);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }
}
