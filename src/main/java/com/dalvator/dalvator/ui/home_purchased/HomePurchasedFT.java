/*
 * Shows the home screen for a logged-in user: a status-bar spacer, a title bar, two balance
 * figures, a two-column grid and eight fixed advert image slots. initView wires the refresh
 * listener, click handlers, LiveData observers and an RxBus city listener, while initData fills
 * the title from cached user and location data and calls onRefresh. onRefresh asks
 * HomePurchasedViewModel for user info and adverts. The two observers write the results back into
 * the binding, and each one stops the refresh spinner. The advertBean fields keep whichever advert
 * last filled each slot, so that slot's click handler can open it.
 */
package com.dalvator.dalvator.ui.home_purchased;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.HomeInformationMoreAdapter;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.CityBean;
import com.dalvator.dalvator.bean.LocationBean;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.dalvator.dalvator.databinding.FragmentHomePurchasedBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.pop.MenuPop;
import com.dalvator.dalvator.ui.location.LocationUI;
import com.dalvator.dalvator.ui.login.LoginUI;
import com.dalvator.dalvator.ui.problem.FeedBackUI;
import com.dalvator.dalvator.ui.problem.ProblemUI;
import com.dalvator.dalvator.ui.recharge.RechargeUI;
import com.dalvator.dalvator.ui.scan.ScanUI;
import com.dalvator.dalvator.ui.search.SearchUI;
import com.dalvator.dalvator.utils.AdvertUtils;
import com.dalvator.dalvator.utils.WechatUtils;
import com.zensavo.framework.base.BaseFt;
import com.zensavo.framework.image.ImageLoader;

/**
 * Acts as its own SwipeRefreshLayout listener, so a pull-down gesture and the first load in
 * initData both run the same onRefresh path.
 */
public class HomePurchasedFT extends BaseFt<HomePurchasedViewModel, FragmentHomePurchasedBinding> implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created with no data in initAdapter; a click looks up the tapped item through getItem and
     * hands it to AdvertUtils.
     */
    private HomeInformationMoreAdapter homeInformationMoreAdapter;

    /**
     * One popup is reused for every tap on llMore that reaches the menu branch, and its click
     * listener is replaced each time it is shown.
     */
    private MenuPop menuPop;

    /**
     * Advert last bound to each image slot: slot n takes the advert whose location is the n-th
     * code in the requested list. A field stays null until a matching advert arrives.
     */
    private AdvertBean advertBean1, advertBean2, advertBean3, advertBean4, advertBean5, advertBean6, advertBean7, advertBean8;

    @Override
    protected HomePurchasedViewModel initViewModel() {
        // The application-scoped AndroidViewModelFactory builds the instance through create, so
        // getActivity() must be non-null at this point.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(HomePurchasedViewModel.class);
    }

    @Override
    protected void showError(Object errorMsg) {
        // Messages arrive here as strings, either a throwable message or a server msg, and the
        // spinner is stopped so a failed request does not leave it running.
        ToastUtils.showShort((String)errorMsg);
        finishRefresh();
    }

    @Override
    protected void initView() {
        setTop();
        initRefresh();
        initAdapter();
        initClick();
        addObserver();
        initRxBus();
        menuPop = new MenuPop(getActivity());
    }

    @Override
    protected void initData() {
        // The cached user is read and its phone field is used directly, so a user must already be
        // cached when this runs.
        UserInfoBean userInfoBean = MMKVDataManager.getInstance().getUserInfo();
        // The login prompt is hidden and the avatar shown without any check, while the avatar
        // image itself is loaded in onResume.
        dataBinding.includeTitle.llLogin.setVisibility(View.GONE);
        dataBinding.includeTitle.ivAvatar.setVisibility(View.VISIBLE);
        dataBinding.includeTitle.tvLocation.setText(LocationBean.getInstance().getCity());
        dataBinding.tvHomeMobile.setText("hi，欢迎您，" + userInfoBean.phone);
        // The spinner is turned on by hand because calling onRefresh directly does not show
        // SwipeRefreshLayout's own indicator.
        dataBinding.swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so an avatar changed elsewhere appears when the user comes
        // back; default_avatar is the fallback image.
        ImageLoader.getInstance().displayCircleImage(getActivity(), MMKVDataManager.getInstance().getUserInfo().logo, dataBinding.includeTitle.ivAvatar, R.mipmap.default_avatar);
    }

    private void initRxBus() {
        // Replaces the city label whenever a CityBean is posted under the "CITYBEAN" key; payloads
        // of any other type are ignored.
        mRxManager.on("CITYBEAN", o -> {
            if (o instanceof CityBean) {
                CityBean cityBean = (CityBean) o;
                dataBinding.includeTitle.tvLocation.setText(cityBean.city);
            }
        });
    }

    private void initRefresh() {
        dataBinding.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_dark);
        dataBinding.swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initAdapter() {
        // Two vertical columns in a staggered grid, so items of different heights pack without
        // lining up in rows.
        dataBinding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        homeInformationMoreAdapter = new HomeInformationMoreAdapter(null);
        dataBinding.recyclerView.setAdapter(homeInformationMoreAdapter);
        // getItem(position) runs at click time, so it reflects whatever data the adapter holds
        // then.
        homeInformationMoreAdapter.setOnItemClickListener((adapter, view, position) -> AdvertUtils.advertDetail(getActivity(), homeInformationMoreAdapter.getItem(position)));
    }

    private void initClick() {
        dataBinding.includeTitle.llLocation.setOnClickListener(v -> {
            // LocationUI receives "0" here and "1" from llNearby; both codes are passed through
            // unchanged.
            LocationUI.start(getActivity(), "0");
        });
        dataBinding.includeTitle.llSearch.setOnClickListener(v -> {
            SearchUI.start(getActivity());
        });
        dataBinding.includeTitle.llRecharge.setOnClickListener(v -> {
            // A null or empty userId sends the tap to LoginUI instead of RechargeUI.
            if (TextUtils.isEmpty(MMKVDataManager.getInstance().getUserInfo().userId)) {
                LoginUI.start(getActivity());
            } else {
                RechargeUI.start(getActivity());
            }
        });
        dataBinding.includeTitle.llNearby.setOnClickListener(v -> {
            LocationUI.start(getActivity(), "1");
        });
        dataBinding.includeTitle.llMore.setOnClickListener(v -> {
            // Branches on userTypeId. "2" opens ScanUI with "0". "0" or "1" opens menuPop. Any
            // other value, including null, skips the menu and calls initWechatOauth, but only when
            // share info is cached.
            String userTypeId = MMKVDataManager.getInstance().getUserInfo().userTypeId;
            if ("2".equals(userTypeId)) {
                ScanUI.start(getActivity(), "0");
            } else if ("0".equals(userTypeId) || "1".equals(userTypeId)) {
                // The listener is set again on every tap, replacing the previous one, and every
                // menu click dismisses the popup whether or not it matched tv_menu_scan or
                // tv_menu_share.
                menuPop.setOnClickListener(v1 -> {
                    if (v1.getId() == R.id.tv_menu_scan) {
                        ScanUI.start(getActivity(), "2");
                    } else if (v1.getId() == R.id.tv_menu_share) {
                        // initWechatOauth runs only when getShareInfo returns a non-empty string;
                        // otherwise the tap just closes the menu.
                        if (!TextUtils.isEmpty(MMKVDataManager.getInstance().getShareInfo())) {
                            WechatUtils.newInstance().initWechatOauth(getActivity(), "0", null);
                        }
                    }
                    menuPop.dismiss();
                });
                menuPop.showAsDropDown(dataBinding.includeTitle.llMore, 0, 0, 5);
            } else {
                if (!TextUtils.isEmpty(MMKVDataManager.getInstance().getShareInfo())) {
                    WechatUtils.newInstance().initWechatOauth(getActivity(), "0", null);
                }
            }
        });
        dataBinding.tvHomeCostRecharge.setOnClickListener(v -> RechargeUI.start(getActivity()));
        dataBinding.tvHomeFlowRecharge.setOnClickListener(v -> RechargeUI.start(getActivity()));
        dataBinding.clHomeProblem.setOnClickListener(v -> ProblemUI.start(getActivity()));
        dataBinding.clHomeFeedback.setOnClickListener(v -> FeedBackUI.start(getActivity()));
        // Each slot handler reads its advertBean field at tap time, so it opens the advert from
        // the latest response or passes null if none has arrived.
        dataBinding.ivHomeAdvert1.setOnClickListener(v -> AdvertUtils.advertDetail(getActivity(), advertBean1));
        dataBinding.ivHomeAdvert2.setOnClickListener(v -> AdvertUtils.advertDetail(getActivity(), advertBean2));
        dataBinding.ivHomeAdvert3.setOnClickListener(v -> AdvertUtils.advertDetail(getActivity(), advertBean3));
        dataBinding.ivHomeAdvert4.setOnClickListener(v -> AdvertUtils.advertDetail(getActivity(), advertBean4));
        dataBinding.ivHomeAdvert5.setOnClickListener(v -> AdvertUtils.advertDetail(getActivity(), advertBean5));
        dataBinding.ivHomeAdvert6.setOnClickListener(v -> AdvertUtils.advertDetail(getActivity(), advertBean6));
        dataBinding.ivHomeAdvert7.setOnClickListener(v -> AdvertUtils.advertDetail(getActivity(), advertBean7));
        dataBinding.ivHomeAdvert8.setOnClickListener(v -> AdvertUtils.advertDetail(getActivity(), advertBean8));
    }

    private void finishRefresh() {
        // The null checks let any callback call this without assuming the binding or its refresh
        // layout exists.
        if (null != dataBinding && null != dataBinding.swipeRefreshLayout) {
            dataBinding.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // With no connection no request is sent, so neither observer will fire, and the spinner
        // has to be stopped here.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            return;
        }
        // The two requests run independently, and whichever observer fires first stops the
        // spinner, possibly before the other response arrives.
        viewModel.getUserInfo(MMKVDataManager.getInstance().getUserInfo().userId);
        // Location codes for the eight advert slots; the advert observer matches each returned
        // advert's location against these same codes.
        viewModel.advert("6,7,8,9,10,11,12,13");
    }

    private void addObserver() {
        viewModel.mUserInfoLiveData.observe(this, listBaseBean -> {
            // A response with null data leaves the previous balances on screen but still ends the
            // refresh.
            if (listBaseBean.data != null) {
                dataBinding.tvHomeCost.setText(listBaseBean.data.creditBalance);
                dataBinding.tvHomeFlow.setText(listBaseBean.data.flowBalance);
            }
            finishRefresh();
        });
        viewModel.mAdvertLiveData.observe(this, advertBeanList -> {
            // Each advert is checked against all eight codes. If two adverts share a location, the
            // later one in the list wins the slot. Slots with no matching advert keep their
            // earlier image and advertBean.
            if (advertBeanList.data != null && advertBeanList.data.size() > 0) {
                for (int i = 0; i < advertBeanList.data.size(); i++) {
                    // For example, an advert with location "10" is loaded into ivHomeAdvert5 and
                    // stored in advertBean5.
                    if ("6".equals(advertBeanList.data.get(i).location)) {
                        loadImage(dataBinding.ivHomeAdvert1, advertBeanList.data.get(i));
                        advertBean1 = advertBeanList.data.get(i);
                    }
                    if ("7".equals(advertBeanList.data.get(i).location)) {
                        loadImage(dataBinding.ivHomeAdvert2, advertBeanList.data.get(i));
                        advertBean2 = advertBeanList.data.get(i);
                    }
                    if ("8".equals(advertBeanList.data.get(i).location)) {
                        loadImage(dataBinding.ivHomeAdvert3, advertBeanList.data.get(i));
                        advertBean3 = advertBeanList.data.get(i);
                    }
                    if ("9".equals(advertBeanList.data.get(i).location)) {
                        loadImage(dataBinding.ivHomeAdvert4, advertBeanList.data.get(i));
                        advertBean4 = advertBeanList.data.get(i);
                    }
                    if ("10".equals(advertBeanList.data.get(i).location)) {
                        loadImage(dataBinding.ivHomeAdvert5, advertBeanList.data.get(i));
                        advertBean5 = advertBeanList.data.get(i);
                    }
                    if ("11".equals(advertBeanList.data.get(i).location)) {
                        loadImage(dataBinding.ivHomeAdvert6, advertBeanList.data.get(i));
                        advertBean6 = advertBeanList.data.get(i);
                    }
                    if ("12".equals(advertBeanList.data.get(i).location)) {
                        loadImage(dataBinding.ivHomeAdvert7, advertBeanList.data.get(i));
                        advertBean7 = advertBeanList.data.get(i);
                    }
                    if ("13".equals(advertBeanList.data.get(i).location)) {
                        loadImage(dataBinding.ivHomeAdvert8, advertBeanList.data.get(i));
                        advertBean8 = advertBeanList.data.get(i);
                    }
                }
            }
            finishRefresh();
        });
    }

    private void loadImage(ImageView imageView, AdvertBean advertBean) {
        // default_img is shown while the image loads and replaces it if the load fails.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.default_img).error(R.mipmap.default_img);
        // setDefaultRequestOptions changes the defaults of the RequestManager bound to the
        // activity, not just this one load.
        Glide.with(getActivity()).setDefaultRequestOptions(requestOptions).load(advertBean.acPictureUrl).
                into(imageView);
    }

    @Override
    protected int onCreate() {
        return R.layout.fragment_home_purchased;
    }

    private void setTop() {
        // vTop is a spacer whose height is set to the status bar height; if getStatusHeight
        // returns 0, the spacer collapses to nothing.
        ViewGroup.MarginLayoutParams ll = (ViewGroup.MarginLayoutParams) dataBinding.vTop.getLayoutParams();
        ll.height = getStatusHeight();
        dataBinding.vTop.setLayoutParams(ll);
    }

    /**
     * Reads the system status bar height through the internal dimen resource; 0 on failure.
     */
    public int getStatusHeight() {
        int statusHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The reflected field holds a resource id, not a pixel value: it is read as an object,
            // parsed to an int, and then turned into pixels by getDimensionPixelSize.
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
