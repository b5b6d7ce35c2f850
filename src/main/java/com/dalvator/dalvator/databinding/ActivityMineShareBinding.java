/*
 * Holds typed, final references to the six views of activity_mine_share: a QR-code image, two
 * LinearLayout rows, the title, the toolbar and the invite-code text. Callers obtain an instance
 * by inflating the layout through one of the inflate overloads or by attaching to an inflated tree
 * with bind. The overloads without a component delegate to the ones that take
 * DataBindingUtil.getDefaultComponent().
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
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivityMineShareBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivShareQrcode;

  @NonNull
  public final LinearLayout llShareSave;

  @NonNull
  public final LinearLayout llShareWechat;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvShareInviteCode;

  /**
   * A subclass must pass the views in this parameter order; swapping the two LinearLayout
   * arguments would still compile, because they share a type, and would silently exchange
   * llShareSave and llShareWechat.
   */
  protected ActivityMineShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivShareQrcode, LinearLayout llShareSave, LinearLayout llShareWechat,
      TTFTextView title, Toolbar toolbar, TTFTextView tvShareInviteCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivShareQrcode = ivShareQrcode;
    this.llShareSave = llShareSave;
    this.llShareWechat = llShareWechat;
    this.title = title;
    this.toolbar = toolbar;
    this.tvShareInviteCode = tvShareInviteCode;
  }

  @NonNull
  public static ActivityMineShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMineShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMineShareBinding>inflateInternal(inflater, R.layout.activity_mine_share, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMineShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMineShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same layout, but with no parent: the returned root has no parent-derived layout parameters
    // until the caller adds it to a container.
    return ViewDataBinding.<ActivityMineShareBinding>inflateInternal(inflater, R.layout.activity_mine_share, null, false, component);
  }

  public static ActivityMineShareBinding bind(@NonNull View view) {
    // Uses the default component, which is null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMineShareBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMineShareBinding)bind(component, view, R.layout.activity_mine_share);
  }
}
