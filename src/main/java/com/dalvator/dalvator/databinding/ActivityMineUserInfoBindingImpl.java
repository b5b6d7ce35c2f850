/*
 * Concrete binding for activity_mine_user_info. Its constructor walks the inflated tree once with
 * mapBindings, places each view in a 15-slot array at the index given by sViewsWithIds, and hands
 * the slots to the abstract parent as typed fields. The layout binds no expressions, so the
 * dirty-flag handling only records that a rebind is pending and executeBindings just clears it.
 * invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under
 * synchronized(this).
 */
package com.dalvator.dalvator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;

public class ActivityMineUserInfoBindingImpl extends ActivityMineUserInfoBinding {

    /**
     * Null, so mapBindings looks for no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; for example R.id.tv_user_info_save
        // maps to 4, and bindings[4] becomes tvUserInfoSave. Slots 0 and 1 are absent, so the two
        // LinearLayouts held there are found by their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.tv_user_info_save, 4);
        sViewsWithIds.put(R.id.iv_user_info_avatar, 5);
        sViewsWithIds.put(R.id.et_user_info_name, 6);
        sViewsWithIds.put(R.id.tv_user_info_mobile_number, 7);
        sViewsWithIds.put(R.id.cl_user_info_pca, 8);
        sViewsWithIds.put(R.id.tv_user_info_pca, 9);
        sViewsWithIds.put(R.id.et_user_info_address, 10);
        sViewsWithIds.put(R.id.cl_user_info_problem, 11);
        sViewsWithIds.put(R.id.cl_user_info_version_info, 12);
        sViewsWithIds.put(R.id.cl_user_info_logout, 13);
        sViewsWithIds.put(R.id.tv_user_info_logout, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityMineUserInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count, one more than the highest index, 14, in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityMineUserInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[10]
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[14]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[7]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[9]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[4]
            );
        // Clearing the tags on the two LinearLayouts removes the binding markers that mapBindings
        // read, leaving those tags free for other use.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Associates the root view with this binding so that DataBindingUtil.getBinding(root) can
        // return this instance.
        setRootTag(root);
        // Marks a pending pass and schedules it, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x1; the field starts as all ones, which also counts as pending,
                // since any non-zero value does.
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
        // Stores nothing and answers true for whatever variableId is passed.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags and binds nothing further, since there are no expressions to
            // evaluate; hasPendingBindings then returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change, matching the 0 passed as _localFieldCount: no observable
        // fields are watched.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
