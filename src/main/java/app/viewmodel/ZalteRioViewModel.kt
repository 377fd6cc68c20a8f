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
import com.zalterio.vbook.bean.ZalteRioAskBean
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

/**
 * The paged ask list of one home tab, and the favourite toggle of its rows.
 */
class ZalteRioViewModel : BaseViewModel() {
    val listData = MutableLiveData<RequestState<ZalteRioAskBean>>()
    var canCollectionRequest = true
    private var collectionPending = false

    /**
     * page is sent as pageSize and the page length as pageNum, the server's paging convention.
     */
    fun requestList(context: Context, tab: Int, page: Int, pageNum: Int = 10) {
        val map = LinkedHashMap<String, Any>()
        map["tab"] = tab
        map["pageSize"] = page
        map["pageNum"] = pageNum
        viewModelScope.launch {
            val result = RetrofitManager.apiService.getAskList(map)
            listData.postValue(RetrofitManager.requestWithToast(result, context))
        }
    }

    fun collect(context: Context, instruId: String) {
        // Taps are dropped while a request is pending or the delay has not run out.
        if (!canCollectionRequest) return
        canCollectionRequest = false
        collectionPending = true
        handler.sendEmptyMessageDelayed(MessageCodes.COLLECTION_FLAG, UiLabels.delayMedium)
        val map = LinkedHashMap<String, Any>()
        map["instruId"] = instruId
        viewModelScope.launch {
            RetrofitManager.requestWithToast(RetrofitManager.apiService.collection(map), context, false)
            collectionPending = false
            if (!handler.hasMessages(MessageCodes.COLLECTION_FLAG)) canCollectionRequest = true
        }
    }

    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MessageCodes.COLLECTION_FLAG && !collectionPending) canCollectionRequest = true
        }
    }

    override fun onCleared() {
        super.onCleared()
        handler.removeCallbacksAndMessages(null)
    }
}
