/*
 * Holds typed references to the merchant income layout's views: a MagicIndicator, a ViewPager, a
 * toolbar with its title, and two text views. Static factories inflate
 * R.layout.activity_merchant_income or bind an existing view. Each factory passes the layout id to
 * ViewDataBinding, which creates the concrete binding with these fields filled. Overloads without
 * a component argument use DataBindingUtil.getDefaultComponent().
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
import androidx.viewpager.widget.ViewPager;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivityMerchantIncomeBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvIncomeAmount;

  @NonNull
  public final TTFTextView tvIncomeWithdraw;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Each final field is set once from a view the subclass has already found. The parameter order
   * must match that subclass's casts, or a field would receive a view of the wrong type.
   */
  protected ActivityMerchantIncomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MagicIndicator magicIndicator, TTFTextView title, Toolbar toolbar, TTFTextView tvIncomeAmount,
      TTFTextView tvIncomeWithdraw, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.magicIndicator = magicIndicator;
    this.title = title;
    this.toolbar = toolbar;
    this.tvIncomeAmount = tvIncomeAmount;
    this.tvIncomeWithdraw = tvIncomeWithdraw;
    this.viewPager = viewPager;
  }

  @NonNull
  @Deprecated
  public static ActivityMerchantIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root when attachToRoot is true. Otherwise root only supplies layout
    // parameters, and the returned root view stays detached.
    return ViewDataBinding.<ActivityMerchantIncomeBinding>inflateInternal(inflater, R.layout.activity_merchant_income, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMerchantIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMerchantIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the returned root view is detached and must be attached by the
    // caller.
    return ViewDataBinding.<ActivityMerchantIncomeBinding>inflateInternal(inflater, R.layout.activity_merchant_income, null, false, component);
  }

  @NonNull
  public static ActivityMerchantIncomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMerchantIncomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_merchant_income. A view from
    // another layout would not yield this type.
    return (ActivityMerchantIncomeBinding)bind(component, view, R.layout.activity_merchant_income);
  }

  public static ActivityMerchantIncomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
