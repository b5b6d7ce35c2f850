/*
 * Holds the views of the activity_merchant_certificate_photo layout. It has the same members as
 * the merchant certificate screen plus a second ImageView, ivCertificatePhoto. Callers get an
 * instance from inflate, which builds the tree, or from bind, which wraps an existing tree. The
 * subclass constructor supplies each view, and the final fields never change.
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

public abstract class ActivityMerchantCertificatePhotoBinding extends ViewDataBinding {
  /**
   * A separate view from ivCertificateUpload; both are ImageView, so their constructor argument
   * order matters.
   */
  @NonNull
  public final ImageView ivCertificatePhoto;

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
   * Two ImageView and three TTFTextView parameters share types, so only position tells them apart.
   * The order follows the fields' alphabetical order.
   */
  protected ActivityMerchantCertificatePhotoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCertificatePhoto, ImageView ivCertificateUpload,
      TTFTextView title, Toolbar toolbar, TTFTextView tvCertificateSubmit,
      TTFTextView tvCertificateTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCertificatePhoto = ivCertificatePhoto;
    this.ivCertificateUpload = ivCertificateUpload;
    this.title = title;
    this.toolbar = toolbar;
    this.tvCertificateSubmit = tvCertificateSubmit;
    this.tvCertificateTitle = tvCertificateTitle;
  }

  @NonNull
  public static ActivityMerchantCertificatePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMerchantCertificatePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMerchantCertificatePhotoBinding>inflateInternal(inflater, R.layout.activity_merchant_certificate_photo, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMerchantCertificatePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMerchantCertificatePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMerchantCertificatePhotoBinding>inflateInternal(inflater, R.layout.activity_merchant_certificate_photo, null, false, component);
  }

  public static ActivityMerchantCertificatePhotoBinding bind(@NonNull View view) {
    // Use on a tree already inflated from activity_merchant_certificate_photo.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMerchantCertificatePhotoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Delegates with this layout's id; the cast narrows the general return type.
    return (ActivityMerchantCertificatePhotoBinding)bind(component, view, R.layout.activity_merchant_certificate_photo);
  }
}
