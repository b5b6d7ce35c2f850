/*
 * Gives typed access to the ten views of the layout_mine_top layout, among them an avatar
 * ImageView, a RelativeLayout, two LinearLayouts, six TTFTextViews and a plain View. Each view
 * sits in a final field set once by the protected constructor. Instances come from the static
 * inflate overloads, which build the view tree from the layout resource, or from bind, which
 * attaches to a tree that is already inflated. The overloads without a component argument supply
 * DataBindingUtil's default component and delegate to the Object-typed versions.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class LayoutMineTopBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMineAvatar;

  @NonNull
  public final LinearLayout llMineSetting;

  @NonNull
  public final LinearLayout llMineTop;

  @NonNull
  public final RelativeLayout rlMineMessage;

  @NonNull
  public final TTFTextView tvMineCardCategory;

  @NonNull
  public final TTFTextView tvMineMessageNumber;

  @NonNull
  public final TTFTextView tvMineMobile;

  @NonNull
  public final TTFTextView tvMineNetage;

  @NonNull
  public final TTFTextView tvMineQcellcore;

  /**
   * Declared only as View, so code that needs a more specific type must cast it.
   */
  @NonNull
  public final View vTop;

  /**
   * Receives the views from a subclass that has already located them. The base constructor records
   * the binding component, the root and the count of observed fields.
   */
  protected LayoutMineTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMineAvatar, LinearLayout llMineSetting, LinearLayout llMineTop,
      RelativeLayout rlMineMessage, TTFTextView tvMineCardCategory, TTFTextView tvMineMessageNumber,
      TTFTextView tvMineMobile, TTFTextView tvMineNetage, TTFTextView tvMineQcellcore, View vTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMineAvatar = ivMineAvatar;
    this.llMineSetting = llMineSetting;
    this.llMineTop = llMineTop;
    this.rlMineMessage = rlMineMessage;
    this.tvMineCardCategory = tvMineCardCategory;
    this.tvMineMessageNumber = tvMineMessageNumber;
    this.tvMineMobile = tvMineMobile;
    this.tvMineNetage = tvMineNetage;
    this.tvMineQcellcore = tvMineQcellcore;
    this.vTop = vTop;
  }

  @NonNull
  public static LayoutMineTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component as the fourth argument.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutMineTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing false for attachToRoot with a non-null root gives layout params from root without
    // adding the tree to it.
    return ViewDataBinding.<LayoutMineTopBinding>inflateInternal(inflater, R.layout.layout_mine_top, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMineTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutMineTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent.
    return ViewDataBinding.<LayoutMineTopBinding>inflateInternal(inflater, R.layout.layout_mine_top, null, false, component);
  }

  public static LayoutMineTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LayoutMineTopBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view. The layout id tells the base which binding to create, and the result
    // is cast to this type.
    return (LayoutMineTopBinding)bind(component, view, R.layout.layout_mine_top);
  }
}
