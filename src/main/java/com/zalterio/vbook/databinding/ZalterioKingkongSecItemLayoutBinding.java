/*
 * Abstract binding that exposes the seven views of the category-row layout as final fields. The
 * inflate and bind factories go through DataBindingUtil's default component. That step creates the
 * concrete generated class, which finds the views and passes them to the protected constructor.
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
 * Binding for layout zalterio_kingkong_sec_item_layout. A row of the category list.
 */
public abstract class ZalterioKingkongSecItemLayoutBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView brandView;
    @NonNull
    public final android.widget.ImageView collectImage;
    @NonNull
    public final android.widget.ImageView gradeImage;
    @NonNull
    public final android.widget.TextView muteButton;
    @NonNull
    public final android.widget.TextView nameView;
    @NonNull
    public final android.widget.ImageView zalterioItemIv;
    /**
     * Typed as the app's own player view rather than a platform widget, so callers can use its
     * methods without a cast.
     */
    @NonNull
    public final com.zalterio.vbook.player.ItemJzvd zalterioItemVideo;

    /**
     * _localFieldCount is the number of observed fields. The concrete class passes 0 because the
     * layout declares no variables.
     */
    protected ZalterioKingkongSecItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView brandView
        , android.widget.ImageView collectImage
        , android.widget.ImageView gradeImage
        , android.widget.TextView muteButton
        , android.widget.TextView nameView
        , android.widget.ImageView zalterioItemIv
        , com.zalterio.vbook.player.ItemJzvd zalterioItemVideo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.brandView = brandView;
        this.collectImage = collectImage;
        this.gradeImage = gradeImage;
        this.muteButton = muteButton;
        this.nameView = nameView;
        this.zalterioItemIv = zalterioItemIv;
        this.zalterioItemVideo = zalterioItemVideo;
    }

    @NonNull
    public static ZalterioKingkongSecItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates the layout and builds its binding. The cast holds because this
        // layout id maps to this binding type.
        return ((ZalterioKingkongSecItemLayoutBinding) inflateInternal(inflater, R.layout.zalterio_kingkong_sec_item_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent()));
    }

    @NonNull
    public static ZalterioKingkongSecItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToRoot false, the root is not attached anywhere, and the caller
        // adds it to a parent itself.
        return inflate(inflater, null, false);
    }

    /**
     * Wraps a view that is already inflated. The view must be the root of this layout, or the
     * binding lookup cannot match it.
     */
    public static ZalterioKingkongSecItemLayoutBinding bind(@NonNull View view) {
        return (ZalterioKingkongSecItemLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.zalterio_kingkong_sec_item_layout);
    }
}
