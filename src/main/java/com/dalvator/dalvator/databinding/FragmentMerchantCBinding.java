package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvator.dalvator.R;
import com.youth.banner.Banner;

/**
 * Binding for fragment_merchant_c: the banner, two RelativeLayouts, the refresh layout, the top
 * view, and the title include's binding.
 */
public abstract class FragmentMerchantCBinding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final LayoutTitleBinding includeTitle;

  @NonNull
  public final RelativeLayout rlMerchantOffline;

  @NonNull
  public final RelativeLayout rlMerchantOnline;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final View vTop;

  /**
   * Parameters follow alphabetical field order. The Impl passes slot 7 as rlMerchantOffline and
   * slot 6 as rlMerchantOnline.
   */
  protected FragmentMerchantCBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, LayoutTitleBinding includeTitle, RelativeLayout rlMerchantOffline,
      RelativeLayout rlMerchantOnline, SwipeRefreshLayout swipeRefreshLayout, View vTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.includeTitle = includeTitle;
    this.rlMerchantOffline = rlMerchantOffline;
    this.rlMerchantOnline = rlMerchantOnline;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.vTop = vTop;
  }

  @NonNull
  public static FragmentMerchantCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another component.
   */
  @NonNull
  @Deprecated
  public static FragmentMerchantCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMerchantCBinding>inflateInternal(inflater, R.layout.fragment_merchant_c, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMerchantCBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root's layout params stay unresolved.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another component.
   */
  @NonNull
  @Deprecated
  public static FragmentMerchantCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMerchantCBinding>inflateInternal(inflater, R.layout.fragment_merchant_c, null, false, component);
  }

  /**
   * The view must be inflated from fragment_merchant_c.
   */
  public static FragmentMerchantCBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another component.
   */
  @Deprecated
  public static FragmentMerchantCBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects this class's Impl, which is why the cast holds.
    return (FragmentMerchantCBinding)bind(component, view, R.layout.fragment_merchant_c);
  }
}
