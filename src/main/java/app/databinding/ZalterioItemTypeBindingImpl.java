/*
 * Builds ZalterioItemTypeBinding from one scan of the inflated zalterio_item_type tree. It passes
 * the icon ImageView and the label TextView to the superclass and keeps the ConstraintLayout root
 * privately. A dirty-flag word, guarded by synchronized(this), marks a pending rebind. Because
 * there are no variables or observed fields, executeBindings only clears that flag, and the views
 * keep whatever callers set on them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalterio.vbook.R;

/**
 * Has no variables: it only maps the views of zalterio_item_type to fields.
 */
public class ZalterioItemTypeBindingImpl extends ZalterioItemTypeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, found by its tag. The icon goes to slot 1 and the text to slot 2, so
        // mapBindings fills an array of 3.
        sViewsWithIds.put(R.id.item_type_icon, 1);
        sViewsWithIds.put(R.id.item_type_text, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ZalterioItemTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once. The private constructor casts slot 1 to ImageView, slot
        // 2 to TextView and slot 0 to the ConstraintLayout root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ZalterioItemTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The root is kept in this class only so its mapping tag can be cleared. setRootTag then
        // stores this binding on the root view.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Narrows the flag to 0x1 and requests a rebind. That rebind runs executeBindings, which
        // sets the flag to 0.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables to set, so every id and value is ignored and true is returned.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so nothing observed can report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Initialised with every bit set, so a pending rebind is reported until executeBindings clears
     * the word.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
