/*
 * Gives typed access to the merchant partner layout's views: a banner, four text inputs for invite
 * code, name, mobile number and address, two constraint containers, several labels, and a toolbar
 * with its title. The static inflate and bind methods pass R.layout.activity_merchant_partner to
 * ViewDataBinding, which returns the concrete binding with every field filled. The variants
 * without a component use DataBindingUtil.getDefaultComponent(), while the deprecated ones accept
 * one explicitly. Since the class declares no variable setters, callers read and write the inputs,
 * such as etPartnerName's text, directly through these fields.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFEditText;
import com.dalvator.dalvator.weight.TTFTextView;
import com.youth.banner.Banner;

public abstract class ActivityMerchantPartnerBinding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final ConstraintLayout clPartnerInviteCode;

  @NonNull
  public final ConstraintLayout clPartnerLocation;

  @NonNull
  public final TTFEditText etPartnerAddress;

  @NonNull
  public final TTFEditText etPartnerInviteCode;

  @NonNull
  public final TTFEditText etPartnerMobileNumber;

  @NonNull
  public final TTFEditText etPartnerName;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvMerchantAddress;

  @NonNull
  public final TTFTextView tvPartner;

  @NonNull
  public final TTFTextView tvPartnerAgreement;

  @NonNull
  public final TTFTextView tvPartnerLocation;

  @NonNull
  public final TTFTextView tvPartnerMailExplain;

  /**
   * The fourteen view parameters arrive in alphabetical field order, not layout order. A subclass
   * must cast its slots in exactly this order, or a field such as etPartnerName would receive a
   * different input.
   */
  protected ActivityMerchantPartnerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Banner banner, ConstraintLayout clPartnerInviteCode,
      ConstraintLayout clPartnerLocation, TTFEditText etPartnerAddress,
      TTFEditText etPartnerInviteCode, TTFEditText etPartnerMobileNumber, TTFEditText etPartnerName,
      TTFTextView title, Toolbar toolbar, TTFTextView tvMerchantAddress, TTFTextView tvPartner,
      TTFTextView tvPartnerAgreement, TTFTextView tvPartnerLocation,
      TTFTextView tvPartnerMailExplain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.clPartnerInviteCode = clPartnerInviteCode;
    this.clPartnerLocation = clPartnerLocation;
    this.etPartnerAddress = etPartnerAddress;
    this.etPartnerInviteCode = etPartnerInviteCode;
    this.etPartnerMobileNumber = etPartnerMobileNumber;
    this.etPartnerName = etPartnerName;
    this.title = title;
    this.toolbar = toolbar;
    this.tvMerchantAddress = tvMerchantAddress;
    this.tvPartner = tvPartner;
    this.tvPartnerAgreement = tvPartnerAgreement;
    this.tvPartnerLocation = tvPartnerLocation;
    this.tvPartnerMailExplain = tvPartnerMailExplain;
  }

  @NonNull
  @Deprecated
  public static ActivityMerchantPartnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates under root, attaching only when attachToRoot is true. The returned binding's fields
    // point into the newly created hierarchy.
    return ViewDataBinding.<ActivityMerchantPartnerBinding>inflateInternal(inflater, R.layout.activity_merchant_partner, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMerchantPartnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated form with the default component, so both produce the same kind
    // of binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMerchantPartnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached root that the caller must attach, for example with
    // setContentView.
    return ViewDataBinding.<ActivityMerchantPartnerBinding>inflateInternal(inflater, R.layout.activity_merchant_partner, null, false, component);
  }

  @NonNull
  public static ActivityMerchantPartnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMerchantPartnerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Reuses a binding already stored on the view or builds one. The cast assumes the view was
    // inflated from activity_merchant_partner.
    return (ActivityMerchantPartnerBinding)bind(component, view, R.layout.activity_merchant_partner);
  }

  public static ActivityMerchantPartnerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
