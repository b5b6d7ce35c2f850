/*
 * Fills ActivityMerchantCardApplyBinding with views from an inflated activity_merchant_card_apply
 * tree and runs its update cycle. The public constructor has mapBindings walk the tree once into a
 * 27-slot array. Views listed in sViewsWithIds are found by id and the rest by tag, then the
 * private constructor hands each slot to the base class. Since executeBindings writes to no view,
 * invalidateAll, requestRebind and executeBindings only set and clear mDirtyFlags.
 */
package com.dalvator.dalvator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvator.dalvator.R;

public class ActivityMerchantCardApplyBindingImpl extends ActivityMerchantCardApplyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slots 3 to 26 are listed here;
        // slots 0, 1 and 2 are absent and are found through their tags. A new id field in the base
        // class needs an entry here and a cast at the same slot in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.tv_card_apply_product_detail, 5);
        sViewsWithIds.put(R.id.cl_card_apply_province, 6);
        sViewsWithIds.put(R.id.tv_card_apply_province, 7);
        sViewsWithIds.put(R.id.cl_card_apply_qcellcore, 8);
        sViewsWithIds.put(R.id.tv_card_apply_qcellcore, 9);
        sViewsWithIds.put(R.id.tv_card_apply_brand, 10);
        sViewsWithIds.put(R.id.rl_card_apply_brand, 11);
        sViewsWithIds.put(R.id.rv_card_apply_brand, 12);
        sViewsWithIds.put(R.id.ll_card_apply_segment, 13);
        sViewsWithIds.put(R.id.rv_card_apply_segment, 14);
        sViewsWithIds.put(R.id.ll_card_apply_cost, 15);
        sViewsWithIds.put(R.id.rv_card_apply_cost, 16);
        sViewsWithIds.put(R.id.rv_card_apply_quantity, 17);
        sViewsWithIds.put(R.id.et_card_apply_name, 18);
        sViewsWithIds.put(R.id.et_card_apply_mobile_number, 19);
        sViewsWithIds.put(R.id.cl_card_apply_pca, 20);
        sViewsWithIds.put(R.id.tv_card_apply_pca, 21);
        sViewsWithIds.put(R.id.et_card_apply_address, 22);
        sViewsWithIds.put(R.id.rv_card_apply_payment, 23);
        sViewsWithIds.put(R.id.tv_card_apply_amount, 24);
        sViewsWithIds.put(R.id.ll_card_apply_detail, 25);
        sViewsWithIds.put(R.id.tv_card_apply_confirm, 26);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Holds the slot 1 view privately, as mboundView0 does for the root at slot 0; no base-class
     * field exposes either.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityMerchantCardApplyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the slot count: the highest index used, 26, plus one. mapBindings must fill the
        // array before any field is set, which is why it runs as an argument to this(...).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityMerchantCardApplyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0, so no observable field is registered. Each cast reads the slot
        // sViewsWithIds assigned; for example, R.id.cl_card_apply_pca maps to 20, so bindings[20]
        // becomes clCardApplyPca. Slot 2 goes to llCardApplyProductDetail although no id maps
        // there.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[22]
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[19]
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[18]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[24]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[10]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[26]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[21]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[5]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[7]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[9]
            );
        // The tag-found views in slots 0, 1 and 2 have their marker tag cleared once mapped.
        this.llCardApplyProductDetail.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so a later bind on the same root finds it.
        setRootTag(root);
        // Marks the binding dirty so the next frame runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is flag 0, the only flag in the mapping below; any nonzero value makes
                // hasPendingBindings report true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that invalidateAll and executeBindings write with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variable id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no change notification is expected here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind, because no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
