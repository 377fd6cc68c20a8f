/*
 * Holds the twelve mapped views of zalterio_home_item_layout as public final fields. Among them
 * are a CardView, a MaterialCardView, an ItemJzvd, a RecyclerView, two ImageViews, a plain View
 * and five TextViews. Callers get an instance through the inflate or bind overloads. The overloads
 * without a component argument fetch DataBindingUtil's default and forward to the deprecated
 * overloads, which pass the layout id to ViewDataBinding and cast the result. Field values are
 * fixed by the constructor and come from ZalterioHomeItemBindingImpl's slot array.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.player.ItemJzvd;

public abstract class ZalterioHomeItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView zalterioHomeItemTitle;
    @NonNull
    public final TextView zalterioItemBrand;
    @NonNull
    public final CardView zalterioItemCard;
    @NonNull
    public final TextView zalterioItemClassify;
    @NonNull
    public final ImageView zalterioItemCollection;
    @NonNull
    public final TextView zalterioItemDividing;
    @NonNull
    public final ImageView zalterioItemIv;
    @NonNull
    public final View zalterioItemIvBg;
    @NonNull
    public final TextView zalterioItemModel;
    @NonNull
    public final RecyclerView zalterioItemTypeRecy;
    @NonNull
    public final ItemJzvd zalterioItemVideo;
    /**
     * Declared as MaterialCardView while zalterioItemCard is a CardView; the subclass cast for
     * each must match the class used in the layout.
     */
    @NonNull
    public final com.google.android.material.card.MaterialCardView zalterioItemVideoCard;

    /**
     * Each argument lands in the field of the same name. Passing two same-typed views swapped,
     * such as two of the five TextViews, would compile and leave them under the wrong field names.
     */
    public ZalterioHomeItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView zalterioHomeItemTitle
        , TextView zalterioItemBrand
        , CardView zalterioItemCard
        , TextView zalterioItemClassify
        , ImageView zalterioItemCollection
        , TextView zalterioItemDividing
        , ImageView zalterioItemIv
        , View zalterioItemIvBg
        , TextView zalterioItemModel
        , RecyclerView zalterioItemTypeRecy
        , ItemJzvd zalterioItemVideo
        , com.google.android.material.card.MaterialCardView zalterioItemVideoCard
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.zalterioHomeItemTitle = zalterioHomeItemTitle;
        this.zalterioItemBrand = zalterioItemBrand;
        this.zalterioItemCard = zalterioItemCard;
        this.zalterioItemClassify = zalterioItemClassify;
        this.zalterioItemCollection = zalterioItemCollection;
        this.zalterioItemDividing = zalterioItemDividing;
        this.zalterioItemIv = zalterioItemIv;
        this.zalterioItemIvBg = zalterioItemIvBg;
        this.zalterioItemModel = zalterioItemModel;
        this.zalterioItemTypeRecy = zalterioItemTypeRecy;
        this.zalterioItemVideo = zalterioItemVideo;
        this.zalterioItemVideoCard = zalterioItemVideoCard;
    }

    @NonNull
    public static ZalterioHomeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ZalterioHomeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent means the root's layout attributes get no LayoutParams from a parent; the
        // overload taking a ViewGroup avoids that.
        return (ZalterioHomeItemBinding)inflateInternal(inflater, R.layout.zalterio_home_item_layout, null, false, bindingComponent);
    }

    @NonNull
    public static ZalterioHomeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ZalterioHomeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the inflated view is added to root, and the binding still
        // wraps the inflated layout, not root.
        return (ZalterioHomeItemBinding)inflateInternal(inflater, R.layout.zalterio_home_item_layout, root, attachToRoot, bindingComponent);
    }

    public static ZalterioHomeItemBinding bind(@NonNull View root) {
        // Finds or creates the binding for an already inflated root using the default component.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ZalterioHomeItemBinding bind(@NonNull View root, @Nullable Object bindingComponent) {
        // root must be the root of a zalterio_home_item_layout view.
        return (ZalterioHomeItemBinding)bind(bindingComponent, root, R.layout.zalterio_home_item_layout);
    }

}
