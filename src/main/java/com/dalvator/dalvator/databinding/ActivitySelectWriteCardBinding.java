/*
 * Base binding for the write-card screen. It holds final references to twenty-three views of
 * activity_select_write_card and has static factories that inflate that layout or bind an existing
 * view to it. The constructor only stores the views it is handed; the concrete subclass finds them
 * and passes them in parameter order. The factories that take no component supply
 * DataBindingUtil's default component and delegate to the overloads that take one, and the two
 * bind methods follow the same pattern.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

public abstract class ActivitySelectWriteCardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivComplete;

  @NonNull
  public final ImageView ivWriteCard;

  @NonNull
  public final ImageView ivWriteCardImg;

  @NonNull
  public final LinearLayout llComplete;

  @NonNull
  public final LinearLayout llOrderInfo;

  @NonNull
  public final LinearLayout llWriteCard;

  @NonNull
  public final LinearLayout llWriteCardAgain;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TTFTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TTFTextView tvComplete;

  @NonNull
  public final TTFTextView tvCompleteOrder;

  @NonNull
  public final TTFTextView tvOrderInfoOrderNo;

  @NonNull
  public final TTFTextView tvOrderInfoTime;

  @NonNull
  public final TTFTextView tvSelectNumber;

  @NonNull
  public final TTFTextView tvWriteCard;

  @NonNull
  public final TTFTextView tvWriteCardAgain;

  @NonNull
  public final TTFTextView tvWriteCardDes;

  @NonNull
  public final TTFTextView tvWriteCardExplain;

  @NonNull
  public final TTFTextView tvWriteCardIccid;

  @NonNull
  public final TTFTextView tvWriteCardIccidNumber;

  @NonNull
  public final TTFTextView tvWriteCardImsi;

  @NonNull
  public final TTFTextView tvWriteCardSubmit;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks. The views must arrive
   * in exactly this parameter order, because each one is stored in the field of the same position
   * with no check; a swapped argument of the same type would point a field at the wrong view.
   */
  protected ActivitySelectWriteCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivComplete, ImageView ivWriteCard, ImageView ivWriteCardImg,
      LinearLayout llComplete, LinearLayout llOrderInfo, LinearLayout llWriteCard,
      LinearLayout llWriteCardAgain, NestedScrollView nestedScrollView, TTFTextView title,
      Toolbar toolbar, TTFTextView tvComplete, TTFTextView tvCompleteOrder,
      TTFTextView tvOrderInfoOrderNo, TTFTextView tvOrderInfoTime, TTFTextView tvSelectNumber,
      TTFTextView tvWriteCard, TTFTextView tvWriteCardAgain, TTFTextView tvWriteCardDes,
      TTFTextView tvWriteCardExplain, TTFTextView tvWriteCardIccid,
      TTFTextView tvWriteCardIccidNumber, TTFTextView tvWriteCardImsi,
      TTFTextView tvWriteCardSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivComplete = ivComplete;
    this.ivWriteCard = ivWriteCard;
    this.ivWriteCardImg = ivWriteCardImg;
    this.llComplete = llComplete;
    this.llOrderInfo = llOrderInfo;
    this.llWriteCard = llWriteCard;
    this.llWriteCardAgain = llWriteCardAgain;
    this.nestedScrollView = nestedScrollView;
    this.title = title;
    this.toolbar = toolbar;
    this.tvComplete = tvComplete;
    this.tvCompleteOrder = tvCompleteOrder;
    this.tvOrderInfoOrderNo = tvOrderInfoOrderNo;
    this.tvOrderInfoTime = tvOrderInfoTime;
    this.tvSelectNumber = tvSelectNumber;
    this.tvWriteCard = tvWriteCard;
    this.tvWriteCardAgain = tvWriteCardAgain;
    this.tvWriteCardDes = tvWriteCardDes;
    this.tvWriteCardExplain = tvWriteCardExplain;
    this.tvWriteCardIccid = tvWriteCardIccid;
    this.tvWriteCardIccidNumber = tvWriteCardIccidNumber;
    this.tvWriteCardImsi = tvWriteCardImsi;
    this.tvWriteCardSubmit = tvWriteCardSubmit;
  }

  @NonNull
  public static ActivitySelectWriteCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root view gets no LayoutParams from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectWriteCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // inflateInternal inflates this layout and returns the binding created for it. Passing null
    // and false leaves the new view attached to nothing.
    return ViewDataBinding.<ActivitySelectWriteCardBinding>inflateInternal(inflater, R.layout.activity_select_write_card, null, false, component);
  }

  @NonNull
  public static ActivitySelectWriteCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The caller chooses the parent and whether to attach; only the component is filled in with
    // the default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectWriteCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root as a child. Either way, the
    // root's LayoutParams are taken from root.
    return ViewDataBinding.<ActivitySelectWriteCardBinding>inflateInternal(inflater, R.layout.activity_select_write_card, root, attachToRoot, component);
  }

  public static ActivitySelectWriteCardBinding bind(@NonNull View view) {
    // For a view that is already inflated; the default component stands in for the missing
    // argument.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectWriteCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from activity_select_write_card.
    return (ActivitySelectWriteCardBinding)bind(component, view, R.layout.activity_select_write_card);
  }
}
