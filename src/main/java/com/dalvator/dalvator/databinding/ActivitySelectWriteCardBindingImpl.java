/*
 * Concrete binding for the write-card screen that only locates views. It has no included layouts,
 * no variables and no observed fields, so its binding pass only clears state. A static id table
 * gives mapBindings the slot of each of twenty-one id'd views in a 25-slot array. The constructor
 * passes twenty-three of those slots to the superclass in its parameter order. One dirty bit
 * records whether a rebind has been requested.
 */
package com.dalvator.dalvator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvator.dalvator.R;

public class ActivitySelectWriteCardBindingImpl extends ActivitySelectWriteCardBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Slots 4 to 24 come from view ids. Slots 0 to 3 are not listed, so they are found by binding
    // tag, which is why mapBindings is given 25 slots.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 4);
    sViewsWithIds.put(R.id.title, 5);
    sViewsWithIds.put(R.id.iv_write_card, 6);
    sViewsWithIds.put(R.id.tv_write_card, 7);
    sViewsWithIds.put(R.id.iv_complete, 8);
    sViewsWithIds.put(R.id.tv_complete, 9);
    sViewsWithIds.put(R.id.nestedScrollView, 10);
    sViewsWithIds.put(R.id.tv_order_info_order_no, 11);
    sViewsWithIds.put(R.id.tv_order_info_time, 12);
    sViewsWithIds.put(R.id.tv_select_number, 13);
    sViewsWithIds.put(R.id.ll_write_card_again, 14);
    sViewsWithIds.put(R.id.tv_write_card_again, 15);
    sViewsWithIds.put(R.id.tv_write_card_explain, 16);
    sViewsWithIds.put(R.id.iv_write_card_img, 17);
    sViewsWithIds.put(R.id.tv_write_card_iccid, 18);
    sViewsWithIds.put(R.id.tv_write_card_imsi, 19);
    sViewsWithIds.put(R.id.tv_write_card_des, 20);
    sViewsWithIds.put(R.id.tv_write_card_iccid_number, 21);
    sViewsWithIds.put(R.id.ll_complete, 22);
    sViewsWithIds.put(R.id.tv_write_card_submit, 23);
    sViewsWithIds.put(R.id.tv_complete_order, 24);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  @NonNull
  private final android.widget.LinearLayout mboundView1;

  public ActivitySelectWriteCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Walks root once to fill the 25-element array that the private constructor unpacks by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }

  private ActivitySelectWriteCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Zero local fields: nothing in this layout is observed, which matches onFieldChange always
    // returning false. Slots 0 and 1 are not passed up and are kept in this class instead.
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[17]
        , (android.widget.LinearLayout) bindings[22]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[14]
        , (androidx.core.widget.NestedScrollView) bindings[10]
        , (com.dalvator.dalvator.weight.TTFTextView) bindings[5]
        , (androidx.appcompat.widget.Toolbar) bindings[4]
        , (com.dalvator.dalvator.weight.TTFTextView) bindings[9]
        , (com.dalvator.dalvator.weight.TTFTextView) bindings[24]
        , (com.dalvator.dalvator.weight.TTFTextView) bindings[11]
        , (com.dalvator.dalvator.weight.TTFTextView) bindings[12]
        , (com.dalvator.dalvator.weight.TTFTextView) bindings[13]
        , (com.dalvator.dalvator.weight.TTFTextView) bindings[7]
        , (com.dalvator.dalvator.weight.TTFTextView) bindings[15]
        , (com.dalvator.dalvator.weight.TTFTextView) bindings[20]
        , (com.dalvator.dalvator.weight.TTFTextView) bindings[16]
        , (com.dalvator.dalvator.weight.TTFTextView) bindings[18]
        , (com.dalvator.dalvator.weight.TTFTextView) bindings[21]
        , (com.dalvator.dalvator.weight.TTFTextView) bindings[19]
        , (com.dalvator.dalvator.weight.TTFTextView) bindings[23]
        );
    // Only the four tag-found views, slots 0 to 3, had binding tags to clear; views found by id
    // are left untouched.
    this.llOrderInfo.setTag(null);
    this.llWriteCard.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only flag. Once set, hasPendingBindings returns true until the next
      // executeBindings.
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are registered, so no change notification can mark this binding dirty.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Every variable id is accepted and its value ignored, since the layout declares none.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flag is the whole pass, because no view here takes a bound expression.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
