/*
 * Concrete binding for activity_common: it finds every view once, hosts the filter and empty
 * includes as child bindings, and keeps their rebinds in step with its own. A long of dirty flags
 * records what changed. invalidateAll and the field-change callbacks set bits, hasPendingBindings
 * reads them, and executeBindings clears them and then flushes the children. No variables are
 * bound, so a rebind only passes work on to the two includes.
 */
package com.dalvator.dalvator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvator.dalvator.BR;
import com.dalvator.dalvator.R;

public class ActivityCommonBindingImpl extends ActivityCommonBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine slots in all: 0 is the root LinearLayout, 1 a FrameLayout, 2 the include_line view,
        // 3 and 4 the two includes, and 5 to 8 the views found by id. Include group 0 puts
        // layout_filter under the root, and group 1 puts layout_empty under the FrameLayout.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"layout_filter"},
            new int[] {3},
            new int[] {com.dalvator.dalvator.R.layout.layout_filter});
        sIncludes.setIncludes(1, 
            new String[] {"layout_empty"},
            new int[] {4},
            new int[] {com.dalvator.dalvator.R.layout.layout_empty});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.include_line, 2);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.smartRefreshLayout, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public ActivityCommonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and returns a nine-slot array whose indices match the
        // table above; the private constructor then casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityCommonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields, the two includes, which become ids 0 and 1
        // in onFieldChange.
        super(bindingComponent, root, 2
            , (com.dalvator.dalvator.databinding.LayoutEmptyBinding) bindings[4]
            , (com.dalvator.dalvator.databinding.LayoutFilterBinding) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[7]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        // Marks each include as contained, so this binding is its parent and rebind requests from
        // the child go through it.
        setContainedBinding(this.includeEmpty);
        setContainedBinding(this.includeFilter);
        // Clears the layout tags left on these views so they are not taken for binding roots
        // later.
        this.llParent.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Forces a first full bind; since mDirtyFlags starts with every bit set, pending checks
        // already return true before this.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the catch-all flag; assigning instead of OR-ing drops the include bits,
                // which a full rebind covers anyway.
                mDirtyFlags = 0x4L;
        }
        includeFilter.invalidateAll();
        includeEmpty.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked first, so a pending change here answers true without querying
            // either child.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeFilter.hasPendingBindings()) {
            return true;
        }
        if (includeEmpty.hasPendingBindings()) {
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
        includeFilter.setLifecycleOwner(lifecycleOwner);
        includeEmpty.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeEmpty((com.dalvator.dalvator.databinding.LayoutEmptyBinding) object, fieldId);
            case 1 :
                return onChangeIncludeFilter((com.dalvator.dalvator.databinding.LayoutFilterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeEmpty(com.dalvator.dalvator.databinding.LayoutEmptyBinding IncludeEmpty, int fieldId) {
        // Only a whole-object change (BR._all) marks this binding dirty; for example, right after
        // invalidateAll the flags go from 0x4 to 0x5.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeFilter(com.dalvator.dalvator.databinding.LayoutFilterBinding IncludeFilter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the children run, so a change that arrives while they bind
            // sets a fresh bit and causes another pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeFilter);
        executeBindingsOn(includeEmpty);
    }
    /**
     * Starts with every bit set, so the binding counts as pending before invalidateAll has run;
     * the bit meanings follow below.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeEmpty
        flag 1 (0x2L): includeFilter
        flag 2 (0x4L): null
    flag mapping end*/
}
