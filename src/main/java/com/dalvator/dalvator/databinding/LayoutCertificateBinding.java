/*
 * Exposes the views of the layout_certificate layout: two image views and a TTFTextView. The
 * inflate overloads create the tree and the bind overloads wrap one that already exists. All of
 * them reach ViewDataBinding, which constructs the concrete binding from the views it mapped.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

/**
 * Binding for R.layout.layout_certificate. Each final field is a view of that layout, set once in
 * the constructor.
 */
public abstract class LayoutCertificateBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCertificateIdcardBack;

  @NonNull
  public final ImageView ivCertificateIdcardFront;

  @NonNull
  public final TTFTextView tvCertificateNext;

  /**
   * The subclass passes 0 observable slots and the views in this order: back image, front image,
   * then the text view.
   */
  protected LayoutCertificateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCertificateIdcardBack, ImageView ivCertificateIdcardFront,
      TTFTextView tvCertificateNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCertificateIdcardBack = ivCertificateIdcardBack;
    this.ivCertificateIdcardFront = ivCertificateIdcardFront;
    this.tvCertificateNext = tvCertificateNext;
  }

  /**
   * root provides layout parameters, and attachToRoot decides whether the new tree is added to
   * root.
   */
  @NonNull
  public static LayoutCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * component is passed unchanged to inflateInternal; the three-argument overload fills it with
   * the default component.
   */
  @Deprecated
  @NonNull
  public static LayoutCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCertificateBinding>inflateInternal(inflater, R.layout.layout_certificate, root, attachToRoot, component);
  }

  /**
   * With a null parent, the root gets no container layout parameters and is not attached.
   */
  @NonNull
  public static LayoutCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutCertificateBinding>inflateInternal(inflater, R.layout.layout_certificate, null, false, component);
  }

  /**
   * Binds a tree already inflated from this layout, using the default component.
   */
  public static LayoutCertificateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCertificateBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutCertificateBinding)bind(component, view, R.layout.layout_certificate);
  }
}
