/*
 * Hosts an editing flow in the R.id.fr container: initData adds an EditFragment tagged "edit", and
 * showFragment swaps it for an EditNicknameFragment tagged "text" on the back stack, so pressing
 * back returns to the first fragment. initView applies full-screen styling with white system bars.
 */
package com.zalterio.vbook.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import app.fragment.EditFragment;
import app.fragment.EditNicknameFragment;

import com.gyf.immersionbar.ImmersionBar;

public class EditActivity extends BaseActivity {
    private String[] tabTags = new String[]{"edit","text"};
    @Override
    public void initData() {
        getSupportFragmentManager().beginTransaction().add(R.id.fr,new EditFragment(),tabTags[0]).commit();
    }

    @Override
    public void initView() {
        // System bar styling
        ImmersionBar.with(this)
                .fullScreen(true)
                .barColorInt(Color.WHITE)
                .fitsSystemWindows(true)
                .statusBarDarkFont(isTransparentNavigationBar())
                .init();
    }

    public void showFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Expects initData's EditFragment to be registered under tabTags[0]; the result is used
        // without a null check.
        EditFragment EditFragment = (EditFragment) fragmentManager.findFragmentByTag(tabTags[0]);
        EditNicknameFragment editNicknameFragment = (EditNicknameFragment) fragmentManager.findFragmentByTag(tabTags[1]);
        if (EditFragment.isAdded()) {
            transaction.hide(EditFragment);
        }
        if (editNicknameFragment != null&&editNicknameFragment.isAdded()) {
            transaction.show(editNicknameFragment);
        } else {
            // A nickname fragment found by tag but not added is re-added as the same instance;
            // otherwise a new one is created.
            transaction.add(R.id.fr, (editNicknameFragment == null ?
                    new EditNicknameFragment() : editNicknameFragment), tabTags[1]);
        }
        // Recording the transaction lets back undo it, showing the edit fragment again and
        // removing or hiding the nickname one.
        transaction.addToBackStack(null);
        transaction.commit();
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
        return R.layout.activity_edit;
    }
}
