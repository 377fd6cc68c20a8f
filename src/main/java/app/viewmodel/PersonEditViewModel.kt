/*
 * Sends a new avatar URL through the same profile-update call and posts the RequestState result to
 * uploadInfo. The request runs in viewModelScope, so it is cancelled if the ViewModel is cleared
 * first.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalterio.vbook.bean.UpdatePersonInfoBean
import app.net.RetrofitManager
import app.request.RequestState
import kotlinx.coroutines.launch

class PersonEditViewModel : BaseViewModel() {

    val uploadInfo = MutableLiveData<RequestState<UpdatePersonInfoBean>>()

    /**
     * The context may be null and is passed unchanged to requestWithToast.
     */
    fun uploadHead(context: Context?, headUrl: String) {
        val params: MutableMap<String, String> = mutableMapOf()
        params["nickname"] = ""
        params["photo"] = headUrl
        params["checkType"] = "3"
        viewModelScope.launch {
            uploadInfo.postValue(
                with(RetrofitManager) {
                    apiService.updatePersonInfo(params).requestWithToast(context)
                }
            )
        }
    }

}
