/*
 * Shows a merchant's paged transfer-out records with the total amount transferred, optionally
 * limited to a date range. Pull-to-refresh and the empty-view tap restart at page one, scrolling
 * to the end fetches the next page, and both call the view model's incomeTransferRecord. Results
 * come back through mIncomeTransferRecordLiveData, where the observer replaces the list on page
 * one and appends otherwise. mPager is read and written by the request methods, the observer and
 * showError, so it must match the page of the request in flight. A range picked in DateFilterUI
 * sets startDate and endDate and triggers a fresh load.
 */
package com.dalvator.dalvator.ui.merchant_b.withdraw;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.MerchantAccountDetailAdapter;
import com.dalvator.dalvator.databinding.ActivityCommonBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.datefilter.DateFilterUI;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zensavo.framework.base.BaseUI;

/**
 * <p>Description: B端-转帐记录</p>
 */
public class TransferRecordUI extends BaseUI<WithdrawViewModel, ActivityCommonBinding> implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Request code used to recognise the DateFilterUI result in onActivityResult.
     */
    private static final int DATE_FILTER = 100;

    /**
     * Range bounds passed to every request; both are null until the user picks a range.
     */
    private String startDate;
    private String endDate;

    /**
     * Page of the request in flight, starting at 1; a value of 1 tells the observer to replace
     * rows and show the total.
     */
    private int mPager = 1;
    /**
     * Page size sent with each request and compared with returned row counts to detect the last
     * page.
     */
    private int mPagerSize = 10;

    private MerchantAccountDetailAdapter merchantAccountDetailAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TransferRecordUI.class));
    }

    @NonNull
    @Override
    protected WithdrawViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(WithdrawViewModel.class);
    }

    @Override
    protected void showError(Object o) {
        // The error object is cast to String for the toast. For a failed load-more page, mPager is
        // decremented so the next scroll retries it, e.g. page 2 fails, mPager returns to 1 and
        // the next request is page 2 again.
        ToastUtils.showShort((String) o);
        if (mPager > 1) {
            mPager--;
            merchantAccountDetailAdapter.loadMoreFail();
        }
        finishRefresh();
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
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "转出记录");
        dataBinding.includeFilter.tvFilterTotal.setVisibility(View.VISIBLE);

        // initRefresh, showError and the observer all use the adapter, so it is created before
        // them.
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
        merchantAccountDetailAdapter = new MerchantAccountDetailAdapter(null);
        dataBinding.recyclerView.setAdapter(merchantAccountDetailAdapter);

        // This screen passes "1" to the shared adapter, where the account-detail screen passes
        // "0".
        merchantAccountDetailAdapter.setOperateType("1");
    }

    private void initClick() {
        dataBinding.includeFilter.llFilterCondition.setOnClickListener(view -> {
            startActivityForResult(new Intent(getActivity(), DateFilterUI.class), DATE_FILTER);
        });

        // Unlike the account-detail screen, the tap leaves the current rows in place; the page-one
        // result then replaces them.
        dataBinding.includeEmpty.ivEmpty.setOnClickListener(view -> {
            dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
            dataBinding.smartRefreshLayout.autoRefresh();
        });
    }

    private void initRefresh() {
        dataBinding.smartRefreshLayout.setOnRefreshListener(this);
        // Triggers onRefresh at once, which sends the first page-one request.
        dataBinding.smartRefreshLayout.autoRefresh();
        merchantAccountDetailAdapter.setOnLoadMoreListener(this, dataBinding.recyclerView);
    }

    /**
     * Runs after each result and error; resetNoMoreData clears the layout's no-more-data state so
     * the next pull starts afresh.
     */
    private void finishRefresh() {
        if (dataBinding == null || dataBinding.smartRefreshLayout == null) {
            return;
        }
        dataBinding.smartRefreshLayout.finishRefresh();
        dataBinding.smartRefreshLayout.resetNoMoreData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Offline, it shows a toast, stops the refresh and marks load-more as failed, leaving
        // mPager untouched.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            merchantAccountDetailAdapter.loadMoreFail();
            return;
        }
        // Back to page 1 so the observer replaces rows and updates the total line.
        mPager = 1;
        viewModel.incomeTransferRecord(mPager, mPagerSize, MMKVDataManager.getInstance().getUserInfo().userId, startDate, endDate);
    }

    @Override
    public void onLoadMoreRequested() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            merchantAccountDetailAdapter.loadMoreFail();
            return;
        }
        // Raised before the call so the observer appends; showError lowers it again on failure.
        mPager++;
        viewModel.incomeTransferRecord(mPager, mPagerSize, MMKVDataManager.getInstance().getUserInfo().userId, startDate, endDate);
    }

    private void addObserver() {
        viewModel.mIncomeTransferRecordLiveData.observe(this, accountDetailResponseBaseBean -> {
            // A null data payload adds no rows, but finishRefresh below still runs.
            if (accountDetailResponseBaseBean.data != null) {
                if (mPager == 1) {
                    //转出记录总计
                    dataBinding.includeFilter.tvFilterTotal.setText("转出总额 ¥" + accountDetailResponseBaseBean.data.sum);

                    // An empty first page still goes to setNewData so old rows are cleared before
                    // the empty view is shown.
                    if (accountDetailResponseBaseBean.data.list.size() == 0) {
                        merchantAccountDetailAdapter.setNewData(accountDetailResponseBaseBean.data.list);
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);

                        merchantAccountDetailAdapter.setNewData(accountDetailResponseBaseBean.data.list);

                        // Fewer rows than a full page on page one ends load-more, e.g. 4 of 10; a
                        // full 10 keeps it open.
                        if (accountDetailResponseBaseBean.data.list.size() != mPagerSize) {
                            merchantAccountDetailAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    // With integer division, load-more stays open while mPager <= total /
                    // mPagerSize and rows came back; e.g. total 30: page 3 gives 3 <= 3 and
                    // completes, page 4 gives 4 <= 3 and ends. The rows are appended in both
                    // cases.
                    if (mPager <= accountDetailResponseBaseBean.data.total / mPagerSize && accountDetailResponseBaseBean.data.list.size() != 0) {
                        merchantAccountDetailAdapter.loadMoreComplete();
                    } else {
                        merchantAccountDetailAdapter.loadMoreEnd();
                    }
                    merchantAccountDetailAdapter.addData(accountDetailResponseBaseBean.data.list);
                }
            }

            finishRefresh();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with code 0 are read.
        if (resultCode == 0) {
            switch (requestCode) {
                case DATE_FILTER:
                    if (data != null) {
                        String selectDate = data.getStringExtra("selectDate");
                        dataBinding.includeFilter.tvFilterCondition.setText(selectDate);
                        // The range text is split on 至 into start and end dates, which replace
                        // startDate and endDate before autoRefresh reloads from page one.
                        String[] split = selectDate.split("至");
                        startDate = split[0];
                        endDate = split[1];
                        dataBinding.smartRefreshLayout.autoRefresh();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
