/*
 * Runs the main screen's network requests and exposes each result through a LiveData field, so
 * callers observe those fields rather than receiving return values. The update check, the paged
 * list and the banner each run in a viewModelScope coroutine and go through
 * RetrofitManager.requestWithToast, which yields a RequestState. downloadApk either installs a
 * version already recorded as downloaded, or fetches the file, records the version and passes the
 * body to the current UrlUtil provider for installation.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.net.RetrofitManager
import app.request.RequestState
import app.ui.util.PrefsHelper
import app.ui.util.UrlUtil
import app.ui.util.UserSession
import com.zalterio.vbook.MyApplication
import com.zalterio.vbook.bean.BaseGsonBean
import com.zalterio.vbook.bean.BnBean
import com.zalterio.vbook.bean.LsBean
import com.zalterio.vbook.bean.UpdateBeanData
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

open class MainViewModel : BaseViewModel() {
    val updateData = MutableLiveData<RequestState<UpdateBeanData>>()
    val mainListData = MutableLiveData<RequestState<LsBean.DataBean>>()
    val mainBannerData = MutableLiveData<RequestState<List<BnBean.DataBean>>>()

    fun downloadApk(apkUrl: String, newVersion: String, error: (Exception) -> Unit) {
        //检查是否已经下载了该版本
        if (PrefsHelper.getDownloadFinished().equals(newVersion)) {
            UrlUtil.provider.current().installApk()
            return
        }
        viewModelScope.launch {
            val call = RetrofitManager.downloadService.downloadFileAsync(apkUrl)
            val response: ResponseBody? = RetrofitManager.downloadRequest(call, error)
            // When downloadRequest returns no body, nothing is saved or installed.
            if (response != null) {
                withContext(Dispatchers.Main) {
                    // 标记已完成下载
                    UrlUtil.provider.current().saveVersion(newVersion)
                    UrlUtil.provider.current().installResponse(response, UrlUtil.provider.current().apkName())
                }
            }
        }
    }

    fun getUpdateInfo(context: Context) {
        viewModelScope.launch {
            val map: MutableMap<String, String> = LinkedHashMap()
            map["versionName"] = UserSession.getAppVersionName(
                MyApplication.getInstance()
            )
            map["appId"] = "2"
            val call: Deferred<Response<BaseGsonBean<UpdateBeanData>>> =
                RetrofitManager.apiService.getUpdateInfo(map)
            val requestState: RequestState<UpdateBeanData> = RetrofitManager.requestWithToast(call, context)
            updateData.postValue(requestState)
        }
    }

    fun getList(pageSize: Int, pageNum: Int, loadMore: Boolean, context: Context) {
        viewModelScope.launch {
            // Both values are sent as strings; for example getList(20, 2, true, ctx) sends
            // pageSize "20" and pageNum "2".
            val paramData = mutableMapOf("pageSize" to pageSize.toString(), "pageNum" to pageNum.toString())
            val call: Deferred<Response<BaseGsonBean<LsBean.DataBean>>> =
                RetrofitManager.apiService.getList(paramData)
            val requestState: RequestState<LsBean.DataBean> = RetrofitManager.requestWithToast(call, context)
            // The loadMore flag is attached to the returned data so observers can tell which kind
            // of load produced it. If data is null, the flag is dropped.
            requestState.data?.isLoadMore = loadMore
            // setValue is allowed here because viewModelScope runs on the main dispatcher.
            mainListData.value = requestState
        }
    }

    fun getBanner(context: Context) {
        viewModelScope.launch {
            // The banner request sends an empty parameter map.
            val paramData = mutableMapOf<String,String>()
            val call: Deferred<Response<BaseGsonBean<List<BnBean.DataBean>>>> =
                RetrofitManager.apiService.getBannerList(paramData)
            val requestState: RequestState<List<BnBean.DataBean>> = RetrofitManager.requestWithToast(call, context)
            mainBannerData.value = requestState
        }
    }
}
