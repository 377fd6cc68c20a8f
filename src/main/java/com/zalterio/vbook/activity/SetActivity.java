/*
 * Runs the settings screen. Its rows come from the R.array.setting_name string array: the first
 * becomes a feedback item with a tips badge, the last becomes an update item, and the rest are
 * plain rows. The adapter reports a click as an index, which is dispatched to feedback, the
 * privacy or agreement web page, account management, cache clearing or an update check.
 * Update-check results arrive through an observer on the view model's update LiveData and end in
 * either a toast or a message on the download-progress channel. The logout button opens a
 * confirmation popup. EventBus registration in initView and unregistration in onDestroy let
 * tips-state events refresh the feedback row. initData fills settingAdapter and versionText, which
 * initView creates, so initView must run first.
 */
package com.zalterio.vbook.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.EventMsg;
import com.zalterio.vbook.bean.FeedbackAdapterBean;
import com.zalterio.vbook.bean.NormalAdapterBean;
import com.zalterio.vbook.bean.SettingAdapterBean;
import com.zalterio.vbook.bean.TipsInfoBean;
import com.zalterio.vbook.bean.UpdateAdapterBean;
import com.zalterio.vbook.bean.UpdateBeanData;
import com.zalterio.vbook.lifecycle.DownloadLifecycle;
import com.zalterio.vbook.view.LogoutPopupBottom;

import app.core.common.adapter.SettingAdapter;
import app.net.StatefulLiveDataKt;
import app.request.ApiResult;
import app.core.common.util.CacheCleaner;
import app.ui.util.LiveDataBusKeys;
import app.ui.util.LiveEventHub;
import app.ui.util.LoadingDialogFactory;
import app.ui.util.ResourceUtils;
import app.ui.util.UiLabels;
import app.ui.util.UserSession;
import app.core.common.viewmodel.SettingViewModel;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetActivity extends BaseActivity<SettingViewModel> implements View.OnClickListener {
    private RecyclerView settingRecycler;
    private List<String> settingNames;
    private Button logoutButton;
    private SettingAdapter settingAdapter;
    private TextView versionText, caseNumberText;
    /**
     * Added as a lifecycle observer in initView, so it follows this activity's lifecycle events.
     */
    private DownloadLifecycle downloadLifecycle;
    /**
     * start() puts the TipsInfoBean under this key, and initData reads it back with getParcelable.
     */
    public static final String EXTRA_TIPS_KEY = "IS_TIPS_KEY";
    /**
     * Stays null when the activity starts without extras. It is handed to the feedback and update
     * rows either way.
     */
    public TipsInfoBean tipsInfo;

    @Override
    public Class<SettingViewModel> getViewModelClass() {
        return SettingViewModel.class;
    }

    @Override
    public void initData() {
        if (getIntent().getExtras() != null) {
            tipsInfo = getIntent().getExtras().getParcelable(EXTRA_TIPS_KEY);
        }
        ImmersionBar.with(this).fullScreen(true).fitsSystemWindows(true).init();
        // Arrays.asList gives a fixed-size view of the array. Its size decides how many rows are
        // built and which index counts as last.
        settingNames = Arrays.asList(getResources().getStringArray(R.array.setting_name));
        // Maps each index 0..n-1 to a row through createSettingItem and gives the adapter the
        // collected list in one setData call. No scheduler is set, so this runs on the calling
        // thread. For example, six names give a feedback row at 0, an update row at 5, and plain
        // rows at 1 to 4.
        addDisposable(Observable.range(0, settingNames.size())
                .map(this::createSettingItem)
                .toList()
                .subscribe(this::updateSettingItems)
        );

        // 获取更新信息
        StatefulLiveDataKt.observeState(viewModel.getUpdateInfo(), this, new Function1<ApiResult<UpdateBeanData>, Unit>() {
            // This observer is registered on the no-argument getUpdateInfo, while checkUpdate
            // starts a request through the one-argument overload. Responses to those requests are
            // handled here.
            @Override
            public Unit invoke(ApiResult<UpdateBeanData> updateBeanDataApiResult) {
                updateBeanDataApiResult.onSuccess(datas -> {
                    if (datas == null) {
                        return null;
                    }
                    // A value of 0 passes upgrade_point to ToastUtils.show. Any other value posts the data
                    // on the download-progress channel with what = 100006, so receivers there must
                    // match that code.
                    if (datas.is_upload() == 0) {
                        ToastUtils.show(datas.getUpgrade_point());
                    } else {
                        Message message = Message.obtain();
                        message.what = 100006;
                        message.obj = datas;
                        LiveEventHub.INSTANCE.with(LiveDataBusKeys.INSTANCE.getDownloadProgress()).setValue(message);
                    }

                    // 成功获取信息

                    return null;
                });
                // A failed update check shows nothing to the user.
                updateBeanDataApiResult.onError(() -> {
                    // 获取信息失败

                    return null;
                });
                return null;
            }
        });

        // Builds the label as the version_name string, then "V", then the app version name. For
        // example, "1.2.0" gives the label text followed by "V1.2.0".
        StringBuilder builder = new StringBuilder();
        builder.append(getResources().getString(R.string.version_name))
                .append("V")
                .append(UserSession.getAppVersionName(this));
        versionText.setText(builder);
    }

    @Override
    public void initListener() {
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        settingRecycler = findViewById(R.id.setting_recy);
        logoutButton = findViewById(R.id.btn_logout);
        versionText = findViewById(R.id.tv_version);
        caseNumberText = findViewById(R.id.tv_caseNumber);
        downloadLifecycle = new DownloadLifecycle(this, this);
        getLifecycle().addObserver(downloadLifecycle);
        initAdapter();
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    @SuppressLint("ResourceType")
    public int getLayoutId() {
        return R.layout.activity_set;
    }

    /**
     * Takes a raw List because the Rx toList result is passed straight through as a method
     * reference.
     */
    private void updateSettingItems(List list) throws Exception {
        settingAdapter.setData(list);
    }

    private void initAdapter() {
        // The integer passed by the adapter selects the action. Indexes outside 0 to 5 do nothing.
        settingAdapter = new SettingAdapter((view, integer) -> {
            switch (integer) {
                case 0:
                    openActivity(FeedbackActivity.class);
                    break;
                case 1:
                case 2:
                    Bundle bundle = new Bundle();
                    // Index 1 opens the privacy policy and index 2 the user agreement. Both pass a
                    // relative path as webview_url along with a title.
                    bundle.putString("title_text", integer == 1 ? "隐私政策" : "用户协议");
                    bundle.putString("webview_url", integer == 1 ? "v1/user/privacy" : "v1/user/agreement");
                    openActivity(WebViewActivity.class, bundle);
                    break;
                case 3:
                    openActivity(AccountManagementActivity.class);
                    break;
                case 4:
                    // The dialog is created here and dismissed in onNext or onError.
                    ProgressDialog progressDialog = LoadingDialogFactory.createLoadingDialog(this, "清理中");
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> observableEmitter) throws Exception {
                            observableEmitter.onNext(CacheCleaner.clearCache(SetActivity.this));
                            observableEmitter.onComplete();
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    ToastUtils.show("缓存清理完成");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                    break;
                case 5:
                    checkUpdate();
                    break;
            }

            return null;
        });
        settingRecycler.setAdapter(settingAdapter);
    }

    private void checkUpdate() {
        viewModel.getUpdateInfo(this);
    }

    /**
     * Starts the target activity with no extras.
     */
    private void openActivity(Class<?> targetActivity) {
        openActivity(targetActivity, null);
    }

    private void openActivity(Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, targetActivity);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    private void showLogoutDialog() {
        // The popup builder takes the context from ContextHolder, while the popup body is built
        // with this activity.
        new com.lxj.xpopup.XPopup.Builder(core.app.context.ContextHolder.get())
                .moveUpToKeyboard(Boolean.FALSE)
                .enableDrag(true)
                .asCustom(
                        new LogoutPopupBottom.LogoutPopupBuilder(SetActivity.this)
                                .setSingleButton(false)
                                .setContent(ResourceUtils.getResourceString(R.string.dialog_logout_content))
                                .setListener(new LogoutPopupBottom.DoubleClickListener() {
                                    @Override
                                    public void onSure(View view) {
                                        // 清除session
                                        UserSession.clearSession();
                                        // Clears the session first, then announces the logout
                                        // twice: as an action map on EventBus and as a null value
                                        // on the logout channel. After that it opens the home
                                        // screen with argument 0.
                                        Map<String, String> data = new HashMap<>();
                                        data.put("action", UiLabels.ACTION_LOGOUT);
                                        EventBus.getDefault().post(data);
                                        // 登出
                                        LiveEventHub.INSTANCE.with(LiveDataBusKeys.INSTANCE.getLogout()).postValue(null);
                                        // 返回首页
                                        HomeActivity.startHomeActivity(SetActivity.this, 0);
                                    }

                                    @Override
                                    public void onCancel(View view) {

                                    }
                                }).build()
                ).show();
    }

    @Override
    public SettingViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Chooses the row type by index. With a one-element array, index 0 is both first and last, and
     * the first check wins, giving a feedback row.
     */
    private SettingAdapterBean createSettingItem(int index) {
        SettingAdapterBean settingAdapterBean;
        if (index == 0) {
            settingAdapterBean = new FeedbackAdapterBean(settingNames.get(index), tipsInfo);
        } else if (index == settingNames.size() - 1) {
            settingAdapterBean = new UpdateAdapterBean("", settingNames.get(index), tipsInfo);
        } else {
            settingAdapterBean = new NormalAdapterBean(settingNames.get(index));
        }
        return settingAdapterBean;
    }


    /**
     * Delivered on the main thread. Only events whose action is ACTION_UPDATE_TIPS change the
     * screen, and the action must be non-null for equals to be called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageEventBus(EventMsg eventBusMessage) {
        if (eventBusMessage.action.equals(UiLabels.ACTION_UPDATE_TIPS)) {
            updateTipsState(eventBusMessage.is_tips);
        }
    }

    /**
     * Puts the tips bean on the intent that initData reads back under EXTRA_TIPS_KEY.
     */
    public static void start(Context context, TipsInfoBean tipsInfoBean) {
        Intent intent = new Intent(context, SetActivity.class);
        intent.putExtra(EXTRA_TIPS_KEY, tipsInfoBean);
        context.startActivity(intent);
    }

    private void updateTipsState(int is_tips) {
        // The cast holds because createSettingItem always puts a FeedbackAdapterBean at index 0.
        // The bean's notice must be non-null, which requires tipsInfo to have been passed in. The
        // "load" payload asks the adapter for a partial rebind of row 0.
        FeedbackAdapterBean pos0Bean = (FeedbackAdapterBean) settingAdapter.getData().get(0);
        TipsInfoBean tipsInfoBean = pos0Bean.getShowNotice();
        tipsInfoBean.set_tips(is_tips);
        pos0Bean.setShowNotice(tipsInfoBean);
        settingAdapter.notifyItemChanged(0, "load");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_logout) {
            showLogoutDialog();
        }
    }

    @Override
    public void onDestroy() {
        // The unregister call pairs with the EventBus registration in initView, so no events are
        // delivered to a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
