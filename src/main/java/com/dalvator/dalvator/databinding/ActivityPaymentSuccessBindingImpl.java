/*
 * Concrete payment-success binding. It records which ID each of thirteen views carries and which
 * slot it belongs in, then asks the library to collect an inflated layout's views into a 14-slot
 * array. Each slot, cast to its view type, goes to the parent constructor in that constructor's
 * parameter order. With no variables or observed fields, binding work reduces to clearing the one
 * dirty flag set at construction.
 */
package com.dalvator.dalvator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;

public class ActivityPaymentSuccessBindingImpl extends ActivityPaymentSuccessBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot order follows the layout, not the field order. title sits in slot 2 but is the third
     * constructor argument, and tv_payment_success_complete's slot 13 feeds the seventh argument.
     * Adding a view needs a new slot, a larger count in mapBindings, and a cast placed at its
     * field's position.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.tv_payment_success_content, 3);
        sViewsWithIds.put(R.id.tv_payment_success_amount, 4);
        sViewsWithIds.put(R.id.ll_payment_success, 5);
        sViewsWithIds.put(R.id.tv_payment_success_explain, 6);
        sViewsWithIds.put(R.id.tv_payment_success_des, 7);
        sViewsWithIds.put(R.id.tv_payment_success_name, 8);
        sViewsWithIds.put(R.id.tv_payment_success_address, 9);
        sViewsWithIds.put(R.id.ll_payment_success_quantity, 10);
        sViewsWithIds.put(R.id.tv_payment_success_quantity, 11);
        sViewsWithIds.put(R.id.tv_payment_success_order, 12);
        sViewsWithIds.put(R.id.tv_payment_success_complete, 13);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityPaymentSuccessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityPaymentSuccessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 tells the parent this binding observes nothing, which is why
        // onFieldChange can return false for any input.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[9]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[4]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[13]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[3]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[7]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[6]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[8]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[12]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Slot 0 is the root, found by its layout tag, and the tag is cleared once mapping is
        // done.
        this.mboundView0.setTag(null);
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
            // Nonzero flags mean a rebind is still owed. With a single flag, this reports true
            // from construction until executeBindings runs.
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
