/*
 * Gives typed access to the thirteen views of activity_mine_user_info: four ConstraintLayout rows,
 * two TTFEditText inputs, an avatar image, the title and toolbar, and four TTFTextView labels. Its
 * static factories inflate or bind R.layout.activity_mine_user_info and return this abstract type.
 * An instance is always of a concrete subclass, such as ActivityMineUserInfoBindingImpl, which
 * finds each view and passes it to the protected constructor.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFEditText;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivityMineUserInfoBinding extends ViewDataBinding {
  /**
   * The logout row container and the logout text further down are separate views held in separate
   * fields, so a listener can be put on either one.
   */
  @NonNull
  public final ConstraintLayout clUserInfoLogout;

  @NonNull
  public final ConstraintLayout clUserInfoPca;

  @NonNull
  public final ConstraintLayout clUserInfoProblem;

  @NonNull
  public final ConstraintLayout clUserInfoVersionInfo;

  @NonNull
  public final TTFEditText etUserInfoAddress;

  @NonNull
  public final TTFEditText etUserInfoName;

  @NonNull
  public final ImageView ivUserInfoAvatar;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvUserInfoLogout;

  @NonNull
  public final TTFTextView tvUserInfoMobileNumber;

  @NonNull
  public final TTFTextView tvUserInfoPca;

  @NonNull
  public final TTFTextView tvUserInfoSave;

  /**
   * Thirteen views follow the three base arguments in a fixed order, and
   * ActivityMineUserInfoBindingImpl passes them in that order, for example bindings[13] for
   * clUserInfoLogout and bindings[4] for tvUserInfoSave. Any change to this parameter list must be
   * matched there, because same-typed arguments swapped by mistake still compile.
   */
  protected ActivityMineUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clUserInfoLogout, ConstraintLayout clUserInfoPca,
      ConstraintLayout clUserInfoProblem, ConstraintLayout clUserInfoVersionInfo,
      TTFEditText etUserInfoAddress, TTFEditText etUserInfoName, ImageView ivUserInfoAvatar,
      TTFTextView title, Toolbar toolbar, TTFTextView tvUserInfoLogout,
      TTFTextView tvUserInfoMobileNumber, TTFTextView tvUserInfoPca, TTFTextView tvUserInfoSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clUserInfoLogout = clUserInfoLogout;
    this.clUserInfoPca = clUserInfoPca;
    this.clUserInfoProblem = clUserInfoProblem;
    this.clUserInfoVersionInfo = clUserInfoVersionInfo;
    this.etUserInfoAddress = etUserInfoAddress;
    this.etUserInfoName = etUserInfoName;
    this.ivUserInfoAvatar = ivUserInfoAvatar;
    this.title = title;
    this.toolbar = toolbar;
    this.tvUserInfoLogout = tvUserInfoLogout;
    this.tvUserInfoMobileNumber = tvUserInfoMobileNumber;
    this.tvUserInfoPca = tvUserInfoPca;
    this.tvUserInfoSave = tvUserInfoSave;
  }

  @NonNull
  public static ActivityMineUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil.getDefaultComponent(), so a component set globally applies
    // without being passed in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMineUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMineUserInfoBinding>inflateInternal(inflater, R.layout.activity_mine_user_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMineUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMineUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root stays detached until the caller adds it somewhere,
    // for instance through setContentView.
    return ViewDataBinding.<ActivityMineUserInfoBinding>inflateInternal(inflater, R.layout.activity_mine_user_info, null, false, component);
  }

  public static ActivityMineUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMineUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of activity_mine_user_info, since bind resolves the
    // binding for that layout id.
    return (ActivityMineUserInfoBinding)bind(component, view, R.layout.activity_mine_user_info);
  }
}
