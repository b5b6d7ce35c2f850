/*
 * Holds the views of R.layout.fragment_mine_b as public final fields, set once by the constructor,
 * and offers static inflate and bind methods that build or attach to that layout's view tree. The
 * constructor takes the views in alphabetical order of field name, and a subclass supplies them
 * from the array its mapping step filled. Calls without a component argument go through
 * DataBindingUtil's default component before reaching inflateInternal or bind.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

/**
 * Binding for R.layout.fragment_mine_b. Each final field is a view of that layout, set once in the
 * constructor.
 */
public abstract class FragmentMineBBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clMineAccount;

  @NonNull
  public final ConstraintLayout clMineCertificateInfo;

  @NonNull
  public final ConstraintLayout clMineMerchantLogout;

  @NonNull
  public final ConstraintLayout clMinePaymentInfo;

  @NonNull
  public final ImageView ivMineAvatar;

  @NonNull
  public final ImageView ivMineInviteCode;

  @NonNull
  public final LinearLayout llMineDevice;

  @NonNull
  public final LinearLayout llMineSetting;

  @NonNull
  public final RelativeLayout rlMineMessage;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TTFTextView tvMineInviteCode;

  @NonNull
  public final TTFTextView tvMineMessageNumber;

  @NonNull
  public final TTFTextView tvMineShare;

  @NonNull
  public final TTFTextView tvMineUsername;

  /**
   * Typed as plain View, while the other fields carry their concrete widget types.
   */
  @NonNull
  public final View vTop;

  /**
   * Four ConstraintLayout and four TTFTextView arguments, plus two each of ImageView and
   * LinearLayout, share a type, so a swapped pair would compile and bind the wrong views.
   */
  protected FragmentMineBBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clMineAccount, ConstraintLayout clMineCertificateInfo,
      ConstraintLayout clMineMerchantLogout, ConstraintLayout clMinePaymentInfo,
      ImageView ivMineAvatar, ImageView ivMineInviteCode, LinearLayout llMineDevice,
      LinearLayout llMineSetting, RelativeLayout rlMineMessage,
      SwipeRefreshLayout swipeRefreshLayout, TTFTextView tvMineInviteCode,
      TTFTextView tvMineMessageNumber, TTFTextView tvMineShare, TTFTextView tvMineUsername,
      View vTop) {
    // _localFieldCount sizes the base class's store of field listeners; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.clMineAccount = clMineAccount;
    this.clMineCertificateInfo = clMineCertificateInfo;
    this.clMineMerchantLogout = clMineMerchantLogout;
    this.clMinePaymentInfo = clMinePaymentInfo;
    this.ivMineAvatar = ivMineAvatar;
    this.ivMineInviteCode = ivMineInviteCode;
    this.llMineDevice = llMineDevice;
    this.llMineSetting = llMineSetting;
    this.rlMineMessage = rlMineMessage;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvMineInviteCode = tvMineInviteCode;
    this.tvMineMessageNumber = tvMineMessageNumber;
    this.tvMineShare = tvMineShare;
    this.tvMineUsername = tvMineUsername;
    this.vTop = vTop;
  }

  @NonNull
  public static FragmentMineBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot works as in LayoutInflater: true adds the new tree to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMineBBinding>inflateInternal(inflater, R.layout.fragment_mine_b, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMineBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root is attached nowhere and gets no layout params from a
    // parent.
    return ViewDataBinding.<FragmentMineBBinding>inflateInternal(inflater, R.layout.fragment_mine_b, null, false, component);
  }

  public static FragmentMineBBinding bind(@NonNull View view) {
    // Expects a view already inflated from R.layout.fragment_mine_b, such as a fragment's existing
    // root.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineBBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the lookup which binding class to build, and the result is cast to this
    // type.
    return (FragmentMineBBinding)bind(component, view, R.layout.fragment_mine_b);
  }
}
