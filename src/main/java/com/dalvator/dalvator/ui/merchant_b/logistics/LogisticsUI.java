/*
 * Shows the tracking history of one order. start passes the order number in the intent, initData
 * reads it and starts an automatic refresh, and onRefresh asks LogisticsViewModel for the
 * logistics info. The mLogisticsInfoLiveData observer writes the carrier and tracking number into
 * the header, then fills the list or shows the empty view, while showError reports failures. Each
 * refresh fetches the whole result in one request, so load-more is switched off.
 */
package com.dalvator.dalvator.ui.merchant_b.logistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.MerchantLogisticsAdapter;
import com.dalvator.dalvator.databinding.ActivityCommonBinding;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zensavo.framework.base.BaseUI;

public class LogisticsUI extends BaseUI<LogisticsViewModel, ActivityCommonBinding> implements OnRefreshListener {
    private MerchantLogisticsAdapter merchantLogisticsAdapter;
    private String orderNo;

    public static void start(Context context, String orderNo) {
        context.startActivity(new Intent(context, LogisticsUI.class).putExtra("orderNo", orderNo));
        // The transition override exists only on Activity, so any other Context starts the screen
        // with the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected LogisticsViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(LogisticsViewModel.class);
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_common;
    }

    @Override
    protected void showError(Object obj) {
        // The cast relies on LogisticsViewModel posting error messages as strings.
        ToastUtils.showShort((String) obj);
        finishRefresh();
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "物流信息");
        // The shared filter bar is reused as a header: its condition row is hidden and its total
        // text view shows the carrier details.
        dataBinding.includeFilter.llFilter.setVisibility(View.VISIBLE);
        dataBinding.includeFilter.llFilterCondition.setVisibility(View.GONE);
        dataBinding.includeFilter.tvFilterTotal.setVisibility(View.VISIBLE);
        initAdapter();
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // orderNo stays null when the extra is missing.
            orderNo = intent.getStringExtra("orderNo");
        }
        initRefresh();
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    private void initAdapter() {
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        merchantLogisticsAdapter = new MerchantLogisticsAdapter(null);
        dataBinding.recyclerView.setAdapter(merchantLogisticsAdapter);
    }

    private void initClick() {
        dataBinding.includeEmpty.ivEmpty.setOnClickListener(view -> {
            dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
            dataBinding.smartRefreshLayout.autoRefresh();
        });
    }

    private void initRefresh() {
        dataBinding.smartRefreshLayout.setOnRefreshListener(this);
        dataBinding.smartRefreshLayout.autoRefresh();
        // Each refresh loads the full result in one request, so load-more is disabled.
        dataBinding.smartRefreshLayout.setEnableLoadMore(false);
    }

    private void finishRefresh() {
        if (dataBinding != null && dataBinding.smartRefreshLayout != null) {
            dataBinding.smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, only the spinner is stopped, and the current list stays as it is.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            return;
        }
        viewModel.logisticsInfo(orderNo);
    }

    private void addObserver() {
        viewModel.mLogisticsInfoLiveData.observe(this, logisticsInfoBeanBaseBean -> {
            if (logisticsInfoBeanBaseBean.data != null) {
                // The header shows the carrier (com) on the first line and the tracking number
                // (nu) on the second.
                dataBinding.includeFilter.tvFilterTotal.setText("物流公司：" + logisticsInfoBeanBaseBean.data.com + "\n物流单号：" + logisticsInfoBeanBaseBean.data.nu);
                // The inner data list holds the tracking entries; an empty one shows the empty
                // view and leaves the adapter untouched.
                if (logisticsInfoBeanBaseBean.data.data.size() == 0) {
                    dataBinding.includeEmpty.llEmpty.setVisibility(View.VISIBLE);
                } else {
                    dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
                    merchantLogisticsAdapter.setNewData(logisticsInfoBeanBaseBean.data.data);
                }
            }
            // Called for every response, including one with null data, so the spinner always
            // stops.
            finishRefresh();
        });
    }
}
