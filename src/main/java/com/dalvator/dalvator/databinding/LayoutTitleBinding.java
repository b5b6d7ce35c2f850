/*
 * Public face of the title bar binding: an avatar image, six linear layouts and a location text
 * view, all final and set by the protected constructor. The factories either inflate
 * R.layout.layout_title or wrap a view already inflated from it. The inflate overloads without a
 * component, and bind with only a view, fill in DataBindingUtil's default component and forward to
 * the deprecated overloads.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

/**
 * Binding for R.layout.layout_title. Each final field is a view of that layout, set once in the
 * constructor.
 */
public abstract class LayoutTitleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llNearby;

  @NonNull
  public final LinearLayout llRecharge;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final TTFTextView tvLocation;

  /**
   * Takes eight views in alphabetical order of field name. The root layout is not among them,
   * because the implementation keeps it privately.
   */
  protected LayoutTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAvatar, LinearLayout llLocation, LinearLayout llLogin, LinearLayout llMore,
      LinearLayout llNearby, LinearLayout llRecharge, LinearLayout llSearch, TTFTextView tvLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.llLocation = llLocation;
    this.llLogin = llLogin;
    this.llMore = llMore;
    this.llNearby = llNearby;
    this.llRecharge = llRecharge;
    this.llSearch = llSearch;
    this.tvLocation = tvLocation;
  }

  @NonNull
  public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A typed wrapper over ViewDataBinding.inflateInternal; the layout id decides which binding
    // class comes back.
    return ViewDataBinding.<LayoutTitleBinding>inflateInternal(inflater, R.layout.layout_title, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root's layout params need a parent to take
    // effect, so the caller supplies them when it adds the view.
    return ViewDataBinding.<LayoutTitleBinding>inflateInternal(inflater, R.layout.layout_title, null, false, component);
  }

  public static LayoutTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view that is the root of layout_title, cast to this type.
    return (LayoutTitleBinding)bind(component, view, R.layout.layout_title);
  }
}
