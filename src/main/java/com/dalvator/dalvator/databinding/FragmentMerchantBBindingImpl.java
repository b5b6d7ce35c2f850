/*
 * Connects the merchant B fragment layout to the view fields declared in FragmentMerchantBBinding
 * and keeps one included title layout in step with it. The static tables tell mapBindings where
 * each view goes in a 22-entry array. The private constructor casts those slots into the parent's
 * fields in its alphabetical parameter order, links the title binding and starts a first rebind.
 * With no expressions of its own, the binding uses mDirtyFlags only to track title changes and
 * full invalidation, and executeBindings forwards to the title. All access to mDirtyFlags is under
 * the instance lock.
 */
package com.dalvator.dalvator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvator.dalvator.BR;

public class FragmentMerchantBBindingImpl extends FragmentMerchantBBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1, the LinearLayout kept in mboundView1, contains one include tagged layout_title
        // whose binding goes into slot 3. The capacity 22 equals the array size given to
        // mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(1, 
            new String[] {"layout_title"},
            new int[] {3},
            new int[] {com.dalvator.dalvator.R.layout.layout_title});
        // Views found by id fill slots 4 to 21. For example, R.id.tv_merchant_deposit goes to slot
        // 7, which the constructor casts to TTFTextView and passes as tvMerchantDeposit.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dalvator.dalvator.R.id.v_top, 4);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.swipeRefreshLayout, 5);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_merchant_name, 6);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_merchant_deposit, 7);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_merchant_account_balance, 8);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_merchant_withdraw, 9);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_merchant_income, 10);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.ll_merchant_income, 11);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.rv_merchant_income, 12);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.ll_merchant_order, 13);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.mv_merchant_logistics, 14);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.recyclerView, 15);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.ap_merchant_data_surplus, 16);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.ap_merchant_data_total, 17);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_merchant_data_1, 18);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_merchant_data_2, 19);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_merchant_data_3, 20);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.iv_merchant_advert, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public FragmentMerchantBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array must be larger than the highest slot (21), or the casts below would index past
        // its end.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentMerchantBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, with the title at local id 0. Each slot
        // must line up with the parent's parameter of the same type and meaning: slots 16 and 17
        // are both ArcProgress, so swapping them would compile and run yet bind the wrong gauge.
        super(bindingComponent, root, 1
            , (com.github.lzyzsd.circleprogress.ArcProgress) bindings[16]
            , (com.github.lzyzsd.circleprogress.ArcProgress) bindings[17]
            , (com.dalvator.dalvator.databinding.LayoutTitleBinding) bindings[3]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            , (com.zensavo.framework.view.MarqueeView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[8]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[18]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[19]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[20]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[7]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[10]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[6]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[9]
            , (android.view.View) bindings[4]
            );
        // Links the title binding to this one, so its rebind requests go through this binding.
        setContainedBinding(this.includeTitle);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this container, since the container needs
        // no binding data of its own.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root view so a later bind on the same root finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) means the whole layout is invalid; it replaces any pending 0x1,
                // which is covered because the title is invalidated on the next line.
                mDirtyFlags = 0x2L;
        }
        includeTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists when this binding's own flags are set or when the title has
            // pending bindings.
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
        // Any local id other than 0 returns false, meaning no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeTitle((com.dalvator.dalvator.databinding.LayoutTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeTitle(com.dalvator.dalvator.databinding.LayoutTitleBinding IncludeTitle, int fieldId) {
        // Only a whole-object change (BR._all) sets flag 0x1; changes to a single property return
        // false.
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
        // No variables are declared here, so nothing is stored and every id is reported as
        // accepted.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags before the title runs lets a change made during the pass mark the
            // binding dirty again.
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
