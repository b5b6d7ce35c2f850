/*
 * Concrete binding for activity_mine_merchant_logout that maps its views once and has no
 * expressions to evaluate. mapBindings walks the view tree into a 32-slot array, placing each view
 * that has an id at the slot given by sViewsWithIds. The private constructor then casts the slots
 * in the parent's argument order. A dirty-flag long, guarded by the instance lock, records whether
 * a rebind is pending: invalidateAll sets it, executeBindings clears it and hasPendingBindings
 * tests it.
 */
package com.dalvator.dalvator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;

public class ActivityMineMerchantLogoutBindingImpl extends ActivityMineMerchantLogoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each value is the slot for that id. For example, R.id.iv_return maps to 4, so
        // bindings[4] is cast to ImageView and passed as ivReturn, the tenth view argument of the
        // parent constructor.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.iv_return, 4);
        sViewsWithIds.put(R.id.tv_return, 5);
        sViewsWithIds.put(R.id.iv_audit, 6);
        sViewsWithIds.put(R.id.tv_audit, 7);
        sViewsWithIds.put(R.id.iv_logout, 8);
        sViewsWithIds.put(R.id.tv_logout, 9);
        sViewsWithIds.put(R.id.iv_complete, 10);
        sViewsWithIds.put(R.id.tv_complete, 11);
        sViewsWithIds.put(R.id.tv_merchant_logout_agent_title, 12);
        sViewsWithIds.put(R.id.tv_merchant_logout_agent_content, 13);
        sViewsWithIds.put(R.id.tv_merchant_logout_name, 14);
        sViewsWithIds.put(R.id.tv_merchant_logout_address, 15);
        sViewsWithIds.put(R.id.ll_merchant_logout_return, 16);
        sViewsWithIds.put(R.id.tv_merchant_logout_operate, 17);
        sViewsWithIds.put(R.id.et_merchant_logout_company, 18);
        sViewsWithIds.put(R.id.et_merchant_logout_number, 19);
        sViewsWithIds.put(R.id.ll_merchant_logout_progress, 20);
        sViewsWithIds.put(R.id.iv_progress_1, 21);
        sViewsWithIds.put(R.id.tv_progress_1, 22);
        sViewsWithIds.put(R.id.iv_progress_2, 23);
        sViewsWithIds.put(R.id.tv_progress_2, 24);
        sViewsWithIds.put(R.id.iv_progress_3, 25);
        sViewsWithIds.put(R.id.tv_progress_3, 26);
        sViewsWithIds.put(R.id.ll_merchant_logout_agreement_info, 27);
        sViewsWithIds.put(R.id.ll_merchant_logout_agreement, 28);
        sViewsWithIds.put(R.id.iv_merchant_logout_agreement, 29);
        sViewsWithIds.put(R.id.tv_merchant_logout_agreement, 30);
        sViewsWithIds.put(R.id.tv_merchant_logout_submit, 31);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityMineMerchantLogoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 32 covers indices 0 to 31; each index from 2 to 31 appears once in
        // sViewsWithIds, and a count of 31 or less would leave no room for the last view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivityMineMerchantLogoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast types must match the views in the layout; a mismatch throws ClassCastException
        // when the binding is created.
        super(bindingComponent, root, 0
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[18]
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[19]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[16]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[7]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[11]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[9]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[15]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[13]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[12]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[30]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[14]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[17]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[31]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[22]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[24]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[26]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[5]
            );
        // Slots 0 and 1 are the only ones without an id entry; they are kept as private fields and
        // have their tags cleared.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // The root is tagged with this binding before invalidateAll requests the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Writing the long under the lock keeps it whole, because unsynchronized long
                // writes are not atomic in Java.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reading under the same lock guarantees this sees the latest value written by
            // invalidateAll or executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so every id is accepted, nothing is kept and true is
        // returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed because the local field count is 0, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions, so a pass only resets the flag, and hasPendingBindings
            // reports false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
