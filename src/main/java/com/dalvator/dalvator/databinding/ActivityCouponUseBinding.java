/*
 * Holds view handles for the activity_coupon_use layout: two RecyclerViews, each with its own
 * heading text, plus a toolbar and title. Inflating or binding goes through ViewDataBinding with
 * R.layout.activity_coupon_use, which creates the concrete subclass and supplies the found views
 * to the protected constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivityCouponUseBinding extends ViewDataBinding {
  /**
   * The available and unavailable lists are separate RecyclerViews, so each needs its own adapter
   * and layout manager.
   */
  @NonNull
  public final RecyclerView rvCouponAvailable;

  @NonNull
  public final RecyclerView rvCouponUnavailable;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvCouponAvailable;

  @NonNull
  public final TTFTextView tvCouponUnavailable;

  /**
   * Parameters follow the field names in alphabetical order, not the order the views sit in the
   * layout; a subclass must pass them in exactly this sequence.
   */
  protected ActivityCouponUseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvCouponAvailable, RecyclerView rvCouponUnavailable, TTFTextView title,
      Toolbar toolbar, TTFTextView tvCouponAvailable, TTFTextView tvCouponUnavailable) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvCouponAvailable = rvCouponAvailable;
    this.rvCouponUnavailable = rvCouponUnavailable;
    this.title = title;
    this.toolbar = toolbar;
    this.tvCouponAvailable = tvCouponAvailable;
    this.tvCouponUnavailable = tvCouponUnavailable;
  }

  @NonNull
  public static ActivityCouponUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the global default component and delegates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCouponUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; attachToRoot decides whether the inflated view is added to root
    // immediately.
    return ViewDataBinding.<ActivityCouponUseBinding>inflateInternal(inflater, R.layout.activity_coupon_use, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCouponUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCouponUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, leaving placement to the caller.
    return ViewDataBinding.<ActivityCouponUseBinding>inflateInternal(inflater, R.layout.activity_coupon_use, null, false, component);
  }

  public static ActivityCouponUseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCouponUseBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an activity_coupon_use layout; the layout id picks the binding
    // class.
    return (ActivityCouponUseBinding)bind(component, view, R.layout.activity_coupon_use);
  }
}
