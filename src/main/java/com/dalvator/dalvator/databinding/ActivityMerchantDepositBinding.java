/*
 * Exposes the views of the merchant deposit layout as public final fields, and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. Every
 * factory ends in ViewDataBinding with R.layout.activity_merchant_deposit, so the caller receives
 * the concrete subclass registered for that layout. The non-deprecated overloads differ from the
 * deprecated ones only in supplying DataBindingUtil.getDefaultComponent() as the binding
 * component.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivityMerchantDepositBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvDepositPayment;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvDepositDeposit;

  @NonNull
  public final TTFTextView tvDepositExplain;

  @NonNull
  public final TTFTextView tvDepositPayment;

  @NonNull
  public final TTFTextView tvDepositPaymentAmount;

  /**
   * Each field is assigned once here from a view the subclass has already located. The parameter
   * order is a contract with the casts the subclass passes in, so reordering fields here means
   * reordering those casts too.
   */
  protected ActivityMerchantDepositBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvDepositPayment, TTFTextView title, Toolbar toolbar, TTFTextView tvDepositDeposit,
      TTFTextView tvDepositExplain, TTFTextView tvDepositPayment, TTFTextView tvDepositPaymentAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvDepositPayment = rvDepositPayment;
    this.title = title;
    this.toolbar = toolbar;
    this.tvDepositDeposit = tvDepositDeposit;
    this.tvDepositExplain = tvDepositExplain;
    this.tvDepositPayment = tvDepositPayment;
    this.tvDepositPaymentAmount = tvDepositPaymentAmount;
  }

  @NonNull
  @Deprecated
  public static ActivityMerchantDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding tied to the new hierarchy.
    return ViewDataBinding.<ActivityMerchantDepositBinding>inflateInternal(inflater, R.layout.activity_merchant_deposit, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMerchantDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMerchantDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false yields a detached root view, which the caller must place itself,
    // for example through setContentView.
    return ViewDataBinding.<ActivityMerchantDepositBinding>inflateInternal(inflater, R.layout.activity_merchant_deposit, null, false, component);
  }

  @NonNull
  public static ActivityMerchantDepositBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMerchantDepositBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view that was already inflated. The cast holds only if
    // the view came from activity_merchant_deposit.
    return (ActivityMerchantDepositBinding)bind(component, view, R.layout.activity_merchant_deposit);
  }

  public static ActivityMerchantDepositBinding bind(@NonNull View view) {
    // Same lookup with the default component, for views such as an activity's content that were
    // inflated elsewhere.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
