/*
 * Builds a ZalterioHomeProItemBinding from an inflated pro item tree. mapBindings fills a 6-slot
 * array once, and the private constructor casts slot 0 to the CardView root and slots 1 to 5 to
 * the parent's fields. invalidateAll at the end of construction leaves a pass pending until
 * executeBindings resets the flag. setVariable and onFieldChange change nothing.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zalterio.vbook.R;

/**
 * Binds zalterio_home_pro_item_layout with no variables. The dirty flag is its only state.
 */
public class ZalterioHomeProItemBindingImpl extends ZalterioHomeProItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids take slots 1 to 5 in this order. The constructor below reads them in field order
        // instead, for example slot 4 for the image and slot 5 for the RecyclerView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.zalterio_item_question, 1);
        sViewsWithIds.put(R.id.zalterio_item_three_text, 2);
        sViewsWithIds.put(R.id.zalterio_item_card, 3);
        sViewsWithIds.put(R.id.zalterio_item_img, 4);
        sViewsWithIds.put(R.id.zalterio_item_type, 5);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView cardView;

    public ZalterioHomeProItemBindingImpl(@Nullable  DataBindingComponent androidxDatabindingComponent, @NonNull  View root) {
        // 6 slots: the root plus the five mapped ids.
        this(androidxDatabindingComponent, root,  mapBindings(androidxDatabindingComponent, root, 6 , sIncludes, sViewsWithIds));
    }
    private ZalterioHomeProItemBindingImpl(DataBindingComponent androidxDatabindingComponent, View root, Object[] bindings) {
        super(androidxDatabindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        setRootTag(root);
        // Without this call hasPendingBindings would still see the all-ones initial flag and
        // report true; the call also schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so it never asks for a rebind.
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
