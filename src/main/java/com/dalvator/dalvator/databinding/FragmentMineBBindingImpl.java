/*
 * Finds the fifteen id-tagged views of R.layout.fragment_mine_b in one walk of the inflated tree,
 * stores them in a sixteen-slot array and passes them to the parent constructor in its parameter
 * order. Construction ends in invalidateAll, which marks the single dirty flag and asks for a
 * rebind. The rebind pass, executeBindings, clears that flag under the binding's lock and touches
 * no view, so afterwards hasPendingBindings returns false.
 */
package com.dalvator.dalvator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;

/**
 * Binding for R.layout.fragment_mine_b. The layout declares no variables, so the binding only maps
 * its views.
 */
public class FragmentMineBBindingImpl extends FragmentMineBBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each value is a slot in the bindings array. Slot 0 is the root LinearLayout, so
        // R.id.v_top starts at 1 and the last id, R.id.cl_mine_merchant_logout, takes 15.
        sViewsWithIds.put(R.id.v_top, 1);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 2);
        sViewsWithIds.put(R.id.iv_mine_avatar, 3);
        sViewsWithIds.put(R.id.tv_mine_username, 4);
        sViewsWithIds.put(R.id.ll_mine_setting, 5);
        sViewsWithIds.put(R.id.rl_mine_message, 6);
        sViewsWithIds.put(R.id.tv_mine_message_number, 7);
        sViewsWithIds.put(R.id.ll_mine_device, 8);
        sViewsWithIds.put(R.id.iv_mine_invite_code, 9);
        sViewsWithIds.put(R.id.tv_mine_invite_code, 10);
        sViewsWithIds.put(R.id.tv_mine_share, 11);
        sViewsWithIds.put(R.id.cl_mine_payment_info, 12);
        sViewsWithIds.put(R.id.cl_mine_account, 13);
        sViewsWithIds.put(R.id.cl_mine_certificate_info, 14);
        sViewsWithIds.put(R.id.cl_mine_merchant_logout, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMineBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the 15 ids above plus the root slot. Raising the highest slot without raising this
        // count would place a view outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentMineBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent's alphabetical parameters, not slot order: slot 13,
        // clMineAccount, comes first, and slot 1, vTop, comes last.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[10]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[7]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[11]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[4]
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag read during mapping. setRootTag then attaches this binding to the
        // root so it can be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the one flag defined. A new binding moves from the all-ones start value
                // to 0x1 here and to 0 after executeBindings.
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
