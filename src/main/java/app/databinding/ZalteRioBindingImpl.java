/*
 * Builds ZalteRioBinding from one scan of the inflated tree, then passes the root and the list
 * view into the superclass fields. A single dirty-flag word, guarded by synchronized(this),
 * records whether a rebind is pending. There are no variables and no observed fields, so a rebind
 * only clears that flag and changes no view after construction.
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
 * Has no variables: it only maps the views of zalterio_layout to fields.
 */
public class ZalteRioBindingImpl extends ZalteRioBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Index 0 of the bindings array is the root, found through its tag. Only
        // zalterio_content_list is found by id, and it goes to index 1, so the array needs 2
        // slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.zalterio_content_list, 1);
    }

    public ZalteRioBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the 2-slot array. The private
        // constructor then casts slot 0 to the refresh layout and slot 1 to the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ZalteRioBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        // The root's tag was needed only to find it during mapping, so it is cleared. setRootTag
        // then stores this binding on the root view.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 0x1 and requests a rebind, so executeBindings runs once after
        // construction and clears the flag.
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
        // The layout declares no variables, so every id and value is ignored and the call still
        // returns true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observed field exists that could trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all bits set, so hasPendingBindings is true until the first executeBindings
     * resets the word to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
