/*
 * Serves a search screen with three independent requests: a name search across all content, the
 * user's collected files by key, and a label lookup. Each method fills a text map, passes the
 * service call to RetrofitManager.requestWithToast, and receives the RequestState in an inline
 * Continuation. That continuation posts to searchAll, collectList or searchLabels respectively.
 * None of the methods reads another's LiveData, so they may be called in any order, and each field
 * reflects only its latest completed request.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.net.RetrofitManager;
import app.request.RequestState;

import com.zalterio.vbook.bean.SearchAllBean;
import com.zalterio.vbook.bean.SearchLabelBean;
import com.zalterio.vbook.bean.UserCollectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public class SearchViewModel extends BaseViewModel {
    //搜索
    public MutableLiveData<RequestState<SearchAllBean.DataDTO>> searchAll = new MutableLiveData<>();
    //用户的收藏文件列表
    public MutableLiveData<RequestState<List<UserCollectBean.DataDTO.ListDTO>>> collectList = new MutableLiveData<>();
    //标签--》搜索--》标签
    public MutableLiveData<RequestState<SearchLabelBean.DataDTO>> searchLabels = new MutableLiveData<>();

    //搜索--》文件--》文件搜索
    public void searchAllByName(Context context, String name) {
        //基本请求
        Map<String, String> params = new HashMap<>();
        // Only searchName goes in the map. A null name is stored as is, and the request layer
        // decides what follows.
        params.put("searchName", name);
        //标签数据
        List<String> labels = new ArrayList<>();

        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().searchAll(params, labels),
                context,
                true,
                new Continuation<RequestState<SearchAllBean.DataDTO>>() {

                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            // If the request resumes with a Kotlin Result failure object, the cast
                            // throws and searchAll is not updated.
                            searchAll.postValue((RequestState<SearchAllBean.DataDTO>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    public void loadSearchCollects(Context context, String key) {
        //基本请求
        Map<String, String> params = new HashMap<>();
        // type is fixed at 1 for this keyed lookup of collected files. UserSearchViewModel lets
        // the caller choose type for the same service call.
        params.put("type", "1");
        params.put("key", key);

        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().getCollectListByKey(params),
                context,
                true,
                new Continuation<RequestState<List<UserCollectBean.DataDTO.ListDTO>>>() {

                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            // The response is a bare list, so callers get no paging data through
                            // collectList.
                            collectList.postValue((RequestState<List<UserCollectBean.DataDTO.ListDTO>>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

    }

    //查询标签
    public void loadSearchLabels(Context context, String instruId, int type, String searchName) {
        //基本请求
        Map<String, String> params = new HashMap<>();
        // The instruId argument is sent as searchName and the searchName argument as key. type
        // becomes text, for example 3 becomes "3".
        params.put("searchName", instruId);
        params.put("type", type + "");
        params.put("key", searchName);

        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().searchLabels(params),
                context,
                true,
                new Continuation<RequestState<SearchLabelBean.DataDTO>>() {

                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            // Failures throw on the cast and are only printed, leaving any earlier
                            // labels in searchLabels.
                            searchLabels.postValue((RequestState<SearchLabelBean.DataDTO>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }
}
