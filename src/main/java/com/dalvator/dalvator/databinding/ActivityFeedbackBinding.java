/*
 * Typed handle for the activity_feedback layout. The constructor keeps one reference to each view
 * with an id, and the static inflate and bind overloads make an instance either by inflating the
 * layout or from a view already inflated from it, all through ViewDataBinding and, unless a
 * component is passed, DataBindingUtil's default component. Callers then reach the views through
 * the final fields.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFEditText;
import com.dalvator.dalvator.weight.TTFTextView;

/**
 * Binding for R.layout.activity_feedback. Each final field is a view of that layout, set once in
 * the constructor.
 */
public abstract class ActivityFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final TTFEditText etFeedbackContent;

  @NonNull
  public final RecyclerView rvFeedbackImg;

  @NonNull
  public final RecyclerView rvFeedbackQuestion;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvFeedbackContentWords;

  @NonNull
  public final TTFTextView tvFeedbackMobile;

  @NonNull
  public final TTFTextView tvFeedbackSubmit;

  @NonNull
  public final TTFTextView tvFeedbackUsername;

  protected ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TTFEditText etFeedbackContent, RecyclerView rvFeedbackImg, RecyclerView rvFeedbackQuestion,
      TTFTextView title, Toolbar toolbar, TTFTextView tvFeedbackContentWords,
      TTFTextView tvFeedbackMobile, TTFTextView tvFeedbackSubmit, TTFTextView tvFeedbackUsername) {
    // _localFieldCount is how many observed fields the base class tracks; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.etFeedbackContent = etFeedbackContent;
    this.rvFeedbackImg = rvFeedbackImg;
    this.rvFeedbackQuestion = rvFeedbackQuestion;
    this.title = title;
    this.toolbar = toolbar;
    this.tvFeedbackContentWords = tvFeedbackContentWords;
    this.tvFeedbackMobile = tvFeedbackMobile;
    this.tvFeedbackSubmit = tvFeedbackSubmit;
    this.tvFeedbackUsername = tvFeedbackUsername;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fetches the default component and defers to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_feedback, attaching it to root only when attachToRoot is true,
    // and returns the binding made for it.
    return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the view is inflated detached and without parent layout
    // params, so the caller must add it itself.
    return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, null, false, component);
  }

  public static ActivityFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind finds the binding by this layout id and returns a ViewDataBinding; the cast
    // narrows it and throws ClassCastException if another class comes back.
    return (ActivityFeedbackBinding)bind(component, view, R.layout.activity_feedback);
  }
}
