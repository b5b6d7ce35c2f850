/*
 * Base type of the binding for the fragment_home_purchased layout, holding public final references
 * to its views and an included title layout, along with static inflate and bind entry points.
 * Inflate overloads that omit arguments fill in the default component, a null parent and
 * attachToRoot false, and then all reach inflateInternal with this layout id. bind casts the
 * binding found for an existing view. A subclass locates the views and must pass them through the
 * protected constructor in its parameter order.
 */
package com.dalvator.dalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.library.YLCircleImageView;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;

/**
 * Abstract because the views arrive from a subclass constructor; this class only stores them and
 * offers the factory methods.
 */
public abstract class FragmentHomePurchasedBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clHomeFeedback;

  @NonNull
  public final ConstraintLayout clHomeProblem;

  /**
   * A nested binding for the included title layout, not a view; that layout's views are reached
   * through its own fields.
   */
  @NonNull
  public final LayoutTitleBinding includeTitle;

  /**
   * The first three advert images are YLCircleImageView, unlike the fourth to eighth, which are
   * plain ImageView.
   */
  @NonNull
  public final YLCircleImageView ivHomeAdvert1;

  @NonNull
  public final YLCircleImageView ivHomeAdvert2;

  @NonNull
  public final YLCircleImageView ivHomeAdvert3;

  @NonNull
  public final ImageView ivHomeAdvert4;

  @NonNull
  public final ImageView ivHomeAdvert5;

  @NonNull
  public final ImageView ivHomeAdvert6;

  @NonNull
  public final ImageView ivHomeAdvert7;

  @NonNull
  public final ImageView ivHomeAdvert8;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TTFTextView tvHomeCost;

  @NonNull
  public final TTFTextView tvHomeCostRecharge;

  @NonNull
  public final TTFTextView tvHomeFeedback;

  @NonNull
  public final TTFTextView tvHomeFlow;

  @NonNull
  public final TTFTextView tvHomeFlowRecharge;

  @NonNull
  public final TTFTextView tvHomeMobile;

  @NonNull
  public final TTFTextView tvHomeProblem;

  @NonNull
  public final TTFTextView tvHomeVoice;

  @NonNull
  public final TTFTextView tvHomeVoiceRecharge;

  /**
   * Typed as a bare View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vTop;

  /**
   * The parameters are matched by position, so a subclass must pass each view in exactly this
   * order; the types alone do not catch swaps among the many TTFTextView and ImageView arguments.
   */
  protected FragmentHomePurchasedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clHomeFeedback, ConstraintLayout clHomeProblem,
      LayoutTitleBinding includeTitle, YLCircleImageView ivHomeAdvert1,
      YLCircleImageView ivHomeAdvert2, YLCircleImageView ivHomeAdvert3, ImageView ivHomeAdvert4,
      ImageView ivHomeAdvert5, ImageView ivHomeAdvert6, ImageView ivHomeAdvert7,
      ImageView ivHomeAdvert8, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout,
      TTFTextView tvHomeCost, TTFTextView tvHomeCostRecharge, TTFTextView tvHomeFeedback,
      TTFTextView tvHomeFlow, TTFTextView tvHomeFlowRecharge, TTFTextView tvHomeMobile,
      TTFTextView tvHomeProblem, TTFTextView tvHomeVoice, TTFTextView tvHomeVoiceRecharge,
      View vTop) {
    // _localFieldCount goes to ViewDataBinding to size its table of observed fields; each final
    // field below is then set once, as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.clHomeFeedback = clHomeFeedback;
    this.clHomeProblem = clHomeProblem;
    this.includeTitle = includeTitle;
    this.ivHomeAdvert1 = ivHomeAdvert1;
    this.ivHomeAdvert2 = ivHomeAdvert2;
    this.ivHomeAdvert3 = ivHomeAdvert3;
    this.ivHomeAdvert4 = ivHomeAdvert4;
    this.ivHomeAdvert5 = ivHomeAdvert5;
    this.ivHomeAdvert6 = ivHomeAdvert6;
    this.ivHomeAdvert7 = ivHomeAdvert7;
    this.ivHomeAdvert8 = ivHomeAdvert8;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvHomeCost = tvHomeCost;
    this.tvHomeCostRecharge = tvHomeCostRecharge;
    this.tvHomeFeedback = tvHomeFeedback;
    this.tvHomeFlow = tvHomeFlow;
    this.tvHomeFlowRecharge = tvHomeFlowRecharge;
    this.tvHomeMobile = tvHomeMobile;
    this.tvHomeProblem = tvHomeProblem;
    this.tvHomeVoice = tvHomeVoice;
    this.tvHomeVoiceRecharge = tvHomeVoiceRecharge;
    this.vTop = vTop;
  }

  @NonNull
  public static FragmentHomePurchasedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_home_purchased, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentHomePurchasedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_home_purchased under root and returns its binding cast to this type.
    return ViewDataBinding.<FragmentHomePurchasedBinding>inflateInternal(inflater, R.layout.fragment_home_purchased, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomePurchasedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller adds the returned root view where needed.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_home_purchased, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentHomePurchasedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomePurchasedBinding>inflateInternal(inflater, R.layout.fragment_home_purchased, null, false, component);
  }

  public static FragmentHomePurchasedBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentHomePurchasedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of fragment_home_purchased, since the lookup is by
    // that layout id.
    return (FragmentHomePurchasedBinding)bind(component, view, R.layout.fragment_home_purchased);
  }
}
