/*
 * Exposes the toolbar, the title and the nested binding of an included layout_certificate for the
 * activity_merchant_certificate screen. inflate builds the tree from the layout and bind wraps an
 * existing one. Either way the subclass constructor supplies all three members. includeCertificate
 * is itself a binding, so the included views are reached through it rather than directly.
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

public abstract class ActivityMerchantCertificateBinding extends ViewDataBinding {
  /**
   * A binding, not a view: ActivityMerchantCertificateBindingImpl keeps its lifecycle owner and
   * pending bindings in step with this one.
   */
  @NonNull
  public final LayoutCertificateBinding includeCertificate;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * ActivityMerchantCertificateBindingImpl passes 1 as _localFieldCount, the slot it uses to track
   * includeCertificate.
   */
  protected ActivityMerchantCertificateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutCertificateBinding includeCertificate, TTFTextView title,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeCertificate = includeCertificate;
    this.title = title;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityMerchantCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same path as the four-argument overload, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMerchantCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMerchantCertificateBinding>inflateInternal(inflater, R.layout.activity_merchant_certificate, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMerchantCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and no container layout parameters apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMerchantCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMerchantCertificateBinding>inflateInternal(inflater, R.layout.activity_merchant_certificate, null, false, component);
  }

  /**
   * Use on a tree already inflated from activity_merchant_certificate.
   */
  public static ActivityMerchantCertificateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMerchantCertificateBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityMerchantCertificateBinding)bind(component, view, R.layout.activity_merchant_certificate);
  }
}
