/*
 * Concrete recharge binding that maps fourteen ID-carrying views and two tagged LinearLayouts to
 * slots, and also owns two child bindings for the layout_taocan include. Construction collects
 * views into an 18-slot array, registers both children and schedules a bind. Afterwards, a change
 * reported by either child sets its own dirty bit. Each bind pass clears this binding's bits and
 * then runs both children's pending bindings. Invalidation, pending-binding checks and lifecycle
 * owners are passed down to the children too.
 */
package com.dalvator.dalvator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.BR;
import com.dalvator.dalvator.R;

public class ActivityRechargeBindingImpl extends ActivityRechargeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1 is the LinearLayout holding both includes. The two layout_taocan entries put
        // their child bindings into slots 2 and 3 of the same 18-slot array, 18 being one past the
        // highest slot, 17.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(1, 
            new String[] {"layout_taocan", "layout_taocan"},
            new int[] {2, 3},
            new int[] {com.dalvator.dalvator.R.layout.layout_taocan,
                com.dalvator.dalvator.R.layout.layout_taocan});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.appBarLayout, 6);
        sViewsWithIds.put(R.id.banner, 7);
        sViewsWithIds.put(R.id.tv_recharge_qcellcore, 8);
        sViewsWithIds.put(R.id.et_recharge_mobile_number, 9);
        sViewsWithIds.put(R.id.ll_recharge_edit, 10);
        sViewsWithIds.put(R.id.tv_recharge_other, 11);
        sViewsWithIds.put(R.id.rv_recharge_type, 12);
        sViewsWithIds.put(R.id.ll_recharge_call, 13);
        sViewsWithIds.put(R.id.tv_recharge_call, 14);
        sViewsWithIds.put(R.id.ll_recharge_operate, 15);
        sViewsWithIds.put(R.id.tv_recharge_record, 16);
        sViewsWithIds.put(R.id.tv_recharge_payment, 17);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityRechargeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityRechargeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves local field ids 0 and 1 for the two child bindings, which onFieldChange
        // dispatches by id. Slot 2 becomes includeTaocanCost and slot 3 includeTaocanFlow.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[6]
            , (com.youth.banner.Banner) bindings[7]
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[9]
            , (com.dalvator.dalvator.databinding.LayoutTaocanBinding) bindings[2]
            , (com.dalvator.dalvator.databinding.LayoutTaocanBinding) bindings[3]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[14]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[11]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[17]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[8]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[16]
            );
        // Registering each child makes this binding its container, so a rebind the child requests
        // is routed through this binding.
        setContainedBinding(this.includeTaocanCost);
        setContainedBinding(this.includeTaocanFlow);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the catch-all flag. Bits 0x1 and 0x2 are set only by
                // onChangeIncludeTaocanFlow and onChangeIncludeTaocanCost, so invalidateAll
                // followed by a cost change leaves the flags at 0x6.
                mDirtyFlags = 0x4L;
        }
        includeTaocanCost.invalidateAll();
        includeTaocanFlow.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked first under the lock, then the children are asked outside it. A
        // pending bind in either include therefore also makes this binding report true.
        if (includeTaocanCost.hasPendingBindings()) {
            return true;
        }
        if (includeTaocanFlow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Children get the same owner, so any lifecycle-aware data they bind follows this screen's
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        includeTaocanCost.setLifecycleOwner(lifecycleOwner);
        includeTaocanFlow.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeTaocanFlow((com.dalvator.dalvator.databinding.LayoutTaocanBinding) object, fieldId);
            case 1 :
                return onChangeIncludeTaocanCost((com.dalvator.dalvator.databinding.LayoutTaocanBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only the BR._all notification, meaning the whole child changed, marks the flow include dirty
     * with 0x1. Any other field id is ignored and returns false.
     */
    private boolean onChangeIncludeTaocanFlow(LayoutTaocanBinding IncludeTaocanFlow, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIncludeTaocanCost(LayoutTaocanBinding IncludeTaocanCost, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the children run. A change reported during their bind pass
            // then sets a fresh bit and is picked up by a later pass rather than lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeTaocanCost);
        // Cost is bound before flow, and executeBindingsOn runs a child's bind only when that
        // child has work pending.
        executeBindingsOn(includeTaocanFlow);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeTaocanFlow
        flag 1 (0x2L): includeTaocanCost
        flag 2 (0x4L): null
    flag mapping end*/
}
