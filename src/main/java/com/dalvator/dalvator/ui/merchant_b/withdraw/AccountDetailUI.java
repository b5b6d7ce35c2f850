/*
 * Shows a merchant's paged account ledger with income and expense totals, optionally limited to a
 * date range. Pull-to-refresh and the empty-view tap both restart at page one, scrolling to the
 * end asks for the next page, and both paths call the view model's accountDetail. Results come
 * back through mAccountDetailLiveData, whose observer replaces or appends rows depending on
 * mPager. mPager is shared by the request methods, the observer and showError, so it must hold the
 * page of the request in flight when a result or error arrives. Picking a range in DateFilterUI
 * stores startDate and endDate and starts a fresh page-one load.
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
import com.dalvator.dalvator.databinding.ActivityMerchantAccountDetailBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.datefilter.DateFilterUI;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zensavo.framework.base.BaseUI;

import java.util.ArrayList;

/**
 * <p>Description: B端-账户明细</p>
 */
public class AccountDetailUI extends BaseUI<WithdrawViewModel, ActivityMerchantAccountDetailBinding> implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Request code for DateFilterUI; onActivityResult matches on it to read the chosen range.
     */
    private static final int DATE_FILTER = 100;

    /**
     * Range bounds sent with every request; both stay null until a range is picked in
     * DateFilterUI.
     */
    private String startDate;
    private String endDate;

    /**
     * 1-based page of the request in flight; the observer treats 1 as a replace and anything
     * higher as an append.
     */
    private int mPager = 1;
    /**
     * Rows per page, also the yardstick for deciding whether more pages exist.
     */
    private int mPagerSize = 10;

    private String accountBalance;//账户余额

    private MerchantAccountDetailAdapter merchantAccountDetailAdapter;

    /**
     * The balance travels as display text and initData shows it unchanged.
     */
    public static void start(Context context, String accountBalance) {
        context.startActivity(new Intent(context, AccountDetailUI.class).putExtra("accountBalance", accountBalance));
    }

    @NonNull
    @Override
    protected WithdrawViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(WithdrawViewModel.class);
    }

    @Override
    protected void showError(Object o) {
        // Expects the error object to be a String. When a load-more page failed, mPager steps back
        // so the next scroll asks for the same page again, e.g. page 3 fails, mPager returns to 2
        // and onLoadMoreRequested requests 3 again.
        ToastUtils.showShort((String) o);
        if (mPager > 1) {
            mPager--;
            merchantAccountDetailAdapter.loadMoreFail();
        }
        finishRefresh();
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_merchant_account_detail;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected boolean isImmersionBarWhite() {
        return true;
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "账户明细");
        // The totals line is made visible here and filled in by the observer on each page-one
        // result.
        dataBinding.includeFilter.tvFilterTotal.setVisibility(View.VISIBLE);

        // The adapter is created first because initRefresh, showError and the observer all use it.
        initAdapter();
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            accountBalance = intent.getStringExtra("accountBalance");
        }

        dataBinding.tvAccountBalance.setText(accountBalance);
        initRefresh();
    }

    private void initAdapter() {
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        merchantAccountDetailAdapter = new MerchantAccountDetailAdapter(null);
        dataBinding.recyclerView.setAdapter(merchantAccountDetailAdapter);

        // The adapter gets "0" here, while the transfer-record screen passes "1" to the same
        // adapter class.
        merchantAccountDetailAdapter.setOperateType("0");
    }

    private void initClick() {
        dataBinding.includeFilter.llFilterCondition.setOnClickListener(view -> {
            startActivityForResult(new Intent(getActivity(), DateFilterUI.class), DATE_FILTER);
        });

        // Tapping the empty image hides it, clears the list and reloads from page one through
        // onRefresh.
        dataBinding.includeEmpty.ivEmpty.setOnClickListener(view -> {
            dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
            merchantAccountDetailAdapter.setNewData(new ArrayList<>());
            dataBinding.smartRefreshLayout.autoRefresh();
        });
    }

    private void initRefresh() {
        dataBinding.smartRefreshLayout.setOnRefreshListener(this);
        // autoRefresh fires onRefresh, so this starts the first page-one load.
        dataBinding.smartRefreshLayout.autoRefresh();
        merchantAccountDetailAdapter.setOnLoadMoreListener(this, dataBinding.recyclerView);
    }

    /**
     * Called after every result and every error; resetNoMoreData clears the layout's no-more-data
     * state before the next pull.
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
        // Offline, it shows a toast and stops both loading indicators without sending a request or
        // changing mPager.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            merchantAccountDetailAdapter.loadMoreFail();
            return;
        }
        // Resetting to 1 before the call makes the observer replace the list and refresh the
        // totals.
        mPager = 1;
        viewModel.accountDetail(mPager, mPagerSize, MMKVDataManager.getInstance().getUserInfo().userId, startDate, endDate);
    }

    @Override
    public void onLoadMoreRequested() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            merchantAccountDetailAdapter.loadMoreFail();
            return;
        }
        // Incremented before the request so the observer appends; showError undoes this if the
        // request fails.
        mPager++;
        viewModel.accountDetail(mPager, mPagerSize, MMKVDataManager.getInstance().getUserInfo().userId, startDate, endDate);
    }

    private void addObserver() {
        viewModel.mAccountDetailLiveData.observe(this, accountDetailResponseBaseBean -> {
            // A result with null data changes no rows but still ends the refresh.
            if (accountDetailResponseBaseBean.data != null) {
                if (mPager == 1) {
                    //账户明细总计
                    dataBinding.includeFilter.tvFilterTotal.setText("收入 ¥" + accountDetailResponseBaseBean.data.inSum + "      支出 ¥" + accountDetailResponseBaseBean.data.outSum);

                    if (accountDetailResponseBaseBean.data.list.size() == 0) {
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.VISIBLE);
                        merchantAccountDetailAdapter.setNewData(new ArrayList<>());
                    } else {
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);

                        merchantAccountDetailAdapter.setNewData(accountDetailResponseBaseBean.data.list);

                        // A short first page means nothing more to load, e.g. 7 rows with size 10
                        // ends load-more, while exactly 10 leaves it open.
                        if (accountDetailResponseBaseBean.data.list.size() != mPagerSize) {
                            merchantAccountDetailAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    // More pages remain while mPager is at most total / mPagerSize, with integer
                    // division, and the page is not empty; e.g. total 25: page 2 gives 2 <= 2 and
                    // completes, page 3 gives 3 <= 2 and ends. Rows are appended either way.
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
        // Only a result code of 0 is handled.
        if (resultCode == 0) {
            switch (requestCode) {
                case DATE_FILTER:
                    if (data != null) {
                        String selectDate = data.getStringExtra("selectDate");
                        dataBinding.includeFilter.tvFilterCondition.setText(selectDate);
                        // The returned text holds a start and end date joined by 至; the part
                        // before it becomes startDate, the part after it endDate, and autoRefresh
                        // then reloads page one with them.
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
