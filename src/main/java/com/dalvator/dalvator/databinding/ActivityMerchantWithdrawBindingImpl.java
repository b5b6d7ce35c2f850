/*
 * Builds the withdraw layout's binding by mapping views into a 14-slot array with an id-to-slot
 * table, and passing the typed slots to the abstract parent. Only the root LinearLayout lacks an
 * id, so it alone is held privately. Because no binding expressions exist, the dirty flag is the
 * only state: invalidateAll sets it in the constructor, and executeBindings clears it.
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

public class ActivityMerchantWithdrawBindingImpl extends ActivityMerchantWithdrawBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Numbering starts at 1 because slot 0 is the id-less root. For example,
        // R.id.et_withdraw_amount maps to slot 8, which the constructor casts to TTFEditText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.tv_withdraw_des_1, 3);
        sViewsWithIds.put(R.id.ll_withdraw_detail, 4);
        sViewsWithIds.put(R.id.tv_withdraw_detail, 5);
        sViewsWithIds.put(R.id.tv_withdraw_balance, 6);
        sViewsWithIds.put(R.id.tv_withdraw_des_2, 7);
        sViewsWithIds.put(R.id.et_withdraw_amount, 8);
        sViewsWithIds.put(R.id.tv_withdraw_all, 9);
        sViewsWithIds.put(R.id.ll_withdraw_to_account, 10);
        sViewsWithIds.put(R.id.recyclerView, 11);
        sViewsWithIds.put(R.id.ll_withdraw_account_add, 12);
        sViewsWithIds.put(R.id.tv_withdraw_confirm, 13);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityMerchantWithdrawBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots cover indices 0 to 13, the highest index in the table being 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityMerchantWithdrawBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameters, so slots appear out of order. For
        // example, the amount input (slot 8) comes first, and the confirm text (slot 13) is tenth.
        super(bindingComponent, root, 0
                , (com.dalvator.dalvator.weight.TTFEditText) bindings[8]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[10]
                , (androidx.recyclerview.widget.RecyclerView) bindings[11]
                , (com.dalvator.dalvator.weight.TTFTextView) bindings[2]
                , (androidx.appcompat.widget.Toolbar) bindings[1]
                , (com.dalvator.dalvator.weight.TTFTextView) bindings[9]
                , (com.dalvator.dalvator.weight.TTFTextView) bindings[6]
                , (com.dalvator.dalvator.weight.TTFTextView) bindings[13]
                , (com.dalvator.dalvator.weight.TTFTextView) bindings[3]
                , (com.dalvator.dalvator.weight.TTFTextView) bindings[7]
                , (com.dalvator.dalvator.weight.TTFTextView) bindings[5]
        );
        // The root is located by its tag during mapping. Clearing the tag afterwards keeps it from
        // being mistaken for a binding marker.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so bind(root) hands back this instance.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the all-ones starting value with 1 and schedules executeBindings through
     * requestRebind.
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
        // Shares the lock with invalidateAll and executeBindings. It reports true between a
        // request and the next rebind.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so any id is accepted and its value dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist (local field count 0), so no field change ever triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions need evaluating, so a rebind only clears the flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
