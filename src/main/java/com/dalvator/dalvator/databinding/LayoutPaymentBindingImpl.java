/*
 * Concrete binding for layout_payment that maps its views and one included layout_payment_bottom
 * into a nine-slot array. It observes the included binding as local field 0 and keeps two dirty
 * bits. Bit 0 is set when the include changes, and bit 1 covers this layout as a whole.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward to the
 * included binding, so the two layouts stay in step.
 */
package com.dalvator.dalvator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;

public class LayoutPaymentBindingImpl extends LayoutPaymentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size of 9 matches the mapBindings array. setIncludes(0, ...) registers under slot 0
        // an include named layout_payment_bottom whose binding fills slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"layout_payment_bottom"},
            new int[] {2},
            new int[] {com.dalvator.dalvator.R.layout.layout_payment_bottom});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_payment_coupon, 3);
        sViewsWithIds.put(R.id.tv_payment_coupon, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.ll_payment_qrcode, 6);
        sViewsWithIds.put(R.id.iv_payment_qrcode, 7);
        sViewsWithIds.put(R.id.tv_payment_qrcode, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public LayoutPaymentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutPaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for observing the included binding, which
        // onFieldChange dispatches on.
        super(bindingComponent, root, 1
            , (com.dalvator.dalvator.databinding.LayoutPaymentBottomBinding) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[4]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[8]
            );
        this.llPayment.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links the included binding to this one, so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.includePaymentBottom);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 1 (0x2), the flag for this layout itself. Bit 0 is raised only by
                // onChangeIncludePaymentBottom.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the include as well, so a full rebind covers both layouts.
        includePaymentBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also reports pending work when the include has bindings waiting, even if this binding's
        // own flags are zero.
        if (includePaymentBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the include observes LiveData with the same lifecycle owner as this
        // binding.
        includePaymentBottom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as set, with nothing stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the included binding. Any other id falls through and returns false.
            case 0 :
                return onChangeIncludePaymentBottom((com.dalvator.dalvator.databinding.LayoutPaymentBottomBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludePaymentBottom(com.dalvator.dalvator.databinding.LayoutPaymentBottomBinding IncludePaymentBottom, int fieldId) {
        // Only a change with field id 0 marks bit 0 dirty and returns true. Other property ids are
        // ignored.
        if (fieldId == 0) {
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
        // The include is executed after this binding's flags are cleared, so both update in the
        // same pass.
        executeBindingsOn(includePaymentBottom);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includePaymentBottom
        flag 1 (0x2L): null
    flag mapping end*/
}
