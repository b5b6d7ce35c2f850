/*
 * Concrete binding for activity_select that locates each view once and stores it in the
 * superclass's final fields. The static table gives twenty views with ids slots 3 through 22. The
 * root LinearLayout, the AppBarLayout and an inner LinearLayout have no table entry and take slots
 * 0, 1 and 2. mapBindings fills a 23-slot array and the private constructor casts each slot to its
 * field type. Since the layout binds no variables or observed fields, each binding pass only
 * clears the single dirty bit.
 */
package com.dalvator.dalvator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;

public class ActivitySelectBindingImpl extends ActivitySelectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts; views absent from the id table are matched through their layout
        // tags instead.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.ll_location, 5);
        sViewsWithIds.put(R.id.tv_location, 6);
        sViewsWithIds.put(R.id.et_select_search_content, 7);
        sViewsWithIds.put(R.id.tv_select_search, 8);
        sViewsWithIds.put(R.id.rv_select_filter, 9);
        sViewsWithIds.put(R.id.ll_select_spread, 10);
        sViewsWithIds.put(R.id.tv_select_spread, 11);
        sViewsWithIds.put(R.id.iv_select_spread, 12);
        sViewsWithIds.put(R.id.nestedScrollView, 13);
        sViewsWithIds.put(R.id.rv_select_number, 14);
        sViewsWithIds.put(R.id.tv_select_number_nodata, 15);
        sViewsWithIds.put(R.id.ll_select_exchange, 16);
        sViewsWithIds.put(R.id.tv_select_alternate_quantity, 17);
        sViewsWithIds.put(R.id.rv_select_alternate, 18);
        sViewsWithIds.put(R.id.tv_select_number, 19);
        sViewsWithIds.put(R.id.tv_select_payment_amount, 20);
        sViewsWithIds.put(R.id.tv_select_alternate, 21);
        sViewsWithIds.put(R.id.tv_select_taocan, 22);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public ActivitySelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 = 3 id-less views (slots 0 to 2) plus 20 table entries (slots 3 to 22); a new slot
        // index needs both a table entry and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivitySelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are listed in superclass parameter order: bindings[1] (the AppBarLayout) comes
        // first and bindings[7] (et_select_search_content) second, so the slot indices jump
        // around.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.dalvator.dalvator.weight.TTFEditText) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[6]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[21]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[17]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[19]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[15]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[20]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[8]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[11]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[22]
            );
        // The AppBarLayout and the two id-less LinearLayouts carried tags for mapping; those are
        // cleared once the views are captured, and setRootTag then stores this binding on the
        // root.
        this.appBarLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit marks a full invalidation; no other bit of mDirtyFlags is ever set after
                // construction.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observer is registered, so every field change is
        // reported as unhandled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions to evaluate: resetting the flags makes hasPendingBindings false until
            // the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
