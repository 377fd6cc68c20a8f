/*
 * Account management screen whose icon and content entries both open a bottom confirmation popup;
 * confirming in that popup opens the cancellation notice screen. Taps on the confirm button go
 * through isClickAllowed, which keeps the time of the last accepted tap in lastClickTime, so
 * repeated confirms within one second show a toast instead of opening the notice screen again.
 * initView binds the views that initData and initListener then use. The version label is built
 * from the version_name resource, a literal V and UserSession's version name.
 */
package com.zalterio.vbook.activity;

import android.view.View;

import com.zalterio.vbook.R;
import app.ui.util.ResourceUtils;
import app.ui.util.ToastUtils;
import app.ui.util.UserSession;
import com.zalterio.vbook.view.LogoutPopupBottom;
import com.zalterio.vbook.viewmodel.AccountManagementViewModel;

import com.lxj.xpopup.XPopup;


public final class AccountManagementActivity extends com.zalterio.vbook.base.BaseActivity<com.zalterio.vbook.viewmodel.AccountManagementViewModel> implements android.view.View.OnClickListener {
    private android.widget.TextView account_manager_content;
    private android.widget.ImageView account_manager_iv;
    private android.widget.TextView app_version_name;
    
    /** Time of the last allowed tap on the cancellation entry; see {@link #isClickAllowed()}. */
    private long lastClickTime = 0L;

    public AccountManagementActivity() {
        super();
    }

    /** False for a second tap within a second of the last allowed one. */
    public final boolean isClickAllowed() {
        // elapsedRealtime is monotonic, so the user changing the wall clock does not shorten or
        // stretch the interval.
        long now = android.os.SystemClock.elapsedRealtime();
        // A zero lastClickTime means no tap has been accepted yet, so the first tap always passes.
        // For example, an accepted tap at 5000 ms rejects one at 5600 ms (600 < 1000); because
        // rejected taps leave lastClickTime unchanged, a tap at 6100 ms is accepted.
        if (lastClickTime != 0L && now - lastClickTime < 1000L) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
    
    @java.lang.Override()
    public void initData() {
        app_version_name.setText(getResources().getString(R.string.version_name) + "V"
                + UserSession.getAppVersionName(this));
    }
    
    @java.lang.Override()
    public void initListener() {
        account_manager_iv.setOnClickListener(this);
        account_manager_content.setOnClickListener(this);
    }
    
    @java.lang.Override()
    public void initView() {
        account_manager_iv = findViewById(R.id.account_manager_iv);
        app_version_name = findViewById(R.id.app_version_name);
        account_manager_content = findViewById(R.id.account_manager_content);
    }
    
    public final void showDialog() {
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .asCustom(new LogoutPopupBottom.LogoutPopupBuilder(this)
                        .setSingleContent(ResourceUtils.getString(R.string.account_manager_content))
                        .setSingleText(true)
                        .setSureText(ResourceUtils.getString(R.string.cancellation_notice_pop_sure))
                        .setSureColor(R.color.color_E02020)
                        .setListener(new LogoutPopupBottom.DoubleClickListener() {
                            @Override
                            public void onSure(@org.jetbrains.annotations.Nullable View view) {
                                // The one-second throttle applies only to this confirm action;
                                // opening the popup itself is not throttled.
                                if (AccountManagementActivity.this.isClickAllowed()) {
                                    CancellationNoticeActivity.Companion.start(AccountManagementActivity.this);
                                } else {
                                    ToastUtils.show(ResourceUtils.getString(R.string.request_click_failed));
                                }
                            }

                            @Override
                            public void onCancel(@org.jetbrains.annotations.Nullable View view) {
                            }
                        })
                        .build())
                .show();
    }
    
    @java.lang.Override()
    public void onClick(@org.jetbrains.annotations.Nullable()
    android.view.View v) {
        // A null view gives a null id, so neither branch runs; both ids lead to the same popup.
        Integer id = v == null ? null : v.getId();
        if (id != null && id == R.id.account_manager_content) {
            showDialog();
        } else if (id != null && id == R.id.account_manager_iv) {
            showDialog();
        }
    }
    
    @java.lang.Override()
    public int getLayoutId() {
        return R.layout.account_managermet_layout;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.lang.Class<com.zalterio.vbook.viewmodel.AccountManagementViewModel> getViewModleClass() {
        return AccountManagementViewModel.class;
    }
}
