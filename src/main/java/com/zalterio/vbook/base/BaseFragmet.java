package com.zalterio.vbook.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.ui.base.BaseFragment;
import app.viewmodel.BaseViewModel;

/**
 * {@link BaseFragment} under the hook names of the fragments written against it: createView for
 * createContentView and getViewModleClass for getViewModelClass. Its fragments set up their
 * listeners on views and state made in initView, so initListener runs after initView and
 * initData here.
 */
public abstract class BaseFragmet<T extends BaseViewModel> extends BaseFragment<T> {

    public View createView(ViewGroup container) {
        return null;
    }

    public Class<T> getViewModleClass() {
        return null;
    }

    @Override
    public Class<T> getViewModelClass() {
        return getViewModleClass();
    }

    @Override
    public View createContentView(ViewGroup container) {
        return createView(container);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initViewModel();
        getLoginHelper().init(this);
        View view = createContentView(container);
        rootView = view == null ? inflater.inflate(getLayoutId(), container, false) : view;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
    }
}
