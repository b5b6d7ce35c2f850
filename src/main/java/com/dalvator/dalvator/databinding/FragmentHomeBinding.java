/*
 * Holds the views of R.layout.fragment_home as public final fields and offers static inflate and
 * bind methods to obtain an instance. The fields are set once, in the constructor, from arguments
 * in alphabetical order of field name. Besides plain views, it holds includeTitle, the nested
 * binding of an included layout, and two Banner views from the com.youth.banner library.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.weight.TTFTextView;
import com.youth.banner.Banner;

/**
 * Binding for R.layout.fragment_home. Each final field is a view of that layout, set once in the
 * constructor.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final Banner bannerAdvert;

  @NonNull
  public final CardView cvHomeMenu;

  /**
   * This is a binding, not a view: the included layout's views are reached through its own fields,
   * and its root through getRoot().
   */
  @NonNull
  public final LayoutTitleBinding includeTitle;

  @NonNull
  public final ImageView ivHomeMenu;

  @NonNull
  public final LinearLayout llHomeChoiceExchange;

  @NonNull
  public final LinearLayout llHomeExchange;

  @NonNull
  public final LinearLayout llHomePreferentialExchange;

  @NonNull
  public final RelativeLayout rlHomeMenu;

  @NonNull
  public final RecyclerView rvHomeChoice;

  @NonNull
  public final RecyclerView rvHomeInformation;

  @NonNull
  public final RecyclerView rvHomeMenu;

  @NonNull
  public final RecyclerView rvHomePreferential;

  @NonNull
  public final RecyclerView rvHomeSelectNumber;

  @NonNull
  public final RecyclerView rvHomeTag;

  @NonNull
  public final RecyclerView rvHomeType;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TTFTextView tvHomeChoice;

  @NonNull
  public final TTFTextView tvHomeMenuClose;

  @NonNull
  public final TTFTextView tvHomeMobile;

  @NonNull
  public final TTFTextView tvHomePreferential;

  @NonNull
  public final TTFTextView tvHomeSelectNumber;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View vTop;

  /**
   * Seven parameters are RecyclerView, five are TTFTextView and three are LinearLayout, so the
   * compiler cannot catch two same-typed arguments passed in swapped positions. A caller must
   * follow this exact order.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, Banner bannerAdvert, CardView cvHomeMenu, LayoutTitleBinding includeTitle,
      ImageView ivHomeMenu, LinearLayout llHomeChoiceExchange, LinearLayout llHomeExchange,
      LinearLayout llHomePreferentialExchange, RelativeLayout rlHomeMenu, RecyclerView rvHomeChoice,
      RecyclerView rvHomeInformation, RecyclerView rvHomeMenu, RecyclerView rvHomePreferential,
      RecyclerView rvHomeSelectNumber, RecyclerView rvHomeTag, RecyclerView rvHomeType,
      SwipeRefreshLayout swipeRefreshLayout, TTFTextView tvHomeChoice, TTFTextView tvHomeMenuClose,
      TTFTextView tvHomeMobile, TTFTextView tvHomePreferential, TTFTextView tvHomeSelectNumber,
      View vTop) {
    // _localFieldCount is how many observable fields the subclass watches; it sizes the base
    // class's listener storage.
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.bannerAdvert = bannerAdvert;
    this.cvHomeMenu = cvHomeMenu;
    this.includeTitle = includeTitle;
    this.ivHomeMenu = ivHomeMenu;
    this.llHomeChoiceExchange = llHomeChoiceExchange;
    this.llHomeExchange = llHomeExchange;
    this.llHomePreferentialExchange = llHomePreferentialExchange;
    this.rlHomeMenu = rlHomeMenu;
    this.rvHomeChoice = rvHomeChoice;
    this.rvHomeInformation = rvHomeInformation;
    this.rvHomeMenu = rvHomeMenu;
    this.rvHomePreferential = rvHomePreferential;
    this.rvHomeSelectNumber = rvHomeSelectNumber;
    this.rvHomeTag = rvHomeTag;
    this.rvHomeType = rvHomeType;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvHomeChoice = tvHomeChoice;
    this.tvHomeMenuClose = tvHomeMenuClose;
    this.tvHomeMobile = tvHomeMobile;
    this.tvHomePreferential = tvHomePreferential;
    this.tvHomeSelectNumber = tvHomeSelectNumber;
    this.vTop = vTop;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. As in LayoutInflater, attachToRoot adds the new
    // tree to root when true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the new root is attached nowhere and gets no layout params
    // from a parent.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Meant for a view already inflated from R.layout.fragment_home. The result is cast to this
    // type.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
