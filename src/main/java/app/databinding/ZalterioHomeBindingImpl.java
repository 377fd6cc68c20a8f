/*
 * Creates the concrete binding for zalterio_home_layout in two steps. The public constructor walks
 * the inflated tree once with mapBindings into a 13-slot array, and the private constructor casts
 * each slot to the field type ZalterioHomeBinding expects. After setup a synchronized dirty flag
 * is the only state: hasPendingBindings reads it and executeBindings resets it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zalterio.vbook.R;

/**
 * Binds zalterio_home_layout with no variables or observed fields. Each rebind only clears the
 * dirty flag.
 */
public class ZalterioHomeBindingImpl extends ZalterioHomeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers run 1 to 12 without gaps, one per mapped id; slot 0 is kept for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.zalterio_head_appbar, 1);
        sViewsWithIds.put(R.id.zalterio_head_coll, 2);
        sViewsWithIds.put(R.id.zalterio_head_kingkong, 3);
        sViewsWithIds.put(R.id.zalterio_head_bg, 4);
        sViewsWithIds.put(R.id.zalterio_head_search_bg, 5);
        sViewsWithIds.put(R.id.zalterio_head_search_img, 6);
        sViewsWithIds.put(R.id.zalterio_head_search_text, 7);
        sViewsWithIds.put(R.id.zalterio_head_title_iv, 8);
        sViewsWithIds.put(R.id.zalterio_head_notice_iv, 9);
        sViewsWithIds.put(R.id.commodity_viewpager_type, 10);
        sViewsWithIds.put(R.id.add_gragment, 11);
        sViewsWithIds.put(R.id.place_holder_view, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ZalterioHomeBindingImpl(@Nullable  DataBindingComponent androidxDatabindingComponent, @NonNull  View root) {
        // 13 is the twelve mapped ids plus the root.
        this(androidxDatabindingComponent, root,  mapBindings(androidxDatabindingComponent, root, 13 , sIncludes, sViewsWithIds));
    }
    private ZalterioHomeBindingImpl(DataBindingComponent androidxDatabindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: the first, addGragment,
        // is read from slot 11, and the third, the AppBarLayout, from slot 1. Changing a slot in
        // sViewsWithIds requires changing the matching index here.
        super(androidxDatabindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[11]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[10]
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ViewFlipper) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (com.zalterio.vbook.view.place.PlaceHolderView) bindings[12]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag attaches this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with a single set bit; both count as
                // pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so returning false never schedules a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
