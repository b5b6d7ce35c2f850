/*
 * Holds typed references to the views of the activity_mine_password layout: three TTFEditText
 * entry fields, a ConstraintLayout, a plain View, the toolbar with its title, and a save text
 * view. The overloads without a component forward DataBindingUtil's default component. The
 * component-taking overloads inflate R.layout.activity_mine_password or bind an existing view
 * through ViewDataBinding and cast the result to this type. The subclass provides each view
 * through the protected constructor, so the fields are fixed for the life of the binding.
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

public abstract class ActivityMinePasswordBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clWithdrawPasswordNew;

  @NonNull
  public final TTFEditText etWithdrawPassword;

  @NonNull
  public final TTFEditText etWithdrawPasswordConfirm;

  @NonNull
  public final TTFEditText etWithdrawPasswordNew;

  /**
   * Typed only as View, so callers can use only View methods on it unless they cast it.
   */
  @NonNull
  public final View includeLine;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvWithdrawPasswordSave;

  /**
   * Arguments are positional in field-name order, and three share the TTFEditText type. Swapping
   * etWithdrawPasswordNew and etWithdrawPasswordConfirm would compile but read each entry field as
   * the other.
   */
  protected ActivityMinePasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clWithdrawPasswordNew, TTFEditText etWithdrawPassword,
      TTFEditText etWithdrawPasswordConfirm, TTFEditText etWithdrawPasswordNew, View includeLine,
      TTFTextView title, Toolbar toolbar, TTFTextView tvWithdrawPasswordSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clWithdrawPasswordNew = clWithdrawPasswordNew;
    this.etWithdrawPassword = etWithdrawPassword;
    this.etWithdrawPasswordConfirm = etWithdrawPasswordConfirm;
    this.etWithdrawPasswordNew = etWithdrawPasswordNew;
    this.includeLine = includeLine;
    this.title = title;
    this.toolbar = toolbar;
    this.tvWithdrawPasswordSave = tvWithdrawPasswordSave;
  }

  @NonNull
  public static ActivityMinePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and lets the four-argument overload inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMinePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the view is added to root; when false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ActivityMinePasswordBinding>inflateInternal(inflater, R.layout.activity_mine_password, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMinePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMinePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the new root stays detached until the caller attaches it.
    return ViewDataBinding.<ActivityMinePasswordBinding>inflateInternal(inflater, R.layout.activity_mine_password, null, false, component);
  }

  public static ActivityMinePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMinePasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding built for the view, and the result is cast back to this
    // type.
    return (ActivityMinePasswordBinding)bind(component, view, R.layout.activity_mine_password);
  }
}
