/*
 * Holds typed handles for the activity_common_tab layout: a toolbar and title, an operate text
 * view, a MagicIndicator, and a ViewPager. The static inflate and bind factories all route to
 * ViewDataBinding with R.layout.activity_common_tab, which builds the concrete subclass and passes
 * the found views to the protected constructor.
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
import androidx.viewpager.widget.ViewPager;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivityCommonTabBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvOperate;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Views arrive already found; each is stored once in a final field and never replaced.
   */
  protected ActivityCommonTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MagicIndicator magicIndicator, TTFTextView title, Toolbar toolbar, TTFTextView tvOperate,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.magicIndicator = magicIndicator;
    this.title = title;
    this.toolbar = toolbar;
    this.tvOperate = tvOperate;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityCommonTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's global default component for the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCommonTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; attachToRoot decides whether the new view is added to root right away or
    // only takes its layout params.
    return ViewDataBinding.<ActivityCommonTabBinding>inflateInternal(inflater, R.layout.activity_common_tab, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCommonTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCommonTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Builds a view tree with no parent, so the caller must attach the returned root itself.
    return ViewDataBinding.<ActivityCommonTabBinding>inflateInternal(inflater, R.layout.activity_common_tab, null, false, component);
  }

  public static ActivityCommonTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCommonTabBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an activity_common_tab layout; the layout id picks the binding
    // class to build.
    return (ActivityCommonTabBinding)bind(component, view, R.layout.activity_common_tab);
  }
}
