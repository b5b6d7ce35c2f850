/*
 * Concrete binding for the account add layout. Sixteen view ids map to slots 2 to 17, and
 * mapBindings fills an eighteen-slot array whose slots 0 and 1 hold two LinearLayouts found by
 * binding tag rather than id. The private constructor casts the slots into the base-class fields
 * in parameter order and keeps the two tagged layouts privately. Nothing is bound to data: the
 * dirty flag only tracks whether a rebind is scheduled, and executeBindings resets it.
 */
package com.dalvator.dalvator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;

public class ActivityMineAccountAddBindingImpl extends ActivityMineAccountAddBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 0 and 1 are taken by the tagged layouts, so ids start at 2. For example, toolbar
        // in bindings[2] becomes the toolbar field, and tv_account_add_confirm in bindings[17]
        // becomes tvAccountAddConfirm.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.et_account_add_name, 4);
        sViewsWithIds.put(R.id.tv_account_add_mobile_number, 5);
        sViewsWithIds.put(R.id.ll_account_add_type_wechat, 6);
        sViewsWithIds.put(R.id.ll_account_add_type_alipay, 7);
        sViewsWithIds.put(R.id.cl_account_add_oauth, 8);
        sViewsWithIds.put(R.id.iv_account_add_avatar, 9);
        sViewsWithIds.put(R.id.tv_account_add_nickname, 10);
        sViewsWithIds.put(R.id.cl_account_add_account, 11);
        sViewsWithIds.put(R.id.et_account_add_account, 12);
        sViewsWithIds.put(R.id.cl_account_add_realname, 13);
        sViewsWithIds.put(R.id.et_account_add_realname, 14);
        sViewsWithIds.put(R.id.tv_account_add_explain, 15);
        sViewsWithIds.put(R.id.iv_account_add_advert, 16);
        sViewsWithIds.put(R.id.tv_account_add_confirm, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // dirty bits of pending bindings
    private long mDirtyFlags = -1L;

    public ActivityMineAccountAddBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the two tagged layouts plus sixteen id entries; every slot number in the table
        // must stay below it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityMineAccountAddBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the base constructor's parameter order. A mismatch between views of
        // the same class, such as the TTFEditText slots 12, 4 and 14, would compile and swap
        // fields without any error.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[12]
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[4]
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[17]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[15]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[5]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[10]
            );
        // Both tagged layouts have their binding tags cleared once mapping is done.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Registers this binding on the root so DataBindingUtil.getBinding(root) returns it.
        setRootTag(root);
        // Flags a pending rebind from the start.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flag with one bit under the lock. requestRebind is called after
                // the lock is released.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Both the starting value -1L and the bit set by invalidateAll read as pending; only
            // executeBindings brings the flag back to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The binding holds no variables, so every id is accepted without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields no observable is watched, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to apply, running the bindings only marks them done. A later
            // invalidateAll sets the bit again.
            mDirtyFlags = 0;
        }
    }
}
