/*
 * Fetches the king-kong type data and posts the resulting request state to kingkongData for
 * observers.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.net.RetrofitManager
import app.request.RequestState
import com.zalterio.vbook.bean.KingKongType
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

class KingKongViewModel :BaseViewModel() {
    val kingkongData = MutableLiveData<RequestState<KingKongType>>()
    fun requestKingKong(context: Context) {
        // The map is never filled, so the request is sent with no parameters.
        val map=LinkedHashMap<String,String>()

        viewModelScope.launch {
            val result = RetrofitManager.apiService.getKingKongTypes(map)
            RetrofitManager.requestWithToast(result,context).apply {
                kingkongData.postValue(this)
            }
        }
    }


}
