/*
 * Listens on a shared message channel for update and download messages and drives an update popup
 * from them. showUpdateDialog must run first, because it creates zalterioDialog and sets
 * isForcibly; until then every dialog call is a null-safe no-op. Starting a download goes to the
 * host activity's view model, and progress messages move the popup's bar. Exit handling uses
 * realExit plus a message the class posts to itself after one second, so only a second exit
 * request inside that second cancels the download.
 */
package com.zalterio.vbook.lifecycle

import android.content.Context
import android.os.Message
import android.os.Process
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import app.ui.util.LiveDataBusKeys
import app.ui.util.LiveEventHub
import app.ui.util.UrlUtil
import com.zalterio.vbook.activity.HomeActivity
import com.zalterio.vbook.activity.SetActivity
import com.zalterio.vbook.bean.UpdateBeanData
import com.zalterio.vbook.view.DownloadPopupCenter
import com.zalterio.vbook.view.UpdatePopupCenter
import core.app.context.ContextHolder
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DownloadLifecycle(val context: Context, val owner: LifecycleOwner) : LifecycleObserver {
    var isForcibly: Boolean = false//强制更新标志
    var realExit: Boolean = false//控制双击退出
    /**
     * Replaced on every showUpdateDialog call; the earlier instance is not dismissed there.
     */
    var zalterioDialog: UpdatePopupCenter? = null
    /**
     * Read by none of the methods here; accessing it before showUpdateDialog assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bean: UpdateBeanData

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {

        // Observing with owner ties the subscription to that lifecycle, so LiveData removes it
        // when the owner is destroyed.
        LiveEventHub.hub.with<Message>(LiveDataBusKeys.accessor.getDownloadProgress()).observe(
            owner,
            Observer {
                when (it.what) {
                    //显示更新
                    100003 -> {
                        // A message whose obj is not an UpdateBeanData makes this cast throw
                        // ClassCastException.
                        val versionBean = it.obj as UpdateBeanData
                        startDownload(versionBean)
                        zalterioDialog?.showDownloading()
                    }
                    //更新进度条
                    100004 -> {
                        changeProgress(it.obj as Float)
                    }
                    //下载完成，就释放资源
                    100005 -> {
                        // The check passes when the dialog is null too, but then the safe calls
                        // below do nothing.
                        if (zalterioDialog?.isDismiss() != true) {
                            if (!isForcibly) {
                                zalterioDialog?.dismiss()
                            } else {
                                // A forced update's dialog cannot be closed by touch or back, so
                                // it is reset instead of being dismissed.
                                zalterioDialog?.resetToIdleState()
                            }
                        }
                        // Runs whatever the dialog state is.
                        UrlUtil.manager.release(context)
                    }
                    //未下载，显示更新弹窗
                    100006 -> {
                        showUpdateDialog(it.obj as UpdateBeanData)
                    }
                    /**
                     * 退出下载对话框
                     */
                    100008 -> {
                        // The first request sets realExit, and the message posted after 1000 ms
                        // clears it. Only a second request before that message arrives cancels the
                        // download and closes the dialog.
                        if (realExit) {
                            /**强制退出*/
                            cancelDownload()
                            if (zalterioDialog?.isDismiss() != true) {
                                zalterioDialog?.dismiss()
                            }
                        } else {
                            realExit = true
                            zalterioDialog?.showCancelNotice()
                            // Launched in lifecycleScope, so the delayed reset is cancelled if the
                            // owner is destroyed first.
                            owner.lifecycleScope.launch(Dispatchers.Main) {
                                delay(1000)
                                Message.obtain().apply {
                                    what = 100010
                                }.let {
                                    LiveEventHub.hub.with<Message>(LiveDataBusKeys.accessor.getDownloadProgress())
                                        .postValue(it)
                                }
                            }
                        }
                    }
                    /**
                     * 退出程序
                     */
                    100009 -> {
                        if (isForcibly) {
                            // When the update is forced, an exit request ends the whole app
                            // process instead of only closing the dialog.
                            Process.killProcess(Process.myPid())
                        } else {
                            /**退出更新窗口*/
                            if (zalterioDialog?.isDismiss() != true) {
                                zalterioDialog?.dismiss()
                            }
                        }
                    }
                    /**通知恢复*/
                    100010 -> {
                        realExit = false
                        zalterioDialog?.hideCancelNotice()
                    }
                }
            }
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
    }

    /**
     * 取消
     */
    private fun cancelDownload() {
        // Only sets the shared flag and never clears it here.
        UrlUtil.exitFlag = true
    }

    /**
     * 下载
     */
    private fun startDownload(bean: UpdateBeanData) {
        // There is no else branch, so any other context starts no download, yet the 100003 handler
        // still switches the dialog to its downloading state.
        when (context) {
            is HomeActivity -> {
                // The trailing lambda switches the dialog to its error state.
                context.getViewModel().downloadApk(bean.app_url, bean.version_code) {
                    zalterioDialog?.showDownloadError()
                }
            }
            is SetActivity -> {
                context.getViewModel().downloadApk(bean.app_url, bean.version_code) {
                    zalterioDialog?.showDownloadError()
                }
            }
        }
    }

    /***
     * 更新进度条
     */
    fun changeProgress(percentage: Float) {
        // Does nothing if no update dialog has been shown yet.
        zalterioDialog?.setDownloadProgress(percentage)
    }

    /**下载弹窗*/
    fun createDownloadDialog(): DownloadPopupCenter {
        return DownloadPopupCenter(context)
    }

    /**显示下载弹窗*/
    fun showDownloadDialog() {
        // Builds a new DownloadPopupCenter on each call; touching outside or pressing back cannot
        // close it.
        XPopup.Builder(context)
            .moveUpToKeyboard(false)
            .enableDrag(true)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(
                createDownloadDialog(),
            ).show()
    }
    
    /**
     * 更新弹窗
     */
    fun showUpdateDialog(data: UpdateBeanData) {
        // A value of 2 marks a forced update; forced updates turn off dismissal by outside touch
        // and by back press.
        isForcibly = data.is_upload() == 2
        bean = data
        val popupView =
            XPopup.Builder(ContextHolder.get())
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .dismissOnTouchOutside(!isForcibly)
                .dismissOnBackPressed(!isForcibly)
                .also {
                    // zalterioDialog must be assigned here, before asCustom() below reads it.
                    zalterioDialog = UpdatePopupCenter(
                        context,
                        data
                    )
                }
        // The builder takes ContextHolder.get(), while the popup view itself is built from
        // context.
        popupView.asCustom(
            zalterioDialog,
        ).show()
    }
}
