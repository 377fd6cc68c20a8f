/*
 * Two methods each build an integer parameter map, launch a coroutine in viewModelScope, pass the
 * matching API call through RetrofitManager.requestWithToast with the caller's context, and post
 * the resulting RequestState. One result goes to commodityAboutData and the other to
 * threeLevelAboutData, which observers watch. No call order is required between the two.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalterio.vbook.bean.CommodityAboutBean
import com.zalterio.vbook.bean.ThreeLevelAboutBean
import app.net.RetrofitManager
import app.request.RequestState
import kotlinx.coroutines.launch

class CommodityUseDetailViewModel : BaseViewModel() {

    /**
     * 获取 绑定的 商品以及 自己 相关内容
     */
    val commodityAboutData = MutableLiveData<RequestState<CommodityAboutBean>>()


    /**
     * 获取 三级分类相关商品
     */
    val threeLevelAboutData = MutableLiveData<RequestState<ThreeLevelAboutBean>>()

    /**
     * 获取 绑定的 商品以及 自己 相关内容
     */
    fun getCommodityAbout(context: Context, pageSize: Int = 1, pageNum: Int = 10, goodsId: Int= 23, type: Int= 1) {
        val params = mutableMapOf<String, Int>()
        params["pageSize"] = pageSize
        params["pageNum"] = pageNum
        params["goodsId"] = goodsId
        params["type"] = type
        viewModelScope.launch {
            val data = RetrofitManager.requestWithToast(
                RetrofitManager.apiService.getCommodityAbout(params),
                context
            )
            // postValue can be called from any thread; if a second result arrives before the first
            // is dispatched, observers see only the latest.
            commodityAboutData.postValue(data)
        }
    }

    /**
     * Same flow as getCommodityAbout, but keyed by productTypeId and without defaults, so the
     * caller must supply every argument.
     */
    fun getThreeLeveAbout(context: Context, pageSize: Int, pageNum: Int, productTypeId: Int, type: Int) {
        val params = mutableMapOf<String, Int>()
        params["pageSize"] = pageSize
        params["pageNum"] = pageNum
        params["productTypeId"] = productTypeId
        params["type"] = type
        viewModelScope.launch {
            val data = RetrofitManager.requestWithToast(
                RetrofitManager.apiService.getThreeLevelAbout(params),
                context
            )
            threeLevelAboutData.postValue(data)
        }
    }
}
