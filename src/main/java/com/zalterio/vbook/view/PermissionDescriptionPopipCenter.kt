package com.zalterio.vbook.view

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.zalterio.vbook.R

/**
 * Tells once, after the privacy consent, what the app asks permissions for (camera, album,
 * storage) before any of them is requested. "Sure" and "cancel" each hand the popup to their
 * callback.
 */
class PermissionDescriptionPopipCenter(context: Context) : CenterPopupView(context) {

    private var sureClick: ((CenterPopupView) -> Unit)? = null
    private var cancelClick: ((CenterPopupView) -> Unit)? = null

    fun setSureClick(block: (CenterPopupView) -> Unit) {
        sureClick = block
    }

    fun setCancelClick(block: (CenterPopupView) -> Unit) {
        cancelClick = block
    }

    override fun getImplLayoutId(): Int = R.layout.permission_description_pop_center

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.permission_pop_sure)!!.setOnClickListener { sureClick?.invoke(this) }
        findViewById<TextView>(R.id.permission_pop_cancel)!!.setOnClickListener { cancelClick?.invoke(this) }
    }
}
