/*
 * Shows a horizontal list of handbook entries from HandBookViewModel. For the chosen entry, it
 * loads that entry's after_sales page into a WebView and shows its telephone number. An entry can
 * be chosen by tapping a row or by picking one in the search screen, which returns an index
 * through SEARCH_INDEX_EXTRA. Both paths show a non-cancelable loading dialog that the
 * WebViewClient dismisses when the page finishes. Views are looked up in initListener, and
 * initData, the result callback and bindHandBooks use them, so they rely on initListener having
 * run first. A placeholder view shows loading or a network error, and its button retries the list
 * request.
 */
package app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.activity.SearchActivity;
import com.zalterio.vbook.bean.HandBookBean;
import com.zalterio.vbook.view.place.PlaceHolderView;

import app.ui.adapter.HandBookAdapter;
import app.ui.base.BaseFragment;
import divider.SpaceItemDecoration;
import app.net.StatefulLiveDataKt;
import app.request.ApiResult;
import app.ui.util.AppUtilsKt;
import app.ui.util.NetworkUtils;
import app.viewmodel.HandBookViewModel;

import com.tbruyelle.rxpermissions2.RxPermissions;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.List;

public class AfterSalesFragment extends BaseFragment<HandBookViewModel> {
    private RecyclerView recyclerView;
    private HandBookAdapter adapter;
    private View searchView;
    private WebView webView;
    private View phoneView;
    private TextView phoneText;
    private LinearLayoutManager layoutManager;

    private RxPermissions rxPermissions;
    /**
     * Last list delivered by the view model; it is replaced whole on each delivery and read by
     * bindHandBooks.
     */
    private List<HandBookBean.DataBean> datas;
    private PlaceHolderView placeHolderView;

    //页面携带参数
    public static final String SEARCH_INDEX_EXTRA = "serache_index";
    /**
     * 点击跳转页面接收处理
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * The launcher is registered here because the Activity Result API requires registration before
     * the fragment is started; registering later, such as inside a click handler, throws.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //搜索页面返回后接收
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {//注册一个回调，用来处理返回的结果
            @Override
            public void onActivityResult(ActivityResult result) {  //在这里处理返回的结果
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData() != null && result.getData().getExtras() != null) {
                        // An index of -1 stands for a missing extra, so a result without
                        // SEARCH_INDEX_EXTRA changes nothing.
                        if (result.getData().getExtras().getInt(SEARCH_INDEX_EXTRA, -1) != -1) {
                            int currIndex = result.getData().getExtras().getInt(SEARCH_INDEX_EXTRA, -1);
                            if (adapter == null) return;
                            int selectedPosition = adapter.getSelectedPosition();
                            if (currIndex == selectedPosition) return;   //不变化，不加载
                            adapter.setSelectedPosition(currIndex);
                            // Both the old and the new row are redrawn so the highlight moves,
                            // e.g. from row 2 to row 5.
                            adapter.notifyItemChanged(selectedPosition);
                            adapter.notifyItemChanged(currIndex);
                            recyclerView.scrollToPosition(currIndex);
                            // An offset of 0 puts the chosen row right at the start edge of the
                            // horizontal list, not just somewhere in view.
                            layoutManager.scrollToPositionWithOffset(currIndex, 0);

                            // The returned flag is not checked here: when offline this only shows
                            // the error placeholder, and the page load below still runs.
                            checkNetworkConnected();
                            showLoadingNoCancel();
                            // The returned index must lie within the adapter's list; an index
                            // outside it makes get throw.
                            HandBookBean.DataBean dataBean = adapter.getDataList().get(currIndex);
                            webView.loadUrl(dataBean.after_sales);
                            phoneText.setText(dataBean.telephone);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_function;
    }


    @Override
    public void initView() {
        // Built from the host activity and used by the phone button to request CALL_PHONE.
        rxPermissions = new RxPermissions(this.getActivity());
        // The load starts before the observer is attached; LiveData hands a newly active observer
        // its latest value, so a result that arrives first is still delivered.
        viewModel.loadHandBooks(this.getActivity());
        //获取导览数据
        requestHandBooks();
        //检查网络
        checkNetworkConnected();
    }

    @Override
    public Class<HandBookViewModel> getViewModelClass() {
        return HandBookViewModel.class;
    }

    @Override
    public void initData() {
        //搜索
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = SearchActivity.guideIntent(requireContext());
                activityResultLauncher.launch(intent);
            }
        });
        //打电话
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subscriber receives true only when the permission is granted; on a denial no
                // call is placed.
                rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(bool -> {
                            if (bool) {
                                callPhone(phoneText.getText().toString());
                            }
                        });
            }
        });
        //网络重新加载
        placeHolderView.setButtonClickListener(new PlaceHolderView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                // Retries only when online; when offline, checkNetworkConnected keeps the error
                // placeholder shown.
                if (checkNetworkConnected()) {
                    viewModel.loadHandBooks(getContext());
                    placeHolderView.showLoading();
                }
            }
        });

    }

    @Override
    public void initListener() {
        recyclerView = rootView.findViewById(R.id.lv);
        searchView = rootView.findViewById(R.id.view_ser);
        webView = rootView.findViewById(R.id.wb);
        phoneView = rootView.findViewById(R.id.view_phone);
        phoneText = rootView.findViewById(R.id.tx_phone);
        // Horizontal and not reversed, so index 0 sits at the start edge.
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //占位视图
        placeHolderView = rootView.findViewById(R.id.place_view);
        placeHolderView.showLoading();
        initWebView();
    }

    /**
     * ACTION_CALL dials at once without a confirmation screen and needs CALL_PHONE, which the
     * phone button requests first; e.g. the number 12345 becomes the URI tel:12345.
     */
    public void callPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Returns the connectivity state and, when offline, switches the placeholder to its
     * network-error state as a side effect; being online does not hide the placeholder.
     */
    private boolean checkNetworkConnected() {
        boolean networkConnect = NetworkUtils.isConnected(getContext());
        if (!networkConnect) {
            placeHolderView.showNetError();
            return false;
        }
        return true;
    }

    //接口请求
    private void requestHandBooks() {
        // Uses the view's lifecycle owner, so the observer is dropped when the view is destroyed.
        StatefulLiveDataKt.observeState(viewModel.handBookList,  getViewLifecycleOwner(), this::setupRequestCallbacks);
    }

    //请求回调
    private Unit setupRequestCallbacks(ApiResult apiResult) {
        apiResult.onSuccess((Function1<List, Unit>) this::onHandBooksLoaded);
        apiResult.onFinally((Function0<Unit>) () -> null);

        return null;
    }

    //请求返回处理
    private Unit onHandBooksLoaded(List<HandBookBean.DataBean> data) {
        datas = data;
        bindHandBooks();
        return null;
    }

    //显示数据
    private void bindHandBooks() {
        // A new adapter is made for each delivery, so the selection held by an earlier adapter is
        // dropped.
        adapter = new HandBookAdapter(getActivity(), datas);
        final SpaceItemDecoration itemDecoration = new SpaceItemDecoration(0);
        itemDecoration.setHorizontalSpace((int) AppUtilsKt.dpToPx(5));
        // The decoration is added only once; otherwise a retry that delivers a second list would
        // stack another 5 dp gap on every item.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        //属性第一个加载
        if (!datas.isEmpty()) {
            webView.loadUrl(datas.get(0).after_sales);
            phoneText.setText(datas.get(0).telephone);
        }

        adapter.setOnItemClickListener(new HandBookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HandBookBean.DataBean data) {
                // As in the search-result path, being offline only shows the error placeholder,
                // and the load still runs.
                checkNetworkConnected();
                showLoadingNoCancel();
                webView.loadUrl(data.after_sales);
                phoneText.setText(data.telephone);
            }
        });
    }

    //初始化Webview
    private WebSettings setting;

    private void initWebView() {
        // onPageFinished closes the dialog that showLoadingNoCancel opens before each tap or
        // search load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                //关闭加载框
                dismissLoading();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

        });
        setting = webView.getSettings();
        // JavaScript and DOM storage let the after-sales pages run scripts and use localStorage;
        // compatibility mode lets an HTTPS page load some HTTP resources.
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // A wide viewport with overview mode scales the page to fit the WebView width, and zoom is
        // turned off entirely.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(false);
        setting.setBuiltInZoomControls(false);
        setting.setDisplayZoomControls(false);
        setting.setAllowFileAccess(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setLoadsImagesAutomatically(true);
        setting.setDefaultTextEncodingName("utf-8");
        setting.setBlockNetworkImage(false);
    }
}
