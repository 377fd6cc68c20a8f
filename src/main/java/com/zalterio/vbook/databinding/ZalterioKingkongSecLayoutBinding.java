/*
 * Abstract binding for the category-list screen. It exposes the back and search views, the refresh
 * container and the list as final fields. Its inflate and bind factories resolve to the concrete
 * generated binding through DataBindingUtil's default component.
 */
package com.zalterio.vbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalterio.vbook.R;

/**
 * Binding for layout zalterio_kingkong_sec_layout. The category list screen.
 */
public abstract class ZalterioKingkongSecLayoutBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView backView;
    /**
     * A SmartRefreshLayout from the scwang library, which gives the list pull-to-refresh and
     * load-more gestures.
     */
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final android.widget.TextView searchView;
    /**
     * The list the category rows are shown in.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView secRecy;

    /**
     * The views arrive already found from the concrete class, in this parameter order.
     */
    protected ZalterioKingkongSecLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView backView
        , com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout
        , android.widget.TextView searchView
        , androidx.recyclerview.widget.RecyclerView secRecy
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backView = backView;
        this.refreshLayout = refreshLayout;
        this.searchView = searchView;
        this.secRecy = secRecy;
    }

    @NonNull
    public static ZalterioKingkongSecLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates zalterio_kingkong_sec_layout and casts the binding that the default component
        // builds for it.
        return ((ZalterioKingkongSecLayoutBinding) inflateInternal(inflater, R.layout.zalterio_kingkong_sec_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent()));
    }

    @NonNull
    public static ZalterioKingkongSecLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the caller must add the returned root to a parent itself.
        return inflate(inflater, null, false);
    }

    public static ZalterioKingkongSecLayoutBinding bind(@NonNull View view) {
        // The view must be the root of this layout, so its binding can be found or created.
        return (ZalterioKingkongSecLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.zalterio_kingkong_sec_layout);
    }
}
