/*
 * Holds the views of the activity_merchant_certificate_merchant layout: an upload image, a submit
 * label, a heading, the title and the toolbar. inflate creates the view tree and bind wraps one
 * already inflated. In both cases a subclass constructor passes each view in, and the fields stay
 * fixed afterwards.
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

/**
 * Only view fields and static entry points live here; any update logic belongs to the subclass a
 * caller receives.
 */
public abstract class ActivityMerchantCertificateMerchantBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCertificateUpload;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvCertificateSubmit;

  @NonNull
  public final TTFTextView tvCertificateTitle;

  /**
   * Parameters follow the fields' alphabetical order. title, tvCertificateSubmit and
   * tvCertificateTitle are all TTFTextView, so only their position tells them apart. Swapping two
   * of them compiles but crosses the fields.
   */
  protected ActivityMerchantCertificateMerchantBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCertificateUpload, TTFTextView title, Toolbar toolbar,
      TTFTextView tvCertificateSubmit, TTFTextView tvCertificateTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCertificateUpload = ivCertificateUpload;
    this.title = title;
    this.toolbar = toolbar;
    this.tvCertificateSubmit = tvCertificateSubmit;
    this.tvCertificateTitle = tvCertificateTitle;
  }

  @NonNull
  public static ActivityMerchantCertificateMerchantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMerchantCertificateMerchantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMerchantCertificateMerchantBinding>inflateInternal(inflater, R.layout.activity_merchant_certificate_merchant, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMerchantCertificateMerchantBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMerchantCertificateMerchantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMerchantCertificateMerchantBinding>inflateInternal(inflater, R.layout.activity_merchant_certificate_merchant, null, false, component);
  }

  /**
   * Use on a view already inflated from activity_merchant_certificate_merchant.
   */
  public static ActivityMerchantCertificateMerchantBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMerchantCertificateMerchantBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Delegates with this layout's id; the cast narrows the general return type.
    return (ActivityMerchantCertificateMerchantBinding)bind(component, view, R.layout.activity_merchant_certificate_merchant);
  }
}
