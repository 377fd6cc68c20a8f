/*
 * Sends the verification-code, bind and login requests through the shared RetrofitManager and
 * publishes each result through its own LiveData. Every request method launches a coroutine in
 * viewModelScope and builds a LinkedHashMap of string parameters. It passes the request to
 * RetrofitManager.requestWithToast with the context and showToast flag, then assigns the returned
 * RequestState to the matching LiveData. The three flows share no state.
 */
package app.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zalterio.vbook.bean.BindData
import com.zalterio.vbook.bean.LogBean
import com.zalterio.vbook.bean.MsgBean
import app.net.RetrofitManager
import app.request.RequestState

import kotlinx.coroutines.launch

class LoginViewModel : BaseViewModel() {
    private val msgData = MutableLiveData<RequestState<MsgBean.DataBean>>()

    /**
     * Returns the mutable instance itself, so callers can observe it and also overwrite its value.
     */
    fun getMsgData(): MutableLiveData<RequestState<MsgBean.DataBean>> {
        return msgData
    }

    fun getMsg(context: Context, showToast: Boolean, phoneNum: String) {
        // viewModelScope runs on the main dispatcher, so the direct `.value` assignment below is
        // allowed. The coroutine is cancelled when the ViewModel is cleared, and then no result is
        // published.
        viewModelScope.launch {
            // The phone number is sent under the key "mobile".
            val request = RetrofitManager.httpManager.getMsgAsync(LinkedHashMap<String, String>().apply { put("mobile", phoneNum) })
            var requestState = RetrofitManager.requestWithToast(
                request = request,
                context = context,
                isJump = showToast,
            )

            msgData.value = requestState
        }
    }

    private val bindData = MutableLiveData<RequestState<BindData.DataBean>>()

    fun getBindData(): MutableLiveData<RequestState<BindData.DataBean>> {
        return bindData
    }

    fun getBind(
        context: Context,
        showToast: Boolean,
        uuid: String,
        type: String,
        checkType: String,
    ) {
        viewModelScope.launch {
            val request = RetrofitManager.httpManager.getBindAsync(
                LinkedHashMap<String, String>().apply {
                    put("uuid", uuid)
                    put("type", type)
                    put("checkType", checkType)
                }
            )

            var requestState = RetrofitManager.requestWithToast(
                request = request,
                context = context,
                isJump = showToast,
            )

            bindData.value = requestState
        }
    }

    private val loginData = MutableLiveData<RequestState<LogBean.DataBean>>()

    fun getLoginData(): MutableLiveData<RequestState<LogBean.DataBean>> {
        return loginData
    }

    fun getLogin(
        context: Context,
        showToast: Boolean,
        mobile: String, sign: String, code: String, type: String, uuid: String
    ) {
        viewModelScope.launch {
            val request = RetrofitManager.httpManager.getLoginAsync(
                LinkedHashMap<String, String>().apply {
                    put("mobile", mobile)
                    put("sign", sign)
                    put("code", code)
                    put("type", type)
                    put("uuid", uuid)
                }
            )

            var requestState = RetrofitManager.requestWithToast(
                request = request,
                context = context,
                isJump = showToast,
            )

            // If calls overlap, the one that finishes last sets the value observers keep.
            loginData.value = requestState
        }
    }
}
