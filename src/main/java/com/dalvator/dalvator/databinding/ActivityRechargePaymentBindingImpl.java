/*
 * Ties the recharge payment screen's view tree to its typed fields and keeps the binding of an
 * included payment layout in step with it. A static table gives the toolbar and title slots 2 and
 * 3, and places layout_payment inside the root as slot 1. mapBindings fills a four-slot array from
 * that table, and the private constructor hands the slots to the superclass. The outer layout
 * binds no variables, so its dirty bits only record a full invalidation or a change in the
 * included binding, and each rebind pass forwards to that binding.
 */
package com.dalvator.dalvator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.BR;
import com.dalvator.dalvator.R;

public class ActivityRechargePaymentBindingImpl extends ActivityRechargePaymentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots: root, included payment layout, toolbar and title, matching the indices cast
        // in the private constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_payment"},
            new int[] {1},
            new int[] {R.layout.layout_payment});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.title, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityRechargePaymentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityRechargePaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.dalvator.dalvator.databinding.LayoutPaymentBinding) bindings[1]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        // Makes this the containing binding of the included one, so that binding's rebind requests
        // are routed through this outer binding.
        setContainedBinding(this.includePayment);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The included binding keeps its own flags, so it is invalidated separately here.
        includePayment.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includePayment.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includePayment.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludePayment((com.dalvator.dalvator.databinding.LayoutPaymentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludePayment(com.dalvator.dalvator.databinding.LayoutPaymentBinding IncludePayment, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change of the included binding sets bit 0x1 and returns true;
            // any other field id is ignored.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the included pass, so a change that arrives during it marks
            // this binding dirty again.
            mDirtyFlags = 0;
        }
        executeBindingsOn(includePayment);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includePayment
        flag 1 (0x2L): null
    flag mapping end*/
}
