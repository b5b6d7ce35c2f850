/*
 * Binds activity_mine_verify_code's six views (a code input, title, toolbar and three TTFTextView
 * labels) to final typed fields. Static inflate overloads create the view tree from
 * R.layout.activity_mine_verify_code, while bind attaches to one that already exists. Every
 * overload without a component argument forwards DataBindingUtil.getDefaultComponent() to the full
 * form.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFEditText;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivityMineVerifyCodeBinding extends ViewDataBinding {
  @NonNull
  public final TTFEditText etVerifyCode;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvVerifyCode;

  @NonNull
  public final TTFTextView tvVerifyCodeConfirm;

  @NonNull
  public final TTFTextView tvVerifyCodeMobileNumber;

  /**
   * Three TTFTextView parameters share a type after the Toolbar, so their order (tvVerifyCode,
   * tvVerifyCodeConfirm, tvVerifyCodeMobileNumber) is all that keeps a subclass from assigning the
   * wrong label to each field.
   */
  protected ActivityMineVerifyCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TTFEditText etVerifyCode, TTFTextView title, Toolbar toolbar,
      TTFTextView tvVerifyCode, TTFTextView tvVerifyCodeConfirm,
      TTFTextView tvVerifyCodeMobileNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etVerifyCode = etVerifyCode;
    this.title = title;
    this.toolbar = toolbar;
    this.tvVerifyCode = tvVerifyCode;
    this.tvVerifyCodeConfirm = tvVerifyCodeConfirm;
    this.tvVerifyCodeMobileNumber = tvVerifyCodeMobileNumber;
  }

  @NonNull
  public static ActivityMineVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Used when a parent container is known; attachToRoot decides whether the tree is added to it
    // now or left for the caller to add.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMineVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMineVerifyCodeBinding>inflateInternal(inflater, R.layout.activity_mine_verify_code, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMineVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMineVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means nothing is attached and no parent layout
    // parameters are applied.
    return ViewDataBinding.<ActivityMineVerifyCodeBinding>inflateInternal(inflater, R.layout.activity_mine_verify_code, null, false, component);
  }

  public static ActivityMineVerifyCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMineVerifyCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be the root inflated from activity_mine_verify_code, because the result is cast
    // to this type.
    return (ActivityMineVerifyCodeBinding)bind(component, view, R.layout.activity_mine_verify_code);
  }
}
