/*
 * Shows a centered popup with a slide captcha, reports a pass through SuccessCallBack and then
 * closes itself. onCreate binds the views, then loads a background, then wires the listeners,
 * because the later steps use the views bound first. A failed try shakes the popup and only then
 * swaps the background, while the refresh button swaps it at once. The background choice lives in
 * a shared counter, so each new popup carries on from where the last one stopped.
 */
package com.zalterio.vbook.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.luozm.captcha.Captcha
import com.lxj.xpopup.core.CenterPopupView
import com.zalterio.vbook.R
import kotlin.math.sin

class LoginCaptchaPopupCenter(context: Context) :CenterPopupView(context), View.OnClickListener {
    companion object CaptchaImages{
        /**
         * Grows on each failure and each refresh. The image used is imageIndex modulo the array
         * size, so with two images index 3 selects the second one.
         */
        var imageIndex = 0
        val images = arrayOf(R.mipmap.captcha_image_bg_1, R.mipmap.captcha_image_bg_2)
    }

    private lateinit var captcha: Captcha
    private lateinit var closeImage: ImageView
    private lateinit var refreshImage: ImageView
    private lateinit var errorNotice: TextView

    var callBack: SuccessCallBack? = null

    override fun getImplLayoutId(): Int {
        return R.layout.login_captcha_layout
    }

    override fun onCreate() {
        super.onCreate()
        initView()
        autoResetCaptcha()
        initListener()
    }

    private fun onCaptchaFailed(){
        errorNotice.visibility = View.VISIBLE
        CaptchaImages.imageIndex++
        errorAnimation()
    }

    private fun errorAnimation(){
        // Each failure builds a new 320 ms animator. The rotation is cleared, the next background
        // is loaded and the puzzle is reset only when that animator ends.
        val ofInt = ValueAnimator.ofInt(0,360)
        ofInt.addUpdateListener { animator -> updateRotation(animator) }
        ofInt.addListener(object :Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                popupContentView.rotation = 0f
                captcha.setBitmap(CaptchaImages.images[CaptchaImages.imageIndex  % CaptchaImages.images.size])
                captcha.reset(true)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        ofInt.duration = 320
        ofInt.start()
    }

    private fun updateRotation(animator: ValueAnimator) {
        // The value goes to sin as radians, but rotation takes degrees. The popup therefore tilts
        // less than one degree either way, and the quick sign changes from 0 to 360 produce a
        // shake. At a value of 2 it tilts about 0.91 degrees.
        popupContentView.rotation = sin((animator.animatedValue as Int).toDouble()).toFloat()
    }

    private fun autoResetCaptcha(){
        captcha.setBitmap(CaptchaImages.images[CaptchaImages.imageIndex  % CaptchaImages.images.size])
        captcha.setMaxFailedCount(Int.MAX_VALUE)
    }

    private fun initListener(){
        closeImage.setOnClickListener(this)
        refreshImage.setOnClickListener(this)
        captcha.setCaptchaListener(object : Captcha.CaptchaListener {
            override fun onMaxFailed(): String {
                return ""
            }

            override fun onFailed(count: Int): String {
                errorNotice.visibility = View.VISIBLE
                onCaptchaFailed()
                return ""
            }

            override fun onAccess(time: Long): String {
                // The callback runs before dismiss(). With no callback set, the popup still dismisses.
                callBack?.onSuccess()
                dismiss()
                return ""
            }
        })
    }

    private fun initView(){
        captcha = requireViewById(R.id.zalterio_login_captcha)
        closeImage = requireViewById(R.id.captcha_close_img)
        refreshImage = requireViewById(R.id.captcha_refresh_img)
        errorNotice = requireViewById(R.id.captcha_error_notice)
        // Clipping is turned off so the rotated content can draw outside the bounds of this view
        // and of its container.
        clipChildren=false
        (popupContentView as ViewGroup).clipChildren = false
    }
    /**
     * Only hides the captcha's text. The image and the shared counter stay unchanged.
     */
    fun resetCaptcha(){
        captcha.hideText()
    }


    /**
     * 刷新验证码，更换背景图
     */
    private fun refreshCaptcha(){
        errorNotice.visibility = View.GONE
        // A refresh hides the error notice and changes the image at once, with no shake.
        CaptchaImages.imageIndex++
        captcha.setBitmap(CaptchaImages.images[CaptchaImages.imageIndex  % CaptchaImages.images.size])
        captcha.reset(true)
    }

    /**
     * 按键监听
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.captcha_close_img-> dismiss()
            R.id.captcha_refresh_img-> refreshCaptcha()
        }
    }

    /**
     * Implemented by the caller and set through callBack to learn when the captcha is passed.
     */
    public interface SuccessCallBack{
        fun onSuccess()
    }
}
