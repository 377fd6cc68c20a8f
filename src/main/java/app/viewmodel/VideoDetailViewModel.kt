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
import com.zalterio.vbook.bean.ShareBean
import kotlinx.coroutines.launch

class VideoDetailViewModel : BaseViewModel() {
    val dragProgressBar = MutableLiveData<Boolean>()
    val shareData:MutableLiveData<RequestState<ShareBean>> = MutableLiveData()
    var canCollectionRequest = true
    fun requestCollection(context: Context, instruId: String){
        // Taps that arrive while a collection request is running, or before the delay runs out,
        // are dropped.
        if (!canCollectionRequest){
            return
        }
        canCollectionRequest = false
        // The delayed message opens the gate again after UiLabels.delayMillis, even if the request
        // below never finishes.
        handler.sendEmptyMessageDelayed(MessageCodes.COLLECTION_FLAG, UiLabels.delayMillis)
        val params = mutableMapOf<String,String>()
        params["instruId"] = instruId
        viewModelScope.launch {
            val call = RetrofitManager.apiService.collect(params)
            val result = RetrofitManager.requestWithToast(call,context,false)
            // Opens the gate as soon as the request returns and drops the delayed message, so it
            // cannot reopen the gate during a later request.
            handler.removeMessages(MessageCodes.COLLECTION_FLAG)
            canCollectionRequest = true
        }
    }

    fun requestShare(context: Context, shareId:Int){
        val map = mutableMapOf<String,Int>()
        map["type"] = 1
        map["shareId"] = shareId
        viewModelScope.launch {
            val call = RetrofitManager.apiService.share(map)
            val result = RetrofitManager.requestWithToast(call,context)
            shareData.postValue(result)
        }
    }

    // Re-enables collection requests once the delayed message arrives
    val handler = object :Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            when(msg.what){
                MessageCodes.COLLECTION_FLAG -> canCollectionRequest = true
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the pending COLLECTION_FLAG message so the main-thread handler no longer touches this
        // cleared view model.
        handler.removeCallbacksAndMessages(null)
    }
}
