/*
 * Base binding for the tab screen's layout. It holds final references to seventeen views of
 * activity_tab and has static factories that inflate that layout or bind an existing view to it.
 * The views are stored exactly as given; the concrete subclass that finds them must pass them in
 * the constructor's parameter order. The factories without a component argument supply
 * DataBindingUtil's default component and delegate to the deprecated overloads that take one.
 * Those call inflateInternal, or the inherited bind, with R.layout.activity_tab.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivityTabBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivTabHome;

  @NonNull
  public final ImageView ivTabMerchant;

  @NonNull
  public final ImageView ivTabMine;

  @NonNull
  public final ImageView ivTabSelect;

  @NonNull
  public final ImageView ivTabService;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final RelativeLayout rlTabHome;

  @NonNull
  public final RelativeLayout rlTabMerchant;

  @NonNull
  public final RelativeLayout rlTabMine;

  @NonNull
  public final RelativeLayout rlTabSelect;

  @NonNull
  public final RelativeLayout rlTabService;

  @NonNull
  public final TTFTextView tvTabHome;

  @NonNull
  public final TTFTextView tvTabMerchant;

  @NonNull
  public final TTFTextView tvTabMine;

  @NonNull
  public final TTFTextView tvTabSelecty;

  @NonNull
  public final TTFTextView tvTabService;

  /**
   * Each view goes into the field of the same position. Several parameters share a type, such as
   * five RelativeLayouts and five TTFTextViews, so a swap among them would still compile but point
   * fields at the wrong views.
   */
  protected ActivityTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer, ImageView ivTabHome, ImageView ivTabMerchant, ImageView ivTabMine,
      ImageView ivTabSelect, ImageView ivTabService, LinearLayout llTab,
      RelativeLayout rlTabHome, RelativeLayout rlTabMerchant, RelativeLayout rlTabMine,
      RelativeLayout rlTabSelect, RelativeLayout rlTabService, TTFTextView tvTabHome,
      TTFTextView tvTabMerchant, TTFTextView tvTabMine, TTFTextView tvTabSelecty,
      TTFTextView tvTabService) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.ivTabHome = ivTabHome;
    this.ivTabMerchant = ivTabMerchant;
    this.ivTabMine = ivTabMine;
    this.ivTabSelect = ivTabSelect;
    this.ivTabService = ivTabService;
    this.llTab = llTab;
    this.rlTabHome = rlTabHome;
    this.rlTabMerchant = rlTabMerchant;
    this.rlTabMine = rlTabMine;
    this.rlTabSelect = rlTabSelect;
    this.rlTabService = rlTabService;
    this.tvTabHome = tvTabHome;
    this.tvTabMerchant = tvTabMerchant;
    this.tvTabMine = tvTabMine;
    this.tvTabSelecty = tvTabSelecty;
    this.tvTabService = tvTabService;
  }

  @NonNull
  public static ActivityTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root view gets no LayoutParams from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the new view is attached to nothing; the caller must add it to
    // a parent.
    return ViewDataBinding.<ActivityTabBinding>inflateInternal(inflater, R.layout.activity_tab, null, false, component);
  }

  @NonNull
  public static ActivityTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Only the component is filled in; the parent and the attach choice come from the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root as a child.
    return ViewDataBinding.<ActivityTabBinding>inflateInternal(inflater, R.layout.activity_tab, root, attachToRoot, component);
  }

  public static ActivityTabBinding bind(@NonNull View view) {
    // The default component stands in for the missing argument.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTabBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from activity_tab.
    return (ActivityTabBinding)bind(component, view, R.layout.activity_tab);
  }
}
