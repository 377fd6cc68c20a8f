/*
 * Builds an integer parameter map for a related-video list request, sends it on the view model's
 * coroutine scope, and posts the returned request state to listData for observers.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.net.RetrofitManager
import app.request.RequestState
import com.zalterio.vbook.bean.AboutVideoListBean
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

class AboutVideoViewModel :BaseViewModel() {

    val listData = MutableLiveData<RequestState<AboutVideoListBean>>()

    fun requestAboutList(context: Context,
                         goodsId:Int,
                         instrucId:Int,
                         key:String,
                         pageSize:Int) {
        val map=LinkedHashMap<String,Int>()
        map["pageSize"] = pageSize
        // pageNum is always sent as 10, whatever the caller passes.
        map["pageNum"] = 10
        map["goodsId"] = goodsId
        map["instrucId"] =instrucId
        // key must parse as an integer; a non-numeric key throws NumberFormatException here,
        // before the coroutine starts, so nothing is sent or posted.
        map["key"] =key.toInt()
        viewModelScope.launch {
            val result = RetrofitManager.apiService.getAboutVideoList(map)
            RetrofitManager.requestWithToast(result,context).apply {
                listData.postValue(this)
            }
        }
    }

}
