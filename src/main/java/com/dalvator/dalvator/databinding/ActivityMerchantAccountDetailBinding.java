/*
 * Declares the typed view handles for the merchant account detail layout and the static ways to
 * obtain a binding. The inflate overloads build the view tree from
 * R.layout.activity_merchant_account_detail, and bind attaches to a tree that already exists. The
 * overloads without a component pass DataBindingUtil's default component to the versions that take
 * one, and those delegate to ViewDataBinding. Instances come from the subclass, which passes each
 * view from its slot array into the protected constructor.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ActivityMerchantAccountDetailBinding extends ViewDataBinding {
  /**
   * Holds the binding of an included layout rather than a view, so the included layout's own views
   * are reached through it.
   */
  @NonNull
  public final LayoutEmptyBinding includeEmpty;

  @NonNull
  public final LayoutFilterBinding includeFilter;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvAccountBalance;

  protected ActivityMerchantAccountDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutEmptyBinding includeEmpty, LayoutFilterBinding includeFilter,
      RecyclerView recyclerView, SmartRefreshLayout smartRefreshLayout, TTFTextView title,
      Toolbar toolbar, TTFTextView tvAccountBalance) {
    // _localFieldCount is the number of observed fields the subclass tracks; the subclass passes
    // 2, one for each included binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.includeEmpty = includeEmpty;
    this.includeFilter = includeFilter;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.title = title;
    this.toolbar = toolbar;
    this.tvAccountBalance = tvAccountBalance;
  }

  @NonNull
  public static ActivityMerchantAccountDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Goes through the two-argument inflate, which passes a null root and false for attachToRoot.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMerchantAccountDetailBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMerchantAccountDetailBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // attachToRoot decides whether the new tree is added to root; root also supplies the layout
    // parameters.
    return ViewDataBinding.<ActivityMerchantAccountDetailBinding>inflateInternal(inflater, R.layout.activity_merchant_account_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMerchantAccountDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityMerchantAccountDetailBinding>inflateInternal(inflater, R.layout.activity_merchant_account_detail, null, false, component);
  }

  public static ActivityMerchantAccountDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMerchantAccountDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes the layout id so the lookup builds the binding for this layout; the result is cast to
    // this class.
    return (ActivityMerchantAccountDetailBinding)bind(component, view, R.layout.activity_merchant_account_detail);
  }
}
