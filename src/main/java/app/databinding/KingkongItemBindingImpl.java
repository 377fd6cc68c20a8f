/*
 * Builds a KingkongItemBinding from an inflated kingkong item view. mapBindings collects the root
 * and the two id-mapped views into a three-slot array, and the private constructor casts each slot
 * to its field's type. No variables exist, so setVariable and onFieldChange change nothing. The
 * synchronized dirty flag alone tracks whether a pass is pending between invalidateAll and
 * executeBindings.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zalterio.vbook.R;

public class KingkongItemBindingImpl extends KingkongItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers here must match the indices the private constructor reads: 1 for the image,
        // 2 for the text.
        sViewsWithIds.put(R.id.kingkong_item_iv, 1);
        sViewsWithIds.put(R.id.kingkong_item_tv, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public KingkongItemBindingImpl(@Nullable  DataBindingComponent androidxDatabindingComponent, @NonNull  View root) {
        // Three slots: the root at 0 plus the two mapped views.
        this(androidxDatabindingComponent, root,  mapBindings(androidxDatabindingComponent, root, 3 , sIncludes, sViewsWithIds));
    }
    private KingkongItemBindingImpl(DataBindingComponent androidxDatabindingComponent, View root, Object[] bindings) {
        super(androidxDatabindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // A root of any type other than ConstraintLayout makes this cast throw ClassCastException.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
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
        // Returning false means no field change ever requests a rebind.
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
