/*
 * Backs goods search: a keyed list of collected goods, a paged search with filter conditions, and
 * label lookup. Each method builds a text-valued map, sends it through
 * RetrofitManager.requestWithToast, and receives the RequestState in an inline Continuation. The
 * continuation posts it into one of three LiveData fields. goodsCollectList is fed by
 * loadGoodsCollectByType, goodsCollect by searchGoodsCollects and searchLabels by
 * loadSearchLabels. Each field holds only its latest result, and repeated calls to one method
 * overwrite each other in whatever order they finish.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.net.RetrofitManager;
import app.request.RequestState;

import com.zalterio.vbook.bean.GoodsCollectBean;
import com.zalterio.vbook.bean.SearchLabelBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public class GoodsListViewModel extends BaseViewModel {
    //用户收藏
    public MutableLiveData<RequestState<GoodsCollectBean.DataDTO>> goodsCollect = new MutableLiveData<>();
    //获取商品收藏的数据
    public MutableLiveData<RequestState<List<GoodsCollectBean.DataDTO.ListDTO>>> goodsCollectList = new MutableLiveData<>();
    //标签--》搜索--》标签
    public MutableLiveData<RequestState<SearchLabelBean.DataDTO>> searchLabels = new MutableLiveData<>();

    /**
     * Sends type fixed at 3 with the caller's key. The response is a bare list, not a paged
     * DataDTO.
     */
    public void loadGoodsCollectByType(Context context, String key) {
        //基本请求
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("key", key);

        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().getGoodsCollectListByKey(params),
                context,
                true,
                new Continuation<RequestState<List<GoodsCollectBean.DataDTO.ListDTO>>>() {

                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            // A failure resumes with a Kotlin Result failure object, so the cast
                            // throws, the trace is printed and goodsCollectList is unchanged.
                            goodsCollectList.postValue((RequestState<List<GoodsCollectBean.DataDTO.ListDTO>>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    //搜索--》商品--》商品搜索
    public void searchGoodsCollects(Context context, String searchName, int pageSize, int pageNum, int searchType, List<String> condition, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("searchName", searchName);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("searchType", String.valueOf(searchType));
        // The phone argument travels under key, and type is fixed at 4 for this search.
        params.put("key", phone);
        params.put("type", String.valueOf(4));
        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().searchGoodsCollect(params, condition),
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
                            // Search pages replace goodsCollect one at a time, and with postValue,
                            // two pages finishing close together leave only the later one visible.
                            goodsCollect.postValue((RequestState<GoodsCollectBean.DataDTO>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    //搜索--》文件--》文件搜索
    public void loadSearchLabels(Context context, String name, int type, String searchName) {
        //基本请求
        Map<String, String> params = new HashMap<>();
        // The name argument goes under searchName and the searchName argument under key. type
        // becomes text by concatenation, so 5 is sent as "5".
        params.put("searchName", name);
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
                            // A failed call is printed and dropped here, so searchLabels keeps any
                            // labels posted earlier.
                            searchLabels.postValue((RequestState<SearchLabelBean.DataDTO>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }
}
