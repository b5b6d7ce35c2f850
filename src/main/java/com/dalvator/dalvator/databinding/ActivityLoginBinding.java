/*
 * Typed handle for activity_login: two TTFEditText fields, an ImageView, a LinearLayout, a Toolbar
 * and five TTFTextViews. The static inflate overloads inflate the layout and the bind overloads
 * wrap a view already inflated from it, all through ViewDataBinding with DataBindingUtil's default
 * component unless a component is passed. The constructor fills each final field once.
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

/**
 * Binding for R.layout.activity_login. Each final field is a view of that layout, set once in the
 * constructor.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  /**
   * Each field's type is what the subclass casts its slot to, so a different view class at that id
   * fails at construction.
   */
  @NonNull
  public final TTFEditText etLoginMobileNumber;

  @NonNull
  public final TTFEditText etLoginVerifyCode;

  @NonNull
  public final ImageView ivLoginAgreement;

  @NonNull
  public final LinearLayout llLoginAgreement;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvLoginAgreement;

  @NonNull
  public final TTFTextView tvLoginLogin;

  @NonNull
  public final TTFTextView tvLoginPrivacyPolicy;

  @NonNull
  public final TTFTextView tvLoginVerifyCode;

  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TTFEditText etLoginMobileNumber, TTFEditText etLoginVerifyCode, ImageView ivLoginAgreement,
      LinearLayout llLoginAgreement, TTFTextView title, Toolbar toolbar,
      TTFTextView tvLoginAgreement, TTFTextView tvLoginLogin, TTFTextView tvLoginPrivacyPolicy,
      TTFTextView tvLoginVerifyCode) {
    // Passes up the observed-field count before any view is stored, as Java requires the super
    // call first.
    super(_bindingComponent, _root, _localFieldCount);
    this.etLoginMobileNumber = etLoginMobileNumber;
    this.etLoginVerifyCode = etLoginVerifyCode;
    this.ivLoginAgreement = ivLoginAgreement;
    this.llLoginAgreement = llLoginAgreement;
    this.title = title;
    this.toolbar = toolbar;
    this.tvLoginAgreement = tvLoginAgreement;
    this.tvLoginLogin = tvLoginLogin;
    this.tvLoginPrivacyPolicy = tvLoginPrivacyPolicy;
    this.tvLoginVerifyCode = tvLoginVerifyCode;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_login into root, attaching only when attachToRoot is true, and
    // returns its binding.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate with the default component; see the two-argument form.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null and false: the view has no parent and is not attached, so the caller must add it.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding by this layout id; the cast throws ClassCastException if
    // another class is returned.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
