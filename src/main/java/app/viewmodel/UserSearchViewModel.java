/*
 * Backs user-side file search with three requests: a keyed list of collected files, a paged search
 * with conditions, and a label lookup. Every method builds a text map and passes the service call
 * to RetrofitManager.requestWithToast. An inline Continuation then casts the resumed Object and
 * posts it into userCollectList, userCollect or searchLabels. Unlike SearchViewModel, the keyed
 * list takes its type from the caller. Each LiveData keeps only its latest result, and no method
 * depends on another having run first.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.net.RetrofitManager;
import app.request.RequestState;

import com.zalterio.vbook.bean.SearchLabelBean;
import com.zalterio.vbook.bean.UserCollectBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public class UserSearchViewModel extends BaseViewModel {
    //用户收藏
    public MutableLiveData<RequestState<UserCollectBean.DataDTO>> userCollect = new MutableLiveData<>();
    //用户的收藏文件列表
    public MutableLiveData<RequestState<List<UserCollectBean.DataDTO.ListDTO>>> userCollectList = new MutableLiveData<>();
    //标签--》搜索--》标签
    public MutableLiveData<RequestState<SearchLabelBean.DataDTO>> searchLabels = new MutableLiveData<>();

    //搜索--》文件--》文件搜索
    public void loadUserCollectList(Context context, int type, String searchName) {
        //基本请求
        Map<String, String> params = new HashMap<>();
        // type comes from the caller and is turned into text, so 2 becomes "2". The searchName
        // argument is sent under key.
        params.put("type", type + "");
        params.put("key", searchName);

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
                            // The result is a bare list posted to userCollectList. A failed resume
                            // makes the cast throw, and nothing is posted.
                            userCollectList.postValue((RequestState<List<UserCollectBean.DataDTO.ListDTO>>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    //搜索--》文件--》文件搜索
    public void searchUserCollects(Context context, String searchName, int pageSize, int pageNum, int searchType, List<String> condition, String phone) {
        // Same map as the goods searches, but without a type entry. phone is sent under key.
        Map<String, String> params = new HashMap<>();
        params.put("searchName", searchName);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("searchType", String.valueOf(searchType));
        params.put("key", phone);

        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().searchUserCollect(params, condition),
                context,
                true,
                new Continuation<RequestState<UserCollectBean.DataDTO>>() {

                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            // Each search page replaces userCollect, and no pages are appended
                            // here.
                            userCollect.postValue((RequestState<UserCollectBean.DataDTO>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    //搜索--》文件--》文件搜索
    public void loadSearchLabels(Context context, String instruId, int type, String searchName) {
        //基本请求
        Map<String, String> params = new HashMap<>();
        // instruId is sent as searchName and the searchName argument as key, while type becomes
        // text by concatenation.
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
                            // A failure resumes as a Kotlin Result failure object, so the cast
                            // throws, the trace is printed and searchLabels is left unchanged.
                            searchLabels.postValue((RequestState<SearchLabelBean.DataDTO>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }
}
