/*
 * Binds the select-certificate-info screen, whose layout has a root LinearLayout, one included
 * certificate-info layout and four views found by id. The static tables drive mapBindings into a
 * six-slot array, and the private constructor casts those slots into the parent's fields. It then
 * registers the included binding as the only observed local field. invalidateAll, onFieldChange
 * and executeBindings share mDirtyFlags under the instance lock. Because the layout has no
 * variables, a rebind only passes pending work on to the included binding.
 */
package com.dalvator.dalvator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvator.dalvator.R;

public class ActivitySelectCertificateInfoBindingImpl extends ActivitySelectCertificateInfoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The six slots match the 6 given to mapBindings. The include sits under the root view
        // (index 0), is matched by its layout tag and lands in slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"layout_certificate_info"},
            new int[] {1},
            new int[] {com.dalvator.dalvator.R.layout.layout_certificate_info});
        // Views found by id fill slots 2 to 5, the indices the private constructor reads back.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.ll_certificate_info, 4);
        sViewsWithIds.put(R.id.ll_certificate_info_activate, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySelectCertificateInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySelectCertificateInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1, with the included binding as field 0. The arguments follow
        // the parent's field order, not slot order, so title comes from slot 3 and toolbar from
        // slot 2.
        super(bindingComponent, root, 1
            , (com.dalvator.dalvator.databinding.LayoutCertificateInfoBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registering the include lets its change notifications reach onFieldChange as local field
        // 0.
        setContainedBinding(this.includeCertificateInfo);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks the whole binding stale, and bit 0x1 is kept for changes reported
                // by the include.
                mDirtyFlags = 0x2L;
        }
        includeCertificateInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the include counts as pending here, even when this binding's own
        // flags are clear.
        if (includeCertificateInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so the id and value are ignored and every call reports
        // true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeCertificateInfo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeCertificateInfo((com.dalvator.dalvator.databinding.LayoutCertificateInfoBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means every property of the include changed. It sets bit 0x1 and returns true, so
     * a rebind is requested; any other id returns false.
     */
    private boolean onChangeIncludeCertificateInfo(com.dalvator.dalvator.databinding.LayoutCertificateInfoBinding IncludeCertificateInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the include runs, so a change reported while it rebinds
            // sets a bit again instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeCertificateInfo);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeCertificateInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
