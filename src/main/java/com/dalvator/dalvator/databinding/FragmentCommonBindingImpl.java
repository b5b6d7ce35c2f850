/*
 * Concrete binding for fragment_common that maps the inflated views into slots, wires the two
 * included layouts as nested bindings and keeps their rebinds in step with its own. Bit 0 of
 * mDirtyFlags tracks the empty-state include, bit 1 tracks the filter include and bit 2 marks a
 * full invalidation. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each
 * forward to both nested bindings. As a result, the includes are refreshed and queried as part of
 * this one binding.
 */
package com.dalvator.dalvator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.BR;
import com.dalvator.dalvator.R;

public class FragmentCommonBindingImpl extends FragmentCommonBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 8 slots: 0 the root LinearLayout, 1 the inner FrameLayout, 2 and 3 the two includes, and
        // 4 to 7 the views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The include tagged layout_filter sits directly under the view in slot 0, and its binding
        // goes to slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"layout_filter"},
            new int[] {2},
            new int[] {com.dalvator.dalvator.R.layout.layout_filter});
        // The layout_empty include sits under the view in slot 1, the FrameLayout, and its binding
        // goes to slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"layout_empty"},
            new int[] {3},
            new int[] {com.dalvator.dalvator.R.layout.layout_empty});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_total, 4);
        sViewsWithIds.put(R.id.tv_total, 5);
        sViewsWithIds.put(R.id.smartRefreshLayout, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public FragmentCommonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentCommonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields, one for each included binding, matching ids 0
        // and 1 in onFieldChange.
        super(bindingComponent, root, 2
            , (com.dalvator.dalvator.databinding.LayoutEmptyBinding) bindings[3]
            , (com.dalvator.dalvator.databinding.LayoutFilterBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[6]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[5]
            );
        // Marks both nested bindings as contained in this one, so that their rebind requests are
        // routed through this binding.
        setContainedBinding(this.includeEmpty);
        setContainedBinding(this.includeFilter);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        // Both container views have their layout tags cleared once mapped; the includes inside
        // them keep their own bindings.
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is flag 2, the full-invalidation bit; the per-include bits stay clear
                // because the includes are invalidated directly below.
                mDirtyFlags = 0x4L;
        }
        // The children are invalidated before requestRebind, so the single scheduled pass also
        // runs their bindings through executeBindingsOn.
        includeFilter.invalidateAll();
        includeEmpty.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in either include counts as pending here, even when this binding's own
        // flags are zero.
        if (includeFilter.hasPendingBindings()) {
            return true;
        }
        if (includeEmpty.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layouts use the same lifecycle owner as this binding.
        includeFilter.setLifecycleOwner(lifecycleOwner);
        includeEmpty.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Field id 0 is the empty-state include and id 1 the filter include; any other id
            // returns false.
            case 0 :
                return onChangeIncludeEmpty((com.dalvator.dalvator.databinding.LayoutEmptyBinding) object, fieldId);
            case 1 :
                return onChangeIncludeFilter((com.dalvator.dalvator.databinding.LayoutFilterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeEmpty(LayoutEmptyBinding IncludeEmpty, int fieldId) {
        switch (fieldId) {
            // Only a BR._all report marks the include dirty: if mDirtyFlags is 0 it becomes 0x1
            // and hasPendingBindings turns true. Other field ids change nothing and return false.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIncludeFilter(LayoutFilterBinding IncludeFilter, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        // Sets bit 1 only, so a report from the filter include leaves the
                        // empty-state bit untouched.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id is accepted without being stored.
        boolean variableSet = true;
        
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the lock before the nested bindings run, so a change
            // reported while they run sets a fresh bit that is not lost.
            mDirtyFlags = 0;
        }
        // Runs each include's pending bindings now, the filter first and then the empty state.
        executeBindingsOn(includeFilter);
        executeBindingsOn(includeEmpty);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeEmpty
        flag 1 (0x2L): includeFilter
        flag 2 (0x4L): null
    flag mapping end*/
}
