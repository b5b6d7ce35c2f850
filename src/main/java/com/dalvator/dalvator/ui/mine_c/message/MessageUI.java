/*
 * Shows the current user's messages in a pull-to-refresh list with load-more paging. Both
 * pull-down and load-more call MessageViewModel.message with the page held in mPager. The observer
 * on mMessageLiveData then replaces the list for page 1 or appends for later pages, and decides
 * whether more pages remain. Failures arrive in showError, which stops the refresh and, for a
 * pending load-more, undoes the page step. Any reply on mMessageOperateLiveData triggers a full
 * reload.
 */
package com.dalvator.dalvator.ui.mine_c.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.MineMessageAdapter;
import com.dalvator.dalvator.databinding.ActivityCommonBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zensavo.framework.base.BaseUI;

public class MessageUI extends BaseUI<MessageViewModel, ActivityCommonBinding> implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private MineMessageAdapter mineMessageAdapter;
    /**
     * The page last requested, starting at 1. The observer reads it to tell a refresh from a
     * load-more, so it must be set before each request.
     */
    private int mPager = 1;
    private int mPagerSize = 10;
    /**
     * True only while a load-more request is outstanding. showError checks it to decide whether to
     * roll back mPager and fail the footer.
     */
    private boolean mLoadingMore = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageUI.class);
        context.startActivity(intent);
    }

    @Override
    protected MessageViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(MessageViewModel.class);
    }

    @Override
    protected void showError(Object errorMsg) {
        ToastUtils.showShort((String) errorMsg);
        finishRefresh();
        if (mLoadingMore) {
            mLoadingMore = false;
            mPager -= 1;
            mineMessageAdapter.loadMoreFail();
        }
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "消息");
        dataBinding.llParent.setBackgroundColor(Color.parseColor("#F9F9F9"));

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

        mineMessageAdapter = new MineMessageAdapter(null);
        dataBinding.recyclerView.setAdapter(mineMessageAdapter);
        mineMessageAdapter.setOnItemClickListener((adapter, view, position) -> {
        });
    }

    private void initClick() {
        // Tapping the empty-state image hides it and starts autoRefresh, which reaches onRefresh
        // through the listener registered in initRefresh.
        dataBinding.includeEmpty.ivEmpty.setOnClickListener(view -> {
            dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
            dataBinding.smartRefreshLayout.autoRefresh();
        });
    }

    private void initRefresh() {
        dataBinding.smartRefreshLayout.setOnRefreshListener(this);
        // The refresh listener is registered before autoRefresh, so the automatic first load goes
        // through onRefresh and requests page 1.
        dataBinding.smartRefreshLayout.autoRefresh();
        mineMessageAdapter.setOnLoadMoreListener(this, dataBinding.recyclerView);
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
            // An offline refresh stops the spinner but leaves mPager and the current list
            // unchanged.
            finishRefresh();
            mineMessageAdapter.loadMoreFail();
            return;
        }
        // Resetting to 1 makes the observer replace the list rather than append to it.
        mPager = 1;
        viewModel.message(mPager, mPagerSize, MMKVDataManager.getInstance().getUserInfo().userId);

    }

    @Override
    public void onLoadMoreRequested() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            mineMessageAdapter.loadMoreFail();
            return;
        }
        // The page is advanced before the request; it is rolled back in showError when the request fails.
        mPager += 1;
        mLoadingMore = true;
        viewModel.message(mPager, mPagerSize, MMKVDataManager.getInstance().getUserInfo().userId);
    }

    private void addObserver() {
        viewModel.mMessageLiveData.observe(this, bean -> {
            if (bean.data != null) {
                if (mPager == 1) {
                    // An empty first page shows the empty view and leaves the adapter's old items
                    // in place, since setNewData is not called.
                    if (bean.data.list.size() == 0) {
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
                        mineMessageAdapter.setNewData(bean.data.list);
                        // A first page shorter than mPagerSize means nothing more exists; for
                        // example, 7 items with a size of 10 ends load-more at once.
                        if (bean.data.list.size() != mPagerSize) {
                            mineMessageAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    // total / mPagerSize is integer division. With total 25, 25 / 10 = 2, so page
                    // 2 reports more to come and page 3 ends. With total 20, page 2 still reports
                    // more, and page 3 ends because 3 <= 2 fails.
                    if (mPager <= bean.data.total / mPagerSize && bean.data.list.size() != 0) {
                        mineMessageAdapter.loadMoreComplete();
                    } else {
                        mineMessageAdapter.loadMoreEnd();
                    }
                    mineMessageAdapter.addData(bean.data.list);
                }
            }
            // Reached for every reply, including one with null data, so the loading flag clears
            // and the spinner stops either way.
            mLoadingMore = false;
            finishRefresh();
        });

        viewModel.mMessageOperateLiveData.observe(this,response->{
            dataBinding.smartRefreshLayout.autoRefresh();
        });
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_common;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }
}
