/*
 * Builds a cold Flow for the logout request, so nothing is sent until it is collected. Each
 * collection sends the request with an empty parameter map and emits exactly one wrapped result.
 */
package com.zalterio.vbook.viewmodel

import android.content.Context
import com.zalterio.vbook.bean.EmptyBean
import app.net.RetrofitManager
import app.request.RequestState
import app.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CancellationNoticeViewModel : BaseViewModel() {
     fun requestLogout(
        context: Context,
    ): Flow<RequestState<EmptyBean>> {
        return flow {
            val map = mutableMapOf<String, String>()
            val response = RetrofitManager.apiService.logout(map)
            val msg = RetrofitManager.requestWithToast(response, context)
            emit(msg)
        }
    }
}
