/*
 * Binds the select-payment screen. A root LinearLayout holds an included payment layout plus a
 * toolbar and title found by id, and they are spread over a four-slot array built by mapBindings.
 * The include is the single observed local field, and any change it reports sets bit 0x1 in
 * mDirtyFlags. invalidateAll sets bit 0x2, and executeBindings clears every bit, then runs the
 * include's pending bindings. The include also receives each lifecycle owner and invalidation
 * given to this binding, so the two stay in step.
 */
package com.dalvator.dalvator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvator.dalvator.R;

public class ActivitySelectPaymentBindingImpl extends ActivitySelectPaymentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The four slots cover the root (0), the payment include (1), toolbar (2) and title (3).
        // The include is found by its layout tag inside the root view.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_payment"},
            new int[] {1},
            new int[] {com.dalvator.dalvator.R.layout.layout_payment});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.title, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySelectPaymentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivitySelectPaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the field order include, title, toolbar, so title reads slot 3 and
        // toolbar slot 2.
        super(bindingComponent, root, 1
            , (com.dalvator.dalvator.databinding.LayoutPaymentBinding) bindings[1]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.includePayment);
        setRootTag(root);
        // The constructor ends by marking everything dirty, so the first frame after construction
        // runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the catch-all bit. The include is invalidated too, and requestRebind then
                // schedules a single pass.
                mDirtyFlags = 0x2L;
        }
        includePayment.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even when this binding has no dirty bits, unfinished work in the payment include is
        // reported as pending.
        if (includePayment.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no layout variables to store, so any variableId is accepted without effect.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same owner, so any LiveData it observes follows this screen's
        // lifecycle.
        includePayment.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludePayment((com.dalvator.dalvator.databinding.LayoutPaymentBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0, the whole-object change, dirties this binding. Other ids return false and
     * trigger nothing.
     */
    private boolean onChangeIncludePayment(com.dalvator.dalvator.databinding.LayoutPaymentBinding IncludePayment, int fieldId) {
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
            mDirtyFlags = 0;
        }
        // Runs the include's own pending bindings within this pass, so its views update together
        // with this screen.
        executeBindingsOn(includePayment);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includePayment
        flag 1 (0x2L): null
    flag mapping end*/
}
