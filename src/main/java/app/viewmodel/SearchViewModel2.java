/*
 * Serves the search screen, loading a search notice, search hints, search results, the form list
 * and brand search results, and posts each reply as a RequestState to a LiveData field. Each
 * method sends at most one string parameter through RetrofitManager.requestWithToast and receives
 * the reply in an anonymous Continuation. loadSearchHints and loadSearchResults both post to
 * hintList, so observers see whichever reply arrived last. Apart from these fields the calls share
 * no state and may be made in any order.
 */
package app.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.net.RetrofitManager;
import app.request.RequestState;

import com.zalterio.vbook.bean.BrandSearchBean;
import com.zalterio.vbook.bean.FormBean;
import com.zalterio.vbook.bean.SearchNoticeBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class SearchViewModel2 extends BaseViewModel {

    /**
     * Shared target of loadSearchHints and loadSearchResults; both replies are typed as a list of
     * strings.
     */
    public MutableLiveData<RequestState<List<String>>> hintList = new MutableLiveData<>();
    /**
     * Filled only by loadBrandSearch; its RequestState wraps the whole BrandSearchBean rather than
     * a nested data object.
     */
    public MutableLiveData<RequestState<BrandSearchBean>> brandResult = new MutableLiveData<>();
    /**
     * Filled by loadForms in the same way as FormViewModel2.formList, but held in this view
     * model's own field.
     */
    public MutableLiveData<RequestState<List<FormBean.DataBean>>> formList = new MutableLiveData<>();
    public MutableLiveData<RequestState<SearchNoticeBean.DataDTO>> noticeData = new MutableLiveData<>();

    /**
     * Sends key unchanged under the name "key"; a null key is put into the map as null.
     */
    public void loadSearchNotice(Context context, String key){
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().getSearchNotice(
                map), context, true, new Continuation<RequestState<SearchNoticeBean.DataDTO>>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(@NonNull Object o) {
                try {
                    noticeData.postValue((RequestState<SearchNoticeBean.DataDTO>) o);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sends the typed text under the name "searchName" and posts the reply to hintList.
     */
    public void loadSearchHints(Context context, String searchName) {
        Map<String, String> map = new HashMap<>();
        map.put("searchName", searchName);
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().getSearchHints(
                map), context, true, new Continuation<RequestState<List<String>>>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(@NonNull Object o) {
                try {
                    hintList.postValue((RequestState<List<String>>) o);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Calls getSearchResults but posts to hintList with the same List<String> type as
     * loadSearchHints, so an observer of hintList cannot tell which request a value came from.
     */
    public void loadSearchResults(Context context, String searchName) {
        Map<String, String> map = new HashMap<>();
        map.put("searchName", searchName);
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().getSearchResults(
                map), context, true, new Continuation<RequestState<List<String>>>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(@NonNull Object o) {
                try {
                    // If a hint reply and a result reply are both posted before the main thread
                    // runs, postValue delivers only the later one.
                    hintList.postValue((RequestState<List<String>>) o);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadForms(Context context) {
        // Takes no parameters, so each call requests the same form list, and the reply replaces
        // the previous value of formList.
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().getForms(),
                context, true, new Continuation<RequestState<List<FormBean.DataBean>>>() {
                    @NonNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NonNull Object o) {
                        try {
                            formList.postValue((RequestState<List<FormBean.DataBean>>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Uses the same searchName parameter as the hint and result calls, but sends it to
     * searchBrand, and the reply goes to brandResult.
     */
    public void loadBrandSearch(Context context, String searchName) {
        Map<String, String> map = new HashMap<>();
        map.put("searchName", searchName);
        RetrofitManager.INSTANCE.requestWithToast(RetrofitManager.INSTANCE.getApiService().searchBrand(
                map), context, true, new Continuation<RequestState<BrandSearchBean>>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(@NonNull Object o) {
                try {
                    // A failure result fails the cast and is printed, leaving brandResult
                    // unchanged.
                    brandResult.postValue((RequestState<BrandSearchBean>) o);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
