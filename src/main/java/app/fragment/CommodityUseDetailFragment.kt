/*
 * Shows a two-column grid of related goods in pages, with pull-to-refresh and load-more.
 * initListener binds the views and takes the host activity's view model, initRecy sets up the
 * grid, and initView observes two result streams and asks for the first page. initData turns
 * refresh and load-more gestures into further requests. Both observers share the page counter and
 * the items buffer: they turn each returned list into grid entries and either replace or extend
 * the adapter's data, depending on the page. initListener must have run before initView sends its
 * request, because that request reads parentViewModel.
 */
package app.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.StatefulLiveDataKt.StateObserver
import app.request.ApiResult
import app.ui.adapter.CommodityUseDetailAdapter
import app.ui.base.BaseFragment
import app.ui.util.dpToPx
import app.viewmodel.CommodityDetailViewModel
import app.viewmodel.CommodityUseDetailViewModel
import com.zalterio.vbook.R
import com.zalterio.vbook.activity.CommodityDetailActivity
import com.zalterio.vbook.bean.AoubtZalteRioBean
import com.zalterio.vbook.bean.CommodityAboutBean
import com.zalterio.vbook.bean.ThreeLevelAboutBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import divider.SpaceItemDecoration
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class CommodityUseDetailFragment : BaseFragment<CommodityUseDetailViewModel>() {


    /**
     * One-based page number. It is reset to 1 on refresh, raised before each load-more, and
     * lowered by onPageFailed only while above 1, so a failed load of page 3 leaves it at 2.
     */
    private var page = 1

    companion object {
        /**
         * Saves type in the arguments under "type". Every request reads it back with
         * requireArguments().
         */
        fun createFragment(type: Int): CommodityUseDetailFragment {
            val fragment = CommodityUseDetailFragment()
            fragment.arguments = Bundle().apply {
                putInt("type", type)
            }
            return fragment
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout

    private lateinit var layoutManager: GridLayoutManager

    private lateinit var adapter: CommodityUseDetailAdapter

    /**
     * Reused buffer that is cleared on each success, so it holds only the entries of the latest
     * page.
     */
    private val items = mutableListOf<AoubtZalteRioBean>()

    /**
     * Two spans per row. One spacing decoration is built with 1 and given 20dp of vertical space,
     * the other is built with 0 and given 11dp of horizontal space.
     */
    private fun initRecy() {
        layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView.layoutManager = layoutManager
        adapter = CommodityUseDetailAdapter(requireActivity())
        recyclerView.adapter = adapter

        val v = SpaceItemDecoration(1)
        v.verticalSpace = dpToPx(20).toInt()
        val h = SpaceItemDecoration(0)
        h.horizontalSpace = dpToPx(11).toInt()
        recyclerView.addItemDecoration(v)
        recyclerView.addItemDecoration(h)
    }

    /**
     * Assigned in initListener from the hosting CommodityDetailActivity. Its id is sent as the
     * goods id with every request and copied into every grid entry.
     */
    private lateinit var parentViewModel: CommodityDetailViewModel

    /** A failed page is finished as failed, and a later page is asked for again next time. */
    private fun onPageFailed() {
        if (page > 1) page--
        refreshLayout.finishRefresh(false)
        refreshLayout.finishLoadMore(false)
    }

    override fun initView() {


        viewModel.commodityAboutData.observe(this, StateObserver(
            ApiResult<CommodityAboutBean>().apply {
                onSuccess { data ->
                    items.clear()
                    // Null, empty or under 10 entries take the finishLoadMoreWithNoMoreData() branch.
                    // For example, 7 items call finishLoadMoreWithNoMoreData() and 10 items call
                    // finishLoadMore().
                    if (data.list == null || data.list!!.isEmpty() || data.list!!.size < 10) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                    refreshLayout.finishRefresh()
                    // A null list adds nothing. Each entry becomes an AoubtZalteRioBean that also
                    // carries the parent's id.
                    data.list?.forEach {
                        items.add(
                            AoubtZalteRioBean(
                                it.cover_url, it.collection_count, it.name, it.quality_grade, it.id, parentViewModel.id
                            )
                        )
                    }
                    // The first page replaces the adapter's data, and later pages are appended.
                    // Both calls pass only this page's entries.
                    if (page == 1) adapter.setData(items)
                    else adapter.addData(items)
                }
                onFailure { onPageFailed() }
            })
        )

        // Results on this stream take the same paging, refresh-finishing and conversion steps as
        // the stream above.
        viewModel.threeLevelAboutData.observe(this, StateObserver(
            ApiResult<ThreeLevelAboutBean>().apply {
                onSuccess { data ->
                    items.clear()
                    if (data.list == null || data.list!!.isEmpty() || data.list!!.size < 10) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                    refreshLayout.finishRefresh()
                    data.list?.forEach {
                        items.add(
                            AoubtZalteRioBean(
                                it.cover_url, it.collection_count, it.name, it.quality_grade, it.id, parentViewModel.id
                            )
                        )
                    }
                    if (page == 1) adapter.setData(items)
                    else adapter.addData(items)
                }
                onFailure { onPageFailed() }
            })
        )

        // The first request passes no page number, only the goods id and the stored type.
        viewModel.getCommodityAbout(requireContext(), goodsId = parentViewModel.id, type = requireArguments().getInt("type"))

    }

    override fun initData() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clears the no-more-data state so load-more works again after a short page had
                // ended it.
                page = 1
                this@CommodityUseDetailFragment.refreshLayout.setNoMoreData(false);
                viewModel.getCommodityAbout(
                    requireContext(), page, goodsId = parentViewModel.id, type = requireArguments().getInt("type")
                )
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request. If the request fails, onPageFailed lowers
                // it again.
                page++
                viewModel.getCommodityAbout(
                    requireContext(), page, goodsId = parentViewModel.id, type = requireArguments().getInt("type")
                )
            }
        })
    }

    override fun initListener() {
        // Throws if the fragment sits in any activity other than CommodityDetailActivity.
        parentViewModel = (activity as CommodityDetailActivity).viewModel
        recyclerView =
            contentView.findViewById<View>(R.id.commondity_use_detail_recy) as RecyclerView
        refreshLayout =
            contentView.findViewById<View>(R.id.commondity_use_detail_fresh) as SmartRefreshLayout
        initRecy()
    }


    override fun getViewModelClass() = CommodityUseDetailViewModel::class.java

    override fun getLayoutId() = R.layout.commodity_use_detail_layout
}
