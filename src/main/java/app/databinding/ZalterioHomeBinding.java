/*
 * Exposes the twelve mapped views of zalterio_home_layout as public final fields. These are an
 * AppBarLayout, a CollapsingToolbarLayout, a ConstraintLayout, a RecyclerView, three ImageViews, a
 * plain View, a ViewFlipper, a MagicIndicator, a FrameLayout and a PlaceHolderView. Instances come
 * from the static inflate or bind overloads, which all end in ViewDataBinding's inflateInternal or
 * bind with this layout id and cast the result to this type. The fields are set once in the
 * constructor, in the order of its parameters, and never change afterwards.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalterio.vbook.R;
import com.zalterio.vbook.view.place.PlaceHolderView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ZalterioHomeBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout addGragment;
    @NonNull
    public final MagicIndicator commodityViewpagerType;
    @NonNull
    public final AppBarLayout zalterioHeadAppbar;
    @NonNull
    public final ConstraintLayout zalterioHeadBg;
    @NonNull
    public final CollapsingToolbarLayout zalterioHeadColl;
    @NonNull
    public final RecyclerView zalterioHeadKingkong;
    @NonNull
    public final ImageView zalterioHeadNoticeIv;
    /**
     * Typed as plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View zalterioHeadSearchBg;
    @NonNull
    public final ImageView zalterioHeadSearchImg;
    @NonNull
    public final ViewFlipper zalterioHeadSearchText;
    @NonNull
    public final ImageView zalterioHeadTitleIv;
    @NonNull
    public final PlaceHolderView placeHolderView;

    /**
     * The arguments must arrive in this order. ZalterioHomeBindingImpl passes them from slots 11,
     * 10, 1, 4, 2, 3, 9, 5, 6, 7, 8 and 12, since parameter order and slot order differ.
     */
    public ZalterioHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout addGragment
        , MagicIndicator commodityViewpagerType
        , AppBarLayout zalterioHeadAppbar
        , ConstraintLayout zalterioHeadBg
        , CollapsingToolbarLayout zalterioHeadColl
        , RecyclerView zalterioHeadKingkong
        , ImageView zalterioHeadNoticeIv
        , View zalterioHeadSearchBg
        , ImageView zalterioHeadSearchImg
        , ViewFlipper zalterioHeadSearchText
        , ImageView zalterioHeadTitleIv
        , PlaceHolderView placeHolderView
    ) {
        // The base constructor gets the root and the count of observed fields before any view is
        // stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.addGragment = addGragment;
        this.commodityViewpagerType = commodityViewpagerType;
        this.zalterioHeadAppbar = zalterioHeadAppbar;
        this.zalterioHeadBg = zalterioHeadBg;
        this.zalterioHeadColl = zalterioHeadColl;
        this.zalterioHeadKingkong = zalterioHeadKingkong;
        this.zalterioHeadNoticeIv = zalterioHeadNoticeIv;
        this.zalterioHeadSearchBg = zalterioHeadSearchBg;
        this.zalterioHeadSearchImg = zalterioHeadSearchImg;
        this.zalterioHeadSearchText = zalterioHeadSearchText;
        this.zalterioHeadTitleIv = zalterioHeadTitleIv;
        this.placeHolderView = placeHolderView;
    }

    @NonNull
    public static ZalterioHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses DataBindingUtil's default component, which is null unless the app installed one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ZalterioHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and attachToRoot false, so the returned root is detached and its
        // layout attributes produce no parent LayoutParams.
        return (ZalterioHomeBinding)inflateInternal(inflater, R.layout.zalterio_home_layout, null, false, bindingComponent);
    }

    @NonNull
    public static ZalterioHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ZalterioHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With a non-null root and attachToRoot true, the new view is added to root, yet the
        // binding still wraps the inflated layout's own root.
        return (ZalterioHomeBinding)inflateInternal(inflater, R.layout.zalterio_home_layout, root, attachToRoot, bindingComponent);
    }

    public static ZalterioHomeBinding bind(@NonNull View root) {
        // Uses the default binding component. root must be the root of a zalterio_home_layout
        // view.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ZalterioHomeBinding bind(@NonNull View root, @Nullable Object bindingComponent) {
        // Deprecated because it takes an explicit component. The cast assumes the view came from
        // zalterio_home_layout.
        return (ZalterioHomeBinding)bind(bindingComponent, root, R.layout.zalterio_home_layout);
    }

}
