/*
 * Gives typed, non-null handles to the views of the activity_merchant_card_apply layout: entry
 * text fields, several RecyclerView lists, their container layouts, the toolbar and labels.
 * Callers get an instance from inflate, which builds the view tree from the layout, or from bind,
 * which attaches to a tree that already exists. Both return a concrete subclass whose constructor
 * supplies every view. The fields are final and set once, so a holder keeps pointing at the same
 * views for the life of the binding and never searches the tree again.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFEditText;
import com.dalvator.dalvator.weight.TTFTextView;

/**
 * Abstract, so the views are exposed here while dirty tracking and rebinding live in a subclass
 * such as ActivityMerchantCardApplyBindingImpl.
 */
public abstract class ActivityMerchantCardApplyBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clCardApplyPca;

  @NonNull
  public final ConstraintLayout clCardApplyProvince;

  @NonNull
  public final ConstraintLayout clCardApplyQcellcore;

  @NonNull
  public final TTFEditText etCardApplyAddress;

  @NonNull
  public final TTFEditText etCardApplyMobileNumber;

  @NonNull
  public final TTFEditText etCardApplyName;

  @NonNull
  public final LinearLayout llCardApplyCost;

  @NonNull
  public final LinearLayout llCardApplyDetail;

  @NonNull
  public final LinearLayout llCardApplyProductDetail;

  @NonNull
  public final LinearLayout llCardApplySegment;

  @NonNull
  public final RelativeLayout rlCardApplyBrand;

  @NonNull
  public final RecyclerView rvCardApplyBrand;

  @NonNull
  public final RecyclerView rvCardApplyCost;

  @NonNull
  public final RecyclerView rvCardApplyPayment;

  @NonNull
  public final RecyclerView rvCardApplyQuantity;

  @NonNull
  public final RecyclerView rvCardApplySegment;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvCardApplyAmount;

  @NonNull
  public final TTFTextView tvCardApplyBrand;

  @NonNull
  public final TTFTextView tvCardApplyConfirm;

  @NonNull
  public final TTFTextView tvCardApplyPca;

  @NonNull
  public final TTFTextView tvCardApplyProductDetail;

  @NonNull
  public final TTFTextView tvCardApplyProvince;

  @NonNull
  public final TTFTextView tvCardApplyQcellcore;

  /**
   * _localFieldCount is how many observable fields the subclass tracks;
   * ActivityMerchantCardApplyBindingImpl passes 0. The view parameters follow the fields'
   * alphabetical order, so callers must pass views in exactly this sequence. Swapping two
   * arguments of the same type, such as two RecyclerViews, still compiles but wires the wrong view
   * to a field.
   */
  protected ActivityMerchantCardApplyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clCardApplyPca, ConstraintLayout clCardApplyProvince,
      ConstraintLayout clCardApplyQcellcore, TTFEditText etCardApplyAddress,
      TTFEditText etCardApplyMobileNumber, TTFEditText etCardApplyName,
      LinearLayout llCardApplyCost, LinearLayout llCardApplyDetail,
      LinearLayout llCardApplyProductDetail, LinearLayout llCardApplySegment,
      RelativeLayout rlCardApplyBrand, RecyclerView rvCardApplyBrand, RecyclerView rvCardApplyCost,
      RecyclerView rvCardApplyPayment, RecyclerView rvCardApplyQuantity,
      RecyclerView rvCardApplySegment, TTFTextView title, Toolbar toolbar,
      TTFTextView tvCardApplyAmount, TTFTextView tvCardApplyBrand, TTFTextView tvCardApplyConfirm,
      TTFTextView tvCardApplyPca, TTFTextView tvCardApplyProductDetail,
      TTFTextView tvCardApplyProvince, TTFTextView tvCardApplyQcellcore) {
    // The superclass is set up with the root first, then each field takes its parameter with no
    // null check, so the @NonNull promise rests on the caller.
    super(_bindingComponent, _root, _localFieldCount);
    this.clCardApplyPca = clCardApplyPca;
    this.clCardApplyProvince = clCardApplyProvince;
    this.clCardApplyQcellcore = clCardApplyQcellcore;
    this.etCardApplyAddress = etCardApplyAddress;
    this.etCardApplyMobileNumber = etCardApplyMobileNumber;
    this.etCardApplyName = etCardApplyName;
    this.llCardApplyCost = llCardApplyCost;
    this.llCardApplyDetail = llCardApplyDetail;
    this.llCardApplyProductDetail = llCardApplyProductDetail;
    this.llCardApplySegment = llCardApplySegment;
    this.rlCardApplyBrand = rlCardApplyBrand;
    this.rvCardApplyBrand = rvCardApplyBrand;
    this.rvCardApplyCost = rvCardApplyCost;
    this.rvCardApplyPayment = rvCardApplyPayment;
    this.rvCardApplyQuantity = rvCardApplyQuantity;
    this.rvCardApplySegment = rvCardApplySegment;
    this.title = title;
    this.toolbar = toolbar;
    this.tvCardApplyAmount = tvCardApplyAmount;
    this.tvCardApplyBrand = tvCardApplyBrand;
    this.tvCardApplyConfirm = tvCardApplyConfirm;
    this.tvCardApplyPca = tvCardApplyPca;
    this.tvCardApplyProductDetail = tvCardApplyProductDetail;
    this.tvCardApplyProvince = tvCardApplyProvince;
    this.tvCardApplyQcellcore = tvCardApplyQcellcore;
  }

  /**
   * Passes the default binding component to the four-argument overload. With attachToRoot false,
   * root only supplies layout parameters, and the returned root is not added to it.
   */
  @NonNull
  public static ActivityMerchantCardApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; the three-argument overload reaches this with the default component.
   */
  @Deprecated
  @NonNull
  public static ActivityMerchantCardApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMerchantCardApplyBinding>inflateInternal(inflater, R.layout.activity_merchant_card_apply, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root view gets no layout parameters from a container.
   */
  @NonNull
  public static ActivityMerchantCardApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMerchantCardApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the parented variant with root null and attachToRoot false.
    return ViewDataBinding.<ActivityMerchantCardApplyBinding>inflateInternal(inflater, R.layout.activity_merchant_card_apply, null, false, component);
  }

  /**
   * Binds to a tree already inflated from activity_merchant_card_apply instead of inflating a new
   * one.
   */
  public static ActivityMerchantCardApplyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMerchantCardApplyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with this layout's id; the cast narrows its
    // general return type.
    return (ActivityMerchantCardApplyBinding)bind(component, view, R.layout.activity_merchant_card_apply);
  }
}
