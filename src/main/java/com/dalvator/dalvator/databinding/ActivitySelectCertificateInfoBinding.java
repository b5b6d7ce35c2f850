/*
 * Abstract typed holder for the activity_select_certificate_info layout, exposing four of its
 * views plus the binding of an included certificate-info layout. Views reach the fields through
 * the protected constructor of a concrete subclass. Inflate overloads create the tree from the
 * layout id, and bind recovers the binding from an inflated view. DataBindingUtil's default
 * component is used where none is given.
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

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivitySelectCertificateInfoBinding extends ViewDataBinding {
  /**
   * Holds a nested binding object for the included layout rather than a single view; that layout's
   * views are reached through it.
   */
  @NonNull
  public final LayoutCertificateInfoBinding includeCertificateInfo;

  @NonNull
  public final LinearLayout llCertificateInfo;

  @NonNull
  public final LinearLayout llCertificateInfoActivate;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters follow alphabetical field order; llCertificateInfo and llCertificateInfoActivate
   * are adjacent LinearLayouts, so swapping them compiles but binds each field to the other view.
   */
  protected ActivitySelectCertificateInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutCertificateInfoBinding includeCertificateInfo,
      LinearLayout llCertificateInfo, LinearLayout llCertificateInfoActivate, TTFTextView title,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeCertificateInfo = includeCertificateInfo;
    this.llCertificateInfo = llCertificateInfo;
    this.llCertificateInfoActivate = llCertificateInfoActivate;
    this.title = title;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivitySelectCertificateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)}
   */
  @NonNull
  @Deprecated
  public static ActivitySelectCertificateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths end here, inflating activity_select_certificate_info and returning its
    // binding.
    return ViewDataBinding.<ActivitySelectCertificateInfoBinding>inflateInternal(inflater, R.layout.activity_select_certificate_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectCertificateInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)}
   */
  @NonNull
  @Deprecated
  public static ActivitySelectCertificateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the returned tree is detached and its root layout params are
    // left unresolved.
    return ViewDataBinding.<ActivitySelectCertificateInfoBinding>inflateInternal(inflater, R.layout.activity_select_certificate_info, null, false, component);
  }

  public static ActivitySelectCertificateInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link DataBindingUtil#bind(View, DataBindingComponent)}
   */
  @Deprecated
  public static ActivitySelectCertificateInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Lookup is keyed by activity_select_certificate_info, so the view must have been inflated
    // from that layout for the cast to hold.
    return (ActivitySelectCertificateInfoBinding)bind(component, view, R.layout.activity_select_certificate_info);
  }
}
