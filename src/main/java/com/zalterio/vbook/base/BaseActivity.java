/*
 * Provides a base for screens, whose onCreate runs a fixed sequence: set up the login helper,
 * optionally style the status bar, set the content view, and obtain the ViewModel. It then records
 * itself as the current activity, snapshots XPopup's keyboard listener cache, and binds the title
 * bar and placeholder. After that it calls the subclass hooks initView and initData, wires the
 * placeholder, calls initListener, and finally wires the title bar's back button. Subclasses
 * supply the layout and hooks and may register Rx disposables; onDestroy disposes those and clears
 * the keyboard cache. One loading popup per activity is kept and reused by the showLoading family.
 */
package com.zalterio.vbook.base;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.lxj.xpopup.core.BasePopupView;
import com.zalterio.vbook.R;
import app.ui.util.CurrentActivityHolder;
import com.zalterio.vbook.utils.LoginHelp;
import app.ui.util.NetworkUtils;
import com.zalterio.vbook.view.AppTitleView;
import com.zalterio.vbook.view.LoadingPopupCenter;
import com.zalterio.vbook.view.place.PlaceHolderView;
import app.viewmodel.BaseViewModel;
import com.umeng.analytics.MobclickAgent;

import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;

import core.app.context.ContextHolder;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

abstract public class BaseActivity<T extends BaseViewModel> extends AppCompatActivity {

    /**
     * Assigned in onCreate after the content view exists, unless prepareViewModel set it first;
     * stays null when getViewModleClass returns null.
     */
    public T viewModel;
    /**
     * Found by id in bindViews, or created by addPlaceHolderView; null when the layout has no
     * place_holder_view.
     */
    public PlaceHolderView placeHolderView;
    public AppTitleView titleBar;
    /**
     * Created on the first addDisposable call and walked in onDestroy.
     */
    private List<Disposable> disposables;
    /**
     * Consulted by handleBack; when it is unset, the title bar's back button simply finishes the
     * activity.
     */
    private BackHandler backHandler;


    // 放置键盘相应时的监听器缓存。
    private SparseArray<ViewTreeObserver.OnGlobalLayoutListener> keyboardListeners;
    /**
     * Size of the cache as it stood when this activity was created.
     */
    private int keyboardListenerCount = 0;
    /**
     * Kept after dismissal so a later non-cancelable show can reuse the same popup.
     */
    private BasePopupView loadingPopup;

    // 登陆辅助类
    private LoginHelp loginHelper = new LoginHelp();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 客户端登录信息管理
        loginHelper.init(this);

        // Dark status bar font needs both isStatusBarDarkFont and isTransparentNavigationBar to be
        // true. fitsSystemWindows needs the decor check and dark font.
        if (changeBaseBar()) {
            ImmersionBar.with(this)
                    .barColorInt(getStatusBarColor())
                    .statusBarDarkFont(isStatusBarDarkFont() && isTransparentNavigationBar()) // 是否透明 navigationBar
                    .fitsSystemWindows(ImmersionBar.checkFitsSystemWindows(getWindow().getDecorView()) && isStatusBarDarkFont())
                    .init();
        }

        // A custom view takes precedence over getLayoutId. It is called twice here, so an override
        // should return the same View each time.
        if (getCustomContentView() == null) {
            setContentView(getLayoutId());
        } else {
            setContentView(getCustomContentView());
        }

        Class<T> clazz = getViewModleClass();
        if (clazz != null) {
            // The hook may assign viewModel itself, and the provider is used only if it is still
            // null. The provider is scoped to this activity, so the same instance survives
            // configuration changes.
            prepareViewModel();
            if (viewModel == null) {
                viewModel = new ViewModelProvider(this,
                        ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                        .get(clazz);
            }
        }

        // Also set again in onResume so the holder tracks whichever activity is in front.
        CurrentActivityHolder.getInstance().setActivity(this);

        fetchKeyboardListeners();
        countKeyboardListeners();
        // Views are bound before the hooks so subclasses can use titleBar in initView and
        // initData. initListener runs after setPlaceHolderListeners, so listeners a subclass sets
        // there override the defaults.
        bindViews();
        initView();
        initData();
        setPlaceHolderListeners();
        initListener();
        setupTitleBar();
    }

    // 通过反射取得 XPopup 的键盘监听器缓存
    private void fetchKeyboardListeners() {
        try {
            Class<?> keyboardUtilsClass = Class.forName("com.lxj.xpopup.util.KeyboardUtils");
            Field listenerArray = keyboardUtilsClass.getDeclaredField("listenerArray");
            listenerArray.setAccessible(true);
            // On any reflection failure the stack trace is printed and keyboardListeners stays
            // null, so the count and clear steps do nothing.
            keyboardListeners = (SparseArray<ViewTreeObserver.OnGlobalLayoutListener>) listenerArray.get(listenerArray.getName());
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void countKeyboardListeners() {
        if (keyboardListeners != null) {
            keyboardListenerCount = keyboardListeners.size();
        }
    }

    private void clearKeyboardListeners() {
        if (keyboardListeners != null) {
            // Clears the library's shared cache itself, not a copy, then drops this activity's
            // reference to it.
            keyboardListeners.clear();
            int listenerCount = keyboardListeners.size();
            keyboardListeners = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                // Null entries cannot be present because addDisposable rejects them; already
                // disposed ones are skipped.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }

        // 释放缓存的键盘监听器
        clearKeyboardListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so the analytics session is timed around the visible
        // period.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        CurrentActivityHolder.getInstance().setActivity(this);

        MobclickAgent.onResume(this);
    }

    public void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (disposables == null) {
            disposables = new ArrayList<>();
        }
        disposables.add(disposable);
    }

    /**
     * 是否由基类设置状态栏
     */
    public boolean changeBaseBar() {
        return true;
    }

    public View getCustomContentView() {
        return null;
    }

    @LayoutRes
    abstract public int getLayoutId();

    abstract public void initData();

    abstract public void initView();

    abstract public void initListener();

    /**
     * Delegates by default, so a subclass may override either name; returning null skips ViewModel
     * creation.
     */
    public Class<T> getViewModleClass() {
        return getViewModelClass();
    }

    public Class<T> getViewModelClass() {
        return null;
    }

    public void prepareViewModel() {
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void dismissLoading() {
        // Dismisses only when a popup exists and is showing.
        if (loadingPopup != null && loadingPopup.isShow()) {
            loadingPopup.dismiss();
        }
    }

    public LoginHelp getLoginHelp() {
        return loginHelper;
    }

    public AppTitleView getTitleBar() {
        return titleBar;
    }

    public int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.color_ffffff);
    }

    public T getViewModel() {
        return viewModel;
    }

    public boolean isFullScreenMode() {
        return NetworkUtils.isNetworkConnected(this);
    }

    public void onBackClick(View view) {
        finish();
    }

    public void onPlaceHolderButtonClick(View view) {
    }

    public void setBackHandler(BackHandler backHandler) {
        this.backHandler = backHandler;
    }

    public void showLoading() {
        showLoadingCancelable(false);
    }

    public void showLoadingCancelable(boolean outSideCanceled) {
        showLoadingPopup(outSideCanceled, true, true);
    }

    public void showLoadingNonCancelable() {
        showLoadingPopup(false, false, false);
    }

    public void showLoadingPopup(boolean cancelable, boolean isOutSideCanceled, boolean isOutSideBackBg) {

        // Returns early while a popup is showing, so repeated calls never stack popups.
        if (loadingPopup != null && loadingPopup.isShow()) {
            return;
        }

        // showLoading passes cancelable false, so a second call reuses the stored popup with its
        // original dismiss flags. showLoadingCancelable(true) builds a new popup every time.
        if (loadingPopup != null && cancelable == false) {
            loadingPopup.show();
        } else {
            // Built with ContextHolder's context. Outside taps and the back key dismiss it only
            // when the matching argument is true.
            loadingPopup = new XPopup.Builder(ContextHolder.get())
                    .moveUpToKeyboard(Boolean.FALSE)
                    .enableDrag(true)
                    .dismissOnTouchOutside(isOutSideCanceled)
                    .dismissOnBackPressed(isOutSideBackBg)
                    .asCustom(new LoadingPopupCenter.LoadingPopupBuilder(this).setImageResId(R.drawable.loading_gif).build())
                    .show();
        }
    }

    private void bindViews() {
        titleBar = findViewById(R.id.title_bar);
        placeHolderView = findViewById(R.id.place_holder_view);
    }

    private void setupTitleBar() {
        // A layout without a title_bar view gets no back listener, and backHandler then goes
        // unused.
        if (titleBar == null) {
            titleBar = findViewById(R.id.title_bar);
        }

        if (titleBar == null) {
            return;
        }

        titleBar.setBackListener(this::handleBack);
    }

    private void handleBack() {
        if (backHandler != null) {
            backHandler.handle();
        } else {
            finish();
        }
    }

    private void setPlaceHolderListeners() {
        if (placeHolderView != null) {
            // Routes the click to the overridable onPlaceHolderButtonClick, which does nothing by
            // default.
            placeHolderView.setButtonClickListener(new PlaceHolderView.OnButtonClickListener() {
                @Override
                public void onClick(View view) {
                    onPlaceHolderButtonClick(view);
                }
            });

            placeHolderView.setBackClickListener(new PlaceHolderView.BackClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    private void addPlaceHolderView() {
        // Only when the layout has no placeholder, a new one is added to the decor view, filling
        // the whole window above the content.
        if (placeHolderView == null) {
            View decorView = getWindow().getDecorView();
            ViewGroup decorViewGroup = (ViewGroup) decorView;
            PlaceHolderView holderView =
                    new PlaceHolderView(this);
            placeHolderView = holderView;
            decorViewGroup.addView(holderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public boolean isTransparentNavigationBar() {
        return true;
    }

    public boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * Lets a subclass replace the title bar's default finish() on back, for example to step back
     * through its own history.
     */
    public interface BackHandler {
        void handle();
    }
}
