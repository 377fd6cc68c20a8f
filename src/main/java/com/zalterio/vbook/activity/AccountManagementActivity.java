package com.zalterio.vbook.activity;

import android.view.View;

import com.zalterio.vbook.R;
import app.ui.util.ResourceUtils;
import app.ui.util.ToastUtils;
import app.ui.util.UserSession;
import com.zalterio.vbook.view.LogoutPopupBottom;
import com.zalterio.vbook.viewmodel.AccountManagementViewModel;

import f.p.b.b_2;

import i.h0;

@h0(d1 = {"\u0000>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u00012\u00020\u0003B\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\n\u001a\u00020\u000bH\u0014J\u000e\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u00020\rH\u0014J\b\u0010\u000e\u001a\u00020\u000fH\u0014J\b\u0010\u0010\u001a\u00020\u000fH\u0014J\b\u0010\u0011\u001a\u00020\u000fH\u0014J\u0012\u0010\u0012\u001a\u00020\u000f2\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016J\u0006\u0010\u0015\u001a\u00020\u000fR\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\u0000R\u000e\u0010\t\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\u0000\u00a8\u0006\u0016"}, d2 = {"Lcom/zalterio/vbook/activity/AccountManagementActivity;", "Lcom/zalterio/vbook/base/BaseActivity;", "Lcom/zalterio/vbook/viewmodel/AccountManagementViewModel;", "Landroid/view/View$OnClickListener;", "()V", "account_manager_content", "Landroid/widget/TextView;", "account_manager_iv", "Landroid/widget/ImageView;", "app_version_name", "getLayoutId", "", "getViewModleClass", "Ljava/lang/Class;", "initData", "", "initListener", "initView", "onClick", "v", "Landroid/view/View;", "showDialog", "app_officialRelease"}, k = 1, mv = {1, 5, 1}, xi = 48)
public final class AccountManagementActivity extends com.zalterio.vbook.base.BaseActivity<com.zalterio.vbook.viewmodel.AccountManagementViewModel> implements android.view.View.OnClickListener {
    private android.widget.TextView account_manager_content;
    private android.widget.ImageView account_manager_iv;
    private android.widget.TextView app_version_name;
    
    public AccountManagementActivity() {
        super();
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
        new b_2.b_3(this)
                .e0(false)
                .N(true)
                .t(new LogoutPopupBottom.LogoutPopupBuilder(this)
                        .setSingleContent(ResourceUtils.getString(R.string.account_manager_content))
                        .setSingleText(true)
                        .setSureText(ResourceUtils.getString(R.string.cancellation_notice_pop_sure))
                        .setSureTextColor(R.color.color_E02020)
                        .setListener(new LogoutPopupBottom.DoubleClickListener() {
                            @Override
                            public void onSure(@o.c.a.e_2 View view) {
                                if (AccountManagementActivity.this.isClickAllowed()) {
                                    CancellationNoticeActivity.Companion.start(AccountManagementActivity.this);
                                } else {
                                    ToastUtils.show(ResourceUtils.getString(R.string.request_click_failed));
                                }
                            }

                            @Override
                            public void onCancel(@o.c.a.e_2 View view) {
                            }
                        })
                        .build())
                .J();
    }
    
    @java.lang.Override()
    public void onClick(@o.c.a.e_2()
    android.view.View v) {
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
    @o.c.a.d()
    public java.lang.Class<com.zalterio.vbook.viewmodel.AccountManagementViewModel> getViewModleClass() {
        return AccountManagementViewModel.class;
    }
}
