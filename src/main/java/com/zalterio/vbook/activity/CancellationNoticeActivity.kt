/*
 * The confirm button calls requestLogout on the view model and collects the resulting flow in the
 * activity's lifecycle scope. A success state runs onCancelled, which clears the session,
 * announces logout on the EventBus and on the hub's logout channel, and reopens Home at tab 0. Any
 * other state re-enables the button so the user can try again.
 */
package com.zalterio.vbook.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.request.RequestState
import app.ui.util.LiveDataBusKeys
import app.ui.util.LiveEventHub
import app.ui.util.UiLabels
import app.ui.util.UserSession
import com.hjq.toast.ToastUtils
import com.zalterio.vbook.R
import com.zalterio.vbook.base.BaseActivity
import com.zalterio.vbook.viewmodel.CancellationNoticeViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The notice before an account is cancelled. Confirm sends the cancellation; once the server has
 * done it, the session is cleared as on logout and Home opens on its first tab.
 */
class CancellationNoticeActivity : BaseActivity<CancellationNoticeViewModel>() {

    private lateinit var confirmButton: View

    override fun getLayoutId(): Int = R.layout.activity_cancellation_notice

    override fun getViewModleClass(): Class<CancellationNoticeViewModel> = CancellationNoticeViewModel::class.java

    override fun initView() {
        confirmButton = findViewById(R.id.cancellation_notice_confirm)
    }

    override fun initData() {
    }

    override fun initListener() {
        confirmButton.setOnClickListener { cancelAccount() }
    }

    private fun cancelAccount() {
        // Disabled before the request is sent, so repeated taps cannot start a second cancellation
        // while one is running.
        confirmButton.isEnabled = false
        showLoading()
        lifecycleScope.launch {
            viewModel.requestLogout(this@CancellationNoticeActivity).collect { state ->
                dismissLoading()
                if (state is RequestState.Success) {
                    onCancelled()
                } else {
                    confirmButton.isEnabled = true
                }
            }
        }
    }

    private fun onCancelled() {
        ToastUtils.show(R.string.cancellation_notice_done)
        UserSession.clearSession()
        // The EventBus map and the hub channel both carry the logout, each to its own subscribers.
        EventBus.getDefault().post(hashMapOf("action" to UiLabels.ACTION_LOGOUT))
        LiveEventHub.with<Any?>(LiveDataBusKeys.INSTANCE.getLogout()).postValue(null)
        HomeActivity.startHomeActivity(this, 0)
        // Finishing after Home is started keeps this notice off the back stack.
        finish()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CancellationNoticeActivity::class.java))
        }
    }
}
