/*
 * Connects the merchant C fragment layout to the view fields of FragmentMerchantCBinding and keeps
 * one included title layout in step with it. mapBindings fills an 8-entry array using the static
 * tables, and the private constructor casts the slots into the parent's fields, links the title
 * binding and starts a rebind. mDirtyFlags, guarded by the instance lock, records only title
 * changes and full invalidation.
 */
package com.dalvator.dalvator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvator.dalvator.BR;

public class FragmentMerchantCBindingImpl extends FragmentMerchantCBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1, the LinearLayout kept in mboundView1, contains the layout_title include, whose
        // binding goes into slot 2. The capacity 8 matches the array size given to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"layout_title"},
            new int[] {2},
            new int[] {com.dalvator.dalvator.R.layout.layout_title});
        // Views found by id fill slots 3 to 7. For example, R.id.rl_merchant_offline goes to slot
        // 7, which becomes rlMerchantOffline.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dalvator.dalvator.R.id.v_top, 3);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.swipeRefreshLayout, 4);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.banner, 5);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.rl_merchant_online, 6);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.rl_merchant_offline, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentMerchantCBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentMerchantCBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 counts the observed title at local id 0. Slots 7 and 6 are both RelativeLayout, so
        // the order offline then online must match the parent's parameters, or the two views would
        // be swapped with no error.
        super(bindingComponent, root, 1
            , (com.youth.banner.Banner) bindings[5]
            , (com.dalvator.dalvator.databinding.LayoutTitleBinding) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (android.view.View) bindings[3]
            );
        // Links the title binding so its rebind requests go through this binding.
        setContainedBinding(this.includeTitle);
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
                // Flag 1 (0x2) marks the whole layout as invalid and replaces any pending 0x1.
                mDirtyFlags = 0x2L;
        }
        includeTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's flags or the title's pending work each count as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeTitle((com.dalvator.dalvator.databinding.LayoutTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeTitle(com.dalvator.dalvator.databinding.LayoutTitleBinding IncludeTitle, int fieldId) {
        // Only BR._all marks flag 0x1 and requests a rebind; other field ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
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
    protected void executeBindings() {
        synchronized(this) {
            // Cleared first, so changes arriving during the title's pass are recorded again.
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeTitle
        flag 1 (0x2L): null
    flag mapping end*/
}
