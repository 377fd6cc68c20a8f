/*
 * Displays a goods manual taken from the host activity's detail data. Depending on the goods'
 * pdf_display value, it shows either a vertical list of page images with a catalog dialog or the
 * PDF viewer page in a WebView. Views are looked up in initListener, so that method must run
 * before initView and initData. initView builds the WebView settings, the image adapter and the
 * observers, and initData attaches the WebView clients and the image click handler. Each
 * successful detail emission replaces detailBean and re-runs bindData. Collecting flips the icon
 * on click, then sends the request, and a failed request flips it back.
 */
package app.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CatalogDialog;
import app.net.StatefulLiveDataKt;
import app.ui.adapter.PdfImageAdapter;
import app.ui.base.BaseFragment;
import app.ui.util.AppUtilsKt;
import app.ui.util.GlideHelper;
import app.ui.util.UiLabels;
import app.ui.util.UserSession;
import app.viewmodel.GoodsViewModel;

import com.zalterio.vbook.R;
import com.zalterio.vbook.activity.ImageActivity;
import com.zalterio.vbook.activity.LoginActivity;
import com.zalterio.vbook.activity.ZalteRioDetailActivity;
import com.zalterio.vbook.bean.InstruType;
import com.zalterio.vbook.bean.ZalteRioDetailBean;
import com.zalterio.vbook.bean.ZalteRioShareBean;
import com.zalterio.vbook.bean.ShareBean;
import com.zalterio.vbook.bean.ShareType;
import com.umeng.analytics.MobclickAgent;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.labo.kaji.fragmentanimations.MoveAnimation;

import java.util.HashMap;

/**
 * Shows a goods manual either as a scrolling image list or in the bundled pdf.js viewer inside a
 * WebView. The host must be ZalteRioDetailActivity, because its view model supplies the detail
 * data.
 */
public class PdfFragment extends BaseFragment<GoodsViewModel> implements View.OnClickListener {
    /**
     * View references are filled by findViewById in initListener and stay null until it runs.
     */
    public ImageView backButton;
    public ImageView goodsIcon;
    public ImageView collectButton;
    public ImageView shareButton;
    public ImageView catalogButton;
    public TextView titleText;
    public WebView pdfWebView;
    public RecyclerView pdfImageList;
    public LinearLayout descriptionBtn3d;
    public LinearLayout descriptionVideoLayout;
    public ConstraintLayout bottomLayout;
    public View statusPlaceholder;
    public View collectClickArea;
    public View shareClickArea;
    public View catalogClickArea;
    public TextView catalogText;

    /**
     * Host activity, cast in initView; its view model supplies the detail data and the left/right
     * flag that onCreateAnimation reads.
     */
    public ZalteRioDetailActivity detailActivity;
    /**
     * Latest detail from the host; it is null until the first successful emission, which is why
     * the collect and share clicks check it.
     */
    public ZalteRioDetailBean detailBean;

    /**
     * Mirrors the collect icon currently shown: it is set from is_coll_pdf in bindData, toggled on
     * click, and toggled back if the request fails.
     */
    private boolean isCollected = false;
    public PdfImageAdapter pdfImageAdapter;
    public CatalogDialog catalogDialog;
    public LinearLayoutManager layoutManager;

    /**
     * The arguments are an empty bundle, because all data comes from the host activity's view
     * model.
     */
    public static PdfFragment newInstance() {
        Bundle args = new Bundle();
        PdfFragment fragment = new PdfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        GlideHelper.loadGoodsImage(getContext(), goodsIcon, detailBean.getGoods().getImg());
        String titleStr;
        // Example: an empty brand gives "name | model", while a set brand gives "brand | type_name
        // | model", so the goods name is then left out.
        if (TextUtils.isEmpty(detailBean.getBrand_name())) {
            titleStr = detailBean.getGoods().getName() + " | " + detailBean.getGoods().getModel();
        } else {
            titleStr = detailBean.getBrand_name() + " | " + detailBean.getType_name() + " | " + detailBean.getGoods().getModel();
        }
        titleText.setText(titleStr);
        // Value 2 selects the image list plus the three catalog controls. Any other value,
        // including 0, selects the WebView and hides the catalog controls, since the catalog only
        // scrolls the image list.
        if (detailBean.getGoods().getPdf_display() == 2) {
            pdfImageList.setVisibility(View.VISIBLE);
            pdfImageAdapter.setImages(detailBean.getGoods().getPdf_img());
            pdfWebView.setVisibility(View.GONE);
            catalogButton.setVisibility(View.VISIBLE);
            catalogClickArea.setVisibility(View.VISIBLE);
            catalogText.setVisibility(View.VISIBLE);
        } else {
            pdfImageList.setVisibility(View.GONE);
            catalogButton.setVisibility(View.GONE);
            catalogClickArea.setVisibility(View.GONE);
            catalogText.setVisibility(View.GONE);
            pdfWebView.setVisibility(View.VISIBLE);
            // The PDF address is appended encoded as the file parameter of the viewer page
            // shipped in the app's assets.
            loadPdfUrl("file:///android_asset/pdfjs/web/viewer.html?file="+Uri.encode(detailBean.getGoods().getPdf()));
        }

        // Only 1 counts as collected; any other value shows the empty icon.
        if (detailBean.getGoods().is_coll_pdf() == 1) {
            isCollected = true;
            collectButton.setImageResource(R.mipmap.video_detail_collectioned);
        } else {
            isCollected = false;
            collectButton.setImageResource(R.mipmap.video_detail_collection);
        }
        if (detailBean.getGoods().getStatus_3d() == 0) {
            descriptionBtn3d.setVisibility(View.GONE);
        } else {
            descriptionBtn3d.setVisibility(View.VISIBLE);
        }
        // A null or zero detail id hides the video entry; both cases are checked because the id is
        // a boxed value.
        if (detailBean.getId() == null || detailBean.getId() == 0) {
            descriptionVideoLayout.setVisibility(View.GONE);
        } else {
            descriptionVideoLayout.setVisibility(View.VISIBLE);
        }
        // The bottom bar is hidden only when both entries above are hidden, so it is never shown
        // empty.
        if (detailBean.getGoods().getStatus_3d() == 0 && (detailBean.getId() == null || detailBean.getId() == 0)) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 收藏
     */
    private void collectPdf(int gidInt, String goodsCode) {
        // The same call serves both collect and uncollect; its result arrives through
        // goodsStateResult, which is observed in initView.
        viewModel.loadGoodsState(getContext(), gidInt, goodsCode);
    }

    /**
     * 加载pdf文地址
     */
    private void loadPdfUrl(String url){
        // The null check covers calls made before initListener has found the WebView.
        if (pdfWebView != null) {
            pdfWebView.loadUrl(url);
        }
    }
    @Override
    public Class getViewModelClass() {
        return GoodsViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pdf;
    }

    @Override
    public void initView() {
        // This is an unchecked cast, so any host other than ZalteRioDetailActivity throws
        // ClassCastException here.
        detailActivity = (ZalteRioDetailActivity) getActivity();
        pdfWebView.setInitialScale(1);
        pdfWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = pdfWebView.getSettings();
        settings.setUseWideViewPort(true);//将图片调整到适合webVIew的大小
        settings.setAllowFileAccess(false);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);//设置缩放
        settings.setSupportZoom(true);//设置缩放
        settings.setDisplayZoomControls(false);//隐藏放大缩小按钮
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        //实体详情bean
        StatefulLiveDataKt.observeState(detailActivity.getViewModel().getZalteRioDetailData(),this, result -> {
            result.onSuccess(bean -> {
                detailBean = bean;
                bindData();
                return null;
            });
            return null;
        });
        //收藏
        StatefulLiveDataKt.observeState(viewModel.goodsStateResult, this, result -> {
            result.onSuccess(dataBean -> {
                // The analytics event is sent only when the server reports the item as now
                // collected, not on uncollect.
                if (dataBean.is_collection == 1) {
                    MobclickAgent.onEvent(getContext(), "collectMBPdf");//推广埋点
                }
                // Broadcasts a refresh action over EventBus so that subscribers can reload their
                // collected manuals.
                HashMap<String, String> map = new HashMap<>();
                map.put("action", UiLabels.actionRefreshManualCollect);
                org.greenrobot.eventbus.EventBus.getDefault().post(map);
                return null;
            });
            result.onError(error -> {
                // Undoes the toggle made in onClick, returning the flag and the icon to their
                // state before the click.
                isCollected = !isCollected;
                collectButton.setImageResource(isCollected ? R.mipmap.video_detail_collectioned : R.mipmap.video_detail_collection);
                return null;
            });
            result.onComplete(() -> null);
            return null;
        });

        //adapter
        pdfImageAdapter = new PdfImageAdapter(R.layout.item_pdf_img);
        layoutManager = new LinearLayoutManager(getActivity());
        pdfImageList.setLayoutManager(layoutManager);
        pdfImageList.setAdapter(pdfImageAdapter);
    }

    @Override
    public void initData() {
        //PDF
        pdfWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        pdfWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Share info is requested by the share click, and the loading dialog shown there is
        // dismissed in onComplete.
        StatefulLiveDataKt.observeState(viewModel.shareResult, this, result -> {
            result.onSuccess(shareBean -> {
                // The payload is cast to ShareBean and sent as an HTML share tagged with the goods
                // id, the detail id and the PDF instruction type.
                if (shareBean != null) {
                    ShareBean shareBean1 = (ShareBean) shareBean;

                    AppUtilsKt.share(requireActivity(), new ZalteRioShareBean(shareBean1,
                                    ShareType.HTML,
                                    detailBean.getGoods().getId(),
                                    detailBean.getId(), InstruType.PDF),
                            null,null);
                }
                return null;
            });
            result.onError(error -> null);
            result.onComplete(() -> {
                dismissLoading();
                return null;
            });
            return null;
        });

        pdfImageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Adapter items are image URLs; the tapped one is passed to ImageActivity.
                String url = (String) adapter.getData().get(position);
                ImageActivity.start(getContext(), url);
            }
        });
    }

    @Override
    public void initListener() {
        backButton = rootView.findViewById(R.id.iv_back);
        goodsIcon = rootView.findViewById(R.id.iv_goods_icon);
        collectButton = rootView.findViewById(R.id.iv_collect_pdf);
        shareButton = rootView.findViewById(R.id.iv_share_pdf);
        catalogButton = rootView.findViewById(R.id.iv_catalog);
        titleText = rootView.findViewById(R.id.tv_goods_title);
        pdfWebView = rootView.findViewById(R.id.web_pdf);
        pdfImageList = rootView.findViewById(R.id.rv_pdf_img);
        descriptionBtn3d = rootView.findViewById(R.id.ll_3d_description);
        descriptionVideoLayout = rootView.findViewById(R.id.ll_video_description);
        bottomLayout = rootView.findViewById(R.id.cl_pdf_bottom);
        statusPlaceholder = rootView.findViewById(R.id.statue_placeholder);
        collectClickArea = rootView.findViewById(R.id.iv_collect_pdf_click);
        shareClickArea = rootView.findViewById(R.id.iv_share_pdf_click);
        catalogClickArea = rootView.findViewById(R.id.iv_catalog_click);
        catalogText = rootView.findViewById(R.id.video_catalog_tv);

        // Most views register a method reference and the catalog views register this; both routes
        // reach the same onClick.
        descriptionBtn3d.setOnClickListener(this::onClick);
        descriptionVideoLayout.setOnClickListener(this::onClick);
        shareClickArea.setOnClickListener(this::onClick);
        collectClickArea.setOnClickListener(this::onClick);
        backButton.setOnClickListener(this::onClick);
        catalogButton.setOnClickListener(this);
        catalogClickArea.setOnClickListener(this);

        // Posted so that it runs once the view is attached. The placeholder is sized to the status
        // bar height so the content starts below the bar, and the cast requires the placeholder's
        // parent to be a ConstraintLayout.
        statusPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) statusPlaceholder.getLayoutParams();
                layoutParams.height = ImmersionBar.getStatusBarHeight(requireActivity());
                statusPlaceholder.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ((ZalteRioDetailActivity) requireActivity()).back();
                break;
            case R.id.iv_catalog:
            case R.id.iv_catalog_click:
                // One dialog is reused across clicks; only its listener, book id and current page
                // are refreshed each time it opens.
                if (catalogDialog == null) {
                    catalogDialog = new CatalogDialog(getActivity());
                }
                catalogDialog.setListener(new CatalogDialog.PageListener() {
                    @Override
                    public void onPageSelected(int page) {
                        // Catalog pages are 1-based and list positions are 0-based, so page 1
                        // scrolls to position 0.
                        scrollToCatalog(page - 1);
                    }
                });
                catalogDialog.setBookId(detailBean.getGoods().getPdf_id());
                catalogDialog.show();
                // Example: with item 2 cut off at the top and item 3 fully visible, the result is
                // 3. If the first fully visible item is 0 or there is none (-1), the partly
                // visible first item is kept.
                int currentPage = layoutManager.findFirstVisibleItemPosition();
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                    currentPage = layoutManager.findFirstCompletelyVisibleItemPosition();
                }
                catalogDialog.setCurrentPage(currentPage);
                break;
            case R.id.iv_collect_pdf_click:
                // Logged-out users are sent to login, and nothing is toggled.
                if (!UserSession.isLoggedIn()) {
                    LoginActivity.start(getActivity());
                    return;
                }
                if (detailBean == null) {
                    break;
                }
                // The flag and the icon flip before the request is sent; the error branch of the
                // goodsStateResult observer reverts them.
                if (isCollected) {
                    isCollected = false;
                    collectButton.setImageResource(R.mipmap.video_detail_collection);
                } else {
                    isCollected = true;
                    collectButton.setImageResource(R.mipmap.video_detail_collectioned);
                }
                collectPdf(detailBean.getGoods().getId(), detailBean.getGoods().getCode());
                break;
            case R.id.iv_share_pdf_click:
                if (detailBean != null) {
                    MobclickAgent.onEvent(getContext(), "pdfMBShare");//推广埋点
                    // Blocks the screen until the shareResult observer dismisses the dialog in
                    // onComplete.
                    showLoadingNoCancel();
                    viewModel.loadShareInfo(getContext(), detailBean.getGoods().getId());
                }
                break;
            case R.id.ll_3d_description://3D模型说明书
                ((ZalteRioDetailActivity) getActivity()).changeFragment(PdfFragment.this, 0);
                break;
            case R.id.ll_video_description:
                ((ZalteRioDetailActivity) getActivity()).changeFragment(PdfFragment.this, 1);
                break;
        }
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        int direction;
        // Without a left/right flag, the default transition is used. Otherwise a 500 ms move
        // animation is used for both enter and exit, with direction 4 for true and 3 for false.
        if (((ZalteRioDetailActivity) getActivity()).getViewModel().getClickLeftOrRight() == null) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        if (((ZalteRioDetailActivity) getActivity()).getViewModel().getClickLeftOrRight()) {
            direction = 4;
        } else {
            direction = 3;
        }
        return MoveAnimation.create(direction, enter, 500L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void scrollToCatalog(int page) {
        // An offset of 0 aligns the target item's top with the top of the list; the manager is the
        // LinearLayoutManager set in initView.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) pdfImageList.getLayoutManager();
        linearLayoutManager.scrollToPositionWithOffset(page, 0);
    }
}
