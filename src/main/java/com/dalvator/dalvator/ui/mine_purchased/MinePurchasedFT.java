/*
 * Fragment for the purchased-user mine page: a header filled from the user info cached in
 * MMKVDataManager, lists of purchased packages and recommended coupons, and one advert image. A
 * refresh, from the swipe gesture or from initData, fires three ViewModel requests (user info,
 * coupons, and an advert request with the argument "18"), and each of their observers calls
 * finishRefresh, so the spinner stops as soon as the first of them answers or an error is shown.
 * onResume separately reloads the avatar and the unread-message badge. Claiming a coupon shows the
 * server's message and then requests the coupon list again.
 */
package com.dalvator.dalvator.ui.mine_purchased;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.CouponAdapter;
import com.dalvator.dalvator.adapter.MineTaocanAdapter;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.CouponChildBean;
import com.dalvator.dalvator.bean.TaocanBean;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.dalvator.dalvator.databinding.FragmentMinePurchasedBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.coupon.CouponUI;
import com.dalvator.dalvator.ui.mine_c.message.MessageUI;
import com.dalvator.dalvator.ui.mine_c.userinfo.UserInfoUI;
import com.dalvator.dalvator.ui.recharge.RechargeUI;
import com.dalvator.dalvator.utils.AdvertUtils;
import com.dalvator.dalvator.utils.NumberUtils;
import com.zensavo.framework.base.BaseFt;
import com.zensavo.framework.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MinePurchasedFT extends BaseFt<MinePurchasedViewModel, FragmentMinePurchasedBinding> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 优惠券集合
     */
    private List<CouponChildBean> couponList = new ArrayList<>();
    //优惠券适配器
    private CouponAdapter couponAdapter;
    //已购套餐
    private MineTaocanAdapter mineTaocanAdapter;
    //超量服务
    private MineTaocanAdapter overcoatAdapter;

    //广告对象
    private AdvertBean advertBean;

    @Override
    protected int onCreate() {
        return R.layout.fragment_mine_purchased;
    }

    /**
     * 初始化ViewModel
     */
    @Override
    protected MinePurchasedViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(MinePurchasedViewModel.class);
    }

    /**
     * 错误
     */
    @Override
    protected void showError(Object errorMessage) {
        ToastUtils.showShort((String) errorMessage);
        // An error also stops the refresh spinner.
        finishRefresh();
    }

    /**
     * 初始化
     */
    @Override
    protected void initView() {
        setTop();
        initClick();
        initAdapter();
        initRefresh();
        addObserver();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        dataBinding.includeMineTop.tvMineCardCategory.setVisibility(View.VISIBLE);
        dataBinding.includeMineTop.tvMineNetage.setVisibility(View.VISIBLE);

        //填充用户数据
        UserInfoBean userInfoBean = MMKVDataManager.getInstance().getUserInfo();

        // Header text comes from the cached user record, not from the network; the network user
        // info only feeds the package list and service text below.
        dataBinding.includeMineTop.tvMineMobile.setText(NumberUtils.setNumber(userInfoBean.phone));
        dataBinding.includeMineTop.tvMineCardCategory.setText(userInfoBean.userLabel);
        dataBinding.includeMineTop.tvMineQcellcore.setText(userInfoBean.city + " " + userInfoBean.operator);
        dataBinding.includeMineTop.tvMineNetage.setText("网龄 ");

        // Calling setRefreshing(true) only shows the spinner and does not invoke the listener, so
        // onRefresh is called directly to start the first load.
        dataBinding.swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onResume() {
        // The message count is requested on every resume rather than in onRefresh, so the badge
        // updates whenever the page comes back into view, such as after returning from MessageUI.
        super.onResume();
        //填充头像
        ImageLoader.getInstance().displayCircleImage(getActivity(), MMKVDataManager.getInstance().getUserInfo().logo,
                dataBinding.includeMineTop.ivMineAvatar, R.mipmap.default_avatar);

        //未读消息数量
        viewModel.message(MMKVDataManager.getInstance().getUserInfo().userId);
    }

    /**
     * 初始化刷新组件
     */
    private void initRefresh() {
        dataBinding.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_dark);
        dataBinding.swipeRefreshLayout.setOnRefreshListener(this);
    }


    /**
     * 初始化适配器
     */
    private void initAdapter() {
        //已购套餐
        dataBinding.rvMineTaocan.setLayoutManager(new LinearLayoutManager(getActivity()));
        mineTaocanAdapter = new MineTaocanAdapter(null);
        dataBinding.rvMineTaocan.setAdapter(mineTaocanAdapter);

        //超量服务
        dataBinding.rvMineTaocanExceed.setLayoutManager(new LinearLayoutManager(getActivity()));
        overcoatAdapter = new MineTaocanAdapter(null);
        dataBinding.rvMineTaocanExceed.setAdapter(overcoatAdapter);

        //优惠券
        dataBinding.rvMineCoupon.setLayoutManager(new LinearLayoutManager(getActivity()));
        couponAdapter = new CouponAdapter(null);
        dataBinding.rvMineCoupon.setAdapter(couponAdapter);

        couponAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only coupons whose isUsed is 0 trigger a claim request; tapping a child view of any
            // other coupon does nothing.
            if (couponAdapter.getItem(position).isUsed == 0) {
                //未使用优惠券，立即领取
                viewModel.couponDraw(MMKVDataManager.getInstance().getUserInfo().userId, couponAdapter.getItem(position).couponId);
            }
        });
    }

    /**
     * 控件点击事件
     */
    private void initClick() {
        //头像点击
        dataBinding.includeMineTop.ivMineAvatar.setOnClickListener(v -> UserInfoUI.start(getActivity()));
        //设置点击
        dataBinding.includeMineTop.llMineSetting.setOnClickListener(v -> UserInfoUI.start(getActivity()));
        //消息通知
        dataBinding.includeMineTop.rlMineMessage.setOnClickListener(v -> MessageUI.start(getActivity()));
        //充值
        dataBinding.tvMineTaocanRecharge.setOnClickListener(v -> RechargeUI.start(getActivity()));
        dataBinding.tvMineOvercoatRecharge.setOnClickListener(v -> RechargeUI.start(getActivity()));
        //优惠券
        dataBinding.llMineCoupon.setOnClickListener(v -> CouponUI.start(getActivity()));
        //广告
        dataBinding.ivMineAdvert.setOnClickListener(v -> AdvertUtils.advertDetail(getActivity(), advertBean));
    }


    /**
     * 取消刷新
     */
    private void finishRefresh() {
        // Called from several asynchronous callbacks, so a missing binding or layout is skipped
        // rather than touched.
        if (dataBinding != null && dataBinding.swipeRefreshLayout != null) {
            dataBinding.swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Without a connection no request is sent and the spinner is stopped right away with a
        // toast.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            return;
        }

        //获取用户信息
        viewModel.getUserInfo(MMKVDataManager.getInstance().getUserInfo().userId);
        //优惠券
        viewModel.coupon(MMKVDataManager.getInstance().getUserInfo().userId);
        //广告
        viewModel.advert("18");
    }


    /**
     * 添加观察者监听
     */
    private void addObserver() {
        //用户信息
        viewModel.mUserInfoLiveData.observe(this, userInfoBeanBaseBean -> {
            if (userInfoBeanBaseBean.data != null) {
                //已购套餐
                mineTaocanAdapter.setNewData(userInfoBeanBaseBean.data.userFee);

                StringBuffer stringBuffer = new StringBuffer();
                // The summary text is only rewritten when there is at least one package, so an
                // empty or missing list leaves the previous text; each package adds its product
                // name and package name on separate lines, e.g. two packages give four lines.
                if (userInfoBeanBaseBean.data.userFee != null && userInfoBeanBaseBean.data.userFee.size() > 0) {
                    for (TaocanBean bean : userInfoBeanBaseBean.data.userFee) {
                        stringBuffer.append(bean.productName);
                        stringBuffer.append("\n");
                        stringBuffer.append(bean.packageName);
                        stringBuffer.append("\n");
                    }
                    dataBinding.tvMineService.setText(stringBuffer.toString());
                }
            }
            // Runs even when the reply has no data, so the spinner still stops.
            finishRefresh();
        });

        //消息数量
        viewModel.mMessageLiveData.observe(this, messageResponseBaseBean -> {
            if (messageResponseBaseBean.data != null) {
                // Counts above 99 are capped as 99+, counts 1 to 99 are shown as is (e.g. 7 shows
                // 7), and zero or less hides the badge; a reply without data leaves the badge
                // unchanged.
                if (messageResponseBaseBean.data.count > 99) {
                    dataBinding.includeMineTop.tvMineMessageNumber.setVisibility(View.VISIBLE);
                    dataBinding.includeMineTop.tvMineMessageNumber.setText("99+");
                } else if (messageResponseBaseBean.data.count > 0) {
                    dataBinding.includeMineTop.tvMineMessageNumber.setVisibility(View.VISIBLE);
                    dataBinding.includeMineTop.tvMineMessageNumber.setText(messageResponseBaseBean.data.count + "");
                } else {
                    dataBinding.includeMineTop.tvMineMessageNumber.setVisibility(View.GONE);
                }
            }
        });

        //优惠券
        viewModel.mCouponLiveData.observe(this, couponBeans -> {
            // An empty or missing list keeps the coupons already shown instead of clearing them.
            if (couponBeans.data != null && couponBeans.data.size() > 0) {
                if (couponList != null) {
                    couponList.clear();
                }

                for (CouponChildBean bean : couponBeans.data) {
                    // Only recommended coupons (isRecommend equal to 1) are listed, e.g. a reply
                    // of five coupons with two recommended shows two.
                    if (bean.isRecommend == 1) {
                        this.couponList.add(bean);
                    }
                }
                // couponList is cleared and refilled in place, and the same instance is handed to
                // the adapter each time.
                couponAdapter.setNewData(this.couponList);
            }
            finishRefresh();
        });

        //领取优惠券
        viewModel.mCouponDrawLiveData.observe(this, statusBeanBaseBean -> {
            ToastUtils.showShort(statusBeanBaseBean.data.stateMsg);
            // Fetching the coupons again lets the list reflect the claim; its observer also calls
            // finishRefresh.
            viewModel.coupon(MMKVDataManager.getInstance().getUserInfo().userId);
        });

        //查询广告
        viewModel.mAdvertLiveData.observe(this, advertBeans -> {
            if (advertBeans.data != null && advertBeans.data.size() > 0) {
                // The default image is used both while the advert loads and if it fails to load.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img);
                Glide.with(getActivity()).setDefaultRequestOptions(options)
                        .load(advertBeans.data.get(0).acPictureUrl)
                        .into(dataBinding.ivMineAdvert);

                // Only the first advert of the reply is shown and kept; the advert image's click
                // handler passes this bean to AdvertUtils, and it stays null until an advert
                // arrives.
                advertBean = advertBeans.data.get(0);
            }
            finishRefresh();
        });
    }


    /**
     * 动态设置填充页面
     */
    private void setTop() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dataBinding.includeMineTop.vTop.getLayoutParams();
        // The spacer takes the status bar's height so the header content starts below the status
        // bar.
        layoutParams.height = getStatusHeight();
        dataBinding.includeMineTop.vTop.setLayoutParams(layoutParams);
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusHeight() {
        int statusHeight = 0;
        try {
            // Reads the platform's internal status_bar_height dimension id by reflection and
            // resolves it to pixels; any failure along the way is printed and leaves the height at
            // 0, which collapses the spacer.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
