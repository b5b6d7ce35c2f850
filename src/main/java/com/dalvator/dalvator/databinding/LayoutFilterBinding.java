/*
 * Gives typed access to the four views of the layout_filter layout: two LinearLayouts and two
 * TTFTextViews, each held in a final field set by the protected constructor. Static inflate
 * overloads create the view tree from the layout resource, and the bind overloads wrap a tree that
 * already exists. Each shorter overload fills in DataBindingUtil's default component and forwards
 * to its Object-typed counterpart. ViewDataBinding's inflateInternal and bind do the work.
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

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class LayoutFilterBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final LinearLayout llFilterCondition;

  @NonNull
  public final TTFTextView tvFilterCondition;

  @NonNull
  public final TTFTextView tvFilterTotal;

  /**
   * A subclass passes in views it has already found. The field names follow the view ids in the
   * layout.
   */
  protected LayoutFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llFilter, LinearLayout llFilterCondition, TTFTextView tvFilterCondition,
      TTFTextView tvFilterTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFilter = llFilter;
    this.llFilterCondition = llFilterCondition;
    this.tvFilterCondition = tvFilterCondition;
    this.tvFilterTotal = tvFilterTotal;
  }

  @NonNull
  public static LayoutFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so most callers never handle a component object.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root argument supplies layout params for the inflated root, and attachToRoot decides
    // whether the tree is also added to root.
    return ViewDataBinding.<LayoutFilterBinding>inflateInternal(inflater, R.layout.layout_filter, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller adds the returned root view
    // itself.
    return ViewDataBinding.<LayoutFilterBinding>inflateInternal(inflater, R.layout.layout_filter, null, false, component);
  }

  public static LayoutFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LayoutFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from layout_filter, because the layout id passed here chooses which
    // binding the base builds before the cast.
    return (LayoutFilterBinding)bind(component, view, R.layout.layout_filter);
  }
}
