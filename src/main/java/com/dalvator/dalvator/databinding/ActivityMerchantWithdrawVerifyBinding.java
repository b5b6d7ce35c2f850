/*
 * Holds typed references to eight views of the activity_merchant_withdraw_verify layout: two
 * TTFEditText inputs, an image, a close container and four TTFTextView labels. The static inflate
 * overloads build a new view tree from that layout, and the bind overloads wrap a tree that is
 * already inflated. Both go through ViewDataBinding, which picks the concrete subclass for the
 * layout. Callers get back this abstract type and use its final fields directly, so no lookup by
 * id is needed after creation.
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
import com.dalvator.dalvator.weight.TTFEditText;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivityMerchantWithdrawVerifyBinding extends ViewDataBinding {
  @NonNull
  public final TTFEditText etVerifyCode;

  @NonNull
  public final TTFEditText etVerifyPassword;

  @NonNull
  public final ImageView ivHintImg;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final TTFTextView tvVerifyCode;

  @NonNull
  public final TTFTextView tvVerifyForgetPassword;

  @NonNull
  public final TTFTextView tvVerifyMobileNumber;

  @NonNull
  public final TTFTextView tvVerifyWithdraw;

  /**
   * Receives each view already found by the subclass and stores it once, so the binding points at
   * the tree it was built for. _localFieldCount is passed up so the base class knows how many
   * observable fields to track.
   */
  protected ActivityMerchantWithdrawVerifyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TTFEditText etVerifyCode, TTFEditText etVerifyPassword,
      ImageView ivHintImg, LinearLayout llClose, TTFTextView tvVerifyCode,
      TTFTextView tvVerifyForgetPassword, TTFTextView tvVerifyMobileNumber,
      TTFTextView tvVerifyWithdraw) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etVerifyCode = etVerifyCode;
    this.etVerifyPassword = etVerifyPassword;
    this.ivHintImg = ivHintImg;
    this.llClose = llClose;
    this.tvVerifyCode = tvVerifyCode;
    this.tvVerifyForgetPassword = tvVerifyForgetPassword;
    this.tvVerifyMobileNumber = tvVerifyMobileNumber;
    this.tvVerifyWithdraw = tvVerifyWithdraw;
  }

  @NonNull
  public static ActivityMerchantWithdrawVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component registered with DataBindingUtil, which is null if none was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMerchantWithdrawVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root gets no layout params from a
    // parent. Use the three-argument overload when a container is known.
    return ViewDataBinding.<ActivityMerchantWithdrawVerifyBinding>inflateInternal(inflater, R.layout.activity_merchant_withdraw_verify, null, false, component);
  }

  @NonNull
  public static ActivityMerchantWithdrawVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMerchantWithdrawVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end here with this layout id. When attachToRoot is true, the new tree
    // is also added to root.
    return ViewDataBinding.<ActivityMerchantWithdrawVerifyBinding>inflateInternal(inflater, R.layout.activity_merchant_withdraw_verify, root, attachToRoot, component);
  }

  public static ActivityMerchantWithdrawVerifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMerchantWithdrawVerifyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from the activity_merchant_withdraw_verify layout; the layout id selects
    // the binding class, and the result is cast to this type.
    return (ActivityMerchantWithdrawVerifyBinding)bind(component, view, R.layout.activity_merchant_withdraw_verify);
  }
}
