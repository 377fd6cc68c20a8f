/*
 * Wraps the zalterio_item_type layout with typed access to its ImageView and TextView. The inflate
 * overloads create the views, and the bind overloads attach to a view already inflated from that
 * layout. Each overload without a component reads DataBindingUtil's default and forwards to its
 * deprecated twin, which calls into ViewDataBinding with the layout id.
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

public abstract class ZalterioItemTypeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView itemTypeIcon;
    @NonNull
    public final TextView itemTypeText;

    public ZalterioItemTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView itemTypeIcon
        , TextView itemTypeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemTypeIcon = itemTypeIcon;
        this.itemTypeText = itemTypeText;
    }

    @NonNull
    public static ZalterioItemTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with DataBindingUtil's default component, through the two-argument
        // overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ZalterioItemTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Uses a null parent with attachToRoot false, so the root view stays detached.
        return (ZalterioItemTypeBinding)inflateInternal(inflater, R.layout.zalterio_item_type, null, false, bindingComponent);
    }

    @NonNull
    public static ZalterioItemTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ZalterioItemTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // If attachToRoot is true the new tree is added to root, but the binding still covers only
        // the inflated layout.
        return (ZalterioItemTypeBinding)inflateInternal(inflater, R.layout.zalterio_item_type, root, attachToRoot, bindingComponent);
    }

    public static ZalterioItemTypeBinding bind(@NonNull View root) {
        // Reads the default component and forwards to the deprecated overload.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ZalterioItemTypeBinding bind(@NonNull View root, @Nullable Object bindingComponent) {
        // root must be the root of a zalterio_item_type view. The cast assumes that layout's
        // binding.
        return (ZalterioItemTypeBinding)bind(bindingComponent, root, R.layout.zalterio_item_type);
    }

}
