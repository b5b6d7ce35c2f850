/*
 * Gives typed access to the two text views of the check-result layout. The static inflate and bind
 * methods all end in ViewDataBinding calls tied to R.layout.activity_select_check_result and
 * return this abstract type. The three-argument inflate and the one-argument bind fill in
 * DataBindingUtil's default component and delegate to the overloads that take one.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivitySelectCheckResultBinding extends ViewDataBinding {
  @NonNull
  public final TTFTextView tvCheckResultBack;

  @NonNull
  public final TTFTextView tvCheckResultInfo;

  /**
   * Subclasses pass the views they located in the inflated hierarchy, and the count of observed
   * local fields goes straight to ViewDataBinding.
   */
  protected ActivitySelectCheckResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TTFTextView tvCheckResultBack, TTFTextView tvCheckResultInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCheckResultBack = tvCheckResultBack;
    this.tvCheckResultInfo = tvCheckResultInfo;
  }

  /**
   * With attachToRoot true, the inflated layout is added to root. root can be null, and then
   * nothing is attached.
   */
  @NonNull
  public static ActivitySelectCheckResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectCheckResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectCheckResultBinding>inflateInternal(inflater, R.layout.activity_select_check_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectCheckResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the layout is inflated without being attached to any
   * container.
   */
  @NonNull
  @Deprecated
  public static ActivitySelectCheckResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectCheckResultBinding>inflateInternal(inflater, R.layout.activity_select_check_result, null, false, component);
  }

  public static ActivitySelectCheckResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated view, given as the root of activity_select_check_result, and casts
   * the result to this type.
   */
  @Deprecated
  public static ActivitySelectCheckResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivitySelectCheckResultBinding)bind(component, view, R.layout.activity_select_check_result);
  }
}
