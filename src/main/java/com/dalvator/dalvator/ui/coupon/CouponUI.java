/*
 * Shows the signed-in user's coupons in a pull-to-refresh list and lets the user claim unused
 * ones. Every reload goes through onRefresh, which checks the network and then asks
 * CouponViewModel for the list. A reload can come from screen startup, the pull gesture, a tap on
 * the empty-state image or a successful claim. The view model's list and claim LiveData are
 * observed here: a list result fills the adapter or shows the empty view, and a claim result
 * toasts its message and reloads. The refresh spinner is stopped after each list result, each
 * error and when offline.
 */
package com.dalvator.dalvator.ui.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.CouponAdapter;
import com.dalvator.dalvator.databinding.ActivityCommonBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zensavo.framework.base.BaseUI;

/**
 * 我的优惠卷
 */

public class CouponUI extends BaseUI<CouponViewModel, ActivityCommonBinding> implements OnRefreshListener {

    /**
     * Created in initAdapter with no data. Each list result replaces its items wholesale.
     */
    private CouponAdapter couponAdapter;

    /**
     * 启动方法 供外部调用
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CouponUI.class);
        context.startActivity(intent);
        // Only an Activity can override the transition, so any other Context starts the screen
        // with the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_common;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected CouponViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(CouponViewModel.class);
    }

    @Override
    protected void showError(Object msg) {
        // Stops the refresh spinner so that a failed list request does not leave it running.
        ToastUtils.showShort((String) msg);
        finishRefresh();
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "我的优惠券");
        initAdapter();
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        // Registering the listener and then calling autoRefresh makes the first load go through
        // onRefresh.
        initRefresh();
    }

    private void initAdapter() {
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        couponAdapter = new CouponAdapter(null);
        dataBinding.recyclerView.setAdapter(couponAdapter);
        couponAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only items whose isUsed is 0 send a claim, using the stored user's id; taps on other
            // items do nothing.
            if (couponAdapter.getItem(position).isUsed == 0) {
                viewModel.couponDraw(MMKVDataManager.getInstance().getUserInfo().userId, couponAdapter.getItem(position).couponId);
            }
        });
    }

    private void initClick() {
        dataBinding.includeEmpty.ivEmpty.setOnClickListener(v -> {
            // Hides the empty view before reloading. If the list is still empty, the list observer
            // shows it again.
            dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
            dataBinding.smartRefreshLayout.autoRefresh();
        });
    }

    private void initRefresh() {
        dataBinding.smartRefreshLayout.setOnRefreshListener(this);
        dataBinding.smartRefreshLayout.autoRefresh();
        //开启/关闭加载
        dataBinding.smartRefreshLayout.setEnableLoadMore(false);
    }

    private void finishRefresh() {
        // The null checks let errors and offline refreshes stop the spinner even when the binding
        // or layout is not set.
        if (dataBinding != null && dataBinding.smartRefreshLayout != null) {
            dataBinding.smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The view model's coupon method does not check connectivity, unlike couponUse and
        // couponDraw, so the check and the spinner stop are done here.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
        } else {
            viewModel.coupon(MMKVDataManager.getInstance().getUserInfo().userId);
        }
    }

    private void addObserver() {
        viewModel.mCouponLiveData.observe(this, result -> {
            // Only a non-null empty list shows the empty view. A null list takes the else branch
            // and is passed to the adapter as it is.
            if (result.data != null && result.data.size() == 0) {
                dataBinding.includeEmpty.llEmpty.setVisibility(View.VISIBLE);
            } else {
                dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
                couponAdapter.setNewData(result.data);
            }
            finishRefresh();
        });
        viewModel.mCouponDrawLiveData.observe(this, result -> {
            // data is non-null here because couponDraw posts to this LiveData only when data
            // exists and stateCode is 0. The reload that follows refreshes the claimed coupon's
            // state in the list.
            ToastUtils.showShort(result.data.stateMsg);
            //自动刷新
            dataBinding.smartRefreshLayout.autoRefresh();
        });
    }
}
