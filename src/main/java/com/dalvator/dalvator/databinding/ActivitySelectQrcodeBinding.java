/*
 * Holds the views of the select-QR-code layout: an image view, a toolbar with its title and two
 * text views. A subclass passes them in, and they are kept as final, non-null fields. Static
 * inflate and bind methods produce the binding from R.layout.activity_select_qrcode. The overloads
 * without a component argument use DataBindingUtil's default component and forward to the ones
 * that take it.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivitySelectQrcodeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvQrcodeSave;

  @NonNull
  public final TTFTextView tvQrcodeShare;

  /**
   * The views must be passed in the parameter order shown, which matches the alphabetical order of
   * the fields.
   */
  protected ActivitySelectQrcodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivQrcode, TTFTextView title, Toolbar toolbar, TTFTextView tvQrcodeSave,
      TTFTextView tvQrcodeShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivQrcode = ivQrcode;
    this.title = title;
    this.toolbar = toolbar;
    this.tvQrcodeSave = tvQrcodeSave;
    this.tvQrcodeShare = tvQrcodeShare;
  }

  /**
   * root may be null; the view is then inflated without a parent and attachToRoot has no container
   * to join.
   */
  @NonNull
  public static ActivitySelectQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectQrcodeBinding>inflateInternal(inflater, R.layout.activity_select_qrcode, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses a null parent and false, so the returned view is left unattached.
   */
  @NonNull
  @Deprecated
  public static ActivitySelectQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectQrcodeBinding>inflateInternal(inflater, R.layout.activity_select_qrcode, null, false, component);
  }

  public static ActivitySelectQrcodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view passed in should be the root of activity_select_qrcode, because the returned binding
   * is cast to this type.
   */
  @Deprecated
  public static ActivitySelectQrcodeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySelectQrcodeBinding)bind(component, view, R.layout.activity_select_qrcode);
  }
}
