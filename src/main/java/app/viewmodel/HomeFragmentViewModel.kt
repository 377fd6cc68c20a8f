/*
 * Loads a paged list, sends collect and share requests through RetrofitManager, and publishes the
 * list and share results as RequestState values in LiveData for the fragment to observe. Each
 * request builds a parameter map and runs in viewModelScope, so it is cancelled when the ViewModel
 * is cleared. Collect requests share the canCollectionRequest flag with the main-looper handler. A
 * click closes the gate, and either the request finishing or the delayed COLLECTION_FLAG message
 * opens it again. onCleared drops any pending handler messages.
 */
package app.viewmodel

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.net.RetrofitManager
import app.request.RequestState
import app.ui.util.MessageCodes
import app.ui.util.UiLabels
import com.zalterio.vbook.bean.ZalteRioListBean
import com.zalterio.vbook.bean.ShareBean
import kotlinx.coroutines.launch

class HomeFragmentViewModel : BaseViewModel() {
    val zalteRioListData: MutableLiveData<RequestState<ZalteRioListBean>> = MutableLiveData()
    val shareData: MutableLiveData<RequestState<ShareBean>> = MutableLiveData()

    /**
     * 是否可以点击收藏栏目，防止重复点击
     * */
    var canCollectionRequest = true
    /**
     * Bound to the main looper, so the flag is reset on the same thread that viewModelScope
     * coroutines use by default.
     */
    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // 收藏请求超时后恢复可点击
                MessageCodes.COLLECTION_FLAG -> {
                    canCollectionRequest = true
                }
            }
        }
    }

    //电影列表
    fun getZalteRioList(context: Context, pageSize: Int, pageNum: Int=10) {
        // pageNum defaults to 10, so getZalteRioList(ctx, 1) sends pageSize 1 and pageNum 10.
        val params = mutableMapOf<String, Int>()
        params["pageSize"] = pageSize
        params["pageNum"] = pageNum
        viewModelScope.launch {
            val response = RetrofitManager.apiService.zalteRioList(params)
            val requestState: RequestState<ZalteRioListBean> = RetrofitManager.requestWithToast(response, context)
            zalteRioListData.postValue(requestState)
        }
    }

    //收藏
    /**
     * instruId	  	是	String	栏目ID
     * */
    fun requestCollection(context: Context, instruId: String) {
        if (!canCollectionRequest) return
        canCollectionRequest = false
        // Fallback re-enables clicks after UiLabels.delayMedium in case the request never
        // completes; if it completes first, the pending message is removed so it cannot reopen
        // the gate during a later request.
        handler.sendEmptyMessageDelayed(MessageCodes.COLLECTION_FLAG, UiLabels.delayMedium)
        val params = mutableMapOf<String, String>()
        params["instruId"] = instruId
        viewModelScope.launch {
            val response = RetrofitManager.apiService.collection(params)
            // The returned state is discarded, so collection results reach no LiveData.
            RetrofitManager.requestWithToast(response, context, false)
            handler.removeMessages(MessageCodes.COLLECTION_FLAG)
            canCollectionRequest = true
        }
    }

    //分享
    /**
     * type		是		number	传1喜欢类型
     * shareId		是		number	分享id
     * */
    fun requestShare(context: Context, shareId: Int) {
        val params = mutableMapOf<String, Int>()
        params["type"] = 1
        params["shareId"] = shareId
        viewModelScope.launch {
            val response = RetrofitManager.apiService.share(params)
            val requestState: RequestState<ShareBean> = RetrofitManager.requestWithToast(response, context)
            shareData.postValue(requestState)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Passing null removes every pending message, so a queued COLLECTION_FLAG cannot fire
        // after the ViewModel is cleared.
        handler.removeCallbacksAndMessages(null)
    }

}
