/*
 * Locates the deposit layout's views once, through a table from view id to slot index, and hands
 * them to the abstract parent as typed fields. The layout declares no binding expressions, so the
 * dirty-flag cycle only sets and clears one value. The constructor calls invalidateAll, which
 * marks the flag and schedules a rebind, and executeBindings later resets it to zero.
 */
package com.dalvator.dalvator.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;

public class ActivityMerchantDepositBindingImpl extends ActivityMerchantDepositBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Each entry maps a view id to its slot in the bindings array. For example, R.id.toolbar
        // goes to slot 2, which the constructor casts to Toolbar. Slots 0 and 1 have no entry
        // because those two LinearLayouts carry no id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.tv_deposit_explain, 4);
        sViewsWithIds.put(R.id.rv_deposit_payment, 5);
        sViewsWithIds.put(R.id.tv_deposit_deposit, 6);
        sViewsWithIds.put(R.id.tv_deposit_payment_amount, 7);
        sViewsWithIds.put(R.id.tv_deposit_payment, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;

    public ActivityMerchantDepositBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's hierarchy and fills an array of 9 slots: the highest index
        // is 8, plus one. A smaller count would leave later views out of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityMerchantDepositBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (com.dalvator.dalvator.weight.TTFTextView) bindings[3]
                , (androidx.appcompat.widget.Toolbar) bindings[2]
                , (com.dalvator.dalvator.weight.TTFTextView) bindings[6]
                , (com.dalvator.dalvator.weight.TTFTextView) bindings[4]
                , (com.dalvator.dalvator.weight.TTFTextView) bindings[8]
                , (com.dalvator.dalvator.weight.TTFTextView) bindings[7]
        );
        // The two id-less containers are kept privately. Clearing their tags removes the markers
        // that mapping used to find them.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view, so a later bind(root) returns this instance
        // instead of building another.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The field starts with every bit set, and this narrows it to 1 before any rebind.
     * requestRebind then schedules executeBindings instead of running it inline.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout has no variables, so any id is accepted and the value is ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up was 0, so no observed field exists that could ask for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
