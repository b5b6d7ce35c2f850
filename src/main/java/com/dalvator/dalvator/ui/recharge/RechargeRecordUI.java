/*
 * Shows the signed-in user's recharge records as a paged list that can be filtered by date.
 * Pull-to-refresh resets to page 1, and load-more moves to the next page; both send a request
 * through the view model. One LiveData observer handles every response. It either replaces the
 * list (page 1) or appends to it, and decides whether more pages remain. mPager is shared between
 * the request side and the observer, and showError rolls it back when a later page fails. The date
 * filter screen returns a range string, which is split into startDate and endDate before a refresh
 * is triggered.
 */
package com.dalvator.dalvator.ui.recharge;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.RechargeRecordAdapter;
import com.dalvator.dalvator.databinding.ActivityCommonBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.datefilter.DateFilterUI;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zensavo.framework.base.BaseUI;

/**
 * 充值记录页面
 */
public class RechargeRecordUI extends BaseUI<RechargeViewModel, ActivityCommonBinding> implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Page number of the latest request, starting at 1. The observer reads it to choose between
     * replacing and appending, so it must be set before the request goes out.
     */
    private int mPager = 1;
    /**
     * Page size sent with each request. A first page shorter than this also ends load-more.
     */
    private int mPagerSize = 10;

    private RechargeRecordAdapter rechargeRecordAdapter;

    /**
     * Both are null until a filter is chosen, and they are passed unchanged to every request.
     */
    private String startDate, endDate;
    private final static int DATE_FILTER = 100;   //日期条件筛选

    public static void start(Context context) {
        context.startActivity(new Intent(context, RechargeRecordUI.class));
    }

    @Override
    protected RechargeViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(RechargeViewModel.class);
    }

    @Override
    protected void showError(Object object) {
        ToastUtils.showShort((String) object);
        // When a later page fails, the counter steps back so the next load-more asks for the same
        // page again. For example, if page 3 fails, mPager returns to 2 and the retry requests 3
        // again.
        if (mPager > 1) {
            mPager -= 1;
            rechargeRecordAdapter.loadMoreFail();
        }
        finishRefresh();
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "充值记录");
        dataBinding.includeFilter.llFilter.setVisibility(View.VISIBLE);
        dataBinding.includeFilter.tvFilterTotal.setVisibility(View.VISIBLE);

        initAdapter();
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        initRefresh();
    }

    private void initAdapter() {
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; rows arrive only through the observer.
        rechargeRecordAdapter = new RechargeRecordAdapter(null);
        dataBinding.recyclerView.setAdapter(rechargeRecordAdapter);
    }

    private void initClick() {
        // The request code lets onActivityResult tell the filter result apart from other results.
        dataBinding.includeFilter.llFilterCondition.setOnClickListener(view -> startActivityForResult(new Intent(getActivity(), DateFilterUI.class), DATE_FILTER));

        dataBinding.includeEmpty.ivEmpty.setOnClickListener(view -> {
            dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
            // autoRefresh goes through onRefresh, so the retry starts again from page 1.
            dataBinding.smartRefreshLayout.autoRefresh();
        });
    }


    private void initRefresh() {
        // The listener is registered before autoRefresh, so the automatic refresh reaches
        // onRefresh and sends the first request.
        dataBinding.smartRefreshLayout.setOnRefreshListener(this);
        dataBinding.smartRefreshLayout.autoRefresh();
        rechargeRecordAdapter.setOnLoadMoreListener(this, dataBinding.recyclerView);
    }

    private void finishRefresh() {
        if (dataBinding != null && dataBinding.smartRefreshLayout != null) {
            dataBinding.smartRefreshLayout.finishRefresh();
            dataBinding.smartRefreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // When offline, the spinner stops and load-more is marked failed without touching mPager.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            rechargeRecordAdapter.loadMoreFail();
            return;
        }
        // Resetting to 1 makes the observer replace the list instead of appending.
        mPager = 1;
        viewModel.rechargeRecord(mPager, mPagerSize, MMKVDataManager.getInstance().getUserInfo().userId, startDate, endDate);
    }

    @Override
    public void onLoadMoreRequested() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            rechargeRecordAdapter.loadMoreFail();
            return;
        }
        // Incremented before the request; showError undoes it if the request fails.
        mPager += 1;
        viewModel.rechargeRecord(mPager, mPagerSize, MMKVDataManager.getInstance().getUserInfo().userId, startDate, endDate);
    }

    private void addObserver() {
        viewModel.mRechargeRecordLiveData.observe(this, bean -> {
            if (bean.data != null) {
                if (mPager == 1) {
                    // The total amount is taken only from the first page's response.
                    dataBinding.includeFilter.tvFilterTotal.setText("充值 ¥" + bean.data.sum);
                    // On an empty first page the empty view is shown and the adapter's previous
                    // rows are cleared.
                    if (bean.data.list.size() == 0) {
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.VISIBLE);
                        rechargeRecordAdapter.setNewData(null);
                    } else {
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
                        rechargeRecordAdapter.setNewData(bean.data.list);
                        // A short first page means nothing follows. For example, 7 rows with a
                        // page size of 10 ends load-more straight away.
                        if (bean.data.list.size() != mPagerSize) {
                            rechargeRecordAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    // This is integer division. With total 25 and size 10 the limit is 2, so page
                    // 2 completes normally and page 3 (3 > 2) ends load-more. An empty page also
                    // ends it.
                    if (mPager > bean.data.total / mPagerSize || bean.data.list.size() == 0) {
                        rechargeRecordAdapter.loadMoreEnd();
                    }else{
                        rechargeRecordAdapter.loadMoreComplete();
                    }
                    rechargeRecordAdapter.addData(bean.data.list);
                }
            }
            // Runs on every response, including when data is null, so the refresh spinner always
            // stops.
            finishRefresh();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only result code 0 with non-null data. The "selectDate" string must contain the
        // start and end dates separated by "至".
        if (resultCode == 0 && requestCode == DATE_FILTER && data != null) {
            String dateStr = data.getStringExtra("selectDate");
            dataBinding.includeFilter.tvFilterCondition.setText(dateStr);
            String[] date = dateStr.split("至");   //开始时间、结束时间
            startDate = date[0];
            endDate = date[1];
            // The refresh resets to page 1 and sends the new dates.
            dataBinding.smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_common;
    }
}
