/*
 * Shows a web page whose address is the value returned by RetrofitManager's baseUlr() followed by
 * a path from the intent extras. The WebViewClient hides the WebView while a page loads, then
 * shows it or leaves the error placeholder up. It also puts the page title into the title bar and
 * shows the bar's right-hand action only when there is history to go back to. isLoadFailed carries
 * a main-frame error from onReceivedError to onPageFinished, which then clears it. Back presses
 * walk the WebView history before the screen closes.
 */
package com.zalterio.vbook.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import app.net.RetrofitManager;
import com.zalterio.vbook.view.place.PlaceHolderView;
import com.zalterio.vbook.viewmodel.WebviewViewModel;

import com.gyf.immersionbar.ImmersionBar;

public final class WebViewActivity extends BaseActivity<WebviewViewModel> {

    /**
     * Intent extra keys read in initData; callers put the title and the page path under these
     * names.
     */
    public static final String TITLE_TEXT = "title_text";
    public static final String WEBVIEW_URL = "webview_url";

    private String titleStr = "";
    private String loadUrl = "";

    private PlaceHolderView place_holder_view;
    public WebView webivew;
    private WebviewViewModel viewModle;
    /**
     * Set only for a main-frame error and cleared at the end of onPageFinished, so it affects just
     * the load that failed.
     */
    private boolean isLoadFailed = false;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview() {
        WebSettings settings = webivew.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load, including a retry, fetch from the network instead of the
        // WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webivew.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
                // On a failed main frame the WebView stays hidden so the error placeholder shown
                // by onReceivedError remains on screen.
                if (!isLoadFailed) {
                    webivew.setVisibility(View.VISIBLE);
                    place_holder_view.hide();
                }
                if (view != null) {
                    String title = view.getTitle();
                    if (title != null) {
                        titleBar.setTitleStr(title);
                    }
                }

                // The right-hand action appears only when history exists, for example after the
                // user has followed a link inside the first page.
                titleBar.setRightTvShow(webivew.canGoBack());
                isLoadFailed = false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Hidden until onPageFinished so a half-drawn page does not show under the loading
                // popup.
                webivew.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A null request maps to null, and Boolean.TRUE.equals(null) is false, so it takes
                // the else branch; failed images or scripts therefore keep the page visible.
                if (Boolean.TRUE.equals(request == null ? null : request.isForMainFrame())) {
                    place_holder_view.showError();
                    isLoadFailed = true;
                } else {
                    webivew.setVisibility(View.VISIBLE);
                    place_holder_view.hide();
                }
            }
        });
    }

    private void load() {
        showLoading();
        place_holder_view.hide();
        webivew.loadUrl(RetrofitManager.INSTANCE.baseUlr() + loadUrl);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String title = extras.getString(TITLE_TEXT, "");
            setTitleStr(title);
            // The default applies only when extras exist but lack this key; with no extras loadUrl
            // stays "" and the base URL alone is loaded.
            String linkUrl = extras.getString(WEBVIEW_URL, "www.baidu.com");
            setLoadUrl(linkUrl);
        }

        load();
        initWebview();
    }

    @Override
    public void initListener() {
        // Runs after BaseActivity's placeholder listener is set, so it replaces it; a retry hides
        // the placeholder and shows the loading popup again.
        place_holder_view.setButtonClickListener(v -> load());
        // Used by BaseActivity.handleBack when the title bar's back button is tapped.
        setBackHandler(() -> {
            if (!webivew.canGoBack()) {
                finish();
            }
            webivew.goBack();
        });

        // Closes the screen at once, whatever history the WebView holds.
        titleBar.setRightTvListener(() -> finish());
    }

    @Override
    public void initView() {
        webivew = findViewById(R.id.webivew);
        place_holder_view = findViewById(R.id.place_holder_view);
    }

    @Override
    public boolean changeBaseBar() {
        // Sets up its own full-screen bar and returns false, so BaseActivity.onCreate skips its
        // default status bar setup.
        ImmersionBar.with(this).fullScreen(true).statusBarDarkFont(true).fitsSystemWindows(true).init();
        return false;
    }

    @Override
    public void onBackPressed() {
        if (webivew.canGoBack()) {
            webivew.goBack();
        } else {
            finish();
        }
    }

    @Override
    public Class<WebviewViewModel> getViewModleClass() {
        return WebviewViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_webview;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public WebView getWebivew() {
        return webivew;
    }

    public void setWebivew(WebView webivew) {
        this.webivew = webivew;
    }
}
