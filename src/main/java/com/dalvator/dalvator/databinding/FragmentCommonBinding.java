/*
 * Base type of the binding for the fragment_common layout, holding final references to its list,
 * refresh container, total row and two included layouts, along with static inflate and bind entry
 * points. Every inflate overload ends in inflateInternal with this layout id. The shorter
 * overloads only fill in the default component, a null parent or attachToRoot false. Subclasses
 * such as FragmentCommonBindingImpl pass the located views up through the protected constructor.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Abstract so that callers use this type while a subclass supplies the views.
 */
public abstract class FragmentCommonBinding extends ViewDataBinding {
  /**
   * A nested binding for the included empty-state layout, not a view; that layout's views are
   * reached through it.
   */
  @NonNull
  public final LayoutEmptyBinding includeEmpty;

  /**
   * Likewise a nested binding, for the included filter layout.
   */
  @NonNull
  public final LayoutFilterBinding includeFilter;

  @NonNull
  public final LinearLayout llTotal;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TTFTextView tvTotal;

  /**
   * _localFieldCount goes to ViewDataBinding to size its table of observed fields; the Impl passes
   * 2, one per included binding.
   */
  protected FragmentCommonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutEmptyBinding includeEmpty, LayoutFilterBinding includeFilter, LinearLayout llTotal,
      RecyclerView recyclerView, SmartRefreshLayout smartRefreshLayout, TTFTextView tvTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeEmpty = includeEmpty;
    this.includeFilter = includeFilter;
    this.llTotal = llTotal;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tvTotal = tvTotal;
  }

  @NonNull
  public static FragmentCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_common, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root and returns the binding attached to the new
    // views, cast to this type.
    return ViewDataBinding.<FragmentCommonBinding>inflateInternal(inflater, R.layout.fragment_common, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the views unattached; the caller adds the returned root
    // where needed.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_common, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCommonBinding>inflateInternal(inflater, R.layout.fragment_common, null, false, component);
  }

  public static FragmentCommonBinding bind(@NonNull View view) {
    // Binds an already inflated view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentCommonBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of fragment_common, because bind looks the binding
    // up by that layout id.
    return (FragmentCommonBinding)bind(component, view, R.layout.fragment_common);
  }
}
