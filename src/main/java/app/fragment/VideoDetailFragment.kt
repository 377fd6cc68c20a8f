/*
 * Drives the video page of ZalteRioDetailActivity. Detail data comes from the host activity's view
 * model, while share and collection requests go through this fragment's own VideoDetailViewModel.
 * initListener finds the player and inflates the controller overlay, and showDetail and every
 * click handler use them, so initListener must run before the first detail arrives. Each detail
 * refreshes the labels, the optional 3D, manual and full-screen buttons and the favourite icon,
 * but playback restarts only when the video URL changes. Playback pauses and resumes with the
 * page's hidden state and lifecycle, through Jzvd's static helpers.
 */
package app.fragment

import android.view.LayoutInflater
import android.view.View
import app.databinding.VideoDetailPlayerControllerBinding
import app.net.StatefulLiveDataKt.StateObserver
import app.request.ApiResult
import app.ui.base.BaseFragment
import app.ui.util.LiveDataBusKeys
import app.ui.util.LiveEventHub
import app.ui.util.ToastUtils
import app.ui.util.UiLabels
import app.ui.util.UserSession
import app.ui.util.loadImage
import app.ui.util.share
import app.viewmodel.VideoDetailViewModel
import cn.jzvd.Jzvd
import com.zalterio.vbook.R
import com.zalterio.vbook.activity.AboutVideoActivity
import com.zalterio.vbook.activity.LoginActivity
import com.zalterio.vbook.activity.ZalteRioDetailActivity
import com.zalterio.vbook.bean.InstruType
import com.zalterio.vbook.bean.ShareBean
import com.zalterio.vbook.bean.ShareType
import com.zalterio.vbook.bean.ZalteRioCollectionBean
import com.zalterio.vbook.bean.ZalteRioDetailBean
import com.zalterio.vbook.bean.ZalteRioShareBean
import com.zalterio.vbook.player.ZalteRioJzvd
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import org.greenrobot.eventbus.EventBus

/**
 * The video page of the detail screen (host index 1): plays the item's video, with favourite,
 * share, related videos and the switches to the 3D and manual pages.
 */
class VideoDetailFragment : BaseFragment<VideoDetailViewModel>() {
    private lateinit var player: ZalteRioJzvd
    private lateinit var controller: VideoDetailPlayerControllerBinding
    /**
     * Null until the first detail arrives, so share, favourite and about taps do nothing before
     * then.
     */
    private var detailBean: ZalteRioDetailBean? = null
    /**
     * Local favourite state. A tap flips it at once, before the server replies.
     */
    private var collected = false
    /**
     * The URL currently loaded in the player. A repeated detail with the same URL leaves playback
     * alone.
     */
    private var playingUrl: String? = null

    /**
     * The row of a list that opened this page; a favourite change is reported back to it.
     */
    private val collectionInfo: ZalteRioCollectionBean? by lazy {
        // getParcelable returns null when the key is absent, so a page opened without a list row
        // posts no favourite change.
        arguments?.getParcelable<ZalteRioCollectionBean>("collectionInfo")
    }

    /**
     * The cast runs on every read and throws ClassCastException if the fragment sits in any other
     * activity.
     */
    private val host: ZalteRioDetailActivity
        get() = requireActivity() as ZalteRioDetailActivity

    override fun getLayoutId(): Int = R.layout.fragment_video_detail

    override fun getViewModelClass(): Class<VideoDetailViewModel> = VideoDetailViewModel::class.java

    override fun initListener() {
        player = rootView.findViewById(R.id.video_detail_player)!!
        // The player is passed as parent only for layout params, with attachToRoot false.
        // addChildContent then places the overlay inside the player.
        controller = VideoDetailPlayerControllerBinding.inflate(LayoutInflater.from(requireContext()), player, false)
        player.addChildContent(controller.root)
        player.initProgressView(controller.videoDetailCenterProgress)
        controller.videoDetailBack.setOnClickListener { host.back() }
        controller.videoDetailCollectionClick.setOnClickListener { onCollectClick() }
        controller.videoDetailShareClick.setOnClickListener {
            // Sharing needs the item id, so the tap is ignored before a detail arrives or when the
            // id is null.
            detailBean?.id?.let { id -> viewModel.requestShare(requireContext(), id) }
        }
        controller.videoDetailAboutClick.setOnClickListener { openAbout() }
        controller.detailAboutClick.setOnClickListener { openAbout() }
        controller.videoDetailThreeDV.setOnClickListener { host.changeFragment(this, ZalteRioDetailActivity.THREE_D_TYPE) }
        controller.videoDetailManualV.setOnClickListener { host.changeFragment(this, ZalteRioDetailActivity.PDF_TYPE) }
        controller.videoDetailFullScreenBg.setOnClickListener { player.gotoFullscreen() }
        // One progress value drives both bars. Position and duration are formatted as time text by
        // JZUtils.stringForTime.
        player.videoProgressListener = { progress, position, duration ->
            controller.videoDetailCenterProgress.progress = progress
            controller.videoDetailBottomProgress.progress = progress
            controller.videoDetailCurrentTime.text = cn.jzvd.JZUtils.stringForTime(position)
            controller.videoDetailTotalTime.text = cn.jzvd.JZUtils.stringForTime(duration)
        }
    }

    override fun initView() {
        // The observer is tied to viewLifecycleOwner, so it is removed with this fragment's view.
        // A re-created view receives the latest detail value again.
        host.viewModel.zalteRioDetailData.observe(viewLifecycleOwner, StateObserver(ApiResult<ZalteRioDetailBean>().apply {
            onSuccess { showDetail(it) }
        }))
        viewModel.shareData.observe(viewLifecycleOwner, StateObserver(ApiResult<ShareBean>().apply {
            onSuccess { shareBean ->
                val bean = detailBean ?: return@onSuccess
                requireActivity().share(
                    ZalteRioShareBean(shareBean, ShareType.HTML, bean.goods_id, bean.id, InstruType.VIDEO), shareListener, null
                )
            }
        }))
    }

    override fun initData() {
    }

    /**
     * Only a successful share gives feedback; start, error and cancel are silent.
     */
    private val shareListener = object : UMShareListener {
        override fun onStart(media: SHARE_MEDIA?) {}

        override fun onResult(media: SHARE_MEDIA?) {
            ToastUtils.showToast(R.string.feed_share_success)
        }

        override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {}

        override fun onCancel(media: SHARE_MEDIA?) {}
    }

    private fun showDetail(bean: ZalteRioDetailBean) {
        detailBean = bean
        val goods = bean.goods
        // Nulls and empty parts are left out. Example: brand "A", an empty type and model "X1"
        // give "A | X1".
        controller.videoDetailBrand.text = listOfNotNull(bean.brand_name, bean.type_name, goods?.model)
            .filter { it.isNotEmpty() }.joinToString(" | ")
        controller.videoDetailBrandBtm.text = bean.name
        controller.videoDetailHeadPromulgatorName.text = bean.nickname
        controller.videoDetailHeadPromulgatorTime.text = bean.instruction_time
        goods?.img?.let { controller.videoDetailHeadIv.loadImage(it, requireContext()) }
        // Each of the 3D and manual buttons shows only when goods exists and its status is 1. Full
        // screen is hidden when screen_type is 1.
        controller.videoDetailThreeDGroup.visibility = if (goods != null && goods.status_3d == 1) View.VISIBLE else View.GONE
        controller.videoDetailManualGroup.visibility = if (goods != null && goods.status_pdf == 1) View.VISIBLE else View.GONE
        controller.videoDetailFullScreenGroup.visibility = if (bean.screen_type == 1) View.GONE else View.VISIBLE
        collected = bean.is_collection() == 1
        showCollected()
        val url = bean.video_url
        // A refreshed detail with the same video_url keeps playing. A new non-empty URL is loaded
        // and started with the poster from cover_url, and a null or empty URL changes nothing.
        if (!url.isNullOrEmpty() && url != playingUrl) {
            playingUrl = url
            player.setLocalUp(url, bean.name ?: "", true)
            bean.cover_url?.let { player.posterImageView.loadImage(it, requireContext()) }
            player.startVideo()
        }
    }

    private fun showCollected() {
        controller.videoDetailCollectionIv.setImageResource(
            if (collected) R.mipmap.video_detail_collectioned else R.mipmap.video_detail_collection
        )
    }

    private fun onCollectClick() {
        val bean = detailBean ?: return
        val id = bean.id ?: return
        // A guest is sent to login and nothing is toggled.
        if (!UserSession.isLoggedIn()) {
            LoginActivity.start(requireContext())
            return
        }
        // The icon and the bean's flag flip before the request is sent.
        collected = !collected
        bean.set_collection(if (collected) 1 else 0)
        showCollected()
        viewModel.requestCollection(requireContext(), id.toString())
        // Sends a generic collect action on EventBus, in addition to the LiveEventHub post for the
        // opening row.
        EventBus.getDefault().post(hashMapOf("action" to UiLabels.ACTION_MOVIE_COLLECT))
        // The list row that opened this page flips its favourite too.
        collectionInfo?.let {
            LiveEventHub.get<ZalteRioCollectionBean>(LiveDataBusKeys.accessor.collectionNotif).value = it
        }
    }

    private fun openAbout() {
        val bean = detailBean ?: return
        // A missing item id is sent as 0.
        AboutVideoActivity.start(requireContext(), bean.goods_id, bean.id ?: 0)
    }

    /**
     * Back leaves full screen first; only then does the host go back.
     */
    fun handleBackPressed(): Boolean = Jzvd.backPress()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Jzvd's static helpers act on its current player, so hiding this page pauses the video
        // and showing it again resumes it.
        if (hidden) Jzvd.goOnPlayOnPause() else Jzvd.goOnPlayOnResume()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        // A hidden page stays paused when the activity resumes; only a visible page resumes
        // playback.
        if (!isHidden) Jzvd.goOnPlayOnResume()
    }
}
