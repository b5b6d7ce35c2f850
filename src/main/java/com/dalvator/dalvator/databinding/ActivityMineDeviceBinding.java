/*
 * Holds typed references to the views of the activity_mine_device layout and provides the static
 * factories that create them. Each overload without a component argument passes DataBindingUtil's
 * default component to its counterpart. That counterpart inflates R.layout.activity_mine_device
 * through ViewDataBinding.inflateInternal or, for an existing view, calls ViewDataBinding.bind
 * with the same layout id. A concrete subclass fills the final fields once in the constructor, so
 * callers get instances only through these factories.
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

public abstract class ActivityMineDeviceBinding extends ViewDataBinding {
  @NonNull
  public final TTFEditText etDeviceSerialNumber;

  @NonNull
  public final ImageView ivDeviceScan;

  @NonNull
  public final LinearLayout llDeviceOperate;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvDeviceBind;

  @NonNull
  public final TTFTextView tvDeviceDes;

  /**
   * Parameters are positional and several share a type, so a subclass must pass views in exactly
   * this order. Swapping tvDeviceBind and tvDeviceDes would still compile but would point each
   * field at the other view.
   */
  protected ActivityMineDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TTFEditText etDeviceSerialNumber, ImageView ivDeviceScan, LinearLayout llDeviceOperate,
      TTFTextView title, Toolbar toolbar, TTFTextView tvDeviceBind, TTFTextView tvDeviceDes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etDeviceSerialNumber = etDeviceSerialNumber;
    this.ivDeviceScan = ivDeviceScan;
    this.llDeviceOperate = llDeviceOperate;
    this.title = title;
    this.toolbar = toolbar;
    this.tvDeviceBind = tvDeviceBind;
    this.tvDeviceDes = tvDeviceDes;
  }

  @NonNull
  public static ActivityMineDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMineDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot arguments follow LayoutInflater rules: true adds the new view to
    // root, while false only uses root to build layout parameters.
    return ViewDataBinding.<ActivityMineDeviceBinding>inflateInternal(inflater, R.layout.activity_mine_device, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMineDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMineDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is left unattached and its layout parameters are
    // not resolved against a container; the caller must attach it, for example with
    // setContentView.
    return ViewDataBinding.<ActivityMineDeviceBinding>inflateInternal(inflater, R.layout.activity_mine_device, null, false, component);
  }

  public static ActivityMineDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMineDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the given view, and the result is
    // cast back to this type.
    return (ActivityMineDeviceBinding)bind(component, view, R.layout.activity_mine_device);
  }
}
