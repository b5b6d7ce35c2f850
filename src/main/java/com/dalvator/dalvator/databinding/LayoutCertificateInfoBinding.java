/*
 * Exposes the views of layout_certificate_info as typed fields: two image views, two linear
 * layouts and six TTFTextViews. Callers either inflate the layout or bind a tree that already
 * exists. Every overload ends in ViewDataBinding, which returns the concrete binding whose
 * constructor sets these fields.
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
 * Binding for R.layout.layout_certificate_info. Each final field is a view of that layout, set once
 * in the constructor.
 */
public abstract class LayoutCertificateInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCertificateInfoAgreement;

  @NonNull
  public final ImageView ivCertificateInfoAuditStatus;

  @NonNull
  public final LinearLayout llCertificateInfoAgain;

  @NonNull
  public final LinearLayout llCertificateInfoAgreement;

  @NonNull
  public final TTFTextView tvCertificateInfoAgreement;

  @NonNull
  public final TTFTextView tvCertificateInfoAuditStatus;

  @NonNull
  public final TTFTextView tvCertificateInfoCheck;

  @NonNull
  public final TTFTextView tvCertificateInfoExp;

  @NonNull
  public final TTFTextView tvCertificateInfoIdcard;

  @NonNull
  public final TTFTextView tvCertificateInfoName;

  /**
   * Takes the views grouped by type: images first, then linear layouts, then text views, with each
   * group ordered by name. The subclass must pass them in this order, because several parameters
   * share a type and a swap would still compile.
   */
  protected LayoutCertificateInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCertificateInfoAgreement, ImageView ivCertificateInfoAuditStatus,
      LinearLayout llCertificateInfoAgain, LinearLayout llCertificateInfoAgreement,
      TTFTextView tvCertificateInfoAgreement, TTFTextView tvCertificateInfoAuditStatus,
      TTFTextView tvCertificateInfoCheck, TTFTextView tvCertificateInfoExp,
      TTFTextView tvCertificateInfoIdcard, TTFTextView tvCertificateInfoName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCertificateInfoAgreement = ivCertificateInfoAgreement;
    this.ivCertificateInfoAuditStatus = ivCertificateInfoAuditStatus;
    this.llCertificateInfoAgain = llCertificateInfoAgain;
    this.llCertificateInfoAgreement = llCertificateInfoAgreement;
    this.tvCertificateInfoAgreement = tvCertificateInfoAgreement;
    this.tvCertificateInfoAuditStatus = tvCertificateInfoAuditStatus;
    this.tvCertificateInfoCheck = tvCertificateInfoCheck;
    this.tvCertificateInfoExp = tvCertificateInfoExp;
    this.tvCertificateInfoIdcard = tvCertificateInfoIdcard;
    this.tvCertificateInfoName = tvCertificateInfoName;
  }

  /**
   * root supplies layout parameters for the inflated tree, and attachToRoot decides whether the
   * tree is added to root.
   */
  @NonNull
  public static LayoutCertificateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed to inflateInternal as given; the overloads without it supply
   * DataBindingUtil.getDefaultComponent().
   */
  @Deprecated
  @NonNull
  public static LayoutCertificateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCertificateInfoBinding>inflateInternal(inflater, R.layout.layout_certificate_info, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the tree gets no container layout parameters and is not attached.
   */
  @NonNull
  public static LayoutCertificateInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCertificateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutCertificateInfoBinding>inflateInternal(inflater, R.layout.layout_certificate_info, null, false, component);
  }

  /**
   * Binds an already inflated tree of this layout, using the default component.
   */
  public static LayoutCertificateInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to ViewDataBinding.bind with this layout's id and casts the result to this type.
   */
  @Deprecated
  public static LayoutCertificateInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutCertificateInfoBinding)bind(component, view, R.layout.layout_certificate_info);
  }
}
