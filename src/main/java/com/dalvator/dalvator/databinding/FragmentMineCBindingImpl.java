/*
 * Maps the views of R.layout.fragment_mine_c, including a nested binding for the included
 * layout_mine_top, and keeps that nested binding in step with this one. Observed field 0 is the
 * nested binding: setContainedBinding registers it so that its changes arrive at onFieldChange,
 * which marks dirty flag 0x1. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each act on this binding first and then forward to includeMineTop.
 */
package com.dalvator.dalvator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.BR;
import com.dalvator.dalvator.R;

/**
 * Binding for R.layout.fragment_mine_c. The layout declares no variables, so the binding only maps
 * its views and passes every call on to its included bindings.
 */
public class FragmentMineCBindingImpl extends FragmentMineCBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized 10, like the bindings array. setIncludes(0, ...) says the root, slot 0, contains
        // the include tagged layout_mine_top, whose binding goes into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"layout_mine_top"},
            new int[] {1},
            new int[] {com.dalvator.dalvator.R.layout.layout_mine_top});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipeRefreshLayout, 2);
        sViewsWithIds.put(R.id.ll_mine_exchange, 3);
        sViewsWithIds.put(R.id.rv_mine_select_number, 4);
        sViewsWithIds.put(R.id.tv_mine_select_number, 5);
        sViewsWithIds.put(R.id.iv_mine_advert, 6);
        sViewsWithIds.put(R.id.rv_mine_nearby_merchant, 7);
        sViewsWithIds.put(R.id.ll_mine_coupon, 8);
        sViewsWithIds.put(R.id.rv_mine_coupon, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMineCBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentMineCBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one observed field, the included binding. Its slot 1 is cast to
        // LayoutMineTopBinding rather than to a view.
        super(bindingComponent, root, 1
            , (com.dalvator.dalvator.databinding.LayoutMineTopBinding) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[5]
            );
        // Without this registration, changes inside the included layout would not reach
        // onFieldChange. It must follow super() because includeMineTop is set there.
        setContainedBinding(this.includeMineTop);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) stands for the whole binding, while flag 0 (0x1) is left for the
                // included binding's changes.
                mDirtyFlags = 0x2L;
        }
        includeMineTop.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here too, so a caller waiting for
        // bindings to settle also waits for it.
        if (includeMineTop.hasPendingBindings()) {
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
        includeMineTop.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeMineTop((com.dalvator.dalvator.databinding.LayoutMineTopBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeMineTop(com.dalvator.dalvator.databinding.LayoutMineTopBinding IncludeMineTop, int fieldId) {
        // Only a whole-binding notification, BR._all, marks flag 0. For example, flags at 0 become
        // 0x1 and hasPendingBindings turns true. Any other fieldId is ignored and reported as
        // unhandled.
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
        // Runs after the flags are cleared, so the included binding's own pending work is done in
        // the same pass.
        executeBindingsOn(includeMineTop);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeMineTop
        flag 1 (0x2L): null
    flag mapping end*/
}
