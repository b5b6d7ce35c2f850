/*
 * Concrete binding for the merchant withdraw verify layout. A static table maps eight view ids to
 * slots 1 to 8. The public constructor has mapBindings walk the inflated tree into a nine-slot
 * array, with slot 0 holding the root RelativeLayout found by its tag. The private constructor
 * casts each slot into the matching base-class field. No variables or observable fields are bound,
 * so the dirty flag only records that a rebind was requested, and executeBindings just clears it.
 */
package com.dalvator.dalvator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;

public class ActivityMerchantWithdrawVerifyBindingImpl extends ActivityMerchantWithdrawVerifyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The numbers are indices into the bindings array. For example, ll_close lands in
        // bindings[1], which the private constructor casts to LinearLayout and passes as llClose,
        // so changing a number here means changing the cast that reads it.
        sViewsWithIds.put(R.id.ll_close, 1);
        sViewsWithIds.put(R.id.iv_hint_img, 2);
        sViewsWithIds.put(R.id.tv_verify_mobile_number, 3);
        sViewsWithIds.put(R.id.et_verify_code, 4);
        sViewsWithIds.put(R.id.tv_verify_code, 5);
        sViewsWithIds.put(R.id.et_verify_password, 6);
        sViewsWithIds.put(R.id.tv_verify_forget_password, 7);
        sViewsWithIds.put(R.id.tv_verify_withdraw, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // dirty bits of pending bindings
    private long mDirtyFlags = -1L;

    public ActivityMerchantWithdrawVerifyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the slot count: the root plus the eight id entries, so a new id entry must raise
        // it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityMerchantWithdrawVerifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[4]
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[5]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[7]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[3]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[8]
            );
        // The root is found through its binding tag rather than an id, and that tag is cleared
        // once mapping is done.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding can find it later.
        setRootTag(root);
        // Marks the binding dirty at once, so hasPendingBindings reports true until
        // executeBindings first runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single bit whatever the previous value, replacing the initial -1L.
                // requestRebind is called after the lock is released and schedules executeBindings
                // rather than running it now.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1L, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is held here, so the id and value are ignored and true is returned for every
        // call.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and no change leads to a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag under the lock. There are no expressions to apply, so the views
            // keep whatever the screen set on them.
            mDirtyFlags = 0;
        }
    }
}
