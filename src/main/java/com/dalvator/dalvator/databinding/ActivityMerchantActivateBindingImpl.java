/*
 * Fills the activation screen's binding from the inflated view tree. A static table gives each
 * view that has an id a slot, mapBindings builds a 17-slot array, and the constructor casts each
 * slot to its view type for the parent class. No variables or observed fields are bound, so the
 * dirty flag is the only state: invalidateAll sets it to 0x1, hasPendingBindings reports it, and
 * executeBindings clears it.
 */
package com.dalvator.dalvator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;

public class ActivityMerchantActivateBindingImpl extends ActivityMerchantActivateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 and 1 are the root layout and the card info layout, which have no entry here;
        // the fifteen id entries run from slot 2 to slot 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.iv_info, 4);
        sViewsWithIds.put(R.id.tv_info, 5);
        sViewsWithIds.put(R.id.iv_certificate, 6);
        sViewsWithIds.put(R.id.tv_certificate, 7);
        sViewsWithIds.put(R.id.iv_face_recognition, 8);
        sViewsWithIds.put(R.id.tv_face_recognition, 9);
        sViewsWithIds.put(R.id.iv_complete, 10);
        sViewsWithIds.put(R.id.tv_complete, 11);
        sViewsWithIds.put(R.id.et_activate_card_info_mobile_number, 12);
        sViewsWithIds.put(R.id.et_activate_card_info_iccid, 13);
        sViewsWithIds.put(R.id.imageView, 14);
        sViewsWithIds.put(R.id.ll_activate_complete, 15);
        sViewsWithIds.put(R.id.tv_activate_operate, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMerchantActivateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots, one more than the highest index, 16, used in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityMerchantActivateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order, not slot order; for example, slot 13
        // (the ICCID input) comes before slot 12 (the mobile number input).
        super(bindingComponent, root, 0
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[13]
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[15]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[16]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[7]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[11]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[9]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[5]
            );
        // Both views without table entries have their tags cleared here, removing the tag that
        // located them during mapping.
        this.llActivateCardInfo.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the start value with the single refresh bit; the rebind is then
                // scheduled.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is reported as set, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no change is ever reported as relevant.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag reset happens here, because there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
