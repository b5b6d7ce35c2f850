/*
 * Declares the typed view fields of the search layout and the static entry points that inflate or
 * bind it. Each inflate overload ends in inflateInternal with R.layout.activity_search, and each
 * bind overload ends in ViewDataBinding.bind with the same id. The overloads that take no
 * component pass DataBindingUtil.getDefaultComponent(). A concrete subclass supplies the eleven
 * views to the protected constructor, which stores each one once in a final field.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFEditText;
import com.dalvator.dalvator.weight.TTFTextView;

/**
 * Binding for R.layout.activity_search. Each final field is a view of that layout, set once in the
 * constructor.
 */
public abstract class ActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clSearchHistory;

  @NonNull
  public final TTFEditText etSearchContent;

  @NonNull
  public final ImageView ivSearchAdvert;

  @NonNull
  public final LinearLayout llSearchClean;

  @NonNull
  public final RelativeLayout rlSearchHistory;

  @NonNull
  public final RecyclerView rvSearchHistory;

  @NonNull
  public final RecyclerView rvSearchHot;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvSearchCancel;

  @NonNull
  public final TTFTextView tvSearchExplainContent;

  @NonNull
  public final TTFTextView tvSearchExplainTitle;

  protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clSearchHistory, TTFEditText etSearchContent, ImageView ivSearchAdvert,
      LinearLayout llSearchClean, RelativeLayout rlSearchHistory, RecyclerView rvSearchHistory,
      RecyclerView rvSearchHot, Toolbar toolbar, TTFTextView tvSearchCancel,
      TTFTextView tvSearchExplainContent, TTFTextView tvSearchExplainTitle) {
    // _localFieldCount is passed to the superclass unchanged; the views are assigned only after
    // the superclass constructor returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.clSearchHistory = clSearchHistory;
    this.etSearchContent = etSearchContent;
    this.ivSearchAdvert = ivSearchAdvert;
    this.llSearchClean = llSearchClean;
    this.rlSearchHistory = rlSearchHistory;
    this.rvSearchHistory = rvSearchHistory;
    this.rvSearchHot = rvSearchHot;
    this.toolbar = toolbar;
    this.tvSearchCancel = tvSearchCancel;
    this.tvSearchExplainContent = tvSearchExplainContent;
    this.tvSearchExplainTitle = tvSearchExplainTitle;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; root is the parent and is only attached to when attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which layout is inflated, and the result is returned as this binding
    // type.
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the view is inflated detached, through the overload below with a null root
    // and false attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attach false means the returned root view has no parent.
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, null, false, component);
  }

  public static ActivitySearchBinding bind(@NonNull View view) {
    // For a view already inflated from activity_search; uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for the view by this layout id and casts the result to this type.
    return (ActivitySearchBinding)bind(component, view, R.layout.activity_search);
  }
}
