/*
 * Declares typed view handles for the activity_common layout: a toolbar with title, a filter
 * include, a line view, an empty include, and a SmartRefreshLayout next to a RecyclerView. Every
 * static inflate or bind factory ends in ViewDataBinding with R.layout.activity_common, which
 * builds the concrete subclass and fills the final fields through the protected constructor.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ActivityCommonBinding extends ViewDataBinding {
  @NonNull
  public final LayoutEmptyBinding includeEmpty;

  @NonNull
  public final LayoutFilterBinding includeFilter;

  @NonNull
  public final View includeLine;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only a subclass calls this, with every view already found; _localFieldCount tells the base
   * class how many observable fields it watches for change callbacks.
   */
  protected ActivityCommonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutEmptyBinding includeEmpty, LayoutFilterBinding includeFilter, View includeLine,
      LinearLayout llParent, RecyclerView recyclerView, SmartRefreshLayout smartRefreshLayout,
      TTFTextView title, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeEmpty = includeEmpty;
    this.includeFilter = includeFilter;
    this.includeLine = includeLine;
    this.llParent = llParent;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.title = title;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, so any custom component must be set on DataBindingUtil
    // before this runs.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the new view is added to root; root may be null, in which case no
    // parent layout params are applied.
    return ViewDataBinding.<ActivityCommonBinding>inflateInternal(inflater, R.layout.activity_common, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<ActivityCommonBinding>inflateInternal(inflater, R.layout.activity_common, null, false, component);
  }

  public static ActivityCommonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCommonBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated activity_common layout; the layout id picks which
    // binding class is built.
    return (ActivityCommonBinding)bind(component, view, R.layout.activity_common);
  }
}
