/*
 * Shows Sceneform's on-screen AR hints and moves a scan hint image in a circle while a hint is
 * shown. onCreateView chooses a layout by hint type, binds the image, attaches the view and starts
 * the one shared animator. The animator's listener reads that image, so it depends on onCreateView
 * having set it first.
 */
package com.zalterio.vbook.player.controller

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import app.ui.util.Logger
import app.ui.util.dpToPx
import com.google.ar.sceneform.ux.InstructionsController
import com.zalterio.vbook.R
import com.zalterio.vbook.view.ARNoticeImage
import kotlin.math.cos
import kotlin.math.sin

class ZalteRioInstructionsController(inflater: LayoutInflater?, container: FrameLayout?) : InstructionsController(inflater, container){
    companion object {
        const val TYPE_PLANE_ZALTERIO_NOTICE = 0x02
    }
    val swingAni: ValueAnimator
    lateinit var scan_plane_img: ARNoticeImage

    init {
        // One lap from 0 to 360 degrees takes 2500 ms at constant speed and repeats forever. At 0
        // degrees the image sits 40dp below its rest spot (sin 0 = 0, cos 0 = 1); at 90 degrees it
        // sits 40dp to the right.
        val ofInt = ValueAnimator.ofInt(0, 360)
        ofInt.duration = 2500
        ofInt.interpolator = LinearInterpolator()
        ofInt.repeatMode = ValueAnimator.RESTART
        ofInt.repeatCount = ValueAnimator.INFINITE
        // Moves the scan hint image around a circle with a 40dp radius
        ofInt.addUpdateListener { animation ->
            scan_plane_img.translationX = (40.dpToPx() * sin(Math.toRadians((animation.animatedValue as Int).toDouble()))).toFloat()
            scan_plane_img.translationY = (40.dpToPx() * cos(Math.toRadians((animation.animatedValue as Int).toDouble()))).toFloat()
            Logger.logDebugTagged("tranx", sin((animation.animatedValue as Int).toDouble()).toString())
        }
        swingAni = ofInt
    }

    override fun onCreateView(type: Int): View {
        val view: View
        // Types 0 and 1 use the stock layouts, and type 2 and every other value use the custom
        // one. Each call rebinds the image and restarts the lap.
        when (type) {
            0 -> view =
                inflater.inflate(R.layout.sceneform_instructions_plane_discovery, container, false)
            1 -> view =
                inflater.inflate(R.layout.sceneform_instructions_augmented_image, container, false)
            TYPE_PLANE_ZALTERIO_NOTICE -> view = inflater.inflate(
                R.layout.sceneform_instructions_plane_discovery_mb,
                container,
                false
            )
            else -> view =
                inflater.inflate(R.layout.sceneform_instructions_plane_discovery_mb, container, false)
        }

        // Every layout picked above must hold this id, because requireViewById throws when it is
        // missing.
        scan_plane_img = view.requireViewById(R.id.scan_plane_img)

        container.addView(view)
        swingAni.start()
        return view
    }

    fun closeAni(){
        if (swingAni.isRunning)
            swingAni.pause()
    }
    fun startAni(){
        // Calls start() rather than resume(), so after a pause the lap begins again at 0 degrees.
        if(swingAni.isPaused)
            swingAni.start()
    }

}
