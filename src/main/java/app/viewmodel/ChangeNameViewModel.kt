/*
 * Sends a nickname change to the profile-update call and publishes its result through LiveData.
 * Observers of uploadInfo receive whatever RequestState requestWithToast returns, posted once the
 * launched coroutine completes.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalterio.vbook.bean.UpdatePersonInfoBean
import app.net.RetrofitManager
import app.request.RequestState
import kotlinx.coroutines.launch

class ChangeNameViewModel : BaseViewModel() {

    val uploadInfo = MutableLiveData<RequestState<UpdatePersonInfoBean>>()

    fun uploadName(context: Context, nickName: String) {
        val params: MutableMap<String, String> = mutableMapOf()
        params["nickname"] = nickName
        // The photo key is still sent, as an empty string, alongside the nickname and check type.
        params["photo"] = ""
        params["checkType"] = "2"
        viewModelScope.launch {
            uploadInfo.postValue(
                with(RetrofitManager) {
                    apiService.updatePersonInfo(params).requestWithToast(context)
                }
            )
        }
    }

}
