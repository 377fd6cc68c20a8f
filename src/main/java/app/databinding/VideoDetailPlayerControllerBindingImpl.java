/*
 * Concrete binding for video_detail_payer_controller, with no variables or observed fields. Its
 * constructor maps the 54 views with ids and the root into slots, hands the views to the parent in
 * parameter order and keeps the root privately. After that it only tracks a dirty flag:
 * invalidateAll sets it and asks the base class to rebind, executeBindings clears it without
 * touching any view, and hasPendingBindings reports whether it is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalterio.vbook.R;

public class VideoDetailPlayerControllerBindingImpl extends VideoDetailPlayerControllerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to a slot in the array that mapBindings returns. Slots run from 1 to 54
        // without gaps and slot 0 is the root, so the array size passed below is 55. Exposing
        // another view needs a new slot here, a larger size and a matching constructor argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_detail_head_content, 1);
        sViewsWithIds.put(R.id.statue_placeholder, 2);
        sViewsWithIds.put(R.id.video_detail_back, 3);
        sViewsWithIds.put(R.id.video_detail_type, 4);
        sViewsWithIds.put(R.id.zalterio_video_type, 5);
        sViewsWithIds.put(R.id.video_detail_head_cv, 6);
        sViewsWithIds.put(R.id.video_detail_head_iv, 7);
        sViewsWithIds.put(R.id.video_detail_brand, 8);
        sViewsWithIds.put(R.id.video_detail_barrier, 9);
        sViewsWithIds.put(R.id.video_detail_head_content_iv, 10);
        sViewsWithIds.put(R.id.video_detail_head_content_tv, 11);
        sViewsWithIds.put(R.id.video_detail_guideline, 12);
        sViewsWithIds.put(R.id.video_detail_about_iv, 13);
        sViewsWithIds.put(R.id.video_detail_about_tv, 14);
        sViewsWithIds.put(R.id.video_detail_about_space, 15);
        sViewsWithIds.put(R.id.video_detail_about_click, 16);
        sViewsWithIds.put(R.id.video_detail_about_group, 17);
        sViewsWithIds.put(R.id.video_detail_collection_iv, 18);
        sViewsWithIds.put(R.id.video_detail_collection_tv, 19);
        sViewsWithIds.put(R.id.video_detail_collection_space, 20);
        sViewsWithIds.put(R.id.video_detail_collection_click, 21);
        sViewsWithIds.put(R.id.video_detail_share_iv, 22);
        sViewsWithIds.put(R.id.video_detail_share_tv, 23);
        sViewsWithIds.put(R.id.video_detail_share_space, 24);
        sViewsWithIds.put(R.id.video_detail_share_click, 25);
        sViewsWithIds.put(R.id.guide_line_right, 26);
        sViewsWithIds.put(R.id.video_detail_brand_btm, 27);
        sViewsWithIds.put(R.id.video_detail_head_promulgator_name, 28);
        sViewsWithIds.put(R.id.video_detail_head_promulgator_time, 29);
        sViewsWithIds.put(R.id.guid_line_full, 30);
        sViewsWithIds.put(R.id.video_detail_full_screen_bg, 31);
        sViewsWithIds.put(R.id.video_detail_full_screen_icon, 32);
        sViewsWithIds.put(R.id.video_detail_full_screen_tv, 33);
        sViewsWithIds.put(R.id.video_detail_full_screen_group, 34);
        sViewsWithIds.put(R.id.video_detail_content_con, 35);
        sViewsWithIds.put(R.id.video_detail_three_d_v, 36);
        sViewsWithIds.put(R.id.video_detail_three_d_iv, 37);
        sViewsWithIds.put(R.id.video_detail_three_d_tv, 38);
        sViewsWithIds.put(R.id.video_detail_three_d_group, 39);
        sViewsWithIds.put(R.id.video_detail_manual_v, 40);
        sViewsWithIds.put(R.id.video_detail_manual_iv, 41);
        sViewsWithIds.put(R.id.video_detail_manual_tv, 42);
        sViewsWithIds.put(R.id.video_detail_manual_group, 43);
        sViewsWithIds.put(R.id.detail_about_tv, 44);
        sViewsWithIds.put(R.id.detail_about_iv, 45);
        sViewsWithIds.put(R.id.detail_about_click, 46);
        sViewsWithIds.put(R.id.about_click_group, 47);
        sViewsWithIds.put(R.id.video_detail_bottom_progress, 48);
        sViewsWithIds.put(R.id.video_detail_seek_con, 49);
        sViewsWithIds.put(R.id.video_detail_current_time, 50);
        sViewsWithIds.put(R.id.video_detail_total_time, 51);
        sViewsWithIds.put(R.id.video_detail_center_progress, 52);
        sViewsWithIds.put(R.id.video_detail_bottom_current_time, 53);
        sViewsWithIds.put(R.id.video_detail_bottom_total_time, 54);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the tree under root once and fills the 55-slot array before the private
     * constructor reads it.
     */
    public VideoDetailPlayerControllerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
    }
    private VideoDetailPlayerControllerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in the parent's parameter order, which differs from slot order. For
        // example, about_click_group is put in slot 47 above, so bindings[47] becomes
        // aboutClickGroup, the first view argument. The 0 is the observed-field count, since
        // nothing is observed.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Group) bindings[47]
            , (android.view.View) bindings[46]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.TextView) bindings[44]
            , (androidx.constraintlayout.widget.Guideline) bindings[30]
            , (androidx.constraintlayout.widget.Guideline) bindings[26]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[16]
            , (androidx.constraintlayout.widget.Group) bindings[17]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.Space) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.Barrier) bindings[9]
            , (android.widget.TextView) bindings[53]
            , (com.zalterio.vbook.view.BottomProgressBar) bindings[48]
            , (android.widget.TextView) bindings[54]
            , (com.zalterio.vbook.view.AutoWrapTextView) bindings[8]
            , (com.zalterio.vbook.view.ExpandableTextView) bindings[27]
            , (android.widget.SeekBar) bindings[52]
            , (android.view.View) bindings[21]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.Space) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (android.widget.TextView) bindings[50]
            , (android.view.View) bindings[31]
            , (androidx.constraintlayout.widget.Group) bindings[34]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.card.MaterialCardView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (androidx.constraintlayout.widget.Group) bindings[43]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.view.View) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[49]
            , (android.view.View) bindings[25]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.Space) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (androidx.constraintlayout.widget.Group) bindings[39]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.view.View) bindings[36]
            , (android.widget.TextView) bindings[51]
            , (android.widget.ImageView) bindings[4]
            );
        // The root's tag only identifies the layout during mapping, so it is cleared. setRootTag
        // stores this binding on the root so lookups from the view return it, and invalidateAll
        // queues the first pass.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This lock is shared with hasPendingBindings and executeBindings, so setting and clearing
        // the flag do not interleave.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule executeBindings, which clears the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until executeBindings runs, because invalidateAll in the
        // constructor sets the flag to 1.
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

    /**
     * Nothing is observed, so every change notification is reported as not handled.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the flag; with no variables, no view is updated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
