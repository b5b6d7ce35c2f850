/*
 * A merchant-side home screen that shows the merchant's greeting, deposit, income, account
 * balance, income categories, real-time statistics, a logistics ticker and an advert, all fed by
 * view model live data. initView sets up layout, listeners, observers and bus subscriptions.
 * initData then shows the spinner and calls onRefresh, which fires six requests. The
 * merchant-info, balance, income-type, real-time and advert observers each call finishRefresh, so
 * the first of them to reply hides the spinner. The merchant-info reply also caches the merchant
 * data and sets isPwd, which decides where the withdraw button leads.
 */
package com.dalvator.dalvator.ui.merchant_b;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.MerchantIncomeTypeAdapter;
import com.dalvator.dalvator.adapter.MerchantMenuAdapter;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.ArticleBean;
import com.dalvator.dalvator.bean.CityBean;
import com.dalvator.dalvator.bean.IncomeBean;
import com.dalvator.dalvator.bean.ItemBean;
import com.dalvator.dalvator.bean.LocationBean;
import com.dalvator.dalvator.bean.LogisticsBean;
import com.dalvator.dalvator.bean.MerchantInfoBean;
import com.dalvator.dalvator.bean.RealTimeDataBean;
import com.dalvator.dalvator.databinding.FragmentMerchantBBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.pop.MenuPop;
import com.dalvator.dalvator.ui.content.ContentUI;
import com.dalvator.dalvator.ui.location.LocationUI;
import com.dalvator.dalvator.ui.login.LoginUI;
import com.dalvator.dalvator.ui.merchant_b.activate.ActivateUI;
import com.dalvator.dalvator.ui.merchant_b.card.CardRecordUI;
import com.dalvator.dalvator.ui.merchant_b.income.IncomeUI;
import com.dalvator.dalvator.ui.merchant_b.order.OrderUI;
import com.dalvator.dalvator.ui.merchant_b.withdraw.WithdrawUI;
import com.dalvator.dalvator.ui.mine_b.password.VerifyCodeUI;
import com.dalvator.dalvator.ui.problem.ProblemUI;
import com.dalvator.dalvator.ui.recharge.RechargeRecordUI;
import com.dalvator.dalvator.ui.recharge.RechargeUI;
import com.dalvator.dalvator.ui.scan.ScanUI;
import com.dalvator.dalvator.ui.search.SearchUI;
import com.dalvator.dalvator.utils.AdvertUtils;
import com.dalvator.dalvator.utils.WechatUtils;
import com.dalvator.dalvator.weight.LogisticsMarqueeFactory;
import com.zensavo.framework.base.BaseFt;
import com.zensavo.framework.image.ImageLoader;
import com.zensavo.framework.view.MarqueeFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:B端-首页
 */
public class MerchantBFT extends BaseFt<MerchantBViewModel,FragmentMerchantBBinding> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Starts empty and is filled with totalByTypes from the income-type reply.
     */
    private MerchantIncomeTypeAdapter merchantIncomeTypeAdapter;   //收入分类
    private MerchantMenuAdapter merchantMenuAdapter;   //菜单
    private AdvertBean advertBean;  //广告
    /**
     * True only after a merchant-info reply whose data has a non-empty pwd; until the first reply
     * it stays false, so an early withdraw tap opens the verification-code screen.
     */
    private boolean isPwd = false;
    /**
     * Assigned at the end of initView; the "more" click listener only reads it when tapped, so the
     * later assignment is enough.
     */
    private MenuPop menuPop;   //弹出框

    @Override
    protected MerchantBViewModel initViewModel() {
        // AndroidViewModelFactory.create builds a new instance on each call rather than fetching
        // one from a ViewModelStore.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())
                .create(MerchantBViewModel.class);
    }

    @Override
    protected int onCreate() {
        return R.layout.fragment_merchant_b;
    }

    /**
     * 错误
     */
    @Override
    protected void showError(Object errorMsg) {
        // The error object is cast to String, so a non-String value throws ClassCastException
        // before the spinner is cleared.
        ToastUtils.showShort((String) errorMsg);
        finishRefresh();
    }

    @Override
    protected void initView() {
        // addObserver must run after the view model exists, and before initData sends the first
        // requests so no reply is missed.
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
        //设置登陆状态显示
        dataBinding.includeTitle.llLogin.setVisibility(View.GONE);
        dataBinding.includeTitle.ivAvatar.setVisibility(View.VISIBLE);
        dataBinding.includeTitle.tvLocation.setText(LocationBean.getInstance().getCity());
        // setRefreshing(true) only shows the spinner and does not call the listener, so onRefresh
        // is invoked by hand.
        dataBinding.swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so avatar and name changes made on other screens show up when the
        // user returns.
        ImageLoader.getInstance().displayCircleImage(getActivity(), MMKVDataManager.getInstance().getUserInfo().logo, dataBinding.includeTitle.ivAvatar, R.mipmap.default_avatar);
        dataBinding.tvMerchantName.setText("hi，欢迎您，" + MMKVDataManager.getInstance().getUserInfo().userName);
        //商家信息
        if (viewModel != null) {
            // Skipped while viewModel is null; otherwise merchant info is reloaded on each resume
            // in addition to the initial refresh.
            viewModel.getMerchantInfo(MMKVDataManager.getInstance().getUserInfo().userId);
        }
    }

    //注册
    private void initRxBus() {
        //回传
        mRxManager.on("CITYBEAN", o -> {
            // Only CityBean payloads change the location label; other payloads on this key are
            // ignored.
            if (o instanceof CityBean) {
                dataBinding.includeTitle.tvLocation.setText(((CityBean) o).city);
            }
        });
        //刷新
        mRxManager.on("balanceRefresh", o -> {
            // Any Boolean payload, true or false, triggers a balance reload.
            if (o instanceof Boolean) viewModel.accountBalance(MMKVDataManager.getInstance().getUserInfo().userId);
        });
    }

    private void initRefresh() {
        dataBinding.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_dark);
        dataBinding.swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initAdapter() {
        //收入分类
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dataBinding.rvMerchantIncome.setLayoutManager(layoutManager);
        // Null data means an empty list until setNewData is called.
        merchantIncomeTypeAdapter = new MerchantIncomeTypeAdapter(null);
        dataBinding.rvMerchantIncome.setAdapter(merchantIncomeTypeAdapter);

        //菜单
        List<ItemBean> list = new ArrayList<>();
        list.add(new ItemBean(R.mipmap.merchant_menu_4,"操作教程"));
        list.add(new ItemBean(R.mipmap.merchant_menu_5,"赚钱秘诀"));
        list.add(new ItemBean(R.mipmap.merchant_menu_6,"常见问题"));
        list.add(new ItemBean(R.mipmap.merchant_menu_7,"申请白卡"));
        list.add(new ItemBean(R.mipmap.merchant_menu_1,"申请成卡"));
        list.add(new ItemBean(R.mipmap.merchant_menu_10,"成卡激活"));
        list.add(new ItemBean(R.mipmap.merchant_menu_11,"充值记录"));
        // Three columns for seven items gives rows of 3, 3 and 1.
        dataBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        merchantMenuAdapter = new MerchantMenuAdapter(list);
        dataBinding.recyclerView.setAdapter(merchantMenuAdapter);
        // Branches match on the display name, so a label changed in the list above must also be
        // changed here or its tap does nothing.
        merchantMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
            ItemBean bean = merchantMenuAdapter.getItem(position);
            // "操作教程" is passed as both the title and the content argument.
            if ("操作教程".equals(bean.name)) {
                ContentUI.start(getActivity(),"操作教程","操作教程");
            } else if ("赚钱秘诀".equals(bean.name)) {
                //赚钱秘诀
                viewModel.secret();
            }else if ("常见问题".equals(bean.name)) {
                // Opens the common-questions screen.
                ProblemUI.start(getActivity());
            }else if ("申请白卡".equals(bean.name)) {
                // White-card and finished-card requests share one screen, told apart by "0" and
                // "1".
                CardRecordUI.start(getActivity(),"0");
            }else if ("申请成卡".equals(bean.name)) {
                CardRecordUI.start(getActivity(),"1");
            }else if ("成卡激活".equals(bean.name)) {
                ActivateUI.start(getActivity(),"0");
            }else if ("充值记录".equals(bean.name)) {
                RechargeRecordUI.start(getActivity());
            }
        });
    }

    private void initClick() {
        dataBinding.includeTitle.llLocation.setOnClickListener(v -> LocationUI.start(getActivity(),"0"));
        dataBinding.includeTitle.llSearch.setOnClickListener(v -> SearchUI.start(getActivity()));
        dataBinding.includeTitle.llRecharge.setOnClickListener(v -> {
            // An empty or null userId opens login instead of recharge.
            if (TextUtils.isEmpty(MMKVDataManager.getInstance().getUserInfo().userId)) {
                LoginUI.start(getActivity());
            }else {
                RechargeUI.start(getActivity());
            }
        });
        dataBinding.includeTitle.llNearby.setOnClickListener(v -> LocationUI.start(getActivity(),"1"));
        dataBinding.includeTitle.llMore.setOnClickListener(v -> {
            String userTypeId = MMKVDataManager.getInstance().getUserInfo().userTypeId;
            // "2" goes straight to scanning; "0" and "1" get the popup; any other value, including
            // null, takes the share path.
            if ("2".equals(userTypeId)) {  //店铺账号
                ScanUI.start(getActivity(),"0");
            }else if ("0".equals(userTypeId) || "1".equals(userTypeId)) {    //直营，合伙人
                // The listener is replaced on each tap, so only the latest one is active.
                menuPop.setOnClickListener(view -> {
                    if (view.getId() == R.id.tv_menu_scan) {  //扫一扫
                        ScanUI.start(getActivity(),"2");
                    }else if (view.getId() == R.id.tv_menu_share) {  //分享商家
                        // With no share info stored, nothing is launched but the popup still
                        // closes.
                        if (!TextUtils.isEmpty(MMKVDataManager.getInstance().getShareInfo() )) {
                            WechatUtils.newInstance().initWechatOauth(getActivity(),"0",null);
                        }
                    }
                    menuPop.dismiss();
                });
                menuPop.showAsDropDown(dataBinding.includeTitle.llMore,0,0,5);
            }else {  //用户账号
                if (!TextUtils.isEmpty(MMKVDataManager.getInstance().getShareInfo() )) {
                    WechatUtils.newInstance().initWechatOauth(getActivity(),"0",null);
                }
            }
        });
        //提现
        dataBinding.tvMerchantWithdraw.setOnClickListener(v ->{
            // isPwd comes from the latest merchant-info reply.
            if (isPwd) {
                WithdrawUI.start(getActivity(),"0");
            }else {
                // Without a withdrawal password, this screen is opened instead of withdrawal.
                VerifyCodeUI.start(activity,"0");
            }
        });
        //收入记录
        dataBinding.llMerchantIncome.setOnClickListener(v ->IncomeUI.start(getActivity()));
        //订单记录
        dataBinding.llMerchantOrder.setOnClickListener(v ->OrderUI.start(getActivity()));
        //广告
        dataBinding.ivMerchantAdvert.setOnClickListener(v -> AdvertUtils.advertDetail(getActivity(),advertBean));
    }

    //请求结束
    private void finishRefresh() {
        // Guards against calls that arrive when the binding or its layout is not available.
        if (dataBinding != null && dataBinding.swipeRefreshLayout != null) {
            dataBinding.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Offline: one toast, spinner cleared, no requests sent.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            return;
        }
        //商家信息
        viewModel.getMerchantInfo(MMKVDataManager.getInstance().getUserInfo().userId);
        //账户余额
        viewModel.accountBalance(MMKVDataManager.getInstance().getUserInfo().userId);
        //收入类型
        viewModel.incomeType(MMKVDataManager.getInstance().getUserInfo().userId);
        //实时数据
        viewModel.realTimeData();
        //物流
        viewModel.logistics();
        //广告
        viewModel.advert("16");
    }

    private void addObserver() {
        //商家信息数据
        viewModel.mMerchantInfoLiveData.observe(this, bean -> {
            // A reply with null data resets isPwd to false and leaves the displayed amounts
            // unchanged.
            if (bean.data != null) {
                // This cached copy is what the income-type observer reads when it replies later.
                MMKVDataManager.getInstance().saveMerchantInfo(bean.data);
                // The deposit is joined into the label as is; a null cash shows as "null".
                dataBinding.tvMerchantDeposit.setText("加盟押金 "+bean.data.cash);
                dataBinding.tvMerchantIncome.setText(bean.data.incomeAmountBalance);
                if (TextUtils.isEmpty(bean.data.pwd)) {
                    //没有设置提现密码
                    isPwd = false;
                }else {
                    isPwd = true;
                }
            }else {
                isPwd = false;
            }
            // Clears the spinner even when data is null.
            finishRefresh();
        });
        //账户余额数据
        viewModel.mAccountBalanceLiveData.observe(this, bean -> {
            if (bean.data != null) {
                // A null balance leaves the previous text on screen.
                dataBinding.tvMerchantAccountBalance.setText(bean.data);
            }
            finishRefresh();
        });
        //收入类型数据
        viewModel.mIncomeTypeLiveData.observe(this, bean -> {
            if (bean.data != null) {
                // Reads the merchant info cached by the merchant-info observer, if any; when the
                // merchant-info reply comes back later, that observer sets the current amount.
                MerchantInfoBean merchantInfoBean = MMKVDataManager.getInstance().getMerchantInfo();
                if (merchantInfoBean != null) {
                    dataBinding.tvMerchantIncome.setText(merchantInfoBean.incomeAmountBalance);
                }
                // setNewData replaces the whole category list rather than appending.
                merchantIncomeTypeAdapter.setNewData(bean.data.totalByTypes);
            }
            finishRefresh();
        });
        //物流数据
        viewModel.mLogisticsLiveData.observe(this, bean -> {
            // Null or empty data hides the ticker; unlike most observers this one never calls
            // finishRefresh.
            if (bean.data != null && bean.data.size() > 0) {
                dataBinding.mvMerchantLogistics.setVisibility(View.VISIBLE);
                // Each reply builds a new factory, then the ticker is set up and restarted with a
                // 1000 ms animation.
                MarqueeFactory<LinearLayout, LogisticsBean> marqueeFactory = new LogisticsMarqueeFactory(getActivity());
                marqueeFactory.setData(bean.data);
                dataBinding.mvMerchantLogistics.setMarqueeFactory(marqueeFactory);
                dataBinding.mvMerchantLogistics.setAnimDuration(1000);
                dataBinding.mvMerchantLogistics.startFlipping();
            }else {
                dataBinding.mvMerchantLogistics.setVisibility(View.GONE);
            }
        });
        //赚钱秘诀
        viewModel.mSecretLiveData.observe(this, bean -> {
            if (bean.data != null) {
                // The secret text comes from the reply, unlike the tutorial entry, which passes a
                // fixed string.
                ContentUI.start(getActivity(),"赚钱秘诀",bean.data.content);
            }
        });
        //实时数据
        viewModel.mRealTimeDataLiveData.observe(this, bean -> {
            if (bean.data != null) {
                // The bars are left untouched when a total is zero. With numberGoodCount 200 and
                // numberGoodNoUsedCount 50, the bar is a quarter full.
                if (bean.data.numberGoodCount > 0) {
                    dataBinding.apMerchantDataSurplus.setMax(bean.data.numberGoodCount);
                    dataBinding.apMerchantDataSurplus.setProgress(bean.data.numberGoodNoUsedCount);
                }
                // Same rule for the total bar: numberCount 0 skips setMax and setProgress.
                if (bean.data.numberCount > 0) {
                    dataBinding.apMerchantDataTotal.setMax(bean.data.numberCount);
                    dataBinding.apMerchantDataTotal.setProgress(bean.data.numberNoUsedCount);
                }
                dataBinding.tvMerchantData1.setText(bean.data.merchantCount);
                dataBinding.tvMerchantData2.setText(bean.data.actCount);
                dataBinding.tvMerchantData3.setText(bean.data.incomeSum);
            }
            finishRefresh();
        });
        //广告
        viewModel.mAdvertLiveData.observe(this, bean -> {
            // Only the first advert is shown and kept; with an empty list, advertBean keeps its
            // last value, which is null before any advert arrives.
            if (bean.data != null && bean.data.size() > 0) {
                RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.default_img).error(R.mipmap.default_img);
                // The placeholder shows while loading and also if the image fails to load.
                Glide.with(getActivity()).setDefaultRequestOptions(requestOptions).load(bean.data.get(0).acPictureUrl).into(dataBinding.ivMerchantAdvert);
                // Stored so the advert click listener can pass it to AdvertUtils.advertDetail.
                advertBean = bean.data.get(0);
            }
            finishRefresh();
        });
    }

    private void setTop() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dataBinding.vTop.getLayoutParams();
        // The spacer takes the status bar height; if the lookup fails, the height is 0 and the
        // spacer collapses.
        params.height = getStatusHeight();
        dataBinding.vTop.setLayoutParams(params);
    }

    //获取手机顶部状态栏高度
    public int getStatusHeight(){
        // Stays 0 if any step of the lookup throws.
        int statusHeight = 0;
        try {
            // The status bar height resource is read by reflection from the platform's internal
            // dimension class.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object object = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id; its string form is parsed back into an int.
            int devider = Integer.parseInt(field.get(object).toString());
            // Converts that dimension resource into whole pixels for this screen's density.
            statusHeight = getResources().getDimensionPixelSize(devider);
        } catch (Exception e) {
            // Any failure in the reflection steps is printed and swallowed, so the method still
            // returns the initial 0.
            e.printStackTrace();
        }
        return statusHeight;
    }
}
