/*
 * Holds the views of the select-payment layout: a toolbar, its title text and an included payment
 * layout reached through its own LayoutPaymentBinding. A concrete subclass locates these views and
 * passes them to the constructor. The static inflate and bind methods create or attach that
 * subclass for R.layout.activity_select_payment. The overloads without a component supply
 * DataBindingUtil's default component.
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

public abstract class ActivitySelectPaymentBinding extends ViewDataBinding {
  /**
   * This is a nested binding, not a plain view. Its own views are reached through it, and the
   * subclass observes it for changes.
   */
  @NonNull
  public final LayoutPaymentBinding includePayment;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount is forwarded to ViewDataBinding. The concrete subclass passes 1, for the
   * single observed include.
   */
  protected ActivitySelectPaymentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutPaymentBinding includePayment, TTFTextView title,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includePayment = includePayment;
    this.title = title;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivitySelectPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates activity_select_payment under root; attachToRoot decides whether the inflated view is
   * added to it.
   */
  @NonNull
  @Deprecated
  public static ActivitySelectPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectPaymentBinding>inflateInternal(inflater, R.layout.activity_select_payment, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is used, so the returned root view is neither attached nor laid out against a
   * container.
   */
  @NonNull
  @Deprecated
  public static ActivitySelectPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectPaymentBinding>inflateInternal(inflater, R.layout.activity_select_payment, null, false, component);
  }

  public static ActivitySelectPaymentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectPaymentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySelectPaymentBinding)bind(component, view, R.layout.activity_select_payment);
  }
}
