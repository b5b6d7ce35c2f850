/*
 * Maps the payment bottom bar layout into twelve slots: a checkbox, four linear layouts including
 * the root, and seven text views. mapBindings fills the array from the ids below. The private
 * constructor casts each slot and passes it to the base class, then clears the root's tag and
 * registers the binding. The binding holds no data; its only state is the dirty flag, which
 * invalidateAll sets and executeBindings clears.
 */
package com.dalvator.dalvator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;

/**
 * Binding for R.layout.layout_payment_bottom. The layout declares no variables, so the binding only
 * maps its views.
 */
public class LayoutPaymentBottomBindingImpl extends LayoutPaymentBottomBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 11 come from these ids and slot 0 is the root, which gives the 12 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.ll_payment_income, 1);
        sViewsWithIds.put(R.id.tv_payment_income_amount, 2);
        sViewsWithIds.put(R.id.ll_payment_income_eye, 3);
        sViewsWithIds.put(R.id.cb_payment_income_eye, 4);
        sViewsWithIds.put(R.id.tv_payment_select_number, 5);
        sViewsWithIds.put(R.id.tv_payment_qcellcore, 6);
        sViewsWithIds.put(R.id.tv_payment_contain, 7);
        sViewsWithIds.put(R.id.tv_payment_total, 8);
        sViewsWithIds.put(R.id.tv_payment_total_amount, 9);
        sViewsWithIds.put(R.id.ll_payment_detail, 10);
        sViewsWithIds.put(R.id.tv_payment_confirm, 11);
    }

    public LayoutPaymentBottomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private LayoutPaymentBottomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is the base constructor's, so slot 4, cb_payment_income_eye, comes first
        // and the root, slot 0, second. Swapping two views of the same type here goes unnoticed,
        // while mixing types throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[11]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[7]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[2]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[6]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[5]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[8]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[9]
            );
        // The root is exposed as llPaymentBottom. Its binding tag is cleared before setRootTag
        // attaches this binding to it.
        this.llPaymentBottom.setTag(null);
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
        // Reads the flag under the same lock that invalidateAll and executeBindings use to write
        // it. The result is true from construction until the first executeBindings.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
