/*
 * Exposes typed references to sixteen views of the activity_mine_account_add layout: a toolbar
 * with its title, three TTFEditText inputs, three ConstraintLayout sections, two ImageViews, two
 * LinearLayout options and four further TTFTextView labels. Static inflate overloads create the
 * tree from that layout, and bind overloads attach to a tree that already exists. Both return this
 * abstract type through ViewDataBinding. All fields are final and set once in the constructor, so
 * a screen keeps the same view objects for the binding's whole life and reaches them without id
 * lookups.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFEditText;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivityMineAccountAddBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clAccountAddAccount;

  @NonNull
  public final ConstraintLayout clAccountAddOauth;

  @NonNull
  public final ConstraintLayout clAccountAddRealname;

  @NonNull
  public final TTFEditText etAccountAddAccount;

  @NonNull
  public final TTFEditText etAccountAddName;

  @NonNull
  public final TTFEditText etAccountAddRealname;

  @NonNull
  public final ImageView ivAccountAddAdvert;

  @NonNull
  public final ImageView ivAccountAddAvatar;

  @NonNull
  public final LinearLayout llAccountAddTypeAlipay;

  @NonNull
  public final LinearLayout llAccountAddTypeWechat;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvAccountAddConfirm;

  @NonNull
  public final TTFTextView tvAccountAddExplain;

  @NonNull
  public final TTFTextView tvAccountAddMobileNumber;

  @NonNull
  public final TTFTextView tvAccountAddNickname;

  /**
   * Parameter order matters because the subclass passes views by position. The three inputs
   * etAccountAddAccount, etAccountAddName and etAccountAddRealname share one type, so reordering
   * them here without reordering the arguments would compile but fill the wrong fields.
   */
  protected ActivityMineAccountAddBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clAccountAddAccount,
      ConstraintLayout clAccountAddOauth, ConstraintLayout clAccountAddRealname,
      TTFEditText etAccountAddAccount, TTFEditText etAccountAddName,
      TTFEditText etAccountAddRealname, ImageView ivAccountAddAdvert, ImageView ivAccountAddAvatar,
      LinearLayout llAccountAddTypeAlipay, LinearLayout llAccountAddTypeWechat,
      TTFTextView title, Toolbar toolbar, TTFTextView tvAccountAddConfirm,
      TTFTextView tvAccountAddExplain, TTFTextView tvAccountAddMobileNumber,
      TTFTextView tvAccountAddNickname) {
    // _localFieldCount tells the base class how many observable fields it must track.
    super(_bindingComponent, _root, _localFieldCount);
    this.clAccountAddAccount = clAccountAddAccount;
    this.clAccountAddOauth = clAccountAddOauth;
    this.clAccountAddRealname = clAccountAddRealname;
    this.etAccountAddAccount = etAccountAddAccount;
    this.etAccountAddName = etAccountAddName;
    this.etAccountAddRealname = etAccountAddRealname;
    this.ivAccountAddAdvert = ivAccountAddAdvert;
    this.ivAccountAddAvatar = ivAccountAddAvatar;
    this.llAccountAddTypeAlipay = llAccountAddTypeAlipay;
    this.llAccountAddTypeWechat = llAccountAddTypeWechat;
    this.title = title;
    this.toolbar = toolbar;
    this.tvAccountAddConfirm = tvAccountAddConfirm;
    this.tvAccountAddExplain = tvAccountAddExplain;
    this.tvAccountAddMobileNumber = tvAccountAddMobileNumber;
    this.tvAccountAddNickname = tvAccountAddNickname;
  }

  @NonNull
  public static ActivityMineAccountAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to the component set with DataBindingUtil.setDefaultComponent, or null if none
    // was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMineAccountAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root, ready to pass to
    // setContentView or add by hand.
    return ViewDataBinding.<ActivityMineAccountAddBinding>inflateInternal(inflater, R.layout.activity_mine_account_add, null, false, component);
  }

  @NonNull
  public static ActivityMineAccountAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component. A non-null root supplies layout
    // params even when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMineAccountAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit-component variant that the other inflate overloads reduce to, always using the
    // activity_mine_account_add layout id.
    return ViewDataBinding.<ActivityMineAccountAddBinding>inflateInternal(inflater, R.layout.activity_mine_account_add, root, attachToRoot, component);
  }

  public static ActivityMineAccountAddBinding bind(@NonNull View view) {
    // For a view already inflated from activity_mine_account_add, such as one found inside a
    // larger tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMineAccountAddBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the library choose the matching binding class, and the result is cast
    // back to this type.
    return (ActivityMineAccountAddBinding)bind(component, view, R.layout.activity_mine_account_add);
  }
}
