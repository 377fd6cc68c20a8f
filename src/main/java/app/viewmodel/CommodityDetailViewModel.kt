/*
 * Fetches a commodity's detail, a product type's three-level detail, a collect action and share
 * data through RetrofitManager. Each call runs in a viewModelScope coroutine and posts its result
 * to a LiveData the UI observes. Both detail loads also post their instruc_types to the shared
 * commodityAboutZalteRio, so the load that finishes last sets it. Collect requests are throttled
 * by canCollectionRequest, which either the request's completion or a delayed main-looper message
 * re-opens.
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
import com.zalterio.vbook.bean.CommodityDataBean
import com.zalterio.vbook.bean.InstrucType
import com.zalterio.vbook.bean.ShareBean
import com.zalterio.vbook.bean.ThreeLevelBean
import kotlinx.coroutines.launch

/** 商品详情 ViewModel。 */
class CommodityDetailViewModel : BaseViewModel() {
    var id = 0
    var isThreeLeve = false
    val commodityData = MutableLiveData<RequestState<CommodityDataBean>>()
    val threeLevelData = MutableLiveData<RequestState<ThreeLevelBean>>()
    val commodityAboutZalteRio = MutableLiveData<List<InstrucType>?>()
    /**
     * Both viewModelScope coroutines and the handler run on the main thread, so this flag is read
     * and written on one thread.
     */
    var canCollectionRequest = true
    val shareData = MutableLiveData<RequestState<ShareBean>>()
    /** 收藏请求超时后重新允许请求。 */
    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MessageCodes.COLLECTION_FLAG) canCollectionRequest = true
        }
    }

    fun getCommodityData(context: Context, goodsId: String) {
        val parameter = mutableMapOf("goodsId" to goodsId)
        viewModelScope.launch {
            val result = RetrofitManager.request(
                RetrofitManager.apiService.commodityDetail(parameter),
                context
            )
            commodityData.postValue(result)
            // When value() is null, null is posted here, replacing any list set earlier by this
            // load or the three-level load.
            commodityAboutZalteRio.postValue(result.value()?.instruc_types)
        }
    }

    fun getThreeLevelData(context: Context, productTypeId: Int) {
        val parameter = mutableMapOf("productTypeId" to productTypeId)
        viewModelScope.launch {
            val result = RetrofitManager.request(
                RetrofitManager.apiService.threeLevelDetail(parameter),
                context
            )
            threeLevelData.postValue(result)
            // This writes the same LiveData as getCommodityData, so running both loads leaves
            // whichever result posted last.
            commodityAboutZalteRio.postValue(result.value()?.instruc_types)
        }
    }

    /** 收藏请求节流：请求结束或超时后才允许再次请求。 */
    fun requestCollection(context: Context, goodsId: String, code: String) {
        if (!canCollectionRequest) return
        canCollectionRequest = false
        // This is the timed release: if the request is still running after UiLabels.delayMedium,
        // new collect calls are accepted again.
        handler.sendEmptyMessageDelayed(MessageCodes.COLLECTION_FLAG, UiLabels.delayMedium)
        val parameter = mutableMapOf("goodsId" to goodsId, "code" to code)
        viewModelScope.launch {
            RetrofitManager.request(
                RetrofitManager.apiService.collectCommodity(parameter),
                context
            )
            // Completion drops the pending timed message and re-opens requests right away;
            // whichever comes first, this or the timed message, lifts the block.
            handler.removeMessages(MessageCodes.COLLECTION_FLAG)
            canCollectionRequest = true
        }
    }

    fun requestShare(context: Context, shareId: Int) {
        // The type is always 2 here; only shareId varies between calls.
        val parameter = mutableMapOf("type" to 2, "shareId" to shareId)
        viewModelScope.launch {
            val result = RetrofitManager.request(
                RetrofitManager.apiService.shareCommodity(parameter),
                context
            )
            shareData.postValue(result)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The null token removes every pending message, so no timed release fires after the
        // ViewModel is cleared.
        handler.removeCallbacksAndMessages(null)
    }

    fun isThreeLevel(): Boolean = isThreeLeve

    fun setThreeLevel(threeLevel: Boolean) {
        isThreeLeve = threeLevel
    }

    /**
     * These four wrappers only forward to the request methods above and add no behaviour.
     */
    fun getThreeLevelInfo(context: Context, productTypeId: Int) = getThreeLevelData(context, productTypeId)

    fun getCommodityDetail(context: Context, goodsId: String) = getCommodityData(context, goodsId)

    fun collect(context: Context, goodsId: String, code: String) = requestCollection(context, goodsId, code)

    fun share(context: Context, shareId: Int) = requestShare(context, shareId)
}
