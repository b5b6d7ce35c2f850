/*
 * Declares the typed view handles for the merchant B fragment layout, plus static entry points
 * that inflate it or attach to an already inflated view. Each overload without a component
 * argument fetches the default component from DataBindingUtil and passes it to the matching
 * deprecated overload, which gives R.layout.fragment_merchant_b to ViewDataBinding.
 * ViewDataBinding then builds the concrete binding, and its constructor fills every field here
 * exactly once.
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

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;
import com.zensavo.framework.view.MarqueeView;

/**
 * Every field is public, final and set only in the constructor, so each one is a fixed handle for
 * the binding's lifetime. includeTitle is a nested binding for the title layout, not a plain view.
 */
public abstract class FragmentMerchantBBinding extends ViewDataBinding {
  @NonNull
  public final ArcProgress apMerchantDataSurplus;

  @NonNull
  public final ArcProgress apMerchantDataTotal;

  @NonNull
  public final LayoutTitleBinding includeTitle;

  @NonNull
  public final ImageView ivMerchantAdvert;

  @NonNull
  public final LinearLayout llMerchantIncome;

  @NonNull
  public final LinearLayout llMerchantOrder;

  @NonNull
  public final MarqueeView mvMerchantLogistics;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvMerchantIncome;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TTFTextView tvMerchantAccountBalance;

  @NonNull
  public final TTFTextView tvMerchantData1;

  @NonNull
  public final TTFTextView tvMerchantData2;

  @NonNull
  public final TTFTextView tvMerchantData3;

  @NonNull
  public final TTFTextView tvMerchantDeposit;

  @NonNull
  public final TTFTextView tvMerchantIncome;

  @NonNull
  public final TTFTextView tvMerchantName;

  @NonNull
  public final TTFTextView tvMerchantWithdraw;

  @NonNull
  public final View vTop;

  /**
   * Parameters follow the field names in alphabetical order, and the subclass passes its array
   * slots in the same order, so adding or renaming a field means changing both sides together.
   * _localFieldCount sizes the table of observed objects.
   */
  protected FragmentMerchantBBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ArcProgress apMerchantDataSurplus, ArcProgress apMerchantDataTotal,
      LayoutTitleBinding includeTitle, ImageView ivMerchantAdvert, LinearLayout llMerchantIncome,
      LinearLayout llMerchantOrder, MarqueeView mvMerchantLogistics, RecyclerView recyclerView,
      RecyclerView rvMerchantIncome, SwipeRefreshLayout swipeRefreshLayout,
      TTFTextView tvMerchantAccountBalance, TTFTextView tvMerchantData1,
      TTFTextView tvMerchantData2, TTFTextView tvMerchantData3, TTFTextView tvMerchantDeposit,
      TTFTextView tvMerchantIncome, TTFTextView tvMerchantName, TTFTextView tvMerchantWithdraw,
      View vTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.apMerchantDataSurplus = apMerchantDataSurplus;
    this.apMerchantDataTotal = apMerchantDataTotal;
    this.includeTitle = includeTitle;
    this.ivMerchantAdvert = ivMerchantAdvert;
    this.llMerchantIncome = llMerchantIncome;
    this.llMerchantOrder = llMerchantOrder;
    this.mvMerchantLogistics = mvMerchantLogistics;
    this.recyclerView = recyclerView;
    this.rvMerchantIncome = rvMerchantIncome;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvMerchantAccountBalance = tvMerchantAccountBalance;
    this.tvMerchantData1 = tvMerchantData1;
    this.tvMerchantData2 = tvMerchantData2;
    this.tvMerchantData3 = tvMerchantData3;
    this.tvMerchantDeposit = tvMerchantDeposit;
    this.tvMerchantIncome = tvMerchantIncome;
    this.tvMerchantName = tvMerchantName;
    this.tvMerchantWithdraw = tvMerchantWithdraw;
    this.vTop = vTop;
  }

  @NonNull
  public static FragmentMerchantBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root; false uses root only for layout
    // parameters, and a null root gives none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another component.
   */
  @NonNull
  @Deprecated
  public static FragmentMerchantBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so every inflate overload produces the same layout.
    return ViewDataBinding.<FragmentMerchantBBinding>inflateInternal(inflater, R.layout.fragment_merchant_b, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMerchantBBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the result is detached and has no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another component.
   */
  @NonNull
  @Deprecated
  public static FragmentMerchantBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMerchantBBinding>inflateInternal(inflater, R.layout.fragment_merchant_b, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of creating a new one, using the default
   * component.
   */
  public static FragmentMerchantBBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another component.
   */
  @Deprecated
  public static FragmentMerchantBBinding bind(@NonNull View view, @Nullable Object component) {
    // Supplies the fixed layout id so that ViewDataBinding builds this layout's concrete binding
    // on the given view.
    return (FragmentMerchantBBinding)bind(component, view, R.layout.fragment_merchant_b);
  }
}
