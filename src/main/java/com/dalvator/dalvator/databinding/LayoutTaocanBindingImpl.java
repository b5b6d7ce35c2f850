/*
 * Builds the taocan layout binding. mapBindings gathers the root and eight views by id into a
 * nine-slot array, and the private constructor passes each slot, cast, in the base class's field
 * order. After clearing the root's tag and attaching the binding to the root, it marks bit 0x1
 * dirty and requests a rebind. With no variables or observed fields, a rebind only resets
 * mDirtyFlags.
 */
package com.dalvator.dalvator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;

/**
 * Binding for R.layout.layout_taocan. The layout declares no variables, so the binding only maps
 * its views.
 */
public class LayoutTaocanBindingImpl extends LayoutTaocanBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // v_line takes slot 1 and reaches the base class as its last argument, cast only to View.
        sViewsWithIds.put(R.id.v_line, 1);
        sViewsWithIds.put(R.id.tv_taocan_label, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.ll_taocan_selfhelp, 4);
        sViewsWithIds.put(R.id.tv_taocan_selfhelp, 5);
        sViewsWithIds.put(R.id.tv_taocan_selfhelp_value, 6);
        sViewsWithIds.put(R.id.rv_taocan_selfhelp, 7);
        sViewsWithIds.put(R.id.tv_taocan_overcoat, 8);
    }

    public LayoutTaocanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine is eight ids plus the root at slot 0, and slot 8, tv_taocan_overcoat, is the
        // highest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutTaocanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: bindings[0], the root, becomes llTaocan; bindings[4] from ll_taocan_selfhelp
        // becomes llTaocanSelfhelp; bindings[3] from recyclerView becomes recyclerView.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[2]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[8]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[5]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[6]
            , (android.view.View) bindings[1]
            );
        this.llTaocan.setTag(null);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock pairs with hasPendingBindings, which then reports false
            // until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
