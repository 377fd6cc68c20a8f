/*
 * Hosts the four-tab home screen: a ViewPager2 filled by HomeViewpagerAdapter and a MagicIndicator
 * bottom bar whose tab views are built by a CommonNavigator adapter. Each tab change calls
 * fragmentContainerHelper.handlePageSelected and setCurrentItem together, so the bar and the pager
 * stay in step. Swiping is disabled, so pages change only through bar taps, the login callback and
 * incoming intents. The fourth tab needs a login: without one LoginHelp is asked, and
 * loginCallback opens that tab afterwards. Launch and new intents can reset to the first tab or
 * open a detail screen from detailType/detailId extras.
 */
package com.zalterio.vbook.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.jzvd.Jzvd
import com.zalterio.vbook.BuildConfig
import com.zalterio.vbook.R
import com.zalterio.vbook.adapter.HomeViewpagerAdapter
import com.zalterio.vbook.base.BaseActivity
import com.zalterio.vbook.bean.HomeRestoreBean
import com.zalterio.vbook.lifecycle.DownloadLifecycle
import app.net.StatefulLiveDataKt.StateObserver
import app.request.ApiResult
import app.ui.popup.DimenUtils
import app.ui.util.LiveDataBusKeys
import app.ui.util.LiveEventHub
import app.ui.util.PrefsHelper
import app.ui.util.UiLabels
import app.ui.util.UserSession
import app.ui.util.dpToPx
import com.zalterio.vbook.utils.LoginHelp
import com.zalterio.vbook.view.CommonPagerIndicator
import com.zalterio.vbook.viewmodel.HomeViewModel
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import java.lang.ref.WeakReference
import me.jessyan.autosize.AutoSize
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class HomeActivity : BaseActivity<HomeViewModel>(), LoginHelp.LoginSuccessCallback {

    private lateinit var homePlaceRecy: RecyclerView
    private lateinit var homeViewpager: ViewPager2
    private lateinit var viewpagerAdapter: HomeViewpagerAdapter

    private lateinit var homeBottomIndicator: MagicIndicator
    private lateinit var homeBottomIndicatorBg: View

    /**
     * Set from the "type" extra in onNewIntent. It is -1 only when the intent or its extras are
     * null, because Bundle.getInt returns 0 for a missing key.
     */
    private var jumpType = -1

    /**
     * 是否真正退出
     */
    private var realExit = false

    /**
     * Lazy because resources need an attached context. Its size is the tab count, and both icon
     * arrays are indexed by the same position, so each must have at least as many entries.
     */
    private val titles by lazy { resources.getStringArray(R.array.home_bottom_title) }

    private val choseIcons = intArrayOf(R.mipmap.zalterio_home_icon_chose, R.mipmap.zalterio_home_icon_legend_chose,
        R.mipmap.zalterio_home_icon_guide_chose,  R.mipmap.zalterio_home_icon_mine_chose)

    private val unChoseIcons = intArrayOf(R.mipmap.zalterio_home_icon_unchose, R.mipmap.zalterio_home_icon_legend_unchose,
        R.mipmap.zalterio_home_icon_guide_unchose, R.mipmap.zalterio_home_icon_mine_unchose)

    fun getViewPager() = homeViewpager

    /**
     * Lazy, and bound to the main looper, so the reset message runs on the UI thread that reads
     * realExit.
     */
    private val handler by lazy { MyHandler (this@HomeActivity) }

    /**
     * Holds the activity weakly, so a pending delayed message does not keep a finished activity
     * reachable. If the activity is gone, the message is ignored.
     */
    class MyHandler(activity: HomeActivity) : Handler(activity.mainLooper) {

        private val mActivity: WeakReference<HomeActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // 100000 is the what value sent by exit().
                100000 ->mActivity.get()?.let{
                    it.realExit = false
                }
            }
        }
    }

    /**
     * Shared by every page-change path. Its handlePageSelected animates the attached indicator,
     * while the pager is moved separately.
     */
    private val fragmentContainerHelper = FragmentContainerHelper()

    /**
     * 自定义navigator
     */
    private fun createCustomNavigator(): IPagerNavigator {
        val navigator = CommonNavigator(this)
        // Adjust mode splits the bar width equally among the tabs instead of letting them scroll.
        navigator.isAdjustMode = true
        navigator.setBackgroundResource(R.color.transparent)
        navigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int { return titles.size }

            override fun getIndicator(context: Context?): IPagerIndicator? {

                // Resets the density to a 375-wide design before the indicator's pixel sizes are
                // computed. The cast fails if the context is not an Activity.
                AutoSize.autoConvertDensity(context as Activity, 375.0f, true)

                val indicator = CommonPagerIndicator(context)
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.mipmap.zalterio_home_bottom_top))
                // The indicator drawable is 81 by 9 dp, drawn with no vertical offset.
                indicator.setDrawableHeight(dpToPx(9))
                indicator.setDrawableWidth(dpToPx(81))
                indicator.setYOffset(dpToPx(0))
                return indicator
            }
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {

                AutoSize.autoConvertDensity(context as Activity, 375.0f, true)

                val titleView = CommonPagerTitleView(context)
                // Inflated with a null parent, so the root's XML layout params are not applied.
                // The content view takes the CommonPagerTitleView's sizing instead.
                val customLayout: View = LayoutInflater.from(context).inflate(R.layout.home_bottom_item, null)

                val ivView = customLayout.findViewById<ImageView>(R.id.home_bottom_item_iv)
                val tvView = customLayout.findViewById<TextView>(R.id.home_bottom_item_tv)
                val vView = customLayout.findViewById<View>(R.id.home_bottom_item_v)
                val clickView = customLayout.findViewById<View>(R.id.home_bottom_item_click)
                // Every tab starts in its unselected look; the listener below swaps icon, text
                // state and marker on selection.
                ivView.setImageResource(unChoseIcons[index])
                tvView.text = (titles[index])

                titleView.contentView = customLayout
                titleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    // This index is the listener's own parameter and shadows the outer index; both
                    // refer to the same tab here.
                    override fun onSelected(index: Int, totalCount: Int) {
                        ivView.setImageResource(choseIcons[index])
                        tvView.isSelected = true
                        vView.visibility = View.VISIBLE
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        ivView.setImageResource(unChoseIcons[index])
                        tvView.isSelected = false
                        vView.visibility = View.INVISIBLE
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }
                }
                // Only tab 3 is gated: a logged-out user tapping it gets the login check instead
                // of the page.
                clickView.setOnClickListener {
                    if (!UserSession.isLoggedIn() &&
                        index == 3) {
                        // On success, loginCallback moves to tab 3.
                        loginHelp.checkLogin(this@HomeActivity, this@HomeActivity)
                    } else {
                        fragmentContainerHelper.handlePageSelected(index)
                        // false jumps without the scroll animation, so intermediate pages are not
                        // passed through.
                        homeViewpager.setCurrentItem(index, false)
                    }
                }

                return titleView
            }
        }
        return navigator
    }

    /**
     * 二次确认退出
     *
     */
    private fun exit() {
        // Example: the first press shows the toast, sets the flag and schedules the reset. A
        // second press before the delay ends kills the process. After the delay, the next press
        // starts over with the toast.
        if (realExit) {
            Process.killProcess(Process.myPid())
        } else {
            ToastUtils.show(R.string.main_back_twice)
            realExit = true
            handler.sendEmptyMessageDelayed(100000,
                UiLabels.delayShort
            )
        }
    }

    /**
     * 初始化底部indicator
     */
    private fun initIndicator() {
        homeBottomIndicator.setBackgroundColor(0)
        homeBottomIndicator.navigator = createCustomNavigator()
        val commonNavigator = homeBottomIndicator.navigator as CommonNavigator

        // Recomputed on every draw. The background height is the navigator height minus 14 dp; for
        // example, a 200 px navigator at density 3 leaves 200 - 42 = 158 px.
        commonNavigator.getViewTreeObserver().addOnDrawListener {
            val indicatorHeight = (homeBottomIndicator.navigator as CommonNavigator).height - DimenUtils.dip2px(this, 14.0f)

            val layoutParams = homeBottomIndicatorBg.layoutParams
            layoutParams.height = indicatorHeight
            homeBottomIndicatorBg.layoutParams = layoutParams
        }
        /**
         * 绑定fragment页面
         */
        fragmentContainerHelper.attachMagicIndicator(homeBottomIndicator)
    }

    private fun initViewPager() {
        viewpagerAdapter = HomeViewpagerAdapter(this)
        homeViewpager.adapter = viewpagerAdapter
        // With four pages, a limit of 3 keeps every page alive from any position. onNewIntent
        // lowers it to 2, and a login success restores 3.
        homeViewpager.offscreenPageLimit = 3

        homeViewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(index: Int) {
                // All four pages take this branch, so every page selection reapplies the
                // color_FFAB00 bars with light status-bar icons over the white bars set in
                // initView.
                if (index == 0 ||
                    index == 1 ||
                    index == 2 ||
                    index == 3) {
                    ImmersionBar.with(this@HomeActivity)
                        .barColorInt(ContextCompat.getColor(this@HomeActivity, R.color.color_FFAB00))//底部导航栏的颜色
                        .statusBarDarkFont(false)
                        .init()
                } else {
                    ImmersionBar.with(this@HomeActivity)
                        .barColorInt(ContextCompat.getColor(this@HomeActivity, R.color.color_ffffff))//底部导航栏的颜色
                        .statusBarDarkFont(true)
                        .init()
                }
            }
        })
    }

    /**
     * Copies token, avatar and name from preferences into the UserSession caches, using an empty
     * string when a key is absent.
     */
    fun initUserInfo() {
        UserSession.cachedToken = PrefsHelper.getString(this, UserSession.TOKEN_KEY, "")
        UserSession.cachedImage = PrefsHelper.getString(this, UserSession.IMAGE_KEY, "")
        UserSession.cachedUserName = PrefsHelper.getString(this, UserSession.NAME_KEY, "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getViewModleClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home_layout
    }

    override fun initView() {
        // A null argument makes schemeJump fall back to getIntent, so the launch intent's detail
        // extras are handled at creation.
        schemeJump(null)
        lifecycle.addObserver(DownloadLifecycle(this, this))
        ImmersionBar.with(this)
            .navigationBarColor(R.color.color_ffffff)
            .navigationBarDarkIcon(true)
            .barColorInt(ContextCompat.getColor(this, R.color.color_ffffff))//底部导航栏的颜色
            .statusBarDarkFont(true)
            .init()

        homePlaceRecy = findViewById(R.id.home_place_recy)
        homeViewpager = findViewById(R.id.home_viewpager)
        homeBottomIndicator = findViewById(R.id.home_bottom_indicator)
        homeBottomIndicatorBg = findViewById(R.id.home_bottom_indicator_bg)
        // Both init calls use the views looked up just above, so they must come after the
        // findViewById calls.
        initIndicator()
        initViewPager()
    }

    override fun initData() {
        // Disables swiping, so tab changes go through paths that also update the indicator.
        homeViewpager.isUserInputEnabled = false
        initUserInfo()

        // After a login, pages are rebuilt with the new user state, and the limit is set back to 3
        // in case onNewIntent had lowered it.
        LiveEventHub.bus.getEvent (LiveDataBusKeys.accessor.loginSuccess).observe(this) {
            homeViewpager.offscreenPageLimit = 3
            viewpagerAdapter.refresh()
        }
        // Selects the first tab's look without animation, matching the pager's initial item 0.
        fragmentContainerHelper.handlePageSelected(0, false)

        // The empty error handler means failures of the home data request produce no reaction on
        // this screen.
        viewModel.getHomeData().observe(this, StateObserver(ApiResult<Any>().apply {
            setErrorHandler { }
        }))
        viewModel.init(this@HomeActivity)
    }

    override fun initListener() {

    }

    /**
     * Both arguments are ignored; every successful login from here lands on tab 3, the tab that
     * required it.
     */
    override fun loginCallback(type: Bundle, isLoginBack: Boolean) {
        fragmentContainerHelper.handlePageSelected(3)
        homeViewpager.setCurrentItem(3, false)
    }

    override fun changeBaseBar(): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        fun startHomeActivity(context: Context, type : Int) {
            val intent = Intent(context, HomeActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("type", type)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        const val NORMAL = 0
        const val LOGOUTTYPE = -1
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val bundle = intent?.extras
        jumpType = bundle?.getInt("type") ?: -1
        // The reset selects page 0, narrows the offscreen limit to 2 and rebuilds the pages
        // through the adapter.
        if (jumpType == 0) {
            homeViewpager.setCurrentItem(0, false)
            fragmentContainerHelper.handlePageSelected(0, false)
            homeViewpager.offscreenPageLimit = 2
            viewpagerAdapter.refresh()
        }
        // The detail jump runs after any tab reset, using this new intent's extras rather than the
        // launch intent's.
        schemeJump(intent)
    }

    private fun schemeJump (intent: Intent?) {
        (intent ?: getIntent())?.let { jumpIntent ->
            jumpIntent.extras?.let {
                // toIntOrNull gives null for a non-numeric string. A missing or non-numeric
                // detailType matches no branch, and a missing detailId becomes 0.
                val type = it.getString("detailType")?.toIntOrNull()
                val id = it.getString("detailId")?.toIntOrNull()
                // The keys are removed from the intent after reading, so it is not dispatched twice.
                jumpIntent.removeExtra("detailType")
                jumpIntent.removeExtra("detailId")
                when (type) {
                    // Types 1, 3 and 4 differ only in the last argument (1, 0, 2); the same id
                    // fills both id parameters.
                    1 -> ZalteRioDetailActivity.startZalteRioDetailActivity(this, id ?: 0, id ?: 0, 1)
                    3 -> ZalteRioDetailActivity.startZalteRioDetailActivity(this, id ?: 0, id ?: 0, 0)
                    4 -> ZalteRioDetailActivity.startZalteRioDetailActivity(this, id ?: 0, id ?: 0, 2)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the current page index is saved, wrapped in HomeRestoreBean under "save".
        outState.putParcelable("save",
            HomeRestoreBean(homeViewpager.currentItem),
        )
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restoring re-selects only the indicator; the pager position is not set here.
        savedInstanceState.getParcelable<HomeRestoreBean>("save")?.let {
            fragmentContainerHelper.handlePageSelected(it.chosePosition)
        }
    }

    override fun onResume() {
        super.onResume()
        // Jzvd.setVideoImageDisplayType is a static setting, so it applies to every player while
        // this screen is resumed. onPause sets it back to 0.
        Jzvd.setVideoImageDisplayType(2)
    }

    override fun onPause() {
        super.onPause()
        Jzvd.setVideoImageDisplayType(0)
    }

    /**
     * 监听返回键
     */
    override fun onBackPressed() {
        // Only non-debug builds use the double-press exit; debug builds keep the default back
        // behavior.
        if (BuildConfig.BUILD_TYPE != "debug") {
            exit()
        } else {
            super.onBackPressed()
        }
    }
}
