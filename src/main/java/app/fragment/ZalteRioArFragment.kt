/*
 * Sceneform AR fragment that changes how failures to start AR are reported and shows animated
 * plane-finding instructions. onArUnavailableException hands each session error to
 * onMBArUnavailableListener if one is set; otherwise it shows a toast message. onCreateView
 * installs a ZalteRioInstructionsController over the root view, and onUpdate checks plane tracking
 * on each frame to show or hide that controller's instruction at index 2 with its animations.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import com.google.ar.core.exceptions.UnavailableApkTooOldException
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException
import com.google.ar.core.exceptions.UnavailableException
import com.google.ar.core.exceptions.UnavailableSdkTooOldException
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.ux.ArFragment
import com.zalterio.vbook.R
import com.zalterio.vbook.player.controller.ZalteRioInstructionsController

class ZalteRioArFragment : ArFragment() {

    override fun onArUnavailableException(sessionException: UnavailableException?) {
        // An incompatible device goes to the library's listener (ARActivity's "not supported" popup).
        if (onMBArUnavailableListener == null && sessionException is UnavailableDeviceNotCompatibleException) return super.onArUnavailableException(sessionException)
        // invoke returns Unit, so run executes only when the listener is null. A set listener
        // receives every exception type, including incompatible devices.
        onMBArUnavailableListener?.invoke(sessionException)
            ?: run {
                val errorMessage = when (sessionException) {
                    is UnavailableArcoreNotInstalledException ->
                        getString(R.string.sceneform_unavailable_arcore_not_installed)
                    is UnavailableDeviceNotCompatibleException ->
                        //设备不兼容时不显示提示
                        ""
                    is UnavailableApkTooOldException -> getString(R.string.sceneform_unavailable_apk_too_old)
                    is UnavailableSdkTooOldException -> getString(R.string.sceneform_unavailable_sdk_too_old)
                    else -> getString(R.string.sceneform_failed_to_create_ar_session)
                }
                // A toast appears only when a message was chosen.
                if (errorMessage.length > 0){
                    Toast.makeText(requireActivity(), errorMessage, Toast.LENGTH_LONG).show()
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Replaces the inherited instructions controller. The root view must be a FrameLayout or
        // the cast throws.
        instructionsController = ZalteRioInstructionsController(inflater, view as FrameLayout)
        instructionsController.setEnabled(2, true)
        return view
    }

    override fun onUpdate(frameTime: FrameTime?) {
        // The block below acts only when the wanted visibility differs from the current one.
        // Animations therefore start or stop once per change, not on every frame; an untracked
        // plane shows the instruction and starts its animation, and a tracked one hides it and
        // closes the animation.
        val shouldShowPlaneInstructions = !arSceneView.hasTrackedPlane()
        if (instructionsController.isVisible(2) != shouldShowPlaneInstructions) {
            instructionsController.setVisible(
                2, shouldShowPlaneInstructions
            )
            // The field keeps its inherited type, so the ZalteRio animation methods need a cast.
            if (instructionsController.isVisible(2)) (instructionsController as ZalteRioInstructionsController).startAni()
            else (instructionsController as ZalteRioInstructionsController).closeAni()
        }
    }

    /**
     * When set, this takes over all reporting of AR being unavailable. It must be assigned before
     * the session error arrives to take effect.
     */
    var onMBArUnavailableListener: ((sessionException: UnavailableException?) -> Unit)? = null
}
