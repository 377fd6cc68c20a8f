/*
 * Builds a home screen with a collapsing header, rotating search hints, a horizontal category list
 * filled from the view model, a header frame animation replayed on a timer, and a tab strip that
 * swaps child list fragments. initView builds the views and navigator, initListener wires clicks
 * and the animation-end loop, and initData checks the network, observes the data, requests it and
 * shows tab 0. A main-looper handler holds the delayed HEAD_ANIMATION message: it is scheduled on
 * resume, on expand, on unhide and after each play, and removed on pause, collapse and hide. Tabs
 * are never replaced; each one is added once under its tag and then only hidden or shown.
 */
package com.zalterio.vbook.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.zalterio.vbook.R
import com.zalterio.vbook.activity.SearchActivity
import app.ui.adapter.KingKongAdapter
import com.zalterio.vbook.base.BaseFragmet
import com.zalterio.vbook.bean.KingKongType
import app.databinding.ZalterioHomeBinding
import divider.SpaceItemDecoration
import app.net.StatefulLiveDataKt as StateLiveData
import app.request.ApiResult
import app.ui.util.DensityUtil
import app.ui.util.ImageFrameAnimator
import app.ui.util.Logger
import app.ui.util.NetworkUtils
import com.zalterio.vbook.view.ZalteRioTypeIndicator
import app.viewmodel.KingKongViewModel
import app.fragment.ZalteRioListFragment
import me.jessyan.autosize.AutoSize
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class ZalteRioHomeFragment : BaseFragmet<KingKongViewModel>(), AppBarLayout.OnOffsetChangedListener,
    View.OnClickListener {

    private lateinit var binding: ZalterioHomeBinding
    private lateinit var kingkongAdapter: KingKongAdapter
    /**
     * Collapsible range of the header in pixels (expanded height minus collapsed minimum height),
     * set in the post from initView, and 0 until that runs.
     */
    private var slidingDistance = 0

    /**
     * -1 means no tab has been shown yet; only changeFragment updates it.
     */
    private var currentIndex = -1

    /**
     * 分类Fragment的tag集合
     */
    private val fragmentsTag: MutableMap<Int, String> by lazy {
        // Maps each tab index to a tag, so index 2 gets "home_list_2". The tag finds an existing
        // child so a tab is added only once, and there is one entry per fragmentTypes item.
        fragmentTypes.indices.associateWith { "home_list_$it" }.toMutableMap()
    }

    /**
     * 分类名称
     */
    private val fragmentTypes by lazy {
        // The size of this array sets the number of tabs, tags and navigator titles.
        resources.getStringArray(R.array.mobvie_book_home_type)
    }

    /**
     * The list fragment shown last, scrolled to its head when its tab is tapped again.
     */
    private var currentFragment: ZalteRioListFragment? = null

    //头部动画
    private val animaTools by lazy { ImageFrameAnimator(binding.zalterioHeadNoticeIv, animationDrawable) }

    /**
     * Assigned in initNotice and swapped in the animation end listener, so reading it before
     * initNotice runs throws.
     */
    private lateinit var animationDrawable: AnimationDrawable

    //搜索提示词
    private var placeholders: List<String> = mutableListOf()


    /**
     * Posts to the main looper because starting the animation touches views; only HEAD_ANIMATION
     * is acted on.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                HEAD_ANIMATION -> {
                    animaTools.start()
                }
            }
        }
    }


    /**
     * Hides the child tagged for targetIndex if it exists, then shows the one for nextIndex or
     * creates it with "tab" = nextIndex + 1 (index 0 gives tab 1) inside add_gragment. Returns
     * early when both indexes match; state is updated before commit.
     */
    private fun changeFragment(targetIndex: Int, nextIndex: Int) {
        if (targetIndex == nextIndex) return
        val nextFragment: Fragment? = childFragmentManager.findFragmentByTag(fragmentsTag.get(nextIndex))
        val currentFragment: Fragment? = childFragmentManager.findFragmentByTag(fragmentsTag.get(targetIndex))
        val transaction = childFragmentManager.beginTransaction()
        if (currentFragment != null) {
            Logger.logDebugTagged("show", "隐藏")
            transaction.hide(currentFragment)
        }
        var shownFragment = nextFragment
        // A fragment found by tag but not added is replaced by a new one rather than shown.
        if (nextFragment != null && nextFragment.isAdded) {
            transaction.show(nextFragment)
        } else {
            val fragment = ZalteRioListFragment()
            val bundle = Bundle()
            bundle.putInt("tab", nextIndex + 1)
            fragment.arguments = bundle
            transaction.add(R.id.add_gragment, fragment, fragmentsTag.get(nextIndex))
            shownFragment = fragment
        }
        currentIndex = nextIndex
        this.currentFragment = shownFragment as ZalteRioListFragment?
        transaction.commit()
    }

    companion object {
        const val SINGLE_TAP_TIME = 100

        /**
         * The message code for the delayed start of the header animation.
         */
        const val HEAD_ANIMATION = 101
    }

    override fun createView(container: ViewGroup?): View {
        binding = ZalterioHomeBinding.inflate(LayoutInflater.from(requireContext()), container, false)
        return binding.root
    }


    /**
     * 检测网络有效性，否则显示无网络布局
     */
    override fun initData() {
        // With no network this shows the error view and returns without observing or requesting;
        // the placeholder button in initListener calls initData again to retry.
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            binding.placeHolderView.showNetworkError()
            return
        }
        binding.placeHolderView.showLoading()
        val value = viewModel.kingkongData
        val apiResult = ApiResult<KingKongType>()
        // Each hint becomes a TextView child of the flipper before flipping starts, so child
        // positions line up with the placeholders list.
        apiResult.onSuccess {
            //            加载搜索框提示词
            it.placeholder.forEach { placeholder ->
                val tv = TextView(requireContext())
                tv.textSize = 14f
                tv.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_B1B1B1))
                tv.text = placeholder
                tv.gravity = Gravity.CENTER_VERTICAL
                val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                binding.zalterioHeadSearchText.addView(tv, layoutParams)
            }
            placeholders = it.placeholder
            binding.zalterioHeadSearchText.startFlipping()

            //加载金刚区
            kingkongAdapter.setData(it.type_list.toList())

            //初始化适配器的时候设置item间距
            val kingKongRecyclerView = binding.zalterioHeadKingkong
            // Posted so that the first child has been laid out and has a real width. With an
            // empty list there is no child, and no spacing is added.
            kingKongRecyclerView.post {
                val firstChild = kingKongRecyclerView.getChildAt(0) ?: return@post
                val params = kingKongRecyclerView.layoutParams as CollapsingToolbarLayout.LayoutParams
                val marginStart = params.marginStart
                val screenWidth = DensityUtil.getScreenWidth(requireContext())
                // Four items fit between equal margins, and the leftover width is split into three
                // gaps. With screen 1080, margin 30 and child width 200 this gives (1080 - 60 -
                // 800) / 3 = 73 px; integer division drops any remainder.
                val itemWidth = (screenWidth - marginStart * 2 - firstChild.width * 4) / 3
                val decoration = SpaceItemDecoration(0)
                decoration.horizontalSpace = itemWidth
                kingKongRecyclerView.addItemDecoration(decoration)
            }

        }
        apiResult.onError { }
        // Bound to this fragment's lifecycle; StateObserver routes each state to the apiResult
        // callbacks set above.
        value.observe(this, StateLiveData.StateObserver(apiResult))
        viewModel.requestKingKong(requireContext())
        // Shows tab 0 and hides the child tagged for index 1 if one exists.
        changeFragment(1, 0)
    }

    /**
     * Opens search with the hint currently on screen when the list has an entry at that child
     * index: with 3 hints and displayedChild 1 it passes placeholders[1]. Before any data loads
     * the list is empty, so plain search opens. Clicks on zalterioHeadBg match no branch and do
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.zalterio_head_search_bg -> {
                val displayedChild = binding.zalterioHeadSearchText.displayedChild
                if (placeholders.size > displayedChild) {
                    SearchActivity.startWithTip(requireContext(), placeholders[displayedChild])
                } else {
                    SearchActivity.start(requireContext())
                }
            }
        }
    }


    /**
     * Cancels work still pending in the animator before the fragment goes away.
     */
    override fun onDestroy() {
        animaTools.cancelPending()
        super.onDestroy()
    }

    /**
     * The last edge state reached, expanded or collapsed; offsets in between leave it unchanged.
     */
    private var expendAppBar = true
    /**
     * verticalOffset runs from 0 when expanded to -slidingDistance when collapsed, and alpha =
     * (offset + distance) / distance. With distance 300 and offset -150, alpha is 0.5; at full
     * collapse it is 0. The animation is scheduled only on the change from collapsed to expanded
     * while it is not running, and a pending start is dropped on the change to collapsed.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        Logger.logDebugTagged("huadong", "huadong == " + verticalOffset + "&&slidingDistance==" + slidingDistance)
        if (slidingDistance + verticalOffset > 0) {
            binding.zalterioHeadTitleIv.alpha = (verticalOffset + slidingDistance).toFloat() / slidingDistance
            binding.zalterioHeadNoticeIv.alpha = (verticalOffset + slidingDistance).toFloat() / slidingDistance
        } else {
            binding.zalterioHeadTitleIv.alpha = 0f
            binding.zalterioHeadNoticeIv.alpha = 0f
        }
        if (verticalOffset == 0) {
            //展开
            if (!expendAppBar) {
                if (!animationDrawable.isRunning) {//动画未在播放
                    handler.sendEmptyMessageDelayed(HEAD_ANIMATION, 5000)
                }
            }
            expendAppBar = true
            Logger.logDebugTagged("滑动", "展开")
        } else if (slidingDistance + verticalOffset == 0) {
            //收起
            if (expendAppBar) {
                handler.removeMessages(HEAD_ANIMATION)
            }
            expendAppBar = false
            Logger.logDebugTagged("滑动", "收起")
        }
    }

    /**
     * A hidden fragment drops the pending start; when shown again it schedules one unless the
     * animation is already playing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            handler.removeMessages(HEAD_ANIMATION)
        } else {
            if (!animationDrawable.isRunning) {//动画未在播放
                handler.sendEmptyMessageDelayed(HEAD_ANIMATION, 5000)
            }
        }
    }

    override fun initListener() {
        binding.zalterioHeadSearchBg.setOnClickListener(this)
        binding.zalterioHeadBg.setOnClickListener(this)
        // After each play this clears every handler message, stops the drawable and reloads the
        // resource to get a fresh AnimationDrawable. It then points the animator at the new
        // drawable and schedules the next play only while expanded, which keeps the loop going.
        animaTools.endListener = {
            handler.removeCallbacksAndMessages(null)
            animationDrawable.stop()
            binding.zalterioHeadNoticeIv.setImageResource(R.drawable.zalterio_head_anima)
            animationDrawable = binding.zalterioHeadNoticeIv.drawable as AnimationDrawable
            animaTools.setTargets(binding.zalterioHeadNoticeIv, animationDrawable)
            if (expendAppBar)
                handler.sendEmptyMessageDelayed(HEAD_ANIMATION, 5000)
        }
        binding.zalterioHeadSearchText.getOutAnimation().setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        // Retries loading by running the whole of initData again, including the network check.
        binding.placeHolderView.setButtonClickListener {
            initData()
        }
    }


    override fun initView() {
        // Posted so the header has been measured before its height is read.
        binding.zalterioHeadColl.post {
            val minimumHeight = binding.zalterioHeadColl.height
            slidingDistance = minimumHeight - binding.zalterioHeadColl.minimumHeight
            Logger.logDebugTagged("huadong", "赋值" + slidingDistance)
        }

        //初始化下部分类magic indicator
        initMagic()

        //初始化金刚区
        kingkongAdapter = KingKongAdapter(requireContext())
        with(binding.zalterioHeadKingkong) {
            this.adapter = kingkongAdapter
            this.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        }

        with(binding.zalterioHeadSearchText) {
            // A new hint slides in from the bottom while the old one leaves at the top.
            setInAnimation(requireContext(), R.anim.bottom_in)
            setOutAnimation(requireContext(), R.anim.top_out)
        }
        initNotice()
    }

    /**
     * Builds one bold-on-select title per fragmentTypes entry, with adjust mode off so titles keep
     * their own width. Tapping a title drives fragment switching and the indicator by hand.
     */
    private fun createCustomNavigator(): IPagerNavigator {
        val commonNavigator = CommonNavigator(requireContext())
        commonNavigator.isAdjustMode = false
        commonNavigator.setBackgroundResource(R.color.transparent)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = fragmentTypes.size

            @SuppressLint("ClickableViewAccessibility")
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = object : SimplePagerTitleView(context) {
                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        paint.isFakeBoldText = true
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        super.onDeselected(index, totalCount)
                        paint.isFakeBoldText = false
                    }
                }
                // Switches density to a 375-wide design before dip2px, so the pixel sizes below
                // follow that scale.
                AutoSize.autoConvertDensity(context as Activity, 375f, true)
                titleView.text = fragmentTypes[index]
                titleView.textSize = 15f
                // 19dp gaps go between titles only: the first title has right padding, the last
                // has left padding and the middle ones have both.
                if (index == 0) {
                    titleView.setPadding(0, 0, UIUtil.dip2px(context, 19.0), 0)
                } else if (index == fragmentTypes.size - 1) {
                    titleView.setPadding(UIUtil.dip2px(context, 19.0), 0, 0, 0)
                } else {
                    titleView.setPadding(UIUtil.dip2px(context, 19.0), 0, UIUtil.dip2px(context, 19.0), 0)
                }
                titleView.normalColor = ContextCompat.getColor(context, R.color.color_4E4F4F)
                // Normal and selected colors are the same, so selection shows only through the
                // fake bold text.
                titleView.selectedColor = ContextCompat.getColor(context, R.color.color_4E4F4F)
                titleView.setOnClickListener {
                    // Tapping the current tab scrolls its list to the head; otherwise the fragment
                    // is switched and the navigator is told the new index so the indicator moves.
                    if (currentIndex == index) {
                        //当前页面索引相等，滚动到顶部
                        currentFragment?.scrollHead()
                    } else {
                        changeFragment(currentIndex, index)
                        binding.commodityViewpagerType.navigator.onPageSelected(index)
                    }
                }
                return titleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = ZalteRioTypeIndicator(context).apply {
                    mode = 2
                    AutoSize.autoConvertDensity(context as Activity, 375f, true)
                    // The indicator line is 18dp wide and 2dp tall.
                    lineWidth = UIUtil.dip2px(context, 18.0).toFloat()
                    lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                    setColors(ContextCompat.getColor(context, R.color.color_FFAB00))
                }
                return indicator
            }

        }
        return commonNavigator
    }

    /**
     * 初始化中间导航
     */
    private fun initMagic() {
        binding.commodityViewpagerType.navigator = createCustomNavigator()
    }

    /**
     * Sets the frame drawable, schedules the first play after 5000 ms and captures the drawable;
     * the message can't arrive before the assignment, which runs on the same main thread.
     */
    private fun initNotice() {
        binding.zalterioHeadNoticeIv.setImageResource(R.drawable.zalterio_head_anima)
        handler.sendEmptyMessageDelayed(HEAD_ANIMATION, 5000)
        animationDrawable = binding.zalterioHeadNoticeIv.drawable as AnimationDrawable
    }

    override fun getLayoutId(): Int {
        return R.layout.zalterio_home_layout
    }

    override fun getViewModleClass(): Class<KingKongViewModel> {
        return KingKongViewModel::class.java
    }

    /**
     * Offset callbacks come only while resumed, and any pending animation start is dropped when
     * pausing.
     */
    override fun onPause() {
        super.onPause()
        binding.zalterioHeadAppbar.removeOnOffsetChangedListener(this)
        handler.removeMessages(HEAD_ANIMATION)
    }


    /**
     * Re-registers offset callbacks and schedules a play unless the animation is already running.
     */
    override fun onResume() {
        super.onResume()
        binding.zalterioHeadAppbar.addOnOffsetChangedListener(this)
        if (!animationDrawable.isRunning) {//动画未在播放
            handler.sendEmptyMessageDelayed(HEAD_ANIMATION, 5000)
        }
    }

    /**
     * Requests the category data again only while the adapter is empty; results reach the screen
     * through the observer set up in initData.
     */
    fun refreshJinKong() {
        if (kingkongAdapter.data.size <= 0) {
            viewModel.requestKingKong(requireContext());
        }
    }
}
