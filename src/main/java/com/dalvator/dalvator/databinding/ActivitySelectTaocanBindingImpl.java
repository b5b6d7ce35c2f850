/*
 * Binds the views of the select-taocan screen. A static table tells mapBindings where five
 * included layouts and six id'd views sit in a 14-slot array. The constructor hands those slots to
 * the superclass and registers the includes as contained bindings. One long, mDirtyFlags, holds
 * one bit per include plus one bit for a full invalidation: change callbacks set bits, and
 * executeBindings clears them and then flushes each include. invalidateAll, hasPendingBindings and
 * setLifecycleOwner all forward to the five includes, and this binding has no variables of its
 * own.
 */
package com.dalvator.dalvator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvator.dalvator.BR;

public class ActivitySelectTaocanBindingImpl extends ActivitySelectTaocanBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The count 14 is one more than the highest slot used, 13. Entry 0 is the root view, which
        // includes the payment bottom layout at slot 7. Entry 1 includes layout_taocan three
        // times, at slots 3, 4 and 5, and the expandable text layout at slot 6.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"layout_payment_bottom"},
            new int[] {7},
            new int[] {com.dalvator.dalvator.R.layout.layout_payment_bottom});
        sIncludes.setIncludes(1, 
            new String[] {"layout_taocan", "layout_taocan", "layout_taocan", "layout_expandable_textview"},
            new int[] {3, 4, 5, 6},
            new int[] {com.dalvator.dalvator.R.layout.layout_taocan, com.dalvator.dalvator.R.layout.layout_taocan,
                com.dalvator.dalvator.R.layout.layout_taocan, com.dalvator.dalvator.R.layout.layout_expandable_textview});
        // Maps views found by resource id to their slots. Slots 0 to 2 are not listed here, so
        // they are found through their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dalvator.dalvator.R.id.toolbar, 8);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.title, 9);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.rv_taocan_recommend, 10);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_taocan_service, 11);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_taocan_service_detail, 12);
        sViewsWithIds.put(com.dalvator.dalvator.R.id.tv_taocan_type, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * mapBindings walks root once and fills a 14-element array, which the private constructor then
     * unpacks by index.
     */
    public ActivitySelectTaocanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivitySelectTaocanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the local field count, one per include, matching cases 0 to 4 in onFieldChange.
        // Each cast assumes the layout puts that view type at that slot; if it does not, the cast
        // throws ClassCastException here.
        super(bindingComponent, root, 5
            , (com.dalvator.dalvator.databinding.LayoutPaymentBottomBinding) bindings[7]
            , (com.dalvator.dalvator.databinding.LayoutTaocanBinding) bindings[5]
            , (com.dalvator.dalvator.databinding.LayoutExpandableTextviewBinding) bindings[6]
            , (com.dalvator.dalvator.databinding.LayoutTaocanBinding) bindings[3]
            , (com.dalvator.dalvator.databinding.LayoutTaocanBinding) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[8]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[11]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[12]
            , (com.dalvator.dalvator.weight.TTFTextView) bindings[13]
            );
        // Marks each include as contained by this binding, so its rebind requests go through this
        // binding's scheduling.
        setContainedBinding(this.includePaymentBottom);
        setContainedBinding(this.includeTaocanCost);
        setContainedBinding(this.includeTaocanDetail);
        setContainedBinding(this.includeTaocanFlow);
        setContainedBinding(this.includeTaocanVoice);
        // Clears the binding tags that were used to find the tag-located views, so they no longer
        // hold that tag.
        this.llTaocanType.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Ties this binding to root, so the binding can later be looked up from the root view.
        setRootTag(root);
        // Schedules the first binding pass. It also replaces the all-ones starting value of
        // mDirtyFlags with 0x20.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 5 (0x20) is the full-invalidation bit, and no include handler sets it. Plain
                // assignment drops any include bits set earlier, which costs nothing because every
                // include is invalidated just below.
                mDirtyFlags = 0x20L;
        }
        includeTaocanFlow.invalidateAll();
        includeTaocanVoice.invalidateAll();
        includeTaocanCost.invalidateAll();
        includeTaocanDetail.invalidateAll();
        includePaymentBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own bits under the lock first, then asks each include in turn; the
        // first include with pending work ends the search.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeTaocanFlow.hasPendingBindings()) {
            return true;
        }
        if (includeTaocanVoice.hasPendingBindings()) {
            return true;
        }
        if (includeTaocanCost.hasPendingBindings()) {
            return true;
        }
        if (includeTaocanDetail.hasPendingBindings()) {
            return true;
        }
        if (includePaymentBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Each include gets the same owner, so any LiveData observed inside it follows this
        // screen's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        includeTaocanFlow.setLifecycleOwner(lifecycleOwner);
        includeTaocanVoice.setLifecycleOwner(lifecycleOwner);
        includeTaocanCost.setLifecycleOwner(lifecycleOwner);
        includeTaocanDetail.setLifecycleOwner(lifecycleOwner);
        includePaymentBottom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids follow this mapping, not declaration order: 0 voice, 1 flow, 2 detail, 3 cost, 4
        // payment bottom. Any id outside 0 to 4 reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeTaocanVoice((com.dalvator.dalvator.databinding.LayoutTaocanBinding) object, fieldId);
            case 1 :
                return onChangeIncludeTaocanFlow((com.dalvator.dalvator.databinding.LayoutTaocanBinding) object, fieldId);
            case 2 :
                return onChangeIncludeTaocanDetail((com.dalvator.dalvator.databinding.LayoutExpandableTextviewBinding) object, fieldId);
            case 3 :
                return onChangeIncludeTaocanCost((com.dalvator.dalvator.databinding.LayoutTaocanBinding) object, fieldId);
            case 4 :
                return onChangeIncludePaymentBottom((com.dalvator.dalvator.databinding.LayoutPaymentBottomBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeTaocanVoice(com.dalvator.dalvator.databinding.LayoutTaocanBinding IncludeTaocanVoice, int fieldId) {
        // Only a whole-object change (BR._all) marks the include dirty; a change to a single
        // property returns false and leaves the flags alone. For example, a voice change moves the
        // flags from 0x0 to 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeTaocanFlow(com.dalvator.dalvator.databinding.LayoutTaocanBinding IncludeTaocanFlow, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeTaocanDetail(com.dalvator.dalvator.databinding.LayoutExpandableTextviewBinding IncludeTaocanDetail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeTaocanCost(com.dalvator.dalvator.databinding.LayoutTaocanBinding IncludeTaocanCost, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludePaymentBottom(com.dalvator.dalvator.databinding.LayoutPaymentBottomBinding IncludePaymentBottom, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the includes run, so a change that arrives during the pass
            // sets a fresh bit and triggers a later pass.
            mDirtyFlags = 0;
        }
        // Flushes the includes in the same order that invalidateAll uses.
        executeBindingsOn(includeTaocanFlow);
        executeBindingsOn(includeTaocanVoice);
        executeBindingsOn(includeTaocanCost);
        executeBindingsOn(includeTaocanDetail);
        executeBindingsOn(includePaymentBottom);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so the id and value are ignored and every call returns
        // true.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeTaocanVoice
        flag 1 (0x2L): includeTaocanFlow
        flag 2 (0x4L): includeTaocanDetail
        flag 3 (0x8L): includeTaocanCost
        flag 4 (0x10L): includePaymentBottom
        flag 5 (0x20L): null
    flag mapping end*/
}
