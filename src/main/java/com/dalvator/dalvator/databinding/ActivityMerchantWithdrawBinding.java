/*
 * Exposes the merchant withdraw layout's views as typed final fields: an amount input, three
 * LinearLayout sections, a RecyclerView, a toolbar with its title, and several text views. Static
 * inflate and bind methods hand R.layout.activity_merchant_withdraw to ViewDataBinding, which
 * returns the concrete binding for that layout with these fields set. Overloads without a
 * component argument use DataBindingUtil.getDefaultComponent(), and the deprecated ones take a
 * component explicitly. Reading the entered amount or filling the list goes straight through these
 * fields, because the class declares no bound variables.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFEditText;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivityMerchantWithdrawBinding extends ViewDataBinding {
  @NonNull
  public final TTFEditText etWithdrawAmount;

  @NonNull
  public final LinearLayout llWithdrawAccountAdd;

  @NonNull
  public final LinearLayout llWithdrawDetail;

  @NonNull
  public final LinearLayout llWithdrawToAccount;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvWithdrawAll;

  @NonNull
  public final TTFTextView tvWithdrawBalance;

  @NonNull
  public final TTFTextView tvWithdrawConfirm;

  @NonNull
  public final TTFTextView tvWithdrawDes1;

  @NonNull
  public final TTFTextView tvWithdrawDes2;

  @NonNull
  public final TTFTextView tvWithdrawDetail;

  /**
   * Thirteen views arrive in alphabetical field order and are stored once. The subclass's casts
   * must keep this order, or, for example, tvWithdrawDes1 and tvWithdrawDes2 could swap views.
   */
  protected ActivityMerchantWithdrawBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TTFEditText etWithdrawAmount, LinearLayout llWithdrawAccountAdd,
      LinearLayout llWithdrawDetail, LinearLayout llWithdrawToAccount, RecyclerView recyclerView,
      TTFTextView title, Toolbar toolbar, TTFTextView tvWithdrawAll, TTFTextView tvWithdrawBalance,
      TTFTextView tvWithdrawConfirm, TTFTextView tvWithdrawDes1, TTFTextView tvWithdrawDes2,
      TTFTextView tvWithdrawDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etWithdrawAmount = etWithdrawAmount;
    this.llWithdrawAccountAdd = llWithdrawAccountAdd;
    this.llWithdrawDetail = llWithdrawDetail;
    this.llWithdrawToAccount = llWithdrawToAccount;
    this.recyclerView = recyclerView;
    this.title = title;
    this.toolbar = toolbar;
    this.tvWithdrawAll = tvWithdrawAll;
    this.tvWithdrawBalance = tvWithdrawBalance;
    this.tvWithdrawConfirm = tvWithdrawConfirm;
    this.tvWithdrawDes1 = tvWithdrawDes1;
    this.tvWithdrawDes2 = tvWithdrawDes2;
    this.tvWithdrawDetail = tvWithdrawDetail;
  }

  @NonNull
  @Deprecated
  public static ActivityMerchantWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates under root, attaching only when attachToRoot is true, and returns the binding for
    // the new hierarchy.
    return ViewDataBinding.<ActivityMerchantWithdrawBinding>inflateInternal(inflater, R.layout.activity_merchant_withdraw, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMerchantWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Equivalent to the deprecated form called with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMerchantWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the returned root detached, so the caller must attach it, for
    // example with setContentView.
    return ViewDataBinding.<ActivityMerchantWithdrawBinding>inflateInternal(inflater, R.layout.activity_merchant_withdraw, null, false, component);
  }

  @NonNull
  public static ActivityMerchantWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    // The usual entry point for an activity: inflate, then pass getRoot() to setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMerchantWithdrawBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding already stored on the view or creates one. The cast assumes the view was
    // inflated from activity_merchant_withdraw.
    return (ActivityMerchantWithdrawBinding)bind(component, view, R.layout.activity_merchant_withdraw);
  }

  public static ActivityMerchantWithdrawBinding bind(@NonNull View view) {
    // Uses the default component, for a view that was inflated without this class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
