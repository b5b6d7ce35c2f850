/*
 * Provides typed access to activity_mine_version_info's nine views: three ConstraintLayout rows, a
 * logo image, the title and toolbar, and three TTFTextView texts. Instances come from the inflate
 * overloads, which build the tree from R.layout.activity_mine_version_info, or from bind on an
 * existing tree. Every path ends in ViewDataBinding.inflateInternal or the inherited bind, and the
 * shorter overloads only add DataBindingUtil.getDefaultComponent().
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
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivityMineVersionInfoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clVersionInfoAgreement;

  @NonNull
  public final ConstraintLayout clVersionInfoCompany;

  @NonNull
  public final ConstraintLayout clVersionInfoUpdate;

  @NonNull
  public final ImageView ivVersionInfoLogo;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvVersionInfoCertificate;

  @NonNull
  public final TTFTextView tvVersionInfoName;

  @NonNull
  public final TTFTextView tvVersionInfoVersion;

  /**
   * Nine views follow _bindingComponent, _root and _localFieldCount in the same order as the
   * fields. Three ConstraintLayout and three TTFTextView arguments share types, so a subclass that
   * reordered them would still compile while silently mismatching the fields.
   */
  protected ActivityMineVersionInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clVersionInfoAgreement,
      ConstraintLayout clVersionInfoCompany, ConstraintLayout clVersionInfoUpdate,
      ImageView ivVersionInfoLogo, TTFTextView title, Toolbar toolbar,
      TTFTextView tvVersionInfoCertificate, TTFTextView tvVersionInfoName,
      TTFTextView tvVersionInfoVersion) {
    // Java requires super to run first; it hands the component, root and field count to the base
    // class before the view fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.clVersionInfoAgreement = clVersionInfoAgreement;
    this.clVersionInfoCompany = clVersionInfoCompany;
    this.clVersionInfoUpdate = clVersionInfoUpdate;
    this.ivVersionInfoLogo = ivVersionInfoLogo;
    this.title = title;
    this.toolbar = toolbar;
    this.tvVersionInfoCertificate = tvVersionInfoCertificate;
    this.tvVersionInfoName = tvVersionInfoName;
    this.tvVersionInfoVersion = tvVersionInfoVersion;
  }

  @NonNull
  public static ActivityMineVersionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree is added to root immediately; with false, root only lends
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMineVersionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id also appears in the no-parent overload and in bind, and all three must name
    // the same layout.
    return ViewDataBinding.<ActivityMineVersionInfoBinding>inflateInternal(inflater, R.layout.activity_mine_version_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMineVersionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMineVersionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMineVersionInfoBinding>inflateInternal(inflater, R.layout.activity_mine_version_info, null, false, component);
  }

  public static ActivityMineVersionInfoBinding bind(@NonNull View view) {
    // Passes the default component, which is null unless DataBindingUtil.setDefaultComponent was
    // called.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMineVersionInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityMineVersionInfoBinding)bind(component, view, R.layout.activity_mine_version_info);
  }
}
