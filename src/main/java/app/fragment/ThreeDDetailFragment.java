/*
 * Shows a goods item's 3D page in a WebView, together with its cover, title, favourite, share, AR
 * and manual-switch controls, inside a detail activity that owns the detail data. The activity's
 * detail result reaches onDetailLoaded, which stores detailBean, tears down any earlier WebView,
 * fills the views and pushes the current visibility into visibleState. onVisibleChanged reacts to
 * that value by asking for camera permission and by building and loading the WebView once per
 * release. onHiddenChanged feeds the same visibleState, so the page is built only when the
 * fragment is actually shown. Favourite and share requests go through ShareViewModel, and their
 * results are observed in observeData.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.labo.kaji.fragmentanimations.MoveAnimation;
import com.zalterio.vbook.MyApplication;
import com.zalterio.vbook.R;
import com.zalterio.vbook.activity.ARActivity;
import com.zalterio.vbook.activity.LoginActivity;
import com.zalterio.vbook.activity.ZalteRioDetailActivity;
import com.zalterio.vbook.bean.InstruType;
import com.zalterio.vbook.bean.ZalteRioDetailBean;
import com.zalterio.vbook.bean.ZalteRioShareBean;
import com.zalterio.vbook.bean.ShareBean;
import com.zalterio.vbook.bean.ShareType;
import com.zalterio.vbook.view.AutoWrapTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.ui.base.BaseFragment;
import app.net.StatefulLiveDataKt;
import app.request.ApiResult;
import app.ui.util.AppUtilsKt;
import app.util.EventKey;
import app.ui.util.UserSession;
import app.ui.util.ToastUtils;
import app.viewmodel.ZalteRioDetailViewModel;
import app.viewmodel.ShareViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ThreeDDetailFragment extends BaseFragment<ShareViewModel> {
    /**
     * Null until the first detail result arrives; the click handlers and showDetail dereference it
     * without a check, so they rely on the detail having loaded.
     */
    public ZalteRioDetailBean detailBean;
    private WebView webView;//!<3D网页
    private FrameLayout webContainer;//!<网页容器
    private ImageView collectImage;//!<3D收藏
    private ImageView shareImage;//!<3D分享
    private ImageView coverImage;//!<图片
    private AutoWrapTextView titleText;//!<品牌 | 类型 | 型号
    private ImageView arImage;//!<AR播放
    private View manualMarkView;
    private View shareClickView;//!<3D分享点击区域
    private View collectClickView;//!<3D收藏点击区域
    private View arClickView;//!<AR点击区域
    private ImageView backImage;//!<返回
    /**
     * Set only when a permission result comes back, so each visible event re-asks until then.
     */
    private boolean permissionRequested = false;
    /**
     * True while a WebView exists and has been given the 3D URL; releaseWebView resets it so the
     * next visible event builds a fresh one.
     */
    private boolean webLoaded = false;
    /***
     * 视频/pdf
     */
    private View videoView;//!<说明书1
    private View pdfView;//!<说明书2
    private ImageView manualImage;//!<说明书
    private TextView manualText;//!<说明书文字1
    private ImageView pdfImage;//!<说明书
    private TextView pdfText;//!<说明书文字2


    private View statusPlaceholder;//!<状态栏占位
    /**
     * Local favourite state, flipped optimistically on tap and flipped back if the request fails.
     */
    private boolean collected;
    private WebSettings webSettings;

    @Override
    public int getLayoutId() {
        return R.layout.sand_layout;
    }

    @Override
    public Class<ShareViewModel> getViewModelClass() {
        return ShareViewModel.class;
    }

    @Override
    public void initListener() {
        // Despite the method name, this binds every view; initView and showDetail dereference
        // these fields, so this must run before them.
        webContainer = rootView.findViewById(R.id.web_content);
        collectImage = rootView.findViewById(R.id.sc_im);
        shareImage = rootView.findViewById(R.id.share_im);
        titleText = rootView.findViewById(R.id.tx_titles);
        coverImage = rootView.findViewById(R.id.im);
        arImage = rootView.findViewById(R.id.ar_im);
        manualMarkView = rootView.findViewById(R.id.video_detail_manual_v);
        arClickView = rootView.findViewById(R.id.video_detail_ar_click);
        collectClickView = rootView.findViewById(R.id.video_detail_collection_click);
        shareClickView = rootView.findViewById(R.id.video_detail_share_click);
        backImage = rootView.findViewById(R.id.im_back);
        videoView = rootView.findViewById(R.id.view_video);
        pdfView = rootView.findViewById(R.id.view_pdf);
        manualImage = rootView.findViewById(R.id.video_detail_manual_iv);
        manualText = rootView.findViewById(R.id.video_detail_manual_tv);
        pdfImage = rootView.findViewById(R.id.im_pdf);
        pdfText = rootView.findViewById(R.id.tx_pdf);
        statusPlaceholder = rootView.findViewById(R.id.statue_placeholder);
        // Posted so the placeholder is attached and has layout params before its height is
        // changed.
        statusPlaceholder.post(this::adjustStatusPlaceholder);
    }

    @Override
    public void initObserver() {
        observeData();
    }

    /**
     * UI操作
     */
    @Override
    public void initView() {
        backImage.setOnClickListener(v -> {//!<返回
            ((ZalteRioDetailActivity) requireActivity()).back();
        });
        // The AR tap does nothing unless isArAvailable holds, even though the tap area itself
        // stays clickable.
        arClickView.setOnClickListener(v -> {
            if (isArAvailable())
                ARActivity.startARActivity(getActivity(), detailBean.getGoods().getApp_3d_model());
        });
        collectClickView.setOnClickListener(v -> {//!<收藏
            if (!UserSession.isLoggedIn())
                LoginActivity.start(getActivity());
            else {
                // The request runs in the background while the icon and flag change at once. The
                // icon shown is the opposite of the old state: if collected was true, the
                // un-favourited icon is set and collected becomes false.
                viewModel.collectGoods(detailBean.getGoods().getId() + "", detailBean.getCode(), "3", getActivity());
                if (collected) {
                    collectImage.setImageResource(R.mipmap.video_detail_collection);
                } else {
                    collectImage.setImageResource(R.mipmap.video_detail_collectioned);
                }
                collected = !collected;
                // Other screens listening on EventBus get a map whose action key is
                // COLLECT_CHANGE, so they can refresh their favourite lists.
                Map<String, Object> map = new HashMap<>();
                map.put("action", EventKey.COLLECT_CHANGE);
                EventBus.getDefault().post(map);
                MobclickAgent.onEvent(getActivity(), "threeDMBCollect", detailBean.getGoods().getId() + "");
            }
        });
        shareClickView.setOnClickListener(v -> {//!<分享
            // The result arrives through shareResult and is handled in onShareLoaded.
            viewModel.loadShare(3, detailBean.getGoods().getId(), getActivity());
            MobclickAgent.onEvent(getActivity(), "threeDMBShare", detailBean.getGoods().getId() + "");
        });
        videoView.setOnClickListener(v -> {//!<切换说明书
            ((ZalteRioDetailActivity) getActivity()).changeFragment(this, 1);

        });
        pdfView.setOnClickListener(v -> {//!<切换说明书
            ((ZalteRioDetailActivity) getActivity()).changeFragment(this, 2);

        });


        // Pressed feedback for the manual button: pressed icon and white text on down, normal icon
        // and opaque black text on up.
        videoView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    manualImage.setImageResource(R.mipmap.detail_right_manual_press);
                    manualText.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case MotionEvent.ACTION_UP:
                    manualImage.setImageResource(R.mipmap.detail_right_manual);
                    manualText.setTextColor(Color.parseColor("#ff000000"));
                    break;
                case MotionEvent.ACTION_MOVE:
                    // isPressed is still maintained by the view's own touch handling, because this
                    // listener returns false; once the finger slides off, the normal look comes
                    // back.
                    if (videoView.isPressed()) {
                        manualImage.setImageResource(R.mipmap.detail_right_manual_press);
                        manualText.setTextColor(Color.parseColor("#ffffff"));
                    } else {//如果手指离开了这个控件
                        manualImage.setImageResource(R.mipmap.detail_right_manual);
                        manualText.setTextColor(Color.parseColor("#ff000000"));
                    }
                    break;
            }
            // Returning false lets the view handle the event as well, so the click listener above
            // still fires.
            return false;
        });
        // Same pressed feedback as the manual button, applied to the PDF button's icon and text.
        pdfView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pdfImage.setImageResource(R.mipmap.pdf_press);
                    pdfText.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case MotionEvent.ACTION_UP:
                    pdfImage.setImageResource(R.mipmap.pdf);
                    pdfText.setTextColor(Color.parseColor("#ff000000"));
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pdfView.isPressed()) {
                        pdfImage.setImageResource(R.mipmap.pdf_press);
                        pdfText.setTextColor(Color.parseColor("#ffffff"));
                    } else {//如果手指离开了这个控件
                        pdfImage.setImageResource(R.mipmap.pdf);
                        pdfText.setTextColor(Color.parseColor("#ff000000"));
                    }
                    break;
            }
            return false;
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Drives onVisibleChanged, which is where permission is requested and the WebView is
        // built.
        viewModel.visibleState.setValue(!hidden);
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // With no left/right choice recorded in the activity's view model, the default animation
        // is used; otherwise MoveAnimation is created with 4 when the value is true and 3 when it
        // is false, and 500 as its duration.
        return ((ZalteRioDetailActivity) getActivity()).getViewModel().getClickLeftOrRight() == null ? super.onCreateAnimation(transit, enter, nextAnim) : MoveAnimation.create(((ZalteRioDetailActivity) getActivity()).getViewModel().getClickLeftOrRight() ? 4 : 3, enter, 500);
    }

    private void observeData() {
        // The casts assume the host is the detail activity; the detail data is observed with the
        // activity as lifecycle owner.
        ZalteRioDetailActivity zalteRioDetailActivity = (ZalteRioDetailActivity) getActivity();
        StatefulLiveDataKt.observeState(((ZalteRioDetailViewModel) zalteRioDetailActivity.getViewModel()).getZalteRioDetailData(), zalteRioDetailActivity, this::onDetailResult);
        StatefulLiveDataKt.observeState(viewModel.shareResult, getActivity(), this::onShareResult);
        // Observed with the fragment as owner, so visibility changes stop once this fragment is
        // destroyed.
        viewModel.visibleState.observe(this, this::onVisibleChanged);
        // A failed favourite request flips the flag and the icon back (as the manual page does).
        StatefulLiveDataKt.observeState(viewModel.collResult, this, result -> {
            result.onError(error -> {
                collected = !collected;
                collectImage.setImageResource(collected ? R.mipmap.video_detail_collectioned : R.mipmap.video_detail_collection);
                return null;
            });
            return null;
        });
    }

    private Unit onDetailResult(ApiResult<ZalteRioDetailBean> callback) {
        callback.onSuccess((Function1<ZalteRioDetailBean, Unit>) this::onDetailLoaded);
        // Errors are ignored here, so a failed detail load leaves the previous content on screen.
        callback.onError(() -> null);
        // Returns null as the Kotlin Unit value that the callback type expects.
        return null;
    }

    private Unit onShareResult(ApiResult<ShareBean> callback) {
        callback.onSuccess((Function1<ShareBean, Unit>) this::onShareLoaded);
        callback.onError(() -> null);
        return null;
    }

    /**
     * Fires on every visibility change. The WebView is built and loaded only on the first visible
     * event after each release, so hiding and showing again keeps the loaded page. Nothing is built
     * until the detail has loaded, because detailBean supplies the URL.
     */
    private void onVisibleChanged(Boolean aBoolean) {
        if (aBoolean && !permissionRequested) {
            requestCameraPermission();
        }
        // The detailBean check covers a visible event that comes before the detail; onDetailLoaded
        // pushes visibility again afterwards, so the page is still built.
        if (aBoolean && !webLoaded && detailBean != null) {
            webLoaded = true;
            createWebView();
            loadUrl(detailBean.get3d_url());
        }
    }


    private Unit onDetailLoaded(ZalteRioDetailBean bean) {
        detailBean = bean;
        // A new detail result discards the old page first; this resets webLoaded, so the setValue
        // below rebuilds the WebView with the new URL if the fragment is visible.
        releaseWebView();
        showDetail();
        viewModel.visibleState.setValue(!isHidden());
        return null;
    }

    private Unit onShareLoaded(ShareBean bean) {
        // Shares the server-provided content as an HTML link tagged with the goods id, the detail
        // id and the 3D instruction type; the listener callbacks are left empty.
        AppUtilsKt.share(requireActivity(), new ZalteRioShareBean(bean, ShareType.HTML, detailBean.getGoods().getId(), detailBean.getId(), InstruType.THREED), new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }

        }, null);
        return null;
    }

    public void createWebView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Built from the application object rather than the activity, so the view's context holds
        // no activity reference.
        webView = new WebView(MyApplication.getInstance());
        // Added with MATCH_PARENT in both directions so the page fills the container.
        webContainer.addView(webView, params);
        initWebSettings();
    }

    private void initWebSettings() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放，true
        webSettings.setSupportZoom(true);
        //启用内置缩放装置
        webSettings.setBuiltInZoomControls(true);
        //不显示缩放控件
        webSettings.setDisplayZoomControls(false);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * Safe to call repeatedly: the null check makes a second call a no-op, which matters because
     * both onDetailLoaded and onDestroy call it.
     */
    public void releaseWebView() {
        if (webView == null)
            return;
        // Loading a blank page first, and detaching the view from its container, leaves no running
        // content before stopLoading and destroy.
        webView.loadUrl("about:blank");
        if (webView.getParent() != null)
            ((ViewGroup) webView.getParent()).removeView(webView);
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearCache(true);
        webView.removeAllViewsInLayout();
        webView.removeAllViews();
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.destroy();
        // Clearing the field and the flag together keeps the rule that webLoaded is true only
        // while a WebView exists.
        webView = null;
        webLoaded = false;
    }

    @Override
    public void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }

    /**
     * UI显示
     */
    private void showDetail() {
        StringBuilder builder = new StringBuilder();
        // Builds, for example, "Brand | Type | Model" from the brand name, type name and goods
        // model.
        builder.append(detailBean.getBrand_name() + " | ").append(detailBean.getType_name() + " | ").append(detailBean.getGoods().getModel());
        // autoSplitText needs the measured width of the title, so the text is set from a layout
        // callback. The listener removes itself once the title has a width.
        titleText.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A zero width means layout has not happened yet; the listener stays
                        // registered and tries again on the next pass.
                        if (titleText.getWidth() == 0)
                            return;
                        titleText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setTitleText(builder);
                    }
                });
        Glide.with(getActivity()).load(detailBean.getGoods().getImg()).into(coverImage);
        // Only the value 1 counts as favourited; any other value shows the empty icon.
        if (detailBean.getGoods().is_coll_3d() == 1) {//收藏
            collectImage.setImageResource(R.mipmap.video_detail_collectioned);
            collected = true;
        } else {
            collectImage.setImageResource(R.mipmap.video_detail_collection);
            collected = false;
        }
        // The PDF entry and its icon and text are shown only when status_pdf is 1; otherwise they
        // are GONE and take no space.
        if (detailBean.getGoods().getStatus_pdf() == 1) {
            pdfView.setVisibility(View.VISIBLE);
            pdfImage.setVisibility(View.VISIBLE);
            pdfText.setVisibility(View.VISIBLE);
        } else {
            pdfView.setVisibility(View.GONE);
            pdfImage.setVisibility(View.GONE);
            pdfText.setVisibility(View.GONE);
        }
        // Asks for camera permission straight away when the detail lands on a shown fragment;
        // onCameraPermission then decides whether the AR icon appears.
        if (!isHidden())
            requestCameraPermission();
        // A detail id of 0 hides the manual entry, because switching to the manual page needs a
        // real detail.
        if (detailBean.getId() != 0) {
            videoView.setVisibility(View.VISIBLE);
            manualText.setVisibility(View.VISIBLE);
            manualImage.setVisibility(View.VISIBLE);
        } else {
            videoView.setVisibility(View.GONE);
            manualText.setVisibility(View.GONE);
            manualImage.setVisibility(View.GONE);
        }
    }

    /**
     * 布局完成后设置自动换行的标题
     */
    private void setTitleText(StringBuilder builder) {
        // autoSplitText works on the measured width, which is why this is called only from the
        // layout callback.
        titleText.setText(titleText.autoSplitText(builder.toString()));
    }


    private void adjustStatusPlaceholder() {
        // The cast assumes the placeholder sits in a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) statusPlaceholder.getLayoutParams();
        // Makes the placeholder exactly as tall as the status bar, so content starts below it.
        params.height = ImmersionBar.getStatusBarHeight(requireActivity());
        statusPlaceholder.setLayoutParams(params);
    }


    private void onCameraPermission(Boolean aBoolean) {
        // Marked as asked whatever the answer, so later visible events stop re-requesting.
        permissionRequested = true;
        if (aBoolean) {
            onPermissionGranted();
        } else {
            // A denial only shows a toast; the AR icon keeps whatever visibility it had before.
            ToastUtils.show("没有权限");
        }
    }

    /** The goods has an AR model and the device supports AR. */
    private boolean isArAvailable() {
        // Both must hold: status_virtual equal to 1 and device AR support.
        return detailBean.getGoods().getStatus_virtual() == 1 && AppUtilsKt.isArSupported(requireActivity());
    }

    private void onPermissionGranted() {
        // When the app config reports isTransient, the permission is asked again 200 ms later;
        // because each grant comes back here, this repeats for as long as that flag stays true.
        if (MyApplication.getInstance().getConfig().isTransient()) {
            new Handler().postDelayed(this::requestCameraPermission, 200);
        }
        if (isArAvailable()) {
            // INVISIBLE rather than GONE keeps the icon's space, so the layout around it does not
            // shift.
            arImage.setVisibility(View.VISIBLE);
        } else {
            arImage.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressLint("CheckResult")
    private void requestCameraPermission() {
        // The subscription is not kept. The result arrives through onCameraPermission. Posted, as the
        // detail can arrive while this fragment is still being added and RxPermissions adds its own.
        rootView.post(() -> new RxPermissions(requireActivity()).request(android.Manifest.permission.CAMERA).subscribe(this::onCameraPermission));
    }

    /**
     * 加载/切换webview地址
     *
     * @param url
     */
    private void loadUrl(String url) {
        // Requires createWebView to have run first, since webView is used without a null check.
        webView.clearCache(true);
        webView.loadUrl(url);
    }
}
