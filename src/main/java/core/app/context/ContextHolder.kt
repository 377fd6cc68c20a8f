package core.app.context

import android.content.Context
import app.ui.util.CurrentActivityHolder
import com.zalterio.vbook.MyApplication

/**
 * The context to show app-wide popups with: the activity in front, or the application while
 * no activity is there.
 */
object ContextHolder {
    @JvmStatic
    fun get(): Context = CurrentActivityHolder.getInstance().activity ?: MyApplication.getInstance()
}
