/*
 * Wires the login screen's views to fields by slot. A static table gives each view id a fixed
 * slot, the constructor has mapBindings fill a 12-slot array from the inflated tree, and the typed
 * views are handed to the superclass. A single bit in mDirtyFlags tracks whether a rebind is
 * pending: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, each
 * under the instance lock. No variables or observed fields feed the views, so a rebind only resets
 * the flag.
 */
package com.dalvator.dalvator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 and 1 hold the two layouts found without an id, so id-mapped views start at slot
        // 2; for example R.id.toolbar goes to slot 2 and is cast to Toolbar in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.et_login_mobile_number, 4);
        sViewsWithIds.put(R.id.et_login_verify_code, 5);
        sViewsWithIds.put(R.id.tv_login_verify_code, 6);
        sViewsWithIds.put(R.id.ll_login_agreement, 7);
        sViewsWithIds.put(R.id.iv_login_agreement, 8);
        sViewsWithIds.put(R.id.tv_login_agreement, 9);
        sViewsWithIds.put(R.id.tv_login_privacy_policy, 10);
        sViewsWithIds.put(R.id.tv_login_login, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count: slots 0 and 1 plus the ten id entries numbered 2 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[4]
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[9]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[11]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[10]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the layout used to mark this view for mapBindings, so the tag is free
        // afterwards.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first rebind pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones start value with the single bit
                // 0x1.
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
        // Reports any variable id as set without storing anything.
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
}
