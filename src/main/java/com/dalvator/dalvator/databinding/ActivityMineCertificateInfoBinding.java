/*
 * Holds typed references to seven views of the activity_mine_certificate_info layout: a toolbar,
 * an ImageView and five TTFTextView labels including the title. Static inflate overloads create
 * that layout, and bind overloads wrap a tree that already exists. Each goes through
 * ViewDataBinding and returns this abstract type. The constructor assigns every final field once,
 * so a screen reaches the views directly for the binding's lifetime.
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

public abstract class ActivityMineCertificateInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCertificateInfoImg;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvCertificateInfoContent;

  @NonNull
  public final TTFTextView tvCertificateInfoDate;

  @NonNull
  public final TTFTextView tvCertificateInfoTitle;

  @NonNull
  public final TTFTextView tvCertificationInfoAgreement;

  /**
   * Five parameters share the TTFTextView type, so the concrete class must pass them in exactly
   * this order. Swapping two of them, for example the date and the title, would compile and fill
   * the wrong fields.
   */
  protected ActivityMineCertificateInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCertificateInfoImg, TTFTextView title, Toolbar toolbar,
      TTFTextView tvCertificateInfoContent, TTFTextView tvCertificateInfoDate,
      TTFTextView tvCertificateInfoTitle, TTFTextView tvCertificationInfoAgreement) {
    // The field count tells the base class how many observable fields it must track.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCertificateInfoImg = ivCertificateInfoImg;
    this.title = title;
    this.toolbar = toolbar;
    this.tvCertificateInfoContent = tvCertificateInfoContent;
    this.tvCertificateInfoDate = tvCertificateInfoDate;
    this.tvCertificateInfoTitle = tvCertificateInfoTitle;
    this.tvCertificationInfoAgreement = tvCertificationInfoAgreement;
  }

  @NonNull
  public static ActivityMineCertificateInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, which is null when none was registered.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMineCertificateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached root without parent layout params.
    return ViewDataBinding.<ActivityMineCertificateInfoBinding>inflateInternal(inflater, R.layout.activity_mine_certificate_info, null, false, component);
  }

  @NonNull
  public static ActivityMineCertificateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Pass a container as root to get its layout params; with attachToRoot true, the tree is also
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMineCertificateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The shared endpoint of the inflate overloads for activity_mine_certificate_info.
    return ViewDataBinding.<ActivityMineCertificateInfoBinding>inflateInternal(inflater, R.layout.activity_mine_certificate_info, root, attachToRoot, component);
  }

  public static ActivityMineCertificateInfoBinding bind(@NonNull View view) {
    // For a view tree already inflated from activity_mine_certificate_info.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMineCertificateInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding class by layout id and casts the result to this type.
    return (ActivityMineCertificateInfoBinding)bind(component, view, R.layout.activity_mine_certificate_info);
  }
}
