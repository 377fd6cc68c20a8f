/*
 * Drives a goods search screen with a keyed list, a paged search with conditions, and two ways to
 * load labels. The request path matches its sibling view models: build a text map, call
 * RetrofitManager.requestWithToast, cast the resumed Object to RequestState and postValue it. The
 * fixed type values differ here, 2 for the keyed list and 3 for the search. loadLabelsByType and
 * loadSearchLabels both write to searchLabels, so whichever of them resumes last decides what
 * observers see.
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

public class GoodsSearchViewModel extends BaseViewModel {
    //用户收藏
    public MutableLiveData<RequestState<GoodsCollectBean.DataDTO>> goodsCollect = new MutableLiveData<>();
    //获取商品收藏的数据
    public MutableLiveData<RequestState<List<GoodsCollectBean.DataDTO.ListDTO>>> goodsCollectList = new MutableLiveData<>();
    //标签--》搜索--》标签
    public MutableLiveData<RequestState<SearchLabelBean.DataDTO>> searchLabels = new MutableLiveData<>();

    /**
     * type is fixed at 2 here, while GoodsListViewModel sends 3 for the same service call.
     */
    public void loadGoodsCollectList(Context context, String key) {
        //基本请求
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("key", key);

        // The third argument is true, as in every request in this class.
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
                            // The cast succeeds only for a RequestState. A Kotlin Result failure
                            // object makes it throw, so nothing is posted for that call.
                            goodsCollectList.postValue((RequestState<List<GoodsCollectBean.DataDTO.ListDTO>>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Builds the same map shape as GoodsListViewModel.searchGoodsCollects, but with type 3 instead
     * of 4.
     */
    public void searchGoodsCollects(Context context, String searchName, int pageSize, int pageNum, int searchType, List<String> condition, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("searchName", searchName);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("searchType", String.valueOf(searchType));
        // phone is sent as key. A null searchName or phone is simply stored in the HashMap, and
        // what the service does with it is left to the request layer.
        params.put("key", phone);
        params.put("type", String.valueOf(3));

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
                            // Each resumed page replaces goodsCollect, and pages are not appended
                            // here.
                            goodsCollect.postValue((RequestState<GoodsCollectBean.DataDTO>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    //获取标签
    public void loadLabelsByType(Context context, int type, int key) {
        //基本请求
        Map<String, String> params = new HashMap<>();
        // This map has no searchName entry. Both values are ints turned into text, so type 2 and
        // key 7 are sent as "2" and "7".
        params.put("type", type + "");
        params.put("key", String.valueOf(key));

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
                            // Shares searchLabels with loadSearchLabels. If both are in flight,
                            // the one that resumes second overwrites the first.
                            searchLabels.postValue((RequestState<SearchLabelBean.DataDTO>) o);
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
        // The name argument is sent as searchName and the searchName argument as key. This differs
        // from loadLabelsByType, which sends no searchName at all.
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
                            // A failed call throws on this cast, is printed and leaves
                            // searchLabels as it was.
                            searchLabels.postValue((RequestState<SearchLabelBean.DataDTO>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }
}
