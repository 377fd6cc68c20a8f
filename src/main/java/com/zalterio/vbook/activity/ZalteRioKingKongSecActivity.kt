/*
 * Shows a paged list of video items for the category `type` taken from the launch extras, and
 * plays the video of a visible item while the list scrolls. `initData` wires an `ApiResult` to
 * `viewModel.listData` through `StateObserver`, then asks for a page. Success replaces the adapter
 * data for page 1 and appends it for later pages. Refresh and load-more change `currentIndex` and
 * request again, while scroll and lifecycle callbacks start, pause, resume or release the `Jzvd`
 * player. A collection tap goes through a login check whose callback either reloads the list or
 * sends the collection request and its events.
 */
package com.zalterio.vbook.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.zalterio.vbook.R
import app.ui.adapter.ZalteRioKingKongSecAdapter
import com.zalterio.vbook.base.BaseActivity
import com.zalterio.vbook.bean.FormBeanContent
import com.zalterio.vbook.bean.ZalteRioCollectionBean
import com.zalterio.vbook.databinding.ZalterioKingkongSecLayoutBinding
import divider.SpaceItemDecoration
import app.net.StatefulLiveDataKt.StateObserver
import app.request.ApiResult
import app.ui.util.LiveDataBusKeys
import app.ui.util.LiveEventHub
import com.zalterio.vbook.utils.LoginHelp
import app.ui.util.NetworkUtils
import app.ui.util.UiLabels
import app.ui.util.VideoScrollHelper.autoPlayVideoWithCallback
import app.ui.util.dpToPx
import app.ui.util.playListItemVideo
import app.ui.util.VideoScrollHelper.releaseIfOutOfViewRange
import app.viewmodel.KingKongSecViewModel
import com.umeng.analytics.MobclickAgent

class ZalteRioKingKongSecActivity : BaseActivity<KingKongSecViewModel>(), View.OnClickListener,
    LoginHelp.LoginSuccessCallback {
    /**
     * Inflated with no parent, and `getCustomContentView` returns its root, so the shown screen
     * and every `binding` reference in this class are the same view tree.
     */
    val binding: ZalterioKingkongSecLayoutBinding by lazy {
        ZalterioKingkongSecLayoutBinding.inflate(
            LayoutInflater.from(this), null, false
        )
    }

    override fun getViewModleClass(): Class<KingKongSecViewModel> {
        return KingKongSecViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.zalterio_kingkong_sec_layout
    }

    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun isStatusBarDarkFont(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return ContextCompat.getColor(this, R.color.color_FFAB00)
    }

    val listAdapter by lazy {
        ZalteRioKingKongSecAdapter(this)
    }

    /**
     * The cast assumes the RecyclerView already has a `LinearLayoutManager` when first used; any
     * other manager makes this throw.
     */
    val layoutManager: LinearLayoutManager by lazy {
        binding.secRecy.layoutManager as LinearLayoutManager
    }

    /**
     * Falls back to 0 when there are no extras; `getInt` also returns 0 for a missing key.
     */
    val type by lazy {
        intent?.extras?.getInt("type") ?: 0
    }
    val tips by lazy {
        intent?.extras?.getString("tips") ?: ""
    }

    var currentPlayer: Jzvd? = null
    /**
     * Page number starting at 1; page 1 replaces the adapter data and any higher page appends to
     * it.
     */
    var currentIndex: Int = 1

    // 专门用于 RecyclerView 列表播放
    var currentPosition: Int = -1
    var firstInit = true

    override fun initView() {
        binding.secRecy.adapter = listAdapter
        val decoration = SpaceItemDecoration(1)
        // Gives 21dp between rows, and `showStartSpace` also adds it before the first row.
        decoration.verticalSpace = dpToPx(21).toInt()
        decoration.showStartSpace = true
        binding.secRecy.addItemDecoration(decoration)
    }

    override fun initData() {
        // Without a connection it returns before the observer is registered; the placeholder
        // button calls `initData` again to retry.
        if (!NetworkUtils.isConnected(this)) {
            placeHolderView.showNetError()
            return
        }
        placeHolderView.showLoading()
        val data = viewModel.listData
        val response = ApiResult<FormBeanContent.DataBean>()
        // A null list is handled as the end of the data: load-more is switched off and refresh
        // stops without touching the adapter.
        response.onSuccess { value ->
            if (value.list == null) {
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
                binding.refreshLayout.finishRefresh()
            } else {
                if (currentIndex == 1) {
                    listAdapter.setData(value.list.toMutableList())
                } else {
                    listAdapter.addData(value.list.toMutableList())
                }

                // Fewer than 10 items is read as the last page. For example, 7 items disables
                // load-more, while exactly 10 leaves it enabled for page `currentIndex + 1`.
                if (value.list.size < 10) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData() // 提示没有更多数据
                } else {
                    binding.refreshLayout.finishLoadMore() // 提示加载完成
                }
                binding.refreshLayout.finishRefresh() // 停止刷新
            }
        }
        // On failure both indicators stop and load-more is disabled, so the user must refresh to
        // try again.
        response.onFailure {
            binding.refreshLayout.finishLoadMoreWithNoMoreData() // 提示没有更多数据
            binding.refreshLayout.finishRefresh() // 停止刷新
        }
        // Runs after either success or failure, so loading is dismissed and the first autoplay
        // attempt happens in both cases.
        response.onFinally {
            dismissLoading()
            // Start playback once, after the first result has been laid out
            if (firstInit) {
                // Posting waits for the RecyclerView to lay out the new items, so the first and
                // last visible positions refer to the loaded rows.
                binding.secRecy.post {
                    autoPlayVideoWithCallback(
                        this,
                        binding.secRecy,
                        R.id.zalterio_item_video,
                        layoutManager.findFirstVisibleItemPosition(),
                        layoutManager.findLastVisibleItemPosition()
                    )
                }
                firstInit = false
            }
        }
        // Tied to the activity lifecycle, so results that arrive after destruction are not
        // delivered.
        data.observe(this, StateObserver(response))
        showLoading()
        viewModel.requestData(this, type, currentIndex)
    }

    override fun initListener() {
        binding.backView.setOnClickListener(this)
        binding.searchView.setOnClickListener(this)
        placeHolderView.setButtonClickListener {
            initData()
        }
        // The item id is put into a Bundle because `loginCallback` reads it back under the same
        // key.
        listAdapter.collectionListener = {
            loginHelp.checkLogin(this, this, null, Bundle().apply {
                putInt("id", it.id)
            })
        }
        // Load the next page
        binding.refreshLayout.setOnLoadMoreListener {
            // The page counter is raised before the request, and the success handler uses it to
            // decide whether to append.
            currentIndex += 1
            viewModel.requestData(this, type, currentIndex)
        }
        // Reload from the first page
        binding.refreshLayout.setOnRefreshListener {
            // Resetting to 1 makes the next success replace the list instead of appending to it.
            currentIndex = 1
            viewModel.requestData(this, type, currentIndex)
        }
        binding.secRecy.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Autoplay runs only once scrolling settles, not on every frame of a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideoWithCallback(
                        this@ZalteRioKingKongSecActivity,
                        recyclerView,
                        R.id.zalterio_item_video,
                        layoutManager.findFirstVisibleItemPosition(),
                        layoutManager.findLastVisibleItemPosition()
                    )
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only vertical movement is checked; it releases the player at `currentPosition`
                // if that item leaves the visible range, passing 0.2f through to the helper.
                if (dy != 0) {
                    releaseIfOutOfViewRange(
                        currentPosition,
                        layoutManager.findFirstVisibleItemPosition(),
                        layoutManager.findLastVisibleItemPosition(), 0.2f
                    )
                }
            }
        })
        LiveEventHub.get<ZalteRioCollectionBean>(LiveDataBusKeys.accessor.collectionNotif).observe(this) {
            // Only type 101 events are handled. The type 103 events posted in `loginCallback`
            // carry position -1 and are skipped by this check, so `data[-1]` is never read.
            if (it.type == 101) {
                listAdapter.data[it.position].apply {
                    if (is_collection == 1) {
                        is_collection = 0
                    } else {
                        is_collection = 1
                    }
                }
                // The id is passed as a change payload, so the adapter can bind only this change
                // instead of redrawing the whole row.
                listAdapter.notifyItemChanged(it.position, it.id)
            }
        }
    }

    override fun loginCallback(bundle: Bundle, isLoginBack: Boolean) {

        // True means the user has just logged in, so the list reloads from page 1; false means the
        // collection request goes ahead.
        if (isLoginBack) {
            currentIndex = 1
            viewModel.requestData(this, type, currentIndex)
        } else {
            // A missing id becomes -1 and is sent as the string "-1".
            viewModel.requestCollection(this, bundle.getInt("id", -1).toString())
            org.greenrobot.eventbus.EventBus.getDefault().post(hashMapOf(Pair("action", UiLabels.ACTION_MOVIE_COLLECT)))
            MobclickAgent.onEvent(this, "collectMBVideo", hashMapOf(Pair("name_id", bundle.getInt("id", -1).toString())))
            // Announces a type 103 collection change with -1 for both the position and the id.
            LiveEventHub.get<ZalteRioCollectionBean>(LiveDataBusKeys.accessor.collectionNotif)
                .postValue(ZalteRioCollectionBean(103, -1, -1))

        }
    }

    companion object {
        @JvmStatic
        fun startZalteRioKingKongSecActivity(context: Context, type: Int, tips: String) {
            val intent = Intent()
            intent.setClass(context, ZalteRioKingKongSecActivity::class.java)
            val bundle = Bundle().apply {
                putInt("type", type)
                putString("tips", tips)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_view -> {
                finish()
            }

            R.id.search_view -> {
                SearchActivity.startWithKey(this, type.toString())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Jzvd.setVideoImageDisplayType(2)

        // If the tracked player is still the global `CURRENT_JZVD`, playback continues. Otherwise
        // it replays the item at `currentPosition` when one is held, or autoplays among the
        // visible rows.
        if (currentPlayer != null && Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD == currentPlayer) {
            Jzvd.goOnPlayOnResume()
        } else {
            if (currentPosition >= 0) {
                playListItemVideo(
                    binding.secRecy,
                    currentPosition,
                    R.id.zalterio_item_video,
                    layoutManager.findFirstVisibleItemPosition()
                )
            } else {
                autoPlayVideoWithCallback(
                    this,
                    binding.secRecy,
                    R.id.zalterio_item_video,
                    layoutManager.findFirstVisibleItemPosition(),
                    layoutManager.findLastVisibleItemPosition()
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        Jzvd.setVideoImageDisplayType(0)
        // Pauses only when the global current player is `currentPlayer`; a player owned elsewhere
        // is left alone.
        if (Jzvd.CURRENT_JZVD != currentPlayer) {
            return
        }
        Jzvd.goOnPlayOnPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every Jzvd player when the screen is destroyed, so playback does not continue
        // after it closes.
        Jzvd.releaseAllVideos()
    }
}
