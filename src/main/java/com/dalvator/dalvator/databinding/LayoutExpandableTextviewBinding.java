/*
 * Gives typed access to the views of the layout_expandable_textview layout: an ImageButton, an
 * ExpandableTextView and a TextView, each held in a final field that the protected constructor
 * sets once. Callers get an instance from a static inflate overload, which inflates the layout
 * resource, or from bind, which wraps a view that is already inflated. The overloads without a
 * component argument pass DataBindingUtil's default component and delegate to the Object-typed
 * variants. The ViewDataBinding base does the actual inflation and view lookup, and a concrete
 * subclass supplies the views.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.ExpandableTextView;

public abstract class LayoutExpandableTextviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton expandCollapse;

  @NonNull
  public final ExpandableTextView expandableTextView;

  @NonNull
  public final TextView tvContent;

  /**
   * Only a subclass can construct this, passing views it has already located. _localFieldCount
   * goes to ViewDataBinding, which uses it to size its tracking of observed fields.
   */
  protected LayoutExpandableTextviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton expandCollapse, ExpandableTextView expandableTextView,
      TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandCollapse = expandCollapse;
    this.expandableTextView = expandableTextView;
    this.tvContent = tvContent;
  }

  @NonNull
  public static LayoutExpandableTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so it behaves the same as the four-argument overload
    // called with DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutExpandableTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The standard LayoutInflater rules apply: with attachToRoot true the inflated tree is added
    // to root, and with root null it is inflated detached.
    return ViewDataBinding.<LayoutExpandableTextviewBinding>inflateInternal(inflater, R.layout.layout_expandable_textview, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutExpandableTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutExpandableTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the layout is inflated with no parent to resolve its root
    // layout params against.
    return ViewDataBinding.<LayoutExpandableTextviewBinding>inflateInternal(inflater, R.layout.layout_expandable_textview, null, false, component);
  }

  public static LayoutExpandableTextviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LayoutExpandableTextviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The base picks the concrete binding from the layout id, and the result is cast to this type.
    return (LayoutExpandableTextviewBinding)bind(component, view, R.layout.layout_expandable_textview);
  }
}
