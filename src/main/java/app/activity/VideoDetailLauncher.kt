package app.activity

import android.app.Activity
import com.zalterio.vbook.activity.ZalteRioDetailActivity

/**
 * Opens the video page of the detail screen for a related video.
 */
object VideoDetailLauncher {
    @JvmStatic
    fun launch(activity: Activity, id: Int, goodsId: Int) {
        ZalteRioDetailActivity.startZalteRioDetailActivity(activity, id, goodsId, ZalteRioDetailActivity.VIDEO_TYPE)
    }
}
