/*
 * Holds typed references to the ImageView and TextView of kingkong_item_layout and offers the ways
 * to obtain them. Each inflate and bind overload without a component fills in DataBindingUtil's
 * default component and calls its deprecated twin. That twin does the work through the
 * ViewDataBinding helpers with the layout id and casts the result. The class is abstract;
 * KingkongItemBindingImpl supplies the views from its mapped slots.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalterio.vbook.R;

public abstract class KingkongItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView kingkongItemIv;
    @NonNull
    public final TextView kingkongItemTv;

    public KingkongItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView kingkongItemIv
        , TextView kingkongItemTv
    ) {
        // _localFieldCount sizes the base class's table of observed fields;
        // KingkongItemBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.kingkongItemIv = kingkongItemIv;
        this.kingkongItemTv = kingkongItemTv;
    }

    @NonNull
    public static KingkongItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static KingkongItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates without a parent, so the root gets no LayoutParams from one and is not
        // attached.
        return (KingkongItemBinding)inflateInternal(inflater, R.layout.kingkong_item_layout, null, false, bindingComponent);
    }

    @NonNull
    public static KingkongItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static KingkongItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (KingkongItemBinding)inflateInternal(inflater, R.layout.kingkong_item_layout, root, attachToRoot, bindingComponent);
    }

    public static KingkongItemBinding bind(@NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static KingkongItemBinding bind(@NonNull View root, @Nullable Object bindingComponent) {
        // The cast expects root to belong to kingkong_item_layout.
        return (KingkongItemBinding)bind(bindingComponent, root, R.layout.kingkong_item_layout);
    }

}
