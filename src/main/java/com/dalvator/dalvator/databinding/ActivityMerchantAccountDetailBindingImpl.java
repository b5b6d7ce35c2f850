/*
 * Connects the account detail screen's views and its two included layouts to the fields of its
 * parent class. mapBindings fills a 9-slot array from the include table and the id table, and the
 * constructor registers both included bindings as children. Dirty state is a set of bits in
 * mDirtyFlags: 0x1 and 0x2 record changes that the empty and filter includes report through
 * onFieldChange, and 0x4 is the full invalidation. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each pass through to both included bindings, which keeps
 * them in step with this one.
 */
package com.dalvator.dalvator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.dalvator.dalvator.BR;
import com.dalvator.dalvator.R;

public class ActivityMerchantAccountDetailBindingImpl extends ActivityMerchantAccountDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized 9 to match the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The layout_filter include sits inside the view at slot 0 and is given slot 2; the next
        // entry puts layout_empty, inside slot 1, at slot 3.
        sIncludes.setIncludes(0, 
            new String[] {"layout_filter"},
            new int[] {2},
            new int[] {R.layout.layout_filter});
        sIncludes.setIncludes(1, 
            new String[] {"layout_empty"},
            new int[] {3},
            new int[] {R.layout.layout_empty});
        // Plain views with ids take slots 4 to 8, after the two containers and the two includes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.tv_account_balance, 6);
        sViewsWithIds.put(R.id.smartRefreshLayout, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public ActivityMerchantAccountDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityMerchantAccountDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 2 local fields: index 0 is includeEmpty and index 1 is includeFilter, which
        // matches the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.dalvator.dalvator.databinding.LayoutEmptyBinding) bindings[3]
            , (com.dalvator.dalvator.databinding.LayoutFilterBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[7]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[6]
            );
        // Ties each included binding to this one as a child.
        setContainedBinding(this.includeEmpty);
        setContainedBinding(this.includeFilter);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit 0x4; assigning rather than OR-ing also clears the
                // include bits 0x1 and 0x2.
                mDirtyFlags = 0x4L;
        }
        // Each included binding is invalidated too, so a full refresh reaches its views as well.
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
        // Pending work in either include counts as pending for this binding, even when its own
        // flags are 0.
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the included bindings follow the same lifecycle.
        includeFilter.setLifecycleOwner(lifecycleOwner);
        includeEmpty.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any other local field id is not watched and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeEmpty((com.dalvator.dalvator.databinding.LayoutEmptyBinding) object, fieldId);
            case 1 :
                return onChangeIncludeFilter((com.dalvator.dalvator.databinding.LayoutFilterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeEmpty(LayoutEmptyBinding IncludeEmpty, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        // BR._all means the whole included binding changed; bit 0x1 records it and
                        // true tells the caller the change matters. Any other field id returns
                        // false and leaves the flags unchanged.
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
                        // Same rule for the filter include, using bit 0x2.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every flag before the includes run, so a change reported while they execute
            // sets a fresh bit instead of being lost.
            mDirtyFlags = 0;
        }
        // Each included binding applies its own pending work; this layout has no expressions of
        // its own to apply.
        executeBindingsOn(includeFilter);
        executeBindingsOn(includeEmpty);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeEmpty
        flag 1 (0x2L): includeFilter
    flag mapping end*/
}
