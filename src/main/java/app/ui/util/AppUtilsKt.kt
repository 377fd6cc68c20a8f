/*
 * Gathers top-level Android helpers: soft-keyboard control, a login-expired dialog, dp and sp to
 * pixel conversion, hex digests, a capped recent-tag list, social and system sharing, ARCore
 * checks, count and text formatting, upload file names and starting a list item's video. Several
 * helpers read display metrics, the network state or the app component from the MyApplication
 * singleton, so that instance must exist before they run. Sharing flows from Activity.share to
 * shareUM to shareUMHtml, which builds the share board and sends media for the tapped platform.
 * The functions at the end only forward alternate names to the helpers above them.
 */
@file:JvmName("AppUtilsKt")

package app.ui.util

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.google.ar.core.ArCoreApk
import com.google.ar.core.Session
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException
import com.lxj.xpopup.core.BasePopupView
import com.zalterio.vbook.BuildConfig
import com.zalterio.vbook.MyApplication
import com.zalterio.vbook.R
import com.zalterio.vbook.activity.HomeActivity
import com.zalterio.vbook.bean.InstruType
import com.zalterio.vbook.bean.ZalteRioShareBean
import com.zalterio.vbook.bean.ShareType
import com.zalterio.vbook.bean.TagBean
import com.zalterio.vbook.player.ItemJzvd
import com.zalterio.vbook.view.LogoutPopupBottom
import com.zalterio.vbook.view.place.PlaceHolderView
import com.umeng.socialize.Config
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig
import com.lxj.xpopup.XPopup as PopupKit
import app.ui.util.ToastUtils as Toaster
import app.ui.util.ToastUtils.showToast
import app.ui.util.ResourceUtils.getResourceString
import java.math.RoundingMode
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.UUID

var lokenInvild: BasePopupView? = null
/**
 * Read once, on first use, from the application's display metrics, so dp2Px keeps that value while
 * Fdp2Px reads the metrics again on every call.
 */
val density: Float by lazy { MyApplication.getInstance().resources.displayMetrics.density }

fun showSoftInputFromWindow(activity: Activity, editText: EditText) {
    // The window's soft-input mode is set before focusing, so the keyboard is also requested for
    // the window as a whole, not only through showSoftInput.
    activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    val inputMethodManager: InputMethodManager? =
        editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    if (inputMethodManager != null) {
        // The EditText takes focus before showSoftInput, so the keyboard is shown for that field;
        // nothing happens if the input method service is absent.
        editText.requestFocus()
        inputMethodManager.showSoftInput(editText, 0)
    }
}

/**
 * 收起键盘
 */
fun hideSoftInputFromWindow(editText: EditText) {
    val inputMethodManager: InputMethodManager? =
        editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    inputMethodManager?.hideSoftInputFromWindow(editText.windowToken, 0)
}

/** The login-expired dialog on screen (HttpManager shows at most one). */
var currentPopup: BasePopupView? = null

/**
 * Shows the login-expired popup over whatever activity CurrentActivityHolder reports, and returns
 * null without showing anything when there is none. The listener is crossinline because it runs
 * inside the anonymous click handler. The popup ignores taps outside it but can be dismissed with
 * Back. Its single button clears UserSession, opens HomeActivity with 0 and only then calls
 * dismissListener.
 */
inline fun showTokenInvalidDialog(crossinline dismissListener: () -> Unit): BasePopupView? {
    val currentActivity = CurrentActivityHolder.getInstance().activity
    Logger.logDebug(currentActivity?.localClassName)
    return if (currentActivity == null) {
        null
    } else {
        PopupKit.Builder(currentActivity)
            .dismissOnTouchOutside(false)//点击空白区域是否隐藏
            .dismissOnBackPressed(true)//是否监听返回键
            .autoOpenSoftInput(false)//是否软键盘解决
            .isClickThrough(false)//是否响应点击
            .asCustom(
                LogoutPopupBottom.LogoutPopupBuilder(currentActivity)
                    .setTitle(getResourceString(R.string.login_statue_expired))
                    .setContent(getResourceString(R.string.login_statue_expired_content))
                    .setSingleButton(true)
                    .setSingleListener(object : LogoutPopupBottom.SingleClickListener {
                        override fun onSingleClick(v: View) {
                            UserSession.clearSession()
                            HomeActivity.startHomeActivity(currentActivity, 0)
                            dismissListener()
                        }
                    })
                    .build()
            )
            .show()
    }

}

fun sp2Px(value: Int): Float {
    // The added 0.5 rounds to the nearest pixel once a caller truncates to Int: with a scaled
    // density of 3, a value of 14 gives 42.5, which truncates to 42.
    return MyApplication.getInstance().resources.displayMetrics.scaledDensity * value + 0.5f
}

fun dp2Px(value: Int): Float {
    // Uses the cached density, so with density 2.75 and 16 dp it gives 44.5, which is 44 once
    // truncated.
    return density * value + 0.5f
}

fun Fdp2Px(value: Float): Float {
    return MyApplication.getInstance().resources.displayMetrics.density * value + 0.5f
}

fun Fsp2Px(value: Float): Float {
    return MyApplication.getInstance().resources.displayMetrics.scaledDensity * value + 0.5f
}

fun Context.showPermissionDialog() {


}

/**
 * Reified so that T::class.java can name the target; inside apply, startActivity(this) calls the
 * receiving Context's startActivity with the built Intent.
 */
inline fun <reified T : Activity> Context.startActivity(bundle: Bundle? = null) {
    Intent(this, T::class.java).apply {
        if (bundle != null) putExtras(bundle)
        startActivity(this)
    }
}

/**
 * 视频地址替换为本地代理地址
 */
fun String.videoUrlLocal(context: Context): String {
    // Delegates to getProxyUrl on the component that MyApplication.getComponent returns for this
    // context.
    return MyApplication.getComponent(context).getProxyUrl(this)
}

/**
 * Each byte becomes exactly two lowercase hex digits, so a 32-byte SHA-256 digest gives 64
 * characters.
 */
fun toHex(byteArray: ByteArray): String {
    val stringBuilder = StringBuilder()
    for (b in byteArray) {
        // Masking with 0xff turns a signed byte such as -1 into 255, which gives "ff" and not a
        // negative value.
        val value = b.toInt() and 0xff
        val hex = Integer.toHexString(value)
        if (hex.length == 1) {
            // Pads single-digit values, so a byte 10 gives "0a" and the two-digits-per-byte width
            // holds.
            stringBuilder.append("0").append(hex)
        } else {
            stringBuilder.append(hex)
        }
    }
    return stringBuilder.toString()
}

@Throws(NoSuchAlgorithmException::class)
fun sha256(str: String): String {
    val sha256digest = MessageDigest.getInstance("SHA-256")
    val hash = sha256digest.digest(str.toByteArray())
    return toHex(hash)
}

/**
 * Returns the lowercase hex MD5 of the UTF-8 bytes of the string, and an empty string if MD5
 * cannot be created.
 */
fun String.encode(): String {
    try {
        val sha256digest = MessageDigest.getInstance("MD5")
        val hash = sha256digest.digest(this.toByteArray())
        val stringBuffer = StringBuffer()
        for (i in hash.indices) {
            val md5Hex = Integer.toHexString(0xFF and hash[i].toInt())
            if (md5Hex.length < 2) {
                stringBuffer.append(0)
            }
            stringBuffer.append(md5Hex)
        }
        return stringBuffer.toString()
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    return ""
}

/**
 * Gives the same hex MD5 as encode, via toHex, and also prints the digest length (16) to standard
 * output.
 */
fun String.md5(): String {
    var md = MessageDigest.getInstance("MD5")
    val result = md.digest(this.toByteArray())
    System.out.println("result" + result.size)
    return toHex(result)
}

fun String.sha1(): String {
    var md: MessageDigest = MessageDigest.getInstance("SHA-1")
    val result: ByteArray = md.digest(this.toByteArray())
    return toHex(result)
}

/**
 * 已有该标签则与首项交换，否则插入首位（最多保留10条）
 *
 * @param list
 */
fun changeNewTagToFirst(
    list: MutableList<TagBean>?,
    tag: String,
    searchKey: String
): MutableList<TagBean> {
    // A null list is not filled in place: a new one-item list is returned, so callers must keep
    // the return value.
    if (list == null) {
        val keywords = ArrayList<TagBean>()
        val item = TagBean()
        item.tag = tag
        item.searchKey = searchKey
        keywords.add(item)
        return keywords
    }
    if (list.isEmpty()) {
        val item = TagBean()
        item.tag = tag
        item.searchKey = searchKey
        list.add(item)
        return list
    }
    // A tag that is already in the list moves to the top and the others keep their order. Only
    // the tag is compared, and the stored searchKey is kept.
    for (i in list.indices) {
        if (list[i].tag.equals(tag)) {
            list.add(0, list.removeAt(i))
            return list
        }
    }
    // Once the list holds 10 or more items, the last one is dropped before the new tag goes first,
    // so a list of 10 stays at 10.
    if (list.size >= 10) {
        list.removeAt(list.size - 1)
        val item = TagBean()
        item.tag = tag
        item.searchKey = searchKey
        list.add(0, item)
    } else {
        val item = TagBean()
        item.tag = tag
        item.searchKey = searchKey
        list.add(0, item)
    }
    return list
}


/**
 * 分享
 */
fun Activity.share(share: ZalteRioShareBean, callBack: UMShareListener?, requestCode: Int?) {
    // Passes to shareUM with the activity, callback and share; requestCode is not used on this
    // path.
    shareUM(this, callBack, share)
}

/**
 * Sends a plain-text share through the system chooser, with the title and description as extras
 * and the description also under a custom key.
 */
fun shareBySystem(context: Context, share: ZalteRioShareBean, requestCode: Int?) {
    val sharingIntent = Intent()
    sharingIntent.setAction(Intent.ACTION_SEND)
    sharingIntent.type = "text/plain"
    sharingIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
    sharingIntent.putExtra(Intent.EXTRA_TITLE, share.data.title)
    sharingIntent.putExtra(Intent.EXTRA_TEXT, share.data.description)
    sharingIntent.putExtra("Kdescription", share.data.description)
    if (requestCode != null) {
        (context as Activity).startActivityForResult(
            Intent.createChooser(sharingIntent, share.data.title),
            requestCode
        )
    } else {
        context.startActivity(Intent.createChooser(sharingIntent, "星阅分享"))
    }
}

/**
 * 分享
 * @param activity
 * @param callBack
 * @param share
 */
fun shareUM(
    activity: Activity,
    callBack: UMShareListener?,
    share: ZalteRioShareBean
) {

    // Only HTML shares open the share board; any other type shows an error toast and shares
    // nothing.
    when (share.shareType) {
        ShareType.HTML -> {
            shareUMHtml(activity, callBack, share)
        }
        else -> Toaster.show("分享信息错误")
    }
}

/**
 * 分享弹窗
 */
fun shareUMHtml(
    activity: Activity,
    callBack: UMShareListener?,
    share: ZalteRioShareBean
) {
    // Builds the board with five platforms plus a custom copy-link button, then installs a click
    // handler and an optional result callback, and opens the board only at the end, so both are
    // set before anything can be tapped.
    val shareAction = ShareAction(activity)
    shareAction.setDisplayList(
        SHARE_MEDIA.WEIXIN,
        SHARE_MEDIA.WEIXIN_CIRCLE,
        SHARE_MEDIA.SINA,
        SHARE_MEDIA.QQ,
        SHARE_MEDIA.SMS
    )
        .addButton(
            "复制链接",
            "umeng_share_clipboard",
            "info_icon_1",
            "info_icon_1"
        )
    // WEIXIN is sent as a mini-program through shareAction, so the callback set on
    // shareAction below is attached to that share as well.
    shareAction.setShareboardclickCallback { snsPlatform, share_media ->
        when (snsPlatform.mPlatform) {
            // A WeChat tap sends a mini-program card, whose page path depends on instruType:
            // video, 3D and PDF items each get their own path and query, and other types keep no
            // path.
            SHARE_MEDIA.WEIXIN -> {
                // 微信小程序分享
                shareAction.run {
                    val miniProgram = UMMin(share.data.url).apply {
                        setThumb(UMImage(activity, share.data.img))
                        title = share.data.title
                        description = share.data.description
                        when (share.instruType) {
                            InstruType.VIDEO -> {//视频
                                path =
                                    "pages/view-video-page/view-video-page?instruId=" + share.instruId + "&share=share"
                            }
                            InstruType.THREED -> {//3d
                                path = "pages/view-three-page/view-three-page?id=" + share.goodsId +
                                        "&id2=" + share.instruId
                            }
                            InstruType.PDF -> {//图书
                                path = "pages/view-pdf-page/view-pdf-page?id=" + share.goodsId +
                                        "&type=" + share.data.pdf_display
                            }
                            else -> {
                            }
                        }
                        userName = "YOUR_MINI_PROGRAM_ID"
                    }
                    withMedia(miniProgram)
                    setPlatform(SHARE_MEDIA.WEIXIN).share()
                }
            }
            // The custom copy-link button has no platform, so it is told apart by its keyword and
            // copies share.data.copy to the clipboard.
            null -> {
                if (snsPlatform.mKeyword.equals("umeng_share_clipboard")) {
                    // 点击复制链接
                    val clipboard = activity
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.text = share.data.copy
                    showToast("链接复制成功")
                }
            }

            else -> {
                // The other platforms get a web card with the same title, thumbnail and
                // description, sent to the tapped platform.
                val umWeb = UMWeb(share.data.url).apply {
                    title = share.data.title
                    setThumb(UMImage(activity, share.data.img))
                    description = share.data.description
                }
                shareAction.run {
                    setPlatform(snsPlatform.mPlatform)
                    withMedia(umWeb).share()
                }
            }
        }
    }
    // The result callback is wrapped only when a caller supplies one; each event is forwarded, and
    // errors first show a toast.
    if (callBack != null) {
        shareAction.setCallback(object : UMShareListener {
            override fun onCancel(share_media: SHARE_MEDIA?) {
                callBack.onCancel(share_media)
            }

            override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
                // An error message holding "2008" shows a per-platform toast for WeChat, QQ or
                // Weibo, and other platforms get no toast; every other error shows a generic one.
                if (throwable?.message?.contains("2008") == true) {
                    when (share_media) {
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE -> //分享到卸载微信客户端提示
                            Toaster.show(getResourceString(R.string.share_uninstall_error_weixin))
                        SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE -> //分享到卸载QQ客户端提示
                            Toaster.show(getResourceString(R.string.share_uninstall_error_qq))
                        SHARE_MEDIA.SINA -> //分享到卸载微博客户端提示
                            Toaster.show(getResourceString(R.string.share_uninstall_error_sina))
                        else -> {
                        }
                    }
                } else {
                    Toaster.show("分享信息有问题，平台不支持")
                }
                callBack.onError(share_media, throwable)
            }

            override fun onResult(share_media: SHARE_MEDIA?) {
                callBack.onResult(share_media)
            }

            override fun onStart(share_media: SHARE_MEDIA?) {
                callBack.onStart(share_media)
            }

        })
    }
    val config = ShareBoardConfig()
    config.setTitleText("分享至")
    // Mini-program preview is turned on only for the pre and debug build types, before the board
    // opens.
    if (BuildConfig.BUILD_TYPE.equals("pre") || BuildConfig.BUILD_TYPE.equals(
            "debug"
        )
    ) {
        Config.setMiniPreView();
    }
    shareAction.open(config)
}

/**
 * Creating and closing a Session proves ARCore works and returns true. If ARCore is not installed,
 * requestInstall is asked without user prompting, and only INSTALLED gives true. A non-Activity
 * context fails the cast, which the inner catch turns into false, and any other failure also gives
 * false.
 */
fun Context.judegeArCoreShow(): Boolean {
    return try {
        // 创建Session以检查ArCore是否可用
        Session(this).close()
        true
    } catch (e: UnavailableArcoreNotInstalledException) {
        try {
            when (ArCoreApk.getInstance().requestInstall(this as Activity, false)) {
                ArCoreApk.InstallStatus.INSTALLED -> {
                    return true
                }
                else -> {
                    //AR 安装提示
                    return false
                }
            }
        } catch (e: Exception) {
            return false
        }
    } catch (e: Exception) {
        return false
    }
}

/**
 * Returns the string stored under metaKey in the application's manifest meta-data, or null when
 * the package is not found, there is no meta-data or the key is missing.
 */
fun Context.getMetaValue(metaKey: String): String? {
    var metaData: Bundle? = null
    var apiKey: String? = null
    val packageManager = packageManager
    try {
        val ai: ApplicationInfo = packageManager.getApplicationInfo(
            this.packageName,
            PackageManager.GET_META_DATA
        )
        if (null != ai) {
            metaData = ai.metaData
        }
        if (null != metaData) {
            apiKey = metaData.getString(metaKey)
        }
    } catch (e: PackageManager.NameNotFoundException) {
    }
    return apiKey
}

fun Activity.judgeARShow(): Boolean {
    // The application's availability check must report support before the costlier session test in
    // judegeArCoreShow runs.
    return if (MyApplication.getInstance().checkArCoreAvailability().isSupported) {
        judegeArCoreShow()
    } else {
        false
    }
}

/**
 * 判断网络 无网络时显示占位页
 */
fun judgeNet(view: PlaceHolderView?): Boolean {
    // Returns true when there is no network, after showing the placeholder's no-network state, so
    // callers stop on true; a null view only skips the display.
    return if (!NetworkUtils.isNetworkConnected(MyApplication.getInstance())) {
        view?.showNoNetwork()
        true
    } else {
        view?.showContent()
        false
    }
}


//格式化数量
fun Int.likeNumDeal(): String {
    // Values from 10,000 to 9,999,999 are shown in units of ten thousand, with one decimal rounded
    // down: 12,345 gives "1.2万", 10,000 gives "1万" and 9,999,999 gives "999.9万". Zero and negative
    // values are returned unchanged.
    if (this in 10000..9999999) {
        var df = DecimalFormat("0.#")
        df.roundingMode = RoundingMode.FLOOR
        return "${df.format(this.toBigDecimal().movePointLeft(4))}万"
    } else if (this > 9999999) {
        return "999万+"
    } else {
        return "${this}"
    }
}

fun String.limitNum(limit: Int): String {
    var result = this
    // Strings longer than limit are cut and "..." appended, so "abcdef" with limit 3 gives
    // "abc..."; shorter strings are returned unchanged.
    if (result.length > limit) {
        result = result.substring(0, limit) + "..."
    }
    return result
}

/**
 * Builds a name from a 14-digit local timestamp, the 32-character MD5 of a random UUID and the
 * receiver appended last, for example an extension.
 */
fun String.ossFileName(): String {
    val dateFormat = SimpleDateFormat("yyyyMMddHHmmss")
    val currentDate = dateFormat.format(System.currentTimeMillis())
    val uuid = UUID.randomUUID().toString().replace("-", "").lowercase(Locale.getDefault())
        .md5()
    return currentDate + uuid + this
}


/**
 * 播放列表中指定位置Item的视频，firstVisiblePosition为第一个可见Item的位置
 */
fun RecyclerView.playListItemVideo(position: Int, @IdRes id: Int, firstVisiblePosition: Int) {
    // Converts an adapter position to a child index, taking the children to run in order from the
    // first visible item: position 7 with first visible 5 gives child 2.
    val currentPosition = position - firstVisiblePosition
    if (currentPosition >= 0 && this.childCount > currentPosition) {
        //已经在屏幕上展示，直接播放Item里的视频
        val child = this.getChildAt(currentPosition)
        val player = child.findViewById<ItemJzvd>(id)
        // Plays by clicking the player's start button; nothing happens if the item is off screen
        // or has no player with that id.
        player?.startButton?.performClick()
    }
}

/**
 * The names the callers use for the helpers above.
 */
fun dpToPx(value: Int): Float = dp2Px(value)

/**
 * Needed because this and dpToPx(Int) would both compile to the same JVM method signature.
 */
@JvmName("intDpToPx")
fun Int.dpToPx(): Float = dp2Px(this)

fun formatCount(count: Int): String = count.likeNumDeal()

fun String.md5Hash(): String = md5()

fun String.getProxyUrl(context: Context): String = videoUrlLocal(context)

fun ImageView.loadImage(url: String, context: Context, placeView: Int = R.drawable.head_placeholder) =
    ImageLoaderKt.loadImage(this, url, context, placeView)

fun ImageView.loadSmallImage(url: String, context: Context, placeView: Int = R.drawable.head_placeholder) =
    ImageLoaderKt.loadSmallImage(this, url, context, placeView)

fun shareUM(activity: Activity, share: ZalteRioShareBean, callBack: UMShareListener?, requestCode: Int?) =
    activity.share(share, callBack, requestCode)

fun isArSupported(activity: Activity): Boolean = activity.judgeARShow()

/**
 * Needed because this and the RecyclerView extension would otherwise clash on the JVM, having the
 * same parameters.
 */
@JvmName("playListItemVideoIn")
fun playListItemVideo(recyclerView: RecyclerView, position: Int, @IdRes id: Int, firstVisiblePosition: Int) =
    recyclerView.playListItemVideo(position, id, firstVisiblePosition)
