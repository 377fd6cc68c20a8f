/*
 * Sends three phone-account requests: an SMS verification code, a login and a mobile-number
 * binding. Each public method starts a coroutine in viewModelScope and puts its arguments into a
 * string map under fixed keys. It passes that map to the matching apiService call and hands the
 * response to requestWithToast with the caller's context and showToast flag. The result is written
 * into that method's own LiveData. The calls share no state and can be made in any order.
 */
package com.zalterio.vbook.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalterio.vbook.bean.BindData
import com.zalterio.vbook.bean.LogBean
import com.zalterio.vbook.bean.MsgBean
import app.net.RetrofitManager
import app.request.RequestState
import app.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class BindViewModle : BaseViewModel() {
    /**
     * Written only by getMsg, and each call replaces the previous value, so observers see only the
     * latest result.
     */
    val msgData = MutableLiveData<RequestState<MsgBean.DataBean>>()

    val bindData = MutableLiveData<RequestState<BindData.DataBean>>()

    val loginData = MutableLiveData<RequestState<LogBean.DataBean>>()

    /**
     * 绑定手机号
     */
    fun getBind(
        context: Context,
        showToast: Boolean,
        mobile: String,
        type: String,
        checkType: String,
    ) {
        // Setting value directly is valid here because viewModelScope runs on the main dispatcher;
        // the coroutine is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            // Arguments are sent unchecked, so an empty mobile or type goes to the server as an
            // empty string.
            val map = mutableMapOf<String, String>()
            map["mobile"] = mobile
            map["type"] = type
            map["checkType"] = checkType
            val response = RetrofitManager.apiService.bind(map)
            val data = RetrofitManager.requestWithToast(response, context, showToast)
            bindData.value = data
        }
    }

    /**
     * 登录
     */
    fun getLogin(
        context: Context,
        showToast: Boolean,
        mobile: String,
        sign: String,
        code: String,
        type: String,
        uuid: String,
    ) {
        viewModelScope.launch {
            val map = mutableMapOf<String, String>()
            map["mobile"] = mobile
            map["sign"] = sign
            map["code"] = code
            map["type"] = type
            map["uuid"] = uuid
            val response = RetrofitManager.apiService.login(map)
            val data = RetrofitManager.requestWithToast(response, context, showToast)
            loginData.value = data
        }
    }

    /**
     * 获取验证码
     */
    fun getMsg(context: Context, showToast: Boolean, phoneNum: String) {
        viewModelScope.launch {
            val map = mutableMapOf<String, String>()
            // The phoneNum parameter is sent under the same mobile key that getBind and getLogin
            // use.
            map["mobile"] = phoneNum
            val response = RetrofitManager.apiService.sendSms(map)
            val msg = RetrofitManager.requestWithToast(response, context, showToast)
            msgData.value = msg
        }
    }
}
