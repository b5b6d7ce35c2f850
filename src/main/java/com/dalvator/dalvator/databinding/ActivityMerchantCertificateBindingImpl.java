/*
 * Wires ActivityMerchantCertificateBinding to an inflated activity_merchant_certificate tree and
 * keeps the included layout_certificate binding in step with it. mapBindings fills a 4-slot array,
 * creating the include's binding at slot 1 under the root at slot 0. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each pass through to
 * includeCertificate after handling this binding's own state. A rebind of this screen therefore
 * also runs the nested one.
 */
package com.dalvator.dalvator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvator.dalvator.BR;
import com.dalvator.dalvator.R;

public class ActivityMerchantCertificateBindingImpl extends ActivityMerchantCertificateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots, one for each index 0 to 3. setIncludes(0, ...) records that the view in slot
        // 0 holds an include tagged layout_certificate, whose binding goes into slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_certificate"},
            new int[] {1},
            new int[] {com.dalvator.dalvator.R.layout.layout_certificate});
        // The toolbar and title are found by id, at slots 2 and 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.title, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMerchantCertificateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 matches the IncludedLayouts size above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityMerchantCertificateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, index 0, which onFieldChange's case 0 treats as includeCertificate.
        super(bindingComponent, root, 1
            , (com.dalvator.dalvator.databinding.LayoutCertificateBinding) bindings[1]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        // Links the include to this binding as its container.
        setContainedBinding(this.includeCertificate);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is flag 1; flag 0 (0x1L) is kept for changes reported by
                // includeCertificate.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the include too, so both rebind together.
        includeCertificate.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the include counts as pending here, even when this binding's own
        // flags are clear.
        if (includeCertificate.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the include uses the same lifecycle owner.
        includeCertificate.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeCertificate((com.dalvator.dalvator.databinding.LayoutCertificateBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeCertificate(com.dalvator.dalvator.databinding.LayoutCertificateBinding IncludeCertificate, int fieldId) {
        // Only a whole-binding change (BR._all) sets flag 0 and returns true; any other field id
        // is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the include's pending bindings after this binding's flags are cleared.
        executeBindingsOn(includeCertificate);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeCertificate
        flag 1 (0x2L): null
    flag mapping end*/
}
