/*
 * Fetches, deletes and shares a check record through RetrofitManager's apiService, passing each
 * response and the caller's Context to requestWithToast. Detail and share results are posted to
 * LiveData from viewModelScope coroutines, while delete returns a cold Flow that sends nothing
 * until collected.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.net.RetrofitManager
import app.request.RequestState
import com.zalterio.vbook.bean.CheckBean
import com.zalterio.vbook.bean.EmptyBean
import com.zalterio.vbook.bean.ShareBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class CheckDetailViewModel: BaseViewModel() {
    //查体详情数据
    val checkData = MutableLiveData<RequestState<CheckBean>>()

    //分享数据
    val shareData = MutableLiveData<RequestState<ShareBean>>()

    /**
     * Sends instruId with editStatus fixed at 0; postValue delivers the result later, so checkData
     * observers see it after this method returns.
     */
    fun requestCheckData(context: Context, zalteRioId: Int){
        val map = linkedMapOf<String, Int>().apply {
            put("instruId", zalteRioId)
            put("editStatus", 0)
        }
        viewModelScope.launch {
            val zalteRioCall = RetrofitManager.apiService.checkDetail( map )
            val requestState = RetrofitManager.requestWithToast( zalteRioCall, context )
            checkData.postValue( requestState )
        }
    }

    /**
     * Each collection runs the delete request again in the collector's coroutine, not in
     * viewModelScope.
     */
    fun requestDelete(context: Context, zalteRioId: Int): Flow<RequestState<EmptyBean>> = flow{
        val map = linkedMapOf<String, Any>().apply {
            put("instruId", zalteRioId)
        }
        val zalteRioCall = RetrofitManager.apiService.deleteCheck( map )
        val requestState = RetrofitManager.requestWithToast( zalteRioCall, context )
        emit( requestState )
    }

    /**
     * The type parameter is fixed at 1, and the result is posted to shareData.
     */
    fun requestShare(context: Context, shareId: Int){
        val map = linkedMapOf<String, Int>().apply {
            put("type", 1)
            put("shareId", shareId)
        }
        viewModelScope.launch {
            val zalteRioCall = RetrofitManager.apiService.shareCheck( map )
            val requestState = RetrofitManager.requestWithToast( zalteRioCall, context )
            shareData.postValue( requestState )
        }
    }
}
