/*
 * Lists card records page by page, with pull-to-refresh, load-more and a date range filter, and
 * sends "1" as the fourth argument of every record request. The operate type read from the host
 * activity's intent chooses the request: "0" calls whiteCardRecord, "1" calls cardRecord, and any
 * other value sends nothing. mPager, startDate and endDate are shared by onRefresh,
 * onLoadMoreRequested, the two LiveData observers and showError. Refresh resets the page to 1,
 * load-more increments it, showError steps it back, and the observers read it to choose between
 * replacing rows and appending them. A date range picked in DateFilterUI starts a new refresh, and
 * so does every onResume.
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zensavo.framework.base.BaseFt;

public class CompletedFT extends BaseFt<CardViewModel, FragmentCommonBinding> implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private MerchantCardRecordAdapter merchantCardRecordAdapter;

    /**
     * This is the 1-based page most recently requested; the observers compare it with 1 to tell a
     * refresh result from a load-more result.
     */
    private int mPager = 1;
    /**
     * Rows asked for per page; it is also the divisor in the end-of-list check in both observers.
     */
    private int mPagerSize = 10;

    private String operateType;

    /**
     * Request code that onActivityResult matches to recognise the date filter result.
     */
    private static final int DATE_FILTER = 100;

    /**
     * Both stay null until a range is picked and are passed unchanged to every record request.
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
        // Only a failed load-more (page above 1) rolls the page back and marks load-more as
        // failed; a failed refresh keeps page 1. Example: if a load-more for page 3 fails, mPager
        // returns to 2, so the next attempt asks for page 3 again.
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
            // The type comes from the activity's intent, not from the fragment arguments, and must
            // be set before initAdapter hands it to the adapter.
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
        merchantCardRecordAdapter.setOperateType(operateType);
    }

    private void initClick() {
        dataBinding.includeFilter.llFilterCondition.setOnClickListener(v->{
            // The picked range comes back in onActivityResult under request code DATE_FILTER.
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
        // Load-more requests from this recycler view are routed to onLoadMoreRequested.
        merchantCardRecordAdapter.setOnLoadMoreListener(this, dataBinding.recyclerView);
    }

    private void finishRefresh() {
        if (dataBinding != null && dataBinding.smartRefreshLayout != null) {
            dataBinding.smartRefreshLayout.finishRefresh();
            // Clears the layout's no-more-data state each time a request or refresh ends.
            dataBinding.smartRefreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            // Also reports load-more as failed on the adapter, the same way a failed page load is
            // reported.
            merchantCardRecordAdapter.loadMoreFail();
            return;
        }
        // A refresh always restarts at page 1 and keeps the current date range.
        mPager = 1;
        // "0" and "1" pick the request; any other type, including null when the intent extra is
        // absent, sends no request.
        if ("0".equals(operateType)){
            viewModel.whiteCardRecord(mPager, mPagerSize, MMKVDataManager.getInstance().getUserInfo().userId, "1", startDate, endDate);
        } else if ("1".equals(operateType)){
            viewModel.cardRecord(mPager, mPagerSize, MMKVDataManager.getInstance().getUserInfo().userId, "1", startDate, endDate);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            merchantCardRecordAdapter.loadMoreFail();
            return;
        }
        // mPager is increased before the request is known to succeed; showError rolls it back
        // when the request fails.
        mPager++;
        if ("0".equals(operateType)){
            viewModel.whiteCardRecord(mPager, mPagerSize, MMKVDataManager.getInstance().getUserInfo().userId, "1", startDate, endDate);
        } else if ("1".equals(operateType)){
            viewModel.cardRecord(mPager, mPagerSize, MMKVDataManager.getInstance().getUserInfo().userId, "1", startDate, endDate);
        }
    }

    private void addObserver() {
        viewModel.mWhiteCardRecordLiveData.observe(this, beanBaseBean -> {
            if (beanBaseBean.data != null) {
                // mPager equal to 1 means this response answers a refresh, so the rows are
                // replaced rather than appended.
                if (mPager == 1) {
                    if (beanBaseBean.data.list.size() == 0) {
                        // An empty first page still replaces the old rows before the empty view is
                        // shown.
                        merchantCardRecordAdapter.setNewData(beanBaseBean.data.list);
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
                        merchantCardRecordAdapter.setNewData(beanBaseBean.data.list);
                        // A first page shorter than a full page ends load-more at once; for
                        // example, 7 rows with a page size of 10 ends it.
                        if (beanBaseBean.data.list.size() != mPagerSize) {
                            merchantCardRecordAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    // Example: total 25 with page size 10 gives 25 / 10 = 2, so load-more ends
                    // once mPager goes above 2. An empty page also ends it.
                    if (mPager > (beanBaseBean.data.total / mPagerSize) || beanBaseBean.data.list.size() == 0) {
                        merchantCardRecordAdapter.loadMoreEnd();
                    } else {
                        merchantCardRecordAdapter.loadMoreComplete();
                    }
                    // Rows are appended even when load-more has just been ended, so the last
                    // partial page is still shown.
                    merchantCardRecordAdapter.addData(beanBaseBean.data.list);
                }
            }
            // Runs for every response, including one whose data is null, so the spinner stops
            // either way.
            finishRefresh();
        });

        // Same replace-or-append and end-of-list logic as the observer above, applied to the
        // cardRecord response.
        viewModel.mCardRecordLiveData.observe(this, beanBaseBean -> {
            if (beanBaseBean.data != null) {
                if (mPager == 1) {
                    if (beanBaseBean.data.list.size() == 0) {
                        merchantCardRecordAdapter.setNewData(beanBaseBean.data.list);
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
                // The returned text is split on the separator character into start and end parts,
                // so it must contain that separator.
                String[] split = selectDate.split("至");
                startDate = split[0];  //开始时间
                endDate = split[1];    //结束时间
                // Reloads from page 1 with the new range.
                dataBinding.smartRefreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a refresh every time the fragment resumes, so returning from DateFilterUI or any
        // other screen reloads the list from page 1.
        dataBinding.smartRefreshLayout.autoRefresh();
    }
}
