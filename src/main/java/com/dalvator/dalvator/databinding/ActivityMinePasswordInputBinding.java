/*
 * Wraps the activity_mine_password_input layout so callers get its password field, title, toolbar
 * and forget-password text as typed, final fields instead of repeated view lookups. Each static
 * factory ends in ViewDataBinding.inflateInternal or the inherited bind with this layout id, and
 * the variants without a component fill in DataBindingUtil.getDefaultComponent().
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;
import com.zensavo.framework.view.PayPwdEditText;

public abstract class ActivityMinePasswordInputBinding extends ViewDataBinding {
  @NonNull
  public final PayPwdEditText ppetPasswordInput;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvPasswordInputForgetPassword;

  /**
   * Protected, so only a subclass creates instances, handing over views it has already found in
   * the inflated tree; _localFieldCount tells the base class how many observable fields it tracks.
   */
  protected ActivityMinePasswordInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PayPwdEditText ppetPasswordInput, TTFTextView title, Toolbar toolbar,
      TTFTextView tvPasswordInputForgetPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ppetPasswordInput = ppetPasswordInput;
    this.title = title;
    this.toolbar = toolbar;
    this.tvPasswordInputForgetPassword = tvPasswordInputForgetPassword;
  }

  @NonNull
  public static ActivityMinePasswordInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // returned root view itself; with true the new tree is added to root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMinePasswordInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMinePasswordInputBinding>inflateInternal(inflater, R.layout.activity_mine_password_input, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMinePasswordInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMinePasswordInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root view gets no layout parameters from a parent and
    // is attached nowhere.
    return ViewDataBinding.<ActivityMinePasswordInputBinding>inflateInternal(inflater, R.layout.activity_mine_password_input, null, false, component);
  }

  public static ActivityMinePasswordInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMinePasswordInputBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so view is expected to be the root of a tree inflated from
    // activity_mine_password_input.
    return (ActivityMinePasswordInputBinding)bind(component, view, R.layout.activity_mine_password_input);
  }
}
