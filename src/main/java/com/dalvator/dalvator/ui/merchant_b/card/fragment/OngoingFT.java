/*
 * Lists card records page by page, with pull-to-refresh, load-more and a date range filter, and
 * sends "0" as the fourth argument of every record request. A click on a child view in a row opens
 * LogisticsUI with that row's order number. The operate type from the activity's intent picks
 * whiteCardRecord for "0" and cardRecord for "1"; other values send no request. mPager, startDate
 * and endDate are shared by the refresh and load-more callbacks, both LiveData observers and
 * showError. Refresh resets the page to 1, load-more raises it, showError lowers it again, and the
 * observers read it to choose between replacing and appending rows. Picking a date range, and
 * every onResume, starts a new refresh.
 */
package com.dalvator.dalvator.ui.merchant_b.card.fragment;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.MerchantCardRecordAdapter;
import com.dalvator.dalvator.databinding.FragmentCommonBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.datefilter.DateFilterUI;
import com.dalvator.dalvator.ui.merchant_b.card.CardViewModel;
import com.dalvator.dalvator.ui.merchant_b.logistics.LogisticsUI;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zensavo.framework.base.BaseFt;

public class OngoingFT extends BaseFt<CardViewModel, FragmentCommonBinding> implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private MerchantCardRecordAdapter merchantCardRecordAdapter;

    /**
     * This is the 1-based page number, set to 1 by onRefresh and raised by onLoadMoreRequested.
     */
    private int mPager = 1;
    /**
     * Rows per page; it is also the divisor in the end-of-list check in both observers.
     */
    private int mPagerSize = 10;

    private String operateType;

    /**
     * Request code that onActivityResult checks to recognise the date filter result.
     */
    private static final int DATE_FILTER = 100;

    /**
     * Null until a range is picked; both values are sent with every record request.
     */
    private String startDate;
    private String endDate;

    @Override
    protected CardViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(CardViewModel.class);
    }

    @Override
    protected void showError(Object error) {
        ToastUtils.showShort((String) error);
        // A failed page above 1 is rolled back so the same page is requested on the next
        // load-more; for example, failing on page 4 leaves mPager at 3.
        if (mPager > 1) {
            mPager--;
            merchantCardRecordAdapter.loadMoreFail();
        }
        finishRefresh();
    }

    @Override
    protected int onCreate() {
        return R.layout.fragment_common;
    }

    @Override
    protected void initView() {
        dataBinding.includeFilter.llFilter.setVisibility(View.VISIBLE);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Read from the host activity's intent under the extra name "opereteType"; if the
            // extra is absent the value is null and neither request is sent.
            operateType = intent.getStringExtra("opereteType");
        }
        initAdapter();
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        initRefresh();
    }

    private void initAdapter() {
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        merchantCardRecordAdapter = new MerchantCardRecordAdapter(null);
        dataBinding.recyclerView.setAdapter(merchantCardRecordAdapter);
        // The adapter receives the same type that chooses the request.
        merchantCardRecordAdapter.setOperateType(operateType);
        // This fires for clicks on child views registered in a row, and passes that row's orderNo
        // to LogisticsUI.
        merchantCardRecordAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            LogisticsUI.start(getActivity(), merchantCardRecordAdapter.getItem(position).orderNo);
        });
    }

    private void initClick() {
        dataBinding.includeFilter.llFilterCondition.setOnClickListener(v -> {
            startActivityForResult(new Intent(getActivity(), DateFilterUI.class), DATE_FILTER);
        });

        dataBinding.includeEmpty.ivEmpty.setOnClickListener(v -> {
            dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
            dataBinding.smartRefreshLayout.autoRefresh();
        });
    }

    private void initRefresh() {
        dataBinding.smartRefreshLayout.setOnRefreshListener(this);
        dataBinding.smartRefreshLayout.autoRefresh();
        // Load-more requests from this recycler view go to onLoadMoreRequested.
        merchantCardRecordAdapter.setOnLoadMoreListener(this, dataBinding.recyclerView);
    }

    private void finishRefresh() {
        if (dataBinding != null && dataBinding.smartRefreshLayout != null) {
            dataBinding.smartRefreshLayout.finishRefresh();
            // Clears the no-more-data state on the refresh layout as well as ending the refresh.
            dataBinding.smartRefreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            // Also reports load-more as failed on the adapter when there is no connection.
            merchantCardRecordAdapter.loadMoreFail();
            return;
        }
        // A refresh starts again at page 1 and keeps the current startDate and endDate.
        mPager = 1;
        if ("0".equals(operateType)) {
            viewModel.whiteCardRecord(mPager, mPagerSize, MMKVDataManager.getInstance().getUserInfo().userId, "0", startDate, endDate);
        } else if ("1".equals(operateType)) {
            viewModel.cardRecord(mPager, mPagerSize, MMKVDataManager.getInstance().getUserInfo().userId, "0", startDate, endDate);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (!NetworkUtils.isConnected()) {
            // With no connection the page is not advanced, so there is nothing to roll back.
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            merchantCardRecordAdapter.loadMoreFail();
            return;
        }
        // The page advances before the response arrives and is rolled back in showError if the
        // request fails.
        mPager++;
        if ("0".equals(operateType)) {
            viewModel.whiteCardRecord(mPager, mPagerSize, MMKVDataManager.getInstance().getUserInfo().userId, "0", startDate, endDate);
        } else if ("1".equals(operateType)) {
            viewModel.cardRecord(mPager, mPagerSize, MMKVDataManager.getInstance().getUserInfo().userId, "0", startDate, endDate);
        }
    }

    private void addObserver() {
        viewModel.mWhiteCardRecordLiveData.observe(this, beanBaseBean -> {
            if (beanBaseBean.data != null) {
                // mPager equal to 1 means this response answers a refresh, so the rows are
                // replaced instead of appended.
                if (mPager == 1) {
                    if (beanBaseBean.data.list.size() == 0) {
                        // Clears the rows by passing null rather than the empty list, and the
                        // empty view is then shown over the list.
                        merchantCardRecordAdapter.setNewData(null);
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
                        merchantCardRecordAdapter.setNewData(beanBaseBean.data.list);
                        // A short first page ends load-more at once; for example, 4 rows against a
                        // page size of 10 ends it.
                        if (beanBaseBean.data.list.size() != mPagerSize) {
                            merchantCardRecordAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    // Example: total 25 gives 25 / 10 = 2, so page 2 still allows more to load.
                    // An empty page ends it.
                    if (mPager > (beanBaseBean.data.total / mPagerSize) || beanBaseBean.data.list.size() == 0) {
                        merchantCardRecordAdapter.loadMoreEnd();
                    } else {
                        merchantCardRecordAdapter.loadMoreComplete();
                    }
                    // Rows are appended even when load-more has just ended, so the final partial
                    // page still appears.
                    merchantCardRecordAdapter.addData(beanBaseBean.data.list);
                }
            }
            // Runs even when data is null, so that response still stops the spinner.
            finishRefresh();
        });

        // Mirrors the whiteCardRecord observer above for the cardRecord response, including
        // clearing the rows with null on an empty first page.
        viewModel.mCardRecordLiveData.observe(this, beanBaseBean -> {
            if (beanBaseBean.data != null) {
                if (mPager == 1) {
                    if (beanBaseBean.data.list.size() == 0) {
                        merchantCardRecordAdapter.setNewData(null);
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
                        merchantCardRecordAdapter.setNewData(beanBaseBean.data.list);
                        if (beanBaseBean.data.list.size() != mPagerSize) {
                            merchantCardRecordAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    if (mPager > (beanBaseBean.data.total / mPagerSize) || beanBaseBean.data.list.size() == 0) {
                        merchantCardRecordAdapter.loadMoreEnd();
                    } else {
                        merchantCardRecordAdapter.loadMoreComplete();
                    }
                    merchantCardRecordAdapter.addData(beanBaseBean.data.list);
                }
            }
            finishRefresh();
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the result code is 0 and the request code is DATE_FILTER.
        if (resultCode == 0 && requestCode == DATE_FILTER) {
            if (data != null) {
                String selectDate = data.getStringExtra("selectDate");
                dataBinding.includeFilter.tvFilterCondition.setText(selectDate);
                // The range text is split on the separator character into start and end dates, so
                // the returned text must contain that separator.
                String[] split = selectDate.split("至");
                startDate = split[0];  //开始时间
                endDate = split[1];    //结束时间
                // Reloads from page 1 with the newly picked range.
                dataBinding.smartRefreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a refresh on every resume, so returning from LogisticsUI or DateFilterUI reloads
        // the list from page 1.
        dataBinding.smartRefreshLayout.autoRefresh();
    }
}
