/*
 * Gives typed access to the twelve views of the layout_payment_bottom layout: a CheckBox, four
 * LinearLayouts and seven TTFTextViews, each held in a final field set once by the protected
 * constructor. LayoutPaymentBinding holds an instance of this type as its includePaymentBottom
 * field, so these views are also reached from that binding. On its own, the static inflate
 * overloads build the tree from the layout resource, and bind wraps a tree that already exists.
 * The overloads without a component argument fill in DataBindingUtil's default component before
 * forwarding to the Object-typed ones.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class LayoutPaymentBottomBinding extends ViewDataBinding {
  /**
   * This class never sets the CheckBox's checked state or listeners, so callers must attach any
   * behavior.
   */
  @NonNull
  public final CheckBox cbPaymentIncomeEye;

  @NonNull
  public final LinearLayout llPaymentBottom;

  @NonNull
  public final LinearLayout llPaymentDetail;

  @NonNull
  public final LinearLayout llPaymentIncome;

  @NonNull
  public final LinearLayout llPaymentIncomeEye;

  @NonNull
  public final TTFTextView tvPaymentConfirm;

  @NonNull
  public final TTFTextView tvPaymentContain;

  @NonNull
  public final TTFTextView tvPaymentIncomeAmount;

  @NonNull
  public final TTFTextView tvPaymentQcellcore;

  @NonNull
  public final TTFTextView tvPaymentSelectNumber;

  @NonNull
  public final TTFTextView tvPaymentTotal;

  @NonNull
  public final TTFTextView tvPaymentTotalAmount;

  /**
   * A subclass supplies all twelve views, already located, in this order. The base constructor
   * keeps the component, the root and the observed-field count.
   */
  protected LayoutPaymentBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbPaymentIncomeEye, LinearLayout llPaymentBottom, LinearLayout llPaymentDetail,
      LinearLayout llPaymentIncome, LinearLayout llPaymentIncomeEye, TTFTextView tvPaymentConfirm,
      TTFTextView tvPaymentContain, TTFTextView tvPaymentIncomeAmount,
      TTFTextView tvPaymentQcellcore, TTFTextView tvPaymentSelectNumber,
      TTFTextView tvPaymentTotal, TTFTextView tvPaymentTotalAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbPaymentIncomeEye = cbPaymentIncomeEye;
    this.llPaymentBottom = llPaymentBottom;
    this.llPaymentDetail = llPaymentDetail;
    this.llPaymentIncome = llPaymentIncome;
    this.llPaymentIncomeEye = llPaymentIncomeEye;
    this.tvPaymentConfirm = tvPaymentConfirm;
    this.tvPaymentContain = tvPaymentContain;
    this.tvPaymentIncomeAmount = tvPaymentIncomeAmount;
    this.tvPaymentQcellcore = tvPaymentQcellcore;
    this.tvPaymentSelectNumber = tvPaymentSelectNumber;
    this.tvPaymentTotal = tvPaymentTotal;
    this.tvPaymentTotalAmount = tvPaymentTotalAmount;
  }

  @NonNull
  public static LayoutPaymentBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Equivalent to the four-argument overload called with DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutPaymentBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Follows LayoutInflater rules: a non-null root provides layout params, and attachToRoot
    // decides whether the tree is added to it.
    return ViewDataBinding.<LayoutPaymentBottomBinding>inflateInternal(inflater, R.layout.layout_payment_bottom, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPaymentBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutPaymentBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the root's layout params are not resolved
    // against any container.
    return ViewDataBinding.<LayoutPaymentBottomBinding>inflateInternal(inflater, R.layout.layout_payment_bottom, null, false, component);
  }

  public static LayoutPaymentBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LayoutPaymentBottomBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base which concrete binding to build for the view, and the result is
    // then cast to this type.
    return (LayoutPaymentBottomBinding)bind(component, view, R.layout.layout_payment_bottom);
  }
}
