/*
 * Shows a paged, pull-to-refresh list whose rows hold inline videos, and starts or pauses those
 * videos as the list scrolls and as the fragment is shown or hidden. initListener reads the tab
 * and builds the adapter and layout manager, which initView and initData rely on, so it has to run
 * before them. initView registers the result observer and sends the first request. initData wires
 * refresh, load-more, scroll, collect and bus listeners. currentPage is shared by every request
 * path and tells the observer whether to replace or append rows.
 */
package app.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.zalterio.vbook.R
import com.zalterio.vbook.bean.ZalteRioAskBean
import com.zalterio.vbook.bean.ZalteRioCollectionBean
import com.zalterio.vbook.fragment.ZalteRioHomeFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.umeng.analytics.MobclickAgent
import divider.SpaceItemDecoration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import app.databinding.ZalteRioBinding
import app.net.StatefulLiveDataKt.StateObserver
import app.request.ApiResult
import app.ui.adapter.ZalteRioAdapter
import app.ui.base.BaseFragment
import app.ui.util.LiveDataBusKeys
import app.ui.util.LiveEventHub
import app.ui.util.Logger
import app.ui.util.UiLabels
import app.ui.util.VideoScrollHelper
import app.ui.util.playListItemVideo
import app.viewmodel.ZalteRioViewModel
import java.util.HashMap

class ZalteRioListFragment : BaseFragment<ZalteRioViewModel>() {
    private lateinit var binding: ZalteRioBinding;

    /**
     * Passed unchanged to every requestList call; initListener overwrites it from arguments,
     * turning 2 into 3.
     */
    private var tab: Int = 1;
    /**
     * One-based page number: load-more raises it before requesting, refresh and type 103 events
     * reset it to 1, and a failed load-more lowers it again.
     */
    private var currentPage = 1
    private lateinit var listAdapter: ZalteRioAdapter
    private lateinit var recyManager: LinearLayoutManager
    /**
     * Makes the observer autoplay only after the first completed response; later refreshes rely on
     * the scroll listener instead.
     */
    var firstInit = true
    /**
     * Not assigned in this class; compared by identity with the global Jzvd.CURRENT_JZVD to decide
     * whether the playing video belongs to this list.
     */
    var currentPlayer: Jzvd? = null
    /**
     * A value below 0 means no row position is known, which sends onResume to autoplay the visible
     * range instead of a single row.
     */
    var currentPosition = -1;

    /**
     * The page is raised before the request so the observer sees a page above 1 and appends; if
     * the request fails, onFailure moves it back.
     */
    private fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage++
        mViewModel.requestList(requireContext(), tab, currentPage)
    }

    /**
     * Resetting to page 1 makes the observer replace the adapter data. The parent call is skipped
     * when there is no parent, but a parent of another type would throw on the cast.
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        mViewModel.requestList(requireContext(), tab, currentPage)
        (parentFragment as ZalteRioHomeFragment?)?.refreshJinKong()
    }

    /**
     * Type 101 rebinds one row, passing the id as the change payload; type 103 reloads from page
     * 1; any other type is ignored.
     */
    private fun onCollectionEvent(bean: ZalteRioCollectionBean) {
        when (bean.type) {
            101 -> {
                listAdapter.notifyItemChanged(bean.position, bean.id)
            }

            103 -> {
                currentPage = 1
                mViewModel.requestList(requireContext(), tab, currentPage)
            }
        }

    }

    /**
     * Calls made before the view is inflated are dropped, not stored, so the caller must repeat
     * them later.
     */
    fun setCanRefresh(canRefresh: Boolean) {
        if (this::binding.isInitialized) {
            binding.refreshLayout.setEnableRefresh(canRefresh)
        }
    }

    fun setCanLoad(canLoad: Boolean) {
        if (this::binding.isInitialized) {
            binding.refreshLayout.setEnableLoadMore(canLoad)
        }
    }

    /**
     * The 200 ms delay lets the list lay out after the jump, so the first and last visible
     * positions reflect the top of the list.
     */
    fun scrollHead() {
        binding.zalterioContentList.scrollToPosition(0)
        lifecycleScope.launch {
            delay(200)
            VideoScrollHelper.autoPlayVideoWithCallback(
                this@ZalteRioListFragment,
                binding.zalterioContentList,
                R.id.zalterio_item_video,
                recyManager.findFirstVisibleItemPosition(),
                recyManager.findLastVisibleItemPosition()
            )
        }
    }

    override fun createContentView(container: ViewGroup?): View {
        binding = ZalteRioBinding.inflate(LayoutInflater.from(requireContext()), container, false)
        return binding.root
    }

    override fun initView() {
        mViewModel.listData.observe(this, StateObserver(ApiResult<ZalteRioAskBean>().apply {
            onSuccess {
                // A null list ends both refresh and load-more and blocks further paging.
                if (null == it.list) {//没有数据
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                    binding.refreshLayout.finishLoadMore()
                } else {
                    // Page 1 replaces the rows and later pages append.
                    if (currentPage == 1) {
                        listAdapter.setData(it.list.toMutableList())
                    } else {
                        listAdapter.addData(it.list.toMutableList())
                    }
                    // Fewer than 10 rows is read as the last page: 7 rows disables paging, while
                    // exactly 10 leaves it on, even if the next page turns out empty.
                    if (it.list.size < 10) {//没有更多
                        binding.refreshLayout.finishLoadMoreWithNoMoreData()
                        binding.refreshLayout.finishLoadMore()
                        binding.refreshLayout.finishRefreshWithNoMoreData()
                    } else {
                        binding.refreshLayout.finishRefresh()
                        binding.refreshLayout.finishLoadMore()
                    }
                }

            }
            // On page 1 only the refresh is marked failed. On later pages the number is rolled
            // back, so after a failed page 3 the counter returns to 2 and the next load-more
            // requests page 3 again.
            onFailure {
                Logger.logDebug(it.message)
                if (currentPage == 1) {
                    binding.refreshLayout.finishRefresh(false)
                } else {
                    currentPage--
                    binding.refreshLayout.finishLoadMore(false)
                }
            }

            // Runs after either outcome and closes the dialog opened before the first request.
            onComplete {
                dismissLoading()
                if (firstInit) {
                    // Posting delays the visible-range lookup until the list has laid out the new
                    // rows.
                    binding.zalterioContentList.post {
                        VideoScrollHelper.autoPlayVideoWithCallback(
                            this@ZalteRioListFragment,
                            binding.zalterioContentList,
                            R.id.zalterio_item_video,
                            recyManager.findFirstVisibleItemPosition(),
                            recyManager.findLastVisibleItemPosition()
                        )
                    }
                    firstInit = false

                }
            }
        }))
        // A non-cancelable loading dialog covers the first request, which uses the initial tab and
        // page 1.
        showLoadingNoCancel()
        mViewModel.requestList(requireContext(), tab, currentPage)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A global player that belongs to another screen is left alone.
        if (hidden) {
            if (Jzvd.CURRENT_JZVD != currentPlayer) {
                return;
            } else {
                Jzvd.goOnPlayOnPause()
            }
        } else {//显示界面
            // Resumes this list's own player. Otherwise, if the helper reports a playing position,
            // it replays the row at currentPosition; if not, it autoplays within the visible
            // range.
            val isCurrentPlayer = currentPlayer != null && Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD == currentPlayer
            if (isCurrentPlayer) {
                Jzvd.goOnPlayOnResume()
            } else {
                if (VideoScrollHelper.playingPosition >= 0) {
                    playListItemVideo(binding.zalterioContentList, currentPosition, R.id.zalterio_item_video, recyManager.findFirstVisibleItemPosition())
                } else {
                    VideoScrollHelper.autoPlayVideoWithCallback(
                        this,
                        binding.zalterioContentList,
                        R.id.zalterio_item_video,
                        recyManager.findFirstVisibleItemPosition(),
                        recyManager.findLastVisibleItemPosition()
                    )
                }

            }
        }
    }

    override fun onPause() {
        super.onPause()
        // A hidden fragment was already handled by onHiddenChanged, so only visible fragments
        // pause here, and only their own player.
        if (isHidden) return;
        if (Jzvd.CURRENT_JZVD != currentPlayer) return;
        Jzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        // Follows the same steps as showing the fragment, except that a stored row position here
        // is tested with currentPosition rather than with the helper's playing position.
        if (isHidden) return;
        val isCurrentPlayer = currentPlayer != null && Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD == currentPlayer
        if (isCurrentPlayer) {
            Jzvd.goOnPlayOnResume()

        } else {
            if (currentPosition >= 0) {
                playListItemVideo(binding.zalterioContentList, currentPosition, R.id.zalterio_item_video, recyManager.findFirstVisibleItemPosition())
            } else {
                VideoScrollHelper.autoPlayVideoWithCallback(
                    this,
                    binding.zalterioContentList,
                    R.id.zalterio_item_video,
                    recyManager.findFirstVisibleItemPosition(),
                    recyManager.findLastVisibleItemPosition()
                )

            }
        }
    }

    override fun initData() {
        binding.refreshLayout.apply {
            setOnLoadMoreListener { this@ZalteRioListFragment.onLoadMore(it) }
            setOnRefreshListener { this@ZalteRioListFragment.onRefresh(it) }
        }

        binding.zalterioContentList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Autoplay is chosen only once scrolling stops, so each fling causes one lookup
                // rather than one per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    VideoScrollHelper.autoPlayVideoWithCallback(
                        this@ZalteRioListFragment,
                        recyclerView,
                        R.id.zalterio_item_video,
                        recyManager.findFirstVisibleItemPosition(),
                        recyManager.findLastVisibleItemPosition()
                    )
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only vertical movement is checked. It passes currentPosition, the visible range
                // and 0.2f to the helper, which decides whether to release the player.
                if (dy != 0) {
                    VideoScrollHelper.releaseIfOutOfViewRange(
                        currentPosition,
                        recyManager.findFirstVisibleItemPosition(), recyManager.findLastVisibleItemPosition(), 0.2f
                    )
                }
            }
        })

        // The collect request, the EventBus map and the analytics event all use the tapped item's
        // id turned into a string.
        listAdapter.collectionListener = {
            mViewModel.collect(requireContext(), it.id.toString())
            val map = HashMap<String, String>()
            map["action"] = UiLabels.ACTION_MOVIE_COLLECT
            EventBus.getDefault().post(map)

            val mMap = HashMap<String, String>()
            mMap["name_id"] = it.id.toString()
            MobclickAgent.onEvent(requireContext(), "collectMBVideo", mMap)
        }

        //更新收藏的bean
        LiveEventHub.bus.with<ZalteRioCollectionBean>(LiveDataBusKeys.accessor.collectionNotif).observe(this) {
            // Bus events share the handler with type 101 and 103 dispatch.
            onCollectionEvent(it)
        }


    }

    override fun initListener() {
        // With no arguments the tab defaults to 1, and tab 2 is remapped to 3 before any request
        // is sent.
        tab = arguments?.getInt("tab") ?: 1
        if (tab == 2) tab = 3
        binding.zalterioContentList.apply {
            listAdapter = ZalteRioAdapter(this@ZalteRioListFragment, requireContext())
            // Adds 15 dp of vertical spacing between rows, with showEndSpace enabled.
            addItemDecoration(SpaceItemDecoration(1).apply {
                verticalSpace = AutoSizeUtils.dp2px(binding.zalterioContentList.context, 15f)
                showEndSpace = true;
            })
            adapter = listAdapter
            // The cast needs the layout to declare a LinearLayoutManager; any other manager, or
            // none at all, throws here.
            recyManager = layoutManager as LinearLayoutManager
        }
    }

    override fun getLayoutId(): Int = R.layout.zalterio_layout

    override fun getViewModelClass(): Class<ZalteRioViewModel> = ZalteRioViewModel::class.java

    override fun release() {
    }

}
