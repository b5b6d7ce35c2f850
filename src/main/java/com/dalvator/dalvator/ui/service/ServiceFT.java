/*
 * Service tab with a title bar of login, location, search, recharge, nearby and more actions above
 * two linked service lists. One pull-to-refresh fetch through ServiceViewModel fills the category
 * list and the content list with the same data, so position N in one matches position N in the
 * other. Tapping a category jumps the content list to it, and scrolling the content list moves the
 * category selection to the topmost visible item. mIfClick keeps these two paths from feeding each
 * other. The location label follows city changes posted on the RxBus.
 */
package com.dalvator.dalvator.ui.service;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.ServiceAdapter;
import com.dalvator.dalvator.adapter.ServiceTabAdapter;
import com.dalvator.dalvator.bean.CityBean;
import com.dalvator.dalvator.bean.LocationBean;
import com.dalvator.dalvator.databinding.FragmentServiceBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.pop.MenuPop;
import com.dalvator.dalvator.ui.location.LocationUI;
import com.dalvator.dalvator.ui.login.LoginUI;
import com.dalvator.dalvator.ui.recharge.RechargeUI;
import com.dalvator.dalvator.ui.scan.ScanUI;
import com.dalvator.dalvator.ui.search.SearchUI;
import com.dalvator.dalvator.utils.WechatUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zensavo.framework.base.BaseFt;
import com.zensavo.framework.image.ImageLoader;

import java.lang.reflect.Field;

public class ServiceFT extends BaseFt<ServiceViewModel, FragmentServiceBinding> implements OnRefreshListener {

    private ServiceAdapter serviceAdapter;

    /**
     * Category list whose selected position mirrors the top of the content list.
     */
    private ServiceTabAdapter serviceTabAdapter;

    /**
     * Layout manager of the content list, kept so that positions can be queried and jumped to.
     */
    private LinearLayoutManager llm_service;

    /**
     * True only while a tab tap is jumping the content list, so that onScrolled skips syncing the
     * tab.
     */
    private boolean mIfClick = false;

    /**
     * Popup offering scan and share; it is created once in initView and reused on each open.
     */
    private MenuPop menuPop;

    @Override
    protected int onCreate() {
        return R.layout.fragment_service;
    }

    @Override
    protected ServiceViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(ServiceViewModel.class);
    }

    @Override
    protected void showError(Object errorMsg) {
        // Also ends the refresh, so the spinner stops when a request fails.
        ToastUtils.showShort((String) errorMsg);
        finishRefresh();
    }

    @Override
    protected void initView() {
        // Views and adapters are set up before addObserver, so data that arrives later has
        // adapters to fill.
        setTop();
        initAdapter();
        initClick();
        addObserver();
        initRxBus();
        menuPop = new MenuPop(getActivity());
    }

    @Override
    protected void initData() {
        // A non-empty userId counts as logged in, and the avatar then replaces the login link.
        if (!TextUtils.isEmpty(MMKVDataManager.getInstance().getUserInfo().userId)) {
            dataBinding.includeTitle.llLogin.setVisibility(View.GONE);
            dataBinding.includeTitle.ivAvatar.setVisibility(View.VISIBLE);
        } else {
            dataBinding.includeTitle.llLogin.setVisibility(View.VISIBLE);
            dataBinding.includeTitle.ivAvatar.setVisibility(View.GONE);
        }
        // The city label starts from the shared LocationBean and is later updated through
        // initRxBus.
        dataBinding.includeTitle.tvLocation.setText(LocationBean.getInstance().getCity());
        initRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar is loaded here rather than in initData, so it refreshes each time the
        // fragment resumes, such as after returning from login. It falls back to default_avatar.
        ImageLoader.getInstance().displayCircleImage(
                getActivity(),
                MMKVDataManager.getInstance().getUserInfo().logo,
                dataBinding.includeTitle.ivAvatar,
                R.mipmap.default_avatar
        );
    }

    private void initRxBus() {
        // Events on the CITYBEAN channel that are CityBean instances replace the location text;
        // other payloads are ignored.
        mRxManager.on("CITYBEAN", o -> {
            if (o instanceof CityBean) {
                CityBean cityBean = (CityBean) o;
                dataBinding.includeTitle.tvLocation.setText(cityBean.city);
            }
        });
    }

    private void initAdapter() {
        dataBinding.rvServiceTab.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both adapters start empty and receive the same list in addObserver.
        serviceTabAdapter = new ServiceTabAdapter(null);
        dataBinding.rvServiceTab.setAdapter(serviceTabAdapter);
        serviceTabAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping tab 3 puts item 3 at the top of the content list with no offset. mIfClick is
            // raised only around the jump, so scroll callbacks delivered while it is set do not
            // push the selection back.
            serviceTabAdapter.setSelPosition(position);
            mIfClick = true;
            llm_service.scrollToPositionWithOffset(position, 0);
            mIfClick = false;
        });

        llm_service = new LinearLayoutManager(getActivity());
        dataBinding.rvService.setLayoutManager(llm_service);
        serviceAdapter = new ServiceAdapter(null);
        dataBinding.rvService.setAdapter(serviceAdapter);

        //滚动
        dataBinding.rvService.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mIfClick) {
                    return;
                }
                // The content list was scrolled outside a tab jump, so the tab selection is
                // synced.
                changePosition();
            }
        });
    }

    /**
     * Makes the first visible content item the selected tab and scrolls the tab list to show it;
     * nothing changes while the same item stays on top. With an empty list the first position is
     * RecyclerView.NO_POSITION (-1), which is passed on as is.
     */
    private void changePosition() {
        int first = llm_service.findFirstVisibleItemPosition();
        if (serviceTabAdapter.getSelPosition() != first) {
            serviceTabAdapter.setSelPosition(first);
            dataBinding.rvServiceTab.scrollToPosition(serviceTabAdapter.getSelPosition());
        }
    }

    private void initClick() {
        //登陆
        dataBinding.includeTitle.llLogin.setOnClickListener(view -> {
            LoginUI.start(getActivity());
        });
        //定位
        dataBinding.includeTitle.llLocation.setOnClickListener(view -> {
            LocationUI.start(getActivity(), "0");
        });
        //搜索
        dataBinding.includeTitle.llSearch.setOnClickListener(view -> {
            SearchUI.start(getActivity());
        });
        //充值
        dataBinding.includeTitle.llRecharge.setOnClickListener(view -> {
            // Recharge requires a login; without a userId the login screen opens instead.
            if (TextUtils.isEmpty(MMKVDataManager.getInstance().getUserInfo().userId)) {
                LoginUI.start(getActivity());
            } else {
                RechargeUI.start(getActivity());
            }
        });
        //附近
        dataBinding.includeTitle.llNearby.setOnClickListener(view -> {
            LocationUI.start(getActivity(), "1");
        });
        //更多（扫码、菜单或分享）
        dataBinding.includeTitle.llMore.setOnClickListener(view -> {
            // The user type picks the action. Type 2 opens scan with mode 0, types 0 and 1 open a
            // menu offering scan with mode 2 or share, and any other type shares directly.
            String userTypeId = MMKVDataManager.getInstance().getUserInfo().userTypeId;
            if ("2".equals(userTypeId)) {
                ScanUI.start(getActivity(), "0");
            } else if ("0".equals(userTypeId) || "1".equals(userTypeId)) {
                // The listener is set again on every open, and each menu tap dismisses the popup
                // after acting.
                menuPop.setOnClickListener(view1 -> {
                    if (view1.getId() == R.id.tv_menu_scan) {
                        ScanUI.start(getActivity(), "2");
                    } else if (view1.getId() == R.id.tv_menu_share) {
                        // Sharing starts only when share info has been stored; otherwise the tap
                        // does nothing.
                        if (!TextUtils.isEmpty(MMKVDataManager.getInstance().getShareInfo())){
                            WechatUtils.newInstance().initWechatOauth(getActivity(), "0", null);
                        }
                    }
                    menuPop.dismiss();
                });
                menuPop.showAsDropDown(dataBinding.includeTitle.llMore, 0, 0, 5);
            } else {
                if (!TextUtils.isEmpty(MMKVDataManager.getInstance().getShareInfo())){
                    WechatUtils.newInstance().initWechatOauth(getActivity(), "0", null);
                }
            }
        });
    }

    private void initRefresh() {
        // autoRefresh triggers onRefresh, so the first load starts here.
        dataBinding.smartRefreshLayout.setOnRefreshListener(this);
        dataBinding.smartRefreshLayout.autoRefresh();
    }

    private void finishRefresh() {
        // The null checks let this run at any point, including from showError.
        if (dataBinding != null) {
            if (dataBinding.smartRefreshLayout != null) {
                dataBinding.smartRefreshLayout.finishRefresh();
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, show a message and stop the spinner without sending a request.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            return;
        }
        // The result arrives in mServiceLiveData, or else as an error from the view model.
        viewModel.service();
    }

    private void addObserver() {
        viewModel.mServiceLiveData.observe(this, bean -> {
            // A null data list leaves the current lists untouched, but the refresh still ends.
            if (bean.data != null) {
                serviceTabAdapter.setNewData(bean.data);
                serviceAdapter.setNewData(bean.data);
            }
            finishRefresh();
        });
    }

    private void setTop() {
        // The spacer view vTop takes the status bar height, so content starts below the status
        // bar.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dataBinding.vTop.getLayoutParams();
        params.height = getStatusHeight();
        dataBinding.vTop.setLayoutParams(params);
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusHeight() {
        // Reads the internal status_bar_height dimension id by reflection and resolves it to
        // pixels. Any failure is printed and 0 is returned, which leaves the spacer with zero
        // height.
        int statusHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

}
