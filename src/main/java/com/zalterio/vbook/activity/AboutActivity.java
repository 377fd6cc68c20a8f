/*
 * Shows the app's version on the about screen by joining the version_name string resource with the
 * version name from UserSession; the screen has no view model and no listeners.
 */
package com.zalterio.vbook.activity;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import app.ui.util.UserSession;

public class AboutActivity extends BaseActivity {

    private TextView app_version;
    @Override
    public void initData() {
        // Requires initView to have bound app_version first; the resource text and the version
        // name are joined with no separator between them.
        String a = getResources().getString(R.string.version_name);
        String b = UserSession.getAppVersionName(this);
        app_version.setText(a+b);
    }

    @Override
    public void initView() {
        app_version = findViewById(R.id.app_version);
    }

    @Override
    public Class getViewModleClass() {
        return null;
    }

    @Override
    public void initListener() {

    }

    @Override
    @SuppressLint("ResourceType")
    public int getLayoutId() {
        return R.layout.activity_about_layout;
    }
}
