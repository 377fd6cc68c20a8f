package com.zalterio.vbook.view

import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.widget.TextView
import app.ui.util.SpanTextBuilder
import com.lxj.xpopup.core.CenterPopupView
import com.zalterio.vbook.R
import java.lang.ref.WeakReference

/**
 * Privacy consent at first launch: the policy text with links to the agreement and privacy
 * pages, and the buttons "disagree" and "agree". Each button hands the popup to its callback,
 * which decides whether to dismiss it.
 */
class AccountPrivcyPopCenter private constructor(context: Context, private val builder: Builder) :
    CenterPopupView(context) {

    class Builder(private val context: Context) {
        internal var disagree: ((CenterPopupView) -> Unit)? = null
        internal var agree: ((CenterPopupView) -> Unit)? = null

        fun onDisagree(block: (CenterPopupView) -> Unit): Builder {
            disagree = block
            return this
        }

        fun onAgree(block: (CenterPopupView) -> Unit): Builder {
            agree = block
            return this
        }

        fun build(): AccountPrivcyPopCenter = AccountPrivcyPopCenter(context, this)
    }

    override fun getImplLayoutId(): Int = R.layout.account_privcy_pop_center

    override fun onCreate() {
        super.onCreate()
        val content = findViewById<TextView>(R.id.privacy_pop_content)!!
        val activity = context as? Activity
        content.text = if (activity != null) {
            SpanTextBuilder.build(WeakReference(activity), context.getString(R.string.privacy_pop_content))
        } else {
            context.getString(R.string.privacy_pop_content)
        }
        content.movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.privacy_pop_disagree)!!.setOnClickListener { builder.disagree?.invoke(this) }
        findViewById<TextView>(R.id.privacy_pop_agree)!!.setOnClickListener { builder.agree?.invoke(this) }
    }
}
