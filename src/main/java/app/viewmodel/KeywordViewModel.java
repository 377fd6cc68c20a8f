/*
 * Holds the current search keyword and runs a name-only search across everything the search
 * service covers. setKeyword posts text into keyword for observers. searchAllByName sends the name
 * with an empty label list through RetrofitManager.requestWithToast and posts the resumed
 * RequestState into searchAll. The two LiveData fields are not linked: setting a keyword does not
 * start a search, so callers must invoke searchAllByName themselves.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.net.RetrofitManager;
import app.request.RequestState;

import com.zalterio.vbook.bean.SearchAllBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public class KeywordViewModel extends BaseViewModel {

    //搜索
    public MutableLiveData<RequestState<SearchAllBean.DataDTO>> searchAll = new MutableLiveData<>();


    /**
     * Public and mutable, so other code can also set it directly, besides through setKeyword.
     */
    public MutableLiveData<String> keyword = new MutableLiveData<>();

    public void setKeyword(String name) {
        // postValue delivers later on the main thread, so a getValue right after setKeyword can
        // still return the previous keyword. Rapid calls may collapse into the last one.
        keyword.postValue(name);
    }

    //搜索--》文件--》文件搜索
    public void searchAllByName(Context context, String name) {
        //基本请求
        Map<String, String> params = new HashMap<>();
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
                            // On a failed resume the cast throws, the trace is printed and
                            // searchAll keeps its last result.
                            searchAll.postValue((RequestState<SearchAllBean.DataDTO>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

    }

}
