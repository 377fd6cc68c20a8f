/*
 * Turns the agreement and privacy markers inside a text into colored, non-underlined clickable
 * spans. build runs addLinks once per marker, and each span's tap calls openPage with that page's
 * title and server path to open WebViewActivity. The activity is held through a weak reference, so
 * a tap after it has been collected does nothing.
 */
package app.ui.util

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.zalterio.vbook.activity.WebViewActivity
import java.lang.ref.WeakReference

/**
 * Builds texts whose 《用户协议》 and 《隐私政策》 parts open the agreement and privacy pages
 * (WebViewActivity) when tapped. The TextView needs LinkMovementMethod for the taps.
 */
object SpanTextBuilder {

    const val AGREEMENT = "《用户协议》"
    const val PRIVACY = "《隐私政策》"
    /**
     * Passed unchanged as the WEBVIEW_URL extra, as a path without a host.
     */
    const val AGREEMENT_PATH = "v1/user/agreement"
    const val PRIVACY_PATH = "v1/user/privacy"

    private val linkColor = Color.parseColor("#FFAB00")

    /** The login screen's line under the agreement tick. */
    fun buildAgreementText(activity: WeakReference<Activity>): SpannableString {
        return build(activity, "我已阅读并同意$AGREEMENT 和$PRIVACY")
    }

    /** Makes every 《用户协议》 and 《隐私政策》 in [text] a link to its page. */
    fun build(activity: WeakReference<Activity>, text: String): SpannableString {
        val span = SpannableString(text)
        addLinks(span, text, AGREEMENT, "用户协议", AGREEMENT_PATH, activity)
        addLinks(span, text, PRIVACY, "隐私政策", PRIVACY_PATH, activity)
        return span
    }

    private fun addLinks(span: SpannableString, text: String, word: String, title: String,
                         path: String, activity: WeakReference<Activity>) {
        // Each occurrence gets its own span. Restarting the search at the end of the match keeps
        // spans from overlapping, and the loop stops once indexOf returns -1.
        var start = text.indexOf(word)
        while (start >= 0) {
            span.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    activity.get()?.let { openPage(it, title, path) }
                }

                // Replaces the default link drawing, so the span's color does not come from the
                // TextView's link color.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = linkColor
                    ds.isUnderlineText = false
                }
            }, start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = text.indexOf(word, start + word.length)
        }
    }

    private fun openPage(activity: Activity, title: String, path: String) {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtras(Bundle().apply {
            putString(WebViewActivity.TITLE_TEXT, title)
            putString(WebViewActivity.WEBVIEW_URL, path)
        })
        activity.startActivity(intent)
    }
}
