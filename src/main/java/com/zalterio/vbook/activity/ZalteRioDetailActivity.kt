/*
 * Shows one content item in one of three tab fragments (3D, video or PDF) after its details load
 * through ZalteRioDetailViewModel. The companion's start methods pack the id, goodsId, type and
 * bean extras that the lazy properties and initView read back. initView stores the bean on the
 * view model and binds the views, and initData subscribes to the detail result and sends the first
 * request. A successful result calls changeFragment, which shows or adds the tagged fragment,
 * records the tab in the view model's clickIndex and reapplies the status bar style.
 * placeHolderView2 is only assigned in initView, so the listener and the error callback need
 * initView to have run first.
 */
package com.zalterio.vbook.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cn.jzvd.Jzvd
import com.zalterio.vbook.R
import com.zalterio.vbook.base.BaseActivity
import com.zalterio.vbook.bean.ZalteRioCollectionBean
import com.zalterio.vbook.bean.ZalteRioDetailBean
import com.zalterio.vbook.player.BaseJzvd
import com.zalterio.vbook.view.place.PlaceHolderView
import app.viewmodel.ZalteRioDetailViewModel
import com.umeng.socialize.UMShareAPI
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import app.fragment.PdfFragment
import app.fragment.ThreeDDetailFragment
import app.fragment.VideoDetailFragment
import app.net.StatefulLiveDataKt as StateLiveData
import app.request.ApiResult
import app.ui.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ZalteRioDetailActivity : BaseActivity<ZalteRioDetailViewModel>()  {

    fun back(){
        Jzvd.releaseAllVideos()
        finish()
    }

    /**
     * Keys are the tab indexes THREE_D_TYPE, VIDEO_TYPE and PDF_TYPE, and changeFragment and
     * onBackPressed find the added fragments through these tags.
     */
    val fragmentTags = mutableMapOf<Int, String>(0 to "SanDFragment",1 to "VideoDetailFragment",2 to "PdfFragment")
    val fragments = mutableListOf<Fragment>(ThreeDDetailFragment(),VideoDetailFragment(),PdfFragment())

    /**
     * The default of 1 applies only when there are no extras at all; Bundle.getInt returns 0 for a
     * missing key, so extras without "type" give the 3D tab.
     */
    private val typeDelegate = lazy { intent?.extras?.getInt("type") ?:1 }
    /**
     * Null only when there are no extras; when the start method left out "id", getInt yields 0, so
     * the request is sent with "0" rather than "null".
     */
    private val idDelegate = lazy { intent?.extras?.getInt("id") }
    private val goodsIdDelegate = lazy { intent?.extras?.getInt("goodsId") ?: 0 }

    private val type by typeDelegate
    private val id by idDelegate
    private val goodsId by goodsIdDelegate

    override fun getViewModleClass(): Class<ZalteRioDetailViewModel> {
        return ZalteRioDetailViewModel::class.java
    }
    private lateinit var detailContainer:FrameLayout
    private lateinit var placeHolderView2: PlaceHolderView
    override fun initData() {
        val data = viewModel.zalteRioDetailData
        // Every response, including those from onRetryClick and updateDetail, comes through this
        // one observer.
        data.observe(this, StateLiveData.StateObserver(ApiResult<ZalteRioDetailBean>()
            .apply {
                onSuccess {
                    dismissLoading()
                    // A null id together with goods_id 0 is treated as removed content, and the
                    // page closes instead of showing a tab.
                    if(it.id == null && it.goods_id == 0){
                        ToastUtils.show(ResourceUtils.getResourceString(R.string.related_content_has_been_removed))
                        // The content is gone: close the page after a short delay
                        lifecycleScope.launch(Dispatchers.IO){
                            // The wait runs on Dispatchers.IO and only finish() goes to the main
                            // thread; lifecycleScope cancels the job if the activity is destroyed
                            // first.
                            delay(2000)
                            withContext(Dispatchers.Main){
                                finish()
                            }
                        }
                    }else{
                        // Passing null hides nothing, so each success shows the tab for the launch
                        // type again.
                        changeFragment(null,type)
                    }
                }
                onError {
                    dismissLoading()
                    // Code -3 gets only a toast, without the error view and its retry button.
                    if(it.code == -3){
                        ToastUtils.show(ResourceUtils.getResourceString(R.string.related_content_has_been_removed))

                    }else{
                        placeHolderView2.showError()
                    }
                }

            }))
        showLoading()
        viewModel.getZalteRioDetail(this,id.toString(),goodsId.toString())
    }

    override fun initListener() {
        placeHolderView2.setButtonClickListener {onRetryClick(it)}
    }

    override fun initView() {
        val bean:ZalteRioCollectionBean? = intent?.extras?.getParcelable("bean")
        viewModel.collectionBean = bean
        detailContainer = findViewById(R.id.zalterio_detail_fl)!!
        placeHolderView2 = findViewById(R.id.place_holder_view)!!
        placeHolderView2.hide()

    }

    /**
     * Sends the same request as initData, so the result again reaches the observer set up there.
     */
    private fun onRetryClick(view: View){
        placeHolderView2.hide()
        showLoading()
        viewModel.getZalteRioDetail(this,id.toString(),goodsId.toString())
    }

    override fun getLayoutId(): Int {
        return R.layout.zalterio_detail_layout
    }

    /**
     * Example: moving from clickIndex 0 to index 2 sets clickLeftOrRight to false, and from 2 to 0
     * sets it to true; on the first call clickIndex is -1, so the flag keeps its previous value.
     */
    fun changeFragment(fragment: Fragment?, index:Int) {
        val fm = supportFragmentManager.beginTransaction()
        if(viewModel.clickIndex != -1){
            if(viewModel.clickIndex < index){
                viewModel.clickLeftOrRight = false
            }else{
                viewModel.clickLeftOrRight = true
            }
        }
        viewModel.clickIndex = index

        supportFragmentManager.apply {
            // A fragment already added under the tab's tag is shown again; otherwise a new one is
            // created and added with that tag, so a later call finds it.
            var temp = supportFragmentManager.findFragmentByTag(fragmentTags[index])
            if(temp != null){
                fm.show(temp)
            }else{
                val f = when(index){
                    0 -> ThreeDDetailFragment()
                    1 -> VideoDetailFragment().apply {
                        val bundle = Bundle()
                        // Only the video fragment receives the collection bean, under the key
                        // "collectionInfo".
                        bundle.putParcelable("collectionInfo",this@ZalteRioDetailActivity.viewModel.collectionBean)
                        arguments = bundle
                    }
                    else -> PdfFragment()
                }
                fm.add(R.id.zalterio_detail_fl,f,fragmentTags[index])
            }
        }

        // The caller passes the outgoing fragment to hide; fragments it does not pass stay
        // visible.
        if(fragment != null){
            fm.hide(fragment)
        }
        // The bar setup is reapplied on every switch; only the video tab passes false to statusBarDarkFont.
        ImmersionBar.with(this)
            .statusBarAlpha(0.0f)
            .statusBarDarkFont(if(index == VIDEO_TYPE) false else true)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .fitsSystemWindows(false)
            .init()
        // The transaction is queued, so the shown fragment appears after the main thread runs it.
        fm.commit()
    }

    fun updateDetail(tempId:Int? = null,tempGoodsId:Int? = null){
        // A null argument falls back to the launch value; for example updateDetail(tempGoodsId =
        // 5) sends the original id with goodsId "5".
        viewModel.getZalteRioDetail(this,(tempId ?: this.id).toString(),(tempGoodsId ?: this.goodsId).toString())
    }

    override fun changeBaseBar(): Boolean {
        // Applies the same transparent bar with dark status bar text that changeFragment uses for
        // the 3D and PDF tabs.
        ImmersionBar.with(this)
            .statusBarAlpha(0.0f)
            .statusBarDarkFont(true)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .fitsSystemWindows(false)
            .init()
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to UMShareAPI so its share flows get their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // On the video tab the fragment gets the back press first, and a true result from
        // handleBackPressed keeps the activity open.
        if (viewModel.clickIndex == VIDEO_TYPE) {
            val fragment = supportFragmentManager.findFragmentByTag(fragmentTags[VIDEO_TYPE])
            if (fragment == null || !(fragment as VideoDetailFragment).handleBackPressed()) {
                super.onBackPressed()
                BaseJzvd.relaseAllVideoes()
            }
        }else{
            super.onBackPressed()
            BaseJzvd.relaseAllVideoes()
        }

    }

    companion object{
        const val THREE_D_TYPE = 0
        const val VIDEO_TYPE = 1
        const val PDF_TYPE = 2

        @JvmStatic
        fun startZalteRioDetailActivity(context: Context,id:Int?,goodsId:Int,type:Int){
            // Starts the page without a collection bean, so the video fragment gets a null
            // "collectionInfo".
            startZalteRioDetailActivity(context,id,goodsId,type,null)
        }

        @JvmStatic
        fun startZalteRioDetailActivity(
            context: Context,
            id: Int?,
            goodsId: Int,
            type: Int,
            bean: ZalteRioCollectionBean?){
            val intent = Intent(context, ZalteRioDetailActivity::class.java)
            val bundle = Bundle()
            // With no id, the key is left out, and the idDelegate reads 0.
            if(id != null){
                bundle.putInt("id",id)
            }
            bundle.putInt("goodsId",goodsId)
            bundle.putInt("type",type)
            bundle.putParcelable("bean",bean)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startZalteRioDetailActivityForCollection(context: Context, id: Int?, goodsId: Int, type: Int, bean: ZalteRioCollectionBean?) {
            startZalteRioDetailActivity(context, id, goodsId, type, bean)
        }
    }
}
