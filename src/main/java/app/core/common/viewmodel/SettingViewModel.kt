package app.core.common.viewmodel

import androidx.lifecycle.MutableLiveData
import app.request.RequestState
import app.viewmodel.MainViewModel
import com.zalterio.vbook.bean.UpdateBeanData

/**
 * SetActivity's view model: the update check of the last row (MainViewModel.getUpdateInfo) and
 * the APK download that DownloadLifecycle asks for.
 */
class SettingViewModel : MainViewModel() {

    /** The upgrade info that getUpdateInfo(context) requests. */
    fun getUpdateInfo(): MutableLiveData<RequestState<UpdateBeanData>> = updateData
}
