package com.zalterio.vbook.util

import app.ui.util.PrefKeys
import app.ui.util.PrefsHelper
import com.zalterio.vbook.MyApplication

/**
 * Yes/no settings kept across launches.
 */
object SettingsStore {
    /**
     * Set once the AR notice has been read and closed; the notice is shown until then.
     */
    val privacyAgreedKey: String = PrefKeys.arNoticeFlagKey

    fun getFlag(key: String): Boolean = PrefsHelper.getBoolean(MyApplication.getInstance(), key, false)

    fun putFlag(key: String, value: Boolean) {
        PrefsHelper.putBoolean(key, value)
    }
}
