/*
 * Exposes the views of the select-taocan layout. It has five included layouts, each reached
 * through its own binding, plus a linear layout, a recycler view, a toolbar with its title and
 * three text views. A concrete subclass builds these and passes them to the constructor. All
 * static inflate and bind methods target R.layout.activity_select_taocan. The overloads that take
 * no component fall back to DataBindingUtil's default component.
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

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivitySelectTaocanBinding extends ViewDataBinding {
  @NonNull
  public final LayoutPaymentBottomBinding includePaymentBottom;

  /**
   * includeTaocanCost, includeTaocanFlow and includeTaocanVoice share the LayoutTaocanBinding
   * type, but each is a separate instance over its own included copy of that layout.
   */
  @NonNull
  public final LayoutTaocanBinding includeTaocanCost;

  @NonNull
  public final LayoutExpandableTextviewBinding includeTaocanDetail;

  @NonNull
  public final LayoutTaocanBinding includeTaocanFlow;

  @NonNull
  public final LayoutTaocanBinding includeTaocanVoice;

  @NonNull
  public final LinearLayout llTaocanType;

  /**
   * Only the list view is exposed here. Its adapter and layout manager are not set by this class.
   */
  @NonNull
  public final RecyclerView rvTaocanRecommend;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvTaocanService;

  @NonNull
  public final TTFTextView tvTaocanServiceDetail;

  @NonNull
  public final TTFTextView tvTaocanType;

  /**
   * Fields and parameters share one alphabetical order. Passing two same-typed arguments, such as
   * the three LayoutTaocanBinding includes or the text views, in the wrong order still compiles
   * but swaps the views.
   */
  protected ActivitySelectTaocanBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutPaymentBottomBinding includePaymentBottom,
      LayoutTaocanBinding includeTaocanCost, LayoutExpandableTextviewBinding includeTaocanDetail,
      LayoutTaocanBinding includeTaocanFlow, LayoutTaocanBinding includeTaocanVoice,
      LinearLayout llTaocanType, RecyclerView rvTaocanRecommend, TTFTextView title, Toolbar toolbar,
      TTFTextView tvTaocanService, TTFTextView tvTaocanServiceDetail, TTFTextView tvTaocanType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includePaymentBottom = includePaymentBottom;
    this.includeTaocanCost = includeTaocanCost;
    this.includeTaocanDetail = includeTaocanDetail;
    this.includeTaocanFlow = includeTaocanFlow;
    this.includeTaocanVoice = includeTaocanVoice;
    this.llTaocanType = llTaocanType;
    this.rvTaocanRecommend = rvTaocanRecommend;
    this.title = title;
    this.toolbar = toolbar;
    this.tvTaocanService = tvTaocanService;
    this.tvTaocanServiceDetail = tvTaocanServiceDetail;
    this.tvTaocanType = tvTaocanType;
  }

  /**
   * Forwards root and attachToRoot unchanged and adds the default component.
   */
  @NonNull
  public static ActivitySelectTaocanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectTaocanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectTaocanBinding>inflateInternal(inflater, R.layout.activity_select_taocan, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectTaocanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent container, so the caller attaches the returned root view.
   */
  @NonNull
  @Deprecated
  public static ActivitySelectTaocanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectTaocanBinding>inflateInternal(inflater, R.layout.activity_select_taocan, null, false, component);
  }

  public static ActivitySelectTaocanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an existing view, which must be the root of activity_select_taocan, and casts the
   * binding to this type.
   */
  @Deprecated
  public static ActivitySelectTaocanBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySelectTaocanBinding)bind(component, view, R.layout.activity_select_taocan);
  }
}
