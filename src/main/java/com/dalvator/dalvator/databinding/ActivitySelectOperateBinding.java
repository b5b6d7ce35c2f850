/*
 * Exposes the views of the select-operate layout, which are two image views, a linear layout, a
 * toolbar with its title and two text views. They are passed in by a subclass and held as final
 * fields. Every static factory names R.layout.activity_select_operate. The inflate overloads go
 * through inflateInternal, and the bind overloads wrap an existing root view. The overloads
 * without a component argument use DataBindingUtil's default component.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivitySelectOperateBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCreateAdvert1;

  @NonNull
  public final ImageView ivCreateAdvert2;

  @NonNull
  public final LinearLayout llCreatePartner;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvCreateNearby;

  @NonNull
  public final TTFTextView tvCreateQrcode;

  /**
   * The parameters come in the same order as the fields, sorted by name, so a subclass must pass
   * each view in that position.
   */
  protected ActivitySelectOperateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCreateAdvert1, ImageView ivCreateAdvert2,
      LinearLayout llCreatePartner, TTFTextView title, Toolbar toolbar, TTFTextView tvCreateNearby,
      TTFTextView tvCreateQrcode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCreateAdvert1 = ivCreateAdvert1;
    this.ivCreateAdvert2 = ivCreateAdvert2;
    this.llCreatePartner = llCreatePartner;
    this.title = title;
    this.toolbar = toolbar;
    this.tvCreateNearby = tvCreateNearby;
    this.tvCreateQrcode = tvCreateQrcode;
  }

  /**
   * Delegates with the default component. The result is attached to root only when attachToRoot is
   * true and root is not null.
   */
  @NonNull
  public static ActivitySelectOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectOperateBinding>inflateInternal(inflater, R.layout.activity_select_operate, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectOperateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * to a container.
   */
  @NonNull
  @Deprecated
  public static ActivitySelectOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectOperateBinding>inflateInternal(inflater, R.layout.activity_select_operate, null, false, component);
  }

  public static ActivitySelectOperateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding found for the view. view must be the root of activity_select_operate.
   */
  @Deprecated
  public static ActivitySelectOperateBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySelectOperateBinding)bind(component, view, R.layout.activity_select_operate);
  }
}
