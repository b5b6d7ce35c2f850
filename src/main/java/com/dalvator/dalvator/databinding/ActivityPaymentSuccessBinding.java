/*
 * Declares the typed handle to the payment-success screen: thirteen public final view references
 * plus static factories that either inflate the layout or attach to an already inflated view. Each
 * factory without a component argument forwards to its deprecated counterpart with the default
 * binding component. Those counterparts reach the library's inflateInternal or bind with the same
 * layout resource, which yields a concrete subclass whose constructor fills these fields.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivityPaymentSuccessBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llPaymentSuccess;

  @NonNull
  public final LinearLayout llPaymentSuccessQuantity;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvPaymentSuccessAddress;

  @NonNull
  public final TTFTextView tvPaymentSuccessAmount;

  @NonNull
  public final TTFTextView tvPaymentSuccessComplete;

  @NonNull
  public final TTFTextView tvPaymentSuccessContent;

  @NonNull
  public final TTFTextView tvPaymentSuccessDes;

  @NonNull
  public final TTFTextView tvPaymentSuccessExplain;

  @NonNull
  public final TTFTextView tvPaymentSuccessName;

  @NonNull
  public final TTFTextView tvPaymentSuccessOrder;

  @NonNull
  public final TTFTextView tvPaymentSuccessQuantity;

  /**
   * Callers pass the views already cast, in exactly this parameter order. _localFieldCount is the
   * number of observable fields the subclass tracks, and the payment-success implementation sets
   * it to 0.
   */
  protected ActivityPaymentSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llPaymentSuccess, LinearLayout llPaymentSuccessQuantity, TTFTextView title,
      Toolbar toolbar, TTFTextView tvPaymentSuccessAddress, TTFTextView tvPaymentSuccessAmount,
      TTFTextView tvPaymentSuccessComplete, TTFTextView tvPaymentSuccessContent,
      TTFTextView tvPaymentSuccessDes, TTFTextView tvPaymentSuccessExplain,
      TTFTextView tvPaymentSuccessName, TTFTextView tvPaymentSuccessOrder,
      TTFTextView tvPaymentSuccessQuantity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llPaymentSuccess = llPaymentSuccess;
    this.llPaymentSuccessQuantity = llPaymentSuccessQuantity;
    this.title = title;
    this.toolbar = toolbar;
    this.tvPaymentSuccessAddress = tvPaymentSuccessAddress;
    this.tvPaymentSuccessAmount = tvPaymentSuccessAmount;
    this.tvPaymentSuccessComplete = tvPaymentSuccessComplete;
    this.tvPaymentSuccessContent = tvPaymentSuccessContent;
    this.tvPaymentSuccessDes = tvPaymentSuccessDes;
    this.tvPaymentSuccessExplain = tvPaymentSuccessExplain;
    this.tvPaymentSuccessName = tvPaymentSuccessName;
    this.tvPaymentSuccessOrder = tvPaymentSuccessOrder;
    this.tvPaymentSuccessQuantity = tvPaymentSuccessQuantity;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller must add the
   * returned binding's root view itself.
   */
  @NonNull
  public static ActivityPaymentSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPaymentSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPaymentSuccessBinding>inflateInternal(inflater, R.layout.activity_payment_success, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPaymentSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPaymentSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the inflated views get no parent layout parameters and
    // stay detached until the caller adds them.
    return ViewDataBinding.<ActivityPaymentSuccessBinding>inflateInternal(inflater, R.layout.activity_payment_success, null, false, component);
  }

  public static ActivityPaymentSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPaymentSuccessBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout ID tells the library which binding class to create for the view. The cast
    // therefore relies on the view having been inflated from activity_payment_success.
    return (ActivityPaymentSuccessBinding)bind(component, view, R.layout.activity_payment_success);
  }
}
