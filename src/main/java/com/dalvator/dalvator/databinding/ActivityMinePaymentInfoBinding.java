/*
 * Exposes the views of activity_mine_payment_info (a collection-code image, title, toolbar and
 * update text) as final typed fields, with static factories that either inflate that layout or
 * attach to a view already inflated from it. Both inflate paths reach
 * ViewDataBinding.inflateInternal with R.layout.activity_mine_payment_info, and the shorter
 * overloads only supply DataBindingUtil.getDefaultComponent() as the component.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivityMinePaymentInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPaymentInfoCollectionCode;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvPaymentInfoUpdate;

  /**
   * Only a subclass can call this, and it stores the four views exactly as passed, so whichever
   * subclass looks them up decides which view each field refers to.
   */
  protected ActivityMinePaymentInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivPaymentInfoCollectionCode, TTFTextView title,
      Toolbar toolbar, TTFTextView tvPaymentInfoUpdate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPaymentInfoCollectionCode = ivPaymentInfoCollectionCode;
    this.title = title;
    this.toolbar = toolbar;
    this.tvPaymentInfoUpdate = tvPaymentInfoUpdate;
  }

  @NonNull
  public static ActivityMinePaymentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; with attachToRoot true the new tree is added to root before being
    // returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMinePaymentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMinePaymentInfoBinding>inflateInternal(inflater, R.layout.activity_mine_payment_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMinePaymentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMinePaymentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMinePaymentInfoBinding>inflateInternal(inflater, R.layout.activity_mine_payment_info, null, false, component);
  }

  /**
   * Attaches to a view tree that is already inflated rather than inflating a new one; nothing here
   * checks that view came from this layout, and the cast below assumes it did.
   */
  public static ActivityMinePaymentInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMinePaymentInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityMinePaymentInfoBinding)bind(component, view, R.layout.activity_mine_payment_info);
  }
}
