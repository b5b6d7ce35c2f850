/*
 * Binds the version-info screen's layout to typed view fields. A static table gives each view ID a
 * slot. The public constructor has the library walk the view tree into an array of that size, and
 * the private constructor passes the slots to the parent class. The layout declares no variables
 * or observed fields, so the dirty-flag cycle below only marks the binding stale on creation and
 * clears it on the next bind pass.
 */
package com.dalvator.dalvator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;

public class ActivityMineVersionInfoBindingImpl extends ActivityMineVersionInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers double as indexes into the bindings array. Slot 0 is held by the root
     * LinearLayout, which is found by its binding tag rather than its ID. The highest slot, 9,
     * fixes the array length of 10 passed to mapBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.iv_version_info_logo, 3);
        sViewsWithIds.put(R.id.tv_version_info_name, 4);
        sViewsWithIds.put(R.id.tv_version_info_version, 5);
        sViewsWithIds.put(R.id.cl_version_info_company, 6);
        sViewsWithIds.put(R.id.cl_version_info_agreement, 7);
        sViewsWithIds.put(R.id.cl_version_info_update, 8);
        sViewsWithIds.put(R.id.tv_version_info_certificate, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMineVersionInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityMineVersionInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[9]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[4]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag the mapping step used frees the root's tag for other use. setRootTag
        // then records this binding on the root so a later bind call on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flag 0x1 is the catch-all bit. Setting it and requesting a rebind schedules one run of
        // executeBindings, which is all that clears it again.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
