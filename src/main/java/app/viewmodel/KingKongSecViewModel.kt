/*
 * Loads form content lists into listData and sends collection requests guarded by a flag.
 * requestCollection clears canCollectionRequest and schedules a delayed message on the main
 * looper. The flag comes back to true when either the request finishes or that message arrives,
 * whichever happens first, so repeated calls in between are dropped.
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
import com.zalterio.vbook.bean.FormBeanContent
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

class KingKongSecViewModel :BaseViewModel() {
    var canCollectionRequest = true
    val listData = MutableLiveData<RequestState<FormBeanContent.DataBean>>()

    fun requestCollection(context: Context, instruId:String) {
        // Calls made while the flag is false return without sending anything.
        if (!canCollectionRequest){
            return
        }
        canCollectionRequest = false
        // This delayed message re-enables requests even if the network call never completes.
        handler.sendEmptyMessageDelayed(MessageCodes.COLLECTION_FLAG, UiLabels.delayMedium)
            val map=LinkedHashMap<String,String>()
            map["instruId"] =instruId
            viewModelScope.launch {
                val result = RetrofitManager.apiService.collection(map)
                RetrofitManager.requestWithToast(result,context,false).apply {
                    // The pending message is removed so it cannot reset the flag again later; the
                    // collection result itself is not posted to any LiveData.
                    handler.removeMessages(MessageCodes.COLLECTION_FLAG)
                    canCollectionRequest = true
                }
            }
    }
    /**
     * With pageNum omitted, a call like requestData(ctx, 2, 20) sends type 2, pageSize 20 and
     * pageNum 10.
     */
    fun requestData(context: Context,type:Int,pageSize:Int,pageNum:Int=10) {
        val map=LinkedHashMap<String,Int>()
        map["type"] = type
        map["pageSize"] = pageSize
        map["pageNum"] = pageNum
        viewModelScope.launch {
            val result = RetrofitManager.apiService.getFormContentList(map)
            RetrofitManager.requestWithToast(result,context).apply {
                listData.postValue(this)
            }
        }
    }

    // Re-enables collection requests once the delayed message arrives
    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Messages with any other code are ignored.
            if (msg.what == MessageCodes.COLLECTION_FLAG) {
                canCollectionRequest = true
            }

        }
    }
}
