/*
 * Exposes the merchant agreement layout's views as public final fields: a WebView, a SignatureView
 * and its container, an image view, the toolbar and several text views. Static inflate and bind
 * entry points are keyed to R.layout.activity_merchant_agreement. The shorter overloads fill in
 * DataBindingUtil's default component, and the inflater-only form also uses a null parent and does
 * not attach. A concrete subclass supplies the views to the protected constructor, which only
 * stores them.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.f1reking.signatureview.SignatureView;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivityMerchantAgreementBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAgreementSign;

  @NonNull
  public final RelativeLayout rlAgreementSign;

  /**
   * This type comes from the com.f1reking.signatureview library rather than from the platform or
   * this app.
   */
  @NonNull
  public final SignatureView svAgreementSign;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvAgreementClean;

  @NonNull
  public final TTFTextView tvAgreementConfirm;

  @NonNull
  public final TTFTextView tvAgreementContent;

  @NonNull
  public final TTFTextView tvAgreementHint;

  @NonNull
  public final WebView webView;

  /**
   * Views are assigned in parameter order, so a subclass must pass them in exactly this order;
   * several parameters share the TTFTextView type, and a swap would still compile.
   */
  protected ActivityMerchantAgreementBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAgreementSign, RelativeLayout rlAgreementSign,
      SignatureView svAgreementSign, TTFTextView title, Toolbar toolbar,
      TTFTextView tvAgreementClean, TTFTextView tvAgreementConfirm, TTFTextView tvAgreementContent,
      TTFTextView tvAgreementHint, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAgreementSign = ivAgreementSign;
    this.rlAgreementSign = rlAgreementSign;
    this.svAgreementSign = svAgreementSign;
    this.title = title;
    this.toolbar = toolbar;
    this.tvAgreementClean = tvAgreementClean;
    this.tvAgreementConfirm = tvAgreementConfirm;
    this.tvAgreementContent = tvAgreementContent;
    this.tvAgreementHint = tvAgreementHint;
    this.webView = webView;
  }

  @NonNull
  public static ActivityMerchantAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument inflate, which uses no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMerchantAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMerchantAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Delegates to ViewDataBinding with this layout id; the type argument fixes the return type,
    // so callers need no cast.
    return ViewDataBinding.<ActivityMerchantAgreementBinding>inflateInternal(inflater, R.layout.activity_merchant_agreement, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMerchantAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMerchantAgreementBinding>inflateInternal(inflater, R.layout.activity_merchant_agreement, null, false, component);
  }

  public static ActivityMerchantAgreementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMerchantAgreementBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes the layout id so the lookup builds the binding for this layout; the result is cast to
    // this class.
    return (ActivityMerchantAgreementBinding)bind(component, view, R.layout.activity_merchant_agreement);
  }
}
