/*
 * Base for fragments that pair a layout with a view model. onCreateView picks the view model,
 * taking a shared one first or otherwise one scoped to this fragment. It then sets up the login
 * helper, builds the content view and calls initListener. onActivityCreated runs initView,
 * initObserver and initData in that order, and onDestroyView calls release. Page start and end are
 * reported to MobclickAgent on resume and pause, and one loading popup is reused.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lxj.xpopup.core.BasePopupView;
import com.zalterio.vbook.R;
import com.zalterio.vbook.utils.LoginHelp;
import com.zalterio.vbook.view.LoadingPopupCenter;
import com.umeng.analytics.MobclickAgent;

import app.ui.util.NetworkUtils;
import app.viewmodel.BaseViewModel;

import me.jessyan.autosize.internal.CustomAdapt;

public abstract class BaseFragment<T extends BaseViewModel> extends Fragment implements CustomAdapt {

    /**
     * Created lazily and reused by later show calls unless a new one is requested.
     */
    private BasePopupView loadingPopup;
    /**
     * Null until onCreateView runs initViewModel, and stays null if both getSharedViewModel and
     * getViewModelClass return null.
     */
    public T viewModel;
    public View rootView;
    private LoginHelp loginHelper = new LoginHelp();
    public LoginHelp getLoginHelper() {
        return loginHelper;
    }
    public abstract Class<T> getViewModelClass();

    public void dismissLoading() {
        if (loadingPopup != null && loadingPopup.isShow()) {
            loadingPopup.dismiss();
        }
    }

    public abstract int getLayoutId();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initObserver();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        release();
    }

    /**
     * 注册数据观察，在 initView 之后、initData 之前调用
     */
    public void initObserver() {
    }

    /**
     * 视图销毁时释放资源
     */
    public void release() {
    }

    public View getContentView() {
        return rootView;
    }

    public T getMViewModel() {
        return viewModel;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * 初始化数据
     */
    public void initData() {
    }

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 初始化监听
     */
    public abstract void initListener();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initViewModel();
        loginHelper.init(this);
        rootView = createContentView(container);
        // getLayoutId is inflated only when createContentView returns null. attachToRoot is false
        // because the fragment manager adds the returned view to the container itself.
        rootView = rootView == null ? inflater.inflate(getLayoutId(),container,false) : rootView;
        initListener();

        return rootView;
    }

    public View createContentView(ViewGroup container) {
        return null;
    }

    /**
     * 会首先使用getSharedViewModel获取共享的VM 否则才是自己的VM
     */
    public void initViewModel() {
        Class<T> clazz = getViewModelClass();
        if(getSharedViewModel()!=null) {
            viewModel = getSharedViewModel();
        }else if(clazz!=null) {
            // The provider is owned by this fragment, so the view model lives as long as the
            // fragment. The Android factory can build view models that take an Application
            // argument.
            ViewModelProvider provider =
                    new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()));
            viewModel = provider.get(getViewModelClass());
        }
    }

    public boolean isNetworkAvailable() {

        return NetworkUtils.isNetworkConnected(getContext());
    }

    /**
     * 获取共享的ViewModel，默认为null
     */
    public T getSharedViewModel(){
        return null;
    }




    public void showLoading() {
        showLoadingPopup(false, true);
    }

    public void showLoadingNoCancel() {
        showLoadingPopup(false, false);
    }

    /**
     * needNew forces a fresh popup; outIsCancel only decides the shadow background, which is drawn
     * when it is false. Both callers pass needNew as false, so a popup keeps its first shadow
     * setting: showLoading after showLoadingNoCancel reuses the shadowed popup.
     */
    public void showLoadingPopup(boolean needNew, boolean outIsCancel) {
        // Returns early when the existing popup passes the same isShow() check that dismissLoading
        // tests before closing it.
        if (loadingPopup != null && loadingPopup.isShow()) {
            return;
        }
        if (loadingPopup == null || needNew) {
            loadingPopup = new com.lxj.xpopup.XPopup.Builder(getContext())
                    .moveUpToKeyboard(false)
                    .enableDrag(true)
                    .hasShadowBg(!outIsCancel)
                    .asCustom(new LoadingPopupCenter.LoadingPopupBuilder(requireContext())
                            .setImageResId(R.drawable.loading_gif)
                            .build())
                    .show();
        } else {
            loadingPopup.show();
        }
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

}
