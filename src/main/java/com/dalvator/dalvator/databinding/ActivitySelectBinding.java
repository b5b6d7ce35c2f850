/*
 * Abstract typed holder for the activity_select layout, exposing twenty-one of its views as final
 * fields. A concrete subclass locates the views and passes them through the protected constructor.
 * The static inflate overloads inflate activity_select and return that subclass instance, and bind
 * recovers it from a view already inflated from the layout. Overloads without a component
 * substitute DataBindingUtil's default one.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFEditText;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivitySelectBinding extends ViewDataBinding {
  /**
   * Unlike the other fields, ActivitySelectBindingImpl fills this from slot 1, an AppBarLayout
   * found by its layout tag, since the id table has no entry for it.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TTFEditText etSelectSearchContent;

  @NonNull
  public final ImageView ivSelectSpread;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final LinearLayout llSelectExchange;

  @NonNull
  public final LinearLayout llSelectSpread;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView rvSelectAlternate;

  @NonNull
  public final RecyclerView rvSelectFilter;

  @NonNull
  public final RecyclerView rvSelectNumber;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvLocation;

  @NonNull
  public final TTFTextView tvSelectAlternate;

  @NonNull
  public final TTFTextView tvSelectAlternateQuantity;

  @NonNull
  public final TTFTextView tvSelectNumber;

  @NonNull
  public final TTFTextView tvSelectNumberNodata;

  @NonNull
  public final TTFTextView tvSelectPaymentAmount;

  @NonNull
  public final TTFTextView tvSelectSearch;

  @NonNull
  public final TTFTextView tvSelectSpread;

  @NonNull
  public final TTFTextView tvSelectTaocan;

  /**
   * Parameters run in alphabetical order of the field names, not layout order. Several share a
   * type (three LinearLayouts, three RecyclerViews, ten TTFTextViews), so swapping two arguments
   * still compiles but binds the wrong view; a subclass must pass its mapped slots in exactly this
   * order.
   */
  protected ActivitySelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, TTFEditText etSelectSearchContent, ImageView ivSelectSpread,
      LinearLayout llLocation, LinearLayout llSelectExchange, LinearLayout llSelectSpread,
      NestedScrollView nestedScrollView, RecyclerView rvSelectAlternate,
      RecyclerView rvSelectFilter, RecyclerView rvSelectNumber, TTFTextView title, Toolbar toolbar,
      TTFTextView tvLocation, TTFTextView tvSelectAlternate, TTFTextView tvSelectAlternateQuantity,
      TTFTextView tvSelectNumber, TTFTextView tvSelectNumberNodata,
      TTFTextView tvSelectPaymentAmount, TTFTextView tvSelectSearch, TTFTextView tvSelectSpread,
      TTFTextView tvSelectTaocan) {
    // _localFieldCount is forwarded unchanged; ActivitySelectBindingImpl passes 0, leaving the
    // superclass with no observed-field slots.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.etSelectSearchContent = etSelectSearchContent;
    this.ivSelectSpread = ivSelectSpread;
    this.llLocation = llLocation;
    this.llSelectExchange = llSelectExchange;
    this.llSelectSpread = llSelectSpread;
    this.nestedScrollView = nestedScrollView;
    this.rvSelectAlternate = rvSelectAlternate;
    this.rvSelectFilter = rvSelectFilter;
    this.rvSelectNumber = rvSelectNumber;
    this.title = title;
    this.toolbar = toolbar;
    this.tvLocation = tvLocation;
    this.tvSelectAlternate = tvSelectAlternate;
    this.tvSelectAlternateQuantity = tvSelectAlternateQuantity;
    this.tvSelectNumber = tvSelectNumber;
    this.tvSelectNumberNodata = tvSelectNumberNodata;
    this.tvSelectPaymentAmount = tvSelectPaymentAmount;
    this.tvSelectSearch = tvSelectSearch;
    this.tvSelectSpread = tvSelectSpread;
    this.tvSelectTaocan = tvSelectTaocan;
  }

  @NonNull
  public static ActivitySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Convenience overload: supplies DataBindingUtil's default component and delegates to the
    // deprecated four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)}
   */
  @NonNull
  @Deprecated
  public static ActivitySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends in inflateInternal, which inflates activity_select into root as
    // attachToRoot says and returns the binding created for the new view tree.
    return ViewDataBinding.<ActivitySelectBinding>inflateInternal(inflater, R.layout.activity_select, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)}
   */
  @NonNull
  @Deprecated
  public static ActivitySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is null and attachToRoot false here, so the returned tree is detached and the caller
    // must add its root view to a parent itself.
    return ViewDataBinding.<ActivitySelectBinding>inflateInternal(inflater, R.layout.activity_select, null, false, component);
  }

  public static ActivitySelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link DataBindingUtil#bind(View, DataBindingComponent)}
   */
  @Deprecated
  public static ActivitySelectBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from activity_select: the binding is looked up by that layout id and then
    // cast to this type.
    return (ActivitySelectBinding)bind(component, view, R.layout.activity_select);
  }
}
