/*
 * Holds the views of R.layout.fragment_mine_c, together with includeMineTop, the nested binding of
 * an included layout, as public final fields set once by the constructor. Static inflate methods
 * build a new tree from that layout, and bind attaches to an existing one. The overloads without a
 * component argument pass DataBindingUtil's default component.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

/**
 * Binding for R.layout.fragment_mine_c. Each final field is a view of that layout, set once in the
 * constructor.
 */
public abstract class FragmentMineCBinding extends ViewDataBinding {
  /**
   * This is a binding, not a view: the included layout's views are reached through its fields, and
   * its root through getRoot(). The subclass keeps it in step with this binding.
   */
  @NonNull
  public final LayoutMineTopBinding includeMineTop;

  @NonNull
  public final ImageView ivMineAdvert;

  @NonNull
  public final LinearLayout llMineCoupon;

  @NonNull
  public final LinearLayout llMineExchange;

  @NonNull
  public final RecyclerView rvMineCoupon;

  @NonNull
  public final RecyclerView rvMineNearbyMerchant;

  @NonNull
  public final RecyclerView rvMineSelectNumber;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TTFTextView tvMineSelectNumber;

  /**
   * Three RecyclerView and two LinearLayout parameters share a type, so swapping them would
   * compile and bind the wrong views. Keep the alphabetical order of field names.
   */
  protected FragmentMineCBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutMineTopBinding includeMineTop, ImageView ivMineAdvert, LinearLayout llMineCoupon,
      LinearLayout llMineExchange, RecyclerView rvMineCoupon, RecyclerView rvMineNearbyMerchant,
      RecyclerView rvMineSelectNumber, SwipeRefreshLayout swipeRefreshLayout,
      TTFTextView tvMineSelectNumber) {
    // The subclass passes 1 here, one observed field for includeMineTop, so the base class can
    // route that binding's changes to onFieldChange.
    super(_bindingComponent, _root, _localFieldCount);
    this.includeMineTop = includeMineTop;
    this.ivMineAdvert = ivMineAdvert;
    this.llMineCoupon = llMineCoupon;
    this.llMineExchange = llMineExchange;
    this.rvMineCoupon = rvMineCoupon;
    this.rvMineNearbyMerchant = rvMineNearbyMerchant;
    this.rvMineSelectNumber = rvMineSelectNumber;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvMineSelectNumber = tvMineSelectNumber;
  }

  @NonNull
  public static FragmentMineCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot works as in LayoutInflater: true adds the new tree to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMineCBinding>inflateInternal(inflater, R.layout.fragment_mine_c, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMineCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root is attached nowhere and gets no layout params from a
    // parent.
    return ViewDataBinding.<FragmentMineCBinding>inflateInternal(inflater, R.layout.fragment_mine_c, null, false, component);
  }

  public static FragmentMineCBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineCBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view already inflated from R.layout.fragment_mine_c. The result is cast to this
    // type.
    return (FragmentMineCBinding)bind(component, view, R.layout.fragment_mine_c);
  }
}
