/*
 * Shows a paged, pull-to-refresh list of problems of one type, which is passed in as a fragment
 * argument. newInstance stores the type, initData reads it and starts an automatic refresh, and
 * refresh and load-more both call ProblemViewModel.problem with the current page. Results come
 * back through mProblemLiveData, where the observer either replaces the list on page 1 or appends
 * to it and decides whether more pages remain. Failures reach showError, which undoes the page
 * advance.
 */
package com.dalvator.dalvator.ui.problem.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.ProblemAdapter;
import com.dalvator.dalvator.databinding.FragmentCommonBinding;
import com.dalvator.dalvator.ui.problem.ProblemViewModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zensavo.framework.base.BaseFt;

/**
 * 我的问题-子项
 */
public class ChildFT extends BaseFt<ProblemViewModel, FragmentCommonBinding> implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Overwritten by every newInstance call, so it refers only to the most recently created
     * fragment.
     */
    private static ChildFT instance;

    private ProblemAdapter problemAdapter;

    private int problemTypeNo;
    /**
     * One-based page number shared by refresh, load-more, the LiveData observer and showError; the
     * observer reads it to decide between replacing and appending.
     */
    private int mPager = 1;
    private int mPagerSize = 10;// 分页每页数量

    public static ChildFT newInstance(int problemTypeNo) {
        instance = new ChildFT();
        Bundle bundle = new Bundle();
        bundle.putInt("PROBLEM_TYPE_NO", problemTypeNo);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int onCreate() {
        return R.layout.fragment_common;
    }

    @Override
    protected ProblemViewModel initViewModel() {
        // AndroidViewModelFactory.create builds a new ProblemViewModel on each call instead of
        // going through a ViewModelStore, so this fragment gets its own instance rather than one
        // shared with the activity.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(ProblemViewModel.class);
    }

    @Override
    protected void showError(Object errorMsg) {
        ToastUtils.showShort((String) errorMsg);
        // Only a load-more failure (page above 1) steps the page back, so the next load-more asks
        // for the same page again; for example, failing on page 3 leaves mPager at 2.
        if (mPager > 1) {
            mPager--;
            problemAdapter.loadMoreFail();
        }
        finishRefresh();
    }

    @Override
    protected void initView() {
        initAdapter();
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Falls back to type 0 when the argument is missing.
            problemTypeNo = arguments.getInt("PROBLEM_TYPE_NO", 0);
        }
        // initRefresh uses problemAdapter, so initAdapter must already have run from initView.
        initRefresh();
    }

    private void initAdapter() {
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        problemAdapter = new ProblemAdapter(null);
        dataBinding.recyclerView.setAdapter(problemAdapter);
    }

    private void initClick() {
        // Tapping the empty-state image hides it and triggers a refresh, which reloads page 1.
        dataBinding.includeEmpty.ivEmpty.setOnClickListener(v -> {
            dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
            dataBinding.smartRefreshLayout.autoRefresh();
        });
    }

    private void initRefresh() {
        dataBinding.smartRefreshLayout.setOnRefreshListener(this);
        // autoRefresh fires onRefresh, which sends the first page request.
        dataBinding.smartRefreshLayout.autoRefresh();
        problemAdapter.setOnLoadMoreListener(this, dataBinding.recyclerView);
    }

    private void finishRefresh() {
        if (dataBinding != null && dataBinding.smartRefreshLayout != null) {
            dataBinding.smartRefreshLayout.finishRefresh();
            dataBinding.smartRefreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            problemAdapter.loadMoreFail();
            return;
        }
        // Refresh always restarts from page 1, so the observer then replaces the adapter's data
        // instead of appending.
        mPager = 1;
        viewModel.problem(mPager, mPagerSize, problemTypeNo);
    }

    @Override
    public void onLoadMoreRequested() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            problemAdapter.loadMoreFail();
            return;
        }
        // The page number is advanced before the request and is rolled back in showError if the
        // request fails.
        mPager++;
        viewModel.problem(mPager, mPagerSize, problemTypeNo);
    }

    private void addObserver() {
        viewModel.mProblemLiveData.observe(this, bean->{
            if (bean.data != null) {
                // On the first page, an empty list shows the empty view. Otherwise the data is
                // replaced, and a short page such as 7 of 10 items means there are no more pages,
                // so load-more is ended.
                if (mPager == 1) {
                    if (bean.data.list.size() == 0) {
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
                        problemAdapter.setNewData(bean.data.list);
                        if (bean.data.list.size() != mPagerSize) {
                            problemAdapter.loadMoreEnd();// 数据加载结束
                        }
                    }
                } else {
                    // 未到最后一页时允许继续加载
                    if (mPager < (bean.data.total + mPagerSize - 1) / mPagerSize && bean.data.list.size() != 0) {
                        problemAdapter.loadMoreComplete();
                    } else {
                        problemAdapter.loadMoreEnd();// 数据加载结束
                    }
                    problemAdapter.addData(bean.data.list);
                }
            }
            // Runs on every result, including one whose data is null, so the refresh spinner
            // always stops.
            finishRefresh();
        });
    }
}
