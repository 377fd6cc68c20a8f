/*
 * Backs a screen that pages through a file list from the API service and lets the user collect one
 * entry. Each public method builds a parameter map and passes the service call to
 * RetrofitManager.requestWithToast with an inline Continuation. That continuation posts the
 * resulting RequestState into its own LiveData: formData for pages and collectState for collect
 * results. The two flows share no state, so they may run in any order or at the same time.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.net.RetrofitManager;
import app.request.RequestState;

import com.zalterio.vbook.bean.FormBeanContent;
import com.zalterio.vbook.bean.StateCode;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public class FormViewModel extends BaseViewModel {
    //主页的文件数据
    public MutableLiveData<RequestState<FormBeanContent.DataBean>> formData = new MutableLiveData<>();
    //是否收藏成功
    public MutableLiveData<RequestState<StateCode.DataBean>> collectState = new MutableLiveData<>();

    /**
     * Reports only through collectState, so a page already held in formData is not refreshed by
     * collecting.
     */
    public void collectInstru(String instruId, Context context) {
        Map<String, Object> params = new HashMap<>();
        // instruId goes in as text in an Object-typed map, unlike the int form in
        // UserCollectViewModel.
        params.put("instruId", instruId);
        // Passes false as the third argument, where loadFormList passes true.
        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().collectInstru(params),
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
                            // A failure resumes with a Kotlin Result failure object, not a
                            // RequestState, so the cast throws here and nothing is posted.
                            collectState.postValue((RequestState<StateCode.DataBean>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    //获取主页的文件数据
    public void loadFormList(int type, int pageSize, int pageNum, Context context) {

        // The values stay boxed Integers rather than text. For example, loadFormList(1, 10, 2,
        // ctx) sends type=1, pageSize=10 and pageNum=2.
        Map<String, Integer> params = new HashMap<>();
        params.put("type", type);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);


        RetrofitManager.INSTANCE.requestWithToast(
                RetrofitManager.INSTANCE.getApiService().getFormList(params),
                context,
                true,
                new Continuation<RequestState<FormBeanContent.DataBean>>() {

                    @NotNull
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NotNull Object o) {
                        try {
                            // Each finished page replaces formData outright, and nothing here
                            // merges pages. With postValue, if two pages finish before the main
                            // thread runs, observers see only the later one.
                            formData.postValue((RequestState<FormBeanContent.DataBean>) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }
}
