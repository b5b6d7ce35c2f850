/*
 * Public face of the taocan layout binding: nine views held in final fields, assigned once by the
 * protected constructor that the generated implementation calls. The static inflate methods create
 * the layout, with or without a parent, and bind wraps a view already inflated from it. Each
 * non-deprecated factory supplies DataBindingUtil's default component and forwards to a deprecated
 * overload, which calls into ViewDataBinding with R.layout.layout_taocan.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

/**
 * Binding for R.layout.layout_taocan. Each final field is a view of that layout, set once in the
 * constructor.
 */
public abstract class LayoutTaocanBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llTaocan;

  @NonNull
  public final LinearLayout llTaocanSelfhelp;

  /**
   * The layout holds two lists: recyclerView, from the id recyclerView, and rvTaocanSelfhelp, from
   * rv_taocan_selfhelp.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvTaocanSelfhelp;

  @NonNull
  public final TTFTextView tvTaocanLabel;

  @NonNull
  public final TTFTextView tvTaocanOvercoat;

  @NonNull
  public final TTFTextView tvTaocanSelfhelp;

  @NonNull
  public final TTFTextView tvTaocanSelfhelpValue;

  @NonNull
  public final View vLine;

  /**
   * Parameters are in alphabetical order of field name, which differs from the slot order the
   * implementation uses. For example, llTaocan is slot 0, the root, while vLine, last here, is
   * slot 1.
   */
  protected LayoutTaocanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llTaocan, LinearLayout llTaocanSelfhelp, RecyclerView recyclerView,
      RecyclerView rvTaocanSelfhelp, TTFTextView tvTaocanLabel, TTFTextView tvTaocanOvercoat,
      TTFTextView tvTaocanSelfhelp, TTFTextView tvTaocanSelfhelpValue, View vLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llTaocan = llTaocan;
    this.llTaocanSelfhelp = llTaocanSelfhelp;
    this.recyclerView = recyclerView;
    this.rvTaocanSelfhelp = rvTaocanSelfhelp;
    this.tvTaocanLabel = tvTaocanLabel;
    this.tvTaocanOvercoat = tvTaocanOvercoat;
    this.tvTaocanSelfhelp = tvTaocanSelfhelp;
    this.tvTaocanSelfhelpValue = tvTaocanSelfhelpValue;
    this.vLine = vLine;
  }

  @NonNull
  public static LayoutTaocanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTaocanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated root to root; false only takes its layout params from
    // it.
    return ViewDataBinding.<LayoutTaocanBinding>inflateInternal(inflater, R.layout.layout_taocan, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTaocanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTaocanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the caller attaches the returned root view itself.
    return ViewDataBinding.<LayoutTaocanBinding>inflateInternal(inflater, R.layout.layout_taocan, null, false, component);
  }

  public static LayoutTaocanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTaocanBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a view inflated from layout_taocan and casts it to this type.
    return (LayoutTaocanBinding)bind(component, view, R.layout.layout_taocan);
  }
}
