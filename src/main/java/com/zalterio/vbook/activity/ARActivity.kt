/*
 * Runs an AR screen that downloads a glTF model, then lets the user tap a detected plane to place
 * it with a floating view card above it. Start-up checks a stored device-support flag and the OS
 * and OpenGL ES versions, then shows a notice popup until it has been accepted once, or goes
 * straight to startArSession. The download dialog hands back a local file path, and
 * setupArFragment then adds the AR fragment and starts both renderable loads. onAttachFragment
 * wires the fragment's callbacks to this activity. The state shared across these steps is
 * modelPath, model, viewRenderable, deviceSupport and viewModel.noticeReopened.
 */
package com.zalterio.vbook.activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.lifecycleScope
import com.google.android.filament.ColorGrading
import com.google.ar.core.Config
import com.google.ar.core.HitResult
import com.google.ar.core.Plane
import com.google.ar.core.Session
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.ArSceneView
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.SceneView
import com.google.ar.sceneform.Sceneform
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.EngineInstance
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.Renderable
import com.google.ar.sceneform.rendering.ViewRenderable
import com.google.ar.sceneform.ux.ArFragment
import com.google.ar.sceneform.ux.BaseArFragment
import com.lxj.xpopup.core.BasePopupView
import com.zalterio.vbook.MyApplication
import com.zalterio.vbook.R
import com.zalterio.vbook.base.BaseActivity
import com.zalterio.vbook.view.ARNoticePopup
import com.zalterio.vbook.view.LogoutPopupBottom
import app.ar.ArTransformNode
import app.dialog.NoticeDownloadDialog
import app.fragment.ZalteRioArFragment
import app.ui.util.Logger
import app.ui.util.PathManager
import app.ui.util.PrefKeys
import app.ui.util.PrefsHelper
import app.ui.util.ResourceUtils
import com.zalterio.vbook.util.SettingsStore
import app.ui.util.md5Hash
import app.viewmodel.ARViewModel
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import kotlinx.coroutines.launch
import java.io.File
import java.lang.ref.WeakReference

class ARActivity : BaseActivity<ARViewModel>(), View.OnClickListener,
    FragmentOnAttachListener,
    BaseArFragment.OnSessionConfigurationListener,
    ArFragment.OnViewCreatedListener,
    BaseArFragment.OnTapArPlaneListener {


    /**
     * All three entry points go through startARActivity, which puts the path under the "modelPath"
     * extra that startArSession reads back.
     */
    companion object {
        const val TAG = "ARActivity"
        const val MIN_OPENGL_VERSION = 3.0

        @JvmStatic
        fun startARActivity(context: Context, modelPath: String) {
            val intent = Intent(context, ARActivity::class.java).apply {
                val bundle = Bundle().apply {
                    putString("modelPath", modelPath)
                }
                putExtras(bundle)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, modelPath: String) = startARActivity(context, modelPath)

        @JvmStatic
        fun launch(context: Context, modelPath: String) = startARActivity(context, modelPath)
    }

    private lateinit var arCloseIv: ImageView
    private lateinit var arNoticeIv: ImageView
    private lateinit var arFragment: ZalteRioArFragment
    /**
     * Assigned only in the download-success callback, which runs before setupArFragment and
     * loadModels read it, so it is initialised by the time those run.
     */
    private lateinit var modelPath: String

    /**
     * Stays null until the async load finishes; onTapPlane treats null as "still loading".
     */
    var model: Renderable? = null
    private var viewRenderable: ViewRenderable? = null

    /**
     * Read once when the activity is constructed, defaulting to true. It turns false and is
     * persisted when ARCore reports an incompatible device, so later launches show the dialog at
     * once.
     */
    private var deviceSupport: Boolean =
        PrefsHelper.getBoolean(
            MyApplication.getInstance(),
            PrefKeys.arDeviceSupportKey,
            true
        )

    override fun getViewModleClass(): Class<ARViewModel> {
        return ARViewModel::class.java
    }

    override fun initData() {

    }

    /**
     * Uses the lateinit views, so initView must already have run or this throws
     * UninitializedPropertyAccessException.
     */
    override fun initListener() {
        arCloseIv.setOnClickListener(this)
        arNoticeIv.setOnClickListener(this)
    }

    override fun initView() {
        arCloseIv = findViewById(R.id.ar_close_iv)!!
        arNoticeIv = findViewById(R.id.ar_notice_iv)!!
    }

    override fun isStatusBarDarkFont(): Boolean = true

    override fun getLayoutId(): Int = R.layout.ar_layout

    override fun getStatusBarColor(): Int {
        return ContextCompat.getColor(this@ARActivity, R.color.transparent)
    }

    override fun changeBaseBar(): Boolean {
        ImmersionBar.with(this@ARActivity)
            .barColorInt(ContextCompat.getColor(this@ARActivity, R.color.transparent)).init()
        return false
    }

    // Verify device support
    fun checkIsSupportedDeviceOrFinish(): Boolean {
        // On any failed check the activity is finished and false is returned; callers must stop
        // their own setup when they get false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Log.e("TAG", "Sceneform requires Android N or later")
            Toast.makeText(this, "Sceneform requires Android N or later", Toast.LENGTH_LONG).show()
            finish()
            return false
        }

        val openGlVersionString = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .deviceConfigurationInfo
            .glEsVersion

        if (openGlVersionString.toDouble() < MIN_OPENGL_VERSION) {
            Log.e("TAG", "Sceneform requires OpenGL ES 3.0 later")
            Toast.makeText(
                this,
                "Sceneform requires OpenGL ES 3.0 or later",
                Toast.LENGTH_LONG
            )
                .show()
            finish()
            return false
        }
        return true
    }

    /**
     * The attach listener is registered before the transaction, so a newly added fragment reaches
     * onAttachFragment. A fragment already present under the tag will not re-attach, so it is
     * wired by hand before being shown. Models load even when Sceneform reports no support.
     */
    fun setupArFragment() {
        findViewById<FragmentContainerView>(R.id.ar_fragment)?.visibility = View.VISIBLE
        supportFragmentManager.addFragmentOnAttachListener(this)
        if (Sceneform.isSupported(this)) {
            val artTag = "ARActivity"
            val arFrag = supportFragmentManager.findFragmentByTag(artTag)
            val transaction = supportFragmentManager.beginTransaction()
            if (arFrag != null) {
                onAttachFragment(supportFragmentManager, arFrag)
                transaction.show(arFrag)
            } else {
                transaction.add(R.id.ar_fragment, ZalteRioArFragment::class.java, null, artTag)
            }
            transaction.commit()
        }
        loadModels()
    }

    fun loadModels() {
        val context = this
        // Only a weak reference is held, so the success callbacks write fields only while the
        // activity is still reachable.
        val weakActivity = WeakReference(context)
        ModelRenderable.builder()
            .setSource(context, Uri.parse(modelPath))
            .setIsFilamentGltf(true)
            .setAsyncLoadEnabled(true)
            .build()
            .thenAccept {
                weakActivity.get()?.apply {
                    dismissLoading()
                    // Setting model is what unblocks placement in onTapPlane.
                    model = it
                }
            }
            .exceptionally {
                val message = "Unable to load model"
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                null
            }

        // The second renderable is the item_mycollect_book layout shown as a 2D card in the 3D
        // scene.
        ViewRenderable.builder()
            .setView(this, R.layout.item_mycollect_book).build()
            .thenAccept {
                weakActivity.get()?.apply { viewRenderable = it }

            }.exceptionally {
                val message = "Unable to load model"
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                null
            }

    }


    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        // Only the fragment in the ar_fragment container is wired, and it is cast to
        // ZalteRioArFragment.
        if (fragment.id == R.id.ar_fragment) {
            arFragment = (fragment as ZalteRioArFragment).also {
                it.setOnSessionConfigurationListener(this)
                it.setOnViewCreatedListener(this)
                it.setOnTapArPlaneListener(this)

                // Only device incompatibility is acted on here; other unavailability causes are
                // passed over.
                it.setOnArUnavailableListener { ee ->
                    if (ee is UnavailableDeviceNotCompatibleException) {
                        deviceSupport = false
                        PrefsHelper.putBoolean(PrefKeys.arDeviceSupportKey, deviceSupport)
                        showNotSupportedDialog()
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ar_close_iv -> {
                finish()
            }

            R.id.ar_notice_iv -> {
                // Tells the popup's dismiss handler that AR is already running, so no second
                // session is started.
                viewModel.noticeReopened = true
                showNoticePop()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation the dialog is left to onRestoreInstanceState; the early return skips
        // session start in both cases.
        if (deviceSupport != true) {
            if (savedInstanceState == null) showNotSupportedDialog()
            return
        } else if (!checkIsSupportedDeviceOrFinish()) return

        // Only a fresh launch starts the flow here; a recreated activity starts it from
        // onRestoreInstanceState.
        if (savedInstanceState == null) {
            // Show the notice until it has been accepted once
            lifecycleScope.launch {
                // The != true check treats both an unset flag and false as "not yet agreed".
                if (SettingsStore.getFlag(SettingsStore.privacyAgreedKey) != true) {
                    showNoticePop()
                } else startArSession()
            }

        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Repeats the onCreate checks for the recreated activity, because onCreate skipped the
        // session start when saved state existed.
        if (deviceSupport != true) {
            showNotSupportedDialog()
            return
        } else checkIsSupportedDeviceOrFinish()

        lifecycleScope.launch {
            // Show the notice until it has been accepted once
            if (SettingsStore.getFlag(SettingsStore.privacyAgreedKey) != true) {
                showNoticePop()
            } else startArSession()
        }
    }

    override fun onSessionConfiguration(session: Session?, config: Config?) {
        // Depth is enabled only when the session supports AUTOMATIC; otherwise the config is left
        // unchanged.
        if (session?.isDepthModeSupported(Config.DepthMode.AUTOMATIC) == true && config != null)
            config.depthMode = Config.DepthMode.AUTOMATIC
    }

    override fun onTapPlane(hitResult: HitResult?, plane: Plane?, motionEvent: MotionEvent?) {
        // Both renderables are needed, because each placement shows the model and the card
        // together.
        if (model == null || viewRenderable == null) {
            Toast.makeText(this, "Loading...", Toast.LENGTH_SHORT).show()
            return
        }

        hitResult?.let {
            // Taps are ignored once the scene has more than two direct children. For example, with
            // two children a tap adds an anchor and makes three, and every later tap returns here.
            if (arFragment.arSceneView.scene.children.size > 2) return
            val anchor = hitResult.createAnchor()
            // The anchor fixes the node to the tapped real-world point as ARCore tracks it.
            val anchorNode = AnchorNode(anchor).apply {
                setParent(arFragment.arSceneView.scene)
            }

            val transformationSystem = arFragment.transformationSystem
            val transformableNode =
                ArTransformNode(transformationSystem).apply {
                    setParent(anchorNode)
                }
            Logger.logDebugTagged("aractivity", (model == null).toString())
            // The model is set on the node and its animation is started.
            transformableNode.setRenderable(model).animate(true).start()
            transformableNode.select()

            // The card sits 0.2 units above the model's origin in the parent's local space. It is
            // disabled while being configured, then enabled once its renderable is set.
            val baseNode = Node().apply {
                isEnabled = false
                setParent(transformableNode)
                localPosition = Vector3(
                    0f,
                    0.2f,
                    0f
                )
                renderable = viewRenderable
                isEnabled = true
            }
        }
    }

    override fun onViewCreated(arFragment: ArFragment?, arSceneView: ArSceneView?) {
        // Filmic tone mapping is applied to the Filament view, and rendering runs at full frame
        // rate.
        arSceneView?.renderer?.filamentView?.colorGrading =
            ColorGrading.Builder().toneMapping(ColorGrading.ToneMapping.FILMIC)
                .build(EngineInstance.getEngine().filamentEngine)
        arSceneView?.frameRateFactor = SceneView.FrameRate.FULL
    }

    // 显示不支持弹窗
    fun showNotSupportedDialog() {
        // The single confirm button finishes the activity, so the user cannot stay on an
        // unsupported device.
        XPopup.Builder(this@ARActivity)
            .moveUpToKeyboard(false)
            .enableDrag(true)
            .asCustom(
                LogoutPopupBottom.LogoutPopupBuilder(this@ARActivity)
                    .setSingleText(true)
                    .setSingleButton(true)
                    .setSingleSureText(ResourceUtils.getResourceString(R.string.btn_sure))
                    .setSingleContent(ResourceUtils.getResourceString(R.string.not_support_ar_notice))
                    .setSingleListener { finish() }
                    .build()
            ).show()
    }

    /**
     * Opens the download dialog for the extra's path, or an empty string if the extra is missing.
     * Closing the dialog finishes the activity. On success the returned local path replaces
     * modelPath before the fragment is set up.
     */
    fun startArSession() {
        NoticeDownloadDialog().apply {
            modelPath = intent.extras?.getString("modelPath") ?: ""

            PathManager.createDir("3d_model")
            // The cache file name is the md5 of the source path plus ".glb", so the same path
            // always maps to the same file under 3d_model.
            cacheModel = File(PathManager.getRootPath() + "3d_model/${modelPath.md5Hash()}.glb")

            setCancelableOutside(false)
            setOnClose { finish() }
            setDownloadSuccess {
                this@ARActivity.modelPath = it
                setupArFragment()
            }
        }.showDialog(supportFragmentManager)
    }


    /**
     * Dismissing the popup records the agreement, so later launches skip it.
     */
    fun showNoticePop() {
        XPopup.Builder(this@ARActivity)
            .moveUpToKeyboard(false)
            .enableDrag(true)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(p: BasePopupView?) {
                    if (SettingsStore.getFlag(SettingsStore.privacyAgreedKey) != true) {
                        SettingsStore.putFlag(SettingsStore.privacyAgreedKey, true)
                    }

                    // On a first launch noticeReopened is not true, so the session starts. After a
                    // reopen through the notice button it is true, so it is reset instead and no
                    // second download dialog opens.
                    if (viewModel.noticeReopened != true) startArSession()
                    else viewModel.noticeReopened = false
                }
            })
            .asCustom(
                ARNoticePopup(this@ARActivity)
            ).show()
    }
}
