/*
 * Typed handle for the recharge screen's layout, holding sixteen public final references: views of
 * several widget kinds plus two LayoutTaocanBinding objects for the same included sub-layout used
 * twice. Static inflate and bind methods follow the pattern of the other bindings. Overloads
 * without a component use the default one, and all end in library calls keyed by
 * activity_recharge, which yield a subclass that fills the fields through the protected
 * constructor.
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

import com.google.android.material.appbar.AppBarLayout;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFEditText;
import com.dalvator.dalvator.weight.TTFTextView;
import com.youth.banner.Banner;

public abstract class ActivityRechargeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TTFEditText etRechargeMobileNumber;

  /**
   * Both include fields have the same binding type, so each one's views are reached through its
   * own nested binding rather than directly here. Which include is cost and which is flow depends
   * on the slots the subclass passes.
   */
  @NonNull
  public final LayoutTaocanBinding includeTaocanCost;

  @NonNull
  public final LayoutTaocanBinding includeTaocanFlow;

  @NonNull
  public final LinearLayout llRechargeCall;

  @NonNull
  public final LinearLayout llRechargeEdit;

  @NonNull
  public final LinearLayout llRechargeOperate;

  @NonNull
  public final RecyclerView rvRechargeType;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvRechargeCall;

  @NonNull
  public final TTFTextView tvRechargeOther;

  @NonNull
  public final TTFTextView tvRechargePayment;

  @NonNull
  public final TTFTextView tvRechargeQcellcore;

  @NonNull
  public final TTFTextView tvRechargeRecord;

  /**
   * _localFieldCount counts the observed children. The recharge implementation passes 2, one per
   * included layout, and the parent sizes its per-field listener storage from it.
   */
  protected ActivityRechargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, Banner banner, TTFEditText etRechargeMobileNumber,
      LayoutTaocanBinding includeTaocanCost, LayoutTaocanBinding includeTaocanFlow,
      LinearLayout llRechargeCall, LinearLayout llRechargeEdit, LinearLayout llRechargeOperate,
      RecyclerView rvRechargeType, TTFTextView title, Toolbar toolbar, TTFTextView tvRechargeCall,
      TTFTextView tvRechargeOther, TTFTextView tvRechargePayment, TTFTextView tvRechargeQcellcore,
      TTFTextView tvRechargeRecord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.banner = banner;
    this.etRechargeMobileNumber = etRechargeMobileNumber;
    this.includeTaocanCost = includeTaocanCost;
    this.includeTaocanFlow = includeTaocanFlow;
    this.llRechargeCall = llRechargeCall;
    this.llRechargeEdit = llRechargeEdit;
    this.llRechargeOperate = llRechargeOperate;
    this.rvRechargeType = rvRechargeType;
    this.title = title;
    this.toolbar = toolbar;
    this.tvRechargeCall = tvRechargeCall;
    this.tvRechargeOther = tvRechargeOther;
    this.tvRechargePayment = tvRechargePayment;
    this.tvRechargeQcellcore = tvRechargeQcellcore;
    this.tvRechargeRecord = tvRechargeRecord;
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout ID picks both the XML to inflate and the binding class created for it.
    return ViewDataBinding.<ActivityRechargeBinding>inflateInternal(inflater, R.layout.activity_recharge, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root view is returned detached with no parent layout
    // parameters.
    return ViewDataBinding.<ActivityRechargeBinding>inflateInternal(inflater, R.layout.activity_recharge, null, false, component);
  }

  public static ActivityRechargeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRechargeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must already be inflated from activity_recharge so that its tagged and ID-carrying
    // children map onto this binding's slots.
    return (ActivityRechargeBinding)bind(component, view, R.layout.activity_recharge);
  }
}
