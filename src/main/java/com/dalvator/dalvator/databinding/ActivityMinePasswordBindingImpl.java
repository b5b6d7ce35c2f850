/*
 * Concrete binding for activity_mine_password that looks up its views once and binds no
 * expressions. mapBindings fills a nine-slot array, taking each view with an id from the slot
 * given by sViewsWithIds. The private constructor then casts the slots into the parent's argument
 * order. A lock-guarded dirty-flag long tracks pending work: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings checks it.
 */
package com.dalvator.dalvator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;

public class ActivityMinePasswordBindingImpl extends ActivityMinePasswordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // sIncludes is null, so include_line is mapped like any other id: slot 1 becomes the
        // includeLine field as a plain View.
        sViewsWithIds.put(R.id.include_line, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.et_withdraw_password, 4);
        sViewsWithIds.put(R.id.cl_withdraw_password_new, 5);
        sViewsWithIds.put(R.id.et_withdraw_password_new, 6);
        sViewsWithIds.put(R.id.et_withdraw_password_confirm, 7);
        sViewsWithIds.put(R.id.tv_withdraw_password_save, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMinePasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 covers slots 0 to 8. Slot 0 is the only one not listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityMinePasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[4]
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[7]
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[6]
            , (android.view.View) bindings[1]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[8]
            );
        // The root LinearLayout from slot 0 stays private, and its tag is cleared after mapping.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The root is tagged with this binding, and invalidateAll then requests the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock keeps this long write whole, because unsynchronized long writes may be
                // split across threads in Java.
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
        // No variables exist, so any id is accepted, nothing is stored and the method reports
        // true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no field is observed and this never marks the binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to evaluate, a pass just clears the flag until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
