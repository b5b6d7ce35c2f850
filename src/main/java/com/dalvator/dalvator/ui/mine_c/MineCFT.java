/*
 * initView sets up the header spacer, click handlers, adapters, the refresh listener and the
 * LiveData observers. initData then fills the header from the stored user and starts a refresh.
 * onRefresh sends four independent view-model requests. Each observer updates one section and
 * stops the spinner, so the spinner stops when the first of those replies arrives. onResume
 * reloads the avatar and the unread count every time the fragment comes back. advertBean keeps the
 * advert that is shown, so the advert tap can open it later.
 */
package com.dalvator.dalvator.ui.mine_c;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.CouponAdapter;
import com.dalvator.dalvator.adapter.NearbyMerchantAdapter;
import com.dalvator.dalvator.adapter.SelectNumberAdapter;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.CouponChildBean;
import com.dalvator.dalvator.bean.LocationBean;
import com.dalvator.dalvator.bean.NumberBean;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.dalvator.dalvator.databinding.FragmentMineCBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.coupon.CouponUI;
import com.dalvator.dalvator.ui.mine_c.message.MessageUI;
import com.dalvator.dalvator.ui.mine_c.userinfo.UserInfoUI;
import com.dalvator.dalvator.ui.select.TaocanUI;
import com.dalvator.dalvator.utils.AdvertUtils;
import com.dalvator.dalvator.utils.NumberUtils;
import com.zensavo.framework.base.BaseFt;
import com.zensavo.framework.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordinary user's (type "0") "mine" tab: profile header, recommended numbers with an exchange
 * button, an advert, nearby outlets and recommended coupons; pull to refresh reloads all of them.
 */
public class MineCFT extends BaseFt<MineCViewModel, FragmentMineCBinding> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 优惠券集合
     */
    private List<CouponChildBean> couponList = new ArrayList<>();
    //优惠券适配器
    private CouponAdapter couponAdapter;
    //推荐号码
    private SelectNumberAdapter selectNumberAdapter;
    //附近网点
    private NearbyMerchantAdapter nearbyMerchantAdapter;

    //广告对象
    private AdvertBean advertBean;

    @Override
    protected int onCreate() {
        return R.layout.fragment_mine_c;
    }

    /**
     * 初始化ViewModel
     */
    @Override
    protected MineCViewModel initViewModel() {
        // Calling the factory's create builds a new MineCViewModel directly rather than fetching
        // one kept by a ViewModelProvider. Its state therefore lives only as long as this fragment
        // instance.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(MineCViewModel.class);
    }

    /**
     * 错误
     */
    @Override
    protected void showError(Object errorMessage) {
        // The message must be a String, or this cast throws. Stopping the spinner here matters
        // because a failed request otherwise leaves it running.
        ToastUtils.showShort((String) errorMessage);
        finishRefresh();
    }

    /**
     * 初始化
     */
    @Override
    protected void initView() {
        setTop();
        initClick();
        // Adapters are built before addObserver runs, because every observer writes into one of
        // them.
        initAdapter();
        initRefresh();
        addObserver();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        //填充用户数据
        UserInfoBean userInfoBean = MMKVDataManager.getInstance().getUserInfo();
        // Reads the stored user once. A null user info throws before any request is made. The
        // second line joins city and operator with one space.
        dataBinding.includeMineTop.tvMineMobile.setText(NumberUtils.setNumber(userInfoBean.phone));
        dataBinding.includeMineTop.tvMineQcellcore.setText(userInfoBean.city + " " + userInfoBean.operator);

        // Calling onRefresh directly does not start the SwipeRefreshLayout spinner, so it is
        // switched on by hand for the first load.
        dataBinding.swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onResume() {
        // Refreshing in onResume shows changes made on the profile and message screens that the
        // header taps open, once the user comes back.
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
        //推荐号码
        dataBinding.rvMineSelectNumber.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Each adapter starts with no data; the observers fill it later through setNewData.
        selectNumberAdapter = new SelectNumberAdapter(null);
        dataBinding.rvMineSelectNumber.setAdapter(selectNumberAdapter);
        selectNumberAdapter.setOnItemClickListener((adapter, view, position) ->
                TaocanUI.start(getActivity(), selectNumberAdapter.getItem(position)));

        //附近网点
        dataBinding.rvMineNearbyMerchant.setLayoutManager(new LinearLayoutManager(getActivity()));
        nearbyMerchantAdapter = new NearbyMerchantAdapter(null);
        nearbyMerchantAdapter.setOperateType("1");
        dataBinding.rvMineNearbyMerchant.setAdapter(nearbyMerchantAdapter);

        //优惠券
        dataBinding.rvMineCoupon.setLayoutManager(new LinearLayoutManager(getActivity()));
        couponAdapter = new CouponAdapter(null);
        dataBinding.rvMineCoupon.setAdapter(couponAdapter);
        couponAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only coupons whose isUsed is 0 start a draw; any other value makes the tap do
            // nothing. The tap fires for any child view of the item that the adapter registers.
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
        dataBinding.includeMineTop.ivMineAvatar.setOnClickListener(v -> UserInfoUI.start(getActivity()));
        dataBinding.includeMineTop.llMineSetting.setOnClickListener(v -> UserInfoUI.start(getActivity()));
        dataBinding.includeMineTop.rlMineMessage.setOnClickListener(v -> MessageUI.start(getActivity()));
        //换一换
        dataBinding.llMineExchange.setOnClickListener(v -> viewModel.number(1, null, "1"));
        //优惠券
        dataBinding.llMineCoupon.setOnClickListener(v -> CouponUI.start(getActivity()));
        //广告
        dataBinding.ivMineAdvert.setOnClickListener(v -> AdvertUtils.advertDetail(getActivity(), advertBean));
    }

    /**
     * 取消刷新
     */
    private void finishRefresh() {
        // Observers and showError can run after the view is gone, so a null binding is skipped
        // instead of dereferenced.
        if (dataBinding != null && dataBinding.swipeRefreshLayout != null) {
            dataBinding.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // When offline, no request is sent and the sections keep what they showed before.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            return;
        }
        //推荐号码（精选）
        viewModel.number(0, null, "1");
        //广告
        viewModel.advert("18");
        //附近网点
        viewModel.nearbyMerchant(LocationBean.getInstance().getLng(), LocationBean.getInstance().getLat());
        //优惠券
        viewModel.coupon(MMKVDataManager.getInstance().getUserInfo().userId);
    }

    /**
     * 添加观察者监听
     */
    private void addObserver() {
        //推荐号码
        viewModel.mNumberLiveData.observe(this, responseBaseBean -> {
            // A reply without data leaves the numbers as they were, but the spinner still stops.
            if (responseBaseBean.data != null) {
                showNumbers(responseBaseBean.data.numbers);
            }
            finishRefresh();
        });

        //换一换：isMore 不为0时提示服务端信息，保留当前号码
        viewModel.mNumberExchangeLiveData.observe(this, responseBaseBean -> {
            // The exchange reply never stops the spinner, because the exchange button does not
            // start one.
            if (responseBaseBean.data == null) {
                return;
            }
            if (responseBaseBean.data.isMore == 0) {
                showNumbers(responseBaseBean.data.numbers);
            } else {
                ToastUtils.showShort(responseBaseBean.data.message);
            }
        });

        //消息数量
        viewModel.mMessageLiveData.observe(this, messageResponseBaseBean -> {
            if (messageResponseBaseBean.data != null) {
                // For example, a count of 150 shows "99+", 7 shows "7", and 0 or less hides the
                // badge. A reply without data leaves the badge unchanged.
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

        //附近网点
        viewModel.mNearbyMerchantLiveData.observe(this, bean -> {
            // Unlike the other sections, there is no null check here; bean.data is handed to the
            // adapter as it is.
            nearbyMerchantAdapter.setNewData(bean.data);
            finishRefresh();
        });

        //优惠券（只显示推荐的）
        viewModel.mCouponLiveData.observe(this, couponBeans -> {
            // A null or empty reply keeps the previous coupons. Otherwise the same couponList
            // object is cleared and refilled each time. For example, coupons with isRecommend 1, 0
            // and 1 show two entries. If none is recommended, the list is shown empty.
            if (couponBeans.data != null && couponBeans.data.size() > 0) {
                couponList.clear();
                for (CouponChildBean bean : couponBeans.data) {
                    if (bean.isRecommend == 1) {
                        couponList.add(bean);
                    }
                }
                couponAdapter.setNewData(couponList);
            }
            finishRefresh();
        });

        //领取优惠券
        viewModel.mCouponDrawLiveData.observe(this, statusBeanBaseBean -> {
            // Assumes data is non-null. After a draw, the coupon list is fetched again so it
            // reflects the server's state.
            ToastUtils.showShort(statusBeanBaseBean.data.stateMsg);
            viewModel.coupon(MMKVDataManager.getInstance().getUserInfo().userId);
        });

        //查询广告
        viewModel.mAdvertLiveData.observe(this, advertBeans -> {
            // Only the first advert is shown and kept for the click. A null or empty list keeps
            // the old image and the old advertBean.
            if (advertBeans.data != null && advertBeans.data.size() > 0) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img);
                Glide.with(getActivity()).setDefaultRequestOptions(options)
                        .load(advertBeans.data.get(0).acPictureUrl)
                        .into(dataBinding.ivMineAdvert);
                advertBean = advertBeans.data.get(0);
            }
            finishRefresh();
        });
    }

    /**
     * 号码列表为空时显示提示
     */
    private void showNumbers(List<NumberBean> numbers) {
        // For a null or empty list, the hint text is shown and the grid hidden. The adapter keeps
        // its old items while hidden.
        if (numbers == null || numbers.size() == 0) {
            dataBinding.tvMineSelectNumber.setVisibility(View.VISIBLE);
            dataBinding.rvMineSelectNumber.setVisibility(View.GONE);
        } else {
            dataBinding.tvMineSelectNumber.setVisibility(View.GONE);
            dataBinding.rvMineSelectNumber.setVisibility(View.VISIBLE);
            selectNumberAdapter.setNewData(numbers);
        }
    }

    /**
     * 动态设置填充页面
     */
    private void setTop() {
        // Makes the spacer vTop exactly as tall as the status bar, so the header content starts
        // below it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dataBinding.includeMineTop.vTop.getLayoutParams();
        layoutParams.height = getStatusHeight();
        dataBinding.includeMineTop.vTop.setLayoutParams(layoutParams);
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusHeight() {
        // Looks up the platform's status_bar_height dimension id by reflection and converts it to
        // pixels for the current density. Any failure along the way is caught and leaves 0, which
        // gives the spacer no height.
        int statusHeight = 0;
        try {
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
