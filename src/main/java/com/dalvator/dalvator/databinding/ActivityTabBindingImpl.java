/*
 * Binds the tab activity layout, which declares no variables, expressions or included layouts, so
 * the class only locates its views and tracks whether a rebind is pending. The static table gives
 * each view id a slot in the array that mapBindings fills from the inflated tree. The private
 * constructor then hands those slots, cast to their widget types, to the superclass. The dirty
 * flags are changed under the instance lock: invalidateAll sets them and schedules a rebind, and
 * executeBindings only clears them.
 */
package com.dalvator.dalvator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;

public class ActivityTabBindingImpl extends ActivityTabBinding  {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no nested bindings to
     * create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is left for the root view and the ids take slots 1 to 17, which is why the array
        // size passed to mapBindings is 18.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_container, 1);
        sViewsWithIds.put(R.id.ll_tab, 2);
        sViewsWithIds.put(R.id.rl_tab_home, 3);
        sViewsWithIds.put(R.id.iv_tab_home, 4);
        sViewsWithIds.put(R.id.tv_tab_home, 5);
        sViewsWithIds.put(R.id.rl_tab_service, 6);
        sViewsWithIds.put(R.id.iv_tab_service, 7);
        sViewsWithIds.put(R.id.tv_tab_service, 8);
        sViewsWithIds.put(R.id.rl_tab_select, 9);
        sViewsWithIds.put(R.id.iv_tab_select, 10);
        sViewsWithIds.put(R.id.tv_tab_selecty, 11);
        sViewsWithIds.put(R.id.rl_tab_merchant, 12);
        sViewsWithIds.put(R.id.iv_tab_merchant, 13);
        sViewsWithIds.put(R.id.tv_tab_merchant, 14);
        sViewsWithIds.put(R.id.rl_tab_mine, 15);
        sViewsWithIds.put(R.id.iv_tab_mine, 16);
        sViewsWithIds.put(R.id.tv_tab_mine, 17);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityTabBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns an array in which each view sits
        // at the slot the table gives it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable local fields, which matches the empty switch in onFieldChange;
        // each slot number here must agree with the table above.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[5]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[14]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[17]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[11]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[8]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout marker tag on the root once the view has been mapped.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is flag 0, the whole-layout flag; it replaces the all-ones start value, and
                // hasPendingBindings stays true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags inside the lock, and the answer is simply whether any bit is set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so the id is not checked and nothing is stored; the result is
        // true for any id.
        boolean variableSet = true;
        
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // With no observed fields, every change report is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind, since there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
