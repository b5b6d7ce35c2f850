/*
 * Exposes the views of the fragment_mine_purchased layout as typed fields, plus static ways to
 * obtain them. Callers either inflate the layout through an inflate overload or wrap a tree that
 * already exists through bind. Both paths go through ViewDataBinding, which builds the concrete
 * binding and passes the mapped views to its constructor. The include field holds a nested binding
 * rather than a view, so the top section keeps its own binding object.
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
 * Binding for R.layout.fragment_mine_purchased. Each final field is a view of that layout, set once
 * in the constructor.
 */
public abstract class FragmentMinePurchasedBinding extends ViewDataBinding {
  /**
   * Binding of the included top layout, not a view. The concrete subclass registers it as a
   * contained binding and forwards invalidation and lifecycle calls to it.
   */
  @NonNull
  public final LayoutMineTopBinding includeMineTop;

  @NonNull
  public final ImageView ivMineAdvert;

  @NonNull
  public final LinearLayout llMineCoupon;

  @NonNull
  public final RecyclerView rvMineCoupon;

  @NonNull
  public final RecyclerView rvMineTaocan;

  @NonNull
  public final RecyclerView rvMineTaocanExceed;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TTFTextView tvMineOvercoatRecharge;

  @NonNull
  public final TTFTextView tvMineService;

  @NonNull
  public final TTFTextView tvMineTaocanRecharge;

  /**
   * Only the subclass calls this, after it has mapped the layout's views into an array.
   * _localFieldCount is the number of observable slots the base class tracks; the subclass passes
   * one, for the included binding.
   */
  protected FragmentMinePurchasedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutMineTopBinding includeMineTop, ImageView ivMineAdvert, LinearLayout llMineCoupon,
      RecyclerView rvMineCoupon, RecyclerView rvMineTaocan, RecyclerView rvMineTaocanExceed,
      SwipeRefreshLayout swipeRefreshLayout, TTFTextView tvMineOvercoatRecharge,
      TTFTextView tvMineService, TTFTextView tvMineTaocanRecharge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeMineTop = includeMineTop;
    this.ivMineAdvert = ivMineAdvert;
    this.llMineCoupon = llMineCoupon;
    this.rvMineCoupon = rvMineCoupon;
    this.rvMineTaocan = rvMineTaocan;
    this.rvMineTaocanExceed = rvMineTaocanExceed;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvMineOvercoatRecharge = tvMineOvercoatRecharge;
    this.tvMineService = tvMineService;
    this.tvMineTaocanRecharge = tvMineTaocanRecharge;
  }

  /**
   * root supplies layout parameters for the inflated tree, and attachToRoot decides whether the
   * tree is also added to root. The default binding component is used.
   */
  @NonNull
  public static FragmentMinePurchasedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed to inflateInternal unchanged; the overloads without it supply
   * DataBindingUtil.getDefaultComponent().
   */
  @Deprecated
  @NonNull
  public static FragmentMinePurchasedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMinePurchasedBinding>inflateInternal(inflater, R.layout.fragment_mine_purchased, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root gets no container layout parameters and is not attached
   * anywhere.
   */
  @NonNull
  public static FragmentMinePurchasedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMinePurchasedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMinePurchasedBinding>inflateInternal(inflater, R.layout.fragment_mine_purchased, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from this layout and casts the result to this type.
   */
  public static FragmentMinePurchasedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMinePurchasedBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMinePurchasedBinding)bind(component, view, R.layout.fragment_mine_purchased);
  }
}
