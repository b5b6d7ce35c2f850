/*
 * Concrete binding for the certificate info layout. Seven view ids map to slots 2 to 8, and
 * mapBindings fills a nine-slot array whose slots 0 and 1 are two LinearLayouts found by binding
 * tag. The private constructor casts the slots into the base-class fields and keeps the tagged
 * layouts privately. No variables or observables exist, so the dirty flag only records a pending
 * rebind, which executeBindings clears.
 */
package com.dalvator.dalvator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;

public class ActivityMineCertificateInfoBindingImpl extends ActivityMineCertificateInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers index the bindings array. For example, tv_certification_info_agreement in
        // slot 4 becomes tvCertificationInfoAgreement, the last base-constructor argument.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.tv_certification_info_agreement, 4);
        sViewsWithIds.put(R.id.iv_certificate_info_img, 5);
        sViewsWithIds.put(R.id.tv_certificate_info_date, 6);
        sViewsWithIds.put(R.id.tv_certificate_info_title, 7);
        sViewsWithIds.put(R.id.tv_certificate_info_content, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // dirty bits of pending bindings
    private long mDirtyFlags = -1L;

    public ActivityMineCertificateInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the two tagged layouts plus seven ids, so a new id entry must raise it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityMineCertificateInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor, not slot order: slot 5 goes first as
        // ivCertificateInfoImg, then slots 3, 2, 8, 6, 7 and 4.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[8]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[6]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[7]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[4]
            );
        // The two tagged layouts have their binding tags cleared once mapping is done.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Lets DataBindingUtil.getBinding find this binding from the root.
        setRootTag(root);
        // Starts with a pending rebind, so hasPendingBindings is true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets one bit under the lock, and requestRebind is called after the lock is
                // released to schedule executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending whenever the flag is nonzero, from construction until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so any id is accepted and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole job; no view is updated here.
            mDirtyFlags = 0;
        }
    }
}
