/*
 * Gives typed access to six views of the activity_mine_account layout: an add container, a
 * RecyclerView, a SmartRefreshLayout, a toolbar with its TTFTextView title, and a password label.
 * Static inflate overloads build the layout, and bind overloads wrap a tree that already exists.
 * All of them return this abstract type through ViewDataBinding, which supplies the concrete
 * class. Fields are final and assigned once in the constructor.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ActivityMineAccountBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llAccountAdd;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvAccountPassword;

  /**
   * Views arrive by position from the concrete class. title and tvAccountPassword share a type, so
   * swapping their arguments would compile and mislabel them.
   */
  protected ActivityMineAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llAccountAdd, RecyclerView recyclerView, SmartRefreshLayout smartRefreshLayout,
      TTFTextView title, Toolbar toolbar, TTFTextView tvAccountPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llAccountAdd = llAccountAdd;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.title = title;
    this.toolbar = toolbar;
    this.tvAccountPassword = tvAccountPassword;
  }

  @NonNull
  public static ActivityMineAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, which is null unless one was registered with DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMineAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates a detached tree: no parent, and nothing is attached.
    return ViewDataBinding.<ActivityMineAccountBinding>inflateInternal(inflater, R.layout.activity_mine_account, null, false, component);
  }

  @NonNull
  public static ActivityMineAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. A non-null root still provides layout params when
    // attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMineAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here with the activity_mine_account layout id.
    return ViewDataBinding.<ActivityMineAccountBinding>inflateInternal(inflater, R.layout.activity_mine_account, root, attachToRoot, component);
  }

  public static ActivityMineAccountBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_mine_account.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMineAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class, and the result is cast to this type.
    return (ActivityMineAccountBinding)bind(component, view, R.layout.activity_mine_account);
  }
}
