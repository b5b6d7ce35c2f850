/*
 * Builds the partner layout's binding by mapping its views into a 16-slot array through an
 * id-to-slot table, then passing the typed slots to the abstract parent. Two id-less LinearLayouts
 * stay private to this class. Since the layout has no expressions, rebinding only flips a single
 * dirty flag. The constructor sets it via invalidateAll, hasPendingBindings reports it, and
 * executeBindings clears it.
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

public class ActivityMerchantPartnerBindingImpl extends ActivityMerchantPartnerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Maps view ids to slots. For example, R.id.banner goes to slot 4, which becomes the
        // Banner argument. Slots 0 and 1 are missing because those containers have no id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.banner, 4);
        sViewsWithIds.put(R.id.tv_partner, 5);
        sViewsWithIds.put(R.id.cl_partner_location, 6);
        sViewsWithIds.put(R.id.tv_partner_location, 7);
        sViewsWithIds.put(R.id.cl_partner_invite_code, 8);
        sViewsWithIds.put(R.id.et_partner_invite_code, 9);
        sViewsWithIds.put(R.id.et_partner_name, 10);
        sViewsWithIds.put(R.id.et_partner_mobile_number, 11);
        sViewsWithIds.put(R.id.tv_merchant_address, 12);
        sViewsWithIds.put(R.id.et_partner_address, 13);
        sViewsWithIds.put(R.id.tv_partner_mail_explain, 14);
        sViewsWithIds.put(R.id.tv_partner_agreement, 15);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;

    public ActivityMerchantPartnerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the highest slot, 15, plus one. Every index in the table must stay below it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ActivityMerchantPartnerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameters, not slot order. For example,
        // etPartnerAddress is slot 13 yet the fourth argument, and the toolbar is slot 2 yet the
        // ninth.
        super(bindingComponent, root, 0
                , (com.youth.banner.Banner) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (com.dalvator.dalvator.weight.TTFEditText) bindings[13]
                , (com.dalvator.dalvator.weight.TTFEditText) bindings[9]
                , (com.dalvator.dalvator.weight.TTFEditText) bindings[11]
                , (com.dalvator.dalvator.weight.TTFEditText) bindings[10]
                , (com.dalvator.dalvator.weight.TTFTextView) bindings[3]
                , (androidx.appcompat.widget.Toolbar) bindings[2]
                , (com.dalvator.dalvator.weight.TTFTextView) bindings[12]
                , (com.dalvator.dalvator.weight.TTFTextView) bindings[5]
                , (com.dalvator.dalvator.weight.TTFTextView) bindings[15]
                , (com.dalvator.dalvator.weight.TTFTextView) bindings[7]
                , (com.dalvator.dalvator.weight.TTFTextView) bindings[14]
        );
        // The root and its inner container are found through their tags during mapping. Setting
        // the tags to null afterwards stops them from being treated as binding markers.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Registers this binding on the root, so bind(root) later returns this same object.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks the single dirty bit, replacing the all-ones starting value, and schedules
     * executeBindings through requestRebind.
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
        // Reads the flag under the same lock that invalidateAll and executeBindings take, so a
        // concurrent clear is seen consistently.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist in this layout, so every id is accepted and ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, since the local field count is 0.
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
