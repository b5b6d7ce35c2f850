/*
 * Drives the home screen. It locates the user through the AMap client and resolves the city to a
 * code. It then loads number types, price filters, three number grids, two ad banners, news tiles
 * and menu entries from HomeViewModel, and each of these arrives through a LiveData observer
 * registered in addObserver. A successful location calls cityDetail, whose observer stores
 * cityCode and triggers onRefresh; a failed one calls onRefresh directly, so the lists still load
 * without a city. The main grid's selection lives in numberTypeNo, numberConditionNo and cityCode,
 * which getNumberPrice sends together. A floating menu is widened and narrowed by ValueAnimators
 * guarded by the mState machine.
 */
package com.dalvator.dalvator.ui.home;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.HomeInformationAdapter;
import com.dalvator.dalvator.adapter.HomeMenuAdapter;
import com.dalvator.dalvator.adapter.SelectNumberAdapter;
import com.dalvator.dalvator.adapter.TabHomeAdapter;
import com.dalvator.dalvator.adapter.TagPriceAdapter;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.CityBean;
import com.dalvator.dalvator.bean.LocationBean;
import com.dalvator.dalvator.bean.NumberFilterChildBean;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.dalvator.dalvator.databinding.FragmentHomeBinding;
import com.dalvator.dalvator.dialog.HomeDialog;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.pop.MenuPop;
import com.dalvator.dalvator.ui.location.LocationUI;
import com.dalvator.dalvator.ui.login.LoginUI;
import com.dalvator.dalvator.ui.recharge.RechargeUI;
import com.dalvator.dalvator.ui.scan.ScanUI;
import com.dalvator.dalvator.ui.search.SearchUI;
import com.dalvator.dalvator.ui.select.TaocanUI;
import com.dalvator.dalvator.utils.AdvertUtils;
import com.dalvator.dalvator.utils.WechatUtils;
import com.zensavo.framework.base.BaseFt;
import com.zensavo.framework.image.ImageLoader;
import com.zensavo.framework.utils.GlideImageLoader;
import com.yanzhenjie.permission.AndPermission;
import com.youth.banner.Transformer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment bound to FragmentHomeBinding that also acts as the pull-to-refresh listener, so a swipe
 * gesture runs onRefresh.
 */
public class HomeFT extends BaseFt<HomeViewModel, FragmentHomeBinding> implements SwipeRefreshLayout.OnRefreshListener {

    private TabHomeAdapter tabHomeAdapter;
    private TagPriceAdapter tagPriceAdapter;
    private SelectNumberAdapter selectNumberAdapter;
    /**
     * The chosen and discount grids reuse the main grid's adapter type, so all three share item
     * layout and click handling.
     */
    private SelectNumberAdapter homeChoiceAdapter;
    private SelectNumberAdapter homePreferentialAdapter;
    private HomeInformationAdapter homeInformationAdapter;
    /**
     * Kept in step with bannerPathList: the image at index i belongs to the ad at index i, which
     * the banner click handler relies on.
     */
    private List<AdvertBean> bannerList = new ArrayList<>();
    private List<String> bannerPathList = new ArrayList<>();
    /**
     * Same pairing as the first banner, used for the second banner and bannerPathAdvertList.
     */
    private List<AdvertBean> bannerAdvertList = new ArrayList<>();
    private List<String> bannerPathAdvertList = new ArrayList<>();
    private HomeMenuAdapter homeMenuAdapter;
    /**
     * 当前菜单状态
     **/
    private int mState = STATE_CLOSE;
    /**
     * STATE_ANIM blocks both opening and closing while a 500 ms width animation runs, so taps
     * during it are ignored.
     */
    private static final int STATE_CLOSE = 1;//关闭
    private static final int STATE_OPEN = 2;//打开
    private static final int STATE_ANIM = 3;//动画

    private MenuPop menuPop;
    /**
     * numberTypeNo is null until a type list arrives or a tab is clicked. cityCode starts empty
     * and is set by the city lookup or by a city picked through the CITYBEAN event.
     */
    private String numberTypeNo, cityCode = "";
    /**
     * An empty string means no price condition is selected; it stays null until the first type
     * response or tab click resets it.
     */
    String numberConditionNo;

    @Override
    protected HomeViewModel initViewModel() {
        // create is called on the factory directly instead of through a ViewModelProvider, so the
        // instance is not held in a ViewModelStore.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(HomeViewModel.class);
    }

    @Override
    protected void showError(Object errorMsg) {
        // Casts the payload to String before showing it, then stops the spinner so a failed
        // request does not leave it running.
        ToastUtils.showShort((String) errorMsg);
        finishRefresh();
    }

    @Override
    protected void initView() {
        // Order matters here: the status-bar spacer is sized first, and the adapters exist before
        // addObserver registers the observers that fill them. menuPop is assigned before any tap
        // on the More button can reach it.
        setTop();
        initPermission();
        initRefresh();
        initAadpter();
        initClick();
        addObserver();
        initRxBus();
        menuPop = new MenuPop(getActivity());
    }

    @Override
    protected void initData() {
        // A non-empty userId counts as logged in; the login link is then swapped for the avatar
        // and the phone greeting.
        UserInfoBean userInfoBean = MMKVDataManager.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userInfoBean.userId)) {//登录
            dataBinding.includeTitle.llLogin.setVisibility(View.GONE);
            dataBinding.includeTitle.ivAvatar.setVisibility(View.VISIBLE);
            dataBinding.tvHomeMobile.setVisibility(View.VISIBLE);
            dataBinding.tvHomeMobile.setText("hi，欢迎您，" + userInfoBean.phone);

            // The coupon dialog is requested only for user type "2" while the stored first-login
            // flag is 1. The draw observer later saves 0, so the dialog is not requested again.
            if ("2".equals(userInfoBean.userTypeId) && MMKVDataManager.getInstance().getIsFirst() == 1) {//是否首次登录，优惠券领取弹窗
                viewModel.couponPresent();
            }
        } else {//未登录
            dataBinding.includeTitle.llLogin.setVisibility(View.VISIBLE);
            dataBinding.includeTitle.ivAvatar.setVisibility(View.GONE);
            dataBinding.tvHomeMobile.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the type tabs and the chosen grid (code 1, isNeed2 "1") and discount
        // grid (code 2, "0"), then redraws the avatar from the stored user info.
        viewModel.numberType();
        getNumber(1, "1");
        getNumber(2, "0");

        ImageLoader.getInstance().displayCircleImage(getActivity(), MMKVDataManager.getInstance().getUserInfo().logo, dataBinding.includeTitle.ivAvatar, R.mipmap.default_avatar);
    }

    // 初始化高德定位
    public AMapLocationClient mLocationClient = null;
    /**
     * Handles AMap results. On error code 0 it stores the city and coordinates in LocationBean,
     * shows the city, asks for the city's details and stops locating. The cityDetail observer then
     * sets cityCode and refreshes. Any other code is logged and the page refreshes with cityCode
     * unchanged.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null result is ignored, and no refresh is started from here.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    LocationBean.getInstance().setCity(amapLocation.getCity());
                    LocationBean.getInstance().setLat(amapLocation.getLatitude());
                    LocationBean.getInstance().setLng(amapLocation.getLongitude());
                    dataBinding.includeTitle.tvLocation.setText(amapLocation.getCity());
                    viewModel.cityDetail(amapLocation.getCity());
                    // Stopping after the first result keeps later results from calling cityDetail
                    // and refreshing the page again.
                    mLocationClient.stopLocation();//停止定位
                } else {
                    //定位失败
                    Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                    // The spinner is turned on explicitly because onRefresh does not show it when
                    // called from code.
                    dataBinding.swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            }
        }
    };
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    //定位权限
    private void initPermission() {
        //选择是否同意高德地图定位隐私政策提示框，建议在初次安装使用您的App时，弹出给用户。可设置展示框:true;不展示:false;
        AMapLocationClient.updatePrivacyShow(getActivity(), true, true);
        //选择是否同意高德地图定位隐私政策。请根据实际情况替换成true和false
        AMapLocationClient.updatePrivacyAgree(getActivity(), true);

        //判断gps是否开启
        boolean gpsEnabled = ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Permission is requested only when the GPS provider is on. Otherwise a toast is the only
        // effect and no location is attempted. The ads and menu then load only through a swipe or
        // the refreshHomePhoneData event, because onResume does not request them.
        if (gpsEnabled) {
            //检测是否有定位权限
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .onGranted(permissions -> {
                        // The client is built on the application context rather than the activity.
                        try {
                            mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //设置定位回调监听
                        mLocationClient.setLocationListener(mLocationListener);
                        //初始化定位
                        initLocation();
                    })
                    .onDenied(permissions -> ToastUtils.showShort("获取权限失败"))
                    .start();
        } else {
            ToastUtils.showShort("定位服务没有开启，请在设置中打开定位服务开关");
        }
    }

    /**
     * Builds a fresh option on each call. setOnceLocationLatest asks for the latest high-accuracy
     * result. startLocation is skipped if the client could not be built.
     */
    private void initLocation() {
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        //设置获取最近的高精度定位结果
        mLocationOption.setOnceLocationLatest(true);

        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 开启图片轮播
        dataBinding.banner.startAutoPlay();
        dataBinding.bannerAdvert.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 暂停图片轮播
        dataBinding.banner.stopAutoPlay();
        dataBinding.bannerAdvert.stopAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Locating stops on pause and onResume does not restart it, so a result that arrives too
        // late is not requested again.
        if (null != mLocationClient)//停止定位
            mLocationClient.stopLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the AMap client together with the fragment.
        if (null != mLocationClient)//销毁定位
            mLocationClient.onDestroy();
    }

    private void initRxBus() {
        // A city picked elsewhere arrives as a CityBean on this channel. It replaces cityCode and
        // reloads only the type tabs, whose observer resets the filter and reruns the main query
        // with the new city.
        mRxManager.on("CITYBEAN", message -> {
            if (message instanceof CityBean) {
                CityBean cityBean = (CityBean) message;
                cityCode = cityBean.cid;
                dataBinding.includeTitle.tvLocation.setText(cityBean.city);
                viewModel.numberType();
            }
        });
        // Any Boolean, true or false, triggers a full refresh without turning the spinner on.
        mRxManager.on("refreshHomePhoneData", message -> {
            if (message instanceof Boolean) {
                onRefresh();
            }
        });
    }

    private void initRefresh() {
        dataBinding.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_dark);
        dataBinding.swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Each list's adapter starts with null data and is filled later by its observer in
     * addObserver.
     */
    private void initAadpter() {
        //选号类型适配器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dataBinding.rvHomeType.setLayoutManager(linearLayoutManager);
        tabHomeAdapter = new TabHomeAdapter(null);
        dataBinding.rvHomeType.setAdapter(tabHomeAdapter);
        // Clicking a tab stores its numberTypeNo, clears any selected price condition and reruns
        // the main query. The query runs only when the filter list is non-empty, so with no
        // filters loaded a click changes the highlight but not the numbers.
        tabHomeAdapter.setOnItemClickListener((adapter, view, position) -> {
            tabHomeAdapter.setSelPosition(position);
            numberTypeNo = tabHomeAdapter.getItem(position).numberTypeNo;//选号类型编号

            // 筛选数据编号恢复默认值
            if (tagPriceAdapter != null && tagPriceAdapter.getData() != null && tagPriceAdapter.getData().size() != 0) {
                for (NumberFilterChildBean numberFilterChildBean : tagPriceAdapter.getData()) {
                    numberFilterChildBean.isSelected = false;
                }
                tagPriceAdapter.notifyDataSetChanged();
                numberConditionNo = "";
                getNumberPrice(0);
            }
        });

        //选号筛选器
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        dataBinding.rvHomeTag.setLayoutManager(linearLayoutManager2);
        tagPriceAdapter = new TagPriceAdapter(null);
        dataBinding.rvHomeTag.setAdapter(tagPriceAdapter);
        // Acts as a single-choice toggle: the tapped condition flips and every other one is
        // cleared. Example with conditions A and B, A selected: tapping B selects B, clears A and
        // queries with B's number. Tapping B again clears it and queries with an empty condition.
        tagPriceAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<NumberFilterChildBean> numberFilterChildBeanList = tagPriceAdapter.getData();
            for (int i = 0; i < numberFilterChildBeanList.size(); i++) {
                if (position == i) {
                    if (numberFilterChildBeanList.get(i).isSelected) {//点击取消条件
                        numberFilterChildBeanList.get(i).isSelected = false;
                        numberConditionNo = "";
                    } else {//点击选中当前条件
                        numberFilterChildBeanList.get(i).isSelected = true;
                        numberConditionNo = tagPriceAdapter.getItem(position).numberConditionNo;
                    }
                    getNumberPrice(0);
                } else {//选中点击条件，其余的恢复默认条件
                    numberFilterChildBeanList.get(i).isSelected = false;
                }
            }
            // A single rebind after the loop redraws all changed highlights at once.
            tagPriceAdapter.notifyDataSetChanged();
        });

        //选号
        dataBinding.rvHomeSelectNumber.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        selectNumberAdapter = new SelectNumberAdapter(null);
        dataBinding.rvHomeSelectNumber.setAdapter(selectNumberAdapter);
        selectNumberAdapter.setOnItemClickListener((adapter, view, position) -> {
            //套餐详情
            TaocanUI.start(getActivity(), selectNumberAdapter.getItem(position));
        });

        //精选
        dataBinding.rvHomeChoice.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Same layout and click target as the main grid, filled by the chosen-number observers.
        homeChoiceAdapter = new SelectNumberAdapter(null);
        dataBinding.rvHomeChoice.setAdapter(homeChoiceAdapter);
        homeChoiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            TaocanUI.start(getActivity(), homeChoiceAdapter.getItem(position));
        });

        //优惠
        dataBinding.rvHomePreferential.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Same layout and click target as the main grid, filled by the discount-number observers.
        homePreferentialAdapter = new SelectNumberAdapter(null);
        dataBinding.rvHomePreferential.setAdapter(homePreferentialAdapter);
        homePreferentialAdapter.setOnItemClickListener((adapter, view, position) -> {
            TaocanUI.start(getActivity(), homePreferentialAdapter.getItem(position));
        });

        //最新资讯
        dataBinding.rvHomeInformation.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        homeInformationAdapter = new HomeInformationAdapter(null);
        dataBinding.rvHomeInformation.setAdapter(homeInformationAdapter);
        homeInformationAdapter.setOnItemClickListener((adapter, view, position) -> {
            AdvertUtils.advertDetail(getActivity(), homeInformationAdapter.getItem(position));
        });

        //首页菜单按钮
        dataBinding.rvHomeMenu.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        homeMenuAdapter = new HomeMenuAdapter(null);
        dataBinding.rvHomeMenu.setAdapter(homeMenuAdapter);
        homeMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
            AdvertUtils.advertDetail(getActivity(), homeMenuAdapter.getItem(position));
        });
    }

    @Override
    protected int onCreate() {
        return R.layout.fragment_home;
    }

    private void initClick() {
        //登录注册
        dataBinding.includeTitle.llLogin.setOnClickListener(view -> LoginUI.start(getActivity()));
        //切换城市
        dataBinding.includeTitle.llLocation.setOnClickListener(view -> LocationUI.start(getActivity(), "0"));

        //搜索靓号
        dataBinding.includeTitle.llSearch.setOnClickListener(view -> SearchUI.start(getActivity()));
        //余额充值
        dataBinding.includeTitle.llRecharge.setOnClickListener(view -> {
            // Recharge requires a login; without a userId the user is sent to login instead.
            if (TextUtils.isEmpty(MMKVDataManager.getInstance().getUserInfo().userId)) {
                LoginUI.start(getActivity());
            } else {
                RechargeUI.start(getActivity());
            }
        });
        //附近网点
        dataBinding.includeTitle.llNearby.setOnClickListener(view -> LocationUI.start(getActivity(), "1"));
        //更多
        dataBinding.includeTitle.llMore.setOnClickListener(view -> {
            // Branches on the stored user type. "2" opens the scanner in mode "0"; "0" and "1"
            // show a drop-down with scan (mode "2") and share. Any other value, including null,
            // goes straight to share. Share runs only when the stored share info is non-empty.
            String user = MMKVDataManager.getInstance().getUserInfo().userTypeId;
            if ("2".equals(user)) {//网点
                ScanUI.start(getActivity(), "0");
            } else {
                if ("0".equals(user) || "1".equals(user)) {//游客/普通用户
                    // The listener is replaced on every tap, and the pop is dismissed after any
                    // click inside it, even one that matches neither item.
                    menuPop.setOnClickListener(view1 -> {
                        if (view1.getId() == R.id.tv_menu_scan) {
                            ScanUI.start(getActivity(), "2");
                        } else if (view1.getId() == R.id.tv_menu_share) {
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
            }
        });
        // 打开悬浮菜单
        dataBinding.ivHomeMenu.setOnClickListener(v -> {
            // This is deliberately not else-if. After startOpenMenu the state is STATE_ANIM, so
            // the second check fails and the same tap cannot close the menu it just opened.
            if (mState == STATE_CLOSE)
                startOpenMenu();
            if (mState == STATE_OPEN) {//打开状态时关闭菜单
                startCloseMenu();
            }
        });
        // 关闭悬浮菜单
        dataBinding.tvHomeMenuClose.setOnClickListener(v -> startCloseMenu());

        //换一换（选号）
        dataBinding.llHomeExchange.setOnClickListener(view -> getNumberPrice(3));
        //换一换（精选）
        dataBinding.llHomeChoiceExchange.setOnClickListener(view -> getNumber(4, "1"));
        //换一换（优惠）
        dataBinding.llHomePreferentialExchange.setOnClickListener(view -> getNumber(5, "0"));
    }

    /**
     * Sends the current tab, price condition and city together, with whatever values they hold at
     * call time, null included; isNeed2 is null here.
     */
    final void getNumberPrice(int operateNumer) {//operateNumer 0-选号，3-选号换一换
        viewModel.number(operateNumer, numberTypeNo, numberConditionNo, cityCode, null);
    }

    /**
     * Type, condition and city are null here; the chosen and discount queries differ only by code
     * and by isNeed2 ("1" or "0").
     */
    private void getNumber(int operateNumer, String isNeed2) {//operateNumer 1-精选，2-优惠，4-精选换一换，5-优惠换一换
        viewModel.number(operateNumer, null, null, null, isNeed2);
    }

    private void finishRefresh() {
        // The null checks keep this callable when the binding or its refresh layout is not
        // available.
        if (dataBinding != null && dataBinding.swipeRefreshLayout != null) {
            dataBinding.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // When offline, it shows a toast, stops the spinner and skips every request, so the lists
        // already shown stay as they are.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            return;
        }
        // Five requests go out. The spinner stops when the first of the type, advert or menu
        // replies arrives, not when all of them have answered.
        viewModel.numberType();
        getNumber(1, "1");
        getNumber(2, "0");
        // "3,4,5" requests the three locations the advert observer splits into the first banner,
        // the second banner and the news tiles.
        viewModel.advert("3,4,5");
        viewModel.advertMenu();
    }

    private void addObserver() {
        //城市信息
        viewModel.mCityDetailLiveData.observe(this, contentBaseBean -> {
            // A resolved city sets cityCode and starts a full refresh with the spinner shown. With
            // null data nothing is refreshed.
            if (contentBaseBean.data != null) {
                cityCode = contentBaseBean.data.cid;
                dataBinding.swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

        //查询号码类型
        viewModel.mNumberTypeLiveData.observe(this, contentBaseBean -> {
            if (contentBaseBean.data != null && contentBaseBean.data.size() > 0) {
                // The first tab is selected before setNewData so the rebind draws it highlighted,
                // and numberTypeNo follows tab 0.
                tabHomeAdapter.setSelPositionWithoutRefresh(0);
                tabHomeAdapter.setNewData(contentBaseBean.data);

                numberTypeNo = contentBaseBean.data.get(0).numberTypeNo;
                // Posts the filter reload and the unconditioned main query to the activity's UI
                // thread, clearing numberConditionNo before the query reads it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewModel.numberFilter(0);

                        numberConditionNo = "";
                        getNumberPrice(0);
                    }
                });
            }
            // Stops the spinner even when the list is empty or null.
            finishRefresh();
        });

        //查询筛选条件
        viewModel.mNumberFilterLiveData.observe(this, contentBaseBean -> {
            if (contentBaseBean.data != null && contentBaseBean.data.size() > 0) {
                List<NumberFilterChildBean> numberConditions = new ArrayList<>();
                for (int i = 0; i < contentBaseBean.data.size(); i++) {
                    // Only the group whose conditionType equals the literal "价格" feeds the tag
                    // row. If several groups match, the last one wins; if none match, the row is
                    // set to an empty list.
                    if ("价格".equals(contentBaseBean.data.get(i).conditionType)) {
                        numberConditions = contentBaseBean.data.get(i).numberConditions;
                    }
                }
                tagPriceAdapter.setNewData(numberConditions);
            }
        });

        //靓号查询
        viewModel.mNumberLiveData.observe(this, responseBaseBean -> {
            // An empty list shows the placeholder text and hides the grid. A null list falls to
            // the else branch and is passed to setNewData.
            if (responseBaseBean.data.numbers != null && responseBaseBean.data.numbers.size() == 0) {
                dataBinding.tvHomeSelectNumber.setVisibility(View.VISIBLE);
                dataBinding.rvHomeSelectNumber.setVisibility(View.GONE);
            } else {
                dataBinding.tvHomeSelectNumber.setVisibility(View.GONE);
                dataBinding.rvHomeSelectNumber.setVisibility(View.VISIBLE);
                selectNumberAdapter.setNewData(responseBaseBean.data.numbers);
            }
        });
        //精选-靓号查询
        viewModel.mNumberChoiceLiveData.observe(this, responseBaseBean -> {
            // Same placeholder rule as the main grid, applied to the chosen section.
            if (responseBaseBean.data.numbers != null && responseBaseBean.data.numbers.size() == 0) {
                dataBinding.tvHomeChoice.setVisibility(View.VISIBLE);
                dataBinding.rvHomeChoice.setVisibility(View.GONE);
            } else {
                dataBinding.tvHomeChoice.setVisibility(View.GONE);
                dataBinding.rvHomeChoice.setVisibility(View.VISIBLE);
                homeChoiceAdapter.setNewData(responseBaseBean.data.numbers);
            }
        });
        //优惠-靓号查询
        viewModel.mNumberPreferentialLiveData.observe(this, responseBaseBean -> {
            // Same placeholder rule, applied to the discount section.
            if (responseBaseBean.data.numbers != null && responseBaseBean.data.numbers.size() == 0) {
                dataBinding.tvHomePreferential.setVisibility(View.VISIBLE);
                dataBinding.rvHomePreferential.setVisibility(View.GONE);
            } else {
                dataBinding.tvHomePreferential.setVisibility(View.GONE);
                dataBinding.rvHomePreferential.setVisibility(View.VISIBLE);
                homePreferentialAdapter.setNewData(responseBaseBean.data.numbers);
            }
        });

        // 选号页面-换一换
        viewModel.mNumberExchangeLiveData.observe(this, responseBaseBean -> {
            // Swap replies apply only when isMore is 0. Any other value leaves the grid unchanged
            // and toasts the reply's message.
            if (responseBaseBean.data.isMore == 0) {
                if (responseBaseBean.data.numbers != null && responseBaseBean.data.numbers.size() == 0) {
                    dataBinding.tvHomeSelectNumber.setVisibility(View.VISIBLE);
                    dataBinding.rvHomeSelectNumber.setVisibility(View.GONE);
                } else {
                    dataBinding.tvHomeSelectNumber.setVisibility(View.GONE);
                    dataBinding.rvHomeSelectNumber.setVisibility(View.VISIBLE);
                    selectNumberAdapter.setNewData(responseBaseBean.data.numbers);
                }
            } else {
                ToastUtils.showShort(responseBaseBean.data.message);
            }
        });
        // 精选-换一换
        viewModel.mNumberChoiceExchangeLiveData.observe(this, responseBaseBean -> {
            // Same isMore gate as the main swap, for the chosen grid.
            if (responseBaseBean.data.isMore == 0) {
                if (responseBaseBean.data.numbers != null && responseBaseBean.data.numbers.size() == 0) {
                    dataBinding.tvHomeChoice.setVisibility(View.VISIBLE);
                    dataBinding.rvHomeChoice.setVisibility(View.GONE);
                } else {
                    dataBinding.tvHomeChoice.setVisibility(View.GONE);
                    dataBinding.rvHomeChoice.setVisibility(View.VISIBLE);
                    homeChoiceAdapter.setNewData(responseBaseBean.data.numbers);
                }
            } else {
                ToastUtils.showShort(responseBaseBean.data.message);
            }
        });
        // 优惠-换一换
        viewModel.mNumberPreferentialExchangeLiveData.observe(this, responseBaseBean -> {
            // Same isMore gate, for the discount grid.
            if (responseBaseBean.data.isMore == 0) {
                if (responseBaseBean.data.numbers != null && responseBaseBean.data.numbers.size() == 0) {
                    dataBinding.tvHomePreferential.setVisibility(View.VISIBLE);
                    dataBinding.rvHomePreferential.setVisibility(View.GONE);
                } else {
                    dataBinding.tvHomePreferential.setVisibility(View.GONE);
                    dataBinding.rvHomePreferential.setVisibility(View.VISIBLE);
                    homePreferentialAdapter.setNewData(responseBaseBean.data.numbers);
                }
            } else {
                ToastUtils.showShort(responseBaseBean.data.message);
            }
        });

        //首页广告
        viewModel.mAdvertLiveData.observe(this, contentBaseBean -> {
            if (contentBaseBean.data != null && contentBaseBean.data.size() > 0) {
                List<AdvertBean> tempList3 = new ArrayList<>();//首页轮播广告
                List<AdvertBean> tempList4 = new ArrayList<>();//首页轮播广告2
                List<AdvertBean> tempList5 = new ArrayList<>();//资讯
                // Ads are split by their location string, and any other location is dropped.
                // Example: locations 3, 5, 3, 4 give two first-banner ads, one second-banner ad
                // and one news item.
                for (int i = 0; i < contentBaseBean.data.size(); i++) {//3-首页轮播广告，4-首页轮播广告2，5-资讯
                    if ("3".equals(contentBaseBean.data.get(i).location)) {
                        tempList3.add(contentBaseBean.data.get(i));
                    }

                    if ("4".equals(contentBaseBean.data.get(i).location)) {
                        tempList4.add(contentBaseBean.data.get(i));
                    }

                    if ("5".equals(contentBaseBean.data.get(i).location)) {
                        tempList5.add(contentBaseBean.data.get(i));
                    }
                }

                //轮播图
                bannerList.clear();
                bannerPathList.clear();
                for (AdvertBean advertBean3 : tempList3) {
                    bannerList.add(advertBean3);
                    bannerPathList.add(advertBean3.acPictureUrl);
                }
                dataBinding.banner.setBannerAnimation(Transformer.Default);
                dataBinding.banner.setOnBannerListener(position -> {
                    AdvertUtils.advertDetail(getActivity(), bannerList.get(position));
                });
                // GlideImageLoader renders each URL, and start() applies the new image list to the
                // banner.
                dataBinding.banner.setImages(bannerPathList).setImageLoader(new GlideImageLoader()).start();

                //轮播图2
                bannerAdvertList.clear();
                bannerPathAdvertList.clear();
                for (AdvertBean advertBean4 : tempList4) {
                    bannerAdvertList.add(advertBean4);
                    bannerPathAdvertList.add(advertBean4.acPictureUrl);
                }
                dataBinding.bannerAdvert.setBannerAnimation(Transformer.Default);
                dataBinding.bannerAdvert.setOnBannerListener(position -> {
                    AdvertUtils.advertDetail(getActivity(), bannerAdvertList.get(position));
                });
                dataBinding.bannerAdvert.setImages(bannerPathAdvertList).setImageLoader(new GlideImageLoader()).start();

                //首页资讯广告
                if (tempList5.size() <= 2) {
                    homeInformationAdapter.setNewData(tempList5);
                } else {
                    homeInformationAdapter.setNewData(tempList5.subList(0, 2));
                }
            }
            // Stops the spinner even when no ads came back.
            finishRefresh();
        });

        //首页菜单按钮的活动/公告
        viewModel.mAdvertMenuLiveData.observe(this, contentBaseBean -> {
            if (contentBaseBean.data != null) {
                // A non-null list is capped at three entries, and an empty one clears the menu.
                // Null leaves the menu as it was.
                if (contentBaseBean.data.size() <= 3) {
                    homeMenuAdapter.setNewData(contentBaseBean.data);
                } else {
                    homeMenuAdapter.setNewData(contentBaseBean.data.subList(0, 3));
                }
            }
            finishRefresh();
        });

        //优惠券查询
        viewModel.mCouponPresentLiveData.observe(this, contentBaseBean -> {
            if (contentBaseBean.data != null) {
                // The dialog's callback claims the coupon with the current userId and the couponId
                // from this reply.
                HomeDialog.createLoadingDialog(getActivity(), contentBaseBean.data, position -> viewModel.couponDraw(MMKVDataManager.getInstance().getUserInfo().userId, contentBaseBean.data.coupon.couponId));
            }
        });

        //优惠券领取
        viewModel.mCouponDrawLiveData.observe(this, contentBaseBean -> {
            ToastUtils.showShort(contentBaseBean.data.stateMsg);
            // The first-login flag is saved as 0 after any draw reply, whatever its stateMsg says,
            // so initData stops requesting the coupon dialog.
            MMKVDataManager.getInstance().saveIsFirst(0);
        });
    }

    /**
     * 展开悬浮菜单
     */
    private void startOpenMenu() {
        // Ignored unless closed. Moving to STATE_ANIM before starting keeps repeated taps from
        // launching a second animator.
        if (mState != STATE_CLOSE) {
            return;
        }
        mState = STATE_ANIM;

        // Width grows from 45 dp to the screen width minus 40 dp over 500 ms. At density 2 on a
        // 1080 px screen, that is 90 px to 1000 px.
        ValueAnimator animator = ValueAnimator.ofInt(SizeUtils.dp2px(45), ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40));
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated int as the card width and reassigns the params so
                // the new width takes effect.
                ViewGroup.LayoutParams layoutParams = dataBinding.cvHomeMenu.getLayoutParams();
                Integer evaluate = (Integer) animation.getAnimatedValue();
                layoutParams.width = evaluate;
                dataBinding.cvHomeMenu.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The inner menu becomes visible as soon as widening begins.
                dataBinding.rlHomeMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only here does the state become open and the close button appear, so a close tap
                // during the animation does nothing.
                mState = STATE_OPEN;
                dataBinding.tvHomeMenuClose.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * 收起悬浮菜单
     */
    private void startCloseMenu() {
        // Ignored unless fully open; the close button hides before the card starts shrinking.
        if (mState != STATE_OPEN) {
            return;
        }
        mState = STATE_ANIM;

        dataBinding.tvHomeMenuClose.setVisibility(View.GONE);

        int endValue = SizeUtils.dp2px(45);
        // Reverses the opening range and ends at 45 dp, the same start width used when opening.
        ValueAnimator animator = ValueAnimator.ofInt(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40), endValue);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = dataBinding.cvHomeMenu.getLayoutParams();
                Integer evaluate = (Integer) animation.getAnimatedValue();
                layoutParams.width = evaluate;
                // i is the current width as an integer percentage of the end width, and the inner
                // menu hides below 115. With endValue 90 px, a width of 103 gives 10300/90 = 114,
                // so it hides; 104 gives 115, so it stays.
                int i = evaluate * 100 / endValue;
                if (i < 115) {
                    dataBinding.rlHomeMenu.setVisibility(View.GONE);
                }
                dataBinding.cvHomeMenu.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The state returns to closed only when the animation ends, so reopening has to
                // wait for it.
                mState = STATE_CLOSE;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    private void setTop() {
        // Sets the spacer's height to the status bar height; the cast expects the spacer's layout
        // params to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dataBinding.vTop.getLayoutParams();
        layoutParams.height = getStatusHeight();
        dataBinding.vTop.setLayoutParams(layoutParams);
    }

    public int getStatusHeight() {
        int statusHeight = 0;
        try {
            // Looks up the platform's internal status_bar_height dimension id by reflection and
            // converts it to pixels with getDimensionPixelSize. Any exception is printed and 0 is
            // returned, leaving the spacer with no height.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field's value is read through a new instance and parsed from its string form
            // into a resource id.
            int i = Integer.parseInt(field.get(o).toString());
            statusHeight = getResources().getDimensionPixelSize(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
