package com.zalterio.vbook.viewmodel

import android.os.Message
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import app.request.RequestState
import app.ui.util.LiveDataBusKeys
import app.ui.util.LiveEventHub
import app.viewmodel.MainViewModel
import com.zalterio.vbook.bean.UpdateBeanData

/**
 * HomeActivity's view model: the update check at start (MainViewModel's requests) and the APK
 * download that DownloadLifecycle asks for.
 */
class HomeViewModel : MainViewModel() {

    /** The upgrade info that [init] requests. */
    fun getHomeData(): LiveData<RequestState<UpdateBeanData>> = updateData

    /**
     * Asks the server for the upgrade info. A newer version (is_upload 1 or 2) goes to
     * DownloadLifecycle as message 100006, which shows the update popup.
     */
    fun init(activity: FragmentActivity) {
        updateData.observe(activity) { state ->
            val data = (state as? RequestState.Success)?.data
            if (data != null && data.is_upload() != 0) {
                val message = Message.obtain()
                message.what = 100006
                message.obj = data
                LiveEventHub.hub.with<Message>(LiveDataBusKeys.accessor.getDownloadProgress()).value = message
            }
        }
        getUpdateInfo(activity)
    }
}
