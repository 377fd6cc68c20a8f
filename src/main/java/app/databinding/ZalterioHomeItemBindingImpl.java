/*
 * Turns an inflated zalterio_home_item_layout tree into a ZalterioHomeItemBinding. The public
 * constructor has mapBindings fill a 13-slot array from the root and the ids in sViewsWithIds. The
 * private constructor casts slot 0 to a CardView root and the other slots to the parent's fields.
 * The constructor ends with invalidateAll, so a new binding starts with a pass pending;
 * executeBindings clears it without touching any view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zalterio.vbook.R;

/**
 * Binds zalterio_home_item_layout with no variables. The dirty flag only records whether a pass
 * is pending.
 */
public class ZalterioHomeItemBindingImpl extends ZalterioHomeItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow the order of this table, 1 through 12; the private constructor indexes the
        // array by these numbers.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.zalterio_home_item_title, 1);
        sViewsWithIds.put(R.id.zalterio_item_video_card, 2);
        sViewsWithIds.put(R.id.zalterio_item_video, 3);
        sViewsWithIds.put(R.id.zalterio_item_type_recy, 4);
        sViewsWithIds.put(R.id.zalterio_item_iv_bg, 5);
        sViewsWithIds.put(R.id.zalterio_item_card, 6);
        sViewsWithIds.put(R.id.zalterio_item_iv, 7);
        sViewsWithIds.put(R.id.zalterio_item_collection, 8);
        sViewsWithIds.put(R.id.zalterio_item_classify, 9);
        sViewsWithIds.put(R.id.zalterio_item_dividing, 10);
        sViewsWithIds.put(R.id.zalterio_item_model, 11);
        sViewsWithIds.put(R.id.zalterio_item_brand, 12);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView cardView;

    public ZalterioHomeItemBindingImpl(@Nullable  DataBindingComponent androidxDatabindingComponent, @NonNull  View root) {
        // 13 covers the root in slot 0 and the twelve ids.
        this(androidxDatabindingComponent, root,  mapBindings(androidxDatabindingComponent, root, 13 , sIncludes, sViewsWithIds));
    }
    private ZalterioHomeItemBindingImpl(DataBindingComponent androidxDatabindingComponent, View root, Object[] bindings) {
        // Example of the mapping: zalterioItemBrand is the second constructor argument but comes
        // from slot 12, the brand id. Alphabetical argument order and slot order differ
        // throughout.
        super(androidxDatabindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.zalterio.vbook.player.ItemJzvd) bindings[3]
            , (com.google.android.material.card.MaterialCardView) bindings[2]
            );
        // Slot 0 is the root and must be a CardView; a different root class makes this cast throw
        // ClassCastException.
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        // The root's tag is cleared, then setRootTag attaches this binding so
        // DataBindingUtil.getBinding(root) returns this instance.
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locking on this keeps the flag write consistent with the reads in hasPendingBindings and
        // the reset in executeBindings when they run on other threads.
        synchronized(this) {
                // Any nonzero value reads as pending, so the all-ones starting value and this
                // single bit behave alike.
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
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
