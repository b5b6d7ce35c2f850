/*
 * Typed handle for activity_location with seven view fields, including a plain View and a
 * RecyclerView. Instances come from the static inflate overloads, which inflate the layout, or
 * from bind, which wraps a view already inflated from it; both go through ViewDataBinding and use
 * DataBindingUtil's default component unless one is given. The subclass's constructor supplies
 * every field once, and being final, none changes later.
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

/**
 * Binding for R.layout.activity_location. Each final field is a view of that layout, set once in
 * the constructor.
 */
public abstract class ActivityLocationBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llLocationRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvLocationDes;

  @NonNull
  public final TTFTextView tvLocationLocation;

  /**
   * Typed only as View, so any view class at that id passes the subclass's cast.
   */
  @NonNull
  public final View vLine;

  protected ActivityLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llLocationRefresh, RecyclerView recyclerView, TTFTextView title, Toolbar toolbar,
      TTFTextView tvLocationDes, TTFTextView tvLocationLocation, View vLine) {
    // Must come first, as Java requires; the count of observed fields goes to the base class.
    super(_bindingComponent, _root, _localFieldCount);
    this.llLocationRefresh = llLocationRefresh;
    this.recyclerView = recyclerView;
    this.title = title;
    this.toolbar = toolbar;
    this.tvLocationDes = tvLocationDes;
    this.tvLocationLocation = tvLocationLocation;
    this.vLine = vLine;
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; the view is attached to root only if attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLocationBinding>inflateInternal(inflater, R.layout.activity_location, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and false, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the root is returned detached for the caller to place.
    return ViewDataBinding.<ActivityLocationBinding>inflateInternal(inflater, R.layout.activity_location, null, false, component);
  }

  public static ActivityLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLocationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the base bind returns another binding class.
    return (ActivityLocationBinding)bind(component, view, R.layout.activity_location);
  }
}
