/*
 * Gives typed access to the merchant activation layout's views and provides static ways to obtain
 * a binding. The views include text inputs for a mobile number and an ICCID, image and text views
 * for the info, certificate, face recognition and complete steps, the toolbar and an operate text
 * view. inflate builds a new tree from R.layout.activity_merchant_activate, while bind wraps an
 * existing one; overloads without a component pass DataBindingUtil's default one along. The
 * protected constructor only stores each view it is given, and the subclass supplies them from its
 * slot array.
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
import com.dalvator.dalvator.weight.TTFEditText;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivityMerchantActivateBinding extends ViewDataBinding {
  /**
   * Field names follow the view ids in the layout; for example, etActivateCardInfoIccid is the
   * view with id et_activate_card_info_iccid, which the subclass takes from slot 13.
   */
  @NonNull
  public final TTFEditText etActivateCardInfoIccid;

  @NonNull
  public final TTFEditText etActivateCardInfoMobileNumber;

  /**
   * Unlike the other image fields it has no step prefix, because its layout id is simply
   * imageView.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivCertificate;

  @NonNull
  public final ImageView ivComplete;

  @NonNull
  public final ImageView ivFaceRecognition;

  @NonNull
  public final ImageView ivInfo;

  /**
   * This container has no entry in the subclass's id table; it is filled from slot 1, which
   * mapBindings fills without an id.
   */
  @NonNull
  public final LinearLayout llActivateCardInfo;

  @NonNull
  public final LinearLayout llActivateComplete;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvActivateOperate;

  @NonNull
  public final TTFTextView tvCertificate;

  @NonNull
  public final TTFTextView tvComplete;

  @NonNull
  public final TTFTextView tvFaceRecognition;

  @NonNull
  public final TTFTextView tvInfo;

  protected ActivityMerchantActivateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TTFEditText etActivateCardInfoIccid,
      TTFEditText etActivateCardInfoMobileNumber, ImageView imageView, ImageView ivCertificate,
      ImageView ivComplete, ImageView ivFaceRecognition, ImageView ivInfo,
      LinearLayout llActivateCardInfo, LinearLayout llActivateComplete, TTFTextView title,
      Toolbar toolbar, TTFTextView tvActivateOperate, TTFTextView tvCertificate,
      TTFTextView tvComplete, TTFTextView tvFaceRecognition, TTFTextView tvInfo) {
    // The subclass passes 0 here, because this layout watches no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.etActivateCardInfoIccid = etActivateCardInfoIccid;
    this.etActivateCardInfoMobileNumber = etActivateCardInfoMobileNumber;
    this.imageView = imageView;
    this.ivCertificate = ivCertificate;
    this.ivComplete = ivComplete;
    this.ivFaceRecognition = ivFaceRecognition;
    this.ivInfo = ivInfo;
    this.llActivateCardInfo = llActivateCardInfo;
    this.llActivateComplete = llActivateComplete;
    this.title = title;
    this.toolbar = toolbar;
    this.tvActivateOperate = tvActivateOperate;
    this.tvCertificate = tvCertificate;
    this.tvComplete = tvComplete;
    this.tvFaceRecognition = tvFaceRecognition;
    this.tvInfo = tvInfo;
  }

  @NonNull
  public static ActivityMerchantActivateBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload below with no parent, so the root is not attached
    // anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMerchantActivateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMerchantActivateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the new tree is added to root; root also supplies the layout
    // parameters.
    return ViewDataBinding.<ActivityMerchantActivateBinding>inflateInternal(inflater, R.layout.activity_merchant_activate, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMerchantActivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the new tree detached for the caller to place.
    return ViewDataBinding.<ActivityMerchantActivateBinding>inflateInternal(inflater, R.layout.activity_merchant_activate, null, false, component);
  }

  public static ActivityMerchantActivateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMerchantActivateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for the given view under this layout id and casts it to this type.
    return (ActivityMerchantActivateBinding)bind(component, view, R.layout.activity_merchant_activate);
  }
}
