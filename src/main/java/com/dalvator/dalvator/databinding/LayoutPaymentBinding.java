/*
 * Gives typed access to the layout_payment layout: ImageView, LinearLayout, RecyclerView and
 * TTFTextView fields, plus the binding of an included layout_payment_bottom. The protected
 * constructor sets each final field once. The static inflate overloads build the tree from the
 * layout resource, and bind wraps a tree that already exists. The shorter overloads supply
 * DataBindingUtil's default component and forward to the Object-typed ones, which rely on
 * ViewDataBinding for inflation and lookup.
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

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class LayoutPaymentBinding extends ViewDataBinding {
  /**
   * This field holds the binding of an included layout, not a view. Views inside it are reached
   * through it, for example includePaymentBottom.tvPaymentConfirm.
   */
  @NonNull
  public final LayoutPaymentBottomBinding includePaymentBottom;

  @NonNull
  public final ImageView ivPaymentQrcode;

  @NonNull
  public final LinearLayout llPayment;

  @NonNull
  public final LinearLayout llPaymentCoupon;

  @NonNull
  public final LinearLayout llPaymentQrcode;

  /**
   * A RecyclerView shows nothing until a caller attaches an adapter and a layout manager, and this
   * class sets neither.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TTFTextView tvPaymentCoupon;

  @NonNull
  public final TTFTextView tvPaymentQrcode;

  /**
   * A subclass passes the included binding and the views it has located. The parent only stores
   * them.
   */
  protected LayoutPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutPaymentBottomBinding includePaymentBottom, ImageView ivPaymentQrcode,
      LinearLayout llPayment, LinearLayout llPaymentCoupon, LinearLayout llPaymentQrcode,
      RecyclerView recyclerView, TTFTextView tvPaymentCoupon, TTFTextView tvPaymentQrcode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includePaymentBottom = includePaymentBottom;
    this.ivPaymentQrcode = ivPaymentQrcode;
    this.llPayment = llPayment;
    this.llPaymentCoupon = llPaymentCoupon;
    this.llPaymentQrcode = llPaymentQrcode;
    this.recyclerView = recyclerView;
    this.tvPaymentCoupon = tvPaymentCoupon;
    this.tvPaymentQrcode = tvPaymentQrcode;
  }

  @NonNull
  public static LayoutPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component taken from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflating this layout also inflates the included layout_payment_bottom, whose binding
    // arrives through the constructor.
    return ViewDataBinding.<LayoutPaymentBinding>inflateInternal(inflater, R.layout.layout_payment, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The tree is inflated detached, so the caller is responsible for adding the root to a parent.
    return ViewDataBinding.<LayoutPaymentBinding>inflateInternal(inflater, R.layout.layout_payment, null, false, component);
  }

  public static LayoutPaymentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LayoutPaymentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base building the binding from layout_payment's id, so the view must
    // come from that layout.
    return (LayoutPaymentBinding)bind(component, view, R.layout.layout_payment);
  }
}
