/*
 * Holds view handles for the activity_date_filter layout: a toolbar, a title, start and end date
 * text views, and a complete text view. Every inflate and bind factory ends in ViewDataBinding
 * with R.layout.activity_date_filter, which builds the concrete subclass and passes the found
 * views to the protected constructor, where they are stored in final fields.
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

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivityDateFilterBinding extends ViewDataBinding {
  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvDateFilterComplete;

  @NonNull
  public final TTFTextView tvDateFilterEndData;

  @NonNull
  public final TTFTextView tvDateFilterStartData;

  /**
   * Arguments come in alphabetical field order (complete, end, start), so the end date comes
   * before the start date here; swapping them in a subclass would cross the two fields.
   */
  protected ActivityDateFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TTFTextView title, Toolbar toolbar, TTFTextView tvDateFilterComplete,
      TTFTextView tvDateFilterEndData, TTFTextView tvDateFilterStartData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.toolbar = toolbar;
    this.tvDateFilterComplete = tvDateFilterComplete;
    this.tvDateFilterEndData = tvDateFilterEndData;
    this.tvDateFilterStartData = tvDateFilterStartData;
  }

  @NonNull
  public static ActivityDateFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the global default component and delegates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDateFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; attachToRoot decides whether the new view joins root immediately.
    return ViewDataBinding.<ActivityDateFilterBinding>inflateInternal(inflater, R.layout.activity_date_filter, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDateFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDateFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller places the root view.
    return ViewDataBinding.<ActivityDateFilterBinding>inflateInternal(inflater, R.layout.activity_date_filter, null, false, component);
  }

  public static ActivityDateFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDateFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an activity_date_filter layout; the layout id selects which binding
    // class is built.
    return (ActivityDateFilterBinding)bind(component, view, R.layout.activity_date_filter);
  }
}
