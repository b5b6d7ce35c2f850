/*
 * Lists the merchant's orders for state "1" with pull-to-refresh, paged load-more and a date-range
 * filter. onRefresh and onLoadMoreRequested set mPager and call OrderViewModel.order. The observer
 * reads mPager again to choose between replacing and appending rows, and showError rolls the page
 * back when a load-more fails. The range chosen in DateFilterUI is kept in startDate and endDate
 * and sent with every later request.
 */
package com.dalvator.dalvator.ui.merchant_b.order.fragment;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.MerchantOrderCompletedAdapter;
import com.dalvator.dalvator.databinding.FragmentCommonBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.datefilter.DateFilterUI;
import com.dalvator.dalvator.ui.merchant_b.order.OrderViewModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zensavo.framework.base.BaseFt;

public class CompletedFT extends BaseFt<OrderViewModel, FragmentCommonBinding> implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    private MerchantOrderCompletedAdapter merchantOrderCompletedAdapter;
    private static final int DATE_FILTER = 100;
    /**
     * The page last requested, starting at 1; the observer uses it to tell a first page from a
     * later one.
     */
    private int mPager = 1;
    /**
     * Sent as the page size and compared with the returned page length to detect the last page.
     */
    private int mPagerSize = 10;
    private String startDate;
    private String endDate;

    @Override
    protected OrderViewModel initViewModel() {
        // factory.create builds a new instance outside any ViewModelStore, so this fragment has
        // its own LiveData and never receives the other tab's replies.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(OrderViewModel.class);
    }

    @Override
    protected void showError(Object errMessage) {
        ToastUtils.showShort((String) errMessage);
        // A failed load-more rolls mPager back so the next attempt asks for the same page; failing
        // on page 3 leaves mPager at 2.
        if (mPager > 1) {
            mPager--;
            merchantOrderCompletedAdapter.loadMoreFail();
        }
        finishRefresh();
    }

    @Override
    protected void initView() {
        dataBinding.includeFilter.llFilter.setVisibility(View.VISIBLE);
        initAdapter();
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        // The listener is set before autoRefresh, so the automatic refresh runs onRefresh and
        // loads page 1.
        initRefresh();
    }

    private void initAdapter() {
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        merchantOrderCompletedAdapter = new MerchantOrderCompletedAdapter(null);
        dataBinding.recyclerView.setAdapter(merchantOrderCompletedAdapter);
    }

    private void initClick() {
        dataBinding.includeFilter.llFilterCondition.setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), DateFilterUI.class), DATE_FILTER));
        dataBinding.includeEmpty.ivEmpty.setOnClickListener(v -> {
            dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
            // Retry from the empty view: hides it and reruns onRefresh through the refresh layout.
            dataBinding.smartRefreshLayout.autoRefresh();
        });
    }

    private void initRefresh() {
        dataBinding.smartRefreshLayout.setOnRefreshListener(this);
        dataBinding.smartRefreshLayout.autoRefresh();
        merchantOrderCompletedAdapter.setOnLoadMoreListener(this, dataBinding.recyclerView);
    }

    private void finishRefresh() {
        // The null check is there because the observer and showError call this outside the refresh
        // gesture.
        if (dataBinding != null && dataBinding.smartRefreshLayout != null) {
            dataBinding.smartRefreshLayout.finishRefresh();
            // Clears any no-more-data state on the refresh layout after each reply.
            dataBinding.smartRefreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Offline: shows a toast, stops the spinner, marks load-more failed and sends no request.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            merchantOrderCompletedAdapter.loadMoreFail();
            return;
        }
        // Reset before the request, so the reply is handled as a first page and replaces the list.
        mPager = 1;
        viewModel.order(mPager,
                mPagerSize,
                MMKVDataManager.getInstance().getUserInfo().userId,"1",startDate,endDate);
    }

    @Override
    public void onLoadMoreRequested() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            merchantOrderCompletedAdapter.loadMoreFail();
            return;
        }
        // Not reached when offline, so a retry asks for the same page again.
        mPager++;
        viewModel.order(mPager,
                mPagerSize,
                MMKVDataManager.getInstance().getUserInfo().userId,"1",startDate,endDate);
    }

    private void addObserver() {

        viewModel.mOrderLiveData.observe(this, orderResponse -> {
            // Null data adds no rows but still stops the spinner below.
            if (orderResponse.data != null) {
                if (mPager == 1) {
                    if (orderResponse.data.list.size() == 0) {
                        merchantOrderCompletedAdapter.setNewData(null);
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
                        merchantOrderCompletedAdapter.setNewData(orderResponse.data.list);
                        // A short first page is the last one: 7 rows with page size 10 turns
                        // load-more off at once.
                        if (orderResponse.data.list.size() != mPagerSize) {
                            merchantOrderCompletedAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    // Later pages: ends load more when the page number passes total divided by page
                    // size or the page is empty. With total 25 and size 10 the bound is 2.
                    if (mPager > orderResponse.data.total / mPagerSize || orderResponse.data.list.size() == 0) {
                        merchantOrderCompletedAdapter.loadMoreEnd();
                    } else {
                        merchantOrderCompletedAdapter.loadMoreComplete();
                    }
                    // Rows are appended after the footer state is set, on both branches.
                    merchantOrderCompletedAdapter.addData(orderResponse.data.list);
                }
            }
            finishRefresh();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 together with this request code is taken as a date choice.
        if (resultCode == 0&&requestCode == DATE_FILTER) {
            if (null != data) {
                String selectDate = data.getStringExtra("selectDate");
                dataBinding.includeFilter.tvFilterCondition.setText(selectDate);
                // The text on each side of "至" becomes the start and end: "A至B" gives startDate
                // "A" and endDate "B".
                String[] split = selectDate.split("至");
                startDate = split[0];
                endDate = split[1];

                // Reloads page 1 with the new range.
                dataBinding.smartRefreshLayout.autoRefresh();

            }
        }
    }

    @Override
    protected int onCreate() {
        return R.layout.fragment_common;
    }
}
