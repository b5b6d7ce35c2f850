/*
 * Typed handle for the recharge-payment screen, holding one LayoutPaymentBinding for an included
 * layout plus the title and toolbar views. Static inflate and bind methods resolve
 * activity_recharge_payment through the library and return the subclass that fills the fields.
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

public abstract class ActivityRechargePaymentBinding extends ViewDataBinding {
  /**
   * Views inside the included payment layout are reached through this nested binding, not as
   * fields of this class.
   */
  @NonNull
  public final LayoutPaymentBinding includePayment;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount is how many observables the subclass tracks, and passing it through lets the
   * parent size its listener storage.
   */
  protected ActivityRechargePaymentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutPaymentBinding includePayment, TTFTextView title,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includePayment = includePayment;
    this.title = title;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityRechargePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRechargePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root supplies only layout parameters, and the caller adds the
    // returned root view itself.
    return ViewDataBinding.<ActivityRechargePaymentBinding>inflateInternal(inflater, R.layout.activity_recharge_payment, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRechargePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRechargePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRechargePaymentBinding>inflateInternal(inflater, R.layout.activity_recharge_payment, null, false, component);
  }

  public static ActivityRechargePaymentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRechargePaymentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_recharge_payment, because that layout ID selects the
    // binding class built for it.
    return (ActivityRechargePaymentBinding)bind(component, view, R.layout.activity_recharge_payment);
  }
}
