/*
 * Abstract typed holder for the activity_select_bluetooth layout, exposing five of its views as
 * final fields. A concrete subclass supplies the located views through the protected constructor.
 * Static inflate overloads inflate the layout and return that subclass, and bind recovers it from
 * an already inflated view.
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
import com.dalvator.dalvator.weight.TTFTextView;
import com.zensavo.framework.view.SwitchButton;

public abstract class ActivitySelectBluetoothBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwitchButton sbBluetooth;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvBluetoothScan;

  /**
   * Parameters follow alphabetical field order; title and tvBluetoothScan are both TTFTextView, so
   * swapping them compiles but binds each field to the other view.
   */
  protected ActivitySelectBluetoothBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, SwitchButton sbBluetooth,
      TTFTextView title, Toolbar toolbar, TTFTextView tvBluetoothScan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.sbBluetooth = sbBluetooth;
    this.title = title;
    this.toolbar = toolbar;
    this.tvBluetoothScan = tvBluetoothScan;
  }

  @NonNull
  public static ActivitySelectBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, then defers to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)}
   */
  @NonNull
  @Deprecated
  public static ActivitySelectBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_select_bluetooth into root, attaching only when attachToRoot is true, and
    // returns the binding of the new tree.
    return ViewDataBinding.<ActivitySelectBluetoothBinding>inflateInternal(inflater, R.layout.activity_select_bluetooth, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)}
   */
  @NonNull
  @Deprecated
  public static ActivitySelectBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach: root layout params of the inflated view are not resolved, and the
    // caller must place the view itself.
    return ViewDataBinding.<ActivitySelectBluetoothBinding>inflateInternal(inflater, R.layout.activity_select_bluetooth, null, false, component);
  }

  public static ActivitySelectBluetoothBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link DataBindingUtil#bind(View, DataBindingComponent)}
   */
  @Deprecated
  public static ActivitySelectBluetoothBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from activity_select_bluetooth; the lookup is keyed by that
    // layout id and the result is cast to this type.
    return (ActivitySelectBluetoothBinding)bind(component, view, R.layout.activity_select_bluetooth);
  }
}
