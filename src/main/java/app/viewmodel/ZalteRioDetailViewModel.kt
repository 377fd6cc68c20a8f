/*
 * Loads a detail record and sends collection, delete and share requests through RetrofitManager
 * for a detail screen. Detail and share results are posted into LiveData for observers, while
 * delete returns a cold Flow that the caller must collect. Collection calls share a boolean gate
 * with a main-looper Handler. Each accepted call closes the gate and schedules a delayed message
 * to reopen it, and finishing the request reopens it sooner.
 */
package app.viewmodel

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.net.ApiException
import app.net.RetrofitManager
import app.request.RequestState
import app.ui.util.MessageCodes
import app.ui.util.UiLabels
import com.zalterio.vbook.bean.EmptyBean
import com.zalterio.vbook.bean.ZalteRioCollectionBean
import com.zalterio.vbook.bean.ZalteRioDetailBean
import com.zalterio.vbook.bean.ShareBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class ZalteRioDetailViewModel : BaseViewModel() {
    val zalteRioDetailData = MutableLiveData<RequestState<ZalteRioDetailBean>>()

    val shareData = MutableLiveData<RequestState<ShareBean>>()

    /**
     * This gate is read and written by requestCollection, its coroutine and the handler. The
     * handler runs on the main looper and viewModelScope dispatches on Main, so all three touch it
     * on the main thread.
     */
    var canCollectionRequest = true

    var collectionBean: ZalteRioCollectionBean? = null

    var clickIndex = -1

    var clickLeftOrRight: Boolean? = null

    // Re-enables collection requests once the throttle delay has passed
    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MessageCodes.COLLECTION_FLAG -> {
                    canCollectionRequest = true
                }
            }
        }
    }

    fun getZalteRioDetail(context: Context, instruId: String?, goodsId: String) {
        viewModelScope.launch {
            val paramsMap = mutableMapOf<String, String>()
            // A null instruId leaves that key out of the request entirely; no empty value is sent
            // in its place.
            if (instruId != null) {
                paramsMap["instruId"] = instruId
            }
            paramsMap["goodsId"] = goodsId
            val apiCall = RetrofitManager.apiService.getZalteRioDetail(paramsMap)
            // The predicate passed here is true for any throwable except ApiException.
            val parseRequest = RetrofitManager.requestWithErrorDeal(apiCall, context) {
                it !is ApiException
            }
            zalteRioDetailData.postValue(parseRequest)
        }
    }

    fun requestCollection(context: Context, instruId: String) {
        // Requests are throttled. The flag is cleared either by the delayed message after
        // UiLabels.delayMillis or by request completion, whichever comes first.
        if (!canCollectionRequest) return
        canCollectionRequest = false
        handler.sendEmptyMessageDelayed(MessageCodes.COLLECTION_FLAG, UiLabels.delayMillis)
        val paramsMap = mutableMapOf<String, String>()
        paramsMap["instruId"] = instruId
        viewModelScope.launch {
            val apiCall = RetrofitManager.apiService.collectZalteRio(paramsMap)
            RetrofitManager.requestWithToast(apiCall, context, false)
            // Re-enabling here lets a finished request accept the next click early. The pending
            // message is dropped, so it cannot reopen the gate during a later request.
            handler.removeMessages(MessageCodes.COLLECTION_FLAG)
            canCollectionRequest = true
        }
    }

    /**
     * The flow is cold, so nothing is sent until it is collected. Each collection issues a fresh
     * delete request and emits exactly one state. The id is sent under the "instruId" key.
     */
    fun requestDelete(context: Context, zalteRioId: Int): Flow<RequestState<EmptyBean>> = flow {
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["instruId"] = zalteRioId
        val apiCall = RetrofitManager.apiService.deleteZalteRio(paramsMap)
        val requestState = RetrofitManager.requestWithToast(apiCall, context)
        emit(requestState)
    }

    fun requestShare(context: Context, shareId: Int) {
        val paramsMap = mutableMapOf<String, Int>()
        // The type is fixed; only shareId varies between calls.
        paramsMap["type"] = 1
        paramsMap["shareId"] = shareId
        viewModelScope.launch {
            val apiCall = RetrofitManager.apiService.getShareInfo(paramsMap)
            val requestState = RetrofitManager.requestWithToast(apiCall, context)
            shareData.postValue(requestState)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // A null token removes every pending message, including a queued COLLECTION_FLAG. This
        // keeps the handler from firing after the ViewModel is cleared.
        handler.removeCallbacksAndMessages(null)
    }
}
