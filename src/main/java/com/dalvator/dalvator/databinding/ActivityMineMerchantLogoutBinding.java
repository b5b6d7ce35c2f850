/*
 * Holds typed references to the views of the activity_mine_merchant_logout layout: two text-entry
 * fields, image views, linear containers, a toolbar with its title and many text views. The static
 * inflate and bind overloads without a component pass DataBindingUtil's default component on. The
 * overloads that take a component call ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with R.layout.activity_mine_merchant_logout and cast the result to this type. The concrete
 * subclass supplies every view through the single protected constructor, so the fields are set
 * once and never change afterward.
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

public abstract class ActivityMineMerchantLogoutBinding extends ViewDataBinding {
  /**
   * Every field is final and assigned once in the constructor, so a binding always refers to the
   * views of the one inflated layout it was created for. Inflating the layout again needs a new
   * binding.
   */
  @NonNull
  public final TTFEditText etMerchantLogoutCompany;

  @NonNull
  public final TTFEditText etMerchantLogoutNumber;

  @NonNull
  public final ImageView ivAudit;

  @NonNull
  public final ImageView ivComplete;

  @NonNull
  public final ImageView ivLogout;

  @NonNull
  public final ImageView ivMerchantLogoutAgreement;

  @NonNull
  public final ImageView ivProgress1;

  @NonNull
  public final ImageView ivProgress2;

  @NonNull
  public final ImageView ivProgress3;

  @NonNull
  public final ImageView ivReturn;

  @NonNull
  public final LinearLayout llMerchantLogoutAgreement;

  @NonNull
  public final LinearLayout llMerchantLogoutAgreementInfo;

  @NonNull
  public final LinearLayout llMerchantLogoutProgress;

  @NonNull
  public final LinearLayout llMerchantLogoutReturn;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvAudit;

  @NonNull
  public final TTFTextView tvComplete;

  @NonNull
  public final TTFTextView tvLogout;

  @NonNull
  public final TTFTextView tvMerchantLogoutAddress;

  @NonNull
  public final TTFTextView tvMerchantLogoutAgentContent;

  @NonNull
  public final TTFTextView tvMerchantLogoutAgentTitle;

  @NonNull
  public final TTFTextView tvMerchantLogoutAgreement;

  @NonNull
  public final TTFTextView tvMerchantLogoutName;

  @NonNull
  public final TTFTextView tvMerchantLogoutOperate;

  @NonNull
  public final TTFTextView tvMerchantLogoutSubmit;

  @NonNull
  public final TTFTextView tvProgress1;

  @NonNull
  public final TTFTextView tvProgress2;

  @NonNull
  public final TTFTextView tvProgress3;

  @NonNull
  public final TTFTextView tvReturn;

  /**
   * Arguments are positional and sorted by field name, and many share a type: there are eight
   * ImageViews and fourteen TTFTextViews. A subclass that passes them out of order still compiles
   * but binds the wrong views. For example, exchanging ivProgress1 and ivProgress2 would make each
   * field refer to the other image.
   */
  protected ActivityMineMerchantLogoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TTFEditText etMerchantLogoutCompany, TTFEditText etMerchantLogoutNumber,
      ImageView ivAudit, ImageView ivComplete, ImageView ivLogout, ImageView ivMerchantLogoutAgreement,
      ImageView ivProgress1, ImageView ivProgress2, ImageView ivProgress3, ImageView ivReturn,
      LinearLayout llMerchantLogoutAgreement, LinearLayout llMerchantLogoutAgreementInfo,
      LinearLayout llMerchantLogoutProgress, LinearLayout llMerchantLogoutReturn, TTFTextView title,
      Toolbar toolbar, TTFTextView tvAudit, TTFTextView tvComplete, TTFTextView tvLogout,
      TTFTextView tvMerchantLogoutAddress, TTFTextView tvMerchantLogoutAgentContent,
      TTFTextView tvMerchantLogoutAgentTitle, TTFTextView tvMerchantLogoutAgreement,
      TTFTextView tvMerchantLogoutName, TTFTextView tvMerchantLogoutOperate,
      TTFTextView tvMerchantLogoutSubmit, TTFTextView tvProgress1, TTFTextView tvProgress2,
      TTFTextView tvProgress3, TTFTextView tvReturn) {
    // The local field count goes straight to ViewDataBinding; the subclass passes 0 because this
    // layout observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.etMerchantLogoutCompany = etMerchantLogoutCompany;
    this.etMerchantLogoutNumber = etMerchantLogoutNumber;
    this.ivAudit = ivAudit;
    this.ivComplete = ivComplete;
    this.ivLogout = ivLogout;
    this.ivMerchantLogoutAgreement = ivMerchantLogoutAgreement;
    this.ivProgress1 = ivProgress1;
    this.ivProgress2 = ivProgress2;
    this.ivProgress3 = ivProgress3;
    this.ivReturn = ivReturn;
    this.llMerchantLogoutAgreement = llMerchantLogoutAgreement;
    this.llMerchantLogoutAgreementInfo = llMerchantLogoutAgreementInfo;
    this.llMerchantLogoutProgress = llMerchantLogoutProgress;
    this.llMerchantLogoutReturn = llMerchantLogoutReturn;
    this.title = title;
    this.toolbar = toolbar;
    this.tvAudit = tvAudit;
    this.tvComplete = tvComplete;
    this.tvLogout = tvLogout;
    this.tvMerchantLogoutAddress = tvMerchantLogoutAddress;
    this.tvMerchantLogoutAgentContent = tvMerchantLogoutAgentContent;
    this.tvMerchantLogoutAgentTitle = tvMerchantLogoutAgentTitle;
    this.tvMerchantLogoutAgreement = tvMerchantLogoutAgreement;
    this.tvMerchantLogoutName = tvMerchantLogoutName;
    this.tvMerchantLogoutOperate = tvMerchantLogoutOperate;
    this.tvMerchantLogoutSubmit = tvMerchantLogoutSubmit;
    this.tvProgress1 = tvProgress1;
    this.tvProgress2 = tvProgress2;
    this.tvProgress3 = tvProgress3;
    this.tvReturn = tvReturn;
  }

  @NonNull
  public static ActivityMineMerchantLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so that callers need not supply one; the four-argument overload
    // does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMineMerchantLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root. With false, root only supplies layout
    // parameters and the caller attaches the view later.
    return ViewDataBinding.<ActivityMineMerchantLogoutBinding>inflateInternal(inflater, R.layout.activity_mine_merchant_logout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMineMerchantLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the two-argument overload, which inflates without
    // any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMineMerchantLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false leaves the new root detached and without parent-derived
    // layout parameters, so the caller must place it, for example with setContentView.
    return ViewDataBinding.<ActivityMineMerchantLogoutBinding>inflateInternal(inflater, R.layout.activity_mine_merchant_logout, null, false, component);
  }

  public static ActivityMineMerchantLogoutBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of creating a new one, again using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMineMerchantLogoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the library which binding to construct for the view; the return value is
    // cast back to this type.
    return (ActivityMineMerchantLogoutBinding)bind(component, view, R.layout.activity_mine_merchant_logout);
  }
}
