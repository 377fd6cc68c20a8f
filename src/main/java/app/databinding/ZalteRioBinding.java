/*
 * Declares the binding of zalterio_layout and exposes its two views, a SmartRefreshLayout and the
 * RecyclerView zalterio_content_list, as final fields set once by the constructor. The static
 * inflate methods inflate the layout through inflateInternal, and bind wraps a view that is
 * already inflated. Both use the default binding component and cast the result to this type.
 * ZalteRioBindingImpl is the subclass that finds the two views and passes them in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalterio.vbook.R;

/**
 * Binding for layout zalterio_layout. The paged ask list of one home tab.
 */
public abstract class ZalteRioBinding extends ViewDataBinding {
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView zalterioContentList;

    /**
     * _localFieldCount is the number of observed fields the base class tracks. The subclass passes
     * 0 because this layout has none.
     */
    protected ZalteRioBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout
        , androidx.recyclerview.widget.RecyclerView zalterioContentList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.zalterioContentList = zalterioContentList;
    }

    @NonNull
    public static ZalteRioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ((ZalteRioBinding) inflateInternal(inflater, R.layout.zalterio_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent()));
    }

    @NonNull
    public static ZalteRioBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToRoot false, the root view gets no layout params from a parent
        // and is not added to any view.
        return inflate(inflater, null, false);
    }

    /**
     * The layout id goes along with the view so that DataBindingUtil can pick the binding class
     * for zalterio_layout. The view is expected to be the root of that layout.
     */
    public static ZalteRioBinding bind(@NonNull View view) {
        return (ZalteRioBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.zalterio_layout);
    }
}
