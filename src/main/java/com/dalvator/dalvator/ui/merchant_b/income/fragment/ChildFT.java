/*
 * Shows a paged list of merchant income records for one operate type, with the summed amount above
 * it, pull-to-refresh and load-more. initData reads operateType and starts an automatic refresh.
 * onRefresh and onLoadMoreRequested both send viewModel.income requests, and the mIncomeLiveData
 * observer renders each response. The shared mPager field ties these together: it is set before
 * each request, read when the response arrives to tell a first page from an appended one, and
 * rolled back by showError when a later page fails.
 */
package com.dalvator.dalvator.ui.merchant_b.income.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.MerchantIncomeAdapter;
import com.dalvator.dalvator.databinding.FragmentCommonBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.merchant_b.income.IncomeViewModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zensavo.framework.base.BaseFt;

public class ChildFT extends BaseFt<IncomeViewModel, FragmentCommonBinding> implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static ChildFT instance;
    private MerchantIncomeAdapter merchantIncomeAdapter;
    private int operateType;
    /**
     * One-based page number of the latest request; page 1 means a full reload.
     */
    private int mPager = 1;
    /**
     * Page size sent with every request; a first page shorter than this is treated as the last
     * one.
     */
    private int mPagerSize = 10;

    public static ChildFT newInstance(int operateType) {
        instance = new ChildFT();
        Bundle bundle = new Bundle();
        bundle.putInt("opereteType", operateType);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected IncomeViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(IncomeViewModel.class);
    }

    @Override
    protected void showError(Object obj) {
        ToastUtils.showShort((String) obj);
        // Only a load-more failure (page above 1) is undone, so the next attempt asks for the same
        // page again; for example, a failed page 3 leaves mPager at 2.
        if (mPager > 1) {
            mPager--;
            merchantIncomeAdapter.loadMoreFail();
        }
        finishRefresh();
    }

    @Override
    protected void initView() {
        dataBinding.llTotal.setVisibility(View.VISIBLE);
        // initAdapter has to run before initData, because initRefresh registers the load-more
        // listener on the adapter it creates.
        initAdapter();
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            operateType = arguments.getInt("opereteType", 0);
        }
        initRefresh();
    }

    private void initAdapter() {
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        merchantIncomeAdapter = new MerchantIncomeAdapter(null);
        dataBinding.recyclerView.setAdapter(merchantIncomeAdapter);
    }

    private void initClick() {
        // Tapping the empty image hides it and starts a new refresh, which reloads page 1.
        dataBinding.includeEmpty.ivEmpty.setOnClickListener(view -> {
            dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
            dataBinding.smartRefreshLayout.autoRefresh();
        });
    }

    private void initRefresh() {
        dataBinding.smartRefreshLayout.setOnRefreshListener(this);
        dataBinding.smartRefreshLayout.autoRefresh();
        merchantIncomeAdapter.setOnLoadMoreListener(this, dataBinding.recyclerView);
    }

    private void finishRefresh() {
        if (dataBinding != null && dataBinding.smartRefreshLayout != null) {
            dataBinding.smartRefreshLayout.finishRefresh();
            // Also clears the refresh layout's no-more-data state after every response or failure.
            dataBinding.smartRefreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, the spinner is stopped and no request is sent; mPager keeps its value.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            merchantIncomeAdapter.loadMoreFail();
            return;
        }
        this.mPager = 1;
        viewModel.income(mPager, mPagerSize, MMKVDataManager.getInstance().getUserInfo().userId, operateType);
    }

    @Override
    public void onLoadMoreRequested() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            merchantIncomeAdapter.loadMoreFail();
            return;
        }
        // The page is advanced before the request and is rolled back in showError if the request fails.
        this.mPager++;
        viewModel.income(mPager, mPagerSize, MMKVDataManager.getInstance().getUserInfo().userId, operateType);
    }

    private void addObserver() {
        viewModel.mIncomeLiveData.observe(this, incomeDetailResponseBaseBean -> {
            if (incomeDetailResponseBaseBean.data != null) {
                // mPager is still 1 only when this response answers a refresh, so the list is
                // replaced rather than appended.
                if (mPager == 1) {
                    dataBinding.tvTotal.setText("\u00a5" + incomeDetailResponseBaseBean.data.sum);
                    if (incomeDetailResponseBaseBean.data.list.size() == 0) {
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
                        merchantIncomeAdapter.setNewData(incomeDetailResponseBaseBean.data.list);
                        // A first page shorter than mPagerSize, such as 7 of 10 items, means
                        // nothing is left, so load-more is closed at once.
                        if (incomeDetailResponseBaseBean.data.list.size() != mPagerSize) {
                            //数据全部加载完毕
                            merchantIncomeAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    // total / mPagerSize is integer division. With total 25 and size 10 it is 2,
                    // so page 2 keeps load-more open and page 3 (5 items) ends it. An empty page
                    // also ends it whatever total says.
                    if (mPager <= (incomeDetailResponseBaseBean.data.total / mPagerSize) && incomeDetailResponseBaseBean.data.list.size() != 0) {
                        merchantIncomeAdapter.loadMoreComplete();
                    } else {
                        //数据全部加载完毕
                        merchantIncomeAdapter.loadMoreEnd();
                    }
                    // Items are appended after the load-more state is set, including a short final
                    // page.
                    merchantIncomeAdapter.addData(incomeDetailResponseBaseBean.data.list);
                }
            }
            // Runs for every response, even one with null data, so the refresh spinner does not
            // stay up after a reply.
            finishRefresh();
        });
    }

    @Override
    protected int onCreate() {
        return R.layout.fragment_common;
    }
}
