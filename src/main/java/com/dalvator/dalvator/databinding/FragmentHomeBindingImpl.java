/*
 * Concrete binding for the home fragment layout that places the root, an inner container, the
 * included title layout and 22 views with ids into a 25-slot array, then passes them to the
 * superclass. The title include is a nested binding whose rebinds are carried by this one.
 * Invalidating, checking for pending work, setting the lifecycle owner and executing bindings all
 * forward to it. mDirtyFlags uses bit 0 for changes reported by the title include and bit 1 for a
 * full invalidation, and it is changed under the instance lock.
 */
package com.dalvator.dalvator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.BR;
import com.dalvator.dalvator.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 25 slots: 0 the root, 1 the inner LinearLayout, 2 the title include, and 3 to 24 the
        // views with ids below.
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        // The layout_title include is a child of the view in slot 1, not of the root, so its
        // binding is recorded against index 1.
        sIncludes.setIncludes(1, 
            new String[] {"layout_title"},
            new int[] {2},
            new int[] {com.dalvator.dalvator.R.layout.layout_title});
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id gets a fixed slot, and the constructor reads the same numbers, so a slot changed
        // here must also change there.
        sViewsWithIds.put(R.id.v_top, 3);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 4);
        sViewsWithIds.put(R.id.rv_home_type, 5);
        sViewsWithIds.put(R.id.tv_home_mobile, 6);
        sViewsWithIds.put(R.id.banner, 7);
        sViewsWithIds.put(R.id.rv_home_tag, 8);
        sViewsWithIds.put(R.id.ll_home_exchange, 9);
        sViewsWithIds.put(R.id.rv_home_select_number, 10);
        sViewsWithIds.put(R.id.tv_home_select_number, 11);
        sViewsWithIds.put(R.id.banner_advert, 12);
        sViewsWithIds.put(R.id.ll_home_choice_exchange, 13);
        sViewsWithIds.put(R.id.rv_home_choice, 14);
        sViewsWithIds.put(R.id.tv_home_choice, 15);
        sViewsWithIds.put(R.id.rv_home_information, 16);
        sViewsWithIds.put(R.id.ll_home_preferential_exchange, 17);
        sViewsWithIds.put(R.id.rv_home_preferential, 18);
        sViewsWithIds.put(R.id.tv_home_preferential, 19);
        sViewsWithIds.put(R.id.cv_home_menu, 20);
        sViewsWithIds.put(R.id.tv_home_menu_close, 21);
        sViewsWithIds.put(R.id.rl_home_menu, 22);
        sViewsWithIds.put(R.id.rv_home_menu, 23);
        sViewsWithIds.put(R.id.iv_home_menu, 24);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 25-slot array by walking root; the private constructor then casts
        // each entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observed local fields, namely the title include, which onFieldChange
        // knows as id 0.
        super(bindingComponent, root, 1
            , (com.youth.banner.Banner) bindings[7]
            , (com.youth.banner.Banner) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[20]
            , (com.dalvator.dalvator.databinding.LayoutTitleBinding) bindings[2]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[15]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[21]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[6]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[19]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[11]
            , (android.view.View) bindings[3]
            );
        // Links the title binding to this one, so a rebind the title requests is handled by this
        // binding.
        setContainedBinding(this.includeTitle);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root and the inner container are kept privately with their tags cleared, since
        // neither is handed to the superclass.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is set; bit 0 is kept for reports from the title include, which is
                // invalidated on its own next.
                mDirtyFlags = 0x2L;
        }
        includeTitle.invalidateAll();
        // One rebind request covers both this binding and the title, because executeBindings runs
        // the title's bindings too.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The title can be pending while this binding's flags are zero, and that still counts as
        // pending here.
        if (includeTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the title's lifecycle owner the same as this binding's.
        includeTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Id 0 is the only observed field; any other id is ignored and returns false.
            case 0 :
                return onChangeIncludeTitle((com.dalvator.dalvator.databinding.LayoutTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeTitle(LayoutTitleBinding IncludeTitle, int fieldId) {
        switch (fieldId) {
            // A BR._all report from the title ORs in 0x1: starting from 0 the flags become 0x1 and
            // hasPendingBindings returns true, while returning true tells the caller the change
            // was taken.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is reported as set and nothing is kept.
        boolean variableSet = true;
        
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing first, inside the lock, keeps a change that arrives while the title binds
            // from being wiped.
            mDirtyFlags = 0;
        }
        // Executes the title include's pending bindings as part of this pass.
        executeBindingsOn(includeTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeTitle
        flag 1 (0x2L): null
    flag mapping end*/
}
