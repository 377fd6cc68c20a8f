/*
 * Shows the related-video fragment in a single container, handing it the launching intent's extras
 * (goodsId and instrucId from start) as its arguments. The back image only finishes the activity.
 */
package com.zalterio.vbook.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import app.fragment.AboutVideoFragment
import app.viewmodel.BaseViewModel
import com.zalterio.vbook.R
import com.zalterio.vbook.base.BaseActivity

/**
 * Hosts the related-video list of a goods or an instruction.
 */
class AboutVideoActivity : BaseActivity<BaseViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_about_video

    override fun initView() {
        // After the activity is recreated, the fragment manager restores the old fragment. A new
        // one is therefore added only when the container is empty; otherwise two fragments would
        // stack.
        if (supportFragmentManager.findFragmentById(R.id.about_video_container) == null) {
            val fragment = AboutVideoFragment()
            // The keys set by start reach the fragment's arguments under the same names.
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(R.id.about_video_container, fragment).commit()
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.about_video_back)?.setOnClickListener { finish() }
    }

    override fun initData() {
    }

    companion object {
        @JvmStatic
        fun start(context: Context, goodsId: Int, instrucId: Int) {
            val intent = Intent(context, AboutVideoActivity::class.java)
            intent.putExtras(Bundle().apply {
                putInt("goodsId", goodsId)
                putInt("instrucId", instrucId)
            })
            context.startActivity(intent)
        }
    }
}
