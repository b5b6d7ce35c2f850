/*
 * Concrete binding for activity_mine_device that locates its views once and has no expressions to
 * evaluate. The constructor asks mapBindings to walk the view tree into a nine-slot array, using
 * sViewsWithIds for views found by id. It then hands the slots to the parent constructor in field
 * order. A single dirty-flag long records whether a rebind is pending: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reads it, each under the instance lock.
 */
package com.dalvator.dalvator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;

public class ActivityMineDeviceBindingImpl extends ActivityMineDeviceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is a slot in the array built by mapBindings. For example,
        // R.id.et_device_serial_number maps to 5, so bindings[5] becomes etDeviceSerialNumber;
        // slots 0 to 2 do not come from this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.et_device_serial_number, 5);
        sViewsWithIds.put(R.id.tv_device_des, 6);
        sViewsWithIds.put(R.id.iv_device_scan, 7);
        sViewsWithIds.put(R.id.tv_device_bind, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityMineDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 9 must be greater than the largest index used, here 8, or the last view
        // would have no slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityMineDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[8]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[6]
            );
        // Clears the tags on the three views taken from slots 0 to 2, the ones not located through
        // sViewsWithIds.
        this.llDeviceOperate.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // setRootTag attaches this binding to the root view's tag before invalidateAll schedules
        // the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock keeps writes to this non-volatile long whole, because Java may split
                // unsynchronized long writes across threads.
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
        boolean variableSet = true;
        // The layout declares no variables, so any id is accepted, nothing is stored and true is
        // returned.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so no field change can mark the
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to evaluate, so a pass only clears the flag, and hasPendingBindings
            // stays false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
