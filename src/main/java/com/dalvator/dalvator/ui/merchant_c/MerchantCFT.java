/*
 * Drives the merchant tab: a refresh asks the view model for an advert list and for the current
 * user's merchant record, and LiveData observers apply the results. Adverts rebuild the banner.
 * The merchant record sets ifClick and hintMessage, which the offline tile reads when tapped. An
 * apply state of "5" triggers a user-info fetch, whose result is saved before all activities are
 * finished and TabUI is started. Errors posted by the view model reach showError, which shows a
 * toast and stops the spinner. Title-bar clicks branch on the stored user's id and type id.
 */
package com.dalvator.dalvator.ui.merchant_c;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.CityBean;
import com.dalvator.dalvator.bean.LocationBean;
import com.dalvator.dalvator.databinding.FragmentMerchantCBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.pop.MenuPop;
import com.dalvator.dalvator.ui.location.LocationUI;
import com.dalvator.dalvator.ui.login.LoginUI;
import com.dalvator.dalvator.ui.merchant_c.partner.PartnerUI;
import com.dalvator.dalvator.ui.recharge.RechargeUI;
import com.dalvator.dalvator.ui.scan.ScanUI;
import com.dalvator.dalvator.ui.search.SearchUI;
import com.dalvator.dalvator.ui.tab.TabUI;
import com.dalvator.dalvator.utils.AdvertUtils;
import com.dalvator.dalvator.utils.WechatUtils;
import com.zensavo.framework.base.BaseFt;
import com.zensavo.framework.image.ImageLoader;
import com.zensavo.framework.utils.ActivityUtil;
import com.zensavo.framework.utils.GlideImageLoader;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the refresh listener for its own layout, so a pull-down and the first load in
 * initData both go through onRefresh.
 */
public class MerchantCFT extends BaseFt<MerchantCViewModel, FragmentMerchantCBinding> implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Kept in step with bannerPathList: entry i there is the picture URL of advert i here, so a
     * banner click position maps back to its advert.
     */
    private List<AdvertBean>                              bannerList     =  new ArrayList<>();
    private List<String>                                  bannerPathList =  new ArrayList<>();
    private MenuPop menuPop;
    /**
     * Stays empty until a merchant detail arrives, so until then a tap on the offline tile does
     * nothing.
     */
    private String  ifClick = ""; //0 成功进入合伙人，1进入失败
    /**
     * Server message shown by the offline tile; it is set only together with ifClick = "1".
     */
    private String hintMessage;

    @Override
    protected MerchantCViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(MerchantCViewModel.class);
    }

    @Override
    protected void showError(Object errorMsg) {
        // Error values arrive as message strings from the view model. The spinner is stopped so
        // that a failed request does not leave it running.
        ToastUtils.showShort((String) errorMsg);
        finishRefresh();
    }

    @Override
    protected void initView() {
        setTop();
        initRefresh();
        initClick();
        addObsever();
        initRxBus();
        menuPop = new MenuPop(getActivity());
    }

    @Override
    protected void initData() {
        dataBinding.includeTitle.llLogin.setVisibility(View.GONE);
        dataBinding.includeTitle.ivAvatar.setVisibility(View.VISIBLE);
        dataBinding.includeTitle.tvLocation.setText(LocationBean.getInstance().getCity());
        // The spinner is shown by hand because setRefreshing does not call onRefresh; the direct
        // call below starts the load.
        dataBinding.swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The avatar is reloaded on every resume, so a logo changed on another screen appears on
        // return. default_avatar is the placeholder.
        ImageLoader.getInstance().displayCircleImage(getActivity(), MMKVDataManager.getInstance().getUserInfo().logo, dataBinding.includeTitle.ivAvatar, R.mipmap.default_avatar);
    }

    private void initRxBus() {
        // A city picked elsewhere arrives on this channel; payloads that are not a CityBean are
        // ignored.
        mRxManager.on("CITYBEAN", o -> {
            if (o instanceof CityBean) {
                dataBinding.includeTitle.tvLocation.setText(((CityBean) o).city);
            }
        });
        // Re-checks only the merchant status, with no advert reload and no spinner.
        mRxManager.on("MERCHANT_REFRESH" , o -> viewModel.merchantDetail(MMKVDataManager.getInstance().getUserInfo().userId));
    }

    private void initRefresh() {
        dataBinding.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_dark);
        dataBinding.swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initClick() {
        dataBinding.includeTitle.llLocation.setOnClickListener(view -> LocationUI.start(getActivity(), "0"));
        dataBinding.includeTitle.llSearch.setOnClickListener(view -> SearchUI.start(getActivity()));
        dataBinding.includeTitle.llRecharge.setOnClickListener(view -> {
            // TextUtils.isEmpty is true for null or "", so a user without an id is sent to login
            // instead of recharge.
            if (TextUtils.isEmpty(MMKVDataManager.getInstance().getUserInfo().userId)) {
                LoginUI.start(getActivity());
            } else {
                RechargeUI.start(getActivity());
            }
        });
        dataBinding.includeTitle.llNearby.setOnClickListener(view -> LocationUI.start(getActivity(), "1"));
        dataBinding.includeTitle.llMore.setOnClickListener(view -> {
            // Branches on the stored type: "2" goes straight to scanning, "0" or "1" opens the
            // drop-down menu, and any other value, null included, goes to sharing.
            String typeId = MMKVDataManager.getInstance().getUserInfo().userTypeId;
            if ("2".equals(typeId)) {
                ScanUI.start(getActivity(), "0");
            } else if ("0".equals(typeId) || "1".equals(typeId)) {
                // Whichever item is tapped, the popup is then dismissed; sharing starts only when
                // share info is stored.
                menuPop.setOnClickListener(view1 -> {
                    if (view1.getId() == R.id.tv_menu_scan) {
                        ScanUI.start(getActivity(), "2");
                    } else if (view1.getId() == R.id.tv_menu_share) {
                        if (!TextUtils.isEmpty(MMKVDataManager.getInstance().getShareInfo()))
                            WechatUtils.newInstance().initWechatOauth(getActivity(), "0", null);
                    }
                    menuPop.dismiss();
                });
                menuPop.showAsDropDown(dataBinding.includeTitle.llMore, 0, 0, 5);
            } else {
                if (!TextUtils.isEmpty(MMKVDataManager.getInstance().getShareInfo()))
                    WechatUtils.newInstance().initWechatOauth(getActivity(), "0", null);
            }
        });
        dataBinding.rlMerchantOnline.setOnClickListener(view -> ToastUtils.showShort("暂未上线，敬请期待！"));
        dataBinding.rlMerchantOffline.setOnClickListener(view -> {
            // "0" opens PartnerUI, "1" repeats the server's message, and any other value ignores
            // the tap.
            if ("0".equals(ifClick)) {
                PartnerUI.start(getActivity(), "1");
            } else if ("1".equals(ifClick)) {
                ToastUtils.showShort(hintMessage);
            }
        });

    }

    @Override
    protected int onCreate() {
        return R.layout.fragment_merchant_c;
    }

    private void finishRefresh() {
        // Returns quietly when the binding is not set, since responses and errors can arrive at
        // any time.
        if (dataBinding == null || dataBinding.swipeRefreshLayout == null) return;
        dataBinding.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Offline, neither request is sent, so the spinner must be stopped here; no response will
        // come to stop it.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            return;
        }
        // The two requests run independently, and each observer calls finishRefresh, so the
        // spinner stops at whichever response comes first.
        viewModel.advert("17");
        viewModel.merchantDetail(MMKVDataManager.getInstance().getUserInfo().userId);
    }

    private void addObsever() {
        viewModel.mAdvertLiveData.observe(this, bean -> {
            // A null list leaves the current banner as it was but still stops the spinner.
            if (bean.data != null) {
                // Both lists are cleared together so their indexes stay aligned after the rebuild.
                bannerList.clear();
                bannerPathList.clear();
                for (AdvertBean advertBean : bean.data) {
                    bannerList.add(advertBean);
                    bannerPathList.add(advertBean.acPictureUrl);
                }
                dataBinding.banner.setBannerAnimation(Transformer.Default);
                // The position indexes bannerList, which is valid only while it matches
                // bannerPathList.
                dataBinding.banner.setOnBannerListener(position -> AdvertUtils.advertDetail(getActivity(), bannerList.get(position)));
                dataBinding.banner.setImages(bannerPathList).setImageLoader(new GlideImageLoader()).start();
            }
            finishRefresh();
        });

        //判断合伙人状态
        viewModel.mMerchantDetailLiveData.observe(this, bean -> {
            if (bean.data != null) {
                // Example: stateCode 0 with applyState "5" sets ifClick to "0" and fetches that
                // record's user info. stateCode 3 sets ifClick to "1", keeps stateMsg for later
                // taps and shows it now.
                if (bean.data.stateCode == 0) {
                    ifClick = "0";
                    if ("5".equals(bean.data.applyState)) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                viewModel.getUserInfo(bean.data.userId);
                        }
                    });
                    }
                } else {
                    ifClick = "1";
                    hintMessage = bean.data.stateMsg;
                    ToastUtils.showShort(bean.data.stateMsg);
                }
            }
            finishRefresh();
        });

        //更新userInfo的数据
        viewModel.mUserInfoLiveData.observe(this, bean -> {
            if (bean.data != null) {
                // The record is saved before TabUI starts, so the new tab screen reads the updated
                // user. Every activity is finished first through ActivityUtil.
                MMKVDataManager.getInstance().saveUserInfo(bean.data);
                ActivityUtil.getInstance().finishAllActivity();
                TabUI.start(getActivity());

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only between onStart and onStop, while the fragment is visible.
        dataBinding.banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        dataBinding.banner.stopAutoPlay();
    }

    private void setTop() {
        // Sizes the vTop spacer to the status bar height; a result of 0 from getStatusHeight
        // collapses it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dataBinding.vTop.getLayoutParams();
        layoutParams.height = getStatusHeight();
        dataBinding.vTop.setLayoutParams(layoutParams);
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusHeight() {
        // Reads the status_bar_height resource id by reflection on the platform's internal dimen
        // class, then converts it to pixels. Any failure is logged and 0 is returned.
        int result = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            result = getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
