/*
 * Connects the purchased-home fragment layout to its view references and keeps one included title
 * layout in step with it. The static tables tell mapBindings which slot of a 26-entry array each
 * view goes into. The private constructor then casts those slots into the parent's fields, links
 * the title binding and starts a first rebind. The layout has no expressions of its own, so
 * mDirtyFlags only records whether the title changed or everything was invalidated, and
 * executeBindings clears it and forwards to the title.
 */
package com.dalvator.dalvator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvator.dalvator.BR;

public class FragmentHomePurchasedBindingImpl extends FragmentHomePurchasedBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1, the LinearLayout kept in mboundView1, holds one include tagged layout_title
        // whose binding goes into slot 3. The capacity 26 matches the array size passed to
        // mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(26);
        sIncludes.setIncludes(1, 
            new String[] {"layout_title"},
            new int[] {3},
            new int[] {com.dalvator.dalvator.R.layout.layout_title});
        // Views found by id fill slots 4 to 25, and slots 0 to 3 come from tags and the include.
        // For example, R.id.tv_home_cost lands in slot 7, which the constructor casts to
        // TTFTextView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dalvator.dalvator.R.id.v_top, 4);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.swipeRefreshLayout, 5);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_home_mobile, 6);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_home_cost, 7);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_home_cost_recharge, 8);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_home_flow, 9);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_home_flow_recharge, 10);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_home_voice, 11);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_home_voice_recharge, 12);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.cl_home_problem, 13);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_home_problem, 14);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.cl_home_feedback, 15);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_home_feedback, 16);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.iv_home_advert_1, 17);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.iv_home_advert_2, 18);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.iv_home_advert_3, 19);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.iv_home_advert_4, 20);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.iv_home_advert_5, 21);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.iv_home_advert_6, 22);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.iv_home_advert_7, 23);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.iv_home_advert_8, 24);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.recyclerView, 25);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public FragmentHomePurchasedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array must be larger than the highest slot used (25), or the casts below would index
        // past its end.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentHomePurchasedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, which is the title at local id 0. The cast
        // order must match the parent constructor's parameters, because a swap either throws
        // ClassCastException or quietly binds the wrong view of the same type.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.dalvator.dalvator.databinding.LayoutTitleBinding) bindings[3]
            , (com.android.library.YLCircleImageView) bindings[17]
            , (com.android.library.YLCircleImageView) bindings[18]
            , (com.android.library.YLCircleImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[7]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[8]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[16]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[9]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[10]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[6]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[14]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[11]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[12]
            , (android.view.View) bindings[4]
            );
        // Links the title binding to this one, so its rebind requests go through this binding.
        setContainedBinding(this.includeTitle);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root view so that a later lookup on the same root finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) marks the whole layout as invalid; assigning it drops any pending
                // 0x1, and the title is invalidated on the next line anyway.
                mDirtyFlags = 0x2L;
        }
        includeTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work when this binding's flags or the title's bindings are pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only observed field; any other id returns false, so no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeTitle((com.dalvator.dalvator.databinding.LayoutTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeTitle(com.dalvator.dalvator.databinding.LayoutTitleBinding IncludeTitle, int fieldId) {
        // Only a whole-object change (BR._all) sets flag 0x1 and asks for a rebind; any other
        // fieldId is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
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
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the title runs, so a change arriving during the pass sets
            // them again instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeTitle
        flag 1 (0x2L): null
    flag mapping end*/
}
