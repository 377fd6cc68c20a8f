/*
 * Exposes the five mapped views of zalterio_home_pro_item_layout as public final fields set once
 * by the constructor: a MaterialCardView, an ImageView, two TextViews and a RecyclerView. The
 * static inflate overloads create the view tree, and the bind overloads wrap one that already
 * exists. Both paths hand the layout id to ViewDataBinding and cast the result to this type.
 * Overloads without a component use DataBindingUtil's default and call their deprecated
 * counterpart.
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
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;

public abstract class ZalterioHomeProItemBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.card.MaterialCardView zalterioItemCard;
    @NonNull
    public final ImageView zalterioItemImg;
    @NonNull
    public final TextView zalterioItemQuestion;
    @NonNull
    public final TextView zalterioItemThreeText;
    @NonNull
    public final RecyclerView zalterioItemType;

    /**
     * Arguments are in alphabetical field order, while the subclass takes them by slot. For
     * example, zalterioItemCard is first here but comes from slot 3.
     */
    public ZalterioHomeProItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.card.MaterialCardView zalterioItemCard
        , ImageView zalterioItemImg
        , TextView zalterioItemQuestion
        , TextView zalterioItemThreeText
        , RecyclerView zalterioItemType
    ) {
        // The base class is set up with the root and the observed-field count, 0 from
        // ZalterioHomeProItemBindingImpl, before the fields are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.zalterioItemCard = zalterioItemCard;
        this.zalterioItemImg = zalterioItemImg;
        this.zalterioItemQuestion = zalterioItemQuestion;
        this.zalterioItemThreeText = zalterioItemThreeText;
        this.zalterioItemType = zalterioItemType;
    }

    @NonNull
    public static ZalterioHomeProItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ZalterioHomeProItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent, the root's layout attributes produce no LayoutParams.
        return (ZalterioHomeProItemBinding)inflateInternal(inflater, R.layout.zalterio_home_pro_item_layout, null, false, bindingComponent);
    }

    @NonNull
    public static ZalterioHomeProItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ZalterioHomeProItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ZalterioHomeProItemBinding)inflateInternal(inflater, R.layout.zalterio_home_pro_item_layout, root, attachToRoot, bindingComponent);
    }

    public static ZalterioHomeProItemBinding bind(@NonNull View root) {
        // Uses DataBindingUtil's default component, null unless the app set one.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ZalterioHomeProItemBinding bind(@NonNull View root, @Nullable Object bindingComponent) {
        // root must be the root of a zalterio_home_pro_item_layout view.
        return (ZalterioHomeProItemBinding)bind(bindingComponent, root, R.layout.zalterio_home_pro_item_layout);
    }

}
